/*
 * Acts as the lifecycle delegate of one AppCompatActivity, turning its lifecycle, new-intent,
 * back, result and permission callbacks into fragment changes, preference writes and dialogs.
 * onNewIntent sends share intents to handleShareContent and all others to handleIntent, which
 * picks a splash start, a custom login or notification navigation. Notification and deeplink paths
 * both reach notificationNavigationToFragment, which loads the spot's SpotHomeFragment and opens
 * the target after a short delay. The nested EventListener sits on the bus only between onResume
 * and onPause and calls back through weak references, while the main-thread Handler and the single
 * alertDialog slot are shared by all these paths.
 */
package com.garrivik.milestone.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.webkit.URLUtil
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.common.annotations.VisibleForTesting
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.auth.TalkLoginFragment
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.chatbot.ChatBotUserFormFragment
import com.garrivik.milestone.chromecustomtab.CustomTabActivityHelper
import com.garrivik.milestone.chromecustomtab.CustomTabsHelper
import com.garrivik.milestone.core.MetaData
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.push_notification.NotificationDataManager
import com.garrivik.milestone.core.push_notification.PushNotificationData
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.SpotRepository
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.deeplink.DeeplinkHandler
import com.garrivik.milestone.deeplink.DeeplinkModel
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.CancelNotificationEvent
import com.garrivik.milestone.events.EmailFloodingEvent
import com.garrivik.milestone.events.FeedViewEvent
import com.garrivik.milestone.events.FetchChatDeleteEvent
import com.garrivik.milestone.events.FetchSenderChatEvent
import com.garrivik.milestone.events.HandleDeepLinkEvent
import com.garrivik.milestone.events.HandleShareIntentEvent
import com.garrivik.milestone.events.HideSpotlightListEvent
import com.garrivik.milestone.events.LaunchActivityFeedContentCreation
import com.garrivik.milestone.events.LaunchAlertEvent
import com.garrivik.milestone.events.LaunchCommentsEvent
import com.garrivik.milestone.events.LaunchGroupFeedContentCreation
import com.garrivik.milestone.events.OnGroupFeedRecentActivity
import com.garrivik.milestone.events.OpenParentAppEvent
import com.garrivik.milestone.events.ReAuthenticateTalkEvent
import com.garrivik.milestone.events.SelectTasksTabEvent
import com.garrivik.milestone.events.SpotUpdatedEvent
import com.garrivik.milestone.events.UnauthorizedAccess
import com.garrivik.milestone.events.UnreadCountApiEvent
import com.garrivik.milestone.events.UnreadFeedGroupCountApiEvent
import com.garrivik.milestone.events.UpdateSpotPrefEvent
import com.garrivik.milestone.events.UserBlockedEvent
import com.garrivik.milestone.events.UserSelectedEvent
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.MicroAppsFragment
import com.garrivik.milestone.fragments.SubmitMailFragment
import com.garrivik.milestone.fragments.ThirdPartyWebFragment
import com.garrivik.milestone.home.SpotHomeFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.actions.utils.TaskBundleUtils
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.LaunchCommentData
import com.garrivik.milestone.permision.PermissionFlowUtils
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.share.ShareFragment
import com.garrivik.milestone.splash.SplashFragment
import com.garrivik.milestone.spotbots.BotChatFragment
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.core.webapps.BundleServiceManager
import com.garrivik.milestone.utils.ClearInfoUtil
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper.isEmpty
import com.garrivik.milestone.utils.ObjectHelper.isExactlySame
import com.garrivik.milestone.utils.ObjectHelper.isNotEmpty
import com.garrivik.milestone.utils.ObjectHelper.isNotSame
import com.garrivik.milestone.utils.ObjectHelper.isSame
import com.garrivik.milestone.utils.SpotLoadingUtil
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.custom.SCTextView
import com.squareup.otto.Subscribe
import com.belvelor.common.R
import com.evmemex.mobile.common.handler.ActivityLifeCyclerHandler
import com.evmemex.mobile.common.helper.ActivityHelper
import com.zplesac.connectionbuddy.ConnectionBuddy
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds per-activity state. isContentShareEventFired is set by handleShareIntent and consumed once
 * by onResumeEvent. mainThreadHandler carries every delayed navigation step and is also used by
 * EventListener. alertDialog is the one slot shared by the spot-update and blocked-user dialogs,
 * and both check it, so only one of them shows at a time. eventListener is built in onCreate and
 * must exist before onResume registers it. coroutineContextProvider supplies the main and io
 * contexts for every coroutine launched here and, being a var, can be replaced.
 */
class ActivityLifeCycleHandlerImpl(val activity: AppCompatActivity) : ActivityLifeCyclerHandler {
    // Flags
    private var isContentShareEventFired = false

    // Async
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    // Bus Event Listeners
    @VisibleForTesting
    var eventListener: EventListener? = null

    // Dialog
    private var alertDialog: AlertDialog? = null

    // Context
    var coroutineContextProvider = DefaultCoroutineContextProvider()

