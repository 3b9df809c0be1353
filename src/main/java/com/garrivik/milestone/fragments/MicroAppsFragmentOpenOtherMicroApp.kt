/*
 * Delegates to initiateCookie and exposes it as a suspending extension.
 */
package com.garrivik.milestone.fragments

suspend fun MicroAppsFragment.openOtherMicroApp() {
    initiateCookie()
}
