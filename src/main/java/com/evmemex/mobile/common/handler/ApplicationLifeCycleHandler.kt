/*
 * Joins the platform's activity lifecycle callbacks, its component memory and configuration
 * callbacks and the lifecycle observer into one type, and adds a setter for ConfigDetails.
 */
package com.evmemex.mobile.common.handler

import android.app.Application
import android.content.ComponentCallbacks2
import androidx.lifecycle.DefaultLifecycleObserver
import com.evmemex.mobile.common.config.ConfigDetails

/**
 * This interface will implement the ActivityLifecycleCallbacks, ComponentCallbacks2 and
 * DefaultLifecycleObserver.
 */
interface ApplicationLifeCycleHandler :
    Application.ActivityLifecycleCallbacks, ComponentCallbacks2, DefaultLifecycleObserver {

    /**
     * The parameter is nullable, so implementations must handle a null configuration.
     */
    fun setConfigDetailsImpl(configDetails: ConfigDetails?)
}
