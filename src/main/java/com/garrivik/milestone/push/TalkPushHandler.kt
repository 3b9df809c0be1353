/*
 * Turns incoming push payloads, which arrive as string maps, into stored notification records and
 * tray notifications. parseAndDisplayPushNotification keeps the given INotificationUtils and hands
 * the map to onMessageReceived. onMessageReceived sends silent pushes to handleSilentNotification,
 * which clears a spot's notifications and records. It sends displayable pushes to
 * handleNormalPush, which builds the message on the IO dispatcher, stores chat payloads and a
 * PushNotificationData record, and then calls sendNotification on the main thread.
 * sendNotification rebuilds one notification per conversation from that conversation's stored
 * history and, outside embedded mode, one group summary per spot.
 */
package com.garrivik.milestone.push

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.gson.GsonBuilder
import com.garrivik.ServerConfiguration
import com.garrivik.core.extensions.asBoolean
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.alert.model.TemplateData
import com.garrivik.milestone.core.MetaData
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.push_notification.NotificationDataManager
import com.garrivik.milestone.core.push_notification.PushNotificationData
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.NotificationUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.belvelor.common.R
import com.evmemex.mobile.common.notification.INotificationUtils
import com.evmemex.mobile.common.notification.PushNotification
import com.evmemex.mobile.common.notification.push.handlers.IPushHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Modifier
import java.util.Date

class TalkPushHandler : IPushHandler {
    /**
     * Set only by parseAndDisplayPushNotification. The embedded-mode branch of displayNotification
     * reads it, so reaching that branch through onMessageReceived alone, before it is set, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notificationUtils: INotificationUtils
    override  fun parseAndDisplayPushNotification(context: Context, data: Map<String,String>, notificationUtils: INotificationUtils) {
        this.notificationUtils = notificationUtils
        // The field must be assigned before routing starts, because the display coroutine reads it
        // later.
        this.onMessageReceived(context, data)
    }


    /**
     * Silent pushes are checked first, so they are handled whether the app is in the foreground or
     * the background and even without a channel or message. A displayable push needs both
     * "_channel" and "message" and a backgrounded app. Otherwise nothing is stored or shown.
     */
    fun onMessageReceived(context: Context,data: Map<String,String>) {
        SCLogsManager.getSCLogger().logInfo("PUSH_NOTIFICATION", "Received Push notification GarriVikApplication.isAppinBackground() " + BaseApplication.applicationBackgrounded.get())
        val isAppInBackground = BaseApplication.applicationBackgrounded.get()
        Logger.i("PUSH_NOTIFICATION", "Received Push notification $data " + "GarriVikApplication.isAppinBackground() $isAppInBackground")
        val isSilentNotification = data["isSilentNotification"].asBoolean()
        // Silent pushes identify the spot by "cId", while handleNormalPush reads the spot from
        // "_channel".
        val spotId = data["cId"]
        val notifChannel = data["_channel"]
        val message = data["message"]

        SCLogsManager.getSCLogger().logDebug("PUSH_NOTIFICATION", "isSilentNotification: $isSilentNotification")

        if (isSilentNotification) {
            handleSilentNotification(spotId)
        } else if (ObjectHelper.isEmpty(notifChannel) || ObjectHelper.isEmpty(message)) {
            // Notifications without channel or message are not handled
            SCLogsManager.getSCLogger().logInfo("PUSH_NOTIFICATION", "Notification not handled")
        } else {
            if (BaseApplication.applicationBackgrounded.get()) {
                handleNormalPush( context,data)
            } else {
                // In the foreground the push is dropped completely: no record is inserted, so it
                // is also missing from later history.
                SCLogsManager.getSCLogger().logInfo("PUSH_NOTIFICATION", "App is in foreground - Not displaying push notification")
            }
        }
    }


