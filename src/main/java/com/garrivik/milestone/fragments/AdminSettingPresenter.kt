/*
 * Presenter for an admin settings screen: when built it reads the current spot id, user id and
 * spot info from a shared memory cache, then asks the spot service for spot and admin details.
 * attachView stores the view and subscribes to the Otto bus, and detachView undoes both, so
 * FetchChannelById events reach fetchChannelById only between those calls. Channel events
 * overwrite fields of the cached spot object, while admin details only decide the manage-user flag
 * passed to the view.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.spot.models.SpotAdminDetail
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.FetchChannelById
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe

/**
 * Handles all the menu options of the admin settings screen. This includes
 * fetching the permissions and then displaying the same on the view
 *
 * @see AbsBasePresenter
 * @see AdminSettingPresenterContract
 */
class AdminSettingPresenter(
    val spotService: SpotApiService
) : AbsBasePresenter(), AdminSettingPresenterContract.Presenter {

    /**
     * Null while no view is attached; isAttached checks it before any view call.
     */
    private var view: AdminSettingPresenterContract.View? = null

    private val spotId: String? = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
    private val userId: String? = SpotHomeUtilsMemoryCache.getInstance().userId
    /**
     * Read once at construction; the !! means the cache must already hold the current spot info,
     * or building the presenter throws.
     */
    private val spotInfo: Spot = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo!!

    override fun registerEventBus() {
        Logger.d("registering event bus")
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger()
                .logError(e)
        }
    }

    override fun unRegisterEventBus() {
        Logger.d("unregistering event bus")
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger()
                .logError(e)
        }
    }

    override fun attachView(view: BaseView) {
        // The cast throws if the given view does not implement the contract's View, and then the
        // bus registration does not run.
        this.view = view as AdminSettingPresenterContract.View
        registerEventBus()
    }

    override fun isAttached(): Boolean {
        return view != null
    }

    /**
     * Counterpart of attachView; after this, getAdminDetail no longer reaches a view.
     */
    override fun detachView() {
        view = null
        unRegisterEventBus()
    }

    /**
     * Sends spotId as it is, with no empty or null check, unlike sendAdminDetailRequest.
     */
    override fun sendSpotDetailRequest() {
        spotService.getSpotInfoById(spotId)
    }

    /**
     * Both ids come from the cache snapshot taken at construction; if either is null or empty, a
     * warning is logged and no request goes out.
     */
    override fun sendAdminDetailRequest() {
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger()
                .logWarn("Spot id is \"$spotId\" empty/null")
            return
        }

        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger()
                .logWarn("User id is \"$userId\" empty/null")
            return
        }

        SCLogsManager.getSCLogger()
            .logDebug("getting spot admin details")
        spotService.getAdminDetails(spotId, userId)
    }

    /**
     * Runs only while registered on the bus. It copies preferences, logo and image from the
     * event's spot into the cached spot info, then the single preference flags.
     */
    @Subscribe
    fun fetchChannelById(fetchChannelById: FetchChannelById) {

        spotInfo.preferences = fetchChannelById.spotInfo.preferences
        spotInfo.preferences?.groupPreferences = fetchChannelById.spotInfo.preferences?.groupPreferences
        spotInfo.logo = fetchChannelById.spotInfo.logo
        spotInfo.image = fetchChannelById.spotInfo.image

        spotInfo.preferences?.ugcEnabled = fetchChannelById.spotInfo.preferences?.ugcEnabled
        spotInfo.preferences?.likeEnabled = fetchChannelById.spotInfo.preferences?.likeEnabled
        spotInfo.preferences?.commentEnabled = fetchChannelById.spotInfo.preferences?.commentEnabled
        spotInfo.preferences?.sponsoredLikeEnabled = fetchChannelById.spotInfo.preferences?.sponsoredLikeEnabled
        spotInfo.preferences?.sponsoredCommentEnabled = fetchChannelById.spotInfo.preferences?.sponsoredCommentEnabled
        // A null sorting order from the event is stored as an empty string, not null.
        spotInfo.preferences?.postSortingOrder = fetchChannelById.spotInfo.preferences?.postSortingOrder ?: ""
        spotInfo.preferences?.chatEnabled = fetchChannelById.spotInfo.preferences?.chatEnabled
        spotInfo.preferences?.attachmentDownloadDisabled =
            fetchChannelById.spotInfo.preferences?.attachmentDownloadDisabled

        // Example: event likeEnabled true with groupPreferences.likeEnabled false leaves
        // likeEnabled false; the chat, sort order and download flags are not overridden.
        if (fetchChannelById.spotInfo.preferences?.groupPreferences != null) {
            // When groupPreferences are present, these replace the values set above with the
            // groupPreferences ones, so group values are the ones kept.
            spotInfo.preferences?.ugcEnabled = fetchChannelById.spotInfo.preferences?.groupPreferences?.ugcEnabled
            spotInfo.preferences?.likeEnabled = fetchChannelById.spotInfo.preferences?.groupPreferences?.likeEnabled
            spotInfo.preferences?.commentEnabled = fetchChannelById.spotInfo.preferences?.groupPreferences?.commentEnabled
            spotInfo.preferences?.sponsoredLikeEnabled =
                fetchChannelById.spotInfo.preferences?.groupPreferences?.sponsoredLikeEnabled
            spotInfo.preferences?.sponsoredCommentEnabled =
                fetchChannelById.spotInfo.preferences?.groupPreferences?.sponsoredCommentEnabled
        }
    }

    override fun getAdminDetail(spotAdminInfo: SpotAdminDetail?) {

        // Any null along the permission chain, including a null argument, counts as no permission,
        // so displayManageUser receives false.
        val canShowManageUser = spotAdminInfo?.consolidatedPermissions?.users?.show ?: false
        if (isAttached()) {
            view?.displayManageUser(canShowManageUser)
        }

    }
}
