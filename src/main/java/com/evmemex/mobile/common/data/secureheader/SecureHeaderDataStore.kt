package com.evmemex.mobile.common.data.secureheader

/**
 * Interface for reading/writing from data store. It doesn't care how or where the data store is
 * implemented.
 */
interface SecureHeaderDataStore {
    /**
     * Reads secure header value
     *
     * @return Secure header value
     */
    fun readSecureHeader(): String

    /**
     * Writes secure header value
     *
     * @param secureHeader
     */
    fun writeSecureHeader(secureHeader: String)

    /**
     * Delete secure header value
     */
    fun deleteSecureHeader()
}
