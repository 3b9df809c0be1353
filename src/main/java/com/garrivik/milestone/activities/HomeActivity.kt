/*
 * Hosts the main screen: a navigation drawer whose overlay fragment is attached lazily while it
 * slides open, a bottom bar built from a list of tabs, a collapsing app bar, a create-post
 * floating button and a toolbar icon that switches between back arrow and badged drawer arrow.
 * onCreate sets up these views, runs a root check, routes the launch intent and forwards lifecycle
 * callbacks, intents, back presses and activity results to ActivityLifeCycleHandlerImpl. App
 * updates all go through initInAppUpdate. Bus events reaching the private EventListener choose the
 * forced or the flexible path, and each path rebuilds InAppUpdateManager and subscribes a status
 * consumer. Preferences keep the forced flag, the update status and a prompt counter across
 * resumes. The EventListener is registered with the bus in onResume and unregistered in onPause,
 * and it reaches the activity only through a weak reference.
 */
package com.garrivik.milestone.activities

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.scottyab.rootbeer.RootBeer
import com.garrivik.ServerConfiguration
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.core.MetaData
import com.garrivik.milestone.core.apps.AppService
import com.garrivik.milestone.core.bootup.event.BootUpStateEvent
import com.garrivik.milestone.core.bootup.event.NetworkConnectionEvent
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.events.BottomNavDoubleClickEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.CompleteAppUpdate
import com.garrivik.milestone.events.CreateGroupPostEvent
import com.garrivik.milestone.events.CreatePostEvent
import com.garrivik.milestone.events.FlexibleAppUpdateEvent
import com.garrivik.milestone.events.LaunchAlertEvent
import com.garrivik.milestone.events.OnMandatoryCustomAttributesEvent
import com.garrivik.milestone.events.SpotlightPostEvent
import com.garrivik.milestone.events.SpotlightPostListEvent
import com.garrivik.milestone.events.SpotlightPostSuccessEvent
import com.garrivik.milestone.events.StartAppUpdate
import com.garrivik.milestone.events.StartWorkManager
import com.garrivik.milestone.events.UpdateCoverEvent
import com.garrivik.milestone.fragments.OverlayFragment
import com.garrivik.milestone.home.SpotHomeFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.listener.DrawerLocker
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.Tab
import com.garrivik.milestone.permision.PermissionResult
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.update.ForceUpdateProvider
import com.garrivik.milestone.update.InAppUpdateManager
import com.garrivik.milestone.update.InAppUpdateStatus
import com.garrivik.milestone.update.GarrivikForceUpdateProvider
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DialogUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.BadgeDrawerArrowDrawable
import com.garrivik.milestone.views.ProfileDetails
import com.garrivik.milestone.views.behavior.DisableableAppBarLayoutBehavior
import com.squareup.otto.Subscribe
import com.belvelor.common.R
import com.belvelor.common.databinding.ActivityHomeBinding
import com.evmemex.mobile.common.helper.ActivityHelper

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

import kotlin.system.exitProcess

/**
 * Implements DrawerLocker through setDrawerEnabled and SpotHomeFragment.OnSpotChanged through
 * spotInfo. It also supplies fragmentContainerId and bottomNavId, which are used here and by the
 * supertype.
 */
class HomeActivity : BaseActivity(), DrawerLocker, SpotHomeFragment.OnSpotChanged, ActivityHelper {

    /**
     * Inflated in onCreate before any other use; later methods reach the drawer container and the
     * toolbar profile view through it.
     */
    private lateinit var binding: ActivityHomeBinding
    /**
     * Assigned in onCreate after the root check; the drawer, back-button and badge methods all go
     * through this toggle.
     */
    private lateinit var mDrawerToggle: ActionBarDrawerToggle

    /**
     * Last spot id received through spotInfo. It is put into a new OverlayFragment's arguments and
     * must be non-null when the drawer finishes opening.
     */
    private var lastAccessedSpotId: String? = null
    /**
     * Created first in onCreate so that handleNormalAppLaunch can already route the launch intent
     * through it.
     */
    private var activityLifeCyclerHandler: ActivityLifeCycleHandlerImpl? = null
    private var badgeDrawerArrowDrawable: BadgeDrawerArrowDrawable? = null
    private var drawerLayout: DrawerLayout? = null
    private var floatingActionButton: FloatingActionButton? = null
    private var rlNotificationLoading: RelativeLayout? = null
    /**
     * Replaced by every initInAppUpdate call, so a reference to an older instance points at a
     * manager whose statuses no longer reach this activity.
     */
    var inAppUpdateManager: InAppUpdateManager? = null
    /**
     * Last value passed to showBackButton; updateUI and onMandatoryFieldEvent reapply it to
     * refresh the drawer badge without changing the mode.
     */
    private var currentBackButtonState = false
    /**
     * Non-null only after handleForcedAppUpdate has run; this is what lets onActivityResult
     * forward results to the manager.
     */
    private var garrivikForceUpdateProvider: GarrivikForceUpdateProvider? = null
    /**
     * Starts empty, so the first dispose in initInAppUpdate has nothing to cancel.
     */
    private var inAppUpdateStatusDisposable: Disposable = Disposables.empty()
    /**
     * Created in onCreate after the root check, registered on the bus in onResume and unregistered
     * in onPause.
     */
    private var eventListener: EventListener? = null
    /**
     * Tabs from the last setupBottomNavigationMenu call; their count decides whether the bottom
     * bar may be shown.
     */
    private var mTabs: List<Tab>? = null
    /**
     * Carries the background root-check result back to the main thread; onStop clears its queue.
     */
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Prevents registering the toolbar navigation click listener twice; reset when the back button
     * is hidden.
     */
    private var mToolBarNavigationListenerIsRegistered = false

