package com.evmemex.oneapp.eventhandlers

import android.content.Context

import com.evmemex.oneapp.utils.DeviceInfo

import org.json.JSONException

/**
 * Event Handler for getting device info data
 */

internal class GetDeviceInfoHandler: BaseHandler()
{

    // The cached device info object
    lateinit var deviceInfo: DeviceInfo

    override fun setContext(context: Context)
    {
        super.setContext(context)
        deviceInfo = DeviceInfo(context)
    }

    @Throws(JSONException::class)
    override fun doHandleEvent()
    {
        // No work needed, the device info is built in setContext
    }


    @Throws(JSONException::class)
    override fun getResponseData(): String {
        return deviceInfo.toJsonString()
    }
}
