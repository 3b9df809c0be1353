/*
 * Runs the launch screen, which shows a handshake message with a progress bar and then chooses the
 * next screen from the fragment arguments: a share intent, a deeplink, a stored token, a custom
 * login through another app's content provider, or the login page. Results from SplashViewModel
 * arrive on its subscribeChannel, which is read on the io context and handed to updateUI on main.
 * updateUI can call navigateUsingBundle again with a token bundle. Credentials are kept in
 * PreferenceManager, and most failure paths run ClearInfoUtil.clearData on io before loading
 * TalkLoginFragment on main. viewmodel is created in onViewCreated before the arguments are
 * handled, because several of those paths call it.
 */
package com.garrivik.milestone.splash

import android.app.TaskStackBuilder
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.auth.TalkLoginFragment
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.network.socket.SocketConnectionManager
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.SpotRepository
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.deeplink.DeeplinkHandler
import com.garrivik.milestone.deeplink.DeeplinkModel
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.HandleDeepLinkEvent
import com.garrivik.milestone.events.HandleShareIntentEvent
import com.garrivik.milestone.events.HideSpotlightListEvent
import com.garrivik.milestone.extension.getStringOrNull
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.BasePreferenceManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ClearInfoUtil
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.RequestCountDownTimer
import com.garrivik.milestone.utils.SpotLoadingUtil
import com.garrivik.milestone.utils.StringUtils
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentSplashBinding
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements View.OnClickListener only to handle taps on the try-again layout.
 */
class SplashFragment : BaseFragment(), View.OnClickListener {
    private lateinit var binding: FragmentSplashBinding
    private lateinit var viewmodel: SplashViewModel
    /**
     * Assigned in onViewCreated, so the ?. calls on it do nothing before then.
     */
    private var spotLoadingUtil: SpotLoadingUtil? = null
    /**
     * Created on the first try-again click and never cleared in this class, so only that first
     * click posts the 60-second check.
     */
    private var timeoutRunnable: Runnable? = null
    /**
     * Bound to the main looper because the posted runnable changes views; onStop removes
     * everything posted to it.
     */
    private val timerHandler = Handler(Looper.getMainLooper())


    override fun onCreate(savedInstanceState: Bundle?) {
        // The window flags are set before super.onCreate. FLAG_LAYOUT_NO_LIMITS and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are cleared again in onDestroyView, but the cleared
        // translucent-status flag is not put back.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }

        super.onCreate(savedInstanceState)
        BusProvider.getInstance().post(HideSpotlightListEvent())


        // This check can relaunch the whole task, so it runs before any view is built.
        checkAppLocaleChanges()

    }

