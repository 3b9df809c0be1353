package com.garrivik.auth

import android.content.Context
import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.keiferstone.nonet.NoNet
import com.garrivik.common.menu.TalkMenuItemsManager
import com.garrivik.core.extensions.isTrue
import com.garrivik.core.extensions.optInt
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.core.network.rest.RestApiManager
import com.garrivik.milestone.core.network.socket.SocketConnectionManager
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.DeleteTalkTokenFromOneAppDb
import com.garrivik.milestone.events.FloatingActionButtonPressed
import com.garrivik.milestone.events.InsideNavBackEvent
import com.garrivik.milestone.events.InsideNavCompleteEvent
import com.garrivik.milestone.events.ReAuthenticateTalkEvent
import com.garrivik.milestone.events.ReAuthenticationFailedEvent
import com.garrivik.milestone.events.SaveTalkTokenToOneAppDb
import com.garrivik.milestone.events.SendSecondaryAuthSuccess
import com.garrivik.milestone.events.SendUnreadChatCountToOneApp
import com.garrivik.milestone.events.SendUnreadFeedCountToOneApp
import com.garrivik.milestone.events.ShowHideFooterView
import com.garrivik.milestone.events.ShowHideToolbarView
import com.garrivik.milestone.events.ShowTryAgainLaterViewEvent
import com.garrivik.milestone.events.ShowUnsavedDataDialog
import com.garrivik.milestone.events.ShowUnsavedDataDialogResponse
import com.garrivik.milestone.events.ToggleFloatingActionButton
import com.garrivik.milestone.events.ToolbarSubtitlePressed
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCDeviceUtil
import com.garrivik.milestone.utils.StringUtils
import com.squareup.otto.Subscribe
import com.evmemex.mobile.common.actions.AppAction
import com.evmemex.mobile.common.actions.AppAction.*
import com.evmemex.mobile.common.actions.AppMessage
import com.evmemex.mobile.common.actions.IEventListenerPublisher
import com.evmemex.mobile.common.actions.IEventPublisher
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.beans.PropertyChangeEvent
import java.util.Locale
import java.util.Random

class TalkAppHandler(val context: Context) : IEventListenerPublisher {

    // The shell creates this handler before the module's other classes, so the context the
    // module's singletons read through AppHolder is set here, ahead of the fields below.
    init {
        AppHolder.setContext(context)
    }

    var publisher: IEventPublisher? = null
    private var requestId = 0
    private var spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache? = null
    private var userRepository: UserRepository? = null
    private var localeManager: LocaleManager? = null
    private var cookieManager: CookieManager? = null
    private var stringUtils: StringUtils? = StringUtils.getInstance()
    private var talkAuthManager: TalkAuthManager? = TalkAuthManager.getInstance(context)
    private var socketConnectionManager: SocketConnectionManager? = null
    var senderId: String? = null
    /**
     * Used both to request the active products and to route the response in onUserDataReceived.
     */
    val KEY_COMMON_ACTIVE_PRODUCTS = "common.activeProducts"
    var logger: SCLogsManager = SCLogsManager.getSCLogger()
    var talkMenuItemsManager: TalkMenuItemsManager = TalkMenuItemsManager.getInstance()
    //Variable that uses to check whether to handle insideNav event or not for this submodule
    var shouldHandleEvent = false
    var accessTokenTalk: String = ""
    //variable that uses to check whether it is a reAuthentication flow or not
    var isReAuthenticationInProgress: Boolean = false

    companion object {
        private const val ATTR_URL = "url"
        private const val ATTR_MENU = "menu"
        private const val ATTR_ID = "id"
        private const val ATTR_TYPE = "type"
        private const val ATTR_LABEL = "label"
        private const val ATTR_SUPPORTS_UNSAVED_DATA = "supportsUnsavedData"
        private const val ATTR_DIRECTION = "direction"
        private const val ATTR_UNSAVED_DATA_VALUE = "unsavedData"
        private const val NATIVE = "NATIVE"
        private const val DIRECTION_FORWARD = "forward"
        private const val DIRECTION_BACK = "back"

        private const val LOG_TAG = "UkgOneApp"
        private const val TALK_AUTH_TOKEN_KEY = "talk.auth.tokens"
        private const val PRO_AUTH_TOKEN_KEY = "pro.auth.tokens"
        private const val DIMENSIONS_AUTH_TOKEN_KEY = "dimensions.auth.tokens"
        private const val LOGGED_IN_AT_TIME_KEY = "loggedInTime"

        const val SENDER_NAME = "talk-handler"
        private const val UKG_APP_SENDER_ID = "UKGAppSenderID"
        private const val UKG_APP_EVENT = "UKGAppEvent"

        private const val TALK_PACKAGE_PREFIX_GARRIVIK = "com.garrivik"
        private const val TALK_PACKAGE_PREFIX_IMAGE_PICKER = "com.nguyenhoanglam"
    }

    constructor(context: Context,
                spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
                userRepository: UserRepository,
                localeManager: LocaleManager,
                cookieManager: CookieManager,
                stringUtils: StringUtils,
                talkAuthManager: TalkAuthManager,
                socketConnectionManager: SocketConnectionManager) : this(context) {
        this.spotHomeUtilsMemoryCache = spotHomeUtilsMemoryCache
        this.userRepository = userRepository
        this.localeManager = localeManager
        this.cookieManager = cookieManager
        this.stringUtils = stringUtils
        this.talkAuthManager = talkAuthManager
        this.socketConnectionManager = socketConnectionManager
    }

    /**
     * Registers on the Otto bus. The secondary constructor delegates to the primary one, so each
     * instance registers once. The primary constructor leaves several dependencies null, and
     * methods fall back to their getInstance() singletons.
     */
    init {
        BusProvider.getInstance().register(this)
    }

