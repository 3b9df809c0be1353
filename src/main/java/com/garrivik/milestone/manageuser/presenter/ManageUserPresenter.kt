/*
 * Fetches user counts for a screen. It reads user and spot ids from the attached view, asks
 * UserService for the counts, and passes the ManageUserCount from an Otto success event back to
 * the view. attachView must be called first, since it stores the view and registers on the bus;
 * detachView reverses both.
 */
package com.garrivik.milestone.manageuser.presenter

import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OnManageUserCountFailure
import com.garrivik.milestone.events.OnManageUserCountSuccess
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.manageuser.interfaces.ManageUserPresenterContract
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe

class ManageUserPresenter(private val userService: UserService) : AbsBasePresenter(), ManageUserPresenterContract.Presenter {

    private var view: ManageUserPresenterContract.View? = null
    override fun attachView(view: BaseView?) {
        // A null view stays null; any type other than the manage-user view fails the cast with
        // ClassCastException.
        this.view = view as ManageUserPresenterContract.View?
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
        // Bus exceptions are logged as warnings rather than rethrown, so attach and detach cannot
        // fail on registration.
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

    override fun getManageUserCount() {
        val userId = view?.getUserId()
        val spotId = view?.getSpotId()
        // Only the first empty id is logged, and neither progress nor a request follows; both ids
        // must be non-empty to reach UserService.
        when {
            ObjectHelper.isEmpty(userId) -> {
                SCLogsManager.getSCLogger().logDebug("User id is empty")
            }
            ObjectHelper.isEmpty(spotId) -> {
                SCLogsManager.getSCLogger().logDebug("Spot id is empty")
            }
            else -> {
                SCLogsManager.getSCLogger().logDebug("Sending request to get manage user count")
                view?.showProgress()
                userService.getManageUserCount(userId, spotId)
            }
        }
    }

    @Subscribe
    fun onManageUserCountSuccess(successEvent: OnManageUserCountSuccess) {
        if (isAttached()) {
            view?.hideProgress()
            view?.onManageUserData(successEvent.manageUserCount)
        }
    }

    @Subscribe
    fun onManageUserCountFailure(failureEvent: OnManageUserCountFailure) {
        // The failure is logged even when no view is attached; progress is hidden and the message
        // shown only while a view is attached.
        SCLogsManager.getSCLogger().logDebug("Received error ${failureEvent.code} | ${failureEvent.message}")
        if (isAttached()) {
            view?.hideProgress()
            view?.showErrorMessage(failureEvent.message)
        }
    }
}
