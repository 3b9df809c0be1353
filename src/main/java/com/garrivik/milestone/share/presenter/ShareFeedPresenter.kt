/*
 * Fetches the feed groups a shared item can be posted to and delivers them to the attached view.
 * getLiteFeedGroups sends the request only when the view supplies both the user id and the spot
 * id. Results come back through the Otto subscribers for LiteFeedGroupListSuccess and
 * LiteFeedGroupListFailure. Every handler checks isAttached first and hides the progress indicator
 * before calling the view, so detaching stops delivery.
 */
package com.garrivik.milestone.share.presenter

import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.LiteFeedGroupListFailure
import com.garrivik.milestone.events.LiteFeedGroupListSuccess
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.share.model.ShareFeedChatModel
import com.squareup.otto.Subscribe

class ShareFeedPresenter constructor(private val spotService: SpotApiService,
                                     private val logger: SCLogsManager) : AbsBasePresenter(),
        ShareFeedPresenterContract.Presenter {

    private var view: ShareFeedPresenterContract.View? = null

    override fun registerEventBus() {
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            logger.logWarn(e)
        }
    }

    override fun unRegisterEventBus() {
        try {
            // Otto throws when asked to unregister an object it does not hold; the catch turns
            // that into a warning so detachView still completes.
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            logger.logWarn(e)
        }
    }

    override fun attachView(view: BaseView?) {
        this.view = view as ShareFeedPresenterContract.View
        registerEventBus()
    }

    override fun isAttached(): Boolean {
        return view != null
    }

    override fun detachView() {
        this.view = null
        unRegisterEventBus()
    }

    override fun getLiteFeedGroups() {
        val id = view?.userId
        val channelId = view?.selectedSpotId
        if (id != null && channelId != null) {
            spotService.getLiteFeedGroups(id, channelId)
        } else {
            logger.logDebug("user id or channel id is null")
        }
    }

    @Subscribe
    fun onLiteFeedGroupSuccess(event: LiteFeedGroupListSuccess) {
        if (isAttached()) {
            val liteGroupList = mutableListOf<ShareFeedChatModel>()
            // Feed groups have group type 2
            event.data.forEach {
                liteGroupList.add(ShareFeedChatModel(it.id, it.name, true,
                        it.icon, false, 2))
            }
            view?.hideProgress()
            view?.onLiteFeedGroupSuccess(liteGroupList)
        }
    }

    @Subscribe
    fun onLiteFeedGroupFailure(event: LiteFeedGroupListFailure) {
        if (isAttached()) {
            view?.hideProgress()
            view?.onLiteFeedGroupFailure(event.message)
        }
    }
}
