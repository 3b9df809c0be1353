/*
 * Shows the manage-users screen: a count header plus, when the cached admin permissions allow
 * viewing blocked users, a blocked-users row that opens BlockedUserFragment. ManageUserPresenter
 * fetches the counts and calls back onManageUserData, which builds the rows and either creates the
 * adapter or refreshes it only when the rows changed. Counts are requested on view creation and
 * again whenever the fragment is unhidden. The presenter is attached before the first request and
 * detached, with the adapter cleared, when the view is destroyed.
 */
package com.garrivik.milestone.manageuser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.extension.OnItemClickListener
import com.garrivik.milestone.extension.addOnItemClickListener
import com.garrivik.milestone.extension.isEqual
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.manageuser.interfaces.ManageUserPresenterContract
import com.garrivik.milestone.manageuser.presenter.ManageUserPresenter
import com.garrivik.milestone.models.ManageUserCount
import com.garrivik.milestone.models.ManageUserData
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentManageUserBinding

class ManageUserFragment : BaseFragment(), ManageUserPresenterContract.View, BackAndTitleOnly {

    private var presenter: ManageUserPresenter? = null
    private var manageUserAdapter: ManageUserAdapter? = null
    /**
     * Set in onCreateView; every later view callback assumes it is already initialised.
     */
    private lateinit var mBinding: FragmentManageUserBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentManageUserBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching the presenter and configuring the RecyclerView come before the count request,
        // so the reply finds an attached view and a list that already has a layout manager.
        initPresenter()
        setupActionBar()
        setupView()
        GenericSpotThemeImpl.getInstance(activity).manageUserTheme(view)
        presenter?.getManageUserCount()
    }

    override fun onDestroyView() {
        presenter?.detachView()
        // Clearing the adapter makes the next view start from scratch: showProgress shows the
        // spinner again, and onManageUserData builds a new adapter for the new RecyclerView.
        manageUserAdapter = null
        super.onDestroyView()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.manage_users))
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Counts are fetched again each time the fragment is shown, so returning to it reflects
        // any change made in the meantime.
        if (!hidden) {
            presenter?.getManageUserCount()
            setupActionBar()
        }
    }

    override fun showProgress() {
        // The spinner appears only for the first load; later refreshes update the rows already on
        // screen without it.
        if (manageUserAdapter == null) {
            mBinding.pbLoading.visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        runOnUIThread {
            mBinding.pbLoading.visibility = View.GONE
        }
    }

    override fun getUserId(): String {
        return SpotHomeUtilsMemoryCache.getInstance().userId ?: ""
    }

    override fun getSpotId(): String {
        return SpotHomeUtilsMemoryCache.getInstance().currentSpotId ?: ""
    }

    override fun onManageUserData(manageUserCount: ManageUserCount) {
        val manageUserPermission = SpotHomeUtilsMemoryCache.getInstance().spotAdminDetail
            ?.consolidatedPermissions
            ?.users

        val manageUserList = ArrayList<ManageUserData>()
        // The total-users row is always added first. The adapter draws it as the count header
        // because of its total_users label.
        manageUserList.add(
            ManageUserData(
                R.string.total_users,
                R.string.pending_approval_description, manageUserCount.totalUserCount
            )
        )
        // A null permission chain or a false flag leaves the blocked-users row out, so the list
        // then has a single row.
        if (manageUserPermission?.blockedUsers?.view == true) {
            manageUserList.add(
                ManageUserData(
                    R.string.blocked_users,
                    R.string.blocked_users_description, manageUserCount.blockedUserCount
                )
            )
        }
        runOnUIThread {
            if (manageUserAdapter == null) {
                manageUserAdapter = ManageUserAdapter()
                manageUserAdapter?.dataList = manageUserList
                mBinding.rvManageUser.adapter = manageUserAdapter
            } else {
                // The adapter is refreshed only when the row count changed or when the rows differ
                // by isEqual; identical data triggers no redraw. For example, 2 rows before and 1
                // after losing the view permission causes a refresh.
                val oldDataSize = ObjectHelper.getSize(manageUserAdapter?.dataList)
                val newDataSize = ObjectHelper.getSize(manageUserList)
                if (oldDataSize != newDataSize) {
                    manageUserAdapter?.dataList = manageUserList
                    manageUserAdapter?.notifyDataSetChanged()
                } else if (manageUserAdapter?.dataList?.isEqual(manageUserList) == false) {
                    manageUserAdapter?.dataList = manageUserList
                    manageUserAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun showErrorMessage(message: String?) {
        runOnUIThread {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            // A failed count load shows the message and then leaves the screen.
            doBack(activity)
        }
    }

    private fun initPresenter() {
        if (presenter == null) {
            presenter = ManageUserPresenter(UserService.getInstance())
        }
        presenter?.attachView(this)
    }

    private fun setupView() {
        mBinding.rvManageUser.itemAnimator = DefaultItemAnimator()
        mBinding.rvManageUser.layoutManager = LinearLayoutManager(activity)
        mBinding.rvManageUser.addItemDecoration(
            DividerItemDecoration(
                activity,
                DividerItemDecoration.VERTICAL
            )
        )
        mBinding.rvManageUser.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                // Positions past the end of the list return null from getDataAtPosition and are
                // ignored. Only the blocked-users row navigates; other rows do nothing.
                val data = manageUserAdapter?.getDataAtPosition(position) ?: return
                if (data.label == R.string.blocked_users) {
                    val fragmentUtils = FragmentUtils.getInstance()
                    fragmentUtils.loadFragmentWithTagForAdd(
                        activity,
                        BlockedUserFragment::class.java, null, true, false
                    )
                }
            }
        })
    }
}
