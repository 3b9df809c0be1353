package com.garrivik.milestone.fragments

import android.content.ContentUris
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.events.GiphyMediaSelectedEvent
import com.garrivik.milestone.events.NudgeSelectedEvent
import com.garrivik.milestone.home.feed.detail.FeedDetailAdapter
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadFileFromURL
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.comments.CreateCommentView
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentFeedDetailBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import kotlin.io.use
import kotlinx.coroutines.launch

class FeedDetailFragment : BaseFragment(), View.OnClickListener, CreateCommentView.CreateCommentInteractionListener,
    BackAndTitleOnly, BottomSheetCustomCallbacks, HandleBackPress, IOneAppParameterView {

    lateinit var binding : FragmentFeedDetailBinding
    private var downloader: DownloadFileFromURL? = null
    private var feedDetailAdapter: FeedDetailAdapter? = null
    private var mPost: Post? = null

    private var postId: String? = null
    private var fromReply = false
    private var failureText: SCTextView? = null
    private var timerHandler: Handler? = null
    private var timeoutRunnable: Runnable? = null
    private var fromWhere: String? = null

    fun onGiphyEvent(giphyMediaSelectedEvent: GiphyMediaSelectedEvent) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            // A selection is handled only while this fragment is the current one.
            if (FragmentUtils.instance.getCurrentFragment(activity) is FeedDetailFragment) {
                SCLogsManager.getSCLogger().logInfo("Feed Detail Fragment Giphy Media Selected Event Received")
                shareGifImage(giphyMediaSelectedEvent)
            }
        }
    }

    private fun shareGifImage(giphyMediaSelectedEvent: GiphyMediaSelectedEvent) {
        // Only the fixed-width rendition is used; if it is missing, nothing is attached.
        val gifData = giphyMediaSelectedEvent.media.images.fixedWidth
        gifData?.run {
            // A detached fragment has no context, so the attachment is dropped.
            if (context == null)
                return
            val attachment = Attachment().apply {
                attachmentType = "image"
                mimeType =  "image/gif"
                // A missing GIF URL is stored as an empty string.
                attachmentUrl = gifUrl ?: ""
                size = FileUtils.instance.getFileSizeString(this@run.gifSize)
                width = this@run.width.toString()
                height = this@run.height.toString()
            }
            val list = arrayListOf<Attachment>().apply {
                add(attachment)
            }
            binding.createCommentView.addAttachments(list)
        }
    }
    override fun shareKeyBoardImage(uri: Uri) {
        shareImage(uri)
    }

    private fun shareImage(inputContentInfo: Uri?) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            if (activity == null)
                return@launch
            SCLogsManager.getSCLogger().logInfo("Feed Detail Fragment Giphy Media Selected Event Received")
            // At most 10 attachments per comment; the limit is checked before the placeholder is
            // added or anything is downloaded.
            if (binding.createCommentView.getCommentAttachments().size >= 10) {
                Toast.makeText(activity, getString(R.string.msg_max_image_upload_limit),
                    Toast.LENGTH_SHORT).show()
                return@launch
            }

            inputContentInfo?.run {
                val uriPath = lastPathSegment
                uriPath?.run {
                    // Without a dot there is no extension to name the local file by, so the share
                    // is dropped without any message.
                    if (!this.contains("."))
                        return@launch
                    // The extension keeps its dot, e.g. "a1.gif" gives ".gif".
                    val fileExtension = this.substring(this.lastIndexOf("."))
                    SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG",
                        "File Type : $fileExtension")
                    val localPath = FileUtils.instance.getApplicationGifDirectory(fileExtension)
                    SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG",
                        "File Path : $localPath")
                    // The "image_preview" attachment is shown as a progress placeholder while the
                    // download runs, and the same instance is handed to the callback.
                    val list = arrayListOf<Attachment>()
                    val attachment = Attachment().apply {
                        attachmentType = "image_preview"
                    }
                    list.add(attachment)
                    binding.createCommentView.addAttachments(list)
                    SCLogsManager.getSCLogger().logInfo("Adapter refreshed with download progress view")
                    // A weak reference lets the fragment be collected while a download is still
                    // running.
                    val callback = ShareImageCallbacks(WeakReference(this@FeedDetailFragment),
                        attachment)
                    downloader = DownloadFileFromURL(inputContentInfo.toString(),
                        localPath, callback).execute() }
                    ?: run {
                        // Reached only when the URI has no last path segment, because the block
                        // above always ends in a non-null Unit.
                        SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG",
                            "Image insertion is not supported here")
                        lifecycleScope.launch(coroutineContextProvider.main) {
                            shareImageFallback(WeakReference(this@FeedDetailFragment))
                        }
                    }
            }
        }

    }

    internal fun socketConnected() {
        // The post is fetched again on reconnect only if it never loaded.
        if (mPost == null)
            lifecycleScope.launch(coroutineContextProvider.main) {
                fetchPost(true)
            }
    }

    fun notifyPostViewOnLike(post: Post?) {
        mPost = post
        mViewModel.getGroupData()
        feedDetailAdapter?.updatePostDataWithPayload(mPost!!, "LIKE_POST")
    }

    internal fun calculateWidthHeightForAttachment(attachment: Attachment, pathName: String) {
            val options = BitmapFactory.Options()
            // Only outWidth and outHeight are filled in; no bitmap memory is allocated.
            options.inJustDecodeBounds = true
            // On API 29 and above the image is read through a content URI. It is a MediaStore id
            // URI when assetId is set, and a file URI otherwise.
            if (BuildUtils.instance.is29AndAbove()) {
                var contentUri : Uri?
                if (attachment.assetId == null)
                    contentUri = FileUtils.instance.getFileUri(File(attachment.attachmentUrl), attachment)
                else {
                    contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, attachment.assetId!!.toLong())
                }
                try {
                    requireContext().contentResolver.openFileDescriptor(contentUri!!, "r").use { parcelableFd ->
                        if (parcelableFd != null)
                            BitmapFactory.decodeFileDescriptor(parcelableFd.fileDescriptor, null, options)
                    }
                } catch (ex: IOException) {
                    SCLogsManager.getSCLogger().logError(ex.message)
                    BitmapFactory.decodeFile(pathName, options)
                }
            }
            else
                BitmapFactory.decodeFile(pathName, options)
            // A failed decode leaves -1 here, so width and height may be stored as "-1".
            attachment.height = options.outHeight.toString()
            attachment.width = options.outWidth.toString()
    }

    fun requestKeyboardFocus() {
        if (!fromReply) {
            if (binding.createCommentView.parentId == null)
                binding.createCommentView.setParentId(null)
        }
        notLeakyHandler.postDelayed({
            binding.createCommentView.requestKeyboardFocus()
        }, 200L)
    }

    fun requestKeyboardFocusWithMention(userId: String?, userName: String?, parentId: String?, commentId: String?) {
        // The draft is cleared and the mention inserted only for a non-empty user and a different
        // target comment or parent. Otherwise the current draft stays and only focus is requested.
        if (ObjectHelper.isNotEmpty(userId) && ObjectHelper.isNotEmpty(userName)
            && (ObjectHelper.isNotSame(binding.createCommentView.replyingToCommentId, commentId) ||
                    ObjectHelper.isNotSame(binding.createCommentView.parentId, parentId ))) {
            binding.createCommentView.clearView()
            binding.createCommentView.setParentId(parentId, commentId)
            binding.createCommentView.addAtMention(userId!!, userName!!)
        }
        // Focus is requested 200 ms later, whether or not the mention was added.
        notLeakyHandler.postDelayed({
            binding.createCommentView.requestKeyboardFocus()
        }, 200L)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            notLeakyHandler.post { setupActionBar() }
        } else {
            DisplayUtils.instance.hideKeyboard(binding.createCommentView)
        }
    }

    internal fun fetchPost(toShowProgress: Boolean) {
        // When offline, the failure shows at once and no timeout is started.
        if (!NetworkUtils.instance.isNetworkConnected()) {
            failureText!!.text = getString(R.string.no_internet_conn)
            toggleFailureContainer(true)
            toggleProgressBar(false)
            return
        }
        // With no postId nothing is fetched, no timer starts and the progress bar is left as it
        // is.
        postId?.run {
            mViewModel.fetchPost(this)
            toggleFailureContainer(false)
            if (toShowProgress)
                toggleProgressBar(true)
            startTimer()
        }
    }

    private fun startTimer() {
        // Posts opened from search never get the 60 second timeout.
        if (ObjectHelper.isSame("from_search", fromWhere))
            return
        if (timeoutRunnable == null) {
            timeoutRunnable = Runnable {
                failureText!!.text = getString(R.string.unable_to_fetch_post)
                toggleProgressBar(false)
                toggleFailureContainer(true)
            }
        }
        if (timerHandler == null) {
            // Needs a Looper on the calling thread; the handler and runnable are created once and
            // reused.
            timerHandler = Handler(Looper.myLooper()!!)
        }
        // After 60000 ms (60 s) the "unable to fetch" failure replaces the progress bar.
        timerHandler?.postDelayed(timeoutRunnable!!, 60000L)
    }

    internal fun onNudgeSelectedEvent(nudgeSelectedEvent: NudgeSelectedEvent) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            handleNudgeSelectedEvent(nudgeSelectedEvent, this@FeedDetailFragment)
        }
    }

    companion object {
        /**
         * Ids are compared ignoring case; a null id or a null or empty list gives false.
         */
        private fun isCommentAlreadyInList(newComment: Comment?, commentList: List<Comment>?): Boolean {
            if (newComment?.id != null && !commentList.isNullOrEmpty()) {
                for (i in 0 until commentList.size) {
                    if (newComment.id.equals(commentList[i].id, true)) {
                        return true
                    }
                }
            }
            return false
        }
    }

}
