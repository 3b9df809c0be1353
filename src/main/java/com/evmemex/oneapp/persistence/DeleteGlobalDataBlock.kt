/*
 * Deletes the GlobalData row whose KEY equals the given key and logs this at debug level; an
 * absent key deletes nothing.
 */
package com.evmemex.oneapp.persistence

import net.sqlcipher.database.SQLiteDatabase

internal class DeleteGlobalDataBlock(
    private val key: String,
    private val store: SQLiteDataStore,
) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        db.delete("GlobalData", "KEY = ?", arrayOf(key))
        store.logD("$key deleted in GlobalData")
    }
}
