/*
 * Fans out each activity lifecycle callback to every registered handler, in the order the handlers
 * were added. The manager is itself an ActivityLifeCyclerHandler, so it can be passed wherever one
 * handler is expected. A single shared instance is reached through getInstance, and handlers stay
 * registered until clearActivityLifeCycleHandlers is called.
 */
package com.evmemex.oneapp.shell.lifecycle

import android.content.Intent
import android.os.Bundle
import com.evmemex.mobile.common.handler.ActivityLifeCyclerHandler

/**
 * Application activity lifecycle manager
 */
class ActivityLifeCycleMgr : ActivityLifeCyclerHandler {

    /**
     * The list is public and mutable, so writing to it directly skips the duplicate check in
     * addActivityHandler.
     */
    var activityHandlers: ArrayList<ActivityLifeCyclerHandler> = arrayListOf()

    companion object {
        @Volatile private var mInstance: ActivityLifeCycleMgr? = null

        /**
         * Returns an instance of our Application activity lifecycle manager
         *
         * @return instance
         */
        @JvmStatic
        fun getInstance(): ActivityLifeCycleMgr {
            // This locks on ApplicationLifeCycleMgr's class, not its own, so it shares a lock with
            // that class's getInstance. The volatile field makes the new instance visible to other
            // threads.
            synchronized(ApplicationLifeCycleMgr::class.java) {
                if (mInstance == null) {
                    mInstance = ActivityLifeCycleMgr()
                }
            }
            return mInstance!!
        }
    }

    /**
     * Add an activity handler to allow receiving notifications of Activity life cycle
     *
     * @param handler The handler.
     */
    fun addActivityHandler(handler: ActivityLifeCyclerHandler) {
        // contains compares with equals, so adding the same handler twice is ignored and each
        // handler gets each callback once.
        if (!activityHandlers.contains(handler)) {
            activityHandlers.add(handler)
        }
    }

    fun clearActivityLifeCycleHandlers() {
        activityHandlers.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dispatch uses the list's iterator, so a handler must not add or remove handlers during a
        // callback, or the ArrayList iterator throws.
        for (handler in activityHandlers) {
            handler.onCreate(savedInstanceState)
        }
    }

    override fun onNewIntent(intent: Intent) {
        for (handler in activityHandlers) {
            handler.onNewIntent(intent)
        }
    }

    override fun onStart() {
        for (handler in activityHandlers) {
            handler.onStart()
        }
    }

    override fun onResume() {
        for (handler in activityHandlers) {
            handler.onResume()
        }
    }

    override fun onPause() {
        for (handler in activityHandlers) {
            handler.onPause()
        }
    }

    override fun onStop() {
        for (handler in activityHandlers) {
            handler.onStop()
        }
    }

    override fun onDestroy() {
        for (handler in activityHandlers) {
            handler.onDestroy()
        }
    }

    override fun onBackPressed(): Boolean {
        // Every handler is called whatever it returns, and those results are discarded.
        for (handler in activityHandlers) {
            handler.onBackPressed()
        }
        // The result is always false, so the caller is never told the back press was handled.
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (handler in activityHandlers) {
            handler.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        for (handler in activityHandlers) {
            handler.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

}
