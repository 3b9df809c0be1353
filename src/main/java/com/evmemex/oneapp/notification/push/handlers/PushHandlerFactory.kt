/*
 * Picks the handler for a push payload from its source product. It returns the built-in pro
 * handler when "pro" is active. Otherwise it creates, by reflection, the class named under
 * "androidPushHandler" in the JSON of an active module whose name matches the product. It returns
 * null when nothing matches or creation fails, so callers must allow for no handler.
 */
package com.evmemex.oneapp.notification.push.handlers

import android.content.Context
import com.evmemex.mobile.common.logging.ILogger
import com.evmemex.mobile.common.logging.LogFactory
import com.evmemex.mobile.common.notification.push.handlers.IPushHandler
import com.evmemex.oneapp.modules.metadata.AppModuleMgr
import com.evmemex.oneapp.persistence.IDataStore
import org.json.JSONObject

/**
 * Factory for deciding which push handler should process any given push notification.
 */
object PushHandlerFactory {

    const val proSourceProduct = "pro"
    private const val LOG_PREFIX = "PushHandlerFactory::"

    fun getHandler(sourceProduct: String, dataStore: IDataStore, context: Context):
    IPushHandler? {
        // The pro case is checked first and needs no module JSON.
        if (sourceProduct == proSourceProduct &&
            getAppModuleMgr(context).isProductActive(sourceProduct)
        ) {
            return ProPushHandler()
        }
        // Otherwise look up the handler class named in the matching active module's JSON
        val moduleNames = dataStore.moduleNames
        // Only an active module whose name equals sourceProduct qualifies. The first such module
        // that yields a handler is returned.
        for (moduleName in moduleNames) {
            if (getAppModuleMgr(context).isProductActive(moduleName) &&
                sourceProduct == moduleName
            ) {
                val moduleJSON = dataStore.getModuleJSON(moduleName)
                try {
                    val moduleJSONObject = JSONObject(moduleJSON)
                    if (moduleJSONObject.has("androidPushHandler")) {
                        val androidPushHandlerName = moduleJSONObject.getString("androidPushHandler")
                        if (androidPushHandlerName != null) {
                            // The named class must have a public no-argument constructor and
                            // implement IPushHandler. Bad JSON, an unknown class or a failed cast
                            // is caught, logged, and the loop moves on.
                            val extCls = Class.forName(androidPushHandlerName)
                            return extCls.newInstance() as IPushHandler
                        }
                    }
                } catch (ex: Exception) {
                    logger.e("${LOG_PREFIX}Error trying to initialize push handlers for module " +
                            "$moduleName", ex
                    )
                }
            }
        }
        return null
    }

    val logger: ILogger
        get() = LogFactory.getInstance().logger

    fun getAppModuleMgr(context: Context): AppModuleMgr {
        return AppModuleMgr.getInstance(context)
    }
}
