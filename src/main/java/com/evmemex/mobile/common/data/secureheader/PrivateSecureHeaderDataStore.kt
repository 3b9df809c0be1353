/*
 * Secure-header store that uses the device property PRIVATE_SECURE_APP_HEADER, keeping its value
 * apart from the shared store's SECURE_APP_HEADER entry.
 */
package com.evmemex.mobile.common.data.secureheader

import com.evmemex.mobile.common.data.IDatabaseMgr

internal class PrivateSecureHeaderDataStore(dbMgr: IDatabaseMgr) :
    AbstractSecureHeaderDataStore(dbMgr) {

    override val secureAppHeaderPropKey: String
        get() = PRIVATE_SECURE_APP_HEADER_PROP_KEY

    companion object {
        const val PRIVATE_SECURE_APP_HEADER_PROP_KEY = "PRIVATE_SECURE_APP_HEADER"
    }
}
