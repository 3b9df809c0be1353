/*
 * Loads the chats a shared item can be sent to and hands them to the attached view. getLiteChats
 * asks SpotApiService for the list using ids read from the view. The Otto subscribers then take
 * LiteChatListSuccess or LiteChatListFailure, hide the progress indicator and pass on either a
 * merged ShareFeedChatModel list or the message. attachView stores the view and registers on the
 * bus, so it must come before getLiteChats; after detachView, the isAttached checks drop late
 * events.
 */
package com.garrivik.milestone.share.presenter

import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.LiteChatListFailure
import com.garrivik.milestone.events.LiteChatListSuccess
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.share.model.ShareFeedChatModel
import com.squareup.otto.Subscribe

class ShareChatPresenter constructor(private val spotService: SpotApiService,
                                     private val logger: SCLogsManager) : AbsBasePresenter(),
        ShareChatPresenterContract.Presenter {

    private var view: ShareChatPresenterContract.View? = null

    override fun registerEventBus() {
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            logger.logWarn(e)
        }
    }

    override fun unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            logger.logWarn(e)
        }
    }

    override fun attachView(view: BaseView?) {
        // The argument must be a non-null View of this contract; anything else makes the cast
        // throw before the bus registration runs.
        this.view = view as ShareChatPresenterContract.View
        registerEventBus()
    }

    override fun isAttached(): Boolean {
        return view != null
    }

    override fun detachView() {
        this.view = null
        unRegisterEventBus()
    }

    override fun getLiteChats() {
        val id = view?.userId
        val channelId = view?.selectedSpotId
        // If the view is detached, both ids read as null, so no request is sent and only a debug
        // line is logged.
        if (id != null && channelId != null) {
            spotService.getLiteChatList(id, channelId)
        } else {
            logger.logDebug("user id or channel id is null")
        }
    }

    @Subscribe
    fun onLiteChatSuccess(event: LiteChatListSuccess) {
        if (isAttached()) {
            val liteGroupList = mutableListOf<ShareFeedChatModel>()
            // Direct chats have group type 0, chat groups have group type 1
            event.data.chats?.forEach {
                // A chat without user data still yields an entry, with an empty id and name. For
                // example, two chats and one group give three entries, with the chats first.
                liteGroupList.add(ShareFeedChatModel(it.user?.id ?: "",
                        it.user?.name ?: "", false, it.user?.imageUrl, false, 0))
            }

            event.data.chatGroup?.forEach {
                liteGroupList.add(ShareFeedChatModel(it.id, it.name, true,
                        it.icon, false, 1))
            }
            view?.hideProgress()
            view?.onLiteChatSuccess(liteGroupList)
        }
    }

    @Subscribe
    fun onLiteChatGroupFailure(event: LiteChatListFailure) {
        if (isAttached()) {
            view?.hideProgress()
            view?.onLiteChatFailure(event.message)
        }
    }
}
