/*
 * Removes the UserData row for the given key, limited to the store's current user ID, and logs how
 * many rows were affected.
 */
package com.evmemex.oneapp.persistence

import net.sqlcipher.database.SQLiteDatabase

internal class DeleteUserDataBlock(
    private val key: String,
    private val store: SQLiteDataStore,
) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        val affected = db.delete("UserData", "KEY = ? and USER_ID = ?;", arrayOf(key, store.currentUserID.toString()))
        store.logI("$key removed on current user. affected $affected.")
    }
}