    /**
     * Order matters here: the event listener is created before onResume can register it. The
     * SpotRepository and SpotHomeUtilsMemoryCache instances are created here, ahead of every later
     * getSpotRepositoryInstance and getSpotHomeUtilsMemoryCacheInstance call in this class, and
     * before checkSecurityTokens and checkBundleManifest run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Initialising shared refs
        PreferenceManager.saveChatInSelectionMode(false)

        // Initialising permission flow utils
        initialisePermissionFlowUtils()

        // initializing the event listener which is kept as weak ref
        eventListener = EventListener(WeakReference(activity), WeakReference(this))

        // clear network cache
        clearNetworkCache(savedInstanceState)

        // Initialising shared refs
        PreferenceManager.saveGroupId("")
        // Group and target user ids are blanked on every create, and onNewIntent does the same for
        // non-launcher intents, so no earlier group or target user id survives into the new start.
        PreferenceManager.saveTargetUserId("")

        // Initialising Spot Repo instance
        initialiseSpotRepo()

        // Initialising Spot Home Cache
        initialiseSpotHomeCache()

        // Checking security tokens
        checkSecurityTokens()

        // Checking Bundle Manifest
        checkBundleManifest()
    }

    @ExcludeGenerated
    @VisibleForTesting
    fun initialisePermissionFlowUtils() {
        // Paired with PermissionFlowUtils.clearInstance in onDestroy, so the utility stays bound
        // to this activity for its whole lifetime.
        PermissionFlowUtils.init(activity)
    }

    @ExcludeGenerated
    @VisibleForTesting
    fun initialiseSpotHomeCache() {
        SpotHomeUtilsMemoryCache.createInstance()
    }

    @ExcludeGenerated
    @VisibleForTesting
    fun initialiseSpotRepo() {
        SpotRepository.createInstance()
    }

    @ExcludeGenerated
    @VisibleForTesting
    fun clearNetworkCache(savedInstanceState: Bundle?) {
        // Hands this handler and the saved state to ConnectionBuddy; savedInstanceState is null on
        // a first create and non-null when the activity is recreated.
        ConnectionBuddy.getInstance().clearNetworkCache(this, savedInstanceState)
    }

    override fun onStart() {

    }

    override fun onResume() {
        // Registers the bus listener every time the activity resumes, so bus events reach this
        // handler only between onResume and onPause.
        BusProvider.getInstance().register(eventListener)
    }

    override fun onPause() {
        try {
            // Unregister is wrapped because the bus can throw when the listener is not currently
            // registered; the failure is only logged, so onPause always completes.
            BusProvider.getInstance().unregister(eventListener)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn("Exception while UnRegistering bus: ")
        }
    }

    override fun onStop() {
        // Drops every Runnable still queued on mainThreadHandler. Delayed steps posted by
        // notification navigation (200 ms), loadFeedDetail (1000 ms), share handling (100 ms) or
        // content-creation events (250 ms) therefore never run if the activity stops before they
        // fire.
        mainThreadHandler?.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        // Resets chat selection mode so the next activity instance starts outside it, and releases
        // the PermissionFlowUtils instance bound in onCreate.
        PreferenceManager.saveChatInSelectionMode(false)
        PermissionFlowUtils.clearInstance()
    }

    override fun onNewIntent(intent: Intent) {
        // In embedded mode new intents are ignored entirely: neither the preferences nor
        // activity.intent change.
        if (BaseApplication.configDetails.isEmbeddedMode) return

        val action = intent.action
        // activity.intent is replaced before anything else because isAppFromDeepLink and
        // handleIntent read activity.intent rather than the parameter. If this line moved down,
        // they would inspect the previous intent.
        activity.intent = intent

        // Checking if app is LAUNCHER based or Content Share or Notification Intent based
        val isAppLauncherBased =
            Intent.ACTION_MAIN == action && intent.categories.contains(Intent.CATEGORY_LAUNCHER)

        // A launcher tap (ACTION_MAIN with CATEGORY_LAUNCHER) keeps chat selection mode and the
        // group and user ids. Any other intent, such as a notification, share or deeplink, clears
        // them.
        if (isAppLauncherBased) {
            SCLogsManager.getSCLogger().logInfo(" No need to change preference value for chat selection")
        } else {
            // Reset the value of chat in selection mode as the user opens the app by Notification
            PreferenceManager.saveChatInSelectionMode(false)

            // Reset the value of group and user id as coming from deeplink
            // or notification click
            PreferenceManager.saveGroupId("")
            PreferenceManager.saveTargetUserId("")
        }

        // Check if app is from deeplink or not
        // If yes, mark the intent so the splash fragment gets loaded with its data
        if (!isAppLauncherBased && isAppFromDeepLink) {
            SCLogsManager.getSCLogger().logInfo(" SplashActivity handle intent from Deeplink")
            // handleIntent later checks the from_deeplink extra and routes the start to the splash
            // fragment with the intent's extras. Launcher intents never get this extra, even when
            // isAppFromDeepLink would hold.
            intent.putExtra("from_deeplink", true)
        }

        // Handling Content Share Intent
        if (!TextUtils.isEmpty(action) && (action == Intent.ACTION_SEND || action == Intent.ACTION_SEND_MULTIPLE)) {
            // ACTION_SEND and ACTION_SEND_MULTIPLE are treated as content sharing;
            // handleShareContent tags the intent and, for external shares, calls handleIntent
            // itself after 100 ms. Every other action, including a null or empty one, goes
            // straight to handleIntent.
            handleShareContent(intent)
        } else
            handleIntent(intent)
    }

    /**
     * Returns true when a fragment consumed the back press and false otherwise. The checks run in
     * order and the first match wins: a FeedDetailFragment opened from a notification handles back
     * itself, and one not opened from a deeplink is popped by its back-stack name. Bot chat and
     * the chat-bot user form have their own handling, and any other fragment implementing
     * HandleBackPress handles it. A SubmitMailFragment is never handled here, and any exception
     * ends in false.
     */
    override fun onBackPressed(): Boolean {
        try {
            val fm = activity.supportFragmentManager
            val fragment: Fragment? = if (fm != null)
                getFragmentUtilsInstance()
                    .getCurrentFragment(activity) else null
            if (fragment !is SubmitMailFragment) {
                if (fragment is FeedDetailFragment && fragment.isFromNotification()) {
                    fragment.handleBack()
                    return true
                } else if (fragment is FeedDetailFragment && !fragment.isFromDeeplink()) {
                    // POP_BACK_STACK_INCLUSIVE removes the entry named FeedDetailFragment together
                    // with every entry above it, and the Immediate variant does so before this
                    // method returns.
                    fm.popBackStackImmediate("FeedDetailFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    return true
                } else if (fragment is BotChatFragment) {
                    fragment.backKeyPress()
                    return true
                }
                else if (fragment is ChatBotUserFormFragment) {
                    fm.popBackStackImmediate("ChatBotUserFormFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    return true
                } else if (fragment is HandleBackPress) {
                    fragment.handleBack()
                    return true
                }
            }
        } catch (e: Exception) {
            Logger.e(e.message!!)
        }
        return false
    }

    /**
     * Routes results by result code, then by request code. With RESULT_OK, 4001 asks ChatFragment
     * to open maps and 6666 pops the top back-stack entry; with RESULT_CANCELED, 4001 sets the
     * chat bottom sheet value to true. Any other request code is forwarded to MicroAppsFragment
     * when one is attached under that tag. Result codes other than OK and CANCELED are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val fragmentManager = activity.supportFragmentManager
        when (resultCode) {
            Activity.RESULT_OK ->
                when (requestCode) {
                    4001 -> {
                        // Fragments are found by tag, so only a ChatFragment added with the tag
                        // ChatFragment receives this result; if none is found, the result is
                        // dropped.
                        val chatFragment = fragmentManager.findFragmentByTag("ChatFragment")
                        if (chatFragment is ChatFragment)
                            chatFragment.openMaps()
                    }
                    6666 -> fragmentManager.popBackStackImmediate()
                    else -> {
                        val microAppsFragment = fragmentManager.findFragmentByTag("MicroAppsFragment")
                        if (microAppsFragment is MicroAppsFragment)
                            microAppsFragment.onActivityResult(requestCode, resultCode, data)
                         else {
                            val spotHomeFragment = fragmentManager.findFragmentByTag("SpotHomeFragment")
                            if (spotHomeFragment is SpotHomeFragment &&
                                getSpotHomeUtilsMemoryCacheInstance().isActionEnabled()) {
                                for (fragment in spotHomeFragment.childFragmentManager.fragments) {
                                }
                            }
                        }
                    }
                }

            Activity.RESULT_CANCELED ->
                when (requestCode) {
                    4001 -> {
                        val chatFragment = fragmentManager.findFragmentByTag("ChatFragment")
                        if (chatFragment is ChatFragment)
                            chatFragment.setBottomSheetValue(true)
                    }
                 else -> {
                        val microAppsFragment = fragmentManager.findFragmentByTag("MicroAppsFragment")
                        if (microAppsFragment is MicroAppsFragment)
                            microAppsFragment.onActivityResult(requestCode, resultCode, data)
                         else {
                            val spotHomeFragment = fragmentManager.findFragmentByTag("SpotHomeFragment")
                            if (spotHomeFragment is SpotHomeFragment &&
                                getSpotHomeUtilsMemoryCacheInstance().isActionEnabled()) {
                                for (fragment in spotHomeFragment.childFragmentManager.fragments) {
                                }
                            }
                        }
                    }
                }
        }
    }

    @VisibleForTesting
    fun fetchSendersChat(fetchSenderChatEvent: FetchSenderChatEvent) {
        // A message whose newUser id equals the current user id (compared case-insensitively) is
        // the user's own and leaves every count untouched.
        if (fetchSenderChatEvent.chats?.newUser != null
            && fetchSenderChatEvent.chats?.newUser?.id != null
            && fetchSenderChatEvent.chats?.newUser?.id
                .equals(getUserRepositoryInstance().currentUserId, true)
        ) return

        // The spot-wide unread value is stored per spot as a string that is either a number or the
        // literal 99+.
        val currentSpotId = getSpotHomeUtilsMemoryCacheInstance().currentSpotId
        val totalUnreadCount = PreferenceManager.getUnreadCount(currentSpotId)
        var chatCount = totalUnreadCount
        var newCount = 0
        var chatId: String? = null
        val chats = fetchSenderChatEvent.chats
        if (chats != null) {
            val group = chats.group
            val newUser = chats.newUser
            when {
                group?.id != null -> chatId = group.id
                newUser?.id != null -> chatId = newUser.id
            }
        }


        // A group id takes precedence over a new user's id as the key for the per-chat count; with
        // neither, nothing is counted or saved.
        if (chatId == null) {
            return
        }
        newCount = PreferenceManager.getChatUnReadCount(chatId)
        // The spot-wide total counts chats with unread messages, not messages: it only grows when
        // this chat had zero unread. Example: a total of 5 and this chat at 0 gives a total of 6
        // and a chat count of 1. A total of 5 and this chat at 2 keeps the total at 5 and makes
        // the chat 3. A total of 99 and this chat at 0 gives 100, which exceeds 99, so 99+ is
        // stored.
        if (newCount == 0) {
            chatCount = "99+"
            if (!totalUnreadCount.equals("99+", ignoreCase = true)) {
                var totalCount = totalUnreadCount.toInt() + (1)
                if (totalCount <= 99) {
                    chatCount = totalCount.toString()
                }
            }
        }
        // The per-chat counter is always bumped by one, whatever happened to the total.
        newCount++
        PreferenceManager.saveChatUnReadCount(newCount, chatId)
        PreferenceManager.saveUnreadCount(chatCount, currentSpotId)

        // Both counts are persisted before this coroutine starts. The UI update then runs on the
        // main context inside the activity's lifecycleScope, so it is cancelled if the activity is
        // destroyed first.
        activity.lifecycleScope.launch(coroutineContextProvider.main) {
            updateSenderChatState(chatCount, this@ActivityLifeCycleHandlerImpl, fetchSenderChatEvent, currentSpotId)
        }
    }

    @VisibleForTesting
    @Throws(UnsupportedEncodingException::class)
    fun launchParentApp(forAuth: Boolean) {
        // Maps the stored launched-by code to a parent app's package and base link. SMA and PRO
        // lead to the same package and link; an unknown or missing code is only logged and nothing
        // is launched.
        val launchedByArg = PreferenceManager.getLaunchedBy()
        when {
            isSame(launchedByArg, "WFD") -> launchForAuth(
                "com.pelviza.dimensions.enterprise",
                "https://mdl.parent-app.example/dimensions/",
                forAuth
            )

            isSame(launchedByArg, "SMA") -> launchForAuth(
                "com.ultimatesoftware.ultipromobile",
                "ultipro://talk",
                forAuth
            )

            isSame(launchedByArg, "PRO") -> launchForAuth(
                "com.ultimatesoftware.ultipromobile",
                "ultipro://talk",
                forAuth
            )

            isSame(launchedByArg, "MYWORK") -> launchForAuth(
                "com.adp.dimensions.enterprise",
                "https://mdl.parent-app.example/adp/",
                forAuth
            )


            else -> SCLogsManager.getSCLogger().logDebug("Invalid launchBy \"$launchedByArg\" type")
        }
    }

    @Throws(UnsupportedEncodingException::class)
    private fun launchForAuth(pkgName: String, baseUrl: String, forAuth: Boolean) {
        // If the package has no launch intent on this device, the store listing for that package
        // is opened instead and no deeplink is sent.
        val launchIntent = activity.packageManager.getLaunchIntentForPackage(pkgName)
        if (launchIntent == null) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$pkgName")
                )
            )
        } else {
            var deeplink = baseUrl
            if (forAuth) {
                // With forAuth, DeeplinkHandler turns the base link into an authentication request
                // deeplink; without it, the plain base link is opened.
                deeplink = DeeplinkHandler.instance.getDeeplink(
                    DeeplinkModel(
                        "talk_auth",
                        "TALK",
                        "request",
                        postId = "/"
                    ), baseUrl
                )
            }
            Logger.d("calling deeplink: $deeplink")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
            // NEW_TASK starts the target in its own task, and SINGLE_TOP reuses the target
            // activity if it is already at the top of its stack.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(intent)
        }
    }

    @VisibleForTesting
    fun launchCommentsForTask(data: LaunchCommentData) {
        // Runs on the main context inside the activity's lifecycleScope, so the comment screen is
        // not shown after the activity has been destroyed.
        activity.lifecycleScope.launch(coroutineContextProvider.main) {
            showTaskComments(data, this@ActivityLifeCycleHandlerImpl)
        }
    }

    @VisibleForTesting
    fun onEmailFlooding(emailFloodingEvent: EmailFloodingEvent) {
        // Shows the event's message as a short toast on the main context; a flood event that
        // arrives while the activity is being destroyed is dropped with the scope.
        activity.lifecycleScope.launch(coroutineContextProvider.main) {
            Toast.makeText(activity, emailFloodingEvent.message, Toast.LENGTH_SHORT).show()
        }
    }

    @ExcludeGenerated
    fun onUnAuthorisedError(unauthorizedAccess: UnauthorizedAccess) {
        val context = WeakReference(activity).get()

        // In embedded mode an unauthorized error becomes a ReAuthenticateTalkEvent on the bus, and
        // no local handling runs.
        if (BaseApplication.configDetails.isEmbeddedMode) {
            BusProvider.getInstance().post(ReAuthenticateTalkEvent())
            return
        }

        // Outside embedded mode the error is handled on the main context, and the handler receives
        // this instance as well as the activity.
        context?.lifecycleScope?.launch(coroutineContextProvider.main) {
            unAuthorisedErrorHandler(context, this@ActivityLifeCycleHandlerImpl, unauthorizedAccess)
        }
    }

    @VisibleForTesting
    fun onSpotUpdated(spotUpdatedEvent: SpotUpdatedEvent?) {
        if (spotUpdatedEvent != null) {
            SCLogsManager.getSCLogger().logDebug("Received Spot permissions Update Event")
            val currentFragment = getFragmentUtilsInstance()
                .getCurrentFragment(activity)
            // Spot permission updates are ignored while no fragment is current or the splash
            // screen is showing. Inside the coroutine they are also ignored when no current spot
            // info is cached.
            if (currentFragment != null && currentFragment !is SplashFragment) {
                activity.lifecycleScope.launch(coroutineContextProvider.main) {
                    if (getSpotHomeUtilsMemoryCacheInstance()
                            .currentSpotInfo != null
                    ) {

                        // Show Spot status update dialog
                        SCLogsManager.getSCLogger()
                            .logDebug("Showing Spot Permissions Update Dialog to User")
                        // Spot info for the current spot is requested again before the dialog is
                        // shown.
                        getSpotApiServiceInstance().getSpotInfoById(
                            getSpotHomeUtilsMemoryCacheInstance().currentSpotId
                        )
                        showSpotUpdateDialog(
                            spotUpdatedEvent.updateType, spotUpdatedEvent.message)
                    }
                }
            }
        }
    }

    @VisibleForTesting
    fun onSpotPreferenceUpdated(spotPrefUpdatedEvent: UpdateSpotPrefEvent?) {
        if (spotPrefUpdatedEvent != null) {
            SCLogsManager.getSCLogger().logDebug("Received Spot preference Update Event")
            val currentFragment = getFragmentUtilsInstance()
                .getCurrentFragment(activity)
            if (currentFragment != null && currentFragment !is SplashFragment) {
                activity.lifecycleScope.launch(coroutineContextProvider.main) {
                    // Update the spot prefs in spot info
                    // Show the dialog to user and ask to relaunch the app
                    if (getSpotHomeUtilsMemoryCacheInstance().currentSpotInfo != null) {
                        // The new preferences are written straight into the cached spot info
                        // before the dialog appears, so readers of the cache see them even if the
                        // user never restarts.
                        getSpotHomeUtilsMemoryCacheInstance().currentSpotInfo?.preferences =
                            spotPrefUpdatedEvent.spotPreferenceResponse

                        // Show Spot status update dialog
                        SCLogsManager.getSCLogger()
                            .logDebug("Showing Spot Preference Update Dialog to User")
                        getSpotApiServiceInstance().getSpotInfoById(
                            getSpotHomeUtilsMemoryCacheInstance().currentSpotId
                        )
                        // Type 1 matches neither 2 nor 3 in showSpotUpdateDialog, so this dialog
                        // gets the preference-updated title and message and no skip button.
                        showSpotUpdateDialog(1, "")
                    }
                }
            }
        }
    }

    @ExcludeGenerated
    @VisibleForTesting
    fun showSpotUpdateDialog(updateType: Int, message: String?) {
        // Returns early while any dialog in the shared alertDialog slot is showing, so repeated
        // update events do not stack dialogs.
        if (alertDialog != null && alertDialog!!.isShowing) return

        val dialogLayout = LayoutInflater.from(activity)
            .inflate(R.layout.layout_dialog, null, false)
        val alertTitle = dialogLayout.findViewById<SCTextView>(R.id.tv_alert_title)
        val alertMessage = dialogLayout.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(alertTitle, AppTheme
            .getInstance(alertTitle.context).darkTextColor)

        // updateType 2 shows a fixed permission message and, further down, also gets a Skip
        // button; 3 shows the message supplied with the event; any other value, including 1, shows
        // the preference-update texts.
        when (updateType) {
            2 -> {
                alertTitle.setText(R.string.spot_permission_updated_title)
                alertMessage.setText(R.string.spot_updated_message)
            }
            3 -> {
                alertTitle.setText(R.string.spot_permission_updated_title)
                alertMessage.text = message
            }
            else -> {
                alertTitle.setText(R.string.spot_pref_updated_title)
                alertMessage.setText(R.string.spot_pref_updated_msg_for_admin)
            }
        }
        val builder = AlertDialog.Builder(activity)
        builder.setView(dialogLayout)
        // Restart re-enters the current spot. It marks the spot's social feed for reload,
        // refreshes the cached spot info from the repository, and clears the intent's action and
        // sharing flag while marking it a normal start. It then starts the configured intent
        // handler activity with that intent stacked on top. Nothing happens if the activity is
        // already finishing.
        builder.setPositiveButton(R.string.restart) { dialogInterface, _ ->
            dialogInterface.dismiss()
            SCLogsManager.getSCLogger()
                .logInfo("User clicked on App restart button for Spots Update Dialog")

            //If the activity is not finishing do the code below
            if (activity.isFinishing) return@setPositiveButton

            // Restart the app into the current spot
            val spotId = getSpotHomeUtilsMemoryCacheInstance().currentSpotId
            val spotInfo = getSpotRepositoryInstance().getSpotById(spotId)
            if (isNotEmpty(spotId)) PreferenceManager.saveReloadSocialFeed(spotId, true)
            if (!isEmpty(spotInfo) && spotInfo != null) getSpotHomeUtilsMemoryCacheInstance().saveCurrentSpotInfo(spotInfo)
            if (activity.intent != null) {
                // Emptying the action and setting IS_FROM_CONTENT_SHARING to false means the
                // relaunched intent no longer reads as a content share.
                activity.intent.action = ""
                activity.intent.putExtra("IS_FROM_CONTENT_SHARING", false)
                activity.intent.putExtra("normal_start", true)
                activity.intent.putExtra("loadSignIn",  false)
            }
            // TaskStackBuilder starts both intents together as one new back stack, with
            // activity.intent above the intent handler activity.
            TaskStackBuilder.create(activity)
                .addNextIntent(Intent(activity,
                    BaseApplication.configDetails.intentHandler))
                .addNextIntent(activity.intent)
                .startActivities()
        }
        // The dialog cannot be dismissed by back or outside taps, so Restart, or Skip for type 2,
        // is the only way out.
        builder.setCancelable(false)
        if (updateType == 2) {
            builder.setNegativeButton(R.string.skip_button) { dialog, _ ->
                dialog.dismiss()
                SCLogsManager.getSCLogger()
                    .logInfo("User clicked on App Skip button for Spots Update Dialog")
            }
        }

        // The dialog is stored in the shared slot. Unlike the blocked-user dialog it is never set
        // back to null, so the isShowing check above is what lets a later dialog replace it.
        alertDialog = builder.create()
        alertDialog!!.show()
        alertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(AppTheme.getInstance(dialogLayout.context).primaryColor)
        alertDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(AppTheme.getInstance(dialogLayout.context).primaryColor)
    }

    @ExcludeGenerated
    private fun onUserBlocked(userBlockedEvent: UserBlockedEvent) {
        val fm = activity.supportFragmentManager
        // Blocking does two things at once: the background thread logs the user out and loads the
        // login fragment, while the alert is shown on the main context. The thread gets weak
        // references, so it does not keep the activity alive.
        UserBlockedThread(activity, fm, WeakReference(this)).start()
        activity.lifecycleScope.launch(coroutineContextProvider.main) {
            onUserBlockedAlert()
        }
    }

    @ExcludeGenerated
    private fun onUserBlockedAlert() {
        // Uses the same shared-slot guard as showSpotUpdateDialog, so a blocked alert is not shown
        // over a spot-update dialog that is still open.
        if (alertDialog != null && alertDialog!!.isShowing) return
        val dialogLayout = LayoutInflater.from(activity)
            .inflate(R.layout.layout_dialog, null, false)
        val alertTitle = dialogLayout.findViewById<SCTextView>(R.id.tv_alert_title)
        val alertMessage = dialogLayout.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(alertTitle, AppTheme
            .getInstance(alertTitle.context).darkTextColor)
        alertTitle.setText(R.string.block)
        alertMessage.setText(R.string.blocked_users_description_self)

        val builder = AlertDialog.Builder(activity)
        builder.setView(dialogLayout)
        builder.setPositiveButton(R.string.ok) { dialogInterface: DialogInterface, i: Int ->
            dialogInterface.dismiss()
            // Clearing the slot on OK means a later dialog passes the isShowing check without
            // looking at this one.
            alertDialog = null
        }
        builder.setCancelable(false)
        alertDialog = builder.create()
        alertDialog?.show()
        alertDialog?.let {
            // If the dialog has no positive button, the colouring is skipped by returning from the
            // whole method.
            val positiveButton = it.getButton(AlertDialog.BUTTON_POSITIVE) ?: return
            positiveButton.setTextColor(AppTheme.getInstance(dialogLayout.context).primaryColor)
        }
    }

    /**
     * Builds the chat arguments (target user id, the user name as groupName, and the profile image
     * only when present) and opens a ChatFragment on the UI thread.
     */
    private fun onUserSelected(userSelectedEvent: UserSelectedEvent) {
        activity.runOnUiThread {
            val chatFragment: ChatFragment
            var bundle = Bundle()
            bundle.putString(
                "targetUsersId",
                userSelectedEvent.userId
            )
            bundle.putString(
                "groupName",
                userSelectedEvent.userName
            )
            if (!isEmpty(userSelectedEvent.userProfileImage)) {
                bundle.putString(
                    "userProfileImage",
                    userSelectedEvent.userProfileImage
                )
            }
            // In embedded mode the chat is added without a back-stack entry. Otherwise the chat
            // opens only when SpotHomeFragment is attached: the whole back stack is popped first,
            // and the chat is then pushed onto the back stack.
            if (BaseApplication.configDetails.isEmbeddedMode) {
                chatFragment = ChatFragment()
                chatFragment.arguments = bundle

                getFragmentUtilsInstance().loadNewFragmentInstanceWithTagForAdd(
                    activity,
                    ChatFragment::class.java,
                    bundle,
                    pushToBackstack = false,
                    shouldRemoveFragmentInStack = true)
            } else {
                val spotHomeFragment =
                    activity.supportFragmentManager.findFragmentByTag("SpotHomeFragment")
                if (spotHomeFragment is SpotHomeFragment) {
                    // popBackStack with a null name and INCLUSIVE clears every back-stack entry.
                    // It is asynchronous and runs when the fragment manager next executes its
                    // pending transactions.
                    activity.supportFragmentManager.popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )

                    chatFragment = ChatFragment()
                    chatFragment.arguments = bundle

                    getFragmentUtilsInstance().loadNewFragmentInstanceWithTagForAdd(
                        activity,
                        ChatFragment::class.java,
                        bundle,
                        pushToBackstack = true,
                        shouldRemoveFragmentInStack = true
                    )
                }
            }
        }
    }

    @ExcludeGenerated
    @VisibleForTesting
    fun checkSecurityTokens() {
        // Security tokens are requested only when a vanity URL is stored, and only if either the
        // CSRF token or the XSRF token is missing.
        if (isNotEmpty(PreferenceManager.getTalkVanityUrl())) {
            val csrfToken = PreferenceManager.getCSRFToken()
            val xsrfToken = PreferenceManager.getXSRFToken()
            if (isEmpty(csrfToken) || isEmpty(xsrfToken)) {
                UserService.getInstance().getSecurityTokens()
            }
        }
    }

    @ExcludeGenerated
    @VisibleForTesting
    fun checkBundleManifest() {
        val localVersionCode = PreferenceManager.getAppVersionCode()
        SCLogsManager.getSCLogger().logInfo("Local Version Code", localVersionCode)
        val updatedVersionCode = BaseApplication.configDetails.versionCode
        SCLogsManager.getSCLogger().logInfo("Updated Version Code", updatedVersionCode)
        // The bundle downloads run only when the configured version code is higher than the stored
        // one. Example: stored 40 and configured 41 trigger the three tasks, then 41 is saved, so
        // the next create with 41 skips them. The three coroutines are independent and unordered,
        // and they run in standalone scopes that are not cancelled with the activity.
        if (updatedVersionCode > localVersionCode) {
            CoroutineScope(coroutineContextProvider.io).launch {
                BundleServiceManager.callBundleManifest()
            }
            CoroutineScope(coroutineContextProvider.io).launch {
                TaskBundleUtils.copyBundleToDevice(activity.applicationContext, "actions")
            }
            CoroutineScope(coroutineContextProvider.io).launch {
                BundleServiceManager.callTasksManifest(activity.applicationContext)
            }
        }
        // The configured version is saved on every create, right after the tasks are launched
        // rather than after they finish.
        PreferenceManager.saveAppVersionCode(updatedVersionCode)
    }

    @ExcludeGenerated
    fun loadSplashFragment(bundle: Bundle?) {
        val fragmentManager = activity.supportFragmentManager
        // Popping the first back-stack entry with INCLUSIVE removes it and everything above it, so
        // the splash fragment is loaded onto an empty back stack.
        if (fragmentManager.backStackEntryCount > 0) {
            val backEntry = fragmentManager.getBackStackEntryAt(0)
            fragmentManager.popBackStack(backEntry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        SCLogsManager.getSCLogger().logDebug("LoadSplashFragmentFunction")
        Logger.d("LoadSplashFragmentFunction")

        getFragmentUtilsInstance()
            .loadFragment(activity, SplashFragment::class.java, bundle, false)
    }

    private fun initiateCustomLogin() {
        val bundle = Bundle()
        val appToken = PreferenceManager.getAppToken()
        // Without a stored app token the splash is told to start the custom login; with one, the
        // token is passed instead of the flag.
        if (isEmpty(appToken)) {
            bundle.putBoolean("initiate_custom_login", true)
        } else {
            bundle.putString("token", appToken)
        }
        loadSplashFragment(bundle)
    }


    fun handleIntent(intent: Intent) {
        // A share intent on the activity goes to the splash with IS_FROM_CONTENT_SHARING only when
        // a last accessed spot exists; without one it falls through to the checks below. This
        // check reads activity.intent, not the parameter.
        if (getSpotRepositoryInstance().getLastAccessedSpot() != null &&
            activity.intent != null && !TextUtils.isEmpty(activity.intent.action)) {
            val action = activity.intent.action
            if (action == Intent.ACTION_SEND || action == Intent.ACTION_SEND_MULTIPLE) {
                val bundle = Bundle()
                bundle.putBoolean("IS_FROM_CONTENT_SHARING", true)
                loadSplashFragment(bundle)
                return
            }
        }
        // The remaining checks run in this order: from_deeplink loads the splash with a copy of
        // the intent's extras, normal_start runs initiateCustomLogin, and otherwise a MetaData
        // bundle decides. Intents tagged by handleShareContent carry normal_start, so without a
        // last accessed spot they end in the custom login.
        if (intent.getBooleanExtra("from_deeplink", false)) {
            val bundle = Bundle(intent.extras)
            bundle.putBoolean("from_deeplink", true)
            loadSplashFragment(bundle)
        } else if (intent.getBooleanExtra("normal_start", false)) {
            initiateCustomLogin()
        } else {
            // Notification intents carry a Bundle under the MetaData class name, which holds a
            // parcelable MetaData under the same key. Only navigation type 1 with push data is
            // handled; null push data, any other type or a null MetaData finishes the activity. An
            // intent without that bundle is left alone.
            val bundleExtra = intent.getBundleExtra(MetaData::class.java.name)
            if (bundleExtra != null) {
                val metaData: MetaData? = bundleExtra.getParcelable(MetaData::class.java.name)
                if (metaData != null) {
                    if (metaData.getNavationType() == 1) {
                        val pushNotificationData = metaData.getPushNotificationData()
                        if (pushNotificationData != null) {
                            handleNotificationMetaData(pushNotificationData)
                        } else {
                            SCLogsManager.getSCLogger()
                                .logError("Android PushNotificationData is null")
                            activity.finish()
                        }
                    } else {

                        SCLogsManager.getSCLogger()
                            .logWarn("Received unhandled notification navigation type: " + metaData.getNavationType())
                        activity.finish()
                    }
                } else {
                    SCLogsManager.getSCLogger().logWarn("Metadata is null")
                    activity.finish()
                }
            } else {
                SCLogsManager.getSCLogger().logInfo("No need to handle intent in else part.")
            }
        }
    }

    @ExcludeGenerated
    fun handleNotificationMetaData(data: PushNotificationData) {
        // The notification is dismissed on the io context alongside the navigation below, and
        // cancelNotification then launches its own io coroutine.
        activity.lifecycleScope.launch(coroutineContextProvider.io) {
            cancelNotification(data.notifId)
        }

        // Hide spot light for action notification
        BusProvider.getInstance().post(HideSpotlightListEvent())

        //set group name if its a chat even if its empty
        if (isEmpty(data.groupName) && isNotEmpty(data.username)) {
            // When the group name is empty and a username is present, the username is passed on as
            // groupName.
            data.groupName = data.username
        }

        // Types 0 to 8 open the spot and then the post or chat, with isTask passed along. Type 10
        // also opens a web app and type 11 a link, and both leave isTask at its default of false.
        // Any other type only cancels the notification and hides the spotlight.
        when (data.notifType) {
            0, 1, 2, 3, 4, 5, 6, 7, 8 ->
                notificationNavigationToFragment(
                    data.spotId,
                    data.postId,
                    data.targetUser,
                    data.groupId,
                    data.chatId,
                    fromNotification = true,
                    data.bot,
                    data.groupName,
                    data.isTask
                )
            10 -> {
                notificationNavigationToFragment(
                    data.spotId,
                    data.postId,
                    data.targetUser,
                    data.groupId,
                    data.chatId,
                    fromNotification = true,
                    data.bot,
                    data.groupName
                )
                // Type 10 also saves the spot as current and searches the list from
                // getHiddenWebAppLisFromDB for the web app whose id exactly matches data.app. Only
                // the first match is opened; if none matches, nothing more happens.
                val spot = getSpotRepositoryInstance().getSpotById(data.spotId)
                getSpotHomeUtilsMemoryCacheInstance().saveCurrentSpotInfo(spot)
                val webAppList = WebAppRepository.getInstance()
                    .getHiddenWebAppLisFromDB(getSpotHomeUtilsMemoryCacheInstance().currentSpotId, false)
                if (!isEmpty(webAppList)) {
                    for (webAppInfo: WebAppInfo in webAppList!!) {
                        if (isExactlySame(webAppInfo._id, data.app)) {
                            var url = data.url
                            // A missing url becomes an empty string, so buildWebAppUrl always
                            // receives a value.
                            if (url == null) {
                                url = ""
                            }
                            webAppInfo.url = url
                            val appUrl = WebAppRepository.getInstance()
                                .buildWebAppUrl(activity, webAppInfo)
                            // There are three display modes, checked in order. inAppBrowserTab
                            // opens webAppInfo.url, not appUrl, in a custom tab from the current
                            // fragment. standalone adds a ThirdPartyWebFragment with the built
                            // url. Any other app gets a MicroAppsFragment with the built url and
                            // from_push_notification set to true.
                            if (webAppInfo.inAppBrowserTab) {
                                val currentFragment: BaseFragment? =
                                    getFragmentUtilsInstance().getCurrentFragment(activity)
                                currentFragment?.loadChromeCustomTabs(webAppInfo.url)
                                break
                            } else if (webAppInfo.standalone) {
                                val bundle = Bundle()
                                bundle.putString("app_name", webAppInfo.name)
                                bundle.putString("app_url", appUrl)
                                bundle.putString("app_id", webAppInfo._id)
                                getFragmentUtilsInstance().loadFragmentWithTagForAdd(
                                    activity,
                                    ThirdPartyWebFragment::class.java,
                                    bundle,
                                    true,
                                    true
                                )
                                break
                            } else {
                                val bundle = Bundle()
                                bundle.putString("app_id", data.app)
                                bundle.putString("app_name", webAppInfo.name)
                                bundle.putString("app_url", appUrl)
                                bundle.putBoolean("from_push_notification", true)
                                getFragmentUtilsInstance().loadFragmentWithTagForAdd(
                                    activity,
                                    MicroAppsFragment::class.java,
                                    bundle,
                                    true,
                                    true)
                                break
                            }
                        }
                    }
                }
            }
            // Type 11 always opens the spot first; the link opens afterwards in a custom tab only
            // when a url is present.
            11 -> {
                notificationNavigationToFragment(
                    data.spotId,
                    data.postId,
                    data.targetUser,
                    data.groupId,
                    data.chatId,
                    fromNotification = true,
                    data.bot,
                    data.groupName
                )
                // A link push without a url only opens its spot: there is no page to show.
                if (isEmpty(data.url)) return
                if (isEmpty(Uri.parse(data.url).scheme)) {
                    val guessUrl = URLUtil.guessUrl(data.url)
                    Logger.d(data.url + " guess url: " + guessUrl)
                    if (isNotEmpty(data.url)
                        && data.url?.startsWith("http") == false
                        && guessUrl.startsWith("http")) {
                            data.url = guessUrl
                    }
                }
                val bitmap = BitmapFactory.decodeResource(
                    activity.resources,
                    R.drawable.ic_arrow_back
                )
                // skipBackgroundCheck is set on activity.intent before the custom tab is launched,
                // so it is already present when the app leaves the foreground for the tab.
                activity.intent.putExtra("skipBackgroundCheck", true)
                val builder = CustomTabsIntent.Builder()
                    .setShareState(CustomTabsIntent.SHARE_STATE_ON)
                    .setShowTitle(true)
                    .setDefaultColorSchemeParams(
                        CustomTabColorSchemeParams.Builder()
                            .setToolbarColor(AppTheme.getInstance(activity).darkColor)
                            .build())
                    .setCloseButtonIcon(bitmap)
                val customTabsIntent = builder.build()
                CustomTabsHelper.addKeepAliveExtra(activity, customTabsIntent.intent)
                // The custom tab uses the theme's dark colour for its toolbar, a back-arrow close
                // icon and sharing turned on. The lambda given to openCustomTab starts a plain
                // ACTION_VIEW intent for the same uri from the activity it receives.
                CustomTabActivityHelper.openCustomTab(
                    activity,
                    customTabsIntent,
                    Uri.parse(data.url)) { callbackActivity, uri ->
                    callbackActivity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            }
        }
    }

    fun cancelNotification(notificationId: String) {
        // An empty id is logged and ignored. Otherwise the stored push notification and the
        // current spot id are read on io, and the removal from the list runs on the main context.
        if (isEmpty(notificationId)) {
            Logger.d("notification id is empty")
            return
        }
        CoroutineScope(coroutineContextProvider.io).launch {
            val spotId = getSpotHomeUtilsMemoryCacheInstance().currentSpotId
            Logger.d("current Spot id: $spotId")
            val pushNotifications = NotificationDataManager.getInstance()
                .getPushNotification(notificationId)
            withContext(coroutineContextProvider.main) {
                cancelNotificationFromList(pushNotifications, spotId, notificationId)
            }
        }
    }

    @VisibleForTesting
    @ExcludeGenerated
    fun getSpotApiServiceInstance(): SpotApiService {
        // Returns the shared SpotApiService; both spot-update handlers request spot info through
        // it.
        return SpotApiService.getInstance()
    }

    private fun notificationNavigationToFragment(
        spotId: String?,
        postId: String?,
        targetUserId: String?,
        groupId: String?,
        chatId: String?,
        fromNotification: Boolean,
        isBot: Boolean?,
        groupName: String?,
        isTask: Boolean = false
    ) {
        // Any current fragment is finished first, and then the spot is looked up in the
        // repository. When it is found, it becomes the current spot, and the SpotHomeFragment
        // returned by SpotLoadingUtil replaces the one found by tag.
        var spotHomeFragment: SpotHomeFragment? = null
        val fm = activity.supportFragmentManager
        if (fm != null) {
            val currentFragment: BaseFragment? =
                getFragmentUtilsInstance().getCurrentFragment(activity)
            currentFragment?.finishCurrentFragment()
            spotHomeFragment = fm.findFragmentByTag("SpotHomeFragment") as SpotHomeFragment?
        }

        Logger.d("spotID $spotId")
        Logger.d("spotFromPrefences " + getSpotHomeUtilsMemoryCacheInstance().currentSpotId)
        Logger.d("spothomeFragment $spotHomeFragment")
        val spot = getSpotRepositoryInstance().getSpotById(spotId)
        if (spot != null) {
            getSpotHomeUtilsMemoryCacheInstance().saveCurrentSpotInfo(spot)
            Logger.e("found spot")
            spotHomeFragment = getSpotLoadingUtilInstance().loadNotification(spot, activity)
            if (spotHomeFragment != null) {
                if (mainThreadHandler != null) {
                    val finalSpotHomeFragment = spotHomeFragment
                    // Post and chat navigation is posted 200 ms later instead of running at once;
                    // the Runnable is dropped if onStop clears the handler first.
                    mainThreadHandler.postDelayed({
                        navigatThroughNotification(
                            finalSpotHomeFragment,
                            postId,
                            fromNotification,
                            chatId,
                            targetUserId,
                            groupId,
                            isBot,
                            groupName,
                            isTask
                        )
                    }, 200)
                }
            }
            Logger.e("spothomeFragment frome spotLoading$spotHomeFragment")
        } else {
            // Reached only when the repository has no spot for this id, so spot is always null
            // here.
            handleNotificationSpotNotFound(spot)
        }
    }

    private fun navigatThroughNotification(
        spotHomeFragment: SpotHomeFragment,
        postId: String?,
        fromNotification: Boolean,
        chatId: String?,
        targetUserId: String?,
        groupId: String?,
        isBot: Boolean?,
        groupName: String?,
        isTask: Boolean = false
    ) {
        // A post id takes precedence over a chat id, and with neither nothing is opened; when
        // postId is set, isBot must be non-null. A bot post opens the post list: the fragment in
        // MICROAPPS appearance, the tab otherwise. A non-bot post opens the post list fragment in
        // MICROAPPS appearance and the feed detail view in any other appearance.
        if (postId != null) {
            if (isBot!!) {
                if ("MICROAPPS".equals(PreferenceManager.getAppearanceType(), ignoreCase = true)) {
                    spotHomeFragment.loadPostListFragment()
                } else {
                    spotHomeFragment.loadPostListTab()
                }
            } else if ("MICROAPPS".equals(PreferenceManager.getAppearanceType(), ignoreCase = true)) {
                spotHomeFragment.loadPostListFragment()
            } else {
                if ("MICROAPPS".equals(PreferenceManager.getAppearanceType(), ignoreCase = true)) {
                    spotHomeFragment.loadPostListFragment()
                }
                spotHomeFragment.loadFeedDetailView(postId, fromNotification)
            }
        } else if (chatId != null) {
            // For chats in MICROAPPS appearance the chat fragment is loaded first and the chat
            // list 200 ms later; other appearances open the chat list directly.
            if ("MICROAPPS".equals(PreferenceManager.getAppearanceType(), ignoreCase = true)) {
                spotHomeFragment.loadChatFragment()
                mainThreadHandler?.postDelayed(
                    { spotHomeFragment.loadChatListFragment(targetUserId,
                                                            groupId,
                                                            chatId,
                                                            fromNotification,
                                                            groupName,
                                                            isTask) }, 200)
            } else {
                spotHomeFragment.loadChatListFragment(targetUserId,
                                                      groupId,
                                                      chatId,
                                                      fromNotification,
                                                      groupName,
                                                      isTask)
            }
        }
    }

    fun handleNotificationSpotNotFound(spot: Spot?) {
        // Without an app token, only a warning is written. With a token and an empty spot, a toast
        // is shown and the current fragment resets the app. The final warning is written in every
        // case.
        if (isEmpty(PreferenceManager.getAppToken())) {
            SCLogsManager.getSCLogger().logWarn("Notification user not logged in ")
        } else if (isEmpty(spot)) {
            SCLogsManager.getSCLogger().logWarn("Spot not found in db loading channelList")
            Toast.makeText(activity,
                           "It seems you are not part of this spot",
                           Toast.LENGTH_LONG).show()
            val currentFragment: BaseFragment? =
                getFragmentUtilsInstance().getCurrentFragment(activity)
            currentFragment?.resetAppToFresh()
        }
        SCLogsManager.getSCLogger().logWarn("Spot not found in db")
    }

    val isAppFromDeepLink: Boolean
        get() {
            // True only for an ACTION_VIEW intent whose data host and scheme equal the
            // app_scheme_host and app_scheme strings. It reads activity.intent, so onNewIntent
            // must assign that first.
            val action = activity.intent.action
            val data = activity.intent.data
            return action != null && action == Intent.ACTION_VIEW && data != null && (
                    isSame(
                        data.host, activity.getString(R.string.app_scheme_host)) && isSame(
                        data.scheme, activity.getString(R.string.app_scheme)))
        }

    fun handleShareContent(intent: Intent) {
        val action = intent.action
        // A share without a MIME type is ignored entirely.
        val type = intent.type ?: return
        // The bundle starts as a copy of the incoming extras, and the shared content is added
        // under a key chosen by type.
        val bundle = Bundle(intent.extras)

        // The type decides the key, in order: text other than vcard with a stream becomes
        // documents, and other non-vcard text becomes BUNDLE_TEXT. Images and videos become their
        // uri lists plus any accompanying text. Anything else, vcard text included, becomes
        // documents. Example: text/plain without EXTRA_STREAM becomes BUNDLE_TEXT, while
        // text/x-vcard becomes BUNDLE_DOCUMENTS.
        if (type.startsWith("text") && !type.contains("vcard") && intent
                .hasExtra(Intent.EXTRA_STREAM)
        ) {
            val uriList = getUriList(intent, action)
            bundle.putParcelableArrayList("BUNDLE_DOCUMENTS", uriList as ArrayList<Uri>)
            SCLogsManager.getSCLogger()
                .logDebug("CONTENT_SHARING_LOG_TAG", "User Shared Documents")
        } else if (type.startsWith("text") && !type.contains("vcard")) {
            bundle.putString("BUNDLE_TEXT", intent.getStringExtra(Intent.EXTRA_TEXT))
            SCLogsManager.getSCLogger()
                .logDebug("CONTENT_SHARING_LOG_TAG", "User Shared Text")
        } else if (type.startsWith("image")) {
            bundle.putString("BUNDLE_TEXT", intent.getStringExtra(Intent.EXTRA_TEXT))
            val uriList = getUriList(intent, action)
            bundle.putParcelableArrayList("BUNDLE_IMAGES", uriList as ArrayList<Uri>)
            SCLogsManager.getSCLogger()
                .logDebug("CONTENT_SHARING_LOG_TAG", "User Shared Images")
        } else if (type.startsWith("video")) {
            bundle.putString("BUNDLE_TEXT", intent.getStringExtra(Intent.EXTRA_TEXT))
            val uriList = getUriList(intent, action)
            bundle.putParcelableArrayList("BUNDLE_VIDEOS", uriList as ArrayList<Uri>)
            SCLogsManager.getSCLogger()
                .logDebug("CONTENT_SHARING_LOG_TAG", "User Shared Videos")
        } else {
            val uriList = getUriList(intent, action)
            bundle.putParcelableArrayList("BUNDLE_DOCUMENTS", uriList as ArrayList<Uri>)
            SCLogsManager.getSCLogger()
                .logDebug("CONTENT_SHARING_LOG_TAG", "User Shared Documents")
        }
        intent.action = action
        intent.type = type
        // These flags are what handleIntent and onResumeEvent look for: IS_FROM_CONTENT_SHARING
        // marks a share, and normal_start sends handleIntent to the custom login when no last
        // accessed spot exists.
        bundle.putBoolean("IS_FROM_CONTENT_SHARING", true)
        bundle.putBoolean("normal_start", true)
        intent.putExtras(bundle)
        SCLogsManager.getSCLogger().logDebug(
            "CONTENT_SHARING_LOG_TAG",
            "Content Sharing Action : $action | type: $type"
        )
        // A share started inside the app (share_from_app) opens ShareFragment directly with the
        // tagged extras. An external share goes through handleIntent 100 ms later, and that step
        // is dropped if onStop runs first.
        if (intent.getBooleanExtra("share_from_app", false)) {
            SCLogsManager.getSCLogger()
                .logDebug("CONTENT_SHARING_LOG_TAG", "Opening share fragment")
            getFragmentUtilsInstance().loadFragmentWithTagForAdd(
                activity,
                ShareFragment::class.java,
                intent.extras,
                true,
                false)
        } else {
            SCLogsManager.getSCLogger()
                .logDebug("CONTENT_SHARING_LOG_TAG", "Not from app share")
            mainThreadHandler?.postDelayed({ this.handleIntent(intent) }, 100)
        }
    }

    private fun getUriList(intent: Intent, action: String?): List<Uri> {
        val uris = ArrayList<Uri>()
        // ACTION_SEND yields the single uri from EXTRA_STREAM and ACTION_SEND_MULTIPLE the whole
        // list; any other action returns an empty list. The result is always a new ArrayList,
        // which the callers cast back to ArrayList.
        if (action == Intent.ACTION_SEND) {
            uris.add(intent.getParcelableExtra(Intent.EXTRA_STREAM))
        } else if (action == Intent.ACTION_SEND_MULTIPLE) {
            val parcelableExtra: ArrayList<Uri>? =
                intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM)
            uris.addAll(parcelableExtra!!)
        }
        return uris
    }

    fun handleDeeplink(deeplinkModel: DeeplinkModel) {
        Logger.d("spotId: " + deeplinkModel.channelId)
        Logger.d("feature: ${deeplinkModel.feature}")
        // Only two features are handled. microapp needs an app token and otherwise falls back to
        // the splash. postdetail needs a non-empty channel id, an app token and loaded user info.
        // Any other feature is ignored.
        if (isSame(deeplinkModel.feature, "microapp")) {
            val appToken = PreferenceManager.getAppToken()
            if (isEmpty(appToken)) loadSplashFragment(null) else handleWebAppDeepLink(deeplinkModel)
        } else {
            if (deeplinkModel.channelId != null && deeplinkModel.channelId?.length!! > 0
                && isSame(deeplinkModel.feature, "postdetail")) {
                val currentUser = getUserRepositoryInstance().userInfo
                if (!isEmpty(PreferenceManager.getAppToken()) && currentUser != null) {
                    val spot = getSpotRepositoryInstance().getSpotById(deeplinkModel.channelId)
                    // A postdetail link for a spot missing from the repository shows a toast
                    // instead of navigating.
                    if (spot != null) {
                        loadFeedDetail(deeplinkModel.postId, deeplinkModel.channelId)
                    } else {
                        Toast.makeText(activity,
                            "It seems you are not part of this spot",
                            Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    @VisibleForTesting
    @ExcludeGenerated
    fun getUserRepositoryInstance(): UserRepository {
        // Returns the shared UserRepository used by fetchSendersChat and handleDeeplink.
        return UserRepository.instance
    }

    @ExcludeGenerated
    fun handleWebAppDeepLink(deeplinkModel: DeeplinkModel) {
        val appUrl = deeplinkModel.appUrl
        val firstIndex = 0

        // The spot is opened first, like a notification with no post or chat; then the app url is
        // cleaned and the matching web app is shown.
        if (appUrl != null && isSame(deeplinkModel.feature, "microapp")) {
            notificationNavigationToFragment(deeplinkModel.channelId,
                                             null,
                                             null,
                                             null,
                                             null,
                                             fromNotification = false,
                                             null,
                                             null
            )
            val urlString = appUrl.split("?").toTypedArray()

            var finalUrl = urlString[firstIndex]

            // Rebuild the query without the uid, aid and cid parameters
            val queryParams = if (urlString.size > 1) urlString[1].split("&").toTypedArray() else emptyArray()
            if (queryParams.isNotEmpty()) {
                var count = firstIndex
                for (value in queryParams) {
                    if (!value.contains("uid=") && !value.contains("aid=") && !value.contains("cid=")) {
                        var appenderValue = "&"
                        if (count == firstIndex) {
                            appenderValue = "?"
                            count = 1
                        }
                        finalUrl += "$appenderValue$value"
                    }
                }
                deeplinkModel.appUrl = finalUrl
            }
            // The deeplink's channel spot is saved as current before the web app list is read by
            // currentSpotId.
            val spot = getSpotRepositoryInstance().getSpotById(deeplinkModel.channelId)
            getSpotHomeUtilsMemoryCacheInstance().saveCurrentSpotInfo(spot)

            val webAppList = WebAppRepository.getInstance()
                .getHiddenWebAppLisFromDB(getSpotHomeUtilsMemoryCacheInstance().currentSpotId, false)
            if (!isEmpty(webAppList)) {
                for (webAppInfo: WebAppInfo in webAppList!!) {
                    if (isExactlySame(webAppInfo._id, deeplinkModel.appId)) {
                        // The display modes match the type 10 notification path, except that the
                        // app id comes from the deeplink and a missing url becomes an empty
                        // string.
                        webAppInfo.url = deeplinkModel.appUrl ?: ""
                        val buildWebAppUrl = WebAppRepository.getInstance()
                            .buildWebAppUrl(activity, webAppInfo)
                        if (webAppInfo.inAppBrowserTab) {
                            val currentFragment: BaseFragment? =
                                getFragmentUtilsInstance().getCurrentFragment(activity)
                            currentFragment?.loadChromeCustomTabs(webAppInfo.url)
                            break
                        } else if (webAppInfo.standalone) {
                            val bundle = Bundle()
                            bundle.putString("app_name", webAppInfo.name)
                            bundle.putString("app_url", buildWebAppUrl)
                            bundle.putString("app_id", deeplinkModel.appId)
                            getFragmentUtilsInstance().loadFragmentWithTagForAdd(
                                activity,
                                ThirdPartyWebFragment::class.java,
                                bundle,
                                pushToBackstack = true,
                                shouldRemoveFragmentInStack = true)
                            break
                        } else {
                            val bundle = Bundle()
                            bundle.putString("app_id", deeplinkModel.appId)
                            bundle.putString("app_name", webAppInfo.name)
                            bundle.putString("app_url", buildWebAppUrl)
                            bundle.putBoolean("from_push_notification", true)
                            getFragmentUtilsInstance().loadFragmentWithTagForAdd(
                                activity,
                                MicroAppsFragment::class.java,
                                bundle,
                                pushToBackstack = true,
                                shouldRemoveFragmentInStack = true
                            )
                            break
                        }
                    }
                }
            }
        }
    }

    fun loadFeedDetail(postId: String?, groupId: String?) {
        var spotHomeFragment: SpotHomeFragment? = null
        val fm = activity.supportFragmentManager
        if (fm != null) {
            val currentFragment: BaseFragment? =
                getFragmentUtilsInstance().getCurrentFragment(activity)
            currentFragment?.finishCurrentFragment()
            spotHomeFragment = fm.findFragmentByTag("SpotHomeFragment") as SpotHomeFragment?
        }

        // An attached SpotHomeFragment opens the post at once. Otherwise the spot is loaded
        // through SpotLoadingUtil and the post opens 1000 ms later, a step dropped if onStop
        // clears the handler first. An unknown spot id does nothing.
        if (spotHomeFragment != null) {
            spotHomeFragment.loadFeedDetailView(postId, false)
        } else {
            val spot = getSpotRepositoryInstance().getSpotById(groupId)
            if (spot != null) {
                Logger.e("found spot")
                spotHomeFragment = getSpotLoadingUtilInstance().loadNotification(spot, activity)
                mainThreadHandler?.postDelayed(
                    {
                        if (spotHomeFragment != null) {
                            spotHomeFragment.loadFeedDetailView(postId, false)
                        }
                    }, 1000)
                Logger.e("spothomeFragment frome spotLoading$spotHomeFragment")
            }
        }
    }

    private fun getSpotLoadingUtilInstance(): SpotLoadingUtil {
        return SpotLoadingUtil.getInstance()
    }

    @VisibleForTesting
    @ExcludeGenerated
    fun getSpotRepositoryInstance(): SpotRepository {
        return SpotRepository.getInstance()
    }

    private fun handleShareIntent() {
        // Sets the flag before calling onResumeEvent, so this call, or a later FeedViewEvent, can
        // open the share screen once.
        isContentShareEventFired = true
        onResumeEvent()
    }

    private fun onResumeEvent() {
        // The share screen opens only when the activity intent has an action, extras,
        // IS_FROM_CONTENT_SHARING set to true and the flag from handleShareIntent. The flag is
        // cleared first, so repeated FeedViewEvents do not open the screen again.
        if (activity.intent != null && activity.intent.action != null &&
            activity.intent.extras != null && activity.intent.getBooleanExtra("IS_FROM_CONTENT_SHARING", false) &&
            isContentShareEventFired) {
            isContentShareEventFired = false
            getFragmentUtilsInstance().loadFragmentWithTagForAdd(activity, ShareFragment::class.java,
                                                            activity.intent.extras, true, false)
            SCLogsManager.getSCLogger()
                .logDebug("CONTENT_SHARING_LOG_TAG", "Content Shared Event Fired")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Permission results go only to the current fragment; nothing else here reacts to them.
        val currentFragment: BaseFragment? =
            FragmentUtils.getInstance().getCurrentFragment(activity)
        currentFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @VisibleForTesting
    @ExcludeGenerated
    fun getFragmentUtilsInstance(): FragmentUtils {
        return FragmentUtils.getInstance()
    }

    @VisibleForTesting
    @ExcludeGenerated
    fun getSpotHomeUtilsMemoryCacheInstance(): SpotHomeUtilsMemoryCache {
        return SpotHomeUtilsMemoryCache.getInstance()
    }

    /**
     * Runs the blocked-user logout off the main thread, holding the activity and fragment manager
     * weakly so they can be collected once gone; if either is gone, nothing happens.
     */
    @ExcludeGenerated
    private class UserBlockedThread(
        activityArg: Activity,
        fm: FragmentManager,
        private val implRef: WeakReference<ActivityLifeCycleHandlerImpl>) : Thread() {
        var fm: WeakReference<FragmentManager>
        var activity: WeakReference<Activity>

        init {
            this.fm = WeakReference(fm)
            activity = WeakReference(activityArg)
        }

        override fun run() {
            val activityRef = activity.get()
            val fmRef = fm.get()
            if (activityRef != null && fmRef != null) {
                val currentFragment: BaseFragment? =
                    implRef.get()?.getFragmentUtilsInstance()?.getCurrentFragment(activityRef as FragmentActivity)
                // Logout is skipped when no fragment is current or when the login fragment is
                // already showing, so repeated block events do not reload it.
                if (currentFragment != null && !(currentFragment is TalkLoginFragment)) {
                    // The current fragment's progress dialog is dismissed only when the activity
                    // implements ActivityHelper.
                    if (activityRef is ActivityHelper) {
                        implRef.get()?.getFragmentUtilsInstance()?.getCurrentFragment(activityRef as FragmentActivity)
                            ?.dismissProgressDialog()
                    }
                    try {
                        // The logout sequence runs on the UI thread in this order: log out, clear
                        // stored data as a background task, drop the app token, then load
                        // TalkLoginFragment.
                        activityRef.runOnUiThread {
                            UserService.getInstance().doUserLogout()
                            GarriVikBackgroundThread.runHeavyWeightTask(ClearInfoUtil::clearData)
                            PreferenceManager.saveAppToken(null)
                            implRef.get()?.getFragmentUtilsInstance()?.loadFragment(
                                activityRef,
                                TalkLoginFragment::class.java,
                                null,
                                false
                            )
                        }
                    } catch (e: Exception) {
                        SCLogsManager.getSCLogger().logError(e)
                    }
                }
            }
        }
    }

    /**
     * Bus subscriber that holds both the activity and the handler weakly, so the bus registration
     * does not keep either alive. Most subscribers only forward to a handler method, and once the
     * handler reference is cleared those forwards do nothing.
     */
    @VisibleForTesting
    @ExcludeGenerated
    class EventListener(val weakReference: WeakReference<AppCompatActivity>, val implRef: WeakReference<ActivityLifeCycleHandlerImpl>) {
        @Suppress("unused")
        @Subscribe
        fun launchActivityFeedContentCreationEvent(launchActivityFeedContentCreation: LaunchActivityFeedContentCreation) {

            if (isNotEmpty(weakReference)) {
                if (isNotEmpty(weakReference.get())) {
                    // Opens a MicroAppsFragment with the event's bundle 250 ms later on the main
                    // thread, pushed onto the back stack.
                    implRef.get()?.mainThreadHandler?.postDelayed({
                        implRef.get()?.getFragmentUtilsInstance()?.loadFragmentWithTagForAdd(weakReference
                        .get(),
                                                             MicroAppsFragment::class.java,
                                                             launchActivityFeedContentCreation.bundle,
                                                             pushToBackstack = true,
                                                             shouldRemoveFragmentInStack = true)
                    }, 250L)
                }
            }
        }

        @Suppress("unused")
        @Subscribe
        fun launchGroupFeedContentCreationEvent(launchGroupFeedContentCreation: LaunchGroupFeedContentCreation) {

            if (isNotEmpty(weakReference)) {
                if (isNotEmpty(weakReference.get())) {
                    // Follows the same flow as activity feed content creation, using the group
                    // feed event's bundle.
                    implRef.get()?.mainThreadHandler?.postDelayed({
                        implRef.get()?.getFragmentUtilsInstance()?.loadFragmentWithTagForAdd(weakReference.get(),
                                                                           MicroAppsFragment::class.java,
                                                                           launchGroupFeedContentCreation.bundle,
                                                                           pushToBackstack = true,
                                                                           shouldRemoveFragmentInStack = true)
                    }, 250L)
                }
            }
        }

        @Suppress("unused")
        @Subscribe
        fun onSelectActionTabEvent(selectTasksTabEvent: SelectTasksTabEvent) {
            // Switches to the main thread and tells an attached SpotHomeFragment to handle tab
            // event 25; nothing happens without one.
            if (weakReference.get() != null) {
                implRef.get()?.mainThreadHandler?.post {
                    val fm = weakReference.get()?.supportFragmentManager
                    val fragment = fm?.findFragmentByTag("SpotHomeFragment")
                    if (fragment is SpotHomeFragment) {
                        fragment.onTabEvent(25)
                    }
                }
            }
        }

        @Suppress("unused")
        @Subscribe
        fun onUserBlocked(userBlockedEvent: UserBlockedEvent) {
            implRef.get()?.onUserBlocked(userBlockedEvent)
        }

        @Subscribe
        fun onFetchSenderChatEvent(fetchSenderChatEvent: FetchSenderChatEvent) {
            implRef.get()?.fetchSendersChat(fetchSenderChatEvent)
        }

        @Subscribe
        fun onChatDeleteData(fetchChatDeleteEvent: FetchChatDeleteEvent) {
            implRef.get()?.mainThreadHandler?.post {
                // Deletions made by the current user are skipped. For anyone else's, each deleted
                // chat id is removed in its own io coroutine in the activity's lifecycleScope.
                if (isNotSame(
                        fetchChatDeleteEvent.chatDeleteData._user,
                        UserRepository.instance
                            .currentUserId)) {
                    // Once the handler has been collected there is no io context, and nothing is
                    // deleted.
                    val io = implRef.get()?.coroutineContextProvider?.io ?: return@post
                    for (chatId: String in fetchChatDeleteEvent.chatDeleteData._ids) {
                        weakReference.get()?.lifecycleScope?.launch(io) {
                            deleteChatsForUser(fetchChatDeleteEvent, chatId)
                        }
                    }
                }
            }
        }

        @Suppress("unused")
        @Subscribe
        fun onRecentActivity(onRecentActivity: OnGroupFeedRecentActivity) {
            val activityArg = weakReference.get()
            val post = onRecentActivity.post
            // Only a post with non-empty recent activity text and a group id, written by someone
            // other than the current user, raises the count.
            if (activityArg != null && post.recentActivityText != null && post.groupId != null && isNotEmpty(post.recentActivityText)) {
                if (isNotSame(post.user?.id, UserRepository.instance.currentUserId)) {
                    implRef.get()?.coroutineContextProvider?.let {
                        CoroutineScope(it.io).launch {
                            val spotHomeUtilsMemoryCache = implRef.get()?.getSpotHomeUtilsMemoryCacheInstance()
                                ?: return@launch
                            val spotId = spotHomeUtilsMemoryCache.currentSpotId
                            val group = GroupFeedRepository.getInstance(it)
                                .getGroupFromDB(spotId, post.groupId)
                                ?: return@launch
                            // The group's stored unread count is raised by one (3 becomes 4), and
                            // after a one-second pause the UI is updated on the main context. A
                            // group missing from the database ends the coroutine without changes.
                            // The scope is standalone and is not cancelled with the activity.
                            GroupFeedRepository.getInstance(it).updateUnreadCount(
                                group.channel, group.id, group.unreadCount + 1
                            )
                            delay(1000)
                            withContext(it.main) {
                                updateRecentActivityCount(group,
                                    spotHomeUtilsMemoryCache,
                                    this@EventListener, post)
                            }
                        }
                    }
                }
            }
        }

        @Suppress("unused")
        @Subscribe
        fun onUnreadFeedGroupCountReceived(event: UnreadFeedGroupCountApiEvent) {
            implRef.get()?.mainThreadHandler?.post {
                var unreadCount = 0
                // A zero count stays zero and any other value is copied, so the result equals the
                // event's count; negative counts fail the check below and are ignored.
                if (event.unreadCount != 0) {
                    unreadCount = event.unreadCount
                }
                if (unreadCount >= 0) {
                    // The count is cached for the group tab and, when a fragment is current, shown
                    // on both the top channel tab and the group tab.
                    implRef.get()?.getSpotHomeUtilsMemoryCacheInstance()?.unreadGroupTabCount =
                        unreadCount
                    val fragment =
                        implRef.get()?.getFragmentUtilsInstance()?.getCurrentFragment(weakReference.get())
                    if (isNotEmpty(fragment)) {
                        implRef.get()?.getFragmentUtilsInstance()?.getCurrentFragment(weakReference.get())
                            ?.setChanelCountOnTopTab(unreadCount.toString())
                        implRef.get()?.getFragmentUtilsInstance()?.getCurrentFragment(weakReference.get())
                            ?.setGroupTabCount(unreadCount.toString())
                    }
                }
            }
        }

        @Suppress("unused")
        @Subscribe
        fun onUnreadCountReceived(event: UnreadCountApiEvent) {
            implRef.get()?.mainThreadHandler?.post {
                val currentSpotId =
                    implRef.get()?.getSpotHomeUtilsMemoryCacheInstance()?.currentSpotId
                // The chat count is saved as a string for the current spot, under the same
                // per-spot value that fetchSendersChat updates, and is then shown on the current
                // fragment's chat tab.
                val unreadCount = event.unreadCount.toString()
                PreferenceManager.saveUnreadCount(unreadCount, currentSpotId)
                val fragment = implRef.get()?.getFragmentUtilsInstance()
                    ?.getCurrentFragment(weakReference.get())
                if (isNotEmpty(fragment)) {
                    implRef.get()?.getFragmentUtilsInstance()
                        ?.getCurrentFragment(weakReference.get())
                        ?.setChatTabCount(unreadCount)
                }
            }
        }

        @Suppress("unused")
        @Subscribe
        fun onUnauthorizedAccess(unauthorizedAccess: UnauthorizedAccess) {
            implRef.get()?.onUnAuthorisedError(unauthorizedAccess)
        }

        @Subscribe
        fun onEmailFlooding(emailFloodingEvent: EmailFloodingEvent) {
            implRef.get()?.onEmailFlooding(emailFloodingEvent)
        }

        @Subscribe
        fun onSpotUpdated(spotUpdatedEvent: SpotUpdatedEvent) {
            implRef.get()?.onSpotUpdated(spotUpdatedEvent)
        }

        @Subscribe
        fun onUserSelectedEvent(userSelectedEvent: UserSelectedEvent) {
            implRef.get()?.onUserSelected(userSelectedEvent)
        }

        @Subscribe
        fun onSpotPreferenceUpdated(updateSpotPrefEvent: UpdateSpotPrefEvent) {
            implRef.get()?.onSpotPreferenceUpdated(updateSpotPrefEvent)
        }

        @Subscribe
        fun onLaunchAlert(launchAlertEvent: LaunchAlertEvent) {
            // Passes the activity, which is null once it has been collected.
            implRef.get()?.getFragmentUtilsInstance()?.launchAlertScreen(weakReference.get())
        }
        @Subscribe
        fun launchComments(event: LaunchCommentsEvent) {
            implRef.get()?.launchCommentsForTask(event.data)
        }

        @Suppress("unused")
        @Subscribe
        @Throws(UnsupportedEncodingException::class)
        fun onCallParentAppEvent(event: OpenParentAppEvent) {
            Logger.d("opening parent app")
            // launchParentApp opens either the parent app with a deeplink or its store listing,
            // and this subscriber also declares the UnsupportedEncodingException it may throw.
            implRef.get()?.launchParentApp(event.forAuth)
        }

        @Suppress("unused")
        @Subscribe
        fun onHandleDeepLinkEvent(handleDeepLinkEvent: HandleDeepLinkEvent) {
            implRef.get()?.handleDeeplink(handleDeepLinkEvent.deeplinkModel)
        }

        @Suppress("unused")
        @Subscribe
        fun onCancelNotificationEvent(cancelNotificationEvent: CancelNotificationEvent) {
            implRef.get()?.cancelNotification(cancelNotificationEvent.notificationId)
        }

        @Subscribe
        fun handleShareIntentEvent(handleShareIntentEvent: HandleShareIntentEvent) {
            // Share-intent events and feed-view events both reach onResumeEvent, but only the
            // share event sets the flag that lets it open ShareFragment.
            implRef.get()?.handleShareIntent()
        }

        @Subscribe
        fun onResumeEvent(feedViewEvent: FeedViewEvent) {
            SCLogsManager.getSCLogger()
                .logDebug("CONTENT_SHARING_LOG_TAG", "onResume Event Received")
            implRef.get()?.onResumeEvent()
        }
    }
}
