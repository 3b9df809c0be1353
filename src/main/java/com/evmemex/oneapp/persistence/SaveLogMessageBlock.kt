/*
 * Reads a count from column 0 of the cursor's last row and asks the store to delete whatever
 * exceeds maxRecords.
 */
package com.evmemex.oneapp.persistence

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

internal class SaveLogMessageBlock(private val maxRecords: Int, private val store: SQLiteDataStore) : (SQLiteDatabase, Cursor) -> Unit {
    override fun invoke(db: SQLiteDatabase, cursor: Cursor) {
        cursor.moveToLast()
        if (0 == cursor.count) return
        val count = cursor.getInt(0)
        // For example, a count of 1050 with maxRecords 1000 deletes 50.
        if (count > this.maxRecords)
            store.deleteLogMessages((count - maxRecords).toLong())
    }
}
