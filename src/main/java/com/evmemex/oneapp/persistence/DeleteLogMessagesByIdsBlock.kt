/*
 * Deletes the LogMessages rows whose _id is in the given list and lowers the store's in-memory log
 * count by the number deleted.
 */
package com.evmemex.oneapp.persistence

import net.sqlcipher.database.SQLiteDatabase

internal class DeleteLogMessagesByIdsBlock(
    private val ids: List<Long>,
    private val store: SQLiteDataStore,
) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        // Builds one placeholder per id, so three ids give _id IN (?,?,?).
        val affected = db.delete("LogMessages", """_id IN (${Array(ids.size) {"?"}.joinToString(",")})""", ids.toTypedArray())
        store.onInMemoryLogCountChange(-1 * affected)
    }
}
