package com.garrivik.milestone.home

import android.content.Context

import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.garrivik.core.extensions.isFalse
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.core.spot.SpotRepository
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.spot.models.SpotAdminDetail
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.events.ChannelJoinEvent
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotPreferences
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper

import kotlin.jvm.JvmStatic

//  Place to contain all utilities of the class which are needs to perform some actions
class SpotHomeUtilsMemoryCache : RetainClass {
    /**
     ::  The spot current Fetched data
     */
    private var spotInfo: Spot? = null

    /** @get: Preferred Spot Preferences**/
    var userSpotPreferences: SpotPreferences? = null
        private set

    /** Device Android Token **/
    @get:ExcludeGenerated
    var androidToken: String? = null
        private set

    /**
     *  To manage Spot Tab Icons
     */
    var tabIconsCount = 0
        private set
    var isShowUserActionView = false

    var spotAdminDetail: SpotAdminDetail? = null

    /**
     * @Get unread Update Item Count
     */
    @Volatile
    var unreadUpdateCount = 0

    /**
     * @Get unread Group Tab Item Count
     */
    @Volatile
    var unreadGroupTabCount = 0

    fun saveCurrentSpotInfo(spotInfo: Spot?) {
        this.spotInfo = spotInfo
        spotInfo?.let { unreadUpdateCount = it.unreadAlertsCount }
        when (spotInfo?.user?.userSpotPreferences != null) {
            true -> saveUserSpotPreferences(spotInfo?.user?.userSpotPreferences)
            false -> userSpotPreferences = null
        }
        spotInfo?.let { spotRepository.storeLastSpotId(it.id) }
        //  Store last active Spot Theme to apply all theme specifications
        when (spotInfo?.preferences?.spotTheme != null) {
            true -> getAppTheme(context).setCurrentSpotTheme(spotInfo?.preferences?.spotTheme)
            false -> getAppTheme(context).setCurrentSpotTheme(null)
        }
    }

    val currentSpotInfo: Spot?
        get() {
            //  Coz - It saves last spot fetched with every actions and screen transformation
            if (spotInfo == null) {
                // Fetching Last Spot Id
                val lastSpotId = spotRepository.getLastSpotId()
                if (lastSpotId.isNotEmpty()) {
                    spotInfo = spotRepository.getSpotById(lastSpotId)
                    saveCurrentSpotInfo(spotInfo)
                }
            }
            return spotInfo
        }

    fun shouldDisplayMobileNumber(): Boolean = currentSpotInfo?.preferences?.displayMobileNumber
            ?: true

    fun shouldDisplayEmail(): Boolean = currentSpotInfo?.preferences?.displayEmail ?: true
    fun getSortingOrder(): String = currentSpotInfo?.preferences?.postSortingOrder
            ?: "UPDATED"

    fun isActionEnabled(): Boolean = currentSpotInfo?.preferences?.actionsEnabled ?: false

    // Utilities:::

    val currentSpotId: String?
        get() {
            val spotInfo: Spot? = currentSpotInfo
            return spotInfo?.id
        }
    val currentSpotName: String?
        get() {
            val spotInfo: Spot? = currentSpotInfo
            return spotInfo?.name
        }
    val userId: String?
        get() {
            val userInfo: UserCreate? = userRepository.userInfo
            return userInfo?.id
        }


    //  Function to Store Number of tabs to perform the bottom navigation
    //  operations
    fun saveTabIconsCount(tabSize: Int) {
        tabIconsCount = tabSize
    }

    // To check if the current Spot Id matches with the user action Spot response
    fun shouldHandleSpotJoinResponse(event: ChannelJoinEvent): Boolean {
        var result = true
        if (event.spot.user == null) {
            result = false
        } else {
            val userId = userId
            if (!ObjectHelper.isSame(event.spot.id, currentSpotId) || !ObjectHelper.isSame(userId, event.spot.user?.id)) {
                result = false
            }
        }
        return result
    }

