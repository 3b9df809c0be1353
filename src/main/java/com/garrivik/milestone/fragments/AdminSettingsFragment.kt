/*
 * Shows the admin settings screen for one spot. It reads the spot id from the arguments, creates
 * or reuses an AdminSettingPresenter on the shared SpotApiService, and once the view exists asks
 * the presenter for the current admin, the spot details and the cached admin detail. The presenter
 * answers through displayManageUser, which shows or hides the manage-users group. Bus registration
 * follows the lifecycle: it happens in onStart and onResume and is undone in onPause and
 * onDestroy. In onDestroyView the click listener is removed and the view is detached from the
 * presenter.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.manageuser.ManageUserFragment
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.belvelor.common.R

class AdminSettingsFragment : BaseFragment(), BackAndTitleOnly, View.OnClickListener,
    AdminSettingPresenterContract.View {
    private lateinit var layoutManageUsers: ConstraintLayout
    private lateinit var grpManageUser: Group
    private var spotId: String? = null
    /**
     * The cache's reference is captured when the fragment object is built, so a detail set on the
     * cache later is not picked up by this field.
     */
    private val spotAdminDetail = SpotHomeUtilsMemoryCache.getInstance().spotAdminDetail
    /**
     * It is nullable because onDestroy clears it, and every use goes through ?. so calls made
     * after that do nothing.
     */
    private var presenter: AdminSettingPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_admin_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SCLogsManager.getSCLogger().logInfo("AdminSetting fragment opened: ")
        // The value is null when there are no arguments or no "spot_id" key, and here that null is
        // only logged.
        spotId = arguments?.getString("spot_id")
        SCLogsManager.getSCLogger().logDebug("spot Id: $spotId")
        // This must run before the block below, otherwise presenter is still null and every
        // presenter?. call there is skipped silently.
        initPresenter()
        this.view?.apply {
            // initViews has to come first, because setupListener and displayManageUser use the
            // lateinit fields it assigns and would throw UninitializedPropertyAccessException
            // before that.
            initViews(this)
            setupListener()
            seTheme()
            setupActionBar()
            //get current spot admin
            presenter?.sendAdminDetailRequest()
            //get spot details
            presenter?.sendSpotDetailRequest()
            presenter?.getAdminDetail(spotAdminDetail)
        }
    }

    private fun initPresenter() {
        // When the view is recreated but this fragment instance survives, the existing presenter
        // is kept and only the view is attached again.
        if (presenter == null) {
            val apiService = SpotApiService.getInstance()
            presenter = AdminSettingPresenter(apiService)
        }
        presenter?.attachView(this)
    }

    fun registerEventBus() {
        presenter?.registerEventBus()
    }

    fun unRegisterEventBus() {
        Logger.d("unregistering event bus")
        presenter?.unRegisterEventBus()
    }

    override fun getPresenter(): AdminSettingPresenterContract.Presenter? {
        return presenter
    }


    override fun displayManageUser(hasPermission: Boolean) {
        SCLogsManager.getSCLogger().logDebug("has manage user permission: $hasPermission")
        // View properties must be changed on the main thread, so the visibility switch goes
        // through runOnUIThread.
        runOnUIThread {
            if (hasPermission) {
                grpManageUser.visibility = View.VISIBLE
            } else {
                // GONE rather than INVISIBLE, so the hidden group takes no layout space.
                grpManageUser.visibility = View.GONE
            }
        }
    }


    override fun onStart() {
        super.onStart()
        registerEventBus()
    }


    override fun onResume() {
        super.onResume()
        // The title is set again here, in onViewCreated and on unhide, so it shows the admin title
        // whenever this screen comes back.
        setupActionBar()
        registerEventBus()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // It skips when the fragment is detached, since setupActionBar calls getString, which
        // needs a context.
        if (activity != null) {
            if (!hidden) {
                setupActionBar()
            }
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.admin))
    }


    override fun onPause() {
        super.onPause()
        unRegisterEventBus()
    }

    override fun onDestroy() {
        // The unregister call comes before the presenter is cleared, so it still reaches the
        // presenter.
        unRegisterEventBus()
        presenter = null
        SCLogsManager.getSCLogger().logInfo("AdminSetting fragment closed")
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The listener is removed while layoutManageUsers is still valid, and then the presenter
        // is detached so its callbacks stop reaching a fragment with no views.
        removeListeners()
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_manage_users -> {
                triggerEvent("spot_manage_user_layout_click")
                // It adds ManageUserFragment with no arguments on top of the current activity.
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity as Activity, ManageUserFragment::class.java, null, true, false)
            }
        }
        // This runs for any click, after the navigation step, and only shows a toast without
        // stopping navigation.
        if (!NetworkUtils.getInstance().isNetworkConnected) {
            Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show()
        }
    }

    private fun initViews(view: View) {
        layoutManageUsers = view.findViewById(R.id.layout_manage_users)
        grpManageUser = view.findViewById(R.id.grp_manage_user)
    }

    private fun setupListener() {
        layoutManageUsers.setOnClickListener(this)
    }

    private fun removeListeners() {
        layoutManageUsers.setOnClickListener(null)
    }

    private fun seTheme() {
        // The theme is applied only while the fragment still has a view.
        view?.let { GenericNativeSpotTheme.getInstance(context).adminSettingTheme(it) }
    }
}
