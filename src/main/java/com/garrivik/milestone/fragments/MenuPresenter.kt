/*
 * Connects the menu overlay's view to the user and spot services. Results come back as Otto bus
 * events, not as return values. attachView stores the view and registers on the bus, and
 * detachView clears the view and unregisters, so the handlers only reach a view between those
 * calls. Logout happens in two stages: userLogout first leaves the cached spot, and the
 * ChannelLeaveEvent that follows starts the user logout, whose OnUserLogoutEvent then tells the
 * view. The fromLogout flag links the two stages.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.auth.TalkLoginFragment
import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ChannelLeaveEvent
import com.garrivik.milestone.events.OnSpotAdminDetailSuccessEvent
import com.garrivik.milestone.events.OnUserLogoutEvent
import com.garrivik.milestone.events.UpdateProfileFromServerEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe

class MenuPresenter(val userService: UserService, val spotService: SpotApiService) :
    AbsBasePresenter(),
    MenuPresenterContract.Presenter {

    /**
     * Set by userLogout and cleared by onChannelLeaveEvent, so a spot leave started elsewhere does
     * not log the user out.
     */
    private var fromLogout = false
    private var view: MenuPresenterContract.View? = null
    /**
     * Read once from the memory cache at construction, so it does not follow later changes to the
     * cached spot.
     */
    val currentSpotInfo:Spot?
    init {
        currentSpotInfo =SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
    }

    /**
     * The user's initial shows while the picture is looked up.
     */
    override fun loadProfilePicTask(fragment: OverlayFragment) {
        fragment.initialiseBadge(UserRepository.instance.getCurrentUserName())
    }

    /**
     * A picture that was found replaces the initial.
     */
    fun setProfilePicUrl(image: String?, fragment: OverlayFragment) {
        // An image that ObjectHelper counts as empty changes nothing, and the initial badge stays.
        if (!ObjectHelper.isEmpty(image)) {
            // Clearing the tint and hiding the name view let the loaded picture show instead of
            // the initial.
            fragment.profilePicEditorImageView.clearColorFilter()
            fragment.individualName.visibility = android.view.View.GONE
            fragment.loadImageToImageView(fragment.profilePicEditorImageView, image)
        }
    }

    override fun registerEventBus() {
        Logger.d("registering event bus")
        // Bus failures are logged rather than thrown, so a bad registration does not crash the
        // screen.
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    override fun unRegisterEventBus() {
        Logger.d("unregistering event bus")
        try {
            // Otto throws when unregistering an object that is not registered, and that case is
            // only logged here.
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    override fun getAdminDetails() {
        // The answer arrives later as an OnSpotAdminDetailSuccessEvent. A missing spot or user id
        // sends no request and only logs a warning.
        val spotId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
        val userId=SpotHomeUtilsMemoryCache.getInstance().userId
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logWarn("Spot id is \"$spotId\" empty/null")
            return
        }
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logWarn("User id is \"$userId\" empty/null")
            return
        }

        SCLogsManager.getSCLogger().logDebug("getting spot admin details")
        spotService.getAdminDetails(spotId,userId)
    }

    @Subscribe
    fun onAdminDetailSuccess(onAdminSuccess: OnSpotAdminDetailSuccessEvent) {
        // Any permission missing along its chain counts as false.
        var userAdmin = onAdminSuccess.spotAdminDetail.consolidatedPermissions?.users?.show ?: false
        var spotPrivateAdmin = onAdminSuccess.spotAdminDetail.consolidatedPermissions?.spot?.branding?.view ?: false
        var spotPublic = onAdminSuccess.spotAdminDetail.consolidatedPermissions?.spot?.social?.view ?: false
        // Any one of the three permissions shows the admin option. This handler never hides it.
        if (isAttached() and (spotPublic || spotPrivateAdmin || userAdmin)) {
            view?.let { it.displayAdminOption(isAdmin = true) }
        }
    }

    override fun isAttached(): Boolean {
        return view != null
    }

    override fun attachView(view: BaseView) {
        // Throws ClassCastException if the view does not implement this contract's View.
        this.view = view as MenuPresenterContract.View
        // Registering on attach means bus events reach this presenter only while a view is
        // attached.
        registerEventBus()
    }

    override fun detachView() {
        this.view = null
        unRegisterEventBus()
    }

    override fun getSpotDetail() {
    }


    override fun getUserProfile() {
        userService.getUserProfile()
    }

    override fun updateUser(userCreate: UserCreate) {
        userService.updateUser(userCreate)
    }

    override fun userLogout() {
        fromLogout = true
        // With a cached spot, the logout waits for the leave result in onChannelLeaveEvent.
        // Without one, it logs out at once.
        if(ObjectHelper.isNotEmpty(SpotHomeUtilsMemoryCache.getInstance().currentSpotId)) {
           SpotApiService.getInstance().leaveSpot(SpotHomeUtilsMemoryCache.getInstance().currentSpotId,true)
        }else{
            userService.doUserLogout()
        }
    }

    @Subscribe
    fun onChannelLeaveEvent(onChannelLeaveEvent: ChannelLeaveEvent) {
        // Returns early without a view or while the settings screen is current, leaving fromLogout
        // as it was. The cast assumes the view is an OverlayFragment.
        if(view==null
            ||
            FragmentUtils.getInstance().getCurrentFragment((view as OverlayFragment).activity) is AppSettingsFragment)
        {
            SCLogsManager.getSCLogger().logDebug(LOGGED_OUT,"AppSettingsFragment")
            return
        }
        // Only a leave started by userLogout here logs out.
        if (!fromLogout) return
        fromLogout = false
        // A successful leave goes on to the user logout. A failed one stops the logout and passes
        // the message to the view.
        if (onChannelLeaveEvent.isSuccess) {
            userService.doUserLogout();
        }else{
            view?.onChannelLeavefailure(onChannelLeaveEvent.message)
        }
    }

    @Subscribe
    fun onUserLogoutEvent(onUserLogoutEvent: OnUserLogoutEvent) {

        if(view==null
            ||
            FragmentUtils.getInstance().getCurrentFragment((view as OverlayFragment).activity) is AppSettingsFragment)
        {
            SCLogsManager.getSCLogger().logDebug(LOGGED_OUT,"AppSettingsFragment")
            return
        }
        // The logout event is also ignored while the login screen is current.
        if(view==null
            ||
            FragmentUtils.getInstance().getCurrentFragment((view as OverlayFragment).activity) is TalkLoginFragment)
        {
            SCLogsManager.getSCLogger().logDebug(LOGGED_OUT,"SpotScanningFragment")
            return
        }
        SCLogsManager.getSCLogger().logDebug(LOGGED_OUT,LOGGED_OUT+view)
        Logger.d(LOGGED_OUT,LOGGED_OUT+" "+view)
        if (onUserLogoutEvent.isSuccess) {
            // On success, a non-null message is stored as the logout URL before the view is told.
            // A failed logout reaches the view not at all.
            onUserLogoutEvent.message?.let { PreferenceManager.saveLogoutUrl(it) }
            view?.onAppLoggedOut()
        }
    }

    @Subscribe
    fun updateProfilePicFromServer(updateProfileFromServerEvent: UpdateProfileFromServerEvent) {
        // Profile updates that arrive with no attached view are dropped.
        if (isAttached())
            view?.updateProfilePicFromServer(updateProfileFromServerEvent)
    }
    companion object{
        const val LOGGED_OUT = "Logged out"
    }
}