    override fun setEventPublisher(publisher: IEventPublisher) {
        this.publisher = publisher
    }

    fun getUserData(key: String) {
        logger.logInfo(LOG_TAG, "Getting the UserData using the Eventbus with the key : $key")
        val dataObj = JsonObject()
        dataObj.addProperty("key", key)
        // requestId is post-incremented, so each message gets the next id, starting at 0.
        publisher?.publish(AppMessage(SENDER_NAME, senderId, requestId++, AppAction.GET_USER_DATA, dataObj.toString()))
    }

    fun getVanityUrl() {
        logger.logInfo(LOG_TAG, "Getting the current tenant using the EventBus")
        publisher?.publish(AppMessage(SENDER_NAME, senderId, requestId++, AppAction.GET_CURRENT_TENANT, null))
    }

    private fun subscribeForEvents(requestID: Int, vararg messages: String) {
        val dataObj = JSONObject()
        val messagesArray = JSONArray()
        for (action: String in messages) {
            messagesArray.put(action)
        }
        dataObj.put("messages", messagesArray)
        val message = AppMessage(SENDER_NAME, senderId, requestID, SUBSCRIBE, dataObj.toString())
        publisher?.publish(message)
    }

    override fun propertyChange(evt: PropertyChangeEvent?) {
        evt?.run {
            val eventPropertyName = propertyName
            val eventPropertyValue: String = newValue.toString()
            if (UKG_APP_EVENT == eventPropertyName) {
                try {
                    // The auth and response actions are tested before the home-screen check, so
                    // they are handled even before a spot is loaded. Every other action is dropped
                    // while currentSpotInfo is empty.
                    val appMessage = AppMessage.fromJSON(eventPropertyValue)
                    //Fetch secondary token details once primary auth is successful
                    if (appMessage.isAction(PRIMARY_AUTH_DONE)) {
                        // A fresh primary auth clears the timeout set by onReAuthenticationFailed,
                        // so reAuthenticateTalk is accepted again.
                        talkAuthManager?.setSessionTimedOut(false)
                        val authDoneObject = JSONObject(appMessage.data)
                        authDoneObject.optJSONArray("products")?.let {
                            // Matches "talk" anywhere in the array's JSON text, not only as a
                            // whole element.
                            if (it.toString().contains("talk")) {
                                authDoneObject.optJSONObject("tokens")?.let { tokensObj ->
                                    var parent = true
                                    val proToken = tokensObj.optJSONObject("pro")
                                    // The pro token takes precedence. parent records which shape
                                    // the decoded token has: pro wraps accessToken in an object
                                    // with a value field, while dimensions keeps it as a plain
                                    // string. onParentTokenReceived reads the same two shapes.
                                    var token = if (ObjectHelper.isNotEmpty(proToken)) {
                                        proToken?.optString("accessToken") ?: ""
                                    } else {
                                        ""
                                    }
                                    //Fall back to the dimensions token when no pro token is present
                                    if (ObjectHelper.isEmpty(token)) {
                                        token = tokensObj.optJSONObject("dimensions")?.optString("accessToken")
                                                ?: ""
                                        parent = false
                                    }
                                    // If the chosen token does not decode to a JSON object, the
                                    // JSONException is caught below and accessTokenTalk keeps its
                                    // previous value.
                                    val jsonObject = JSONObject(StringUtils.getInstance().decodeBase64(token))
                                    if (parent) {
                                        if (ObjectHelper.isNotEmpty(jsonObject.optJSONObject("accessToken"))) {
                                            accessTokenTalk = jsonObject.optJSONObject("accessToken")?.optString("value") ?: ""
                                        }
                                    } else {
                                        accessTokenTalk = jsonObject.optString("accessToken")
                                    }
                                    // The tenant lookup only starts once a parent access token was
                                    // found. onCurrentTenantResponse needs that token to start the
                                    // socket and read the stored Talk token.
                                    if (ObjectHelper.isNotEmpty(accessTokenTalk)) {
                                        getVanityUrl()
                                    }
                                }
                            }
                        }
                    }
                    //Fetch the active products once the auth flow is done
                    else if (appMessage.isAction(AUTH_FLOW_DONE)) {
                        getUserData(KEY_COMMON_ACTIVE_PRODUCTS)
                    }
                    //Handle the current tenant details
                    else if (appMessage.isAction(GET_CURRENT_TENANT_RESPONSE)) {
                        val data = appMessage.data
                        onCurrentTenantResponse(data)
                    }
                    //call appropriate method, when the user encrypted data is received from one app
                    else if (appMessage.isAction(GET_USER_DATA_RESPONSE)) {
                        val data = appMessage.data
                        onUserDataReceived(data)
                    }
                    // Proceed only if home screen is loaded
                    else if (ObjectHelper.isNotEmpty(SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo)) {
                        when {
                            // Publish the menu items when "Get Menu Items" event is received
                            appMessage.isAction(GET_MENU_ITEMS) -> {
                                logger.logInfo(LOG_TAG, "Received Menu Items Action")
                                publishMenuItems(appMessage)
                                //Refresh the unread counts
                                TalkAuthManager.getInstance(context).callUnreadCountApi()
                            }
                            // Post "Plus Button Pressed" when the floating action button is pressed
                            appMessage.isAction(FLOATING_ACTION_BUTTON_PRESSED) -> {
                                logger.logInfo(LOG_TAG, "Received Plus Button Action")
                                BusProvider.getInstance().post(FloatingActionButtonPressed())
                            }
                            // Handle the back navigation when this submodule handles the events
                            appMessage.isAction(NAVIGATE_BACK) -> {
                                logger.logInfo(LOG_TAG, "Received Navigation Back Action")
                                if (shouldHandleEvent) {
                                    handleBack()
                                }
                            }
                            // Find whether insideNav event should be handled or not on forward navigation
                            appMessage.isAction(NAVIGATE_FORWARD) -> onNavigateForward(appMessage)
                            //Find whether insideNav event should be handled or not for this submodule
                            appMessage.isAction(NAVIGATION_COMPLETE) -> onNavigationComplete(appMessage)
                            //Post "Show Unsaved Data Dialog" to HomeActivity
                            appMessage.isAction(IS_UNSAVED_DATA_PRESENT) -> if (shouldHandleEvent) BusProvider.getInstance().post(ShowUnsavedDataDialog())
                            //Handle the secondary TOOLBAR subtitle press.
                            appMessage.isAction(TOOLBAR_SUBTITLE_PRESSED) -> if (shouldHandleEvent) BusProvider.getInstance().post(ToolbarSubtitlePressed())
                            //SignOut the user from the Talk App
                            appMessage.isAction(SIGN_OUT) -> {
                                val signOutObj = JSONObject(appMessage.data)
                                // The product match is case-insensitive and runs on the array
                                // text, so "Talk" and "talk" both match.
                                val isTalkSignout = signOutObj.optJSONArray("products")?.let {
                                    it.toString().lowercase(Locale.getDefault()).contains("talk")
                                }
                                if (isTalkSignout.isTrue) {
                                    TalkAuthManager.getInstance(context).doTalkLogout()
                                    logger.logInfo(LOG_TAG, "Received Sign Out Action")
                                }
                            }
                        }
                    }
                } catch (exception: JSONException) {
                    logger.logError(LOG_TAG, "JSON exception on incoming message:$eventPropertyValue", exception)
                }
            } else if (UKG_APP_SENDER_ID == eventPropertyName) {
                // senderId must be stored before subscribing, because every outgoing message,
                // including the subscription, carries it.
                senderId = eventPropertyValue
                // AUTH_FLOW_DONE is not in this list. It is subscribed separately in
                // onActiveProductsReceived.
                val actionsToSubscribe = arrayOf(GET_MENU_ITEMS.toString(),
                        FLOATING_ACTION_BUTTON_PRESSED.toString(),
                        NAVIGATE_BACK.toString(),
                        NAVIGATE_FORWARD.toString(),
                        NAVIGATION_COMPLETE.toString(),
                        TOOLBAR_SUBTITLE_PRESSED.toString(),
                        IS_UNSAVED_DATA_PRESENT.toString(),
                        PRIMARY_AUTH_DONE.toString()
                )
                subscribeForEvents(requestId++, *actionsToSubscribe)
            }
        }
    }

