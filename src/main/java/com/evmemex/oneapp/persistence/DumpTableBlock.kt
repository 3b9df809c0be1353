/*
 * Turns every row of a query cursor into a named table snapshot and hands each row's conversion to
 * the supplied rowBlock; the column names are the constructor's arguments as given.
 */
package com.evmemex.oneapp.persistence

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

internal class DumpTableBlock(
    private val rowBlock: (Cursor) -> List<String>,
    private val tableName: String,
    private val arguments: Array<String>
) : (SQLiteDatabase, Cursor) -> IDataStore.Table {
    override fun invoke(db: SQLiteDatabase, cursor: Cursor): IDataStore.Table {
        // On an empty cursor, isAfterLast is already true, so the loop adds no rows.
        cursor.moveToFirst()
        val table = IDataStore.Table().apply {
            name = tableName
            columnNames = arguments.asIterable().toList()
            rows = mutableListOf<List<String>>()
        }
        while (!cursor.isAfterLast) {
            table.rows.add(rowBlock(cursor))
            cursor.moveToNext()
        }
        return table
    }
}