    /**
     * The branch runs only when the reset flag is unset, an activity is attached, no APP_LOCALE is
     * stored and the device language is "hr". The comparison ignores case, so a device language of
     * "HR" with an empty APP_LOCALE also passes.
     */
    private fun checkAppLocaleChanges() {
        //Updating the App Locale based on the Language settings of the device:
        val appLanguage = BasePreferenceManager.getString("APP_LOCALE", "")
        val deviceLanguage = Resources.getSystem().configuration.locale.language
        SCLogsManager.getSCLogger().logInfo("Checking App Locale - Device Locale : $deviceLanguage - App Locale : $appLanguage")
        if(!BasePreferenceManager.getBoolean("APP_LOCALE_RESETTED", false) && (activity != null) && ObjectHelper.isEmpty(appLanguage) && "hr".equals(deviceLanguage, ignoreCase = true)){
            // The flag is saved before the restart, and the condition above checks this key, so
            // the branch is skipped once the key reads true.
            PreferenceManager.saveBoolean("APP_LOCALE_RESETTED", true)

            // Copies the current launch intent with its action cleared. The extras mark a normal
            // start that is not from sharing, and navigateUsingBundle reads BUNDLE_RESTART_OFFLINE
            // as manual navigation, which skips the deeplink and the network spot load.
            val startIntent = Intent(activity?.intent)
            startIntent.action = ""
            startIntent.putExtra("IS_FROM_CONTENT_SHARING", false)
            startIntent.putExtra("normal_start", true)
            startIntent.putExtra("loadSignIn", false)
            startIntent.putExtra("BUNDLE_RESTART_OFFLINE", true)

            // The new locale and the splash theme are applied before the activities start, so the
            // relaunched screens are built with them.
            LocaleManager.getInstance().setNewLocale(context, "hr")
            AppHolder.getContext().applicationContext.setTheme(R.style.SplashTheme)

            // Starts the configured intentHandler activity underneath the copied intent, so
            // pressing back from the relaunched screen returns to the handler activity instead of
            // leaving the app.
            TaskStackBuilder.create(requireActivity())
                /* Parent activity */
                .addNextIntent(Intent(activity, BaseApplication.configDetails.intentHandler))
                .addNextIntent(startIntent)
                .startActivities()

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        SCLogsManager.getSCLogger().logInfo("Loading splash screen: ")
        // The action bar is set up before the layout is inflated.
        setupActionBar()
        binding = FragmentSplashBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The factory receives the service and repository singletons. This has to happen before
        // navigateUsingBundle below, which can call viewmodel.loadSpot.
        viewmodel = ViewModelProvider(
            this,
            SplashViewModelFactory(
                SpotApiService.getInstance(),
                UserService.getInstance(),
                coroutineContextProvider,
                SpotRepository.getInstance()
            )
        )[SplashViewModel::class.java]


        binding.splash.visibility = View.VISIBLE
        binding.userInfoText.visibility = View.VISIBLE

        ColoriseUtil.coloriseText(binding.userInfoText, AppTheme.getInstance(binding.userInfoText.context).whiteTextColor)

        val splashScreenTextAnim = AnimationUtils.loadAnimation(activity, R.anim.splash_screen_text_zoom)
        binding.userInfoText.startAnimation(splashScreenTextAnim)
        // The handshake text stays until a SocketStatus or NetworkConnected event replaces it.
        updateMessage(getString(R.string.all_shaking_hand))

        binding.progressBar.visibility = View.VISIBLE
        spotLoadingUtil = SpotLoadingUtil.getInstance()
        binding.noInternetRelativeLayout.visibility = View.GONE
        binding.tryAgainLayout.setOnClickListener(this)
        // Dims the layout to 0.3 on press and restores it on release. Returning false leaves the
        // event unconsumed, so the click still reaches onClick.
        binding.tryAgainLayout.setOnTouchListener(View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) binding.tryAgainLayout.alpha = 0.3f
            else if (event.action == MotionEvent.ACTION_UP) {
                binding.tryAgainLayout.alpha = 1.0f
            }
            false
        })


        // With arguments, the bundle decides the route. Without arguments, the login page is
        // loaded directly.
        arguments?.let{
            navigateUsingBundle(it)
        } ?: loadTalkLoginPage()