    fun onCurrentTenantResponse(jsonData: String) {
        try {
            val attributes = JsonParseUtils.getJsonObject(jsonData).optJsonObject("value")
            val attributesString = attributes.optString("attributes")
            val productsArray = attributes.optJsonArray("products")
            val decodedAttributes = stringUtils?.decodeBase64(attributesString) ?: ""
            val parsedJsonObject = JsonParseUtils.getJsonObject(decodedAttributes)
            if (productsArray.toString().contains("talk")) {
                val vanityUrl = parsedJsonObject.optJsonObject("talk").optString("vanityUrl")
                // The vanity URL is saved before branching, so saveTalkHttpHeaders can set the
                // cookie on it in either flow.
                PreferenceManager.setTalkVanityUrl(vanityUrl)
                if (isReAuthenticationInProgress) {
                    when {
                        // During re-authentication the parent token is requested again. Pro is
                        // checked first, so a tenant with both products uses the pro token. Both
                        // checks are substring matches on the array text.
                        productsArray.toString().contains("pro") -> getUserData(PRO_AUTH_TOKEN_KEY)
                        productsArray.toString().contains("dimensions") -> getUserData(DIMENSIONS_AUTH_TOKEN_KEY)
                    }
                } else if (accessTokenTalk.isNotEmpty() && vanityUrl.isNotEmpty()) {
                    //Init socket connection
                    (socketConnectionManager ?: SocketConnectionManager.getInstance())?.initSocketConnection()
                    //Fetches the stored secondary token details
                    getUserData(TALK_AUTH_TOKEN_KEY)
                }
            }
        } catch (exception: Exception) {
            logger.logError(LOG_TAG, "Exception on onCurrentTenantResponse", exception)
        }
    }

    fun onUserDataReceived(data: String) {
        val dataResponseObject = JsonParseUtils.getJsonObject(data)
        val key = dataResponseObject.optString("key")
        logger.logInfo(LOG_TAG, "Token received with the key : $key")
        when (key) {
            TALK_AUTH_TOKEN_KEY -> onTalkTokenReceived(data)
            // Pro and dimensions tokens share one handler, which tells them apart by key.
            DIMENSIONS_AUTH_TOKEN_KEY, PRO_AUTH_TOKEN_KEY -> onParentTokenReceived(data)
            KEY_COMMON_ACTIVE_PRODUCTS -> onActiveProductsReceived(data)
        }
    }

    fun onActiveProductsReceived(data: String) {
        val resultObject = JsonParseUtils.getJsonObject(data)
        // Active products arrive Base64-encoded. isExactWordMatch on the lowercased text decides
        // whether talk is present.
        val activeProductsInBase64Decoded = stringUtils?.decodeBase64(resultObject.optString("value")) ?: ""
        // If stringUtils is null, the comparison yields false and nothing is subscribed.
        val isTalkProductNotPresent = stringUtils?.isExactWordMatch(activeProductsInBase64Decoded.lowercase(Locale.getDefault()), "talk") == false
        if (isTalkProductNotPresent) {
            //When talk is not present, subscribe for the auth done events
            val actionsToSubscribe = arrayOf(PRIMARY_AUTH_DONE.toString(), AUTH_FLOW_DONE.toString())
            subscribeForEvents(requestId++, *actionsToSubscribe)
        }
    }

