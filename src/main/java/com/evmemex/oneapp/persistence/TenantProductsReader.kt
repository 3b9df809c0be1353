/*
 * Returns the text in column 0 of every cursor row, in cursor order; an empty cursor gives an
 * empty list, and a null cursor throws at the loop check.
 */
package com.evmemex.oneapp.persistence

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

internal object TenantProductsReader : (SQLiteDatabase, Cursor?) -> List<String> {
    override fun invoke(db: SQLiteDatabase, cursor: Cursor?): List<String> {
        val strings : MutableList<String> = mutableListOf()
        cursor?.moveToFirst()
        while (!cursor!!.isAfterLast) {
            strings.add(cursor.getString(0))
            cursor.moveToNext()
        }
        return strings
    }
}
