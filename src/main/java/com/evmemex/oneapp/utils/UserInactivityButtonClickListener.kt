/*
 * Declares a sign-out button callback that is told whether the user started the sign-out.
 */
package com.evmemex.oneapp.utils

interface UserInactivityButtonClickListener {
    fun onSignOutButtonClicked(userInitiated: Boolean)
}
