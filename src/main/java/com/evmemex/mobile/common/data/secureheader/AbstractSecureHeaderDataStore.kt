/*
 * Maps reading, writing and deleting a secure header onto device properties of the database
 * manager, all under one key. Each subclass names that key through secureAppHeaderPropKey, and
 * only the key can vary, because the methods are final.
 */
package com.evmemex.mobile.common.data.secureheader

import com.evmemex.mobile.common.data.IDatabaseMgr

internal abstract class AbstractSecureHeaderDataStore(val dbMgr: IDatabaseMgr) :
    SecureHeaderDataStore {

    final override fun readSecureHeader(): String {
        return dbMgr.getDeviceProperty(secureAppHeaderPropKey)
    }

    final override fun writeSecureHeader(secureHeader: String) {
        dbMgr.setDeviceProperty(secureAppHeaderPropKey, secureHeader)
    }

    final override fun deleteSecureHeader() {
        dbMgr.deleteDeviceProperty(secureAppHeaderPropKey)
    }

    abstract val secureAppHeaderPropKey: String
}
