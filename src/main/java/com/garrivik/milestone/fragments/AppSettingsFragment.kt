/*
 * Shows the app settings screen, whose rows cover language, rating the app, terms of use, privacy
 * policy, sharing logs, the app version and sign-out. onViewCreated first attaches an
 * AppSettingsPresenter. It then binds the views, reads the theme flag from the arguments, wires
 * the click listeners, applies colours and sets up the toolbar, in that order, because each later
 * step reads fields set by an earlier one. Every row click goes through onClick, which opens a
 * fragment or activity, shows a toast, or asks the presenter to log out after a confirmation
 * dialog. The presenter answers through the View callbacks, and sign-out then clears stored data,
 * drops the app token and resets the app.
 */
package com.garrivik.milestone.fragments

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.logger.SaveLogToFileActivity
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ClearInfoUtil
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentAppSettingsBinding

/**
 * Left open so subclasses can override onSignOut and initFlavorSpecificView; groupWorkspace is
 * protected so those overrides can change its visibility.
 */
open class AppSettingsFragment : BaseFragment(), BackAndTitleOnly, View.OnClickListener, AppSettingsPresenterContract.View {
    private lateinit var fragmentAppSettingsBinding: FragmentAppSettingsBinding
    /**
     * Created once by initPresenter and set to null only in onDestroy, so every call through it
     * uses ?. and does nothing once the fragment is destroyed.
     */
    private var presenter: AppSettingsPresenter? = null
    private lateinit var tvSignout: SCTextView
    private lateinit var versionNumber: SCTextView
    private lateinit var layoutChangeLanguage: ConstraintLayout
    private lateinit var layoutRateApp: ConstraintLayout
    private lateinit var layoutTermsOfUse: ConstraintLayout
    private lateinit var layoutPrivacyPolicy: ConstraintLayout
    private lateinit var layoutAppVersion: ConstraintLayout
    private lateinit var layoutSignout: ConstraintLayout
    private lateinit var layoutTroubleshoot: ConstraintLayout
    private lateinit var layoutWMScanner: ConstraintLayout
    private lateinit var grpChangeLanguage: Group
    protected lateinit var groupWorkspace: Group
    /**
     * Kept so that a second sign-out tap while the dialog is showing does nothing, and so that
     * onDestroyView can dismiss it with the view.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Counts taps on the version row: taps 1 and 2 do nothing, tap 3 shows the toast and resets
     * the count to 0. The count lives only in this instance.
     */
    private var appVersionTaps = 0
    /**
     * Taken from the "default_theme" argument. When true, fixed resource colours are used for the
     * toolbar and dialog buttons; when false, AppTheme colours are used. It is also forwarded to
     * the child fragments opened from this screen.
     */
    private var isDefaultTheme = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentAppSettingsBinding = FragmentAppSettingsBinding.inflate(inflater, container, false)
        return fragmentAppSettingsBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SCLogsManager.getSCLogger().logInfo("Loading App Setting: ")
        // Runs before the view setup so the presenter is attached before any click can reach it.
        initPresenter()
        // initViews must come first, because setupListener and colorizeView read the lateinit
        // fields it fills. initializeBundle must come before setupActionBar, which picks the
        // toolbar colour from isDefaultTheme.
        this.view?.let { view ->
            initViews(view)
            initializeBundle()
            setupListener()
            colorizeView()
            setupActionBar()
        }
    }

    private fun initializeBundle() {
        arguments?.let {
            // getBoolean returns false when the key is missing, so missing arguments or a missing
            // key mean AppTheme colours.
            isDefaultTheme = it.getBoolean("default_theme")
        }
    }

    /**
     * Called from onViewCreated, onResume and onHiddenChanged, so the toolbar colour and title are
     * applied again each time this screen comes back into view.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        if (isDefaultTheme) {
            setToolbarBgColor(ContextCompat.getColor(requireContext(), R.color.th_primary_dark))
        } else {
            setToolbarBgColor(AppTheme.getInstance(requireContext()).primaryDarkColor)
        }
        setTitle(getString(R.string.app_settings))
    }

    override fun onStart() {
        super.onStart()
        registerEventBus()
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluates the language and workspace group visibility on every resume, not only when
        // the view is created.
        initFlavorSpecificView()
        setupActionBar()
        registerEventBus()
    }

    override fun onPause() {
        super.onPause()
        unRegisterEventBus()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // A hidden change can arrive when no view exists, and setting up the toolbar is
            // skipped in that case.
            if (view == null) {
                return
            }
            setupActionBar()
        }
    }

    fun registerEventBus() {
        presenter?.registerEventBus()
    }

    fun unRegisterEventBus() {
        presenter?.unRegisterEventBus()
    }

    override fun onDestroy() {
        SCLogsManager.getSCLogger().logInfo("Main Menu colLapsed")
        // Unregisters from the event bus once more and drops the presenter. onDestroyView runs
        // earlier and only detaches the view, so the same presenter can be reattached if the view
        // is created again.
        unRegisterEventBus()
        presenter = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Clearing the listeners stops clicks from reaching onClick after teardown. The dialog is
        // dismissed so its window does not outlive this view.
        removeListeners()
        alertDialog?.dismiss()
        alertDialog = null
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * Part of the View contract; the dialog's Yes button reaches the presenter through this
     * method.
     */
    override fun getPresenter(): AppSettingsPresenterContract.Presenter? {
        return presenter
    }

    override fun onClick(view: View?) {
        // These three rows have their own rules and then fall through to the check below, where
        // they match no branch.
        when (view?.id) {
            R.id.layout_app_version -> {
                // Every third tap shows the deployed bundle versions
                appVersionTaps++
                if (appVersionTaps >= 3) {
                    // Both values default to an empty string, so if nothing is stored the toast
                    // shows only the two labels, each on its own line.
                    val actionsBundleVersion = PreferenceManager.getString("actions-MANIFEST_DEPLOYED_VERSION", "")
                    val webappBundleVersion = PreferenceManager.getString("WEB_APP_BUNDLE_MANIFEST_VERSION", "")
                    Toast.makeText(requireContext(), "${getString(R.string.task_bundle_version)} $actionsBundleVersion\n${getString(R.string.microapps_bundle_version)} $webappBundleVersion", Toast.LENGTH_SHORT).show()
                    appVersionTaps = 0
                }
            }

            R.id.layout_language -> {
                SCLogsManager.getSCLogger().logInfo("Clicked Change Language Menu Option")
                // Guards against loading a fragment when this one is detached. The bundle forwards
                // the theme flag to LanguageOptionFragment.
                if (isAdded && activity != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("default_theme", isDefaultTheme)
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, LanguageOptionFragment::class.java, bundle, true, false)
                }
            }

            R.id.layout_signout -> {
                // The click event is sent even when offline; "app_signout_opened" is sent only
                // when the confirmation dialog is about to appear.
                triggerEvent("menu_signout_click")
                if (NetworkUtils.getInstance().isNetworkConnected) {
                    triggerEvent("app_signout_opened")
                    onSignOutConfirmationDialog(isDefaultTheme)
                } else {
                    Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Clicks already handled above skip this check; only the four items below need a
        // connection to proceed.
        if (view?.id != R.id.layout_app_version && view?.id != R.id.layout_language && view?.id != R.id.layout_signout && !NetworkUtils.getInstance().isNetworkConnected) {
            Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show()
            return
        }
        // Reached only when the network is connected or for one of the three rows handled above.
        if (view?.id == R.id.layout_terms_of_use) {
            SCLogsManager.getSCLogger().logInfo("Clicked Terms of use in app setting")
            showMenuSelectionActivity("toc", isDefaultTheme)
        } else if (view?.id == R.id.layout_troubleshoot) {
            SCLogsManager.getSCLogger().logInfo("Clicked Share Logs in app setting")
            val intent = Intent(activity, SaveLogToFileActivity::class.java)
            startActivity(intent)
        } else if (view?.id == R.id.layout_privacy_policy) {
            SCLogsManager.getSCLogger().logInfo("Clicked Privacy policy in app setting")
            showMenuSelectionActivity("privacy", isDefaultTheme)
        } else if (view?.id == R.id.layout_rate_app) {
            triggerEvent("app_rate_click")
            SCLogsManager.getSCLogger().logInfo("Clicked Rate the app in app setting")
            rateApp()
        }
    }

    /**
     * Builds a presenter only when none exists, so a view recreated within the same instance
     * reuses it and only calls attachView again.
     */
    private fun initPresenter() {
        if (presenter == null) {
            presenter = AppSettingsPresenter(
                UserService.getInstance(), SpotApiService.getInstance()
            )
        }
        presenter?.attachView(this)
    }

    private fun initViews(view: View) {
        // Every field is looked up by id in the inflated view; the version label shows
        // BaseApplication.configDetails.versionName.
        layoutChangeLanguage = view.findViewById(R.id.layout_language)
        layoutRateApp = view.findViewById(R.id.layout_rate_app)
        versionNumber = view.findViewById(R.id.tv_version)
        tvSignout = view.findViewById(R.id.tv_signout)
        layoutTermsOfUse = view.findViewById(R.id.layout_terms_of_use)
        layoutPrivacyPolicy = view.findViewById(R.id.layout_privacy_policy)
        layoutTroubleshoot = view.findViewById(R.id.layout_troubleshoot)
        layoutSignout = view.findViewById(R.id.layout_signout)
        layoutAppVersion = view.findViewById(R.id.layout_app_version)
        grpChangeLanguage = view.findViewById(R.id.grp_change_language)
        layoutWMScanner = view.findViewById(R.id.layout_wm_dev)
        groupWorkspace = view.findViewById(R.id.grp_workspace)
        versionNumber.text = BaseApplication.configDetails.versionName
        SCLogsManager.getSCLogger().logInfo("app setting opened")
        // Needs grpChangeLanguage and groupWorkspace, which are assigned just above, so it must
        // stay after those lookups.
        initFlavorSpecificView()
        tvSignout.setText(R.string.sign_out)
    }

    private fun setupListener() {
        layoutTermsOfUse.setOnClickListener(this)
        layoutTroubleshoot.setOnClickListener(this)
        layoutRateApp.setOnClickListener(this)
        layoutPrivacyPolicy.setOnClickListener(this)
        layoutChangeLanguage.setOnClickListener(this)
        layoutSignout.setOnClickListener(this)
        layoutWMScanner.setOnClickListener(this)
        // The version row is wired through the binding's field for layout_app_version, which is
        // the id onClick matches.
        fragmentAppSettingsBinding.layoutAppVersion.setOnClickListener(this)
    }

    /**
     * Mirrors setupListener row for row, so any row added there also needs to be cleared here.
     */
    private fun removeListeners() {
        layoutTermsOfUse.setOnClickListener(null)
        layoutTroubleshoot.setOnClickListener(null)
        layoutRateApp.setOnClickListener(null)
        layoutPrivacyPolicy.setOnClickListener(null)
        layoutChangeLanguage.setOnClickListener(null)
        layoutSignout.setOnClickListener(null)
        layoutWMScanner.setOnClickListener(null)
        fragmentAppSettingsBinding.layoutAppVersion.setOnClickListener(null)
    }

    /**
     * Mixes fixed resource colours (white backgrounds, th_accent sign-out text) with AppTheme
     * colours whatever isDefaultTheme is. Row labels get darkTextColor, and the two version labels
     * get lightGreyTertiaryTextColor.
     */
    private fun colorizeView() {
        ColoriseUtil.coloriseText(tvSignout, ContextCompat.getColor(tvSignout.context, R.color.th_accent))
        ColoriseUtil.coloriseBackgroundView(view?.findViewById(R.id.top_view_overlay), AppTheme.getInstance(view?.context).tertiaryLightColor)
        ColoriseUtil.coloriseBackgroundView(view?.findViewById(R.id.cl_rootLayout), ContextCompat.getColor(requireContext(), R.color.white))
        val lang = view?.findViewById<TextView>(R.id.tv_language)
        ColoriseUtil.coloriseText(lang, AppTheme.getInstance(view?.context).darkTextColor)
        val rateApp = view?.findViewById<TextView>(R.id.tv_rate_app)
        ColoriseUtil.coloriseText(rateApp, AppTheme.getInstance(view?.context).darkTextColor)
        val tv_troubleshoot = view?.findViewById<TextView>(R.id.tv_troubleshoot)
        ColoriseUtil.coloriseText(tv_troubleshoot, AppTheme.getInstance(view?.context).darkTextColor)
        val tv_tou = view?.findViewById<TextView>(R.id.tv_terms_of_use)
        ColoriseUtil.coloriseText(tv_tou, AppTheme.getInstance(view?.context).darkTextColor)
        val tv_pp = view?.findViewById<TextView>(R.id.tv_privacy_policy)
        ColoriseUtil.coloriseText(tv_pp, AppTheme.getInstance(view?.context).darkTextColor)
        val tv_appVersion = view?.findViewById<TextView>(R.id.tv_app_version)
        ColoriseUtil.coloriseText(tv_appVersion, AppTheme.getInstance(view?.context).lightGreyTertiaryTextColor)
        val tv_version = view?.findViewById<TextView>(R.id.tv_version)
        ColoriseUtil.coloriseText(tv_version, AppTheme.getInstance(view?.context).lightGreyTertiaryTextColor)
        // Row backgrounds are set to white only when the view still has a context.
        view?.context?.getColor(R.color.white)?.let { color ->
            ColoriseUtil.coloriseBackgroundView(layoutChangeLanguage, color)
            ColoriseUtil.coloriseBackgroundView(layoutRateApp, color)
            ColoriseUtil.coloriseBackgroundView(layoutTermsOfUse, color)
            ColoriseUtil.coloriseBackgroundView(layoutPrivacyPolicy, color)
            ColoriseUtil.coloriseBackgroundView(layoutAppVersion, color)
            ColoriseUtil.coloriseBackgroundView(layoutSignout, color)
        }

    }

    /**
     * Maps a selection key to a fragment: "toc" loads TermsOfUseFragment and "privacy" loads
     * PrivacyPolicyFragment. Any other key loads nothing, and nothing happens when the fragment
     * has no activity.
     */
    private fun showMenuSelectionActivity(selection: String, isDefaultTheme: Boolean) {
        if (activity != null) {
            val bundle = Bundle()
            bundle.putBoolean("default_theme", isDefaultTheme)
            when (selection) {
                "toc" -> {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, TermsOfUseFragment::class.java, bundle, true, false)
                }

                "privacy" -> {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, PrivacyPolicyFragment::class.java, bundle, true, false)

                }
                "devScanner" -> {
                }
            }
        }
    }

    private fun rateApp() {
        val uri = Uri.parse("market://details?id=" + BaseApplication.configDetails.applicationId)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store screen out of the activity history, and MULTIPLE_TASK with
        // NEW_DOCUMENT opens it in its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            SCLogsManager.getSCLogger().logError(e)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + BaseApplication.configDetails.applicationId)))
        }
    }

    private fun onSignOutConfirmationDialog(isDefaultTheme: Boolean) {
        // Stops repeated taps from stacking several confirmation dialogs.
        if (alertDialog?.isShowing == true) {
            return
        }
        val inflater = LayoutInflater.from(activity)
        val signoutView = inflater.inflate(R.layout.layout_dialog, null, false)
        val tv_title: SCTextView = signoutView.findViewById(R.id.tv_alert_title)
        val tv_message: SCTextView = signoutView.findViewById(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(tv_title, AppTheme.getInstance(tv_title.context).darkTextColor)
        tv_title.setText(R.string.sign_out)
        tv_message.setText(R.string.confirmation_signout)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(signoutView)
        builder.setPositiveButton(R.string.yes) { dialog, which ->
            dialog.dismiss()
            // The result of the logout comes back through the View callbacks below, not through
            // this click handler.
            getPresenter()?.userLogout()
        }
        builder.setNegativeButton(R.string.no) { dialog, which -> dialog.dismiss() }
        // With cancel turned off, only the Yes or No buttons can close the dialog.
        builder.setCancelable(false)
        alertDialog = builder.create()
        alertDialog?.show()
        // Button colours are set after show(), because AlertDialog creates its buttons only when
        // it is shown, and getButton returns null before that.
        if (isDefaultTheme) {
            alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(tv_title.context, R.color.th_primary))
        } else {
            alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(AppTheme.getInstance(tv_title.context).primaryColor)
        }
        alertDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(tv_title.context, R.color.th_grey_text))
    }

    fun runOnBackgroundThread(runnable: Runnable) {
        GarriVikBackgroundThread.runHeavyWeightTask(runnable)
    }

    override fun onAppLoggedOut() {
        // Called by the presenter once logout succeeds, and delegates to onSignOut so subclasses
        // can change what happens next.
        onSignOut()
    }

    override fun onChannelLeavefailure(message: String) {
        // Wrapped in runOnUIThread so the toast is shown on the UI thread, whatever thread the
        // presenter calls from.
        runOnUIThread { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }

    }

    open fun onSignOut() {
        runOnUIThread {
            SCLogsManager.getSCLogger().logDebug("On SignOut Starting ClearData Task")
            // clearData is queued on a background thread and is not awaited. The token is cleared
            // at once, and resetAppToFresh can start before the data clearing finishes.
            GarriVikBackgroundThread.runHeavyWeightTask { ClearInfoUtil.clearData() }
            PreferenceManager.saveAppToken(null)
            // The app is reset only if the fragment is still attached to an activity.
            if (activity != null) {
                resetAppToFresh()
            }
        }
    }

    open fun initFlavorSpecificView() {
        grpChangeLanguage.visibility = View.VISIBLE
        // The workspace group is always hidden here, and the language group's final visibility is
        // decided by the check below.
        groupWorkspace.visibility = View.GONE
        val list = context?.resources?.getStringArray(R.array.available_language_codes_dim)
        // The language row shows only when available_language_codes_dim has entries. An empty
        // array, or no context (which makes list null), hides it.
        if (!list.isNullOrEmpty()) {
            grpChangeLanguage.visibility = View.VISIBLE
        } else {
            grpChangeLanguage.visibility = View.GONE
        }

    }

}
