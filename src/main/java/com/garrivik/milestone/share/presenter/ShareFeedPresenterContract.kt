/*
 * Declares how the share-to-feed-group screen and its presenter talk: the view supplies user and
 * spot ids and receives either the mapped feed groups or a nullable failure message.
 */
package com.garrivik.milestone.share.presenter

import com.garrivik.milestone.base.BasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.share.model.ShareFeedChatModel

interface ShareFeedPresenterContract {
    interface View : BaseView {

        val userId: String?
        val selectedSpotId: String?
        val presenter: Presenter?
        fun onLiteFeedGroupSuccess(liteGroupList: MutableList<ShareFeedChatModel>)
        fun onLiteFeedGroupFailure(message: String?)
    }

    interface Presenter : BasePresenter {
        fun getLiteFeedGroups()

    }
}
