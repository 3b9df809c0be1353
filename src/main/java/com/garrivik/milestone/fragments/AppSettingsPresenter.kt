/*
 * Handles logout from the app settings screen. userLogout leaves the cached current spot if there
 * is one, and otherwise logs the user out directly. Otto bus handlers finish the flow: a
 * successful leave that follows a logout request triggers the user logout, and a failed leave is
 * reported to the view. A successful logout event saves its message as the logout URL and notifies
 * the view.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ChannelLeaveEvent
import com.garrivik.milestone.events.OnUserLogoutEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe

class AppSettingsPresenter(val userService: UserService, val spotService: SpotApiService) : AbsBasePresenter(), AppSettingsPresenterContract.Presenter {
    private var view: AppSettingsPresenterContract.View? = null
    /**
     * userLogout sets this flag, and it is cleared only when a leave event is handled while
     * AppSettingsFragment is current. This keeps unrelated leave events from logging the user out.
     */
    private var fromLogout = false

    override fun registerEventBus() {
        Logger.d("registering event bus")
        // Any exception from the bus is logged and not rethrown.
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }

    }

    override fun unRegisterEventBus() {
        Logger.d("unregistering event bus")
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }

    }

    override fun attachView(view: BaseView) {
        // The cast means any BaseView that does not implement this contract throws
        // ClassCastException.
        this.view = view as AppSettingsPresenterContract.View?
        registerEventBus()
    }

    override fun isAttached(): Boolean = view != null

    override fun detachView() {
        view = null
        unRegisterEventBus()
    }

    override fun userLogout() {
        this.fromLogout = true
        val spotId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
        // With a spot id, logout waits for the ChannelLeaveEvent handled below. Without one, it
        // logs out at once.
        if (ObjectHelper.isNotEmpty(spotId)) {
            SpotApiService.getInstance().leaveSpot(SpotHomeUtilsMemoryCache.getInstance().currentSpotId, true)
        } else {
            userService.doUserLogout()
        }
    }

    @Subscribe
    fun onChannelLeaveEvent(onChannelLeaveEvent: ChannelLeaveEvent) {
        view?.let {
            // While an OverlayFragment is on top the event is ignored, and fromLogout stays true.
            if (FragmentUtils.getInstance().getCurrentFragment((it as AppSettingsFragment).activity) is OverlayFragment) {
                return
            }        }
        view?.let {
            if (fromLogout && FragmentUtils.getInstance().getCurrentFragment((it as AppSettingsFragment).activity) is AppSettingsFragment) {
                fromLogout = false
                if (onChannelLeaveEvent.isSuccess)
                    userService.doUserLogout()
                else
                    view?.onChannelLeavefailure(onChannelLeaveEvent.message)
            }
        }
    }

    @Subscribe
    fun onUserLogoutEvent(onUserLogoutEvent: OnUserLogoutEvent) {
        // Once the view is detached, the event is dropped.
        val currentView = view ?: return
        if (FragmentUtils.getInstance().getCurrentFragment((currentView as AppSettingsFragment).activity) is OverlayFragment) {
            return
        }
        SCLogsManager.getSCLogger().logDebug(LOGGED_OUT, LOGGED_OUT + view)
        Logger.d(LOGGED_OUT, LOGGED_OUT + view)

        if (onUserLogoutEvent.isSuccess) {
            onUserLogoutEvent.message?.let {
                PreferenceManager.saveLogoutUrl(it)
            }
            view?.onAppLoggedOut()

        }
    }


    companion object {
        const val LOGGED_OUT = "Logged out"
    }
}
