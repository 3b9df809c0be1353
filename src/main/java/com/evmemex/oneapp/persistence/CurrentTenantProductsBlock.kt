/*
 * Copies column 0 of every cursor row into the caller's productNames list, then commits and ends
 * the transaction on the constructor's database.
 */
package com.evmemex.oneapp.persistence

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

internal class CurrentTenantProductsBlock(
    private val productNames: MutableList<String>,
    private val db: SQLiteDatabase
) : (SQLiteDatabase, Cursor?) -> Unit {
    override fun invoke(db: SQLiteDatabase, cursor: Cursor?) {
        cursor!!.moveToFirst()
        while (!cursor.isAfterLast) {
            val productName = cursor.getString(0)
            productNames.add(productName)
            cursor.moveToNext()
        }
        // A transaction must already be open on that database.
        this.db.setTransactionSuccessful()
        this.db.endTransaction()
    }
}