    /**
     * Order matters here. The theme is set before super, the lifecycle handler exists before the
     * launch intent is routed, and the action bar is set up before the drawer toggle and badge
     * that use the toolbar and supportActionBar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.HomeTheme)
        super.onCreate(savedInstanceState);
        activityLifeCyclerHandler = ActivityLifeCycleHandlerImpl(this)
        binding = ActivityHomeBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.root)
        setupActionBar()
        activityLifeCyclerHandler?.onCreate(savedInstanceState)
        handleNormalAppLaunch(intent)
        // Both bars start hidden; managerAppBarVisibility and setupBottomNavigationMenu reveal
        // them later.
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).visibility = View.GONE
        findViewById<BottomNavigationView>(R.id.bottom_nav).visibility = View.INVISIBLE
        // Skip the root check on automation builds
        if (!BaseApplication.configDetails.isAutomationBuild) {
            // A synchronous check runs first. If it reports root, the dialog is shown and the rest
            // of onCreate is skipped, so the listener, drawer, update and notification setup never
            // happen.
            if (CommonUtils.isRooted()) {
                SCLogsManager.getSCLogger().logWarn("Device is rooted. Exiting")
                showRootDialog()
                return
            } else {
                // Otherwise a second check through RootBeer runs off the main thread while
                // onCreate continues; only a positive result is posted back to show the dialog.
                GarriVikBackgroundThread.runHeavyWeightTask {
                    if (RootBeer(this).isRooted()) {
                        mainThreadHandler.post {
                            SCLogsManager.getSCLogger().logWarn("Device is rooted. Exiting")
                            showRootDialog()
                        }
                    }
                }
            }
        }
        // The weak reference lets the bus hold the listener without keeping this activity
        // reachable through it.
        eventListener = EventListener(WeakReference(this))
        rlNotificationLoading = findViewById(R.id.rl_home_notification_loading)
        drawerLayout = findViewById(R.id.drawer_layout)
        // The listener returns true for every item, which marks selections as handled without
        // acting on them.
        binding.navigationFragmentContainer.setNavigationItemSelectedListener { true }
        floatingActionButton = findViewById(R.id.fab_create_post)
        mDrawerToggle = object : ActionBarDrawerToggle(
            this,
            drawerLayout,
            mToolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        ) {

            // Offset at which the overlay check last ran; reset to 0 when the drawer closes.
            var lastOffset: Float = 0.0f

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                Logger.d("attaching overlay " + slideOffset + " last offset " + lastOffset)
                // Throttles the overlay check to jumps of more than 0.2. Starting from 0, offsets
                // 0.1 and 0.2 are skipped, 0.25 runs the check and moves the threshold, so the
                // next run needs more than 0.45.
                if (lastOffset + 0.2f < slideOffset && slideOffset > 0) {
                    SCLogsManager.getSCLogger().logDebug("attaching overlay fragment start")
                    lastOffset = slideOffset
                    val fragment = supportFragmentManager.findFragmentByTag("OverlayFragment")
                    // The tag lookup keeps a second OverlayFragment from being added while one is
                    // attached. A new one gets the last spot id as its spot_id argument.
                    if (fragment == null) {
                        val overlayFragment = OverlayFragment()
                        SCLogsManager.getSCLogger().logDebug("attaching overlay fragment")
                        val bundle = Bundle()
                        bundle.putString("spot_id", lastAccessedSpotId)
                        overlayFragment.arguments = bundle
                        val fm =
                            supportFragmentManager.beginTransaction()
                                .add(
                                    R.id.navigation_fragment_container,
                                    overlayFragment,
                                    "OverlayFragment"
                                )
                        fm.commit()
                    }
                    SCLogsManager.getSCLogger().logDebug("attaching overlay fragment end")
                }
            }

            // Refreshes the overlay only if it is attached by the time the drawer is fully open.
            // lastAccessedSpotId must have been set through spotInfo, or the !! throws.
            override fun onDrawerOpened(drawerView: View) {
                val fragment = supportFragmentManager.findFragmentByTag("OverlayFragment")
                if (fragment is OverlayFragment) {
                    FireBaseUtil.getInstance().triggerEvent("menu_expand")
                    fragment.handleSpotChange(lastAccessedSpotId!!)
                    fragment.displayUserName()
                    fragment.loadProfilePic()
                    fragment.setProfileCompletion()
                    fragment.initFlavorSpecificView()
                    fragment.enableUI()
                }
            }

            // Resetting lastOffset lets the next opening slide run the overlay check again from
            // its first 0.2 step.
            override fun onDrawerClosed(drawerView: View) {
                lastOffset = 0.0f
                DisplayUtils.getInstance().hideKeyboard(drawerView)
                val fragment = supportFragmentManager.findFragmentByTag("OverlayFragment")
                if (fragment is OverlayFragment) {
                    FireBaseUtil.getInstance().triggerEvent("menu_collapse")
                }
            }
        }
        binding.drawerLayout.addDrawerListener(mDrawerToggle)
        mDrawerToggle.syncState()
        initBadgeDrawerArrow()

        // One-shot listener: it removes itself on the first layout pass and then sizes the drawer
        // container.
        binding.navigationFragmentContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.navigationFragmentContainer.viewTreeObserver.removeOnGlobalLayoutListener(
                    this
                )

                val displayWidth = DisplayUtils.getInstance().getDisplayWidth()
                // Integer division runs first: a 1080 px display gives 1080 / 100 = 10, times 90 =
                // 900 px, and a 1099 px display also gives 900.
                binding.navigationFragmentContainer.layoutParams.width = displayWidth / 100 * 90
            }
        })
        // Hides the notification loading layout from the start.
        toggleProgressLayout()
        Logger.d("Home Activity onCreate")

        // When this activity is not the task root, it finishes here after the launch intent was
        // already routed. It then skips the update check, the network status report and the
        // notification prompt.
        if (!isTaskRoot) {
            Logger.d(
                "BootUp: ",
                "Deeplink Handling SplashActivity handle intent root task"
            )
            this@HomeActivity.finish()
            return
        }
        triggerInitialAppUpdateCheck()

        if (!NetworkUtils.getInstance().isNetworkConnected) {
            // Reports no internet through updateSocketConnectionStatus when the check at start
            // finds no connection.
            updateSocketConnectionStatus(SocketConnectionEvent.ACTION_SOCKET_NO_INTERNET)
            SCLogsManager.getSCLogger().logInfo("No Internet ")
        }
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        // Asks only when notifications are off and the user has not chosen to skip. Denial and
        // permanent denial both lead to the same settings dialog.
        if (!notificationManagerCompat.areNotificationsEnabled()
            && !PreferenceManager.isSkippedNotification()
        ) {
            SCLogsManager.getSCLogger().logDebug("Requesting for Notification permission")
            askCompactPermission(
                "android.permission.POST_NOTIFICATIONS",
                object : PermissionResult {
                    override fun permissionGranted() {
                        SCLogsManager.getSCLogger()
                            .logDebug("POST_NOTIFICATIONS Permission Granted")
                    }

                    override fun permissionDenied() {
                        SCLogsManager.getSCLogger()
                            .logDebug("POST_NOTIFICATION Permission Not Granted")
                        showNotificationDialog()
                    }

                    override fun permissionForeverDenied() {
                        SCLogsManager.getSCLogger()
                            .logDebug("POST_NOTIFICATION Permission Forever Denied")
                        showNotificationDialog()
                    }
                })

        }
    }

    /**
     * Shown after the notification permission is denied, with labels for skipping, opening
     * settings and cancelling.
     */
    private fun showNotificationDialog() {
        DialogUtils.getInstance().showNotificationDialog(
            getString(R.string.check_noti_settings), getString(R.string.check_noti_settings_desc),
            getString(R.string.skip_noti_settings), getString(R.string.settings),
            getString(R.string.cancel), false, this
        )
    }

