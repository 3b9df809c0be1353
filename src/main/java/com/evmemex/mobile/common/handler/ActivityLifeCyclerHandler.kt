/*
 * Declares callbacks that mirror an activity's lifecycle, new-intent, result, permission and
 * back-press events, so that an activity can forward each event to one implementation.
 */
package com.evmemex.mobile.common.handler

import android.content.Intent
import android.os.Bundle

/**
 * This interface will handle the activity life cycle methods.
 */
interface ActivityLifeCyclerHandler {

    fun onCreate(savedInstanceState: Bundle?)

    fun onPause()

    fun onResume()

    fun onDestroy()

    fun onStart()

    fun onStop()

    fun onNewIntent(intent: Intent)

    /**
     * data is nullable because an activity result can arrive without an intent.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    )

    fun onBackPressed(): Boolean
}
