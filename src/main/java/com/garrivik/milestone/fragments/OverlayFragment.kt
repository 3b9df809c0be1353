/*
 * Drives the side-menu overlay. It inflates the menu layout and shows the signed-in user's name,
 * initial badge and profile picture, along with the current spot's name and logo. It also shows
 * rows for profile, user directory, app settings, notification settings, admin settings, help,
 * in-app update and sign-out. Taps reach onClick, which opens other fragments through
 * FragmentUtils, posts update events on BusProvider or asks MenuPresenter to log out. The
 * presenter is created once, attached in onViewCreated, detached in onDestroyView and dropped in
 * onDestroy, and the View contract methods here are where its results arrive. Update progress is
 * stored in PreferenceManager as 0 (none), 1 (available), 2 (in progress) or 3 (downloaded), and
 * initViews reads it back so a reopened menu shows the last state.
 */
package com.garrivik.milestone.fragments

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.CompleteAppUpdate
import com.garrivik.milestone.events.StartAppUpdate
import com.garrivik.milestone.events.UpdateProfileFromServerEvent
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.ProfilePicImageInfo
import com.garrivik.milestone.notifications.NotificationSettingsFragment
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.update.InAppUpdateStatus
import com.garrivik.milestone.user.directory.UserDirectoryFragment
import com.garrivik.milestone.utils.ClearInfoUtil
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikCacheUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentMenuBinding

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the single click listener for every menu row, so onClick dispatches on the clicked
 * view's id. It also serves as the View side of the menu presenter contract.
 */
class OverlayFragment : BaseFragment(), View.OnClickListener, MenuPresenterContract.View {

    /**
     * Nullable so that onDestroy can release it. initPresenter reuses an existing instance when
     * only the view is recreated, because onDestroyView merely detaches it.
     */
    private var presenter: MenuPresenter? = null

    lateinit var profilePicEditorImageView: ShapeableImageView
    lateinit var individualName: SCTextView
    private lateinit var tvUserName: SCTextView
    private lateinit var tvViewProfile: SCTextView
    private lateinit var layoutSignout: ConstraintLayout
    private lateinit var tvSignout: SCTextView
    private lateinit var spotLogo: ImageView
    private lateinit var spotName: SCTextView
    private lateinit var tvUserDesignation: SCTextView
    /**
     * Spot id taken from the fragment arguments. handleSpotChange compares new ids against it to
     * decide whether colors must be reapplied.
     */
    private var spotId: String? = null

    private lateinit var layoutUserDirectory: ConstraintLayout
    private lateinit var layoutNotificationSetting: ConstraintLayout
    private lateinit var layoutAppScanner: ConstraintLayout
    private lateinit var layoutAdminSetting: ConstraintLayout
    private lateinit var layoutCurrentSpot: ConstraintLayout
    private lateinit var layoutUpdate: ConstraintLayout
    private lateinit var tvUpdate: SCTextView
    private lateinit var tvUserDirectory: SCTextView
    private lateinit var dividerApp: View

    private lateinit var layoutDebug: ConstraintLayout
    private var alertDialog: AlertDialog? = null
    /**
     * Admin flag from the arguments; it is null when the fragment has no arguments, which hides
     * the admin row. displayAdminOption compares incoming values against it to decide whether the
     * row must change.
     */
    private var isSpotAdmin: Boolean? = false
    private lateinit var tvAppUpdate: TextView
    private lateinit var ivAppUpdate: ImageView

