/*
 * Sets the session-token cookie and a CDN cookie, then handles the first app whose _id equals this
 * fragment's appId. If that app has a session cookie, it may rebuild launchUrl and then sets that
 * cookie; if it has none, it loads launchUrl right away.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ObjectHelper

fun MicroAppsFragment.applyCookies(token: String, apps: List<WebAppInfo>) {
    if (!ObjectHelper.isEmpty(token)) {
        // The token must hold at least three semicolon-separated parts: name, value and expiry.
        // For example, "S;v;3600" gives cookie S=v with expiry 3600, and a third part that is not
        // a number throws.
        val currentAuthorizationData = token.split(";").toTypedArray()
        setCookie(currentAuthorizationData[0], currentAuthorizationData[1], currentAuthorizationData[2].toLong())

        // the CDN cookie takes the same expiry as the session token
        setCookie("Cloud-CDN-Cookie", PreferenceManager.getCdnCookie(), currentAuthorizationData[2].toLong())
    }

    for (app in apps) {
        // Both branches break, so later apps with the same _id are ignored.
        if (this@applyCookies.appId != null && this@applyCookies.appId == app._id && app.sessionCookie != null) {
            if (urlIntercepted) {
                // keep an intercepted URL that already carries the app, company and user params
                if (!(this@applyCookies.launchUrl!!.contains("aid=") && this@applyCookies.launchUrl!!.contains("&cid=") && this@applyCookies.launchUrl!!.contains("&uid="))) {
                    // Without all three markers, the URL is rebuilt from the app and group data.
                    launchUrl = WebAppRepository.getInstance().buildWebAppUrl(requireContext(), launchUrl, app._id, groupId, groupName)
                }
            } else {

                if (!mIsFromPushNotification) {

                    var fragment = ""
                    // Keeps the hash part, so "a/b#/home" gets "#/home" appended to the rebuilt
                    // URL.
                    if (launchUrl != null && launchUrl!!.contains("#")) {
                        fragment = launchUrl!!.substring(launchUrl!!.indexOf("#"))
                    }

                    launchUrl = WebAppRepository.getInstance().buildWebAppUrl(requireContext(), launchUrl, app._id, groupId, groupName) + fragment

                }
            }

            SCLogsManager.getSCLogger().logInfo("Initiate Cookie Launch URL", launchUrl)
            SCLogsManager.getSCLogger().logInfo("Initiating cookie")
            val name = app.sessionCookie!!.name
            val value = app.sessionCookie!!.value
            val expiry = app.sessionCookie!!.expiry
            SCLogsManager.getSCLogger().logInfo("Cookie Name", name)
            SCLogsManager.getSCLogger().logInfo("Cookie Expiry", expiry)
            setCookie(name, value, expiry)
            break
        } else {
            // A matching app without a session cookie skips cookie setup.
            if (this@applyCookies.appId != null && this@applyCookies.appId == app._id) {
                loadUrl(this@applyCookies.launchUrl)
                break
            }
        }
    }
}
