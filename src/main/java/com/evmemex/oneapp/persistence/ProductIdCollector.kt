/*
 * Adds the id in column 0 of each cursor row to productIds after checking that there is exactly
 * one row for each requested product name.
 */
package com.evmemex.oneapp.persistence

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

internal class ProductIdCollector(
    private val products: List<String>,
    private val store: SQLiteDataStore,
    private val db: SQLiteDatabase,
    private val productIds: MutableList<Long>
) : (SQLiteDatabase, Cursor) -> Unit {
    override fun invoke(db: SQLiteDatabase, cursor: Cursor) {
        cursor.moveToFirst()
        // For example, three names but two rows release the database and then throw.
        if (cursor.count != products.size) {
            store.releaseDatabase(this.db)
            throw PersistenceException("Some products have invalid name")
        }
        while (!cursor.isAfterLast) {
            this.productIds.add(cursor.getLong(0))
            cursor.moveToNext()
        }
    }
}