    /**
     * Debug builds return without a dialog and keep running on rooted devices. Otherwise the
     * dialog's only button ends the process with status 1.
     */
    private fun showRootDialog() {
        if (BaseApplication.configDetails.isAppDebug) return
        DialogUtils.getInstance().showDialog(
            getString(R.string.text_warning),
            getString(R.string.root_check_message),
            null, null,
            Pair(
                R.string.ok
            ) {
                exitProcess(1)
            },
            false, this
        )
    }

    /**
     * super stores the view and fragment state first, and clear then empties the bundle, so a
     * recreated activity receives a bundle with none of that state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }

    /**
     * Routes the launch intent in this order: typed share intents, then intents marked or treated
     * as normal starts, then push-notification or deep-link intents. An intent that matches none
     * of these is left unhandled.
     */
    private fun handleNormalAppLaunch(intent: Intent) {
        // A typed intent that names a package finishes the activity, while one without a package
        // goes to share handling. Neither reaches the deep-link checks.
        if (null != intent.type && intent.type?.isNotEmpty() == true) {
            if (intent.getPackage()?.isNotEmpty() == true) {
                SCLogsManager.getSCLogger().logDebug(
                    "KEYBOARD_CONTENT_SHARING_LOG_TAG",
                    "Package Path : " + intent.getPackage()
                )
                finish()
            } else {
                activityLifeCyclerHandler?.handleShareContent(intent)
            }
            return
        }
        // An intent with categories but without BROWSABLE is flagged as a normal start. A restart
        // in a new language (ChangeLanguageFragment) comes flagged already.
        if (intent.getBooleanExtra("normal_start", false) ||
            intent.categories != null && intent.categories.size > 0 && !intent.hasCategory(
                Intent.CATEGORY_BROWSABLE
            )
        ) {
            // Reached when normal_start is set or the categories test holds, since && binds
            // tighter than ||. For example, an intent with only CATEGORY_LAUNCHER qualifies, while
            // a browser link carrying BROWSABLE does not.
            SCLogsManager.getSCLogger().logInfo("Deeplink SplashActivity handle intent not root task")
            Logger.d("BootUp: ", "Deeplink SplashActivity handle intent not root task")
            // Marks the intent so that later handling treats it as a normal start even when only
            // the category test matched.
            intent.putExtra("normal_start", true)
            activityLifeCyclerHandler?.handleIntent(intent)
        } else {
            SCLogsManager.getSCLogger().logInfo(" SplashActivity handle intent from PushNotification")
            // A bundle stored under the MetaData class name marks a push-notification launch,
            // which is handled as is.
            val bundle = intent.getBundleExtra(MetaData::class.java.name)
            if (bundle != null) {
                activityLifeCyclerHandler?.handleIntent(intent)
            } else if (activityLifeCyclerHandler?.isAppFromDeepLink == true) {
                SCLogsManager.getSCLogger().logInfo(" SplashActivity handle intent from Deeplink")
                intent.putExtra("from_deeplink", true)
                activityLifeCyclerHandler?.handleIntent(intent)
            }
        }
    }


