/*
 * Formats one log row as nine strings: columns 0 and 1 are read as ints, and column 5 is turned
 * into a Level name.
 */
package com.evmemex.oneapp.persistence

import com.evmemex.oneapp.logging.Level
import net.sqlcipher.Cursor

// Reads from the captured cursor, not from the argument.
internal class LogRowBlock(private val cursor: Cursor) : (Cursor) -> List<String> {
    /**
     * Columns are read by index, so their order must match the query's projection.
     */
    override fun invoke(it: Cursor) = listOf(
        cursor.getInt(0).toString(),
        cursor.getInt(1).toString(),
        cursor.getString(2),
        cursor.getString(3),
        cursor.getString(4),
        Level.from(cursor.getInt(5)).toString(),
        cursor.getString(6),
        cursor.getString(7),
        cursor.getString(8)
    )
}
