/*
 * Builds file URLs for HTML pages under the device bundle path, with query parameters for the
 * current user id, the current spot id and optional extra token parameters from the in-memory spot
 * cache. Both builders follow the same steps, and only the action feed URL adds a language
 * parameter.
 */
package com.garrivik.milestone.home.actions.utils

import android.content.Context
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.WebAppUtils

class TaskFeedHelper {

    companion object {
        fun getActionFeedUrl(context: Context): StringBuilder {
            val stringBuilder = StringBuilder("file:///" + TaskBundleUtils.getBundleDeviceBasePath(context) + "/actions/native/index.html")
            stringBuilder.append("?uid=").append(
                WebAppUtils.getInstance().getURLEncodedString(UserRepository.instance.currentUserId)
            )
            stringBuilder.append("&cid=").append(
                WebAppUtils.getInstance().getURLEncodedString(SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
            )
            // The language value is appended without URL encoding, with en passed as the default.
            stringBuilder.append("&lang=${PreferenceManager.getString("language_key", "en")}")
            // Extra parameters are appended in the map's iteration order, and their keys and
            // values are not encoded. A null anywhere in the chain skips them.
            val params = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo?.tokens?.actionCookieParams?.params
            if (null != params) {
                val mapKey = params.entries.iterator()
                while (mapKey.hasNext()) {
                    val entry = mapKey.next()
                    stringBuilder.append("&").append(entry.key).append("=")
                        .append(entry.value)
                }
            }
            return stringBuilder
        }

        /**
         * Targets the workflow page and, unlike getActionFeedUrl, adds no lang parameter.
         */
        fun getWorkFlowUrl(context: Context): StringBuilder {
            val stringBuilder = StringBuilder("file:///" + TaskBundleUtils.getBundleDeviceBasePath(context) + "/actions/workflow/index.html")
            stringBuilder.append("?uid=").append(
                WebAppUtils.getInstance().getURLEncodedString(UserRepository.instance.currentUserId)
            )
            stringBuilder.append("&cid=").append(
                WebAppUtils.getInstance().getURLEncodedString(SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
            )
            val params = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo?.tokens?.actionCookieParams?.params
            if (params != null) {
                val mapKey = params.entries.iterator()
                while (mapKey.hasNext()) {
                    val entry = mapKey.next()
                    stringBuilder.append("&").append(entry.key).append("=")
                        .append(entry.value)
                }
            }
            return stringBuilder
        }
    }
}
