package com.pelviza.dimensions.enterprise.plugins

import com.pelviza.dimensions.enterprise.util.WFDUtils
import org.apache.cordova.CordovaPlugin

/**
 * Base of the module's Cordova plugins. The module starts with the first of them the web view
 * loads: WFDUtils is initialized there, once per process.
 */
abstract class DimensionsBasePlugin : CordovaPlugin() {

    override fun pluginInitialize() {
        super.pluginInitialize()
        getWFDUtils().initialize(cordova.activity.applicationContext)
    }

    protected open fun getWFDUtils(): WFDUtils = WFDUtils.getInstance()
}
