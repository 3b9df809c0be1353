/*
 * Writes column 0 of the cursor's first row into the shared IntRef, so the caller can read the
 * tenant id after the query.
 */
package com.evmemex.oneapp.persistence

import kotlin.jvm.internal.Ref
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

internal class TenantIdReader(private val tenantId: Ref.IntRef) : (SQLiteDatabase, Cursor) -> Unit {
    override fun invoke(db: SQLiteDatabase, cursor: Cursor) {
        cursor.moveToFirst()
        tenantId.element = cursor.getInt(0)
    }
}
