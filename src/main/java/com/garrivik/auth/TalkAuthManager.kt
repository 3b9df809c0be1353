package com.garrivik.auth

import android.content.Context
import com.garrivik.milestone.core.apps.AppService
import com.garrivik.milestone.core.chat.ChatService
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.feed.group.FeedGroupService
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.SpotRepository
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ChannelJoinEvent
import com.garrivik.milestone.events.ChannelLeaveEvent
import com.garrivik.milestone.events.DeleteTalkTokenFromOneAppDb
import com.garrivik.milestone.events.FetchChannelErrorEvent
import com.garrivik.milestone.events.GetWebAppListEvent
import com.garrivik.milestone.events.OnCustomLoginFailure
import com.garrivik.milestone.events.OnCustomLoginForbiddenError
import com.garrivik.milestone.events.OnCustomLoginSuccess
import com.garrivik.milestone.events.OnUserByTokenEvent
import com.garrivik.milestone.events.OnUserLogoutEvent
import com.garrivik.milestone.events.ReAuthenticationFailedEvent
import com.garrivik.milestone.events.SaveTalkTokenToOneAppDb
import com.garrivik.milestone.events.SecurityTokenFailure
import com.garrivik.milestone.events.SecurityTokenSuccess
import com.garrivik.milestone.events.SendSecondaryAuthSuccess
import com.garrivik.milestone.events.SpotDetailLoaded
import com.garrivik.milestone.events.UnauthorizedAccess
import com.garrivik.milestone.events.UserAlertUnreadCountEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ClearInfoUtil
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.squareup.otto.Subscribe
import java.lang.ref.WeakReference

/**
 * Session manager class
 */
class TalkAuthManager private constructor(context: Context) {
    //Weak reference
    private var context: WeakReference<Context>

    //Access token
    private var accessToken: String? = null

    //Session timed out
    private var isSessionTimedOut = false

    //Re authentication in progress
    private var isReAuthenticationInProgress = false

    //Is user logged in
    private var isUserLoggedIn = false

    //Is fresh login
    private var isFreshLogin = false

    init {
        // A weak reference keeps this long-lived singleton from holding the passed Context alive.
        this.context = WeakReference(context)
        // Each instance subscribes on creation. clearInstance unregisters it so a dropped instance
        // stops handling events.
        registerEventBus()
    }