        // Starts reading view-model events after the first navigation has begun.
        consumeData()
    }

    private fun consumeData() {
        // consumeEach runs on io and switches to main for each item because updateUI touches
        // views. lifecycleScope cancels the loop when the fragment is destroyed. The cast throws
        // if an item of another type is sent.
        lifecycleScope.launch(coroutineContextProvider.io) {
            viewmodel.subscribeChannel.consumeEach {
                withContext(coroutineContextProvider.main) {
                    updateUI(it as SplashUiDataModel)
                }
            }
        }
    }

    /**
     * Maps each view-model event to navigation or view changes. A successful SecurityToken does
     * nothing here. LoginSuccess goes back through navigateUsingBundle, which with a network
     * connection calls viewmodel.loadSpot(token).
     */
    private fun updateUI(dataModel: SplashUiDataModel){
        when (dataModel) {
            is SplashUiDataModel.SecurityToken -> {
                if (!dataModel.success) {
                    loadTalkLoginPage()
                }
            }

            is SplashUiDataModel.LoginSuccess -> {
                val bundle = Bundle()
                bundle.putString("token", dataModel.token)
                navigateUsingBundle(bundle)
            }

            is SplashUiDataModel.AskToAuthenticate -> {
                loadTalkLoginPage()
            }

            is SplashUiDataModel.NetworkConnected -> {
                updateNetworkUi()
            }

            is SplashUiDataModel.NoNetwork -> {
                updateNoNetworkUi()
            }

            is SplashUiDataModel.LoadSpot -> {
                //Skip loading the spot when launched from content sharing
                if (!isFromSharing())
                // The sharing flag is read from the activity intent, not from the fragment
                // arguments.
                spotLoadingUtil?.loadSpot(dataModel.spot, activity)
            }

            is SplashUiDataModel.SocketStatus -> {
                // The message is a string resource id, resolved here on the main thread.
                updateMessage(getString(dataModel.message))
            }

            is SplashUiDataModel.ShowMessage -> {
                showErrorMessage(dataModel.message)
            }

            else -> {
                //Do Nothing
            }
        }
    }

    private fun isFromSharing(): Boolean{
        // Returns false when there is no activity or no intent.
        return activity?.intent?.getBooleanExtra("IS_FROM_CONTENT_SHARING", false) ?: false
    }

    /**
     * Checks the routes in a fixed order: sharing, then deeplink, then token, then custom login,
     * then the login page. Example: {from_deeplink=true, BUNDLE_RESTART_OFFLINE=true} skips the
     * deeplink; with no token and no initiate_custom_login, it ends at the login page.
     */
    private fun navigateUsingBundle(bundle: Bundle){
        // Read up front because it is the offline fallback when a token cannot be used online.
        val lastAccessedSpot = SpotRepository.getInstance().getLastAccessedSpot()
        // Both an absent key and a false value give false.
        val navigateManually =
            if(bundle.containsKey("BUNDLE_RESTART_OFFLINE"))
                bundle.getBoolean("BUNDLE_RESTART_OFFLINE", false)
            else false

        // Sharing is handled only when an app token is stored. Without one, the bundle falls
        // through to the checks below.
        if (bundle.getBoolean("IS_FROM_CONTENT_SHARING") && ObjectHelper.isNotEmpty(PreferenceManager.getAppToken())) {
            BusProvider.getInstance().post(HandleShareIntentEvent())

        } else if (bundle.getBoolean("from_deeplink") && !navigateManually) {
            initiateDeeplink()
        } else {
            // With a token, the app goes online when it can. Otherwise it uses the last accessed
            // spot, and goes to the login page when there is no user info or no cached spot. The
            // return stops the custom-login check from also running.
            bundle.getString("token")?.let { token ->
                if (NetworkUtils.getInstance()
                        .isNetworkConnected && !navigateManually
                ) {
                    viewmodel.loadSpot(token)
                } else {
                    if (UserRepository.instance.userInfo == null) {
                        loadTalkLoginPage()
                    } else if (ObjectHelper.isEmpty(lastAccessedSpot)) {
                        loadTalkLoginPage()
                    } else {
                        spotLoadingUtil?.loadSpot(lastAccessedSpot, activity)
                    }
                }
                return
            }

            // Reached only when the bundle has no token.
            if (bundle.getBoolean("initiate_custom_login")) {
                getDataFromContentProvider()
            } else {
                loadTalkLoginPage()
            }
        }
    }

    /**
     * Builds a token-provider URI from the stored launch details, queries it, and stores the
     * access token. When a token is found, it asks the view model for security tokens. Example:
     * launchedBy "PRO" with a vanity URL gives ...ProTokenProvider/tokens with no query string.
     * launchedBy "WFD" with a vanity URL, tenant "t1" and user "42" gives
     * ...TokenProvider/tokens?tenantId=t1&personNum=42.
     */
    private fun getDataFromContentProvider() {
        val queryUrl: String
        val queryAppId: String
        // A null preference becomes "", so the isNotEmpty checks below treat it as missing.
        val vanityUrl: String = PreferenceManager.getTalkVanityUrl() ?: ""
        val tenantId: String = PreferenceManager.getTalkTenantId() ?: ""
        val dimUserId: String = PreferenceManager.getDimensionUserId() ?: ""
        val launchedByValue: String? = PreferenceManager.getLaunchedBy()

        queryAppId = if (ObjectHelper.isSame(launchedByValue, "WFD")) {
            "com.pelviza.dimensions.enterprise"
        } else if (ObjectHelper.isSame(launchedByValue, "SMA") || ObjectHelper.isSame(launchedByValue,
                "PRO")) {
            "com.ultimatesoftware.ultipromobile"
        } else if (ObjectHelper.isSame(launchedByValue, "MYWORK")) {
            "com.adp.dimensions.enterprise"
        } else {
            // An unknown or null launchedBy gives an empty app id, which fails both URI branches
            // below.
            SCLogsManager.getSCLogger().logDebug("Invalid launchBy \"$launchedByValue\" type")
            ""
        }

        // "PRO" needs only the vanity URL. "PRO" without a vanity URL falls to the next branch,
        // which also requires a tenant id and a user id.
        if (ObjectHelper.isNotEmpty(queryAppId) && ObjectHelper.isSame(launchedByValue,
                "PRO") && ObjectHelper.isNotEmpty(vanityUrl)
        ) {
            queryUrl = "content://" + queryAppId + ".provider.ProTokenProvider/tokens"

        } else if (ObjectHelper.isNotEmpty(queryAppId) && ObjectHelper.isNotEmpty(vanityUrl) && ObjectHelper.isNotEmpty(tenantId) && ObjectHelper.isNotEmpty(dimUserId)) {
            queryUrl =
                ("content://"
                        + queryAppId
                        + ".provider.TokenProvider/tokens?tenantId="
                        + tenantId
                        + "&personNum="
                        + dimUserId)
        } else {
            SCLogsManager.getSCLogger()
                .logError(
                    "Sufficient details not available: queryAppId: " + queryAppId + " | launchedBy: "
                            + launchedByValue + " | vanityUrl: " + vanityUrl + " | tenantId: " + tenantId + " | dimUserId: " + dimUserId
                )
            // An empty URI means the provider is not queried.
            queryUrl = ""
        }

        if (ObjectHelper.isNotEmpty(queryUrl)) {
            SCLogsManager.getSCLogger().logDebug("calling content provider")
            // Null when the query threw or the provider returned no cursor.
            val providerCursor = queryContentProvider(queryUrl)
            if (providerCursor == null) {
                clearDataAnd {loadTalkLoginPage()}
            } else {
                readDataFromCursor(providerCursor)
                // readDataFromCursor has just stored the token in preferences, and this read-back
                // decides the next step.
                val accessToken =
                    PreferenceManager.getString("oauth_access_token", null)
                if (ObjectHelper.isNotEmpty(accessToken)) {
                    // A failed request comes back through the channel as SecurityToken(success =
                    // false), which loads the login page.
                    viewmodel.callSecurityTokens()
                } else {
                    clearDataAnd {
                        loadTalkLoginPage()
                    }
                }
            }
        } else {
            SCLogsManager.getSCLogger().logError("Sufficient details not available")
            clearDataAnd {
                loadTalkLoginPage()
            }
        }

    }

    /**
     * Queries the full URI with no projection, selection or sort order. Any exception is logged as
     * a warning, and null is returned in its place.
     */
    private fun queryContentProvider(authority: String): Cursor? {
        var cursor: Cursor? = null
        try {
            SCLogsManager.getSCLogger()
                .logDebug("querying provider : $authority")
            cursor = requireActivity().contentResolver.query(
                Uri.parse(authority),
                null,
                null,
                null,
                null
            )
        } catch (e: java.lang.Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
        // Logs the URI and the cursor object, not its contents.
        SCLogsManager.getSCLogger().logDebug("$authority | $cursor")
        return cursor
    }

    /**
     * Reads only the row that moveToFirst selects. The token is saved in both branches, and an
     * empty token also clears stored data and loads the login page. The cursor is closed at the
     * end.
     */
    private fun readDataFromCursor(providerCursor: Cursor) {
        providerCursor.moveToFirst()
        for (i in 0 until providerCursor.columnCount) {
            // Only column names are logged; the values contain credentials
            Logger.d(providerCursor.getColumnName(i))
        }
        //Access Token:
        val accessToken = providerCursor.getStringOrNull("oauth_access_token")
        if (ObjectHelper.isEmpty(accessToken)) {
            PreferenceManager.saveString(
                "oauth_access_token",
                accessToken
            )
            clearDataAnd {
                loadTalkLoginPage()
            }
        } else {
            PreferenceManager.saveString(
                "oauth_access_token",
                accessToken
            )
        }
        providerCursor.close()
    }

    /**
     * The clear runs on io and the work then runs on main. Both belong to lifecycleScope, so the
     * work is skipped if the fragment is destroyed first. The method returns before either has
     * run.
     */
    private fun clearDataAnd(work:()-> Unit){
        lifecycleScope.launch(coroutineContextProvider.io) {
            ClearInfoUtil.clearData()
            withContext(coroutineContextProvider.main){
                work()
            }
        }
    }

    /**
     * Takes the payload query parameter from the activity's intent data, URL-encodes it and parses
     * it. A missing or unparsable payload falls back to checkNavigation. talk_tile and talk_auth
     * are handled here, and every other feature is passed to the activity as a
     * HandleDeepLinkEvent.
     */
    private fun initiateDeeplink() {
        SCLogsManager.getSCLogger()
            .logDebug(" data: " + requireActivity().intent.data)
        val param = requireActivity().intent.data
        val payload = param?.getQueryParameter("payload")
        payload?.let {
            val model = DeeplinkHandler.instance.parsePayload(StringUtils.getInstance().urlEncode(it))
            if (model == null) {
                SCLogsManager.getSCLogger()
                    .logWarn("Unable to parse the response $model")
                checkNavigation()
            } else {
                SCLogsManager.getSCLogger()
                    .logDebug("Received payload with feature " + model.feature)
                if (ObjectHelper.isSame(model.feature, "talk_tile")) {
                    val appToken: String = PreferenceManager.getAppToken()
                    // True only when the stored user id equals model.userId and an app token
                    // exists. Example: stored "42", deeplink "42" and token "abc" lead to
                    // tileFlow. Stored "42" and deeplink "7" lead to logout and the auth flow.
                    if (!(ObjectHelper.isNotSame(PreferenceManager.getDimensionUserId(), model.userId) || ObjectHelper.isEmpty(appToken))
                    ) {
                        SCLogsManager.getSCLogger()
                            .logDebug("same user id received from deeplink.")
                        tileFlow()
                    } else {
                        SCLogsManager.getSCLogger()
                            .logDebug("different user id received from deeplink.")
                        // With a current spot, the view model logs out of it first, and the data
                        // is cleared in its callback. Without one, the data is cleared straight
                        // away.
                        val spotId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
                        if (spotId != null && ObjectHelper.isNotEmpty(spotId)) {
                            viewmodel.performLogout(spotId) {
                                clearDataAnd {
                                    authFlow(model)
                                }
                            }
                        } else {
                            clearDataAnd {
                                authFlow(model)
                            }
                        }

                    }
                } else if (ObjectHelper.isSame(model.feature, "talk_auth")) {
                    clearDataAnd {
                        authFlow(model)
                    }
                } else {
                    // The activity's handler listens for this only once it is resumed, after
                    // this view is created, so the event waits until this fragment is resumed
                    lifecycleScope.launchWhenResumed {
                        BusProvider.getInstance().post(HandleDeepLinkEvent(model))
                    }
                }
            }
        } ?: kotlin.run {
            checkNavigation()
        }
    }

    /**
     * An empty token clears the data and loads the login page. Otherwise the bundle carries only
     * the token, so navigateUsingBundle takes the token route and never starts a deeplink again.
     */
    private fun checkNavigation() {
        val appToken: String = PreferenceManager.getAppToken()
        if (ObjectHelper.isEmpty(appToken)) {
            clearDataAnd {
                loadTalkLoginPage()
            }
        } else {
            val bundle = Bundle()
            bundle.putString("token", appToken)
            navigateUsingBundle(bundle)
        }
    }

    /**
     * Stores the deeplink's launch details before getDataFromContentProvider reads them back to
     * build the provider URI. The socket connection is also started before the provider query.
     */
    private fun authFlow(deeplinkModel: DeeplinkModel) {
        PreferenceManager.setTalkVanityUrl(deeplinkModel.vanityUrl)
        PreferenceManager.setTalkTenantId(deeplinkModel.tenantId)
        PreferenceManager.setDimensionUserId(deeplinkModel.userId)
        PreferenceManager.setLaunchedBy(deeplinkModel.launchedBy)
        SocketConnectionManager.getInstance().initSocketConnection()
        getDataFromContentProvider()
    }

    /**
     * Needs no empty-token check, because initiateDeeplink has already checked the token before
     * calling this.
     */
    private fun tileFlow() {
        val bundle = Bundle()
        bundle.putString("token", PreferenceManager.getAppToken())
        navigateUsingBundle(bundle)
    }

    /**
     * Waits 100 ms before loading. The replace is skipped when TalkLoginFragment is already
     * current, and nothing is loaded when FragmentUtils reports no current fragment.
     */
    private fun loadTalkLoginPage() {
        activity?.let {
            notLeakyHandler.postDelayed({
                FragmentUtils.getInstance().getCurrentFragment(activity)?.let {
                    if(it !is TalkLoginFragment) {
                        FragmentUtils.getInstance()
                            .loadFragmentWithTagForReplace(activity, TalkLoginFragment::class.java, null, false)
                    }
                }

            }, 100)
        }
    }

    /**
     * Swaps the splash, progress bar and message for the no-internet layout. updateNetworkUi shows
     * the splash and progress bar again.
     */
    private fun showNoInternetLayout() {
        binding.noInternetRelativeLayout.visibility = View.VISIBLE
        binding.splash.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.userInfoText.visibility = View.GONE
    }

    private fun updateNetworkUi() {
        updateMessage(getString(R.string.all_shaking_hand))
        binding.splash.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
        binding.noInternetRelativeLayout.visibility = View.GONE
    }

    private fun updateNoNetworkUi() {
        showNoInternetLayout()
    }

    private fun updateMessage(message: String) {
            binding.userInfoText.text = message
    }

    /**
     * Swaps the try-again layout for a 31-second countdown with 1-second ticks; the timer receives
     * both layouts. The first click also posts a 60-second check that shows the no-internet layout
     * if it is not already on screen.
     */
    override fun onClick(v: View) {
        if (v == binding.tryAgainLayout) {
            binding.tryAgainLayout.visibility = View.GONE
            binding.timerIntervalLayout.visibility = View.VISIBLE
            RequestCountDownTimer(
                31000L,
                1000,
                binding.timerIntervalLayout,
                binding.tryAgainLayout,
                binding.timerInterval
            ).start()
            if (timeoutRunnable == null) {

                timeoutRunnable = Runnable {
                    // isShown also takes ancestor visibility into account, not just this view's
                    // own visibility.
                    if (!binding.noInternetRelativeLayout.isShown) {
                        showNoInternetLayout()
                    }
                }
                SCLogsManager.getSCLogger()
                    .logInfo("timerHandler.postDelayed ")
                timeoutRunnable?.let { timerHandler.postDelayed(it, 60000L) }
            }
        }
    }


    override fun onStop() {
        super.onStop()
        // Removes the pending timeout check. timeoutRunnable stays set, so later clicks do not
        // post it again.
        timerHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

}
