/*
 * Declares string key-value properties kept in two scopes, device and global, each with get, set
 * and delete by key.
 */
package com.evmemex.mobile.common.data

interface IDatabaseMgr {
    fun getDeviceProperty(key: String): String
    fun setDeviceProperty(key: String, value: String)
    fun deleteDeviceProperty(key: String)
    fun getGlobalProperty(key: String): String
    fun setGlobalProperty(key: String, value: String)
    fun deleteGlobalProperty(key: String)
}