    /**
     * Calls StartWorkManager each time a connected status arrives; other statuses are only logged.
     */
    @Subscribe
    fun onNetworkStatus(networkConnectionEvent: NetworkConnectionEvent) {
        Logger.e("NETWORK", "network status" + networkConnectionEvent.networkStatus)
        if (networkConnectionEvent.networkStatus == NetworkConnectionEvent.ACTION_NETWORK_CONNECTED) {
            StartWorkManager.getInstance(SCLogsManager.getSCLogger())
        }
    }

    /**
     * Skipped when no vanity URL is stored. Otherwise an available update leads to the server
     * force-update check with the enterprise flag, and a pending one is started with type 0.
     */
    private fun triggerInitialAppUpdateCheck() {
        if (ObjectHelper.isEmpty(PreferenceManager.getTalkVanityUrl())) {
            return
        }
        initInAppUpdate(null, Consumer { inAppUpdateStatus ->
            if (inAppUpdateStatus.isUpdateAvailable) {
                AppService.getInstance().checkForceAppUpdate(ServerConfiguration.IS_ENTERPRISE)
            } else if (inAppUpdateStatus.isUpdatePending) {
                inAppUpdateManager!!.startUpdate(0)
            }
        })
    }

    /**
     * Forced path. The stored flag makes onResume check the ongoing update with type 1, and the
     * provider makes onActivityResult forward results; a pending update is started with type 1.
     */
    private fun handleForcedAppUpdate() {
        PreferenceManager.setForcedUpdate(true)
        garrivikForceUpdateProvider = GarrivikForceUpdateProvider()
        val consumer = Consumer { inAppUpdateStatus: InAppUpdateStatus ->
            if (inAppUpdateStatus.isUpdatePending) {
                inAppUpdateManager!!.startUpdate(1)
            }
        }
        initInAppUpdate(garrivikForceUpdateProvider, consumer)
    }

    /**
     * Flexible path: clears the forced flag, starts any pending update with type 0 and hands every
     * status to updateUI.
     */
    private fun handleFlexibleAppUpdate() {
        PreferenceManager.setForcedUpdate(false)
        initInAppUpdate(null, Consumer { inAppUpdateStatus ->
            if (inAppUpdateStatus.isUpdatePending) {
                inAppUpdateManager!!.startUpdate(0)
            }
            updateUI(inAppUpdateStatus)
        })
    }

    private fun initInAppUpdate(
        forceUpdateProvider: ForceUpdateProvider?,
        listener: Consumer<InAppUpdateStatus>
    ) {
        // Each call disposes the previous subscription, then replaces inAppUpdateManager and the
        // stored subscription. onDestroy disposes the most recent one.
        inAppUpdateStatusDisposable.dispose()
        // The manager is built with this activity and the given provider. The initial check and
        // the flexible path pass null, and the forced path passes its provider.
        inAppUpdateManager = InAppUpdateManager(this, forceUpdateProvider)
        inAppUpdateStatusDisposable = inAppUpdateManager!!.observeInAppUpdateStatus()
            .subscribe(listener)
    }

    /**
     * In-progress statuses only update the overlay and, once the update is downloaded, offer
     * installation. They return before touching the stored counter or status.
     */
    private fun updateUI(currentStatus: InAppUpdateStatus) {
        if (currentStatus.isUpdateInProgress) {
            if (currentStatus.isDownloaded) {
                showInstallSnackBar()
            }
            showUpdateInProgressState(currentStatus)
            return
        }
        // A version code of 0 is logged as not yet published; any other value is logged as is.
        if (currentStatus.availableVersionCode == 0) {
            SCLogsManager.getSCLogger().logDebug("App not published in Play Store yet!")
        } else {
            SCLogsManager.getSCLogger().logDebug("" + currentStatus.availableVersionCode)
        }
        if (currentStatus.isUpdateAvailable) {
            // Reapplies the current back-button state, which in drawer mode recomputes the badge.
            showBackButton(currentBackButtonState)
            PreferenceManager.setAppUpdateStatus(1)
            showUpdateAvailableState(currentStatus)
            // Prompt for the update every 10th time it is found available
            val counter: Int = PreferenceManager.getAppUpdateAvailableCounter()
            PreferenceManager.setAppUpdateAvailableCounter(counter + 1)
            // The counter is read before the increment, so stored values 0, 10 and 20 trigger a
            // prompt: the first sighting and then every tenth one after it.
            if (counter % 10 == 0) {
                inAppUpdateManager!!.startUpdate(0)
            }
        } else {
            // With no update, the counter and status return to 0, so onResume stops re-running the
            // flexible path and the badge no longer counts an update.
            PreferenceManager.setAppUpdateAvailableCounter(0)
            PreferenceManager.setAppUpdateStatus(0)
        }
    }

