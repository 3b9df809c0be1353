/*
 * Secure-header store that reads, writes and deletes the device property SECURE_APP_HEADER through
 * the base class.
 */
package com.evmemex.mobile.common.data.secureheader

import com.evmemex.mobile.common.data.IDatabaseMgr

internal class SharedSecureHeaderDataStore(dbMgr: IDatabaseMgr) :
    AbstractSecureHeaderDataStore(dbMgr) {

    override val secureAppHeaderPropKey: String
        get() = SECURE_APP_HEADER_PROP_KEY

    companion object {
        const val SECURE_APP_HEADER_PROP_KEY = "SECURE_APP_HEADER"
    }
}
