/*
 * Bridges calls from a Cordova web view to native features. A request arrives on the Otto bus as
 * an SCHelperEventData whose bundle supplies an action name, a JSON array of arguments and a
 * callback id, and handleSCHelperEvent picks one branch by that action. Each branch either answers
 * at once through sendResult, posts a bus event or local broadcast for other screens to act on, or
 * stores a listener in a companion field that another component calls later to answer with the
 * captured callback id. Those listener fields and the cache key set are static, so every instance
 * shares them and they outlive clearInstance. Constructing an instance registers a broadcast
 * receiver and a bus subscription, and clearInstance must be called to undo both.
 */
package com.garrivik.plugins

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.core.apps.AppService
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.SpotRepository
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.AlertFromMicroappsEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ContentCreationEvent
import com.garrivik.milestone.events.GetFileEvent
import com.garrivik.milestone.events.GetWaterTextEvent
import com.garrivik.milestone.events.InsideNavBackEvent
import com.garrivik.milestone.events.LaunchAtMentionEvent
import com.garrivik.milestone.events.LaunchAttachmentEvent
import com.garrivik.milestone.events.LaunchCommentsEvent
import com.garrivik.milestone.events.LaunchFeedInfoEvent
import com.garrivik.milestone.events.LaunchMapsEvent
import com.garrivik.milestone.events.LaunchMicroAppAttachmentEvent
import com.garrivik.milestone.events.LaunchQRCodeScanningEvent
import com.garrivik.milestone.events.LaunchSearchEvent
import com.garrivik.milestone.events.LaunchUserProfileEvent
import com.garrivik.milestone.events.LaunchWebScanningEvent
import com.garrivik.milestone.events.OpenOtherMicroAppEvent
import com.garrivik.milestone.events.OpenParentAppEvent
import com.garrivik.milestone.events.OpenSettingsEvent
import com.garrivik.milestone.events.SCHelperEventData
import com.garrivik.milestone.events.TabHideEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.actions.TasksFeedApiService
import com.garrivik.milestone.home.actions.utils.TaskFeedHelper
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.models.LaunchCommentData
import com.garrivik.milestone.permision.utils.PermissionUtils
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCDeviceUtil
import com.garrivik.milestone.utils.GarrivikContentManager
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.download.DownloadFileTask
import com.garrivik.milestone.utils.download.DownloadFileTaskNewAPi
import com.squareup.otto.Subscribe
import com.belvelor.common.R

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLConnection
import java.net.URLEncoder

import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaWebView
import org.apache.cordova.PluginResult
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Owns no request state of its own: the web view is used only to deliver replies and the Cordova
 * interface supplies the activity, context and thread pool. Creating an instance has side effects,
 * because init registers it with the activity and the bus. Every registered instance receives
 * every SCHelperEventData, so two live instances would each handle the same request and each send
 * a reply for it. Pair each construction with exactly one clearInstance.
 */
