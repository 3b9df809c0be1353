/*
 * Renders every table from the data store's dump as an HTML table with a title, a header row and
 * one plain row per record, using the base class helpers.
 */
package com.evmemex.oneapp.utils.dev;

import com.evmemex.oneapp.R;
import com.evmemex.oneapp.persistence.IDataStore;

import java.util.List;

public class DatabaseDialog extends BassDevDialog {

    public DatabaseDialog(DevUtilsDialog.Services services) {
        super(services);
    }

    @Override
    protected String getContent() {
        StringBuffer dbInfo = new StringBuffer();
        // The toggle script is added once, ahead of all tables, so every cell's onclick can find
        // expandCell.
        dbInfo.append(getCellExpansionJS());

        List<IDataStore.Table> database = services.dataStore.dump();
        for(IDataStore.Table table : database) {
            dbInfo.append(startTable());
            dbInfo.append(tableTitle(table.name, table.columnNames.size()));
            dbInfo.append(headerRow(table.columnNames));
            for(List<String> row : table.rows) {
                dbInfo.append(plainRow(row));
            }
            dbInfo.append(endTable());
            dbInfo.append("<br/>");
        }

        return dbInfo.toString();
    }

    @Override
    protected int getTitleID() {
        return R.string.database_info;
    }
}
