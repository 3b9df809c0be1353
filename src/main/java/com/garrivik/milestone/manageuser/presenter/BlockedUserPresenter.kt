/*
 * Drives a blocked-users screen. It reads user and spot ids from the attached view, sends paged,
 * searchable list requests and unblock requests through UserService, and handles their outcomes as
 * Otto bus events. attachView must run first because it stores the view and registers on the bus;
 * detachView clears the view and unregisters. Each event handler checks isAttached before touching
 * the view.
 */
package com.garrivik.milestone.manageuser.presenter

import com.garrivik.core.extensions.optInt
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OnBlockedUserListFailureEvent
import com.garrivik.milestone.events.OnBlockedUserListSuccessEvent
import com.garrivik.milestone.events.OnUnblockUserFailureEvent
import com.garrivik.milestone.events.OnUnblockUserSuccessEvent
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.manageuser.interfaces.BlockedUserPresenterContract
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe

class BlockedUserPresenter(private val userService: UserService) : AbsBasePresenter(), BlockedUserPresenterContract.Presenter {

    private var view: BlockedUserPresenterContract.View? = null
    /**
     * True from the moment a list request is sent until a list success or failure event arrives;
     * unblock requests leave it unchanged.
     */
    var isLoading: Boolean = false
    override fun attachView(view: BaseView?) {
        // A null view is stored as null; a view that does not implement the blocked-user contract
        // makes the cast throw ClassCastException.
        this.view = view as BlockedUserPresenterContract.View?
        registerEventBus()
    }

    override fun isAttached(): Boolean {
        return view != null
    }

    override fun detachView() {
        view = null
        unRegisterEventBus()
    }

    override fun registerEventBus() {
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    override fun unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    override fun getUsers(pageNumber: Int, searchText: String) {
        val userId = view?.getUserId()
        val spotId = view?.getSpotId()
        // Checks run in order and only the first empty id is logged; no progress is shown and no
        // request is sent unless both ids are non-empty.
        when {
            ObjectHelper.isEmpty(userId) -> {
                SCLogsManager.getSCLogger().logDebug("User id is empty")
            }
            ObjectHelper.isEmpty(spotId) -> {
                SCLogsManager.getSCLogger().logDebug("Spot id is empty")
            }
            else -> {
                SCLogsManager.getSCLogger().logDebug("Sending request to get blocked users for page $pageNumber | searchText $searchText")
                view?.showProgress()
                isLoading = true
                // Nothing is returned here; the page comes back through onBlockedUserListSuccess
                // or onBlockedUserListFailure.
                userService.getBlockedUsers(userId, spotId, pageNumber, searchText)
            }
        }
    }

    override fun unblockUser() {
        val userId = view?.getUserId()
        val spotId = view?.getSpotId()
        val selectedUserIds = view?.getSelectedUserIds()
        // Same guard as getUsers, plus a non-empty selection; only then does the positive button
        // start loading and the request go out.
        when {
            ObjectHelper.isEmpty(userId) -> {
                SCLogsManager.getSCLogger().logDebug("User id is empty")
            }
            ObjectHelper.isEmpty(spotId) -> {
                SCLogsManager.getSCLogger().logDebug("Spot id is empty")
            }
            ObjectHelper.isEmpty(selectedUserIds) -> {
                SCLogsManager.getSCLogger().logDebug("No users are selected")
            }
            else -> {
                SCLogsManager.getSCLogger().logDebug("Sending request to unblock user | count: ${selectedUserIds?.size}")
                view?.startLoadingPositiveButton()
                userService.unblockUsers(userId, spotId, selectedUserIds)
            }
        }
    }

    @Subscribe
    fun onBlockedUserListSuccess(successEvent: OnBlockedUserListSuccessEvent) {
        isLoading = false
        // Every received user is marked unselected, so a newly delivered page starts without
        // selections.
        successEvent.userList.forEach {
            it.isSelected = false
        }
        // The page number is read back from the request's options object and stays 0 when that
        // object is absent, so such a request counts as the first page.
        var pageNo = 0
        if (successEvent.requestObject.has("options")) {
            pageNo = successEvent.requestObject.optJsonObject("options").optInt("pageNumber")
        }
        val searchText = successEvent.requestObject.optString("searchText")
        if (isAttached()) {
            view?.hideProgress()
            // An empty first page means there is nothing to list
            if (ObjectHelper.isEmpty(successEvent.userList) && pageNo == 0) {
                view?.noUserFound()
                // Search stays available only if the empty result came from a search: page 0 with
                // no search text disables search, while page 0 with a search text keeps it enabled
                // so the query can be changed.
                if (ObjectHelper.isEmpty(searchText)) {
                    view?.enableSearch(false)
                } else {
                    view?.enableSearch(true)
                }
            } else {
                // A non-empty page, or an empty page past the first (e.g. page 2 returning no
                // users), still goes to the view with search enabled.
                view?.onUserList(successEvent.userList, searchText)
                view?.enableSearch(true)
            }
        }
    }

    @Subscribe
    fun onBlockedUserListFailure(failureEvent: OnBlockedUserListFailureEvent) {
        isLoading = false
        if (isAttached()) {
            view?.hideProgress()
            view?.showErrorMessage(failureEvent.message)
        }
    }

    @Subscribe
    fun onUnblockUserSuccessEvent(event: OnUnblockUserSuccessEvent) {
        // Both unblock outcomes stop the button loading started in unblockUser before reporting to
        // the view.
        if (isAttached()) {
            view?.stopLoadingButton()
            view?.onUnblockSuccess()
        }
    }

    @Subscribe
    fun onUnblockUserFailureEvent(event: OnUnblockUserFailureEvent) {
        if (isAttached()) {
            view?.stopLoadingButton()
            view?.onUnblockFailure(event.message)
        }
    }
}
