/*
 * Deletes every LogMessages row whose _id is at most sequenceNumber and lowers the store's
 * in-memory log count by the number of rows removed.
 */
package com.evmemex.oneapp.persistence

import net.sqlcipher.database.SQLiteDatabase

internal class DeleteLogMessagesUpToBlock(
    private val sequenceNumber: Long,
    private val store: SQLiteDataStore,
) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        val affected = db.delete("LogMessages", "_id <= ?", arrayOf(sequenceNumber))
        store.onInMemoryLogCountChange(-1 * affected)
    }
}