    /**
     * The snackbar stays until the user acts; Install completes the downloaded update through the
     * current manager.
     */
    override fun showInstallSnackBar() {
        val message = getString(R.string.update_message)
        showSnackbar(message, Snackbar.LENGTH_INDEFINITE, getString(R.string.install)) {
            inAppUpdateManager!!.completeUpdate()
        }
    }

    /**
     * Forwards the status only when the overlay fragment is attached; otherwise it is not shown
     * anywhere.
     */
    private fun showUpdateInProgressState(inAppUpdateStatus: InAppUpdateStatus) {
        val fragment = supportFragmentManager.findFragmentByTag("OverlayFragment")
        if (fragment == null || fragment !is OverlayFragment) {
            return
        }
        fragment.updateInProgressState(inAppUpdateStatus)
    }

    /**
     * Same rule as the in-progress case: without an attached overlay, nothing is shown.
     */
    private fun showUpdateAvailableState(inAppUpdateStatus: InAppUpdateStatus) {
        val fragment = supportFragmentManager.findFragmentByTag("OverlayFragment")
        if (fragment == null || fragment !is OverlayFragment) {
            return
        }
        fragment.updateAvailableState(inAppUpdateStatus)
    }

    /**
     * Hides the loading layout and releases its background drawable; onCreate is its only caller
     * here.
     */
    private fun toggleProgressLayout() {
        rlNotificationLoading!!.visibility = View.GONE
        rlNotificationLoading!!.background = null
    }

    /**
     * New intents skip handleNormalAppLaunch and go straight to the handler.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        activityLifeCyclerHandler?.onNewIntent(intent)
    }

    override fun onResume() {
        Logger.d("HomeActivityOnResume")
        super.onResume()
        // With the forced flag set, an ongoing update is resumed with type 1, but only if this
        // instance already has a manager. Otherwise a non-zero stored status re-runs the flexible
        // path on every resume.
        if (PreferenceManager.isForcedUpdate()) {
            inAppUpdateManager?.checkOngoingUpdate(1)
        } else if (PreferenceManager.getAppUpdateStatus() != 0) handleFlexibleAppUpdate()
        // Registering here and unregistering in onPause limits bus delivery to the resumed state.
        eventListener?.let { BusProvider.getInstance().register(it) }
        activityLifeCyclerHandler?.onResume()
    }


    override fun onPause() {
        super.onPause()
        // Any exception from the bus is logged and ignored, so onPause still reaches the handler.
        try {
            BusProvider.getInstance().unregister(eventListener)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn("Exception while UnRegistering bus: ")
        }

        activityLifeCyclerHandler?.onPause()
    }

    override fun onDestroy() {
        // Ends the latest update subscription; earlier ones were already disposed by
        // initInAppUpdate.
        if (!inAppUpdateStatusDisposable.isDisposed) {
            inAppUpdateStatusDisposable.dispose()
        }
        drawerLayout?.removeDrawerListener(mDrawerToggle)
        super.onDestroy()
        activityLifeCyclerHandler?.onDestroy()
    }

    /**
     * Looked up on each access, so it reflects whichever fragment is current at the time of the
     * call.
     */
    private val currentBaseFragment: BaseFragment?
        get() = FragmentUtils.getInstance().getCurrentFragment(this)

    /**
     * An open drawer takes the first back press. Otherwise the handler may consume the press, and
     * only an unconsumed press reaches super. Exceptions are logged and the press is dropped.
     */
    override fun onBackPressed() {
        try {
            if (drawerLayout!!.isDrawerOpen(binding.navigationFragmentContainer)) {
                drawerLayout!!.closeDrawer(binding.navigationFragmentContainer)
            } else {
                if (activityLifeCyclerHandler?.onBackPressed() != true) {
                    super.onBackPressed()
                }
            }

        } catch (e: Exception) {
            Logger.e(e.message ?: e.toString())
        }

    }

    /**
     * The home button lets a HandleBackPress fragment in the container react. super then runs
     * anyway and decides the return value.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val fragment = supportFragmentManager.findFragmentById(fragmentContainerId)
            if (fragment is HandleBackPress) {
                fragment.handleBack()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Disabling locks the drawer closed; enabling unlocks it.
     */
    override fun setDrawerEnabled(enabled: Boolean) {
        val lockMode: Int
        if (!enabled) {
            lockMode = DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        } else {
            lockMode = DrawerLayout.LOCK_MODE_UNLOCKED
        }
        drawerLayout!!.setDrawerLockMode(lockMode)
    }

