/*
 * Declares how the share-to-chat screen and its presenter talk: the view supplies user and spot
 * ids and receives the chat list or a failure message.
 */
package com.garrivik.milestone.share.presenter

import com.garrivik.milestone.base.BasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.share.model.ShareFeedChatModel

interface ShareChatPresenterContract {
    interface View : BaseView {

        val userId: String?
        val selectedSpotId: String?
        val presenter: Presenter?
        fun onLiteChatSuccess(liteGroupList: MutableList<ShareFeedChatModel>)
        fun onLiteChatFailure(message: String?)
    }

    interface Presenter : BasePresenter {
        fun getLiteChats()

    }
}
