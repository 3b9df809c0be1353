/*
 * Inserts one TenantProductsMM row for each product id, linking it to the tenant id held in the
 * shared IntRef, then commits and ends the transaction, which must already be open on db.
 */
package com.evmemex.oneapp.persistence

import kotlin.jvm.internal.Ref
import net.sqlcipher.database.SQLiteDatabase

internal class TenantProductsInsertBlock(
    private val productIds: List<Long>,
    private val store: SQLiteDataStore,
    private val tenantId: Ref.IntRef
) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        productIds.forEach { pId ->
            val values = store.createContentValues()
            store.put(values, "PRODUCT_ID", pId)
            // The IntRef is read at insert time, so it must be filled before this block runs.
            store.put(values, "TENANT_ID", tenantId.element)
            store.logI("Adding tenant ${tenantId.element} to product $pId")
            // CONFLICT_IGNORE skips a row that would break a table constraint instead of aborting
            // the remaining inserts.
            db.insertWithOnConflict(
                "TenantProductsMM",
                null,
                values,
                SQLiteDatabase.CONFLICT_IGNORE
            )
        }
        db.setTransactionSuccessful()
        db.endTransaction()
    }
}
