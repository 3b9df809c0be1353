/*
 * Saves one module twice and a tenant through the app's IDataStore. It then opens the database
 * file read-only with Android's SQLiteDatabase and checks the rows with plain SQL. The queries use
 * the table and column names that SQLiteDataStore exports. The column helper runs a one-argument
 * query and collects the first column of every row.
 */
package net.sqlcipher.database;

import static com.evmemex.oneapp.persistence.SQLiteDataStore.COL_ATTRIBUTES;
import static com.evmemex.oneapp.persistence.SQLiteDataStore.COL_ID;
import static com.evmemex.oneapp.persistence.SQLiteDataStore.COL_IS_CURRENT_TENANT;
import static com.evmemex.oneapp.persistence.SQLiteDataStore.COL_NAME;
import static com.evmemex.oneapp.persistence.SQLiteDataStore.COL_PRODUCT_ID;
import static com.evmemex.oneapp.persistence.SQLiteDataStore.COL_TENANT_ID;
import static com.evmemex.oneapp.persistence.SQLiteDataStore.TABLE_PRODUCTS;
import static com.evmemex.oneapp.persistence.SQLiteDataStore.TABLE_TENANTS;
import static com.evmemex.oneapp.persistence.SQLiteDataStore.TABLE_TENANT_PRODUCTS_MM;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import com.evmemex.oneapp.FreshStart;
import com.evmemex.oneapp.persistence.IDataStore;
import com.evmemex.oneapp.persistence.PersistenceMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The shell's data store (SQLiteDataStore on the SQLCipher classes, which hand on to Android's SQLite) keeps the
 * modules and the current tenant in its database file: a second connection of Android's own reads them there.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStoreHandOnTest {

    @Rule
    public final FreshStart freshStart = new FreshStart();

    @Test
    public void modulesAndTenantStandInTheDatabaseFile() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The store comes from the PersistenceMgr instance for the application context.
        IDataStore store = PersistenceMgr.getInstance(context).getDataStore();
        store.saveModuleJSON("dim", "{\"v\":1}");
        // A second save of the same module updates its row in place.
        store.saveModuleJSON("dim", "{\"v\":2}");
        // Only products already saved as modules are linked to the tenant.
        store.upsertTenant("acme", "{\"name\":\"Acme\"}", Arrays.asList("dim", "absent"));

        // Opens the file by name under the app's database directory, read-only. The
        // try-with-resources block closes it after the checks.
        try (android.database.sqlite.SQLiteDatabase file = android.database.sqlite.SQLiteDatabase.openDatabase(
                context.getDatabasePath("com.evmemex.oneapp.persistence.db.v1").getPath(), null,
                android.database.sqlite.SQLiteDatabase.OPEN_READONLY)) {
            // Exactly one row for "dim", holding the second JSON, shows the repeated save did not
            // add a row.
            assertEquals(Collections.singletonList("{\"v\":2}"), column(file,
                    "SELECT " + COL_ATTRIBUTES + " FROM " + TABLE_PRODUCTS + " WHERE " + COL_NAME + " = ?", "dim"));
            // The tenant's row must be flagged as current, and its attributes must be the JSON
            // passed to upsertTenant.
            assertEquals(Collections.singletonList("{\"name\":\"Acme\"}"), column(file,
                    "SELECT " + COL_ATTRIBUTES + " FROM " + TABLE_TENANTS + " WHERE " + COL_IS_CURRENT_TENANT + " = 1"
                            + " AND " + COL_NAME + " = ?", "acme"));
            // Joins the link table to both products and tenants. A lone "dim" shows that "absent",
            // never saved as a module, got no link.
            assertEquals(Collections.singletonList("dim"), column(file,
                    "SELECT p." + COL_NAME + " FROM " + TABLE_TENANT_PRODUCTS_MM + " mm JOIN " + TABLE_PRODUCTS
                            + " p ON p." + COL_ID + " = mm." + COL_PRODUCT_ID + " JOIN " + TABLE_TENANTS + " t ON t."
                            + COL_ID + " = mm." + COL_TENANT_ID + " WHERE t." + COL_NAME + " = ?", "acme"));
        }
    }

    /**
     * Binds arg to the query's single "?" and returns column 0 of each row as a string, in cursor
     * order. It returns an empty list when nothing matches, and the cursor is closed on every
     * path.
     */
    private static List<String> column(android.database.sqlite.SQLiteDatabase db, String sql, String arg) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, new String[] {arg})) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }
}
