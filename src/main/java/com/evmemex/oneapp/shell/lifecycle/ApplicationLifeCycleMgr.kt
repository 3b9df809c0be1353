/*
 * Connects one ApplicationLifeCycleHandler to three event sources: a Lifecycle, the application's
 * component callbacks and its activity lifecycle callbacks. Before any of these are registered,
 * the handler is given the shared ConfigDetailsImpl. Unregistering removes the handler from the
 * same three sources.
 */
package com.evmemex.oneapp.shell.lifecycle

import android.app.Application
import androidx.lifecycle.Lifecycle
import com.evmemex.mobile.common.handler.ApplicationLifeCycleHandler
import com.evmemex.oneapp.shell.config.ConfigDetailsImpl

/**
 * Application lifecycle manager
 *
 */
class ApplicationLifeCycleMgr(var application: Application) {

    companion object {
        @Volatile private var mInstance: ApplicationLifeCycleMgr? = null

        @Volatile private var mConfigDetailsImpl: ConfigDetailsImpl? = null

        /**
         * Returns an instance of our Application lifecycle manager
         *
         * @return instance
         */
        @JvmStatic
        fun getInstance(application: Application): ApplicationLifeCycleMgr {
            // Only the first call's application is kept, and later calls return that instance
            // whatever they pass in.
            synchronized(ApplicationLifeCycleMgr::class.java) {
                if (mInstance == null) {
                    mInstance = ApplicationLifeCycleMgr(application)
                }
            }
            return mInstance!!
        }

        @JvmStatic
        fun getConfigDetailsInstance(): ConfigDetailsImpl {
            // This uses a lock separate from getInstance, so both lazy singletons can be created
            // independently.
            synchronized(ConfigDetailsImpl::class.java) {
                if (mConfigDetailsImpl == null) {
                    mConfigDetailsImpl = ConfigDetailsImpl()
                }
            }
            return mConfigDetailsImpl!!
        }
    }

    fun registerLifeCycleCallbacks(lifecycle: Lifecycle, lifeCycleHandler: ApplicationLifeCycleHandler) {
        // Need to set the ConfigDetailsImpl on the handler
        lifeCycleHandler.setConfigDetailsImpl(getConfigDetailsInstance())

        // The config is set first, so it is in place before the handler receives any callback.
        lifecycle.addObserver(lifeCycleHandler)
        application.registerComponentCallbacks(lifeCycleHandler)
        application.registerActivityLifecycleCallbacks(lifeCycleHandler)
    }

    fun unRegisterLifeCycleCallbacks(lifecycle: Lifecycle, lifeCycleHandler: ApplicationLifeCycleHandler) {
        // Unregistering leaves the handler's config details set.
        lifecycle.removeObserver(lifeCycleHandler)
        application.unregisterComponentCallbacks(lifeCycleHandler)
        application.unregisterActivityLifecycleCallbacks(lifeCycleHandler)
    }

}
