package com.garrivik.milestone.extension

import android.database.Cursor

/**
 * Extension function for cursor to return the string value of a column, or null if the column does not exist.
 */
fun Cursor.getStringOrNull(columnName: String) : String? {
    val index = getColumnIndex(columnName)
    // getColumnIndex returns -1 when the column is missing.
    return if(index > -1) getString(index) else null
}
