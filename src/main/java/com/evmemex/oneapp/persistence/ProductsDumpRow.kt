/*
 * Formats a products row as three strings: column 0 as an int, and columns 1 and 2 as text.
 */
package com.evmemex.oneapp.persistence

import net.sqlcipher.Cursor

internal object ProductsDumpRow :
    (Cursor) -> List<String> {
    override fun invoke(cursor: Cursor) = listOf(
        cursor.getInt(0).toString(),
        cursor.getString(1),
        cursor.getString(2)
    )
}
