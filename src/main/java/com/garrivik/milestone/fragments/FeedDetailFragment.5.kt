package com.garrivik.milestone.fragments

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.DeletePostEvent
import com.garrivik.milestone.events.GetSpamTypesEvent
import com.garrivik.milestone.events.PinUnpinEvent
import com.garrivik.milestone.events.StartBrowserActivity
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feed.detail.FeedDetailAdapter
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.ReportSpam
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.comments.CreateCommentView
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentFeedDetailBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * Screen for one post and its comments. Most event handlers return at once when the screen was
 * opened from the approval feed.
 */
class FeedDetailFragment : BaseFragment(), View.OnClickListener,
    CreateCommentView.CreateCommentInteractionListener, BackAndTitleOnly,
    BottomSheetCustomCallbacks, HandleBackPress, IOneAppParameterView {
    /**
     * DataBinding object
     */
    private lateinit var binding: FragmentFeedDetailBinding

    /**
     * The delete handler changes this list in place and passes it to the adapter after each
     * change.
     */
    private var mCommentList: MutableList<Comment> = ArrayList()

    /**
     * Id of the post against which comments would be listed
     */
    private var postId: String? = null

    /**
     * Post object
     */
    private var mPost: Post? = null

    /**
     * variable to store is from approvals flag
     */
    private var isFromApprovalFeed: Boolean = false

    /**
     * whether the report is for a comment
     */
    private var isReportComment: Boolean = false

    /**
     * model for comment
     */
    private var reportComment: Comment? = null

    /**
     * Adapter Object
     */
    var feedDetailAdapter: FeedDetailAdapter? = null

    companion object {

        /**
         * To check if a comment is already present in list
         * @param newComment value of new comment
         * @param commentList current list of comments
         * @return true or false depending on comment is present or not
         */
        private fun isCommentAlreadyInList(
            newComment: Comment?,
            commentList: List<Comment>?
        ): Boolean {
            // Returns false when the new comment or its id is null, or when the list is null or
            // empty.
            var commentFound = false
            if (newComment?.id != null) {
                if (!commentList.isNullOrEmpty()) {
                    val commentCount = commentList.size
                    for (i in 0 until commentCount) {
                        // Ids are compared ignoring case. The loop stops at the first match.
                        if (newComment.id.equals(commentList[i].id, true)) {
                            commentFound = true
                            break
                        }
                    }

                }
            }
            return commentFound
        }
    }

    /**
     * A comment has been deleted
     * @param deletedComment value of deleted comment
     */
    fun onCommentDeleted(deletedComment: Comment) {
        // Edits from the approval feed are ignored here and in the other handlers that check this
        // flag.
        if (isFromApprovalFeed) return
        if (!ObjectHelper.isEmpty(mCommentList)) {
            // A non-empty parentId marks a reply, which is removed from its parent's replies. An
            // empty one marks a top-level comment.
            if (!ObjectHelper.isEmpty(deletedComment.parentId)) {
                val list = mCommentList
                for ((commentIdx, comment) in list.withIndex()) {
                    if (ObjectHelper.isSame(comment.id, deletedComment.parentId)) {
                        if (ObjectHelper.isNotEmpty(comment.replies)) {
                            // The lookup relies on Comment equality, not on id matching.
                            val replyIdx = comment.replies.indexOf(deletedComment)
                            if (replyIdx > -1) {
                                SCLogsManager.getSCLogger()
                                    .logDebug("removing reply from idx $replyIdx")
                                comment.replies.removeAt(replyIdx)
                                // Keeps the reply count from dropping below zero.
                                if (comment.commentsCount > 0)
                                    comment.commentsCount = comment.commentsCount - 1
                                feedDetailAdapter!!.updateCommentAtIndex(commentIdx, list)
                            } else {
                                SCLogsManager.getSCLogger().logDebug("did not find reply index")
                            }
                        }
                        // Only the first comment whose id matches the parentId is searched.
                        break
                    }
                }
            } else {
                val idx = mCommentList.indexOf(deletedComment)
                if (idx > -1) {
                    // Removed before the adapter call so the adapter receives the list without the
                    // comment.
                    mCommentList.remove(deletedComment)
                    feedDetailAdapter!!.deleteCommentAtIndex(idx, mCommentList)
                }
            }
        } else {
            // Logged whenever the list is empty, not only when it is null.
            SCLogsManager.getSCLogger().logError("Comment list is null: ")
        }
    }

    /**
     * User list for mentions has been received
     * @param userList list of all users
     */
    fun onUserList(userList: List<SpotUser>) {
        // The mention list is applied to the view on the main dispatcher.
        lifecycleScope.launch(coroutineContextProvider.main) {
            binding.createCommentView.updateMentionUsers(userList)
        }

    }

    /**
     * Pin or unpin an existing post
     */
    fun onPinPost(pinUnpinEvent: PinUnpinEvent) {
        if (isFromApprovalFeed) return
        val b = activity == null
        // The post is updated only while the fragment is attached and has a view.
        if (!b && isAdded && view != null) {
            runOnUIThread {
                if (pinUnpinEvent.post != null && mPost != null && ObjectHelper.isExactlySame(
                        pinUnpinEvent.post!!.id, mPost!!.id
                    )
                ) {
                    mPost!!.isPinned = pinUnpinEvent.post!!.isPinned
                    // Position 0 holds the post, so only that row is refreshed.
                    feedDetailAdapter!!.notifyItemChanged(0)
                } else if (pinUnpinEvent.error != null && mPost != null) {
                    if (ObjectHelper.isExactlySame(
                            pinUnpinEvent.postId,
                            mPost!!.id
                        )
                    ) {
                        // The request failed, so the previous state is restored. A failed pin
                        // leaves the post unpinned, and a failed unpin leaves it pinned.
                        mPost!!.isPinned =
                            !ObjectHelper.isExactlySame(
                                pinUnpinEvent.path,
                                "/post/pin"
                            )
                        feedDetailAdapter!!.notifyItemChanged(0)
                    }
                    Toast.makeText(context, pinUnpinEvent.error, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Fire the intent to launch Browser activity
     * @param event intent to launch using Browser activity
     */
    fun startBrowser(event: StartBrowserActivity) {
        if (isFromApprovalFeed) return
        startBrowserActivity(event)
    }

    /**
     * Fetched spam types for reporting
     * @param getSpamTypesEvent spam type fetched event
     */
    @SuppressLint("InflateParams")
    fun onFetchSpamTypes(getSpamTypesEvent: GetSpamTypesEvent) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            // The fragment may be detached by the time this coroutine runs.
            if (activity == null) return@launch
            val fragment = FragmentUtils.getInstance().getCurrentFragment(activity)
            fragment?.dismissProgressDialog()
            SCLogsManager.getSCLogger().logInfo("opening report window")
            val spamTypes = getSpamTypesEvent.spamTypes
            // 1. Inflate the custom alert dialog layout
            val li = LayoutInflater.from(activity)
            // Inflated with no parent because the dialog supplies the container.
            val promptsView = li.inflate(
                R.layout.layout_dialog,
                null, false
            )
            // Get the TextViews for Title and Message on the Dialog.
            val tvTitle = promptsView.findViewById<SCTextView>(R.id.tv_alert_title)
            val tvMessage = promptsView.findViewById<SCTextView>(R.id.tv_alert_message)
            tvMessage.visibility = View.GONE
            val rgOptions = promptsView.findViewById<RadioGroup>(R.id.rg_options)
            var radioOption: RadioButton? = null
            // 1001 is the report type for a comment
            if (getSpamTypesEvent.reportType == 1001) {
                tvTitle.setText(R.string.question_reporting_comment)
            } else {
                tvTitle.setText(R.string.question_reporting_post)
            }
            ColoriseUtil.coloriseText(
                tvTitle,
                AppTheme.getInstance(tvTitle.context).darkTextColor
            )
            for (option in spamTypes) {
                radioOption = RadioButton(activity)
                radioOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                // Padding in dp, converted to pixels: start 25, top 10, end 0, bottom 8.
                radioOption.setPaddingRelative(DisplayUtils.getInstance().convertDpToPixel(25f), DisplayUtils.getInstance().convertDpToPixel(10f), DisplayUtils.getInstance().convertDpToPixel(0f), DisplayUtils.getInstance().convertDpToPixel(8f))
                radioOption.typeface = Typeface.SANS_SERIF
                radioOption.setButtonDrawable(
                    ColoriseUtil.getTintedDrawable(
                        resources,
                        R.drawable.report_radio_button,
                        AppTheme.getInstance(radioOption.context).primaryColor
                    )
                )
                ColoriseUtil.coloriseRBText(
                    radioOption,
                    AppTheme.getInstance(radioOption.context).greyTextColor
                )
                radioOption.text = option.name
                rgOptions.addView(radioOption)
            }
            // The last option added starts out checked. With no spam types nothing is added and
            // nothing is checked.
            radioOption?.isChecked = true

            // 3. Get the Alert Dialog Builder instance to build and customize the dialog box.
            val alertDialogBuilder =
                AlertDialog.Builder(requireContext())
            // 4. Set the above custom layout as alert dialog view.
            alertDialogBuilder.setView(promptsView)
            // 5. Set the button texts for the alert box
            // Setting positive (submit) button
            alertDialogBuilder.setPositiveButton(R.string.submit_init_cap) { dialog2, id ->
                SCLogsManager.getSCLogger().logInfo("closing report window")
                val checkedRadioButton =
                    rgOptions.findViewById<RadioButton>(rgOptions.checkedRadioButtonId)
                // Buttons are added in the same order as spamTypes, so the child index picks the
                // matching type.
                val idx = rgOptions.indexOfChild(checkedRadioButton)
                // If no button is found, the first spam type is used.
                val `val` = spamTypes[if ((idx == -1)) 0 else idx].get_id()
                val reportSpam = ReportSpam()
                reportSpam?.set_user(UserRepository.getInstance().currentUserId)
                reportSpam?.set_channel(
                    SpotHomeUtilsMemoryCache.getInstance().currentSpotId
                )
                if (isReportComment) {
                    reportSpam?.set_comment(reportComment!!.id)
                    // Comment reports carry no comment options.
                    reportSpam?.commentOptions = null
                    // The group is set only when the post has group info with an id.
                    if (mPost != null && mPost!!.groupInfo != null && mPost!!.groupInfo?.id != null) {
                        reportSpam?.set_group(mPost!!.groupInfo?.id)
                    }
                } else {
                    reportSpam?.set_post(mPost!!.id)
                }
                reportSpam?.set_type(`val`)
                if (isReportComment) {
                    // An empty group sends the plain comment report. A group id sends the in-group
                    // report.
                    if (ObjectHelper.isEmpty(reportSpam?.get_group())) {
                        mViewModel.reportComment(reportSpam)
                    } else {
                        mViewModel.reportCommentInGroup(reportSpam)
                    }
                } else {
                    mViewModel.reportPost(reportSpam)
                }
                dialog2.dismiss()
            }
            // Setting negative (cancel) button
            alertDialogBuilder.setNegativeButton(
                R.string.cancel
            ) { dialog2, id ->
                SCLogsManager.getSCLogger().logInfo("closing report window")
                dialog2.dismiss()
            }
            // 6. setCancelable(false) prevents the alert box from closing when the user touches the view outside of the box.
            alertDialogBuilder.setCancelable(false)
            // 7. Get the Alert Dialog instance.
            val alertDialog: AlertDialog = alertDialogBuilder.create()
            // 8. Show the Alert Dialog box
            alertDialog.show()
            // AlertDialog creates its buttons only when the dialog is shown, so they are coloured
            // after show().
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(AppTheme.getInstance(alertDialog.context).primaryColor)
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(AppTheme.getInstance(alertDialog.context).greyTextColor)
        }
    }

    /**
     * Comments for a post has been enabled or disabled
     * @param post updated post object
     */
    fun onCommentEnableDisableForPost(post: Post) {
        if (isFromApprovalFeed) return
        if (mPost != null) {
            mPost!!.preferences = post.preferences
            runOnUIThread {
                // A full refresh follows the preferences change, then the comment input is shown
                // or hidden to match.
                feedDetailAdapter!!.notifyDataSetChanged()
                showHideCommentView()
            }
        }
    }

    /**
     * Existing post has been edited
     * @param post updated post object
     */
    fun onEditPost(post: Post) {
        if (isFromApprovalFeed) return
        if (mPost != null) {
            // The post is marked out of sync with its upload finished and unpaused, so the row
            // shows the edited content as complete.
            mPost!!.inSync = false
            mPost!!.text = post.text
            mPost!!.attachments = post.attachments
            mPost!!.uploadPercent = 100
            mPost!!.uploadPaused = false
            mPost!!.transcodeStatus = post.transcodeStatus
            mPost!!.transcodeId = post.transcodeId
            // The edit flag is true only while a transcode status is present.
            mPost!!.edit = !ObjectHelper.isEmpty(mPost!!.transcodeStatus)
            runOnUIThread { feedDetailAdapter!!.notifyItemChanged(0) }
        }
    }

    /**
     * Existing post has been deleted
     * @param deletePostEvent post deleted info
     */
    fun onPostDeleted(deletePostEvent: DeletePostEvent) {
        // Delete events whose post has no user are ignored.
        if (deletePostEvent.post.user != null) {
            // An empty error means the delete succeeded and the screen closes. Otherwise the error
            // is shown and the screen stays open.
            if (ObjectHelper.isEmpty(deletePostEvent.error)) {
                lifecycleScope.launch(coroutineContextProvider.main) {
                    if (activity != null) {
                        finishCurrentFragment()
                    }
                }
            } else {
                // The error path checks for an activity before launching. The success path checks
                // inside the coroutine.
                if (activity == null) return
                lifecycleScope.launch(coroutineContextProvider.main) {
                    FeedDetailHelper.showPostDeleteError(
                        deletePostEvent,
                        this@FeedDetailFragment
                    )
                }
            }
        }
    }

    /**
     * Called failed like/unlike has been disabled for me
     * @param message error message
     */
    fun onLikeCommentDisabled(message: String) {
        if (isFromApprovalFeed) return
        SCLogsManager.getSCLogger().logError("like or comment is disabled")
        // The activity is read before the coroutine starts and may be null when it is passed on.
        val activity = WeakReference(activity).get()
        lifecycleScope.launch(coroutineContextProvider.main) {
            FeedDetailHelper.notifyLikeCommentDisabled(activity, message)
        }
    }
}
