package com.garrivik.milestone.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.garrivik.base.videotrimmer.utils.RealPathUtil
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.ReactCommentEvent
import com.garrivik.milestone.events.ReactPostDetailEvent
import com.garrivik.milestone.giphy.GiphyDialogFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feed.detail.FeedDetailAdapter
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.comments.CreateCommentParams
import com.garrivik.milestone.views.custom.comments.CreateCommentView
import com.belvelor.common.databinding.FragmentFeedDetailBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class FeedDetailFragment : BaseFragment(), View.OnClickListener, CreateCommentView.CreateCommentInteractionListener, BackAndTitleOnly, BottomSheetCustomCallbacks, HandleBackPress, IOneAppParameterView{

    /**
     * This gets a Saved PostObject and is a member of this Class.
     */
    internal var mPost: Post? = null
    /**
     * This gets a Saved Comment List and is a member of this Class.
     */
    internal var mCommentList: MutableList<Comment> = ArrayList()
    /**
     * Adapter showing the post and its comments.
     */
    internal var feedDetailAdapter: FeedDetailAdapter? = null
    /**
     * This variable is used to store post id
     */
    private var postId: String? = null
    /**
     * This variable is used to store case id
     */
    private var caseId: String? = null
    /**
     * This is a comment to be deleted by user post API call has been made
     */
    private var reportComment: Comment? = null
    /**
     * This is open when comment report dialog is open
     */
    private var isReportComment : Boolean = false
    /**
     * This is used for checking weather feed is approval feed or not
     */
    private var isFromApprovalFeed: Boolean = false

    /**
     * Callback handed to the attachment bottom sheet.
     */
    private var bottomSheetCustomCallbacks: BottomSheetCustomCallbacks? = null

    internal lateinit var binding: FragmentFeedDetailBinding

    /**
     * On Report Post callBack , When a User has been marked post as Report this Callback will be used
     */
    internal fun onPostReported() {
            lifecycleScope.launch(coroutineContextProvider.main) {
                // With no postId nothing happens and the screen stays open.
                if (postId != null) {
                    // Removed from both the activity list and the group list, so the post
                    // disappears from either feed. A missing manager is skipped.
                    ActivityPostListStateManager.getInstance()?.removePostFromPostList(postId!!)
                    GroupPostListStateManager.getInstance()?.removePostFromPostList(postId!!)
                    doBack(activity)
                }
            }

    }

    /**
     * This is a callback that is called when a reaction on the post or one of its comments is received
     */
    internal fun onReactPost(reactPostDetailEvent: ReactPostDetailEvent) {
        // Approval feeds never apply live reaction updates.
        if(isFromApprovalFeed)
            return
        if (isNotEmpty(reactPostDetailEvent.newLike._user)) {
            // Only other users' reactions reach the view; events made by the current user are
            // skipped here.
            if (!ObjectHelper.isExactlySame(
                    reactPostDetailEvent.newLike._user,
                    UserRepository.getInstance().getCurrentUserId()
                )
            )
            {
                // A reaction with no post belongs to a comment and is rerouted to the comment
                // handler.
                if (reactPostDetailEvent.newLike._post != null) {
                    //Reactions that belong to a different post are ignored
                    if (mPost != null) {
                        // When mPost is null the id check is skipped, and the null check in the
                        // runnable then drops the update.
                        if (!ObjectHelper.isExactlySame(
                                mPost?.id,
                                reactPostDetailEvent.newLike._post!!.id
                            )
                        ) {
                            //Returning if the ids doesn't match
                            return
                        }
                    }
                    // The activity is read once here. If the fragment is detached it is null and
                    // the reaction update is dropped.
                    val activity: Activity? = WeakReference(activity).get()
                    if (activity != null) {
                        // The post and adapter are changed on the UI thread, whatever thread
                        // delivered the event.
                        activity.runOnUiThread {
                            // Checked again inside the runnable because mPost may be cleared
                            // between posting and running.
                            if (mPost != null) {
                                /*If mPost has already deleted then don't update the adapter*/
                                mPost!!.reactionsCount = reactPostDetailEvent.post.reactionsCount
                                mPost!!.reactionsList = reactPostDetailEvent.post.reactionsList
                                feedDetailAdapter!!.updatePostDataWithPayload(
                                    mPost!!,
                                    "LIKE_POST"
                                )
                            }
                        }
                    }
                } else {
                    //Checking if post is null then , it means its comment. Hence delegate this event to comment listener
                    onReactComment(
                        ReactCommentEvent(
                            reactPostDetailEvent.newLike,
                            reactPostDetailEvent.isReacted
                        )
                    )
                }
            }
        } else {
            SCLogsManager.getSCLogger().logError("LikeObject is null: ")
        }
    }

    /**
     * Updates the reacted comment on a separate thread.
     */
    private fun onReactComment(reactCommentEvent: ReactCommentEvent) {
        // Approval feeds never apply live comment reaction updates either.
        if (isFromApprovalFeed)
            return
        if (activity != null) {
            OnReactCommentThread(activity, reactCommentEvent, feedDetailAdapter, this).start()
        }
    }

    /**
     * this is used to set Text to Comment Object in comment view
     */
    internal fun editCommentOnUi(comment: Comment, isForReview : Boolean) {
        // Matching order: same post id first, then same case id, then a reply whose parent is in
        // the loaded list (only when there is no post).
        if (mPost != null) {
            if (ObjectHelper.isSame(comment.postId, mPost!!.id)) {
                binding.createCommentView.setData(comment,isForReview)
                return
            }
        }
        if (ObjectHelper.isSame(comment.caseId, caseId)) {
            binding.createCommentView.setData(comment,isForReview)
        } else if (mPost == null && ObjectHelper.isNotEmpty(comment.parentId)) {
            for (currentComment in mCommentList) {
                if (ObjectHelper.isSame(currentComment.id, comment.parentId)) {
                    binding.createCommentView.setData(comment,isForReview)
                    return
                }
            }
        }
    }

    /**
     * This Callback is called when one of the comment has been reported
     * So we just have to remove it from comment List
     */
    internal fun onCommentReported() {
        // remove deleted comment from comment list
         onCommentDeleted(reportComment!!)
        // Relies on onReportCommentEvent having run first, since reportComment is read with !!
        // just above.
        reportComment = null
        isReportComment = false
    }

    /**
     * This callback is called when a comment Report event has been generated
     * @param reportedComment is the comment to be report
     */
    internal fun onReportCommentEvent(reportedComment: Comment) {
            // Held until onCommentReported removes it from the list and clears both fields.
            reportComment = reportedComment
            isReportComment = true
    }

    /**
     * Launched on the main context within lifecycleScope, so the work is cancelled once the
     * fragment is destroyed.
     */
    internal fun loadThirdPartWebActivity(url: String, appName: String, appId: String) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            loadThirdPartWebActivity(appId, appName, url, this@FeedDetailFragment)
        }
    }

    internal fun loadChromeCustomTab(url: String) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            loadChromeCustomTabs(url)
        }
    }

    internal fun loadWebActivity(url: String, appName: String, appId: String) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            loadWebActivity(appId, appName, url, this@FeedDetailFragment)
        }
    }

    internal fun startVideoPlayer(videoUrl: String, thumbnailUrl: String) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            startVideoPlayer(videoUrl, this@FeedDetailFragment, thumbnailUrl)
        }
    }

    override fun searchUser(username: String) {
        mViewModel.searchUser(username)
    }

    override fun showAttachmentOptions(options: String, imageLimit: Int) {
        //this method is called to open a choose option dialog
        val bottomSheetFragment = BottomSheetFragment()
        bottomSheetFragment.setCallback(bottomSheetCustomCallbacks)
        val bundle = Bundle()
        // An unknown option leaves the bundle empty. Only the images option passes the selection
        // limit.
        when (options) {
            "only_documents" -> bundle.putBoolean(
                "only_documents",
                true
            )
            "only_images" -> {
                bundle.putBoolean("only_images", true)
                bundle.putInt("SELECT_IMG_LIMIT", imageLimit)
                bundle.putBoolean("INCLUDE_GIFS", true)
            }
            "only_images_documents" -> {
                bundle.putBoolean(
                    "only_images_documents",
                    true
                )
                bundle.putBoolean("INCLUDE_GIFS", true)
            }
        }
        bottomSheetFragment.arguments = bundle
        // Shown only while attached to an activity.
        if (activity != null) bottomSheetFragment.show(
            activity!!.supportFragmentManager,
            bottomSheetFragment.tag
        )
    }

    override fun showToast(message: String) {
        if (activity != null) Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    //this method is called to send comment to server
    override fun addOrEditComment(params: CreateCommentParams) {
        // Task comments and post comments go to different senders.
        if (isFromTask()) {
            postTaskComment(params)
        } else {
            postComment(params)
        }
    }


    override fun checkContentModerationAndPost(params: CreateCommentParams) {
        val commentText = getCommentText()
        val isContentModerationEnabled = SpotHomeUtilsMemoryCache.getInstance().isContentModerationEnabled()
        val isNetworkConnected = NetworkUtils.getInstance().isNetworkConnected()
        val commentIsEmpty = ObjectHelper.isEmpty(commentText)
        // Text is sent to the server check only when online, non-empty and moderation is on. The
        // comment is not posted from this branch.
        if (isNetworkConnected && !commentIsEmpty && isContentModerationEnabled) {
            showProgressDialog("/content/moderation/check")
                mViewModel.checkContentModeration(commentText)
        }
        else if (!commentIsEmpty && isContentModerationEnabled) {
            SCLogsManager.getSCLogger().logDebug("Unexpected condition reached contentModerationEnabled: true | networkConnected: false | commentIsEmpty: false")
        } else {
            addOrEditComment(params)
        }
    }

    //this method is called when an option from bottom sheet is selected
    //this method is called from Fragment and bottom Sheet
    override fun onActivityResultFromBottomSheet(requestCode: Int, resultCode: Int, data: Intent?, imageFilePath: String?) {
        SCLogsManager.getSCLogger().logInfo("onActivityResultFromBottomSheet() called with: requestCode = [$requestCode], resultCode = [$resultCode]")

        try {
            // 201 is the gallery pick, 1176 the document pick and 388 the GIF picker, going by the
            // log lines in each branch.
            if (data != null && requestCode == 201) {
                SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")
                // A result without the extra gives an empty list, so nothing is attached.
                var mGalleryAssets: ArrayList<Parcelable> =
                    data.getParcelableArrayListExtra<Parcelable>(
                        "ImagePickerAssets"
                    ) ?: ArrayList()
                SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")
                //converting assets to gallery assets
                val scFilePathUriArrayList: ArrayList<GalleryAsset> = FileUtils.getInstance()
                    .getGalleryAssetsFromAssets(
                        mGalleryAssets
                    )
                // Video selections are only logged and are never added as attachments.
                if (FileUtils.getInstance().isVideoAsset(mGalleryAssets)) {
                    SCLogsManager.getSCLogger().logInfo("Video")
                } else {
                    //converting assets to attachment
                    val attachmentArrayList: ArrayList<Attachment?> = ArrayList()
                    val attachmentArrayListSize: MutableList<Attachment?> =
                        FileUtils.getInstance().getAttachmentListFromAssets(
                            mGalleryAssets
                        )
                    attachmentArrayList.addAll(attachmentArrayListSize)
                    //calculating dimensions of each attachment from its gallery asset
                    val scFilePathUrisListSize = attachmentArrayList.size
                    // Indexes both lists with the same i, so they must line up entry for entry. A
                    // shorter gallery list or a null attachment throws here, and the catch below
                    // drops the whole selection.
                    for (i in 0 until scFilePathUrisListSize) {
                        calculateWidthHeightForAttachment(
                            attachmentArrayList[i]!!,
                            scFilePathUriArrayList[i].url
                        )
                    }

                    //Compress images and save at Spot specific folder.
                    FileUtils.getInstance().createScaledImages(scFilePathUriArrayList)
                    SCLogsManager.getSCLogger().logInfo(" gallery image FilePath: $imageFilePath")
                    binding.createCommentView.addAttachments(attachmentArrayList)
                }
            } else if (data != null && requestCode == 1176) {
                SCLogsManager.getSCLogger().logInfo("REQUEST_DOCUMENT_ATTACHMENT")
                val documentUri = Uri.parse(data.dataString)
                val attachmentArrayList: ArrayList<Attachment?> = ArrayList()
                val attachment = Attachment()
                //converting ContentUri to absolute file path uri
                var filePath =
                    if ("file" == documentUri.scheme) {
                        documentUri.path
                    }else {
                        RealPathUtil.getRealPathFromUriAPI19(requireActivity(), documentUri)
                    }
                if (filePath == null) {
                    filePath = FileUtils.getInstance().getFilePathFromURI(documentUri)
                }
                // No readable path means a toast and no attachment.
                if (filePath == null) {
                    Toast.makeText(activity, getString(com.belvelor.common.R.string.err_invalid_file_type), Toast.LENGTH_SHORT).show()
                    return
                }
                attachment.mimeType = FileUtils.getInstance().getMimeType(documentUri)
                attachment.attachmentUrl = filePath
                attachment.documentUri = data.dataString
                attachment.attachmentType = "file"
                attachment.size = FileUtils.getInstance().getFileSizeString(filePath)
                //for documents you need to add this one , as these are not linked to any path after selected from gallery
                if (FileUtils.getInstance().isValidImageFile(filePath)) {
                    calculateWidthHeightForAttachment(attachment, imageFilePath)
                }
                //handling documents
                attachmentArrayList.add(attachment)
                binding.createCommentView.addAttachments(attachmentArrayList)
            } else if (requestCode == 388) {
                // No fragment manager means the fragment is detached, so the dialog cannot be
                // shown.
                if (fragmentManager == null) return
                if (!NetworkUtils.getInstance().isNetworkConnected()) {
                    Toast.makeText(context, getString(com.belvelor.common.R.string.no_internet_conn), Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                val giphyDialogFragment = GiphyDialogFragment()
                giphyDialogFragment.show(
                    requireFragmentManager(),
                    "giphy_dialog"
                )
            }
        } catch (e: Exception) {
            // Any failure while building attachments is logged and swallowed, so the comment view
            // stays unchanged.
            SCLogsManager.getSCLogger().logError(e)
        }
    }


    internal fun onAppInForeground() {
        // Refetch is skipped while a comment is being edited, and only runs for a post not marked
        // in sync.
        if (!binding.createCommentView.isEditMode() && mPost != null && !mPost!!.isInSync) {
                mViewModel.fetchPost(mPost!!.id)

        }
    }

    companion object {

        /**
         * Checks whether a comment with the same id (ignoring case) is already in the list.
         * @param newComment comment to look for.
         * @param commentList list to search in.
         */
        private fun isCommentAlreadyInList(newComment: Comment?, commentList: List<Comment>?): Boolean {
            // A null id never matches, and a null or empty list gives false. Ids compare ignoring
            // case, so "AB1" matches "ab1".
            if (newComment?.id != null) {
                if(!commentList.isNullOrEmpty() ){
                    for (i in commentList.indices) {
                        if (newComment.id.equals(commentList[i].id, ignoreCase = true)) {
                            return true
                        }
                    }
                }
            }
            return false
        }


    }
}
