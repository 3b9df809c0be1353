/*
 * Builds a LogMessages table snapshot with at most two rows, the cursor's first and last, each
 * formatted by LogRowBlock; the column names are the constructor's arguments as given.
 */
package com.evmemex.oneapp.persistence

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

internal class DumpLogTableBlock(private val arguments: Array<String>) :
    (SQLiteDatabase, Cursor) -> IDataStore.Table {
    override fun invoke(db: SQLiteDatabase, cursor: Cursor): IDataStore.Table {
        val router: (Cursor) -> List<String> = LogRowBlock(cursor)
        return IDataStore.Table().apply {
            name = "LogMessages"
            columnNames = arguments.asIterable().toList()
            rows = mutableListOf<List<String>>()
            // Only the first and the last log rows are dumped.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                rows.add(router(cursor))
                // A one-row cursor gives a single row rather than the same row twice.
                if (cursor.count > 1) {
                    cursor.moveToLast()
                    rows.add(router(cursor))
                }
            }
        }
    }
}
