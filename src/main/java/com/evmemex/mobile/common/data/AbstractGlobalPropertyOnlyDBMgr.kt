package com.evmemex.mobile.common.data

/**
 * The functionality offered in the device property calls is global to the device, not
 * limited to a particular person.  For such situations, this class can be used
 * as a base for DBMgr implementations to cut down code.
 */
abstract class AbstractGlobalPropertyOnlyDBMgr
    : IDatabaseMgr {

    // Device properties share the global store. A key set here is readable as a global property,
    // and the reverse also holds.
    override fun getDeviceProperty(key: String): String {
        return getGlobalProperty(key)
    }

    override fun setDeviceProperty(key: String, value: String) {
        setGlobalProperty(key, value)
    }

    override fun deleteDeviceProperty(key: String) {
        deleteGlobalProperty(key)
    }
}