    /**
     * Callback from SpotHomeFragment; keeps the spot id that the drawer overlay uses.
     */
    override fun spotInfo(spot: Spot) {
        lastAccessedSpotId = spot.id
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded only on the forced path, where garrivikForceUpdateProvider has
        // been set.
        if (inAppUpdateManager != null && garrivikForceUpdateProvider != null) {
            inAppUpdateManager!!.onActivityResult(requestCode, resultCode)
        }
        // super runs before the handler, so base-class handling sees the result first.
        super.onActivityResult(requestCode, resultCode, data)
        activityLifeCyclerHandler?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStop() {
        super.onStop()
        // Drops pending main-thread posts, such as a root dialog from a check that finished after
        // the stop.
        mainThreadHandler.removeCallbacksAndMessages(null)
        activityLifeCyclerHandler?.onStop()
    }

    /**
     * Bus subscriber kept separate from the activity. Every handler reads the weak reference and
     * does nothing once the activity has been collected.
     */
    private class EventListener(private val weakReference: WeakReference<HomeActivity>?) {
        @Subscribe
        fun handleFlexibleAppUpdate(appUpdateEvent: FlexibleAppUpdateEvent) {
            // isForced chooses between the forced and the flexible update paths.
            if (appUpdateEvent.isForced) {
                weakReference?.get()?.handleForcedAppUpdate()
            } else {
                weakReference?.get()?.handleFlexibleAppUpdate()
            }
        }

        @Subscribe
        fun onAppUpdateRequired(bootUpStateEvent: BootUpStateEvent) {
            // Only action 2 is handled, and it starts the forced update path.
            if (bootUpStateEvent.action == 2) {
                weakReference?.get()?.handleForcedAppUpdate()
            }
        }

        @Subscribe
        fun startAppUpdate(startAppUpdate: StartAppUpdate) {
            // Starts an update with the type carried by the event, using whichever manager is
            // current.
            weakReference?.get()?.inAppUpdateManager?.startUpdate(startAppUpdate.updateType)
        }

        @Subscribe
        fun completeAppUpdate(completeAppUpdate: CompleteAppUpdate) {
            weakReference?.get()?.inAppUpdateManager?.completeUpdate()
        }

        @Subscribe
        fun onMandatoryCustomFieldEvent(emptyEvent: OnMandatoryCustomAttributesEvent) {
            SCLogsManager.getSCLogger()
                .logDebug("Received mandatory custom field event: " + emptyEvent.isEmptyAvailable)
            // Dispatch goes through onMandatoryFieldEvent, which moves its work to the UI thread
            // itself.
            weakReference?.get()?.onMandatoryFieldEvent(emptyEvent.isEmptyAvailable)

        }

        @Subscribe
        fun onSpotCoverUpdate(updateCoverEvent: UpdateCoverEvent) {
            weakReference?.get()?.loadBannerImage(updateCoverEvent.imageUrl)
        }

        @Subscribe
        fun onLaunchAlert(launchAlertEvent: LaunchAlertEvent) {
            // Passes the activity, which is null once it has been collected.
            FragmentUtils.getInstance().launchAlertScreen(weakReference?.get())
        }

        @Subscribe
        fun onCreatePostEvent(event: CreatePostEvent) {
            // Only spotlight posts from CreatePostEvent are forwarded.
            if (event.post.isSpotlight) {
                weakReference?.get()?.onSpotlightPostCreate(event.post)
            }
        }

        @Subscribe
        fun onCreateNewPost(event: CreateGroupPostEvent) {
            // Group posts are forwarded whenever they are non-empty, with no spotlight check.
            if (ObjectHelper.isNotEmpty(event.post)) {
                weakReference?.get()?.onSpotlightPostCreate(event.post)
            }
        }

        @Subscribe
        fun onSpotlightSuccess(event: SpotlightPostSuccessEvent) {
            // Empty post lists are ignored.
            if (ObjectHelper.isNotEmpty(event.posts)) {
                weakReference?.get()?.showSpotlightPosts(event.posts)
            }
        }
    }

    /**
     * Reposts the post as a SpotlightPostEvent only when SpotHomeFragment is current and the
     * selected bottom item id is 15 or 24. Item ids are tab types, as set by
     * setupBottomNavigationMenu. The post must be non-null here, or the !! throws.
     */
    fun onSpotlightPostCreate(post: Post?) {
        val fragment = currentBaseFragment
        Logger.d("fragment: $fragment")
        val itemId =
            findViewById<BottomNavigationView>(R.id.bottom_nav)
                .selectedItemId
        Logger.d("selected item id: $itemId")
        if (fragment is SpotHomeFragment &&
            (itemId == 15 ||
                    itemId == 24)
        ) {
            Logger.d("should display spotlight")
            BusProvider.getInstance().post(SpotlightPostEvent(post!!))
        }
    }

    /**
     * Same gate as onSpotlightPostCreate, but reposts the whole list as a SpotlightPostListEvent.
     */
    fun showSpotlightPosts(postList: List<Post>) {
        val fragment = currentBaseFragment
        Logger.d("fragment: $fragment")
        val itemId =
            findViewById<BottomNavigationView>(R.id.bottom_nav)
                .selectedItemId
        Logger.d("selected item id: $itemId")
        if (fragment is SpotHomeFragment &&
            (itemId == 15 ||
                    itemId == 24)
        ) {
            Logger.d("should display spotlight post list")
            BusProvider.getInstance().post(SpotlightPostListEvent(postList))
        }
    }

    /**
     * Rebuilds the bottom menu from the tabs, keeping the bar invisible while items change, then
     * shows it. Each item's id is its tabType, so selection and reselection report tab types.
     */
    fun setupBottomNavigationMenu(tabs: List<Tab>): BottomNavigationView {
        val navigation = findViewById<BottomNavigationView>(R.id.bottom_nav)
        navigation.visibility = View.INVISIBLE
        // Two states: unchecked items use darkGray and the checked item uses the theme's primary
        // color. Text and icons share the same list.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val colors = intArrayOf(
            ContextCompat.getColor(this, R.color.darkGray), AppTheme.getInstance(
                this
            ).primaryColor
        )
        val colorStateList = ColorStateList(states, colors)
        navigation.itemTextColor = colorStateList
        navigation.itemIconTintList = colorStateList
        mTabs = tabs
        navigation.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        val menu = navigation.menu
        // Remove all earlier tabs
        menu.clear()
        // Add the tabs to be displayed
        for (tab in tabs) {
            menu.add(Menu.NONE, tab.tabType, Menu.NONE, tab.tabName)
                .setIcon(tab.tabDrawabale)
        }
        // Selecting the tab that is already selected posts a BottomNavDoubleClickEvent with its
        // id.
        navigation.setOnItemReselectedListener { item: MenuItem? ->
            BusProvider.getInstance()
                .post(BottomNavDoubleClickEvent(item?.itemId!!))
        }
        navigation.visibility = View.VISIBLE
        adjustSnackbarIfVisible()
        return navigation
    }

