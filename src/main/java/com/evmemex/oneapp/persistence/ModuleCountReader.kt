/*
 * Returns the int in column 0 of the cursor's first row; a null cursor throws.
 */
package com.evmemex.oneapp.persistence

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

internal object ModuleCountReader : (SQLiteDatabase, Cursor?) -> Int {
    override fun invoke(db: SQLiteDatabase, cursor: Cursor?): Int {
        cursor!!.moveToFirst()
        return cursor.getInt(0)
    }
}