    /**
     * Set in onCreateView, so every member that reads the binding must run after inflation. It is
     * used alongside plain findViewById lookups on the same layout.
     */
    private lateinit var fragmentMenuBinding: FragmentMenuBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        fragmentMenuBinding = FragmentMenuBinding.inflate(inflater, container, false)
        return fragmentMenuBinding.root
    }

    /**
     * Order matters here. The presenter is attached first, and initViews must fill the lateinit
     * fields before setupListener, enableUI and colorizeView touch them. The admin details are
     * requested only after the row visibility from the arguments is set, so a later
     * displayAdminOption call can override it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SCLogsManager.getSCLogger().logInfo("Loading Menu overlay: ")
        initPresenter()
        spotId = arguments?.getString("spot_id")
        // getBoolean yields false when the key is absent; only a missing arguments bundle leaves
        // the flag null.
        isSpotAdmin = arguments?.getBoolean("isAdmin")
        SCLogsManager.getSCLogger().logDebug("spot Id: $spotId")
        // This is the view returned from onCreateView, so the setup block runs whenever the layout
        // was inflated.
        this.view?.let { it ->
            initViews(it)
            setupListener()
            enableUI()
            colorizeView()

            // The admin row first follows the launch argument; a true value shows it and false or
            // null hides it.
            if (isSpotAdmin == true) {
                layoutAdminSetting.visibility = View.VISIBLE
            } else {
                layoutAdminSetting.visibility = View.GONE
            }
            presenter?.getAdminDetails()
        }
    }

    /**
     * Registration is requested in both onStart and onResume and undone in onPause, so returning
     * from a paused state registers again through onResume.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus()
    }

    override fun onResume() {
        super.onResume()
        registerEventBus()
    }

    override fun onPause() {
        super.onPause()
        unRegisterEventBus()
    }

    fun registerEventBus() {
        presenter?.registerEventBus()
    }

    fun unRegisterEventBus() {
        presenter?.unRegisterEventBus()
    }

    /**
     * Unregisters and drops the presenter, so a fragment that comes back after this builds a fresh
     * one in initPresenter.
     */
    override fun onDestroy() {
        SCLogsManager.getSCLogger().logInfo("Main Menu colLapsed")
        unRegisterEventBus()
        presenter = null
        super.onDestroy()
    }

    /**
     * Listeners are removed and the presenter detached before super.onDestroyView, while the
     * fragment's view still exists for the findViewById lookups in removeListeners.
     */
    override fun onDestroyView() {
        removeListeners()
        presenter?.detachView()
        super.onDestroyView()
    }


    /**
     * Hands the presenter to the contract; this is null once onDestroy has run.
     */
    override fun getPresenter(): MenuPresenterContract.Presenter? {
        return presenter
    }

    /**
     * Dispatches by view id in two passes. The update row is handled first, before any
     * connectivity check, so its update events are posted even when offline. Every other row is
     * handled in the second pass, which requires a connection.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.layout_app_update -> {
                SCLogsManager.getSCLogger().logDebug("btn label: ${tvAppUpdate.text}")
                // The action follows the label currently shown, which initViews and the
                // update-state methods set. The available and in-progress labels start the update
                // flow, while the install labels complete it. For example, once
                // updateInProgressState sees a finished download the label becomes
                // app_update_install, and a tap then posts CompleteAppUpdate.
                if (tvAppUpdate.text.toString() == getString(R.string.app_update)) {
                    updateApp()
                } else if (tvAppUpdate.text.toString() == getString(R.string.app_update_progress))
                    updateApp()
                else if (tvAppUpdate.text.toString() == getString(R.string.app_update_install))
                    completeUpdate()
                else if (tvUpdate.text.toString() == getString(R.string.install))
                    completeUpdate()
            }
        }

        // Every branch below needs the network. When offline, a tap only shows a short toast and
        // returns before any row is disabled.
        if (!NetworkUtils.getInstance().isNetworkConnected) {
            Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show()
            return
        }
        when (view?.id) {
            // Builds a SpotUser from the stored current-user id, server profile picture URL and
            // name (empty when unknown), and passes it as a parcelable to the profile screen. The
            // !! makes this throw when no current user id is stored.
            R.id.tv_view_profile -> {
                triggerEvent("menu_view_profile_click")
                val userInfo = SpotUser()
                userInfo.id = UserRepository.instance.currentUserId!!
                userInfo._profileImg = PreferenceManager.getProfilePicServerUrl()
                userInfo.username = UserRepository.instance.getCurrentUserName() ?: ""
                val bundle = Bundle()
                bundle.putParcelable("extra_user_info", userInfo)
                FragmentUtils.getInstance().loadUserProfile(requireActivity(), bundle)
            }
            R.id.layout_user_directory -> {
                if (activity != null) {
                    // The row is disabled before the fragment is added, so quick repeated taps
                    // open only one directory screen. enableUI makes it clickable again when the
                    // menu view is next created.
                    if (layoutUserDirectory.isEnabled) {
                        layoutUserDirectory.isEnabled = false
                        triggerEvent("menu_user_directory_click")
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                            activity, UserDirectoryFragment::class.java, null, true, false
                        )
                    }
                }
            }

            R.id.layout_app_setting -> {
                activity?.let {
                    // The settings row is looked up by id instead of through the binding, but it
                    // uses the same disable-on-first-tap guard as the other rows.
                    if (this.view?.findViewById<ConstraintLayout>(R.id.layout_app_setting)!!.isEnabled) {
                        this.view?.findViewById<ConstraintLayout>(R.id.layout_app_setting)!!.isEnabled = false
                        triggerEvent("app_setting_click")
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                            it, AppSettingsFragment::class.java, null, true,
                            false
                        )
                    }
                }
            }

            R.id.layout_signout -> {
                triggerEvent("menu_signout_click")
                // Sign-out needs the server, so the confirmation dialog is offered only while
                // connected.
                if (NetworkUtils.getInstance().isNetworkConnected) {
                    triggerEvent("app_signout_opened")
                    onSignOutConfirmationDialog()
                } else {
                    Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show()
                }
            }

            R.id.layout_notification_setting -> {
                if (layoutNotificationSetting.isEnabled) {
                    layoutNotificationSetting.isEnabled = false
                    triggerEvent("spot_notif_click")
                    handleNotificationSettingsClick()
                    SCLogsManager.getSCLogger().logInfo("Clicked notification setting in menu")
                }
            }

            R.id.layout_admin_setting -> {
                // Same one-shot guard as the other rows. This row can only be tapped while the
                // arguments or displayAdminOption have made it visible.
                if (layoutAdminSetting.isEnabled) {
                    layoutAdminSetting.isEnabled = false
                    loadAdminSetting()
                }
            }
        }
    }

    /**
     * Builds a custom-layout confirmation dialog. It returns early while one is already showing,
     * so repeated taps never stack dialogs. The dialog is not cancelable, so only Yes or No closes
     * it.
     */
    private fun onSignOutConfirmationDialog() {
        if (alertDialog?.isShowing == true)
            return
        val dialogLayout =
            LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false)
        val tvAlertTile = dialogLayout.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvAlertMessage = dialogLayout.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(
            tvAlertTile,
            AppTheme.getInstance(tvAlertTile.context).darkTextColor
        )
        tvAlertTile.setText(R.string.sign_out)
        tvAlertMessage.setText(R.string.confirmation_signout)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(dialogLayout)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                dialog.dismiss()
                // Logout is delegated to the presenter. The local cleanup lives in onAppLoggedOut,
                // the contract method that leads to onSignOut.
                getPresenter()?.userLogout()
            }
            .setNegativeButton(R.string.no) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
        alertDialog = builder.create()
        // Button colors are applied after show() because AlertDialog creates its buttons only when
        // shown, and getButton returns null before that.
        alertDialog?.show()
        alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
            ?.setTextColor(AppTheme.getInstance(dialogLayout.context).primaryColor)
        alertDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
            ?.setTextColor(AppTheme.getInstance(dialogLayout.context).greyTextColor)
    }

    override fun onAppLoggedOut() {
        onSignOut()
    }

    /**
     * On the UI thread, data clearing is handed to a heavy-weight background task and is not
     * awaited. The stored app token is nulled immediately, and resetAppToFresh runs only while the
     * fragment is still attached to an activity.
     */
    private fun onSignOut() {
        runOnUIThread {
            SCLogsManager.getSCLogger().logDebug("On SignOut Starting ClearData Task")
            GarriVikBackgroundThread.runHeavyWeightTask(Runnable {
                ClearInfoUtil.clearData()
            })
            PreferenceManager.saveAppToken(null)
            if (activity != null) {
                resetAppToFresh()
            }
        }
    }

    override fun onChannelLeavefailure(message: String) {
        runOnUIThread {
            Toast.makeText(context, message, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Forces the spot, notification and user-directory rows visible regardless of the layout
     * defaults; initViews calls it during setup.
     */
    fun initFlavorSpecificView() {
        layoutCurrentSpot.visibility = View.VISIBLE
        layoutNotificationSetting.visibility = View.VISIBLE
        layoutUserDirectory.visibility = View.VISIBLE
    }

    /**
     * Creates the presenter with the shared user and spot services only when none exists, but
     * attaches this view every time. A view recreated after onDestroyView therefore reuses the
     * same presenter.
     */
    private fun initPresenter() {
        if (presenter == null) {
            presenter = MenuPresenter(
                UserService.getInstance(), SpotApiService.getInstance()
            )
        }
        presenter?.attachView(this)
    }

    private fun initViews(view: View) {
        individualName = view.findViewById(R.id.tv_initial_name)
        tvViewProfile = view.findViewById(R.id.tv_view_profile)
        tvUserName = view.findViewById(R.id.tv_user_name)
        profilePicEditorImageView = view.findViewById(R.id.iv_profile_pic)
        tvUserDirectory = view.findViewById(R.id.tv_user_directory)
        tvAppUpdate = view.findViewById(R.id.tv_update)
        spotLogo = view.findViewById(R.id.iv_spot_logo)
        spotName = view.findViewById(R.id.tv_spot_name)
        tvUserDesignation = view.findViewById(R.id.tv_user_designation)
        // tvAppUpdate (tv_update) holds the long status label and tvUpdate (update) holds the
        // short action label. onClick checks both when deciding what the update row does.
        tvUpdate = view.findViewById(R.id.update)
        layoutUpdate = view.findViewById(R.id.layout_app_update)
        ivAppUpdate = view.findViewById(R.id.iv_right_arrow)
        layoutUserDirectory = view.findViewById(R.id.layout_user_directory)
        layoutAdminSetting = view.findViewById(R.id.layout_admin_setting)
        layoutAppScanner = view.findViewById(R.id.layout_app_scanner)
        layoutNotificationSetting = view.findViewById(R.id.layout_notification_setting)
        layoutCurrentSpot = view.findViewById(R.id.current_spot)
        dividerApp = view.findViewById(R.id.divider_app_settings)
        tvSignout = view.findViewById(R.id.tv_signout)
        layoutSignout = view.findViewById(R.id.layout_signout)
        layoutDebug = view.findViewById(R.id.layout_debug_socket)

        // The socket-debug row and the local-bundle switch appear only when the app configuration
        // marks a debug build.
        if (BaseApplication.configDetails.isAppDebug) {
            layoutDebug.visibility = View.VISIBLE
            fragmentMenuBinding.layoutSwitchBundle.visibility = View.VISIBLE
        } else {
            layoutDebug.visibility = View.GONE
            fragmentMenuBinding.layoutSwitchBundle.visibility = View.GONE
        }

        // Marquee scrolling needs single-line text and a selected view; without isSelected, a long
        // name would be cut off instead of scrolling.
        tvUserName.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvUserName.setSingleLine()
        tvUserName.isSelected = true

        spotName.ellipsize = TextUtils.TruncateAt.MARQUEE
        spotName.setSingleLine()
        spotName.isSelected = true

        // The initial badge is drawn first so the header shows something before any picture loads.
        initialiseBadge(UserRepository.instance.getCurrentUserName())
        SCLogsManager.getSCLogger().logInfo("Menu opened")
        initFlavorSpecificView()
        displayUserName()

        // Restores the update row from the stored status. Status 1 shows the update label with its
        // arrow, 0 hides the row, 2 shows only the in-progress label, and 3 shows the install
        // labels. Any other value leaves the row as inflated.
        if (PreferenceManager.getAppUpdateStatus() == 1) {
            SCLogsManager.getSCLogger().logDebug("Update Available")
            layoutUpdate.visibility = View.VISIBLE
            tvAppUpdate.visibility = View.VISIBLE
            tvUpdate.visibility = View.VISIBLE
            ivAppUpdate.visibility = View.VISIBLE
            tvAppUpdate.setText(R.string.app_update)
            tvUpdate.setText(R.string.update)
        } else if (PreferenceManager.getAppUpdateStatus() == 0) {
            SCLogsManager.getSCLogger().logDebug("No Update Available")
            layoutUpdate.visibility = View.GONE
        } else if (PreferenceManager.getAppUpdateStatus() == 2) {
            SCLogsManager.getSCLogger().logDebug("Update In progress")
            layoutUpdate.visibility = View.VISIBLE
            tvAppUpdate.visibility = View.VISIBLE
            tvAppUpdate.setText(R.string.app_update_progress)
            tvUpdate.visibility = View.GONE
            ivAppUpdate.visibility = View.GONE
        } else if (PreferenceManager.getAppUpdateStatus() == 3) {
            SCLogsManager.getSCLogger().logDebug("Downloaded, install")
            layoutUpdate.visibility = View.VISIBLE
            tvAppUpdate.visibility = View.VISIBLE
            tvUpdate.visibility = View.VISIBLE
            ivAppUpdate.visibility = View.VISIBLE
            tvAppUpdate.setText(R.string.app_update_install)
            tvUpdate.setText(R.string.install)
        }
    }

    /**
     * Keeps the existing text when the stored name is null or empty.
     */
    fun displayUserName() {
        if (ObjectHelper.isEmpty(UserRepository.instance.getCurrentUserName())) {
            return
        }
        tvUserName.text = UserRepository.instance.getCurrentUserName()
    }

    /**
     * Re-enables the rows that onClick disables on tap. It runs during onViewCreated, so each
     * newly created menu view starts clickable.
     */
    fun enableUI() {
        layoutUserDirectory.isEnabled = true
        layoutAdminSetting.isEnabled = true
        layoutCurrentSpot.isEnabled = true
        layoutNotificationSetting.isEnabled = true
        fragmentMenuBinding.layoutAppSetting.isEnabled = true
    }

    /**
     * The profile picture view gets the shared listener but is then disabled, so taps on it are
     * not delivered as clicks.
     */
    private fun setupListener() {
        profilePicEditorImageView.setOnClickListener(this)
        profilePicEditorImageView.isEnabled = false
        tvViewProfile.setOnClickListener(this)
        layoutUpdate.setOnClickListener(this)
        layoutAdminSetting.setOnClickListener(this)
        layoutUserDirectory.setOnClickListener(this)
        layoutNotificationSetting.setOnClickListener(this)
        layoutAppScanner.setOnClickListener(this)
        layoutSignout.setOnClickListener(this)

        // Each switch is set from its stored preference before its listener is attached, so the
        // initial state does not trigger a save or the toast. Later changes write straight to
        // PreferenceManager.
        view?.findViewById<SwitchCompat>(R.id.switch_debug_socket)!!.isChecked =
            PreferenceManager.isForceRest()
        view?.findViewById<SwitchCompat>(R.id.switch_debug_socket)!!
            .setOnCheckedChangeListener { _, isChecked ->
                PreferenceManager.saveForceRest(isChecked)
                Toast.makeText(activity, R.string.force_rest_restart, Toast.LENGTH_SHORT).show()
            }

        fragmentMenuBinding.switchBundle.isChecked =
            PreferenceManager.isForceBundleFromLocal()
        fragmentMenuBinding.switchBundle.setOnCheckedChangeListener { _, isChecked ->
            PreferenceManager.forceBundleFromLocal(isChecked)
        }
        view?.findViewById<View>(R.id.current_spot)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.layout_app_setting)!!
            .setOnClickListener(this)
        // Picks one of two help page addresses. When the current spot's parent product is exactly
        // "PRO", it uses LocaleManager's helpLanguageCode; otherwise it uses dimHelpLanguageCode.
        // The page is then opened with an ACTION_VIEW intent.
        fragmentMenuBinding.layoutHelp.setOnClickListener {
            var url: String? = null
            val homeInfo = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
            if (ObjectHelper.isSame(homeInfo?.parentProduct, "PRO")) { // When opened in Pro context
                url = "https://library.vendor.example/help/" +
                        LocaleManager.getInstance().helpLanguageCode + "/Talk/user/Default.htm"
            } else {
                url = "https://sso-hlp02.vendor.example/help/" +
                        LocaleManager.getInstance().dimHelpLanguageCode + "/Default.htm#cshid=TalkLanding"
            }
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
            )
        }
    }

    /**
     * Mirrors setupListener, so views stop holding this fragment as their listener once its view
     * is torn down. The !! lookups depend on being called before super.onDestroyView.
     */
    private fun removeListeners() {
        view?.findViewById<SCTextView>(R.id.tv_view_profile)!!.setOnClickListener(null)
        view?.findViewById<ShapeableImageView>(R.id.iv_profile_pic)!!.setOnClickListener(null)
        view?.findViewById<SCTextView>(R.id.tv_update)!!.setOnClickListener(null)
        view?.findViewById<ConstraintLayout>(R.id.layout_app_setting)!!.setOnClickListener(null)
        layoutNotificationSetting.setOnClickListener(null)
        layoutAdminSetting.setOnClickListener(null)
        layoutUserDirectory.setOnClickListener(null)
        layoutUpdate.setOnClickListener(null)
        layoutSignout.setOnClickListener(null)
        fragmentMenuBinding.layoutHelp.setOnClickListener(null)
    }

    /**
     * Applies AppTheme colors and fixed app colors across the menu. It runs on view creation and
     * again from handleSpotChange whenever the spot id changes.
     */
    override fun colorizeView() {
        ColoriseUtil.coloriseBackgroundView(
            fragmentMenuBinding.clRootLayout,
            AppTheme.getInstance(requireContext()).tertiaryLightColor
        )
        ColoriseUtil.coloriseText(
            tvSignout,
            ContextCompat.getColor(tvSignout.context, R.color.th_accent)
        )
        ColoriseUtil.coloriseImageView(
            view?.findViewById<ImageView>(R.id.iv_signout),
            ContextCompat.getColor(tvSignout.context, R.color.th_accent)
        )
        // iv_notification is tinted again further down with the theme's dark color, and that later
        // call is the one that remains.
        ColoriseUtil.coloriseImageView(
            view?.findViewById<ImageView>(R.id.iv_notification),
            ContextCompat.getColor(tvSignout.context, R.color.th_dark)
        )
        ColoriseUtil.coloriseBackgroundView(
            layoutUpdate,
            AppTheme.getInstance(layoutUpdate.context).primaryDarkColor
        )
        ColoriseUtil.coloriseText(
            individualName,
            AppTheme.getInstance(individualName.context).primaryDarkColor
        )
        ColoriseUtil.coloriseText(
            tvViewProfile,
            AppTheme.getInstance(tvViewProfile.context).whiteTextColor
        )
        ColoriseUtil.coloriseText(
            tvUserDirectory,
            AppTheme.getInstance(tvUserDirectory.context).darkTextColor
        )
        ColoriseUtil.coloriseText(
            tvUserName,
            AppTheme.getInstance(tvUserName.context).whiteTextColor
        )
        ColoriseUtil.coloriseBackgroundView(
            view?.findViewById(R.id.top_view_overlay),
            AppTheme.getInstance(view?.context).lightColor
        )
        ColoriseUtil.coloriseText(
            spotName,
            AppTheme.getInstance(spotName.context).tertiaryLightColor
        )
        ColoriseUtil.coloriseText(
            tvUserDesignation,
            AppTheme.getInstance(tvUserDesignation.context).whiteTextColor
        )
        // Gives the view-profile text a state selector built from the primary and light theme
        // colors.
        ColoriseUtil.coloriseViewSelector(
            tvViewProfile,
            AppTheme.getInstance(tvViewProfile.context).primaryColor,
            AppTheme.getInstance(tvViewProfile.context).lightColor,
            0
        )

        ColoriseUtil.coloriseBackgroundView(
            view?.findViewById(R.id.cl_root),
            AppTheme.getInstance(view?.context).darkColor
        )
        ColoriseUtil.coloriseText(
            tvAppUpdate,
            AppTheme.getInstance(tvAppUpdate.context).whiteTextColor
        )
        ColoriseUtil.coloriseText(
            tvUpdate,
            AppTheme.getInstance(tvUpdate.context).whiteTextColor
        )

        ColoriseUtil.coloriseImageView(
            ivAppUpdate,
            AppTheme.getInstance(ivAppUpdate.context).lightColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_admin),
            AppTheme.getInstance(view?.context).darkTextColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_notification_setting),
            AppTheme.getInstance(view?.context).darkTextColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_user_directory),
            AppTheme.getInstance(view?.context).darkTextColor
        )
        ColoriseUtil.coloriseText(
            view?.findViewById(R.id.tv_app_setting),
            AppTheme.getInstance(view?.context).darkTextColor
        )
        ColoriseUtil.coloriseImageView(
            view?.findViewById(R.id.iv_app_setting),
            AppTheme.getInstance(view?.context).darkColor
        )
        ColoriseUtil.coloriseImageView(
            view?.findViewById(R.id.iv_admin),
            AppTheme.getInstance(view?.context).darkColor
        )
        ColoriseUtil.coloriseImageView(
            view?.findViewById(R.id.iv_notification),
            AppTheme.getInstance(view?.context).darkColor
        )
        ColoriseUtil.coloriseImageView(
            view?.findViewById(R.id.iv_user_directory),
            AppTheme.getInstance(view?.context).darkColor
        )
        ColoriseUtil.coloriseImageView(
            fragmentMenuBinding.ivHelp,
            AppTheme.getInstance(fragmentMenuBinding.ivHelp.context).darkColor
        )
        ColoriseUtil.coloriseText(
            fragmentMenuBinding.tvHelp,
            AppTheme.getInstance(fragmentMenuBinding.tvHelp.context).darkTextColor
        )
    }

    /**
     * Posts StartAppUpdate with 0 on the event bus, leaving the update work to its subscribers;
     * nothing is posted while detached.
     */
    private fun updateApp() {
        if (activity != null) {
            BusProvider.getInstance().post(StartAppUpdate(0))
        }
    }

    /**
     * Records status 2 and shows the in-progress label. When the download is already complete, it
     * moves straight on to status 3 and the install labels. initViews reads both values back when
     * the menu reopens.
     */
    fun updateInProgressState(currentStatus: InAppUpdateStatus) {
        PreferenceManager.setAppUpdateStatus(2)
        SCLogsManager.getSCLogger().logDebug("Update In Progress")
        layoutUpdate.visibility = View.VISIBLE
        tvAppUpdate.visibility = View.VISIBLE
        tvUpdate.visibility = View.GONE
        ivAppUpdate.visibility = View.GONE
        tvAppUpdate.setText(R.string.app_update_progress)
        if (currentStatus.isDownloaded) {
            PreferenceManager.setAppUpdateStatus(3)
            tvAppUpdate.setText(R.string.app_update_install)
            tvUpdate.visibility = View.VISIBLE
            ivAppUpdate.visibility = View.VISIBLE
            tvUpdate.setText(R.string.install)
            SCLogsManager.getSCLogger().logDebug("Update Downloaded. Install")
        }
    }

    /**
     * Acts only when an update is available; otherwise the row and the stored status are left
     * unchanged.
     */
    fun updateAvailableState(currentStatus: InAppUpdateStatus){
        if (currentStatus.isUpdateAvailable) {
            PreferenceManager.setAppUpdateStatus(1)
            SCLogsManager.getSCLogger().logDebug("Update Available")
            layoutUpdate.visibility = View.VISIBLE
            tvAppUpdate.visibility = View.VISIBLE
            tvUpdate.visibility = View.VISIBLE
            ivAppUpdate.visibility = View.VISIBLE
            tvAppUpdate.setText(R.string.app_update)
            tvUpdate.setText(R.string.update)
        }
    }

    /**
     * Posts CompleteAppUpdate while attached; onClick calls this when an install label is showing.
     */
    fun completeUpdate() {
        if (activity != null) {
            BusProvider.getInstance().post(CompleteAppUpdate())
        }
    }

    /**
     * Shows a white-tinted edit icon at the end of the view-profile text when the memory cache
     * asks for the user action view. Otherwise it removes all compound drawables through the
     * relative variant.
     */
    fun setProfileCompletion() {
        if (SpotHomeUtilsMemoryCache.getInstance().isShowUserActionView) {
            tvViewProfile.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ColoriseUtil.getTintedDrawable(
                    resources,
                    R.drawable.ic_profile_edit,
                    AppTheme.getInstance(context).whiteTextColor
                ),
                null
            )
        } else {
            tvViewProfile.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * Recolors only when the spot id actually changes, but always refreshes the spot name, the
     * logo and the admin row from the memory cache.
     */
    fun handleSpotChange(currentSpotId: String) {
        if (!ObjectHelper.isExactlySame(currentSpotId, this.spotId)) {
            this.spotId = currentSpotId
            colorizeView()
        }
        updateSpotChange(SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo)
        // Elvis binds tighter than ||, so each missing permission counts as false. For example,
        // users.show null and branding.view true gives true, while all three null gives false,
        // which hides the admin row.
        val hasPermissions =
            SpotHomeUtilsMemoryCache.getInstance().spotAdminDetail?.consolidatedPermissions?.users?.show
                ?: false || SpotHomeUtilsMemoryCache.getInstance().spotAdminDetail?.consolidatedPermissions?.spot?.branding?.view
                ?: false || SpotHomeUtilsMemoryCache.getInstance().spotAdminDetail?.consolidatedPermissions?.spot?.social?.view
                ?: false
        if (hasPermissions) {
            displayAdminOption(true)
        } else {
            displayAdminOption(false)
        }
    }

    /**
     * Returns at once when no user name is stored. Otherwise it runs on the IO dispatcher: it
     * starts the presenter's loadProfilePicTask on main, reads the cached image records on IO,
     * then hands the chosen URL back to the presenter on main.
     */
    fun loadProfilePic() {
        if (UserRepository.instance.getCurrentUserName() == null) {
            return
        }
        CoroutineScope(coroutineContextProvider.io).launch {
            withContext(coroutineContextProvider.main) {
                getPresenter()?.loadProfilePicTask(this@OverlayFragment)
            }
            val imageInfos: List<ProfilePicImageInfo> =
                GarriVikCacheUtils.getProfilePicWithImageObject()
            var image: String? = ""
            // The loop keeps overwriting, so the last record whose first path is non-empty wins.
            // For records A (no paths) and B (paths x, y), the result is x's URL.
            for (s in imageInfos) {
                if (!ObjectHelper.isEmpty(s.imageFilePathsList)) {
                    if (!ObjectHelper.isEmpty(s.imageFilePathsList.get(0))) {
                        image = s.imageFilePathsList.get(0).url
                    }
                }
            }
            SCLogsManager.getSCLogger().logInfo(
                "user image url: ${DateTimeUtils.getInstance().getTimeFromFile(image)}"
            )
            // The value starts as an empty string, so when no cached record qualifies it falls
            // back to the stored server URL.
            if (image.isNullOrEmpty()) {
                image = PreferenceManager.getProfilePicServerUrl()
            }
            // Only a MenuPresenter accepts the URL; with no presenter, or one of another type, the
            // call is skipped.
            withContext(coroutineContextProvider.main) {
                (getPresenter() as? MenuPresenter)?.setProfilePicUrl(image, this@OverlayFragment)
            }
        }
    }

    /**
     * Shows the uppercase first character of the trimmed name, so "  maria" gives "M". It tints
     * the picture view with the secondary color so it acts as a badge behind the letter. A null or
     * empty name shows no letter; if trimming leaves nothing, the index throws and the catch only
     * logs a warning.
     */
    override fun initialiseBadge(name: String?) {
        try {
            val firstAlphabetOfUser =
                if (name != null && !ObjectHelper.isEmpty(name)) name.trim()[0]
                    .toString() else ""
            individualName.visibility = View.VISIBLE
            individualName.text = firstAlphabetOfUser.uppercase(Locale.ROOT)
            profilePicEditorImageView.visibility = View.VISIBLE
            profilePicEditorImageView.clearColorFilter()
            profilePicEditorImageView.setColorFilter(
                AppTheme.getInstance(
                    profilePicEditorImageView.context
                ).secondaryColor
            )
            ColoriseUtil.coloriseText(
                individualName,
                AppTheme.getInstance(individualName.context).primaryDarkColor
            )
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Ignores a null event. On the UI thread it stamps the channel-list update time and saves the
     * profile image and thumbnail URLs only when the event's user id equals the current user's id.
     * It then redraws the badge and replaces it with the picture when the profile image is
     * non-empty.
     */
    override fun updateProfilePicFromServer(updateProfileFromServerEvent: UpdateProfileFromServerEvent?) {
        updateProfileFromServerEvent?.let {
            val userProfile = it.userProfileModel
            runOnUIThread {
                SCLogsManager.getSCLogger().logInfo("Received user information")
                PreferenceManager.saveChannelListUpdatedTime(System.currentTimeMillis())
                val userId = userProfile.id
                if (ObjectHelper.isExactlySame(userId, UserRepository.instance.userInfo?.id)) {
                    PreferenceManager.saveProfilePicServerUrl(userProfile.profileImage)
                    PreferenceManager.saveProfilePicServerThumbNailUrl(userProfile.thumbNailImage)
                }
                initialiseBadge(UserRepository.instance.getCurrentUserName())
                profilePicEditorImageView.let { view ->
                    if (!ObjectHelper.isEmpty(userProfile.profileImage)) {
                        view.clearColorFilter()
                        // The tint is cleared and the letter hidden before loading, so the picture
                        // does not appear under the badge color.
                        individualName.visibility = View.GONE
                        loadImageToImageView(view, userProfile.profileImage)
                    }
                }
                tvUserName.text = UserRepository.instance.getCurrentUserName()
            }
        }
    }

    /**
     * Logs the URL through getTimeFromFile and loads it with GlideUtils into the given view. The
     * listener clears the tint once the bitmap is ready, then returns GlideListener's default
     * result.
     */
    internal fun loadImageToImageView(
        circleImageView: ShapeableImageView,
        imageUrl: String?
    ) {
        SCLogsManager.getSCLogger().logInfo(
            "user profile image url: ${DateTimeUtils.getInstance().getTimeFromFile(imageUrl)}"
        )
        GlideUtils.loadImage(
            imageUrl,
            object : GlideListener<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The loaded picture replaces the tinted badge background
                    circleImageView.clearColorFilter()
                    return super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                }
            },
            circleImageView
        )
    }

    /**
     * Shows the spot name and logo. An empty logo loads the bundled placeholder center-cropped
     * with dimen_4 corners. Otherwise the remote logo loads with dimen_8 corners and falls back to
     * the placeholder if it fails.
     */
    private fun updateSpotChange(spotStyleInfo: Spot?) {
        spotName.visibility = View.VISIBLE
        val logo = spotStyleInfo?.logo
        spotName.text = spotStyleInfo?.name
        spotLogo.visibility = View.VISIBLE
        ColoriseUtil.coloriseText(
            spotName,
            AppTheme.getInstance(spotName.context).tertiaryLightColor
        )

        if (ObjectHelper.isEmpty(logo)) {
            GlideApp.with(spotLogo.context)
                .asBitmap()
                .transform(
                    CenterCrop(),
                    RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())
                )
                .load(R.drawable.spot_placeholder)
                .into(spotLogo)
        } else {
            val cornerRadiusPixel = resources.getDimension(R.dimen.dimen_8).toInt()
            val setThumbnailImage = object : GlideListener<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The logo view's background is removed once a real bitmap arrives.
                    spotLogo.background = null
                    return super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Fall back to the placeholder logo
                    this@OverlayFragment.view?.post {
                        // The placeholder request is posted to the view's queue, so it starts
                        // after Glide has finished with the failed request instead of from inside
                        // its callback. Nothing is posted once the fragment's view is gone.
                        GlideApp.with(spotLogo.context)
                            .asBitmap()
                            .transform(
                                CenterCrop(),
                                RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())
                            )
                            .load(R.drawable.spot_placeholder)
                            .into(spotLogo)
                    }
                    // Returning true marks the failure as handled, so Glide does not also call the
                    // target's own onLoadFailed.
                    return true
                }
            }
            GlideUtils.loadImageRoundedCorner(
                logo,
                cornerRadiusPixel,
                setThumbnailImage,
                spotLogo
            )
        }
    }

    /**
     * Adds the admin settings fragment with the same flags as the other menu screens; the disabled
     * row in onClick keeps repeated taps from adding it twice.
     */
    private fun loadAdminSetting() {
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            activity, AdminSettingsFragment::class.java, null,
            true, false
        )
    }

    /**
     * When the incoming value differs from the stored flag, the row and the flag are updated on
     * the UI thread; otherwise the equal value is simply reassigned. For example, stored false
     * with incoming true shows the row, and stored true with incoming null hides it and stores
     * null.
     */
    override fun displayAdminOption(isAdmin: Boolean?) {
        SCLogsManager.getSCLogger().logDebug("has admin role: $isAdmin")
        if (isSpotAdmin != isAdmin) {
            runOnUIThread {
                updateAdminVisibility(isAdmin)
            }
        } else {
            isSpotAdmin = isAdmin
        }
    }

    private fun updateAdminVisibility(hasAdminRole: Boolean?) {
        if (hasAdminRole == true) {
            layoutAdminSetting.visibility = View.VISIBLE
        } else {
            layoutAdminSetting.visibility = View.GONE
        }
        isSpotAdmin = hasAdminRole
    }


    /**
     * Re-checks connectivity and shows a long no_internet_conn toast when offline, so this path is
     * guarded even apart from the check in onClick.
     */
    private fun handleNotificationSettingsClick() {
        if (!NetworkUtils.getInstance().isNetworkConnected) {
            Toast.makeText(
                activity,
                this.getString(R.string.no_internet_conn),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        FragmentUtils.getInstance()
            .loadFragmentWithTagForAdd(
                activity,
                NotificationSettingsFragment::class.java,
                null,
                true,
                false
            )
    }
}