    fun onTalkTokenReceived(data: String) {
        val dataObject = JsonParseUtils.getJsonObject(data)
        val key = dataObject.optString("key")
        val value = dataObject.optString("value")
        try {
            if (key == TALK_AUTH_TOKEN_KEY) {
                //No Talk token is stored
                if (value.isEmpty()) {
                    logger.logInfo(LOG_TAG, "It is a Fresh User login or a different User has logged In. Clearing the " +
                            "Talk App Token & fetching a new token using Parent access token")
                    PreferenceManager.saveAppToken(null)
                    //Fetch new token using parent access token
                    talkAuthManager?.callSecurityTokens(accessTokenTalk)
                } else {//Not empty
                    val decodedJSON = stringUtils?.decodeBase64(value)
                    val talkObject = JsonParseUtils.getJsonObject(decodedJSON ?: "")
                    val token = talkObject.optString("accessToken")
                    // loggedInTime is the millisecond string written by saveTalkTokenToOneAppDb.
                    // If it is missing or not a number, toLong throws and the catch below logs it.
                    // Then neither a refresh nor a login is started.
                    val loggedInTime = talkObject.optString(LOGGED_IN_AT_TIME_KEY).toLong()
                    // An empty stored accessToken does nothing: no app token is saved and no new
                    // token is requested.
                    if (token.isNotEmpty()) {
                        //Token is stored in db
                        val expiryTime = getTokenExpiryTime(token)
                        val currentTime = System.currentTimeMillis()
                        // Converts milliseconds to whole minutes, truncated. 150000 ms elapsed
                        // gives 2.
                        val elapsedTime = (currentTime - loggedInTime) / (60 * 1000)
                        // expires_in is treated as minutes, so 1440 is one day. A long-lived token
                        // is renewed once less than a day of it remains. With expires_in 10080
                        // (seven days), a token stored 8640 minutes ago or more is refreshed.
                        if (expiryTime > 1440) {
                            if (elapsedTime >= (expiryTime - 1440)) {
                                logger.logInfo(LOG_TAG, "Talk Token has expired or nearing expiry. Clearing the " +
                                        "Talk App Token & fetching a new token using Parent access token")
                                PreferenceManager.saveAppToken(null)
                                //Fetch new token using parent access token
                                talkAuthManager?.callSecurityTokens(accessTokenTalk)
                            } else {
                                PreferenceManager.saveAppToken(token)
                                logger.logInfo(LOG_TAG, "Talk Token is valid. Calling Fetch Groupe user by token")
                                //Call loginwithtoken to fetch groupe user
                                talkAuthManager?.customLogin(accessTokenTalk)
                            }
                        } else {
                            logger.logInfo(LOG_TAG, "Talk Token expiry time is less than 1 day")
                            // A short-lived token is renewed after 90% of its lifetime, so
                            // expires_in 60 refreshes from 54 minutes on. When getTokenExpiryTime
                            // returns 0 the threshold is 0, and the token is refreshed unless the
                            // device clock is behind loggedInTime.
                            if (elapsedTime >= (expiryTime * 0.9).toInt()) {
                                logger.logInfo(LOG_TAG, "Talk Token has expired or nearing expiry. Clearing the " +
                                        "Talk App Token & fetching a new token using Parent access token")
                                PreferenceManager.saveAppToken(null)
                                //Fetch new token using parent access token
                                talkAuthManager?.callSecurityTokens(accessTokenTalk)
                            } else {
                                PreferenceManager.saveAppToken(token)
                                logger.logInfo(LOG_TAG, "Talk Token is valid. Calling Fetch Groupe user by token")
                                //Call loginwithtoken to fetch groupe user
                                talkAuthManager?.customLogin(accessTokenTalk)
                            }
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            logger.logError(LOG_TAG, "Exception on onTalkTokenReceived", exception)
        }
    }

    fun onParentTokenReceived(data: String) {
        val dataObject = JsonParseUtils.getJsonObject(data)
        val key = dataObject.optString("key")
        val value = dataObject.optString("value")
        // Decoding and parsing happen outside the try, so an exception thrown here is not caught
        // by the handler below.
        val decodedJSON = stringUtils?.decodeBase64(value)
        val productDetailsObject = JsonParseUtils.getJsonObject(decodedJSON ?: "")
        try {
            if (key == PRO_AUTH_TOKEN_KEY || key == DIMENSIONS_AUTH_TOKEN_KEY) {
                val token = if (key == PRO_AUTH_TOKEN_KEY) {
                    val proObj = productDetailsObject.optJsonObject("accessToken")
                    proObj.optString("value")
                } else {
                    productDetailsObject.optString("accessToken")
                }
                // accessTokenTalk is replaced so later customLogin and callSecurityTokens calls
                // use the re-fetched parent token.
                accessTokenTalk = token
                talkAuthManager?.callSecurityTokens(token)
            }
        } catch (exception: Exception) {
            logger.logError(LOG_TAG, "Exception on onParentTokenReceived", exception)
        }
    }

    fun handleBack() {
        //Get back the activity reference for checking what the current/top fragment on which the user is currently on
        BaseApplication.getCurrentActivityReference()?.let {
            it.get()?.let { activity ->
                (activity as? FragmentActivity)?.run {
                    val fragment = FragmentUtils.getInstance().getCurrentFragment(this)
                    if (fragment is HandleBackPress) fragment.handleBack()
                    //In case if the top fragment does not implement HANDLE BACK PRESS interface, it is mandatory to pass insideNavBack event
                    else BusProvider.getInstance().post(InsideNavBackEvent())
                } ?: run {//In case if the activity is not of fragment activity
                    BusProvider.getInstance().post(InsideNavBackEvent())
                }
            }
        }
    }

    fun publishMenuItems(requestMessage: AppMessage) {
        // An empty string is published when no menu response is available.
        val menuItemsDataString: String = talkMenuItemsManager.getMenuResponse(context)?.toJsonString() ?: ""
        // Sent as a response to the request. The badge-count updates below instead send
        // GET_MENU_ITEMS_RESPONSE unsolicited with a new request id.
        val getMenuMessage = AppMessage.response(requestMessage, SENDER_NAME, senderId,
                GET_MENU_ITEMS_RESPONSE, menuItemsDataString)
        logger.logInfo(LOG_TAG, "MenuItems publish Message = " + getMenuMessage.toJsonString())
        publisher?.publish(getMenuMessage)
    }

    @Subscribe
    fun sendUnreadChatCountToOneApp(event: SendUnreadChatCountToOneApp) {
        val menuItemsDataString: String = talkMenuItemsManager.getUnreadChatCountMenu(context, event.unreadChatCount)?.toJsonString()
                ?: ""
        val getUnreadChatCountMenu = AppMessage(SENDER_NAME, senderId, requestId++, GET_MENU_ITEMS_RESPONSE, menuItemsDataString)
        logger.logInfo(LOG_TAG, "Chat MenuItems badge count publish Message = " + getUnreadChatCountMenu.toJsonString())
        publisher?.publish(getUnreadChatCountMenu)
    }

    @Subscribe
    fun sendUnreadFeedCountToOneApp(event: SendUnreadFeedCountToOneApp) {
        val menuItemsDataString: String = talkMenuItemsManager.getUnreadFeedCountMenu(context, event.unreadChatCount)?.toJsonString()
                ?: ""
        val getUnreadFeedCountMenu = AppMessage(SENDER_NAME, senderId, requestId++, GET_MENU_ITEMS_RESPONSE, menuItemsDataString)
        logger.logInfo(LOG_TAG, "Feed MenuItems badge count publish Message = " + getUnreadFeedCountMenu.toJsonString())
        publisher?.publish(getUnreadFeedCountMenu)
    }

    @Subscribe
    fun showUnsavedDataDialogResponse(event: ShowUnsavedDataDialogResponse) {
        val hasUnSavedData = JSONObject()
        hasUnSavedData.put(ATTR_UNSAVED_DATA_VALUE, event.hasUnsavedData)
        val dialogResponse = AppMessage(SENDER_NAME, senderId, requestId++, IS_UNSAVED_DATA_PRESENT_RESPONSE, hasUnSavedData.toString())
        logger.logInfo(LOG_TAG, "Talk Show Unsaved Data Dialog = " + dialogResponse.toJsonString())
        publisher?.publish(dialogResponse)
    }

    @Subscribe
    fun sendSecondaryAuthSuccess(event: SendSecondaryAuthSuccess) {
        // During re-authentication, success is consumed here. The flag is cleared,
        // SECONDARY_AUTH_DONE is not published, and the HTTP params and headers are not saved
        // again.
        if (isReAuthenticationInProgress) {
            isReAuthenticationInProgress = false
            logger.logInfo("UkgOneApp", "Since it is reAuthentication flow & the login is success. Not sending the SECONDARY_AUTH_DONE event to OneApp")
            return
        }
        val messageObj = JSONObject()
        messageObj.put("product", "talk")
        messageObj.put("success", event.isSuccess)
        if (!event.isSuccess) {
            //adding error object with message
            val serverErrorMessage = AppMessage.error("https://errors.example/mobile/errors/talk-auth-failure",
                    "Unable to authenticate the Talk", event.errorMesssage)
            messageObj.put("error", serverErrorMessage)
        }
        val secondaryAuthSuccessMessage = AppMessage(SENDER_NAME, senderId, requestId++, AppAction.SECONDARY_AUTH_DONE, messageObj.toString())
        logger.logInfo(LOG_TAG, "Talk sendSecondaryAuthSuccessEvent= " + secondaryAuthSuccessMessage.toJsonString())
        publisher?.publish(secondaryAuthSuccessMessage)
        // On failure, the stored params, headers and Talk token are all deleted. The next
        // stored-token lookup then finds an empty value and requests a new token.
        if (event.isSuccess) {
            saveTalkHttpParams()
            saveTalkHttpHeaders()
        } else {
            deleteTalkHttpParams()
            deleteTalkHttpHeaders()
            deleteUserData(TALK_AUTH_TOKEN_KEY)
        }
    }

    /**
     * Publish an appMessage for Show/Hide Floating Action Button event, based on the received event
     *
     * @param event -> ToggleFloatingActionButton event
     */
    @Subscribe
    fun toggleFloatingActionButtonEventReceived(event: ToggleFloatingActionButton) {
        if (!shouldHandleEvent) return

        val toggleFabEvent: AppMessage = if (event.show) {
            // Toggle messages take a random request id instead of advancing requestId.
            AppMessage(SENDER_NAME, senderId, Random().nextInt(), SHOW_FLOATING_ACTION_BUTTON, null)
        } else {
            AppMessage(SENDER_NAME, senderId, Random().nextInt(), HIDE_FLOATING_ACTION_BUTTON, null)
        }

        publisher?.publish(toggleFabEvent)
    }

    /**
     * To publish complete event to One-App.
     */
    @Subscribe
    fun publishInsideNavCompleteEvent(insideNavCompleteEvent: InsideNavCompleteEvent) {
        val attributeObject = JSONObject()
        val id = (insideNavCompleteEvent.packageName) + "." + (insideNavCompleteEvent.simpleName)
        // The "talk." prefix makes the id check in shouldHandleEvent match when this menu comes
        // back in NAVIGATION_COMPLETE.
        attributeObject.put(ATTR_ID, "talk.$id")
        attributeObject.put(ATTR_LABEL, insideNavCompleteEvent.title)
        attributeObject.put(ATTR_TYPE, NATIVE)

        //Only the create pages support the unsaved data check.
        if (ObjectHelper.isSame(insideNavCompleteEvent.simpleName, "FeedCreateFragment") || (ObjectHelper.isSame(insideNavCompleteEvent.simpleName
                        , "GroupFeedCreateFragment"))) {
            attributeObject.put(ATTR_SUPPORTS_UNSAVED_DATA, true)
        }

        val dataObject = JSONObject()
        dataObject.put(ATTR_MENU, attributeObject)
        dataObject.put(ATTR_DIRECTION, DIRECTION_FORWARD)

        val message = AppMessage(SENDER_NAME, senderId, requestId++, NAVIGATION_COMPLETE, dataObject.toString())

        logger.logInfo(LOG_TAG, "Talk inside navigation publish complete event = " + message.toJsonString())

        publisher?.publish(message)
    }

    /**
     * To publish complete event (back) to One-App.
     */
    @Subscribe
    fun publishInsideNavBackEvent(insideNavBackEvent: InsideNavBackEvent) {
        BaseApplication.getCurrentActivityReference()?.let {
            it.get()?.let { activity ->
                (activity as? FragmentActivity)?.run {
                    supportFragmentManager?.run {
                        if (hasTargetMenu(insideNavBackEvent)) {
                            // popType defaults to 1, which is
                            // FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named entry is
                            // popped as well. Without a full target, only the top entry is popped,
                            // and only when one exists.
                            popBackStackImmediate(insideNavBackEvent.name, insideNavBackEvent.popType?.toInt() ?: 1)
                        } else if (backStackEntryCount > 0) {
                            popBackStack()
                        }
                    }
                }
            }
        }

        val dataObject = JSONObject()
        dataObject.put(ATTR_DIRECTION, DIRECTION_BACK)

        // The menu id is sent only with a full target; a plain back carries just the direction.
        // The id uses the same "talk." prefix as publishInsideNavCompleteEvent.
        if (hasTargetMenu(insideNavBackEvent)) {
            val attributeObject = JSONObject()
            val id = (insideNavBackEvent.packageName) + "." + (insideNavBackEvent.name)
            attributeObject.put(ATTR_ID, "talk.$id")
            attributeObject.put(ATTR_TYPE, NATIVE)

            dataObject.put(ATTR_MENU, attributeObject)
        }

        val message = AppMessage(SENDER_NAME, senderId, requestId++, NAVIGATION_COMPLETE, dataObject.toString())

        logger.logInfo(LOG_TAG, "Talk inside navigation publish complete(back) event = " + message.toJsonString())

        publisher?.publish(message)
    }

    /**
     * Checks if the Insidenav Back event has the other details.
     *
     * @return true If the InsideNav Back event has the other details.
     */
    private fun hasTargetMenu(insideNavBackEvent: InsideNavBackEvent): Boolean {
        // All three fields are required. A back event missing any of them is treated as a plain
        // one-step back.
        return (insideNavBackEvent.popType != null) && (!insideNavBackEvent.packageName.isNullOrEmpty()) && (!insideNavBackEvent.name.isNullOrEmpty())
    }

    /**
     * Publish an appMessage for Show/Hide Footer View event, based on the received event
     *
     * @param event -> ShowHideFooterView event
     */
    @Subscribe
    fun showHideFooterViewEventReceived(event: ShowHideFooterView) {
        if (!shouldHandleEvent) return

        val showHideFooterViewEvent: AppMessage = if (event.show) {
            AppMessage(SENDER_NAME, senderId, Random().nextInt(), SHOW_BOTTOM_NAV, null)
        } else {
            AppMessage(SENDER_NAME, senderId, Random().nextInt(), HIDE_BOTTOM_NAV, null)
        }

        logger.logInfo(LOG_TAG, "Talk ShowHide Footer event = " + showHideFooterViewEvent.action)

        publisher?.publish(showHideFooterViewEvent)
    }

    /**
     * Publish an appMessage for Show/Hide Toolbar View event, based on the received event
     *
     * @param event -> ShowHideToolbarView event
     */
    @Subscribe
    fun showHideToolbarViewEventReceived(event: ShowHideToolbarView) {
        if (!shouldHandleEvent) return

        val showHideToolbarEvent: AppMessage = if (event.show) {
            AppMessage(SENDER_NAME, senderId, Random().nextInt(), SHOW_TOOLBAR, null)
        } else {
            AppMessage(SENDER_NAME, senderId, Random().nextInt(), HIDE_TOOLBAR, null)
        }

        logger.logInfo(LOG_TAG, "TalkShowHideToolbarevent=" + showHideToolbarEvent.action)

        publisher?.publish(showHideToolbarEvent)
    }

    fun onNavigateForward(appMessage: AppMessage) {
        // Returns for null as well as blank data, because null?.isBlank() is null and null !=
        // false.
        if (appMessage.data?.isBlank() != false) return

        val dataJson = appMessage.getDataAsJSON()

        shouldHandleEvent(dataJson)
    }

    fun onNavigationComplete(appMessage: AppMessage) {
        if (appMessage.data?.isBlank() != false) return

        val dataObject = appMessage.getDataAsJSON()

        // Only back or forward directions that carry a menu update shouldHandleEvent. Any other
        // message leaves it unchanged.
        if (dataObject.has(ATTR_DIRECTION) && ((dataObject.getString(ATTR_DIRECTION) == DIRECTION_BACK) ||
                        (dataObject.getString(ATTR_DIRECTION) == DIRECTION_FORWARD)) && dataObject.has(ATTR_MENU)) {
            val menuJson = dataObject.getJSONObject(ATTR_MENU)

            shouldHandleEvent(menuJson)
        }
    }

    @Subscribe
    fun saveTalkTokenToOneAppDb(event: SaveTalkTokenToOneAppDb) {
        val dataObj = JsonObject()
        dataObj.addProperty("accessToken", event.talkToken)
        // The millisecond string is parsed with toLong in onTalkTokenReceived to compute elapsed
        // minutes.
        dataObj.addProperty(LOGGED_IN_AT_TIME_KEY, System.currentTimeMillis().toString())
        val finalObj = JsonObject()
        finalObj.addProperty("key", TALK_AUTH_TOKEN_KEY)
        // The value is Base64 of a JSON object with accessToken and loggedInTime, the shape
        // onTalkTokenReceived decodes.
        finalObj.addProperty("value", StringUtils.getInstance().encodeBase64(dataObj.toString()))
        val message = AppMessage(SENDER_NAME, senderId, requestId++, SET_USER_DATA, finalObj.toString())
        logger.logInfo(LOG_TAG, "Talk Save Talk token to OneApp db = " + message.action)
        publisher?.publish(message)

    }

    @Subscribe
    fun deleteTalkTokenFromOneAppDb(event: DeleteTalkTokenFromOneAppDb) {
        val dataObj = JsonObject()
        dataObj.addProperty("key", TALK_AUTH_TOKEN_KEY)
        val message = AppMessage(SENDER_NAME, senderId, requestId++, DELETE_USER_DATA, dataObj.toString())
        logger.logInfo(LOG_TAG, "Delete  Talk token from OneApp db = " + message.toJsonString())
        publisher?.publish(message)
        deleteTalkHttpParams()
        deleteTalkHttpHeaders()
        // Deleting the stored token also answers the sign-out with a success response.
        publishSignOutResponse()
    }

    @Subscribe
    fun reAuthenticateTalk(reAuthenticateTalkEvent: ReAuthenticateTalkEvent) {
        talkAuthManager?.let {
            // After a failed re-authentication, further requests are ignored until
            // PRIMARY_AUTH_DONE clears isSessionTimedOut.
            if (it.getIsSessionTimedOut()) {
                logger.logInfo(LOG_TAG, "Talk Session is already timeout. No need to reauthenticate")
                return
            }
        }

        // Only one re-authentication runs at a time. The flag is cleared in
        // sendSecondaryAuthSuccess.
        if (isReAuthenticationInProgress) {
            logger.logInfo(LOG_TAG, "Already reAuthentication is in progress. Returning from here")
            return
        }
        // Clearing accessTokenTalk and setting the flag before getVanityUrl makes
        // onCurrentTenantResponse take the re-authentication branch. That branch fetches the
        // parent token again instead of reading the stored Talk token.
        PreferenceManager.saveAppToken(null)
        logger.logInfo(LOG_TAG, "Starting the Talk reAuthentication process")
        accessTokenTalk = ""
        isReAuthenticationInProgress = true
        talkAuthManager?.setReAuthenticationInProgress(true)
        getVanityUrl()
    }

    @Subscribe
    fun onReAuthenticationFailed(reAuthenticationFailedEvent: ReAuthenticationFailedEvent) {
        // Network watching and the socket are stopped, and every stored Talk entry is removed,
        // before the error is reported.
        NoNet.destroy()
        (socketConnectionManager ?: SocketConnectionManager.getInstance())?.closeSocket()
        deleteTalkHttpParams()
        deleteTalkHttpHeaders()
        deleteUserData(TALK_AUTH_TOKEN_KEY)

        val dataObj = JsonObject()
        dataObj.addProperty("success", false)
        val errorObj = createErrorMessage("https://errors.example/mobile/errors/unauthenticated",
                "Unable to authenticate the Talk", "Talk session is timed out")
        dataObj.add("error", errorObj)
        val message = createAppMessage(ON_SUBMODULE_ERROR, dataObj)
        logger.logInfo(LOG_TAG, "Talk Sending  onSubModuleError error with the uri = unauthenticated " +
                message.toJsonString())

        publisher?.publish(message)
        // Set after the error is published, so reAuthenticateTalk rejects later attempts.
        talkAuthManager?.setSessionTimedOut(true)

        //Send show try again later view
        sendShowTryAgainLaterView(ShowTryAgainLaterViewEvent())
    }

    @Subscribe
    fun sendShowTryAgainLaterView(showTryAgainLaterViewEvent: ShowTryAgainLaterViewEvent) {
        if (!shouldHandleEvent) return

        val dataObj = JsonObject()
        dataObj.addProperty("success", false)
        val errorObj = createErrorMessage("https://errors.example/mobile/errors/talk-session-timeout",
                "Unable to authenticate the Talk", "Talk session is timed out. Show Try again later view")
        dataObj.add("error", errorObj)
        val message = createAppMessage(ON_SUBMODULE_ERROR, dataObj)
        logger.logInfo(LOG_TAG, "Talk Sending  onSubModuleError error with the uri = talk-session-timeout " + message.toJsonString())

        publisher?.publish(message)
    }

    fun publishSignOutResponse() {
        val signOutObj = JsonObject()
        signOutObj.addProperty("success", true)
        val message = AppMessage(SENDER_NAME, senderId, requestId++, SIGN_OUT_RESPONSE, signOutObj.toString())
        logger.logInfo(LOG_TAG, "Publish SignOut Response from Talk = " + message.toJsonString())
        publisher?.publish(message)
    }

    private fun shouldHandleEvent(dataJson: JSONObject) {
        // url takes precedence over id. With neither key present, shouldHandleEvent keeps its
        // previous value.
        if (dataJson.has(ATTR_URL)) {
            val url = dataJson.getString(ATTR_URL)

            //Talk screens belong to the garrivik or the image picker packages.
            shouldHandleEvent = url.contains(TALK_PACKAGE_PREFIX_GARRIVIK) || url.contains(TALK_PACKAGE_PREFIX_IMAGE_PICKER)
        } else if (dataJson.has(ATTR_ID)) {
            val id = dataJson.getString(ATTR_ID)

            shouldHandleEvent = id.contains("talk")
        }
    }

    fun saveTalkHttpHeaders() {
        val headerObj = JsonObject()
        headerObj.addProperty("User-Agent", SCDeviceUtil.getUserAgentString())
        headerObj.addProperty("accept-language", (localeManager
                ?: LocaleManager.getInstance()).language)
        headerObj.addProperty("Cookie", RestApiManager.getCsrfCookie())
        // Both the header name and its value come from preferences. The same CSRF cookie is sent
        // as a header and set on the vanity URL in the WebView cookie store.
        headerObj.addProperty(PreferenceManager.getXsrfID(),
                PreferenceManager.getXSRFToken())
        (cookieManager ?: CookieManager.getInstance()).setCookie(PreferenceManager.getTalkVanityUrl(),
                RestApiManager.getCsrfCookie())

        val finalObj = JsonObject()
        finalObj.addProperty("key", "talk.httpRequest.headers")
        finalObj.addProperty("value", StringUtils.getInstance().encodeBase64(headerObj.toString()))
        val message = AppMessage(SENDER_NAME, senderId, requestId++, SET_USER_DATA, finalObj.toString())
        logger.logInfo(LOG_TAG, "Talk Save HTTP Headers to OneApp db = " + message.action)
        publisher?.publish(message)
    }

    fun deleteTalkHttpHeaders() {
        val dataObj = JsonObject()
        dataObj.addProperty("key", "talk.httpRequest.headers")
        val message = AppMessage(SENDER_NAME, senderId, requestId++, DELETE_USER_DATA, dataObj.toString())
        logger.logInfo(LOG_TAG, "Talk Delete HTTP Headers from OneApp db = " + message.toJsonString())
        publisher?.publish(message)
    }

    fun saveTalkHttpParams() {
        val dataObj = JsonObject()
        dataObj.addProperty("token", PreferenceManager.getAppToken())
        dataObj.addProperty("_channel", (spotHomeUtilsMemoryCache
                ?: SpotHomeUtilsMemoryCache.getInstance()).currentSpotId)
        dataObj.addProperty("_user", (userRepository
                ?: UserRepository.instance).currentUserId)
        val finalObj = JsonObject()
        finalObj.addProperty("key", "talk.httpRequest.params")
        finalObj.addProperty("value", StringUtils.getInstance().encodeBase64(dataObj.toString()))
        val message = AppMessage(SENDER_NAME, senderId, requestId++, SET_USER_DATA, finalObj.toString())
        logger.logInfo(LOG_TAG, "Talk Save HTTP Params to OneApp db = " + message.action)
        publisher?.publish(message)
    }

    fun deleteTalkHttpParams() {
        val dataObj = JsonObject()
        dataObj.addProperty("key", "talk.httpRequest.params")
        val message = AppMessage(SENDER_NAME, senderId, requestId++, DELETE_USER_DATA, dataObj.toString())
        logger.logInfo(LOG_TAG, "Talk Delete HTTP Params from OneApp db = " + message.toJsonString())
        publisher?.publish(message)
    }

    fun deleteUserData(key: String) {
        val dataObj = JsonObject()
        dataObj.addProperty("key", key)
        val message = AppMessage(SENDER_NAME, senderId, requestId++, DELETE_USER_DATA, dataObj.toString())
        logger.logInfo(LOG_TAG, "Talk Delete User's $key from OneApp db = " + message.toJsonString())
        publisher?.publish(message)
    }

    /**
     * Returns 0 for an empty token, for a token without a payload part, or on any parsing
     * exception.
     */
    fun getTokenExpiryTime(jwt: String): Int {
        if (jwt.isEmpty()) return 0
        try {
            //Splitting the jsonWebToken using "." as the separator, because Base64 encoded JSON Web Token is in the format - header.payload.signature
            val parts = jwt.split(".")
            if (parts.size > 1) {
                // parts[1] is the payload. Its extra.expires_in is treated as minutes by
                // onTalkTokenReceived.
                val payloadDecoded = stringUtils?.decodeBase64(parts[1]) ?: ""
                val expireInMinutes = JsonParseUtils.getJsonObject(payloadDecoded).optJsonObject("extra")
                        .optInt("expires_in")
                return expireInMinutes
            }
        } catch (ignored: Exception) {
        }
        return 0

    }

    private fun createAppMessage(appAction: AppAction, dataObject: JsonObject): AppMessage {
        return AppMessage(SENDER_NAME, senderId, requestId++, appAction, dataObject.toString())
    }

    private fun createErrorMessage(type: String, title: String, detail: String): JsonObject {
        val errorObj = JsonObject()
        errorObj.addProperty("type", type)
        errorObj.addProperty("title", title)
        errorObj.addProperty("detail", detail)
        return errorObj
    }

}
