/*
 * Handles an unauthorised-access event by sending the user back to the login fragment. It acts
 * only when the given activity shows a fragment that is not TalkLoginFragment. It then dismisses
 * that fragment's progress dialog if the activity is an ActivityHelper and clears stored data.
 */
package com.garrivik.milestone.activities

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.garrivik.milestone.auth.TalkLoginFragment
import com.garrivik.milestone.events.UnauthorizedAccess
import com.garrivik.milestone.utils.ClearInfoUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.evmemex.mobile.common.helper.ActivityHelper
import kotlinx.coroutines.withContext

suspend fun unAuthorisedErrorHandler(weakRef: AppCompatActivity, impl: ActivityLifeCycleHandlerImpl, unauthorizedAccess: UnauthorizedAccess) {
    val currentFragment = FragmentUtils.getInstance().getCurrentFragment(weakRef)
    // A missing fragment or one already on the login screen ends the call, so repeated events do
    // nothing once login is showing.
    if (currentFragment != null && currentFragment !is TalkLoginFragment) {
        if (impl.activity is ActivityHelper){
            FragmentUtils.getInstance().getCurrentFragment(impl.activity as FragmentActivity)?.dismissProgressDialog()
        }

        // Background cleanup runs on the IO context before returning to the login screen
        withContext(impl.coroutineContextProvider.io) { ClearInfoUtil.clearData() }
        // This runs only after the withContext call returns, so the toast and the navigation come
        // after clearing has finished.
        Toast.makeText(impl.activity, unauthorizedAccess.msg, Toast.LENGTH_SHORT).show()
        FragmentUtils.getInstance().loadFragment(impl.activity, TalkLoginFragment::class.java, null, false)

    }
}