    /**
     * [handleNormalPush] parses a normal push notification on the IO dispatcher,
     * stores its data in the database and then displays it on the main thread
     */
    private fun handleNormalPush(context: Context, data: Map<String,String>) {
        // Each call creates its own scope on the IO dispatcher, and this class never cancels the
        // launched work.
        CoroutineScope(Dispatchers.IO).launch {
            SCLogsManager.getSCLogger().logInfo("PUSH_NOTIFICATION", "Handling normal push notification")

            // The type stays 0 when "t" is absent. A non-numeric "t" such as "abc" makes toInt
            // throw NumberFormatException, which is caught and logged, and the type also stays 0.
            // "6" gives 6.
            var notificationType = 0
            try {
                data["t"]?.toInt()?.let { tValue ->
                    notificationType = tValue
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logWarn(e)
            }

            val spotId = data["_channel"]
            val spotName = data["channel"]
            val postId = data["_post"]
            var message: String? = null
            val chatId = data["_chat"]
            val targetUser = data["_user"]
            val groupId = data["_group"]
            val app = data["_app"]
            val url = data["url"]
            val groupName = data["group"]
            val username = data["un"]
            var pnId: String? = data["pnId"]
            // Stays an empty array when "templateData" is absent or is not valid JSON, so the
            // template lookup then receives an empty list.
            var templateData = JSONArray()
            val templateId = data["templateId"]
            val isTask = data["isTask"].asBoolean()

            try {
                data["templateData"]?.let {
                    templateData = JSONArray(it)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // A non-empty templateId takes priority: the template list fills the translated
            // string. Without it, the raw "message" is HTML-decoded.
            message = if (templateId != null && !ObjectHelper.isEmpty(templateId)) {
                val templateList = getTemplateData(templateData)
                StringUtils.getInstance().getTranslatedString(templateId, templateList)
            } else {
                StringUtils.getInstance().decodeHTMLCodes(data["message"])
            }

            // If the translation yields nothing, the text falls back to the decoded raw message,
            // so a template push can still show text.
            if (ObjectHelper.isEmpty(message)) {
                SCLogsManager.getSCLogger().logInfo("PUSH_NOTIFICATION ", "message recieved is empty ")
                message = StringUtils.getInstance().decodeHTMLCodes(data["message"])
            }

            // Types 8, 2 and 3 are flagged as bot notifications. Every other type, including the
            // default 0, is not.
            val isBot = notificationType == 8 || notificationType == 2 || notificationType == 3
            SCLogsManager.getSCLogger().logInfo("If is bot notification $isBot")

            // Handle chat and group chat data parsing
            if (notificationType == 6 && !isTask) {
                // Type 6 is stored through the path that keys the chat label by sender, and type 7
                // through the path that keys it by group. Task pushes of either type skip storing
                // the chat.
                parseChatDataToDb( context,data)
            } else if (notificationType == 7 && !isTask) {
                parseGroupChatDataToDb(context,data)
            }

            // For chat types, an existing record for the same chatId is reused. If none exists and
            // the chat JSON has "deleted" true, return@launch ends the coroutine, so nothing is
            // inserted or displayed. A malformed "chat" string is caught and a fresh record is
            // used.
            val pushData = if (notificationType == 6 || notificationType == 7) {
                try {
                    val notificationHolder = NotificationDataManager.getInstance().getPushNotificationbyChatId(chatId)
                    val chatObject = JSONObject(data["chat"] ?: "{}")
                    if (ObjectHelper.isEmpty(notificationHolder) && !ObjectHelper.isEmpty(chatObject)) {
                        if (chatObject.optBoolean("deleted")) return@launch
                    }
                    (if (notificationHolder === null) PushNotificationData() else notificationHolder)
                } catch (e: JSONException) {
                    SCLogsManager.getSCLogger().logWarn(e)
                    PushNotificationData()
                }
            } else {
                PushNotificationData()
            }

            // Every field is overwritten, even on a reused record, and notifTime is stamped with
            // the current time.
            pushData.apply {
                isFrom_notification = true
                this.spotId = spotId
                this.spotName = spotName
                this.bot = isBot
                this.notifType = notificationType
                this.app = app
                this.url = url
                this.message = message
                this.postId = postId
                this.chatId = chatId
                this.targetUser = targetUser
                this.groupId = groupId
                this.notifTime = System.currentTimeMillis()
                this.groupName = groupName
                this.username = username
                this.pnId = pnId
                this.isTask = isTask
            }

            // Determine notification ID based on various conditions
            var notifId = pushData.spotId
            // The id that groups messages into one tray notification is chosen in this order:
            // postId, then chatId refined by groupId or by targetUser plus spotId, then pnId for
            // app pushes, and finally spotId. For example, a direct chat with targetUser "u1" and
            // spotId "s9" gives "u1s9".
            if (!ObjectHelper.isEmpty(pushData.postId)) {
                notifId = pushData.postId
            } else if (!ObjectHelper.isEmpty(pushData.chatId)) {
                notifId = pushData.chatId
                if (!ObjectHelper.isEmpty(pushData.groupId)) {
                    notifId = pushData.groupId
                } else if (!ObjectHelper.isEmpty(pushData.targetUser)) {
                    notifId = pushData.targetUser + pushData.spotId
                }
            } else if (!ObjectHelper.isEmpty(pushData.app)) {
                // The pnId is the text after the last '=' in the url, so "x?id=42" gives "42".
                // Without an '=', or without a url, the payload's pnId is kept.
                val position = pushData.url?.lastIndexOf('=') ?: -1
                if (position > -1) {
                    pnId = pushData.url!!.substring(position + 1)
                }
                notifId = pnId
            }
            // A null choice, such as an app push with no url '=' and no pnId, leaves the record's
            // previous notifId in place.
            if (notifId != null) {
                pushData.notifId = notifId
            }

            // The record is inserted before display because displayNotification reads back every
            // stored record for this notifId to build the message history. This way the new
            // message is part of it.
            NotificationDataManager.getInstance().insertPushNotificationData(pushData)
            // Notification building and posting run on the main dispatcher. The Main hop requires
            // the launching coroutine to stay alive until it finishes.
            withContext(Dispatchers.Main) {
                sendNotification(context,pushData)
            }
        }
    }


    /**
     * [handleSilentNotification] cancels the displayed notifications of a spot,
     * refreshes its unread alert count and deletes its stored push notification data
     */
    private fun handleSilentNotification(spotId : String?) {
        CoroutineScope(Dispatchers.IO).launch {
            SCLogsManager.getSCLogger().logInfo("PUSH_NOTIFICATION", "Handling silent push notification")
            // Requires a spot id from "cId": spotId!! throws inside this coroutine when it is
            // missing, and then nothing is cancelled or deleted.
            val listOfHolders: List<PushNotificationData> = NotificationDataManager.getInstance().getAllSpotPushNotification(spotId!!)
            // The set removes duplicate ids, because many stored records share one notifId, which
            // is one tray notification.
            val notifIds: MutableSet<String?> = HashSet<String?>()
            for (data in listOfHolders) {
                notifIds.add(data.notifId)
            }
            for (nId in notifIds) {
                // notifId.hashCode() is the same id that displayNotification uses in notify. A
                // null notifId hashes to 0.
                NotificationUtils.getInstance().cancelNotification(nId.hashCode(),spotId)
            }
            // The unread alert count for the spot is requested again after its notifications are
            // cleared.
            SpotApiService.getInstance().getUnreadAlertCount(spotId)
            // The records are deleted after cancelling, so the next push for this spot starts a
            // new history and does not rebuild old messages.
            NotificationDataManager.getInstance().deletePushNotificationBySpotId(spotId)
        }
    }


    /**
     * Each array element is serialised back to text and mapped to TemplateData with the shared
     * Gson instance. Any failure, such as a non-object element making the cast throw, stops the
     * loop. The items parsed before it are still returned. For example, [obj, "x", obj] yields one
     * item.
     */
    internal fun getTemplateData(responseObject: JSONArray): MutableList<TemplateData> {
        val count: Int
        var index = 0
        val templateDataList: MutableList<TemplateData> = ArrayList()
        try {
            count = responseObject.length()
            while (index < count) {
                val jsonObject = responseObject.opt(index) as JSONObject
                val json = jsonObject.toString()
                val templateData = JsonParseUtils.getGson().fromJson<TemplateData>(json, TemplateData::class.java)
                templateDataList.add(templateData)
                index++
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
        return templateDataList
    }


    /**
     * Does nothing without a "chat" entry. Only JSONException is caught here, so other failures
     * propagate into handleNormalPush's coroutine.
     */
    internal fun parseChatDataToDb(context: Context,data: Map<String,String>) {
        val chatJson = data["chat"] ?: return
        try {
            val jsonObj = JSONObject(chatJson)
            val channelId = data["_channel"]
            val chat = Chats()
            chat.type = "NORMAL"
            chat.text = jsonObj.optString("text")
            if(!ObjectHelper.isEmpty(jsonObj.optBoolean("deleted"))) {
                chat.isDeleted =  jsonObj.optBoolean("deleted")
            }

            // Uses optString, so a missing "modifiedAt" passes an empty string to the date parser
            // and does not throw.
            val modifiedAt = DateTimeUtils.getInstance().parseNotificationDate(jsonObj.optString("modifiedAt"));
            chat.modifiedAt = Date(modifiedAt)
            chat.channel = channelId
            // A missing "_chat" gives an empty id, not null.
            chat.id = data["_chat"] ?: ""
            chat.sendersId = jsonObj.optString("_user")
            chat.isSynched = true
            val spotUser = SpotUser()
            spotUser.id = jsonObj.optString("_user")
            spotUser.username = data["un"] ?: ""
            spotUser.lastActiveChannel = channelId ?: ""
            chat.newUser = spotUser
            // The nested "_parent" object is mapped whole to Chats with the shared Gson instance.
            val parentJsonObject = jsonObj.optJSONObject("_parent")
            if (parentJsonObject != null) {
                val parentChatData = JsonParseUtils.getGson().fromJson<Chats>(parentJsonObject.toString(),Chats::class.java)
                chat.parent = parentChatData
            }

            val jsonArray = jsonObj.optJSONArray("attachments")
            if (jsonArray != null && jsonArray.length() > 0) {
                // A separate Gson skips final, transient and static fields of Attachment. Only the
                // first element of "attachments" is kept, even when there are several.
                val builder = GsonBuilder()
                builder.excludeFieldsWithModifiers(
                    Modifier.FINAL,
                    Modifier.TRANSIENT,
                    Modifier.STATIC
                )
                val gson = builder.create()
                val attachment = gson.fromJson(jsonArray[0].toString(),Attachment::class.java)
                val list: MutableList<Attachment> = ArrayList()
                list.add(attachment)
                chat.attachments = list
            }
            Logger.d("chat in notification $chat")
            // The chat is stored before the list label is updated. An exception in the label step
            // therefore does not undo the stored chat.
            ChatRepository.instance.storeSingleChat(chat)
            var textLabel: String?

            if (!ObjectHelper.isEmpty(chat.attachments)) {
                if (chat.attachments!!.get(0).attachmentType
                        .equals("file", ignoreCase = true)
                ) {
                    textLabel = chat.newUser?.name + ": " + context.getString(R.string.document)
                } else if (chat.attachments!!.get(0).attachmentType
                        .equals("image", ignoreCase = true)
                ) {
                    textLabel = chat.newUser?.name + ": " + context.getString(R.string.photo)
                } else {
                    textLabel = chat.newUser?.name + ": " + chat.attachments!!.get(0)
                        .attachmentType
                }
            } else {
                if (ObjectHelper.isEmpty(chat.text) && !ObjectHelper.isEmpty(chat.content)) {
                    textLabel = chat.content
                } else {
                    textLabel = chat.newUser?.name + ": " + chat.text
                }
            }

            // For a direct chat the label is keyed by the sender's user id within the channel.
            ChatRepository.instance.updateChatTextlabel(
                chat.newUser?.id,
                textLabel,
                channelId,
                chat.modifiedAt
            )
        } catch (e: JSONException) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Mirrors parseChatDataToDb with these differences: a missing "modifiedAt" throws
     * JSONException through jsonObj[...], which is caught. The sender id is the group id.
     * "_parent" is not read. data["group"]!! throws NullPointerException, which is not caught,
     * when the group name is absent.
     */
    internal fun parseGroupChatDataToDb(context: Context,data: Map<String,String>) {
        val chatJson = data["chat"] ?: return
        try {
            val jsonObj = JSONObject(chatJson)
            val channelId = data["_channel"]
            val chat = Chats()
            chat.type = "NORMAL"
            chat.text = jsonObj.optString("text")
            // Assigned directly, so an absent "deleted" becomes false.
            chat.isDeleted = jsonObj.optBoolean("deleted")
            val modifiedAt = DateTimeUtils.getInstance().parseNotificationDate(jsonObj["modifiedAt"].toString())
            chat.modifiedAt = Date(modifiedAt)
            chat.channel = channelId
            chat.id = data["_chat"] ?: ""
            chat.sendersId = jsonObj.optString("_group")
            chat.isSynched = true
            val groups = Groups(jsonObj.optString("_group"))
            groups.name = data["group"]!!
            chat.group = groups
            val spotUser = SpotUser()
            spotUser.id = jsonObj.optString("_user")
            spotUser.username = data["un"] ?: ""
            spotUser.lastActiveChannel = channelId ?: ""
            chat.newUser = spotUser
            val jsonArray = jsonObj.optJSONArray("attachments")
            if (jsonArray != null && jsonArray.length() > 0) {
                val builder = GsonBuilder()
                builder.excludeFieldsWithModifiers(
                    Modifier.FINAL,
                    Modifier.TRANSIENT,
                    Modifier.STATIC
                )
                val gson = builder.create()
                val attachment = gson.fromJson(jsonArray[0].toString(),Attachment::class.java)
                val list: MutableList<Attachment> = ArrayList()
                list.add(attachment)
                chat.attachments = list
            }
            Logger.d("chat in notification $chat")
            ChatRepository.instance.storeSingleChat(chat)
            var textLabel: String?

            if (!ObjectHelper.isEmpty(chat.attachments)) {
                if (chat.attachments!!.get(0).attachmentType
                        .equals("file", ignoreCase = true)
                ) {
                    textLabel = chat.newUser?.name + ": " + context.getString(R.string.document)
                } else if (chat.attachments!!.get(0).attachmentType
                        .equals("image", ignoreCase = true)
                ) {
                    textLabel = chat.newUser?.name + ": " + context.getString(R.string.photo)
                } else {
                    textLabel = chat.newUser?.name + ": " + chat.attachments!!.get(0)
                        .attachmentType
                }
            } else {
                if (ObjectHelper.isEmpty(chat.text) && !ObjectHelper.isEmpty(chat.content)) {
                    textLabel = chat.content
                } else {
                    textLabel = chat.newUser?.name + ": " + chat.text
                }
            }

            // For a group chat the label is keyed by the group id, not by the sender.
            ChatRepository.instance.updateChatTextlabel(
                groups.id,
                textLabel,
                channelId,
                chat.modifiedAt
            )
        } catch (e: JSONException) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * [sendNotification] displays the bundle of notification in the notification tray
     * for particular spot
     */
    internal fun sendNotification(context: Context,pushData: PushNotificationData?) {
        // Posting happens in two steps: the conversation notification first, then, except in
        // embedded mode, the spot summary.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (BuildUtils.getInstance().is26AndAbove()) {
            // On API 26 and above, a high-importance channel whose id is the spot id is created
            // for the summary notification, along with a low-importance "channel_id" channel for
            // conversation notifications. Both are created again on every push.
            createNotificationChannel(notificationManager, pushData!!.spotId, pushData.spotName, NotificationManager.IMPORTANCE_HIGH)  // Creates spot notification channel
            createNotificationChannel(notificationManager, "channel_id", "Talk", NotificationManager.IMPORTANCE_LOW)
        }

        // displayNotification returns after launching its history coroutine, so the summary may be
        // posted before the conversation notification.
        displayNotification(context,pushData, notificationManager)

        // In embedded mode no summary is built. The pushData object then keeps its post, group and
        // chat ids for getTapActionExtras in the display coroutine.
        if (!BaseApplication.configDetails.isEmbeddedMode) {
            createSummaryNotification(context,pushData, notificationManager)
        }

        SCLogsManager.getSCLogger().logInfo("PUSH_NOTIFICATION: displayed notification done")
    }

    /**
     * [createNotificationChannel] creates notification channel for notification
     * param: channel id
     * param: channel name
     */
    @TargetApi(26)
    private fun createNotificationChannel(
        notificationManager: NotificationManager?,
        id: String?,
        name: String?,
        level: Int,
    ) {
        // Created with the caller's importance level, and then lights, badge and public
        // lock-screen visibility are set before registration.
        val notificationChannel = NotificationChannel(id, name, level)

        // Configure channel settings
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.YELLOW
        notificationChannel.setShowBadge(true)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

        // Register in the system
        notificationManager?.createNotificationChannel(notificationChannel)
    }

    /**
     * [displayNotification] displays notification in the notification tray
     * [pushData] holds the notification data
     */
    private fun displayNotification(
        context: Context,
        pushData: PushNotificationData?,
        notificationManager: NotificationManager,
    ) {
        // The tap intent carries the whole pushData inside a MetaData parcel, under the MetaData
        // class name as both the bundle key and the extra key.
        val metaData = MetaData()
        metaData.navationType = 1
        metaData.pushNotificationData = pushData
        val bundle = Bundle()
        bundle.putParcelable(MetaData::class.java.name, metaData)

        val intentHandler: Class<*> = BaseApplication.configDetails.intentHandler
        val intent = Intent(context, intentHandler)
        intent.putExtra(MetaData::class.java.name, bundle)
        // The request code is notifId.hashCode(), so each conversation has its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces its extras with the latest pushData.
        val pendingIntent = PendingIntent.getActivity(context, pushData!!.notifId.hashCode(), intent, FLAG_IMMUTABLE or FLAG_UPDATE_CURRENT)

        var summary: String? = null
        // Summary line: "Feed" for posts, or the group name for group posts. For chats it is the
        // group name, or the username for direct chats. For any other push it stays null.
        if (!ObjectHelper.isEmpty(pushData.postId)) {
            summary = "Feed"
            if (!ObjectHelper.isEmpty(pushData.groupId)) {
                summary = pushData.groupName
            }
        } else if (!ObjectHelper.isEmpty(pushData.chatId)) {
            if (!ObjectHelper.isEmpty(pushData.groupId)) {
                summary = pushData.groupName
            } else if (!ObjectHelper.isEmpty(pushData.targetUser)) {
                summary = pushData.username
            }
        }

        val messageBuilder = StringBuilder()
        var message = ""

        CoroutineScope(Dispatchers.IO).launch {
            // The stored history for this conversation, including the record just inserted by
            // handleNormalPush.
            val listOfData = NotificationDataManager.getInstance().getPushNotification(pushData.notifId)

            SCLogsManager.getSCLogger().logDebug("Push Notification Data size from database for notification id - " + pushData.notifId, listOfData.size)

            // Only the last 7 messages are shown
            val startIndex = if (ObjectHelper.getSize(listOfData) > 7) listOfData.size - 7 else 0
            for (index in startIndex until listOfData.size) {
                val notifDataItem = listOfData[index]
                // After the loop, message holds the text of the last record in list order and
                // becomes the collapsed content text. A record with a null message throws here.
                message = notifDataItem?.message!!
                messageBuilder.append(notifDataItem?.message).append('\n')
            }

            withContext(Dispatchers.Main) {
                var messageBuilderStr = messageBuilder.toString()
                var startIndexForTrim = 0
                var endIndexForTrim = messageBuilderStr.length - 1
                var startIndexFixed = false
                var endIndexFixed = false

                // Walks inward from both ends, skipping characters at or below ' ', to trim
                // leading and trailing whitespace and control characters. For example, "\nhi\n"
                // gives "hi". An empty or all-whitespace string ends with start past end, so the
                // result is empty.
                while (startIndexForTrim <= endIndexForTrim) {
                    if (messageBuilderStr[if (!startIndexFixed) startIndexForTrim else endIndexForTrim] <= ' ') {
                        if (!startIndexFixed) {
                            startIndexForTrim++
                        } else {
                            endIndexForTrim--
                        }
                    } else {
                        if (!startIndexFixed) {
                            startIndexFixed = true
                        } else {
                            endIndexFixed = true
                        }
                    }

                    if (startIndexFixed && endIndexFixed) {
                        break
                    }
                }

                // endIndexForTrim is inclusive, which is why one is added before the subSequence
                // call.
                messageBuilderStr = messageBuilderStr.subSequence(startIndexForTrim, endIndexForTrim + 1).toString()

                if (BaseApplication.configDetails.isEmbeddedMode) {
                    // In embedded mode the notification is passed to notificationUtils with tap
                    // extras from the deep-link handler, using the same hashCode-based id as the
                    // platform path.
                    val extras = PushDeepLinkHandler.getInstance(StringUtils.getInstance()).getTapActionExtras(context,pushData)
                    val notification = PushNotification(
                        null,
                        message,
                        messageBuilderStr,
                        summary,
                        pushData.notifId.hashCode(),
                        extras
                    )
                    notificationUtils.createPushNotification(context, notification)
                } else {
                    // Conversation notifications are posted silently on "channel_id" and grouped
                    // under the spot id, so they collect beneath that spot's summary.
                    val builder = NotificationCompat.Builder(context, "channel_id")
                        .setGroup(pushData.spotId)
                        .setSmallIcon(BaseApplication.configDetails.notificationIcon)
                        .setSound(null)
                        .setContentIntent(pendingIntent)
                        .setContentText(message)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(messageBuilderStr).setSummaryText(summary))
                        .setGroupSummary(false)
                        .setColor(ContextCompat.getColor(context, R.color.color_notification))
                        .setAutoCancel(true)
                    val notification = builder.build()
                    // Posting again with the same notifId hash replaces the earlier notification
                    // for the conversation, so the tray always shows the latest history of up to 7
                    // lines.
                    notificationManager.notify(pushData.notifId.hashCode(), notification)

                    SCLogsManager.getSCLogger().logInfo("PUSH_NOTIFICATION: displayed notification")
                }
            }
        }
    }

    /**
     * [createSummaryNotification] creates notification summary
     * and display it in the notification tray
     */
    private fun createSummaryNotification(
        context: Context,
        pushData: PushNotificationData?,
        notificationManager: NotificationManager,
    ) {
        val metaData = MetaData()
        metaData.navationType = 1
        // Clears the ids on the shared pushData object, so tapping the summary carries only
        // spot-level data. displayNotification has already read these ids for its summary text and
        // intent.
        pushData!!.postId = null
        pushData.groupId = null
        pushData.chatId = null
        metaData.pushNotificationData = pushData
        val bundle = Bundle()
        bundle.putParcelable(MetaData::class.java.name, metaData)

        val intentHandler: Class<*> = BaseApplication.configDetails.intentHandler
        val intent = Intent(context, intentHandler)
        intent.putExtra(MetaData::class.java.name, bundle)

        // Each spot's summary uses spotId.hashCode() as its request code. With FLAG_UPDATE_CURRENT,
        // a new summary replaces the extras of that spot's PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            context,
            pushData.spotId.hashCode(),
            intent,
            FLAG_IMMUTABLE or FLAG_UPDATE_CURRENT
        )

        // In enterprise configuration the summary has no title or summary text.
        val title = if (ServerConfiguration.IS_ENTERPRISE) null else pushData.spotName
        // The channel id is the spot id, which matches the channel created in sendNotification on
        // API 26 and above. spotId!! throws when it is null.
        val builder = NotificationCompat.Builder(context, pushData.spotId!!)
            .setGroup(pushData.spotId)
            .setGroupSummary(true)
            .setContentIntent(pendingIntent)
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().setSummaryText(title))
            .setSmallIcon(BaseApplication.configDetails.notificationIcon)
            .setColor(ContextCompat.getColor(context, R.color.color_notification))
            .setAutoCancel(true)
        val summaryNotification = builder.build()
        // One summary per spot, replaced on every push for that spot. The ?: 0 fallback cannot
        // apply here because spotId!! above has already passed.
        notificationManager.notify(pushData.spotId?.hashCode() ?: 0, summaryNotification)

        SCLogsManager.getSCLogger().logInfo("PUSH_NOTIFICATION: created summary notification")
    }
}