    /**
     * This will reg the event bus class
     */
    fun registerEventBus() {
        try {
            // Registration errors are logged, not thrown, so construction always completes.
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * This will dereg the event bus class
     */
    fun unRegisterEventBus() {
        try {
            // Errors, such as unregistering an instance that was never registered, are only
            // logged, so clearInstance still drops the instance.
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Set/Reset session timeout
     */
    fun setSessionTimedOut(isSessionTimedOut: Boolean) {
        this.isSessionTimedOut = isSessionTimedOut
    }

    /**
     * Get is session timedout
     */
    fun getIsSessionTimedOut(): Boolean {
        return isSessionTimedOut
    }

    /**
     * Set re authentication in progress
     */
    fun setReAuthenticationInProgress(isReAuthenticationInProgress: Boolean) {
        this.isReAuthenticationInProgress = isReAuthenticationInProgress
    }

    /**
     * Call security tokens
     */
    fun callSecurityTokens(authToken: String) {
        //Set is fresh login
        isFreshLogin = true

        //Set the access token
        accessToken = authToken
        // Both tokens must be present. If either is empty, both are fetched and the login resumes
        // in onSecurityToken.
        val csrfToken = PreferenceManager.getCSRFToken()
        val xsrfToken = PreferenceManager.getXSRFToken()
        if (ObjectHelper.isEmpty(csrfToken) || ObjectHelper.isEmpty(xsrfToken)) {
            //Get security tokens first
            UserService.getInstance().getSecurityTokens()
        } else {
            //Now make the custom login
            if (ObjectHelper.isNotEmpty(accessToken)) {
                // The token stored above is reused by onSecurityToken if the security tokens must
                // be fetched first.
                customLogin(accessToken!!)
            }
        }
    }

    /**
     * This will get security token
     */
    @Subscribe
    fun onSecurityToken(event: SecurityTokenSuccess) {
        //Now make the custom login
        if (ObjectHelper.isNotEmpty(accessToken)) {
            // Depends on accessToken set by callSecurityTokens. If it was never set, no login
            // starts.
            customLogin(accessToken!!)
        }
    }

    /**
     * On security token failure
     */
    @Subscribe
    fun onSecurityTokenFailure(event: SecurityTokenFailure) {
        sendTalkAuthFailAndClearData("unable to fetch security token")
    }

    /**
     * Use custom login
     */
    fun customLogin(accessToken: String) {
        //Get app token
        val appToken = PreferenceManager.getAppToken()
        // A saved app token skips the custom login and fetches the user directly.
        // onCustomLoginSuccess saves the token for later calls.
        if (!appToken.isNullOrEmpty()) {
            UserService.getInstance().fetchGroupeUserByToken(appToken)
        } else {
            SpotApiService.getInstance().customLogin(accessToken)
        }
    }

    /**
     * Custom login success
     */
    @Subscribe
    fun onCustomLoginSuccess(event: OnCustomLoginSuccess) {
        //Store the new last spot
        SpotRepository.getInstance().storeLastSpotId(event.channelId)

        //Store user's new app token
        PreferenceManager.saveAppToken(event.token)

        //Get token details and user data
        UserService.getInstance().fetchGroupeUserByToken(event.token)
    }

    /**
     * On custom login failure
     */
    @Subscribe
    fun onCustomLoginFailure(event: OnCustomLoginFailure) {
        //Check is re auth in progress
        if (isReAuthenticationInProgress) {
            // The flag is cleared before posting, so one re-auth attempt reports failure only
            // once.
            isReAuthenticationInProgress = false

            //Re auth failed
            BusProvider.getInstance().post(ReAuthenticationFailedEvent())
        }

        //Send error for this failure code
        if (event.code == 15038) {
            // Only this code clears data and reports failure. Other codes just end any
            // re-authentication.
            sendTalkAuthFailAndClearData(event.message)
        }
    }

    /**
     * Get user by token
     */
    @Subscribe
    fun onUserByTokenEven(event: OnUserByTokenEvent) {
        //Update user data
        UserRepository.instance.updateUser()

        //Get spot info
        SpotApiService.getInstance().getSpotInfoById(SpotRepository.getInstance().getLastSpotId())
    }

    /**
     * On unauthorized access received
     */
    @Subscribe
    fun onUnauthorizedAccess(event: UnauthorizedAccess) {
        // Like every caller of sendTalkAuthFailAndClearData, this does nothing once isUserLoggedIn
        // is true.
        sendTalkAuthFailAndClearData(event.msg)
    }

    /**
     * On custom login for forbidden error
     */
    @Subscribe
    fun onCustomLoginForbiddenError(event: OnCustomLoginForbiddenError) {
        //Check if re auth in progress
        if (isReAuthenticationInProgress) {
            // Same reset-then-report order as onCustomLoginFailure, but this error always goes on
            // to the failure path.
            isReAuthenticationInProgress = false

            //Re auth failed
            BusProvider.getInstance().post(ReAuthenticationFailedEvent())
        }

        //On forbidden error
        sendTalkAuthFailAndClearData("Received onForbidden error")
    }

    /**
     * This will get call on fetch channel error events
     */
    @Subscribe
    fun onFetchChannelErrorEvent(event: FetchChannelErrorEvent) {
        sendTalkAuthFailAndClearData(event.error)
    }

    /**
     * Handle spot detail events
     */
    @Subscribe
    fun onSpotDetailLoaded(event: SpotDetailLoaded) {
        //Save the current spot info
        SpotHomeUtilsMemoryCache.getInstance().saveCurrentSpotInfo(event.spot)

        //Join spot call
        SpotApiService.getInstance().joinSpot(event.spot.id)

        //Get web app list
        AppService.getInstance().fetchWebAppList()

        //Save talk token to oneapp
        if (isFreshLogin) {
            // isFreshLogin is set only by callSecurityTokens. Clearing it here posts the token to
            // the one-app db once per login.
            isFreshLogin = false

            //Save the talktoken to one app db
            BusProvider.getInstance().post(SaveTalkTokenToOneAppDb(PreferenceManager.getAppToken()))
        }

        //Set user logged in success
        isUserLoggedIn = true

        //After successfull join post success to oneapp
        isReAuthenticationInProgress = false
        // Success is posted after the join and web-app requests are issued.
        // isReAuthenticationInProgress is cleared first.
        BusProvider.getInstance().post(SendSecondaryAuthSuccess(true, null))
    }

    /**
     * This will get fired on web app list received
     *
     * @param webAppListEvent
     */
    @Subscribe
    fun onWebAppListEvent(webAppListEvent: GetWebAppListEvent) {
        //Save web app list to db
        WebAppRepository.getInstance().getApps(webAppListEvent)
    }

    /**
     * Logout the user
     */
    fun doTalkLogout() {
        //This will clear the current space subscription info
        if (ObjectHelper.isNotEmpty(SpotHomeUtilsMemoryCache.getInstance().currentSpotId)) {
            // In this branch doUserLogout is not called here; onChannelLeaveEvent calls it when a
            // ChannelLeaveEvent arrives.
            SpotApiService.getInstance().leaveSpot(SpotHomeUtilsMemoryCache.getInstance().currentSpotId, true)
        } else {
            //Perform user log out
            UserService.getInstance().doUserLogout()
        }
    }

    /**
     * This will get the unread count for current space
     */
    fun callUnreadCountApi() {
        //Fetch unread chat count
        ChatService.getInstance().fetchUnreadChatCount(SpotHomeUtilsMemoryCache.getInstance().currentSpotId)

        //Fetch unread feed group count
        FeedGroupService.getInstance().fetchUnreadFeedGroupCount(SpotHomeUtilsMemoryCache.getInstance().currentSpotId)

        FeedApiService.getInstance()

        //Fetch joined feed groups
        FeedGroupService.getInstance().fetchFeedGroupJoinedData(0, null, "JOINED_FEED_GROUPS")

        //Fetch unread alert event count for the current space
        val currentSpotId: String? = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
        SpotApiService.getInstance().getUnreadAlertCount(currentSpotId)
    }

    /**
     * This will get call on unread alert count received
     */
    @Subscribe
    fun onUserAlertUnreadCountEvent(unreadCountEvent: UserAlertUnreadCountEvent) {
        //Save the alert event count information to the memory cache
        val count = if (unreadCountEvent.unreadCount >= 0) {
            // Negative counts are clamped. For example, -1 gives 0 and 5 stays 5.
            unreadCountEvent.unreadCount
        } else {
            0
        }
        SpotHomeUtilsMemoryCache.getInstance().unreadUpdateCount = count
    }

    /**
     * Channel joined or area joined event
     */
    @Subscribe
    fun onChannelJoin(channelJoinEvent: ChannelJoinEvent) {
    }

    /**
     * This will get called from space activity on leave space press
     */
    @Subscribe
    fun onChannelLeaveEvent(onChannelLeaveEvent: ChannelLeaveEvent) {
        //Perform user log out
        UserService.getInstance().doUserLogout()
    }

    /**
     * This will delete all data from local
     */
    @Subscribe
    fun onUserLogoutEvent(onUserLogoutEvent: OnUserLogoutEvent) {
        //Clear data from background
        GarriVikBackgroundThread.runHeavyWeightTask { ClearInfoUtil.clearData() }

        //Delete the talk token from one app db also
        BusProvider.getInstance().post(DeleteTalkTokenFromOneAppDb())
    }

    /**
     * This will send failure message to one-app and clear all data
     */
    private fun sendTalkAuthFailAndClearData(error: String?) {
        // isUserLoggedIn is never set back to false in this class. After the first spot load,
        // failures no longer clear data or post a failure; only a new instance resets this.
        if (!isUserLoggedIn) {
            isFreshLogin = false

            //Clear custom login
            PreferenceManager.clearCustomLogin()

            //Clear the session data
            GarriVikBackgroundThread.runHeavyWeightTask { ClearInfoUtil.clearData() }

            //Send callback to one app
            BusProvider.getInstance().post(SendSecondaryAuthSuccess(false, error))
        }
    }

    //Session manager static singleton instance
    companion object {
        /**
         * Session manager instance
         */
        private var mInstance: TalkAuthManager? = null

        /**
         * Get instance
         */
        fun getInstance(context: Context): TalkAuthManager {
            // Only the first caller's context is kept. Later context arguments are ignored until
            // clearInstance.
            if (mInstance == null) {
                mInstance = TalkAuthManager(context)
            }
            return mInstance!!
        }

        /**
         * Clear the session instance
         */
        fun clearInstance() {
            mInstance?.unRegisterEventBus()
            // The next getInstance builds a fresh instance with every flag false and accessToken
            // null.
            mInstance = null
        }
    }
}
