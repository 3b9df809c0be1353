/*
 * Formats a TenantProductsMM row as two strings from integer columns 0 and 1.
 */
package com.evmemex.oneapp.persistence

import net.sqlcipher.Cursor

internal object TenantProductsMMDumpRow :
    (Cursor) -> List<String> {
    override fun invoke(cursor: Cursor) = listOf(
        cursor.getInt(0).toString(),
        cursor.getInt(1).toString()
    )
}
