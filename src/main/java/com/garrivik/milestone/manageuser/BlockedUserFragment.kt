/*
 * Shows the blocked-user list on the shared manage-user option screen, with one Unblock action
 * gated by the cached admin permission. A BlockedUserPresenter is attached in onViewCreated and
 * detached in onDestroyView. It loads pages and calls back onUnblockSuccess or onUnblockFailure
 * after the user confirms the unblock dialog.
 */
package com.garrivik.milestone.manageuser

import android.os.Bundle
import android.view.View
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.manageuser.interfaces.BlockedUserPresenterContract
import com.garrivik.milestone.manageuser.presenter.BlockedUserPresenter
import com.garrivik.milestone.views.custom.LoadingButton
import com.belvelor.common.R

class BlockedUserFragment : BaseManageUserOptionFragment(), BlockedUserPresenterContract.View {

    /**
     * Next page to request. Page 0 is loaded on view creation, so this is set to 1 there, and each
     * onLoadMore post-increments it, giving pages 1, 2, 3 in turn.
     */
    private var pageNo = 0
    private var presenter: BlockedUserPresenter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        loadPage(0)
        pageNo = 1
    }

    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun setupPositiveButtonUi(btnPositive: LoadingButton) {
        btnPositive.setButtonText(getString(R.string.unblock))
    }

    override fun setupNegativeButtonUi(btnNegative: LoadingButton) {
        btnNegative.visibility = View.GONE
    }

    override fun hasPermissionPositiveButton(): Boolean {
        // Any null link in the permission chain counts as no permission.
        return SpotHomeUtilsMemoryCache.getInstance().spotAdminDetail?.consolidatedPermissions
            ?.users
            ?.blockedUsers
            ?.unblock ?: false
    }

    override fun hasPermissionNegativeButton(): Boolean {
        return false
    }

    override fun onNegativeButtonClick() {
    }

    override fun onPositiveButtonClick() {
        // The button shows loading before the confirmation dialog appears, and only the dialog's
        // confirm handler calls unblockUser.
        fragmentMangerUserOptionBinding.btnPositive.onStartLoading()
        val title = getString(R.string.title_dialog_confirm_unblock)
        val msg = getString(R.string.msg_dialog_confirm_unblock)
        showDialog(title, msg) { dialog, _ ->
            presenter?.unblockUser()
            dialog.dismiss()
        }
    }

    override fun onLoadMore(page: Int, query: String) {
        // Skips the request while a page is still loading or after the end is reached, so
        // scrolling cannot request the same page twice.
        if (presenter?.isLoading != true && !endReached) {
            loadPage(pageNo++, query)
        }
    }

    override fun onUnblockSuccess() {
        runOnUIThread {
            showInfoMessage(getString(R.string.msg_success_unblock))
            removeSelectedUsers()
            clearSelection()
        }
    }

    override fun onUnblockFailure(message: String?) {
        showInfoMessage(message)
    }

    override fun getUsers(pageNumber: Int, searchText: String) {
        presenter?.getUsers(pageNumber, searchText)
    }

    override val fragmentTagName: String = "BlockedUserFragment"

    /**
     * Method to update the title of the action bar
     */
    override fun updateTitle() {
        setTitle(getString(R.string.blocked_users))
    }

    private fun initPresenter() {
        // The presenter survives view recreation, but it is reattached each time because
        // onDestroyView detaches it.
        if (presenter == null) {
            presenter = BlockedUserPresenter(UserService.getInstance())
        }
        presenter?.attachView(this)
    }
}
