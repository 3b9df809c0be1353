/*
 * Declares the contract between the main share screen and its presenter. The view exposes what a
 * post is built from: ids, user name, plain and rich text, the moderation flag, the chat target
 * and attachments. It also receives callbacks for the spot lookup, link preview data, moderation,
 * upload start and closing. The presenter offers fetching the current spot and preview data, and
 * posting to activity, a feed group or a chat.
 */
package com.garrivik.milestone.share.presenter

import com.garrivik.milestone.base.BasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.ContentModerationModel
import com.garrivik.milestone.models.EmbedlyInfo
import com.garrivik.milestone.models.LiteSpot
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.share.model.ShareFeedChatModel
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel

import java.util.HashMap

import kotlin.Pair

interface SharePresenterContract {

    interface View : BaseView {

        val feedGroupId : String?
        val userId      : String?
        val userName    : String?
        val selectedChannelId : String?

        val shareText       : String?
        val shareRichText   : String?

        val isContentModerationEnabled  : Boolean
        val chatDetails : ShareFeedChatModel?
        val attachmentDetails: Pair<MutableList<Attachment>?, MutableList<ImageFilePaths>?>
        val chatAttachments: MutableList<Attachment>?
        val presenter: Presenter?

        fun loadImageToGetDimen(embedlyInfo: EmbedlyInfo)

        /**
         * Kotlin lets overriding implementations inherit this null default but not restate it; the
         * same holds for postInActivity and postInFeedGroup.
         */
        fun checkPostTypeAndPost(signature: String? = null)

        fun onLiteSpotSuccess(liteSpot: LiteSpot)

        fun onLiteSpotFailure(message: String?)

        fun onEmbedlyDataSuccess(embedlyInfo: EmbedlyInfo)

        fun showContentModerationDialog(model: ContentModerationModel)

        fun close()

        fun startUpload(fileUploaderModel: FileUploaderModel)
    }

    interface Presenter : BasePresenter {

        fun getCurrentSpot() : Unit

        fun postInActivity(signature: String? = null) : Unit

        fun postInFeedGroup(signature: String? = null) : Unit

        fun postInChat() : Unit

        fun setEmbedlyImageData(width: Int, height: Int)

        fun checkContentModerationAndPost()

        fun getEmbedlyData(urlParams: HashMap<String, Any?>) : Unit
    }
}