    //  :: Set and save firebase token
    @ExcludeGenerated
    fun setAndroidToken() {
        val firebaseApps = FirebaseApp.getApps(context)
        if (firebaseApps.isNotEmpty()) {
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    logsManager.logError("getInstanceId failed", task.exception)
                } else {
                    androidToken = task.result?.token
                    Logger.d("firebase token received")
                }
            }
        }
    }

    //  :: Property changes user changes
    @Throws(InterruptedException::class)
    fun hasUserSpotPreferencesChanged(channelId: String?, currentSpotUserPreferences: SpotPreferences?, currentSpotPreferences: SpotPreferences?): Boolean {
        val userPreferencesDb = spotRepository.getUserPreferencesInfo(channelId)
        var hasChanged = false // Default not changed
        if (userPreferencesDb != null || currentSpotUserPreferences != null) {
            if (userPreferencesDb != null && currentSpotUserPreferences != null) {
                logsManager.logDebug("userPreferencesDb: $userPreferencesDb")
                logsManager.logDebug("currentSpotUserPreferences: $currentSpotUserPreferences")
                hasChanged = userPreferencesDb != currentSpotUserPreferences
            } else {
                hasChanged = true
            }
        }
        logsManager.logDebug("has user preferences changed: $hasChanged")

        // Spot Preferences Changes Check
        val spotInfo = currentSpotInfo
        if (currentSpotPreferences != null && spotInfo != null && spotInfo.preferences != null) {
            logsManager.logDebug("currentSpotPreferences: $currentSpotPreferences")
            logsManager.logDebug("spotInfo.getPreferences: " + spotInfo.preferences)
            val spotPreferencesChanged = currentSpotPreferences != spotInfo.preferences
            logsManager.logDebug("has spot preferences changed: $spotPreferencesChanged")
            if (spotPreferencesChanged) {
                spotInfo.preferences = currentSpotPreferences
                spotRepository.storeSingleSpot(spotInfo)
            }
            hasChanged = hasChanged || spotPreferencesChanged
        }
        if (hasChanged) {
            saveUserSpotPreferences(currentSpotUserPreferences)
        }
        return hasChanged
    }

    private fun saveUserSpotPreferences(userSpotPreferences: SpotPreferences?) {
        this.userSpotPreferences = userSpotPreferences
    }

    fun isTranslationSpot(): Boolean {
        var translationEnabled = false
        val preferences = currentSpotInfo?.preferences
        if (null != preferences) {
            preferences.translateEnabled?.let {
                translationEnabled = it
            }
        }

        return translationEnabled
    }

    fun isFabWebAppBarEnable(): Boolean {
        val spot = currentSpotInfo

        if (isFavAppBarVisible()) {
            //if fewer than 3 cApps found and favAppBar is not ON then hide favBar
            return if (ObjectHelper.getSize(spot?.cApps) < 3 && spot?.preferences?.favAppBar != true) {
                false
            } else true
        }
        return false
    }

    fun displayAskBotInPostList(): Boolean {
        val spot = currentSpotInfo
        return isBotButtonVisible() && null != spot && spot.numberOfBots > 0
    }

    @get:ExcludeGenerated
    val inlineLangCode: String
        get() = PreferenceManager.getInlineLangCode()

    //  Translation Utilities for spot types::
    @get:ExcludeGenerated
    val translateRepository: TranslateRepository
        get() = TranslateRepository.getInstance()

    fun needToShowTranslationViewForPost(post: Post): Boolean {
        var needForTranslation = false

        // inline language code selected from settings
        val postLang = post.lang
        val inlineLangCode = inlineLangCode

        if (!ObjectHelper.isEmpty(postLang) && !ObjectHelper.isEmpty(inlineLangCode) && postLang != inlineLangCode) {
            val values = translateRepository.addingPostValueToList(post)
            if (values.isNotEmpty()) needForTranslation = translateRepository.anythingNeededForTranslation(values)
        }

        return needForTranslation

    }

    // check for comments
    fun needToShowTranslationViewForComment(comment: Comment): Boolean {
        var needForTranslation = false

        // inline language code selected from settings
        val postLang = comment.lang
        val inlineLangCode = inlineLangCode

        if (!ObjectHelper.isEmpty(postLang) && !ObjectHelper.isEmpty(inlineLangCode) && postLang != inlineLangCode) {
            val values = translateRepository.addingCommentValueToList(comment)
            if (values.isNotEmpty()) needForTranslation = translateRepository.anythingNeededForTranslation(values)
        }

        return needForTranslation

    }

    // check for chat
    fun needToShowTranslationViewForChat(chat: Chats): Boolean {
        var needForTranslation = false

        // inline language code selected from settings
        val postLang = chat.lang
        val inlineLangCode = inlineLangCode

        if (!ObjectHelper.isEmpty(postLang) && !ObjectHelper.isEmpty(inlineLangCode) && postLang != inlineLangCode) {
            val values = translateRepository.addingChatValueToList(chat)
            if (values.isNotEmpty()) needForTranslation = translateRepository.anythingNeededForTranslation(values)
        }

        return needForTranslation

    }

    //  Verification to check if sorting is changed according to that content refresh will happen
    //  By default social feed will not have sorting otherwise sorting will be there always
    fun verifyAndSaveSortingChange(previousSpot: Spot?, currentSpot: Spot?): Boolean {
        val currentSortingOrder = if (currentSpot?.preferences != null) currentSpot.preferences?.postSortingOrder else null
        val previousSortingOrder = if (previousSpot?.preferences != null) previousSpot.preferences?.postSortingOrder else null
        val spotSortingChanged: Boolean = !(previousSortingOrder == null && currentSortingOrder == null) && ObjectHelper.isNotSame(previousSortingOrder, currentSortingOrder)
        if (currentSpot != null && !isReloadSocialFeed(currentSpot.id) && spotSortingChanged) {
            saveReloadSocialFeed(currentSpot.id, true)
        }
        logsManager.logDebug("sorting order changed: $spotSortingChanged")
        logsManager.logDebug("sorting order previous: " + previousSortingOrder + " | current: " + currentSortingOrder)
        return spotSortingChanged
    }

    val isContentModerationEnabled: Boolean
        get() = false

    // - to show group tab, default is true
    fun hasGroups(): Boolean = currentSpotInfo?.preferences?.groupsEnabled ?: true

    // downloads are allowed unless the spot disables attachment download, default is true
    val isDownloadEnabled: Boolean
        get() = currentSpotInfo?.preferences?.attachmentDownloadDisabled?.isFalse
                ?: true

    /** chat can be enabled/disabled at spot level, default is true **/
    fun isChatEnabled(): Boolean = currentSpotInfo?.preferences?.chatEnabled ?: true

    fun isBotButtonVisible(): Boolean = false

    fun isFavAppBarVisible(): Boolean = false

    // check is group create, edit, and delete are enable at spot level
    fun isGroupCRUDEnabled(): Boolean = currentSpotInfo?.permissions?.manipGroupFromApp ?: false

    fun isUcgEnabled(groups: Groups): Boolean {

        // Check For Spot Level preferences
        currentSpotInfo?.preferences?.groupPreferences?.ugcEnabled

        // Check If User Spot preferences are null and if not null check if group preferences are false return false else true . Make sure default case is true.
        when (userSpotPreferences?.groupPreferences?.ugcEnabled != null) {
            true -> return userSpotPreferences?.groupPreferences?.ugcEnabled ?: false
            else -> {
                return if (groups.preferences?.ugcEnabled != false) when (groups.preferences?.ugcEnabled != null || currentSpotInfo?.preferences?.groupPreferences?.ugcEnabled == null) {
                    true -> true
                    false ->/** return Spot Preferences UCG Enabled**/
                        currentSpotInfo?.preferences?.groupPreferences?.ugcEnabled ?: false
                } else false
            }
        }

    }


    // :: check if is spot post content is enabled

    fun isSpotPostContentEnabled(): Boolean = currentSpotInfo?.permissions?.canPostContent ?: true

    // User to bring out UI only for android
    fun buildUser(): SpotUser {
        val user = SpotUser()
        user.id = UserRepository.instance.currentUserId!!
        if (null != androidToken && androidToken?.isNotEmpty() == true) {
            user.androidToken = androidToken ?: ""
        }
        user.username = UserRepository.instance.getCurrentUserName() ?: ""
        user.lastActiveChannel = currentSpotId ?: ""
        user._profileImg = PreferenceManager.getProfilePicServerUrl()
        user._thumbnailImg = PreferenceManager.getProfilePicServerThumbNailUrl()
        return user
    }

    // check if we need to hard reloading
    @ExcludeGenerated
    fun isReloadSocialFeed(spotId: String?): Boolean = PreferenceManager.isReloadSocialFeed(spotId)

    @ExcludeGenerated
    fun saveReloadSocialFeed(spotId: String?, reload: Boolean) {
        PreferenceManager.saveReloadSocialFeed(spotId, reload)
    }

    companion object {
        @Volatile
        private var mInstance: SpotHomeUtilsMemoryCache? = null

        // get routines instance
        @ExcludeGenerated
        @JvmStatic
        fun getInstance(): SpotHomeUtilsMemoryCache {
            mInstance = mInstance ?: createInstance()
            return mInstance!!
        }

        // create mInstance of the SpotHomeUtilsMemoryCache
        @ExcludeGenerated
        @JvmStatic
        fun createInstance(): SpotHomeUtilsMemoryCache {
            if (null == mInstance) {
                synchronized(SpotHomeUtilsMemoryCache::class.java) {
                    if (null == mInstance) {
                        mInstance = SpotHomeUtilsMemoryCache()
                        mInstance?.setAndroidToken()
                    }
                }
            }
            return mInstance!!
        }

        // clear instance
        @ExcludeGenerated
        fun clearInstance() {
            when (mInstance != null) {
                true -> mInstance?.saveCurrentSpotInfo(null)
                false -> {}
            }
            mInstance = null
        }
    }

    @get:ExcludeGenerated
    val spotRepository: SpotRepository
        get() = SpotRepository.getInstance()

    @ExcludeGenerated
    fun getAppTheme(context: Context): AppTheme {
        return AppTheme.getInstance(context)
    }

    @get:ExcludeGenerated
    val context: Context
        get() = AppHolder.getContext()

    @get:ExcludeGenerated
    val userRepository: UserRepository
        get() = UserRepository.instance

    @get:ExcludeGenerated
    val logsManager: SCLogsManager
        get() = SCLogsManager.getSCLogger()
}