@ExcludeGenerated
class SCHelperDelegate(
    private val cordovaWebView: CordovaWebView,
    private val cordovaInterface: CordovaInterface) {

    /**
     * Created on first access, which happens inside init, so lazy does not postpone it past
     * construction. clearInstance must pass this same object to unregisterReceiver, because
     * Android matches receivers by identity.
     */
    private val scHelperBroadcastReceiver: SCHelperBroadcastReceiver by lazy {
        SCHelperBroadcastReceiver()
    }

    init {
        // The filter matches a single action string, so only intents sent with exactly that action
        // reach the receiver registered below.
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.garrivik.schelper")
        cordovaInterface.activity.registerReceiver(
            scHelperBroadcastReceiver,
            intentFilter
        )

        // Registration comes last in init, so the receiver is already in place before any bus
        // event can reach scHelperEventDataReceived.
        BusProvider.getInstance().register(this)
    }

    /**
     * Undoes both registrations made in init. Android's unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so a second call fails
     * before the bus unregister runs. The companion listeners are not cleared here and keep
     * whatever they captured.
     */
    fun clearInstance() {
        cordovaInterface.activity.unregisterReceiver(scHelperBroadcastReceiver)
        BusProvider.getInstance().unregister(this)
    }


    /**
     * Otto calls this for each posted SCHelperEventData on the posting thread. The bundle must
     * hold "action", "data" as the text of a JSON array, and "callbackId". If "data" is missing or
     * is not array text, the JSONArray constructor throws before dispatch, and no reply reaches
     * the web side. Because data is always built here, the null checks on data inside the branches
     * never fire on this path.
     */
    @Subscribe
    fun scHelperEventDataReceived(scHelperEventData: SCHelperEventData) {
        val bundle = scHelperEventData.bundle
        val action = bundle.getString("action")
        val data = JSONArray(bundle.getString("data"))
        // May be null; it is passed unchanged to sendResult, so a null id gives replies that
        // cannot be paired with any pending web call.
        val callbackId = bundle.getString("callbackId")
        handleSCHelperEvent(action, data, callbackId)
    }

    /**
     * Every reply goes through here. The results are built without keepCallback, so Cordova treats
     * the first result for a callbackId as final, and later results sent with the same id find no
     * waiting callback on the web side.
     */
    private fun sendResult(pluginResult: PluginResult, callbackId: String?) {
        cordovaWebView.sendPluginResult(pluginResult, callbackId)
    }

    /**
     * The when has no subject, so branches are tested top to bottom and the first match wins; this
     * order matters for the two receiveMessageFromWebView branches. Most actions compare
     * case-insensitively, but refreshUserSession and logWebAppError use ==, so their case must be
     * exact. A null or unknown action matches nothing, so nothing is done and no reply is sent.
     */
    private fun handleSCHelperEvent(
        action: String?,
        data: JSONArray?,
        callbackId: String?) {
        when {
            // Fire-and-forget: the event is posted with false and the web callback never gets a
            // result.
            ObjectHelper.isSame(action, "openParentApp") -> {
                Logger.d("opening parent app")
                BusProvider
                    .getInstance()
                    .post(
                        OpenParentAppEvent(
                            false
                        )
                    )
            }
            // Forwards the first argument to local receivers under the action
            // "BroadcastFromTheApp". optJSONObject yields null when the first element is missing
            // or is not an object, and string interpolation then stores the text "null". For
            // example, an empty array produces data = "null", and {"a":1} produces the text
            // {"a":1}.
            action.equals("broadcastData", ignoreCase = true) -> {
                val intent = Intent("BroadcastFromTheApp")
                var payload: Any? = null
                if (data != null) {
                    payload = data.optJSONObject(0)
                }
                val bundle = Bundle()
                bundle.putString("data", "$payload")
                intent.putExtras(bundle)
                // sendBroadcastSync runs the matching local receivers before returning, so they
                // have finished by the time this branch ends. No reply is sent to the callback.
                LocalBroadcastManager.getInstance(cordovaInterface.context)
                    .sendBroadcastSync(intent)
            }
            action.equals("getXSRFToken", ignoreCase = true) -> {
                val xsrfToken = PreferenceManager.getXSRFToken()
                // TextUtils.isEmpty treats both null and "" as missing, so the web side gets an
                // ERROR with an empty message instead of an OK with an empty token.
                if (!TextUtils.isEmpty(xsrfToken)) {
                    sendResult(
                        PluginResult(PluginResult.Status.OK, xsrfToken),
                        callbackId
                    )
                } else {
                    sendResult(
                        PluginResult(PluginResult.Status.ERROR, ""),
                        callbackId
                    )
                }
            }
            action.equals("networkStatus", ignoreCase = true) -> {
                // Always replies OK. For example, with no connection the reply is
                // {"connected":false}; only the payload carries the state.
                val networkInfoObj = JSONObject()
                networkInfoObj.put("connected", NetworkUtils.getInstance().isNetworkConnected)
                sendResult(
                    PluginResult(PluginResult.Status.OK, networkInfoObj),
                    callbackId
                )
            }
            // The listener captures this call's callbackId and is stored before the event is
            // posted. Otto delivers on the posting thread, so a subscriber that answers during
            // post already finds it. A second getYourLocation before the first answer replaces the
            // listener, and the earlier callback never gets a result.
            action.equals("getYourLocation", ignoreCase = true) -> {
                mapsListener = object : MapsListener {
                    override fun success(data: String?) {
                        sendResult(
                            PluginResult(PluginResult.Status.OK, data),
                            callbackId
                        )
                        // Clearing after the reply means a late or repeated success or failure
                        // finds the field null and cannot answer a finished call again.
                        mapsListener = null
                    }

                    override fun failure(data: String?) {
                        sendResult(
                            PluginResult(PluginResult.Status.ERROR, data),
                            callbackId
                        )
                        mapsListener = null
                    }
                }

                BusProvider.getInstance().post(LaunchMapsEvent())
            }
            action.equals("viewLocation", ignoreCase = true) -> {
                // optString returns the default "" for a missing key and turns numbers into text,
                // so {"latitude":12.5} yields "12.5". If the first element is missing or is not an
                // object, both values are null.
                val latLngJsonObject = data?.optJSONObject(0)
                val latitude = latLngJsonObject?.optString("latitude", "")
                val longitude = latLngJsonObject?.optString("longitude", "")

                SCLogsManager.getSCLogger().logDebug(
                    "Launching Maps with latitude - " +latitude  + "and longitude " + longitude
                )

                // Maps open only when both coordinates are non-empty. For example,
                // {"latitude":"12.5"} with no longitude is logged and then dropped silently. This
                // branch never replies to the callback.
                if (ObjectHelper.isNotEmpty(latitude) &&
                    ObjectHelper.isNotEmpty(longitude)) {
                    BusProvider
                        .getInstance()
                        .post(
                            LaunchMapsEvent(
                                latitude,
                                longitude
                            )
                        )
                }
            }
            action.equals("readBarcode", ignoreCase = true) -> {
                // Unlike the QR and maps listeners, this one does not clear itself after
                // answering. It stays set until the next readBarcode replaces it, and any further
                // call to it is sent to a callbackId that has already received its final result.
                webScanningListener = object : WebScanningListener {
                    override fun onSuccess(data: String?) {
                        sendResult(
                            PluginResult(PluginResult.Status.OK, data),
                            callbackId
                        )
                    }

                    override fun onFailure(data: String?) {
                        sendResult(
                            PluginResult(PluginResult.Status.ERROR, data),
                            callbackId
                        )
                    }
                }

                var barcodeType = ""
                // data[0] uses JSONArray.get, which throws JSONException for an empty array; that
                // exception is not caught in this branch. A first element that is not a string
                // leaves the type as "", and scanning still launches with it.
                if (data != null && data[0] is String) {
                    barcodeType = data.getString(0)
                }

                SCLogsManager.getSCLogger().logDebug("Scanned Barcodes - $barcodeType")

                BusProvider
                    .getInstance()
                    .post(
                        LaunchWebScanningEvent(
                            barcodeType
                        )
                    )
            }
            action.equals("readQRcode", ignoreCase = true) -> {
                // Stored before the launch event is posted, so the result can be delivered even if
                // the scanner answers during the post. The listener nulls the field after either
                // outcome.
                qrCodeScanningListener = object : QrCodeScanningListener {
                    override fun onSuccess(data: String?) {
                        sendResult(
                            PluginResult(PluginResult.Status.OK, data),
                            callbackId
                        )
                        qrCodeScanningListener = null
                    }

                    override fun onFailure(data: String?) {
                        sendResult(
                            PluginResult(PluginResult.Status.ERROR, data),
                            callbackId
                        )
                        qrCodeScanningListener = null
                    }
                }

                // null means "no valid options object". optBoolean defaults to false, so {} gives
                // allowGallery = false and scanning starts without gallery access.
                var allowGallery: Boolean? = null

                if (null != data && null != data.optJSONObject(0)) {
                    allowGallery = data.optJSONObject(0)?.optBoolean("allowGallery")
                }

                // When the first argument is not an object, no scan starts, yet the listener set
                // above stays in place and the callback gets no reply until another readQRcode
                // replaces it.
                if (null != allowGallery) {
                    BusProvider.getInstance().post(
                        LaunchQRCodeScanningEvent(
                            allowGallery
                        )
                    )
                }
            }
            action.equals("getTheme", ignoreCase = true) -> {
                // Looks up the full spot record by the id of the last accessed spot. When there is
                // no last accessed spot, the id passed is null; the result then depends on
                // getSpotById.
                val spot = SpotRepository.getInstance()
                    .getSpotById(
                        SpotRepository.getInstance().getLastAccessedSpot()?.id
                    )
                var jsonString: String? = ""
                val preferences = spot?.preferences
                val spotTheme = preferences?.spotTheme

                // Any null along spot, preferences or spotTheme leaves jsonString as "", so the
                // web side always gets OK and must treat an empty string as "no theme".
                if (null != spotTheme) {
                    jsonString = Gson().toJson(spotTheme)
                }

                sendResult(
                    PluginResult(PluginResult.Status.OK, jsonString),
                    callbackId
                )
            }
            action.equals("getCache", ignoreCase = true) -> {
                var sharedPrefStringValue: String?
                if (data != null && data[0] is String) {
                    sharedPrefStringValue = PreferenceManager.getString(
                        data.getString(
                            0
                        ), ""
                    )

                    sendResult(
                        PluginResult(
                            PluginResult.Status.OK,
                            sharedPrefStringValue
                        ),
                        callbackId
                    )
                }
            }
            action.equals("setCache", ignoreCase = true) -> {
                var key: String
                var value: String
                // Expects {"cacheKey":..., "cacheData":...}. getString throws JSONException when
                // either key is missing, and nothing in this branch catches it, so no reply is
                // sent. A first argument that is not an object is ignored, also without a reply.
                if (data != null && data[0] is JSONObject) {
                    key = (data[0] as JSONObject).getString("cacheKey")
                    value = (data[0] as JSONObject).getString("cacheData")
                    PreferenceManager.saveString(key, value)

                    sendResult(PluginResult(PluginResult.Status.OK, ""), callbackId)

                    // The set lives in the companion, so keys from every instance collect in one
                    // place. Being a set, repeated saves of the same key are recorded once.
                    if (cacheKeys == null) {
                        cacheKeys = HashSet()
                    }
                    // Recording the key is what lets clearCacheKeyData blank it later; values
                    // written by other code are never tracked here.
                    cacheKeys?.add(key)
                }
            }
            action.equals("emitSocketRequest", ignoreCase = true) -> {
                // Only a warning: the request below is still built and sent without a connection.
                if (!NetworkUtils.getInstance().isNetworkConnected) {
                    Toast.makeText(
                        cordovaInterface.context,
                        cordovaInterface.context.getString(R.string.no_internet_conn),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // Expects the first argument to be an object with a route "p" and a message object
                // "d". A missing "d" or "p", or a first element that is not an object, throws
                // inside this try and ends in the ERROR reply below. Success sends no reply;
                // answers arrive only through workFlowServiceListener.
                try {

                    if (data != null) {
                        val requestJsonObject = data.getJSONObject(0)

                        // An id supplied by the web side is kept; only a request without "i" gets
                        // a fresh UUID. The retry count and timestamp are overwritten on every
                        // call.
                        if (!requestJsonObject.has("i")) {
                            requestJsonObject.put("i", StringUtils.getInstance().uuid)
                        }

                        requestJsonObject.put("retry", 0)
                        requestJsonObject.put("time", System.currentTimeMillis())
                        val messageJsonObject = requestJsonObject.getJSONObject("d")

                        // The stored app token is written into the message object itself, so the
                        // web caller does not need to supply it.
                        messageJsonObject.put("token", PreferenceManager.getAppToken())

                        // Gson turns the device user data into JSON text, and the JSONObject
                        // constructor parses it back so it nests as an object under "user_agent"
                        // instead of as a quoted string. If getUserData returns null, Gson emits
                        // "null", the constructor throws, and the catch below sends an ERROR.
                        val jsonObject: String =
                            JsonParseUtils.getGson().toJson(SCDeviceUtil.getUserData())
                        val userAgent: JSONObject? =
                            jsonObject.let { JSONObject(it) }

                        messageJsonObject.put("user_agent", userAgent)
                        val routePath = requestJsonObject.getString("p")

                        // The trim predicate strips leading and trailing characters with code at
                        // or below a space, the same set String.trim removes. For example, "
                        // /feed\n" becomes "/feed". The request body is passed as a Gson
                        // JsonObject parsed from the org.json text.
                        TasksFeedApiService.getInstance().sendTaskFeedRequest(
                            routePath.trim({ it <= ' ' }),
                            JsonParseUtils.getJsonObject(
                                requestJsonObject.toString()
                            )
                        )
                    }

                    // Set only once and never cleared, so a single listener serves every later
                    // socket message for the life of the process. It captures no callbackId, and
                    // it keeps using the context of the delegate that created it, even after that
                    // delegate's clearInstance.
                    if (workFlowServiceListener == null) {
                        workFlowServiceListener = object : WorkFlowServiceListener {
                            override fun onMessage(response: String?) {
                                try {
                                    val intent = Intent("SocketDataFromApp")
                                    val bundle = Bundle()
                                    // Base64.DEFAULT inserts a line break every 76 output
                                    // characters, so receivers must decode with a decoder that
                                    // accepts them. isEncoded tells the "SocketDataFromApp"
                                    // receiver that socketData is Base64 of UTF-8 bytes and not
                                    // raw JSON.
                                    bundle.putString(
                                        "socketData",
                                        Base64.encodeToString(response?.toByteArray(charset("UTF-8")), Base64.DEFAULT)
                                    )
                                    bundle.putBoolean("isEncoded", true)
                                    intent.putExtras(bundle)
                                    LocalBroadcastManager.getInstance(cordovaInterface.context)
                                        .sendBroadcastSync(intent)
                                } catch (e: UnsupportedEncodingException) {
                                    SCLogsManager.getSCLogger().logError(e)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Toast.makeText(
                        cordovaInterface.context,
                        cordovaInterface.context.getString(R.string.some_error_occurred),
                        Toast.LENGTH_SHORT
                    ).show()
                    sendResult(
                        PluginResult(
                            PluginResult.Status.ERROR,
                            e.message
                        ),
                        callbackId
                    )

                    SCLogsManager.getSCLogger().logWarn(e)
                }
            }
            action.equals("launchComments", ignoreCase = true) -> {
                Logger.d("launchComments: $data")

                // getJSONObject throws when the first element is missing or is not an object, and
                // nothing here catches it. The null check only covers a null data array.
                val caseObject = data?.getJSONObject(0)

                if (null != caseObject) {

                    val model = LaunchCommentData()
                    // optString and optBoolean fall back to "" and false, so a case object without
                    // ids still opens comments, with empty ids and comment creation disabled.
                    // Reactions are always off from this path.
                    model.caseId = caseObject.optString("caseId")
                    model.processId = caseObject.optString("processId")
                    model.enableComment = caseObject.optBoolean("enableCreateComment")
                    model.enableReaction = false

                    BusProvider.getInstance().post(
                        LaunchCommentsEvent(
                            model
                        )
                    )
                }
            }
            // Expects {"actionType":..., "actionData":{...}}, and feedInfo and navigation also
            // read extra keys from the outer object. getJSONObject("actionData") throws when it is
            // absent, so every action type needs it, even feedInfo. No sub-branch replies to the
            // callback. An unknown actionType does nothing, and any exception ends in the generic
            // toast in the catch.
            action.equals("performAction", ignoreCase = true) -> {
                try {
                    val actionData = data?.getJSONObject(0)
                    val actionType = actionData?.getString("actionType")
                    val actionDataObj = actionData?.getJSONObject("actionData")
                    when {
                        "banner".equals(actionType, ignoreCase = true) -> {
                            val message = actionDataObj?.optString("message", "")
                            if (!TextUtils.isEmpty(message)) {
                                Toast.makeText(
                                    cordovaInterface.context,
                                    message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        "navigation".equals(actionType, ignoreCase = true) -> {
                            // An empty url only shows a toast; processing continues. Only the
                            // "native" and "workflow" sub-types build a URL; "microapp",
                            // "internal" and "external" fall through the negated test and do
                            // nothing.
                            val actionSubType = actionData?.optString("actionSubType", "")
                            val url = actionDataObj?.optString("url", "")
                            if (TextUtils.isEmpty(url)) {
                                Toast.makeText(
                                    cordovaInterface.context,
                                    cordovaInterface.context.getString(R.string.some_error_occurred),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            if ("native".equals(actionSubType, ignoreCase = true)) {
                                val context = cordovaInterface.context
                                val actionFeedUrl =
                                    TaskFeedHelper.getActionFeedUrl(context)
                                val uri = Uri.parse(url)
                                val query = uri.query
                                val fragment = uri.fragment
                                if (!TextUtils.isEmpty(query)) {
                                    actionFeedUrl.append("?").append(query)
                                }
                                if (!TextUtils.isEmpty(fragment)) {
                                    actionFeedUrl.append("#").append(fragment)
                                }
                            } else if (!"microapp".equals(actionSubType, ignoreCase = true)
                                && !"internal".equals(actionSubType, ignoreCase = true)
                                && !"external".equals(actionSubType, ignoreCase = true)) {
                                // Same rebuild as the "native" case, but the query and fragment
                                // are appended to the workflow URL instead.
                                if ("workflow".equals(actionSubType, ignoreCase = true)) {
                                    val context = cordovaInterface.context
                                    val actionFeedUrl =
                                        TaskFeedHelper.getWorkFlowUrl(context)
                                    val uri = Uri.parse(url)
                                    val query = uri.query
                                    val fragment = uri.fragment
                                    if (!TextUtils.isEmpty(query)) {
                                        actionFeedUrl.append("?").append(query)
                                    }
                                    if (!TextUtils.isEmpty(fragment)) {
                                        actionFeedUrl.append("#").append(fragment)
                                    }
                                }
                            }
                        }
                        "profile".equals(actionType, ignoreCase = true) -> {
                            // getString throws JSONException when "userId" is absent, which lands
                            // in the catch with the generic toast. An empty id shows the toast and
                            // still posts the event with "".
                            val userId = actionDataObj?.getString("userId")
                            if (TextUtils.isEmpty(userId)) {
                                Toast.makeText(
                                    cordovaInterface.context,
                                    cordovaInterface.context.getString(R.string.some_error_occurred),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            BusProvider.getInstance().post(
                                LaunchUserProfileEvent(userId ?: "")
                            )
                        }
                        "attachment".equals(actionType, ignoreCase = true) -> {
                            val attachments = ArrayList<Attachment>()
                            // Builds the viewer list from {"attachments":[...], "initialIndex":n,
                            // "disableDownload":b}. A null actionDataObj skips the whole block,
                            // though the earlier getJSONObject would already have thrown in that
                            // case.
                            if (actionDataObj != null) {
                                val initialIndex: Int
                                val disableDownload: Boolean
                                // An "attachments" value that is not an array is ignored, which
                                // leaves the list empty.
                                if (actionDataObj.has("attachments")) {
                                    if (actionDataObj.get(
                                            "attachments"
                                        ) is JSONArray
                                    ) {
                                        val attachmentsArray =
                                            actionDataObj.getJSONArray("attachments")
                                        val len =
                                            attachmentsArray.length()
                                        for (i in 0 until len) {
                                            // JSONArray.getString turns an object element into its
                                            // JSON text, which Gson then maps into an Attachment.
                                            // An element that Gson cannot map throws, and the
                                            // catch reports it.
                                            val attachment: Attachment =
                                                JsonParseUtils.getGson()
                                                    .fromJson<Attachment>(
                                                        attachmentsArray.getString(
                                                            i
                                                        ), Attachment::class.java
                                                    )
                                            attachments.add(attachment)
                                        }
                                    }
                                }
                                // A missing initialIndex defaults to 0, and a missing
                                // disableDownload defaults to false. getInt throws if initialIndex
                                // is present but not numeric.
                                if (actionDataObj.has(
                                        "initialIndex"
                                    )
                                ) {
                                    initialIndex =
                                        actionDataObj.getInt("initialIndex")
                                } else {
                                    initialIndex = 0
                                }
                                disableDownload =
                                    if (actionDataObj.has("disableDownload")) actionDataObj.getBoolean("disableDownload")
                                    else false
                                // Valid indexes run from 0 to size − 1. With three attachments, an
                                // initialIndex of 3 fails (3 >= 3) and shows the toast. The check
                                // only shows a toast; the event below is posted either way.
                                if (attachments.isEmpty() || initialIndex < 0 || initialIndex >= attachments.size) {
                                    Toast.makeText(
                                        cordovaInterface.context,
                                        cordovaInterface.context.getString(R.string.some_error_occurred),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                                // The tag lookup decides which viewer opens. While a fragment
                                // tagged "MicroAppsFragment" is present, the micro-app viewer gets
                                // the disableDownload flag; otherwise the plain viewer is opened,
                                // and that event carries no download flag.
                                if (cordovaInterface.activity.supportFragmentManager.findFragmentByTag(
                                        "MicroAppsFragment"
                                    ) != null
                                ) {
                                    BusProvider.getInstance().post(
                                        LaunchMicroAppAttachmentEvent(
                                            attachments,
                                            initialIndex,
                                            disableDownload
                                        )
                                    )
                                } else {
                                    BusProvider.getInstance()
                                        .post(LaunchAttachmentEvent(attachments, initialIndex))
                                }
                            }
                        }
                        "atMention".equals(actionType, ignoreCase = true) -> {
                            // Same contract as "profile": a missing userId throws into the catch,
                            // and an empty one shows the toast and still posts with "".
                            val userId = actionDataObj?.getString("userId")
                            if (TextUtils.isEmpty(userId)) {
                                Toast.makeText(
                                    cordovaInterface.context,
                                    cordovaInterface.context.getString(R.string.some_error_occurred),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            BusProvider.getInstance().post(
                                LaunchAtMentionEvent(userId ?: "")
                            )
                        }
                        "search".equals(actionType, ignoreCase = true) -> {
                            // A missing "text" throws into the catch. An empty text shows the
                            // toast and still launches search with "".
                            val text = actionDataObj?.getString("text")
                            if (TextUtils.isEmpty(text)) {
                                Toast.makeText(
                                    cordovaInterface.context,
                                    cordovaInterface.context.getString(R.string.some_error_occurred),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            BusProvider.getInstance().post(
                                LaunchSearchEvent(text ?: "")
                            )
                        }
                        "feedInfo".equals(actionType, ignoreCase = true) -> {
                            // Unlike the other sub-types, these values come from the outer object
                            // and not from actionData, yet actionData must still exist because it
                            // was fetched above. Either key missing throws into the catch.
                            val actionSubType = actionData?.getString("actionSubType")
                            val postId = actionData?.getString("postId")
                            if (TextUtils.isEmpty(postId) || TextUtils.isEmpty(actionSubType)) {
                                Toast.makeText(
                                    cordovaInterface.context,
                                    cordovaInterface.context.getString(R.string.some_error_occurred),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            BusProvider.getInstance().post(
                                LaunchFeedInfoEvent(
                                    postId ?: "",
                                    actionSubType ?: ""
                                )
                            )
                        }
                        "download".equals(actionType, ignoreCase = true) -> {
                            // Both keys are required: getString throws into the catch when either
                            // is missing.
                            val url = actionDataObj?.getString("url")
                            val name = actionDataObj?.getString("name")
                            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
                                Toast.makeText(
                                    cordovaInterface.context,
                                    cordovaInterface.context.getString(R.string.some_error_occurred),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            // Wraps the single download in a one-item list so it can be shown in
                            // the attachment viewer at index 0 before any download starts.
                            val attachments = ArrayList<Attachment>()
                            val attachment = Attachment()
                            attachment.attachmentUrl = url ?: ""
                            attachment.attachmentType = "file"
                            attachment.fileName = name ?: ""
                            // Only the last path segment of the name is used; it is URL-encoded
                            // and its extension looked up. For example, "docs/Report Q1.pdf"
                            // becomes "Report+Q1.pdf", which gives application/pdf. An unknown
                            // extension gives null.
                            val mimeType =
                                URLConnection.guessContentTypeFromName(
                                    URLEncoder.encode(
                                        File(name!!).name,
                                        "UTF-8"
                                    )
                                )
                            attachment.mimeType = mimeType
                            attachments.add(attachment)
                            BusProvider.getInstance().post(
                                LaunchAttachmentEvent(
                                    attachments,
                                    0
                                )
                            )
                            // The file is saved only when downloads are enabled, storage
                            // permission is granted and a network is connected. Otherwise the
                            // viewer opens without a download and with no message about why. On
                            // API 29 and above, the task that receives the MIME type is used.
                            if (SpotHomeUtilsMemoryCache.getInstance().isDownloadEnabled) {
                                if (PermissionUtils.getInstance()
                                        .isStoragePermissionGranted(cordovaInterface.context) && NetworkUtils.getInstance()
                                        .isNetworkConnected
                                ) {
                                    Toast.makeText(
                                        cordovaInterface.context,
                                        cordovaInterface.context
                                            .getString(R.string.downloading_file_name, name),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    if (BuildUtils.getInstance().is29AndAbove()) {
                                        DownloadFileTaskNewAPi(
                                            cordovaInterface.context, url,
                                            mimeType,
                                            name,
                                            null
                                        ).execute()
                                    } else {
                                        DownloadFileTask(
                                            cordovaInterface.context, url,
                                            name,
                                            null
                                        ).execute()
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Toast.makeText(
                        cordovaInterface.context,
                        cordovaInterface.context.getString(R.string.some_error_occurred),
                        Toast.LENGTH_SHORT
                    ).show()
                    SCLogsManager.getSCLogger().logError(e)
                }
            }
            // A message to open another micro app is left to the receiveMessageFromWebView branch below
            action.equals(ACTION_RECEIVE_MESSAGE_FROM_WEB_VIEW, ignoreCase = true) &&
                !TYPE_OPEN_OTHER_MICRO_APP.equals(data?.optJSONObject(0)?.optString("type"), ignoreCase = true) -> {
                // This branch also takes messages whose first element is not an object, because
                // then the type reads as null and the guard above is true. Such messages are
                // dropped here and never reach the later receiveMessageFromWebView branch.
                val postCreateObj = data?.optJSONObject(0)
                val eventType = postCreateObj?.optString("type")

                if (!TextUtils.isEmpty(eventType)) {
                    // Only these two message types have an effect; any other non-empty type is
                    // ignored, and none of them reply.
                    if (WEB_POST_CREATED.equals(eventType, ignoreCase = true)) {
                        BusProvider.getInstance().post(
                            ContentCreationEvent()
                        )
                    } else if (CONTENT_CREATION_APP_CLOSED.equals(
                            eventType,
                            ignoreCase = true
                        )
                    ) {
                        BusProvider.getInstance().post(
                            TabHideEvent(false)
                        )
                    }
                }
            }
            action.equals("postSponsorFeed", ignoreCase = true) -> {
                try {

                    // Writes the shared garrivikServiceListener, which executeRequest and
                    // getAppInfo also overwrite, so only the most recent of these three calls can
                    // be answered. On success, a response that is not JSON object text is only
                    // logged, no reply goes out, and the field stays set.
                    garrivikServiceListener = object : GarrivikServiceListener {
                        override fun success(response: String?) {
                            try {
                                val jsonObject = JSONObject(response.toString())
                                sendResult(
                                    PluginResult(
                                        PluginResult.Status.OK,
                                        jsonObject
                                    ),
                                    callbackId
                                )
                                garrivikServiceListener = null
                            } catch (e: Exception) {
                                SCLogsManager.getSCLogger().logError(e)
                            }

                        }

                        override fun failure(response: String?) {
                            sendResult(
                                PluginResult(
                                    PluginResult.Status.ERROR,
                                    response
                                ),
                                callbackId
                            )
                            garrivikServiceListener = null
                        }
                    }


                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logError(e)
                }
            }

            action.equals("executeRequest", ignoreCase = true) -> {
                try {
                    // Expects {"path":..., "data":{...}}. A null array, a non-object first
                    // element, or a missing "path" or "data" throws and is answered with ERROR in
                    // the outer catch.
                    val requestObject = data?.get(0) as JSONObject

                    val path = requestObject.getString("path")
                    val jsonObject = requestObject.getJSONObject("data")
                    // Stamps the current spot, user and web app ids under both the underscore and
                    // the plain key names. JSONObject.put with a null value removes the key, so an
                    // unknown user id leaves both user keys out. A failure here is only logged,
                    // and the request still goes out.
                    try {
                        jsonObject.put("_channel", SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
                        jsonObject.put("channelId", SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
                        val currentUserId = UserRepository.instance.currentUserId
                        jsonObject.put("_user", currentUserId)
                        jsonObject.put("userId", currentUserId)
                        jsonObject.put("_app", PreferenceManager.getWebAppId())
                        jsonObject.put("appId", PreferenceManager.getWebAppId())
                    } catch (e: Exception) {
                        SCLogsManager.getSCLogger().logError(e)
                    }
                    // Assigned before the request is handed to GarrivikContentManager, which
                    // receives this object directly. A response that is not JSON object text is
                    // logged as a warning, with no reply and without clearing the field.
                    garrivikServiceListener = object : GarrivikServiceListener {
                        override fun success(response: String?) {
                            try {
                                val jsonObject = JSONObject(response.toString())
                                sendResult(
                                    PluginResult(
                                        PluginResult.Status.OK,
                                        jsonObject
                                    ),
                                    callbackId
                                )
                                garrivikServiceListener = null
                            } catch (e: Exception) {
                                SCLogsManager.getSCLogger().logWarn(e)
                            }

                        }

                        override fun failure(response: String?) {
                            sendResult(
                                PluginResult(
                                    PluginResult.Status.ERROR,
                                    response
                                ),
                                callbackId
                            )
                            garrivikServiceListener = null
                        }
                    }

                    GarrivikContentManager.getInstance().getRequestResponse(
                        garrivikServiceListener, jsonObject, path)


                } catch (e: Exception) {
                    sendResult(
                        PluginResult(
                            PluginResult.Status.ERROR,
                            e.message
                        ),
                        callbackId
                    )
                    SCLogsManager.getSCLogger().logWarn(e)
                }
            }
            action.equals("getCurrentContext", ignoreCase = true) -> {
                try {
                    // The reply is a single object with the user and spot ids and names. Any value
                    // that is null is dropped by put instead of being sent as null.
                    val userId = UserRepository.instance.currentUserId
                    val userName = UserRepository.instance.getCurrentUserName()
                    val spotId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
                    val spotName = SpotHomeUtilsMemoryCache.getInstance().currentSpotName

                    val jsonObject = JSONObject()

                    jsonObject.put("userId", userId)
                    jsonObject.put("userName", userName)
                    jsonObject.put("spotId", spotId)
                    jsonObject.put("spotName", spotName)
                    jsonObject.put("spotName", spotName)
                    val currentLoc =  PreferenceManager.getSavedLocation()
                    // lat and lng are present only when a location has been saved, so the web side
                    // must handle their absence. An exception anywhere in this branch is only
                    // logged, and the callback gets no reply.
                    if (null != currentLoc) {
                        jsonObject.put("lat", currentLoc.latitude)
                        jsonObject.put("lng", currentLoc.longitude)
                    }


                    sendResult(
                        PluginResult(
                            PluginResult.Status.OK,
                            jsonObject
                        ),
                        callbackId
                    )

                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logError(e)
                }
            }
            action.equals("getValues", ignoreCase = true) -> {
                try {
                    val jsonObject = JSONObject()

                    // data is a list of key names, for example ["UserId","Foo"], which gives
                    // {"UserId":"..."}. Names not listed below are skipped without error. The when
                    // compares case-sensitively, so "userid" matches nothing. A null data array
                    // gives length 0 and an empty object.
                    val length = data?.length() ?: 0
                    var key: String?

                    for (i in 0 until length) {
                        key = data?.getString(i)

                        when (key) {
                            "SpotId" -> {
                                jsonObject.put("SpotId", SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
                            }
                            "SpotName" -> {
                                jsonObject.put("SpotName", SpotHomeUtilsMemoryCache.getInstance().currentSpotName)
                            }
                            "UserId" -> {
                                jsonObject.put("UserId", UserRepository.instance.currentUserId)
                            }
                            "VanityUrl" -> {
                                jsonObject.put("VanityUrl", PreferenceManager.getTalkVanityUrl())
                            }
                            "XSRFTokenValue" -> {
                                jsonObject.put("XSRFTokenValue",  PreferenceManager.getXSRFToken())
                            }
                            "UserName" -> {
                                jsonObject.put("UserName", UserRepository.instance.getCurrentUserName())
                            }
                            "EmbedlyKey" -> {
                                jsonObject.put("embedlyKey", "5C42EC8184667D167391203C804C5F8D7A5952E7FB1B32FFEFC9C0F53F06FCC003ED0B573C4F3D3BC3882CA9C3A2665E")
                            }
                            "XSRFTokenName" -> {
                                jsonObject.put("XSRFTokenName",  PreferenceManager.getXSRFTokenName())
                            }
                        }
                    }


                    // Always replies OK, even when no requested key matched, so an empty object
                    // means "nothing known", not an error.
                    sendResult(
                        PluginResult(
                            PluginResult.Status.OK,
                            jsonObject
                        ),
                        callbackId
                    )

                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logError(e)
                }
            }
            action.equals("closeApplication", ignoreCase = true) -> {
                try {
                    // In embedded mode the argument is ignored and the close becomes a back
                    // navigation.
                    if(BaseApplication.configDetails.isEmbeddedMode) {
                        BusProvider.getInstance().post(InsideNavBackEvent())
                    } else {
                        // Only a real JSON true hides the tabs; the type check stops the string
                        // "true" from counting. For example, [true] hides them, while [], [null],
                        // [false] and ["true"] all make the tabs visible again. The visibility is
                        // saved to preferences before the event is posted.
                        if (null != data && data.length() > 0 && !data.isNull(0) &&
                            data[0] is Boolean && data.getBoolean(0)) {
                            PreferenceManager.setTabVisibilty(false)
                            BusProvider.getInstance().post(
                                TabHideEvent(true)
                            )
                        } else {
                            PreferenceManager.setTabVisibilty(true)
                            BusProvider.getInstance().post(
                                TabHideEvent(false)
                            )
                        }
                    }
                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logError(e)
                }
            }
            action.equals("getAppInfo", ignoreCase = true) -> {
                // getString(0) throws for an empty array, and nothing here catches it. A null
                // appId is stored as a JSON null property.
                val appId = if (data != null) data.getString(0) else null
                val lookUpId = JsonObject()
                lookUpId.addProperty("appId", appId)

                val requestObject = JsonObject()
                requestObject.addProperty("appId", appId)

                // Expects the response to be a JSON array whose first element holds the app
                // record. The nine fields are copied in order, and the first missing one throws,
                // so the remaining ones are skipped while OK is still sent. For example, a record
                // without "tags" replies with only _id, modifiedAt, url, icon and image.
                garrivikServiceListener = object : GarrivikServiceListener {
                    override fun success(response: String?) {
                        try {
                            val mainObject =
                                JSONArray(response).getJSONObject(0)
                            val jsonObject = JSONObject()

                            try {
                                jsonObject.put(ID, mainObject.getString(ID))
                                jsonObject.put(MODIFIED_AT, mainObject.getString(MODIFIED_AT))
                                jsonObject.put(URL, mainObject.getString(URL))
                                jsonObject.put(ICON, mainObject.getString(ICON))
                                jsonObject.put(IMAGE, mainObject.getString(IMAGE))
                                jsonObject.put(TAGS, mainObject.getJSONArray(TAGS))
                                jsonObject.put(OWNER, mainObject.getString(OWNER))
                                jsonObject.put(DESCRIPTION, mainObject.getString(DESCRIPTION))
                                jsonObject.put(NAME, mainObject.getString(NAME))
                            } catch (e: Exception) {
                                SCLogsManager.getSCLogger().logError(e)
                            }
                            sendResult(
                                PluginResult(
                                    PluginResult.Status.OK,
                                    jsonObject
                                ),
                                callbackId
                            )
                            garrivikServiceListener = null
                        } catch (e: Exception) {
                            SCLogsManager.getSCLogger().logError(e)
                        }

                    }

                    override fun failure(response: String?) {
                        sendResult(
                            PluginResult(
                                PluginResult.Status.ERROR,
                                response
                            ),
                            callbackId
                        )
                        garrivikServiceListener = null
                    }
                }


                // The listener is not passed in; the response reaches it only through the shared
                // garrivikServiceListener field, so a later postSponsorFeed or executeRequest that
                // replaces it also takes over this reply.
                AppService.getInstance().getAppInfo(lookUpId)

            }
            action == "refreshUserSession" -> {
                // Runs on Cordova's background thread pool, so the refresh does not block the
                // thread that posted the bus event. No reply is sent.
                cordovaInterface
                    .threadPool
                    .execute {
                        AppService.getInstance().fetchWebAppListRefreshUserSession()
                    }
            }
            action.equals("receiveMessageFromWebView", ignoreCase = true) -> {
                // Only OPEN_OTHER_MICRO_APP messages reach this branch. A payload with "name" but
                // no "url" throws JSONException from getString, which is logged, and no event is
                // posted.
                if (null != data && data.length() > 0 &&
                    data[0] is JSONObject) {
                    try {
                        val jsonObject = data[0] as JSONObject
                        if (jsonObject.has("type") &&
                            jsonObject.getString("type")
                                .equals(TYPE_OPEN_OTHER_MICRO_APP, ignoreCase = true) &&
                            jsonObject.has("data")) {
                            val payload = jsonObject.getJSONObject("data")
                            if (payload.has("name")) {
                                val url = payload.getString("url")
                                val name = payload.getString("name")
                                BusProvider.getInstance().post(OpenOtherMicroAppEvent(name, url))
                            }
                        }
                    } catch (e: JSONException) {
                        SCLogsManager.getSCLogger().logError(e)
                    }
                }
            }
            action == "logWebAppError" -> {
                if (null != data && data.length() > 0 &&
                    data[0] is JSONObject) {

                    val errorJson = data[0] as JSONObject
                    // Both keys must be present, or the report is dropped. getString turns
                    // non-string values into text, and no reply is sent either way.
                    if (errorJson.has("tag") && errorJson.has("error")) {
                        val tag = errorJson.getString("tag")
                        val error = errorJson.getString("error")
                        SCLogsManager.getSCLogger().logError(tag, error)
                    }
                }
            }

            action.equals("launchAlerts", ignoreCase = true) -> {
                BusProvider.getInstance().post(AlertFromMicroappsEvent())
            }

            ObjectHelper.isSame(action, "getFile") -> {
                try {
                    // Expects {"type":..., "source":...}; both are required by getString. Any
                    // failure before the event is posted is only logged, with no reply.
                    val jsonObject = data?.get(0) as JSONObject
                    val type = jsonObject.getString("type")
                    val source = jsonObject.getString("source")

                    // Uses its own field instead of garrivikServiceListener, so a pending file
                    // pick is not displaced by executeRequest or getAppInfo.
                    getFileListener = object : GarrivikServiceListener {
                        override fun success(response: String?) {
                            SCLogsManager.getSCLogger().logDebug("success")
                            try {
                                val jsonObject = JSONObject()

                                // The text "cancelled" is reported with OK and
                                // {"result":"cancelled"}. Any other response must be JSON object
                                // text, sent as {"result":"success","attachment":{...}}. If
                                // parsing fails, only a warning is logged and the web side gets
                                // nothing.
                                if (ObjectHelper.isSame("cancelled", response)) {
                                    jsonObject.put("result", "cancelled")
                                } else {
                                    jsonObject.put("result", "success")
                                    jsonObject.put("attachment", JSONObject(response.toString()))
                                }

                                sendResult(
                                    PluginResult(
                                        PluginResult.Status.OK,
                                        jsonObject
                                    ),
                                    callbackId
                                )
                            } catch (e: Exception) {
                                SCLogsManager.getSCLogger().logWarn(e)
                            }

                            // Cleared outside the try, so the field is reset even when building
                            // the reply throws.
                            getFileListener = null
                        }

                        override fun failure(response: String?) {
                            SCLogsManager.getSCLogger().logDebug("failure")
                            try {
                                val jsonObject = JSONObject()
                                jsonObject.put("result", "failure")
                                jsonObject.put("response", response)

                                sendResult(
                                    PluginResult(
                                        PluginResult.Status.ERROR,
                                        jsonObject
                                    ),
                                    callbackId
                                )
                            } catch (e: Exception) {
                                SCLogsManager.getSCLogger().logWarn(e)
                            }

                            getFileListener = null
                        }

                    }

                    BusProvider.getInstance()
                        .post(GetFileEvent(type, source))

                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logWarn(e)
                }
            }

            ObjectHelper.isSame(action, "watermarkText") -> {
                try {
                    // Every option is read with opt*, so absent keys become "" or false and only a
                    // missing or non-object first argument fails.
                    val jsonObject = data?.get(0) as JSONObject
                    val type = jsonObject.optString("type")
                    val source = jsonObject.optString("source")
                    val multiSelection = jsonObject.optBoolean("multipleSelection")
                    val compress = jsonObject.optBoolean("compress")
                    val text = jsonObject.optString("text")

                    SCLogsManager.getSCLogger().logInfo("Water mark text is called")
                    getWaterTextListener = object : GarrivikEmbossTextListener {
                        override fun success(galleryAsset: GalleryAsset?) {
                            SCLogsManager.getSCLogger().logInfo("Water mark text success is called")
                            try {
                                val jsonObject = JSONObject()
                                // A null asset means the user cancelled, reported with ERROR
                                // status and {"result":"cancelled"}; getFile reports cancellation
                                // with OK, so the two calls differ here.
                                if (null == galleryAsset) {
                                    jsonObject.put("result", "cancelled")

                                    sendResult(
                                        PluginResult(
                                            PluginResult.Status.ERROR,
                                            jsonObject
                                        ),
                                        callbackId
                                    )

                                    SCLogsManager.getSCLogger().logInfo("Water mark text error response", jsonObject)
                                } else {
                                    jsonObject.put("result", "success")

                                    var filePath = galleryAsset.url
                                    SCLogsManager.getSCLogger().logInfo("Emboss Text", text)
                                    // With non-empty text, the image is redrawn with the text and
                                    // the path of the new file replaces the original. Otherwise
                                    // the original file is encoded unchanged. Either way, the
                                    // chosen file is read into Base64 and returned together with
                                    // its path.
                                    if (ObjectHelper.isNotEmpty(text)) {
                                        filePath = FileUtils.instance
                                            .drawMultilineTextToBitmap(galleryAsset, text)
                                    }

                                    val encodedFileStr = FileUtils.instance
                                        .encodeFileToBase64Binary(filePath)

                                    jsonObject.put("filePath", filePath)
                                    jsonObject.put("imageData", encodedFileStr)

                                    SCLogsManager.getSCLogger().logInfo("New File Path", filePath)

                                    sendResult(
                                        PluginResult(
                                            PluginResult.Status.OK,
                                            jsonObject
                                        ),
                                        callbackId
                                    )
                                }

                            } catch (e: Exception) {
                                SCLogsManager.getSCLogger().logWarn(e)
                            }

                            // Cleared outside the try, so even a failed encode leaves no stale
                            // listener.
                            getWaterTextListener = null
                        }

                        override fun failure(response: String?) {
                            SCLogsManager.getSCLogger().logInfo("Water mark text failure is called")
                            try {
                                val jsonObject = JSONObject()
                                jsonObject.put("result", "failure")
                                jsonObject.put("message", response)

                                sendResult(
                                    PluginResult(
                                        PluginResult.Status.ERROR,
                                        jsonObject
                                    ),
                                    callbackId
                                )
                            } catch (e: Exception) {
                                SCLogsManager.getSCLogger().logWarn(e)
                            }

                            getWaterTextListener = null
                        }

                    }

                    BusProvider.getInstance().post(
                        GetWaterTextEvent(
                            type,
                            source,
                            multiSelection, compress, text
                        )
                    )
                } catch (e: Exception) {
                    // Drops the listener if the event could not be posted, so no later call can be
                    // answered through it.
                    getWaterTextListener = null
                    SCLogsManager.getSCLogger().logError(e)

                }
            }

            ObjectHelper.isSame(action, "openSettings") -> {
                try {
                    val jsonObject = data?.get(0) as JSONObject
                    // Missing "permission" becomes "", and the event is still posted with it.
                    val permission = jsonObject.optString("permission")

                    openSettingsListener = object : GarrivikServiceListener {
                        // The response text is ignored; the web side only learns success or
                        // failure.
                        override fun success(response: String?) {
                            SCLogsManager.getSCLogger().logDebug("success")
                            try {
                                val jsonObject = JSONObject()
                                jsonObject.put("result", "success")

                                sendResult(
                                    PluginResult(
                                        PluginResult.Status.OK,
                                        jsonObject
                                    ),
                                    callbackId
                                )
                            } catch (e: Exception) {
                                SCLogsManager.getSCLogger().logWarn(e)
                            }

                            openSettingsListener = null
                        }

                        override fun failure(response: String?) {
                            SCLogsManager.getSCLogger().logDebug("failure")
                            try {
                                val jsonObject = JSONObject()
                                jsonObject.put("result", "failure")

                                sendResult(
                                    PluginResult(
                                        PluginResult.Status.ERROR,
                                        jsonObject
                                    ),
                                    callbackId
                                )
                            } catch (e: Exception) {
                                SCLogsManager.getSCLogger().logWarn(e)
                            }

                            openSettingsListener = null
                        }

                    }

                    BusProvider.getInstance()
                        .post(OpenSettingsEvent(permission))

                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logWarn(e)
                }
            }
        }
    }


    /**
     * Callback pair for requests that end in a single text response. Three companion fields use
     * this type.
     */
    interface GarrivikServiceListener {
        fun success(response: String?)
        fun failure(response: String?)
    }

    /**
     * A null asset in success is treated as cancellation, while failure carries an error text.
     */
    interface GarrivikEmbossTextListener {
        fun success(galleryAsset: GalleryAsset?)
        fun failure(response: String?)
    }

    /**
     * Has no failure method, so errors from the socket request path reach the web side only
     * through the catch in emitSocketRequest.
     */
    interface WorkFlowServiceListener {
        fun onMessage(response: String?)
    }

    /**
     * Same shape as QrCodeScanningListener, kept as a separate type so each scanner has its own
     * field.
     */
    interface WebScanningListener {
        fun onSuccess(data: String?)
        fun onFailure(data: String?)
    }

    interface QrCodeScanningListener {
        fun onSuccess(data: String?)
        fun onFailure(data: String?)
    }

    interface MapsListener {
        fun success(data: String?)
        fun failure(data: String?)
    }

    /**
     * Fields here are static, so they are shared by every instance and set from the branches
     * above, while other components call the listeners later. A field holds at most one pending
     * call, and a newer request replaces the older one.
     */
    companion object {

        /**
         * Kept only in memory: after a process restart it starts empty, so clearCacheKeyData
         * blanks only keys saved through setCache since then.
         */
        private var cacheKeys: HashSet<String>? = null
        /**
         * The first receiveMessageFromWebView branch uses this constant, while the later branch
         * uses the same text as a literal; both must change together.
         */
        private const val ACTION_RECEIVE_MESSAGE_FROM_WEB_VIEW = "receiveMessageFromWebView"
        private const val WEB_POST_CREATED = "WEB_POST_CREATED"
        private const val CONTENT_CREATION_APP_CLOSED = "CONTENT_CREATION_APP_CLOSED"

        /**
         * Shared by postSponsorFeed, executeRequest and getAppInfo, and each of them replaces it.
         */
        var garrivikServiceListener: GarrivikServiceListener? = null
        var getFileListener: GarrivikServiceListener? = null
        /**
         * Set once by emitSocketRequest and never reset here, so the first instance's listener
         * stays in use.
         */
        var workFlowServiceListener: WorkFlowServiceListener? = null
        var webScanningListener: WebScanningListener? = null
        var qrCodeScanningListener: QrCodeScanningListener? = null
        var mapsListener: MapsListener? = null
        var getWaterTextListener: GarrivikEmbossTextListener? = null
        var openSettingsListener: GarrivikServiceListener? = null


        /**
         * Overwrites each tracked key with "" instead of removing it, which getCache cannot tell
         * apart from a missing key. The set is not emptied, so later calls blank the same keys
         * again, and with no setCache since process start it does nothing.
         */
        fun clearCacheKeyData () {
            val cacheSet = SCHelperDelegate.cacheKeys
            if (cacheSet != null) {
                for (key in cacheSet) {
                    PreferenceManager.saveString(key, "")
                }
            }
        }

        /**
         * Key names read from the app record in the getAppInfo response and written unchanged into
         * the reply object.
         */
        private const val ID = "_id"
        private const val URL = "url"
        private const val MODIFIED_AT = "modifiedAt"
        private const val ICON = "icon"
        private const val IMAGE = "image"
        private const val TAGS = "tags"
        private const val OWNER = "owner"
        private const val DESCRIPTION = "description"
        private const val NAME = "name"

        /**
         * Marks the one receiveMessageFromWebView type that skips the first branch and is handled
         * by the later one.
         */
        private const val TYPE_OPEN_OTHER_MICRO_APP = "OPEN_OTHER_MICRO_APP"
    }
}
