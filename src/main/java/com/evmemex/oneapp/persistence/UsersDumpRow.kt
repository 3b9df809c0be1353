/*
 * Formats a users row as seven strings: columns 0, 1 and 6 as ints, columns 2 to 4 as text, and
 * column 5 as a long.
 */
package com.evmemex.oneapp.persistence

import net.sqlcipher.Cursor

internal object UsersDumpRow :
    (Cursor) -> List<String> {
    override fun invoke(cursor: Cursor) = listOf(
        cursor.getInt(0).toString(),
        cursor.getInt(1).toString(),
        cursor.getString(2),
        cursor.getString(3),
        cursor.getString(4),
        cursor.getLong(5).toString(),
        cursor.getInt(6).toString()
    )
}
