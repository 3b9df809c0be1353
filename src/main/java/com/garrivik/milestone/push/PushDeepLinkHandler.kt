package com.garrivik.milestone.push

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.garrivik.milestone.core.push_notification.PushNotificationData
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.FeedTabFragment
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.belvelor.common.R

class PushDeepLinkHandler(var stringUtils: StringUtils) {

    companion object {
        const val LAUNCH_URL_EXTRA = "launchUrl"
        const val URL = "url"
        const val TYPE = "type"
        const val ID = "id"
        const val LABEL = "label"
        const val VALUE_NATIVE = "NATIVE"
        const val ANDROID_URI = "android://"
        const val DOT = "."

        const val QUERY_POST_ID = "postId"
        const val QUERY_FROM_NOTIFICATION = "from_notification"
        const val QUERY_CHAT_ID = "chatId"
        const val QUERY_GROUP_NAME = "groupName"
        const val QUERY_GROUP_ID = "groupId"
        const val QUERY_TARGET_USER_ID = "targetUsersId"

        //Module Id
        const val MODULE_ID = "talk"

        private var mInstance: PushDeepLinkHandler? = null

        /**
         * Only the StringUtils from the first call is kept; the argument of later calls is ignored
         * once an instance exists.
         */
        fun getInstance(stringUtils: StringUtils): PushDeepLinkHandler {
            if (null == mInstance) {
                mInstance = PushDeepLinkHandler(stringUtils)
            }
            return mInstance!!
        }
    }

    fun getTapActionExtras(context: Context,
                           pushNotificationData: PushNotificationData): HashMap<String, String> {
        val extraDataHashMap = HashMap<String, String>()

        var url = ""
        var label = ""
        // notifType 6 and 7 lead to chat, 0, 1, 4 and 5 to a post's detail screen, and any other
        // value, including unknown ones, to the feed tab.
        when (pushNotificationData.notifType) {
            6, 7 -> {
                url = "${getScreenUrl(ChatFragment::class.java)}?" +
                        "$QUERY_FROM_NOTIFICATION=" + stringUtils.encodeBase64("true") +
                        if (ObjectHelper.isNotEmpty(pushNotificationData.groupId)) {
                            "&$QUERY_GROUP_ID=" + stringUtils.encodeBase64(pushNotificationData.groupId?:"") +
                                    "&$QUERY_GROUP_NAME=" + stringUtils.encodeBase64(pushNotificationData.groupName?:"").also { label = pushNotificationData.groupName?:"" }
                        } else {
                            "&$QUERY_CHAT_ID=" + stringUtils.encodeBase64(pushNotificationData.chatId?:"") +
                                    "&$QUERY_TARGET_USER_ID=" + stringUtils.encodeBase64(pushNotificationData.targetUser?:"") +
                                    "&$QUERY_GROUP_NAME=" + stringUtils.encodeBase64(pushNotificationData.username?:"").also { label = pushNotificationData.username?:"" }
                        }
            }
            0, 1, 4, 5 -> {
                // With an empty postId, url and label stay empty strings, and the JSON is still
                // produced with blank url and label.
                if (ObjectHelper.isNotEmpty(pushNotificationData.postId)) {
                    url = getScreenUrl(FeedDetailFragment::class.java) + "?" +
                            "$QUERY_POST_ID=" + stringUtils.encodeBase64(pushNotificationData.postId?:"")
                    label = context.getString(R.string.details)
                }
            }
            else -> {
                url = getScreenUrl(FeedTabFragment::class.java)
                label = context.getString(R.string.feed)
            }
        }
        val json = JsonObject().apply {
            addProperty(ID, "$MODULE_ID.pushnotification")
            addProperty(TYPE, VALUE_NATIVE)
            addProperty(LABEL, label)
            addProperty(URL, url)

        }
        // The returned map always holds exactly this one entry.
        extraDataHashMap[LAUNCH_URL_EXTRA] = json.toString()
        return extraDataHashMap
    }

    fun getScreenUrl(fragment: Class<out Fragment>): String {
        val packageName = fragment.`package`?.name?:""
        return "$ANDROID_URI$packageName$DOT" +
                "${fragment.simpleName?:""}"
    }
}