    /**
     * The bar is shown only when asked and when more than one tab exists; otherwise it is made
     * invisible and shrunk to 1 px. The container's bottom margin becomes minus the toolbar height
     * only when showing was asked with one tab or none; with a 168 px toolbar_height, the margin
     * is -168.
     */
    fun manageBottomNavigationVisibility(show: Boolean) {
        Logger.d("imcalled")
        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_nav)
        val height =
            resources.getDimension(R.dimen.toolbar_height).toInt()
        bottomNavigation?.run {
            Logger.d("imcalled $this")
            // fab
            val fabLp =
                floatingActionButton!!.layoutParams as CoordinatorLayout.LayoutParams
            var adjust = true
            if (show && ObjectHelper.getSize(mTabs) > 1) {
                Logger.d("imcalled if $visibility")
                layoutParams.height = height
                // adjust records whether the visibility changed; it is only logged.
                adjust = visibility != View.VISIBLE // should adjust if there is a change in state
                visibility = View.VISIBLE
                val toolbarLp =
                    this@HomeActivity.findViewById<View>(fragmentContainerId).layoutParams as CoordinatorLayout.LayoutParams
                toolbarLp.bottomMargin = 0
            } else {
                Logger.d("imcalled else $visibility")
                adjust =
                    visibility != View.INVISIBLE // should adjust if there is a change in state
                visibility =
                    View.INVISIBLE
                layoutParams.height = 1
                val toolbarLp =
                    this@HomeActivity.findViewById<View>(fragmentContainerId).layoutParams as CoordinatorLayout.LayoutParams
                if (show && ObjectHelper.getSize(mTabs) <= 1) {
                    toolbarLp.bottomMargin = -height
                } else {
                    toolbarLp.bottomMargin = 0
                }
            }

            // With the bar visible, the FAB sits on its top end with no margins. With the bar
            // hidden, the FAB drops its anchor and sits at the bottom end with 12 px bottom and
            // end margins, as these setters take pixels.
            if (visibility == View.VISIBLE) {
                fabLp.anchorId = R.id.bottom_nav
                fabLp.gravity = Gravity.END or Gravity.TOP
                fabLp.setMargins(0, 0, 0, 0)
            } else {
                fabLp.anchorId = View.NO_ID
                fabLp.gravity = Gravity.END or Gravity.BOTTOM
                fabLp.setMargins(0, 0, 0, 12)
                fabLp.marginEnd = 12
            }

            // Reassigning the params applies the changed anchor, gravity and margins.
            floatingActionButton!!.layoutParams = fabLp;
            Logger.d("imcalled adjust $adjust")
        }
    }

    /**
     * Showing also turns on the scroll, exit-until-collapsed and snap flags. Hiding sets the flags
     * to 0, so the gone bar takes no part in scrolling.
     */
    fun managerAppBarVisibility(show: Boolean) {
        val appBarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        appBarLayout?.run {
            val vFlag = if (show) View.VISIBLE else View.GONE
            visibility = vFlag
            val params = appBarLayout.layoutParams as AppBarLayout.LayoutParams
            if (show) {
                params.scrollFlags =
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            } else {
                params.scrollFlags = 0
            }
        }
    }

    /**
     * Disabling collapses the app bar at once, without animation, and turns off its behavior. A
     * behavior that is set must be a DisableableAppBarLayoutBehavior for the cast to succeed.
     */
    fun manageCollapsingToolbar(enable: Boolean) {
        if (findViewById<View>(R.id.app_bar) != null) {
            val richToolbarLayout = findViewById<AppBarLayout>(R.id.app_bar)
            richToolbarLayout.isActivated = enable
            if (!enable) {
                richToolbarLayout.setExpanded(false, false)
            }
            val params =
                richToolbarLayout.layoutParams as CoordinatorLayout.LayoutParams
            if (params.behavior != null) {
                val behavior = params.behavior as DisableableAppBarLayoutBehavior?
                behavior!!.setEnabled(enable)
            }
            // Reassigning the params pushes the change back to the app bar.
            richToolbarLayout.layoutParams = params
        }
    }

    /**
     * Loads the cover at half the display width and half cover_image_height, for example 540 px
     * wide on a 1080 px display. An empty URL falls back to header_image. imageAlpha 220 out of
     * 255 dims the banner slightly.
     */
    fun loadBannerImage(imageUrl: String?) {
        val mImageView = findViewById<ImageView>(R.id.iv_banner)
        mImageView?.run {
            mImageView.imageAlpha = 220
            val width = DisplayUtils.getInstance().getDisplayWidth()
            val height =
                resources.getDimension(R.dimen.cover_image_height).toInt()
            if (!ObjectHelper.isEmpty(imageUrl)) {
                GlideUtils.loadImage(imageUrl, width / 2, height / 2, mImageView)
            } else {
                GlideUtils.loadImage(
                    ContextCompat.getDrawable(
                        this@HomeActivity,
                        R.drawable.header_image
                    ), mImageView
                )
            }
        }
    }

    /**
     * Enabling tints the FAB icon with the theme's secondary color and its background with the
     * dark color before showing it.
     */
    fun enableFab(enable: Boolean) {
        if (enable) {
            floatingActionButton!!.run {
                setColorFilter(AppTheme.getInstance(context).secondaryColor)
                ColoriseUtil.coloriseViewBackground(
                    this, AppTheme.getInstance(
                        context
                    ).darkColor
                )
                show()
            }
        } else {
            floatingActionButton!!.hide()
        }
    }

    /**
     * Only switches visibility; the content comes from setProfileIcon.
     */
    fun showProfileIcon(show: Boolean) {
        if (show) {
            binding.pvToolbar.visibility = View.VISIBLE
        } else {
            binding.pvToolbar.visibility = View.GONE
        }
    }

    fun setProfileIcon(details: ProfileDetails) {
        binding.pvToolbar.setDetails(details)
    }

    /**
     * The state is stored even when there is no action bar, so later calls that reapply it use the
     * requested value.
     */
    fun showBackButton(show: Boolean) {
        currentBackButtonState = show
        if (supportActionBar == null) return
        if (show) {
            // Back mode locks the drawer closed and swaps the drawer indicator for the back arrow.
            // Toolbar navigation clicks then act as back presses.
            drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            mDrawerToggle.setDrawerIndicatorEnabled(false)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeActionContentDescription(R.string.navigating_back)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)
            if (!mToolBarNavigationListenerIsRegistered) {
                mDrawerToggle.setToolbarNavigationClickListener(View.OnClickListener { view: View? ->
                    onBackPressed()
                })

                //Remember that we should never register a 2nd click listener, instead use a flag, such as mToolBarNavigationListenerIsRegistered
                mToolBarNavigationListenerIsRegistered = true
            }
        } else {
            // Drawer mode unlocks the drawer, restores the indicator, removes the click listener
            // and clears the flag, so the next back mode registers a fresh one.
            drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            mDrawerToggle.setDrawerIndicatorEnabled(true)
            mDrawerToggle.setToolbarNavigationClickListener(null)
            mToolBarNavigationListenerIsRegistered = false
            if (null == badgeDrawerArrowDrawable) {
                initBadgeDrawerArrow()
            }
            // The badge is on while the user action view is flagged or the stored update status is
            // 1. The drawable is created here if it does not exist yet.
            badgeDrawerArrowDrawable!!.setEnabled(
                SpotHomeUtilsMemoryCache.getInstance().isShowUserActionView ||
                        PreferenceManager.getAppUpdateStatus() == 1
            )
        }
    }

    /**
     * Needs an action bar. It installs the badge drawable in place of the toggle's arrow, with the
     * accent color as its background.
     */
    private fun initBadgeDrawerArrow() {
        if (supportActionBar != null) {
            val actionBarDrawerToggle =
                supportActionBar!!.themedContext
            badgeDrawerArrowDrawable =
                BadgeDrawerArrowDrawable(actionBarDrawerToggle)
            mDrawerToggle.drawerArrowDrawable = badgeDrawerArrowDrawable!!
            badgeDrawerArrowDrawable!!.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.th_accent
                )
            )
        }
    }

    /**
     * Container in which the current fragment is looked up, both here and through the supertype.
     */
    override val fragmentContainerId: Int
        get() = R.id.fragment_container

    override val bottomNavId: Int
        get() = R.id.bottom_nav

    /**
     * Toolbar title, subtitle and image requests are accepted and ignored.
     */
    override fun setToolbarImage(show: Boolean, image: View?) {}
    override fun setToolbarPageTitle(title: String?) {}
    override fun setToolbarSubtitle(show: Boolean, subtitle: String?, drawable: Drawable?) {}

    /**
     * runOnUiThread posts the work when called from another thread. It reapplies the current
     * back-button state only when there are empty mandatory fields or a stored update status of 1,
     * and the drawer is unlocked.
     */
    private fun onMandatoryFieldEvent(isEmptyAvailable: Boolean) {
        runOnUiThread(Runnable {
            val showBackButton =
                (isEmptyAvailable || PreferenceManager.getAppUpdateStatus() == 1)
                        && drawerLayout!!.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED
            if (showBackButton) {
                showBackButton(currentBackButtonState)
            }
        })
    }
}
