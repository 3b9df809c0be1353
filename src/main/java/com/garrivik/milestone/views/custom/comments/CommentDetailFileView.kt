/*
 * Shows a compact preview of a comment's attachments: the first attachment's name and type icon,
 * plus a "more" count, and sends taps to the matching viewer. setData must run before taps do
 * anything, because it stores the list and attaches the click listeners. Tapping the count opens a
 * document list fragment with the whole list. Tapping the row opens only the first attachment.
 * loadFile picks a viewer from attachmentType and then from mime type or URL: previewable files
 * are downloaded over HTTP(S) and handed to another app, images open full screen, and audio or
 * video start the ExoPlayer activity. The tap paths cast the view's context to Activity, so the
 * view must be inflated with an Activity context.
 */
package com.garrivik.milestone.views.custom.comments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.Snackbar
import com.garrivik.milestone.fragments.FullDocumentViewFragment
import com.garrivik.milestone.fragments.FullScreenImageFragment
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.permision.utils.PermissionUtils
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadFileTask
import com.garrivik.milestone.utils.download.DownloadFileTaskNewAPi
import com.garrivik.milestone.views.custom.RoundedCornerImageView
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R
import java.io.File

/**
 * The view is its own click listener, so both clickable children share one onClick that branches
 * on view id.
 */
class CommentDetailFileView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs), View.OnClickListener {

    //region variables
    private lateinit var singleFileLayout: LinearLayout
    /**
     * These three, like singleFileLayout, are bound once in init from the inflated layout, before
     * any other member can run.
     */
    private lateinit var fileThumbnailIV: RoundedCornerImageView
    private lateinit var documentNameTV: SCTextView
    private lateinit var moreTV: SCTextView

    /**
     * Null until setData runs. It holds the caller's list itself, not a copy, so later changes the
     * caller makes to it show up in onClick.
     */
    private var attachments: MutableList<Attachment>? = null
    //endregion

    init {
        // attachToRoot true puts the layout's children directly under this ConstraintLayout, which
        // the findViewById calls below then search.
        LayoutInflater.from(context).inflate(R.layout.view_comment_detail_file, this, true)
        singleFileLayout = findViewById(R.id.single_file_layout)
        fileThumbnailIV = findViewById(R.id.file_thumbnail)
        documentNameTV = findViewById(R.id.tv_document_name)
        moreTV = findViewById(R.id.more_tv)
    }

    fun setMaxWidth(isReply: Boolean) {
        // Reply rows get a narrower name column: 100dp against 150dp, converted to pixels for
        // maxWidth.
        val width = if (isReply) 100f else 150f
        documentNameTV.maxWidth = DisplayUtils.getInstance().convertDpToPixel(width)
    }

    /**
     * An empty list leaves the earlier name, icon and count as they were, but still stores the
     * list and attaches the listeners.
     */
    fun setData(attachments: MutableList<Attachment>) {
        this.attachments = attachments
        if (attachments.isNotEmpty()) {
            // For example, three attachments give moreCount 2, shown through format_more; a single
            // attachment gives 0 and hides the label.
            val moreCount = attachments.size - 1
            val attachment = attachments[0]
            val attachmentUrl = attachment.attachmentUrl
            // The URL is wrapped in a File only to take its last path segment as a fallback name;
            // building a File does not touch the disk.
            val file =
                if (attachmentUrl != null)
                    File(attachmentUrl)
                else null

            // Name priority: a non-empty fileName, else the URL's last segment, else null, which
            // clears the text.
            val documentName = when {
                !ObjectHelper.isEmpty(attachment.fileName) -> {
                    attachment.fileName
                }
                file != null -> {
                    file.name
                }
                else -> {
                    null
                }
            }
            documentNameTV.text = documentName
            FileUtils.instance
                .setDocumentIcon(fileThumbnailIV, attachment.mimeType)
            if (moreCount == 0) {
                moreTV.visibility = View.GONE
            } else {
                moreTV.visibility = View.VISIBLE
                moreTV.text = String.format(context.resources.getString(R.string.format_more), moreCount)
            }
        }
        singleFileLayout.setOnClickListener(this)
        moreTV.setOnClickListener(this)
        // Runs on every setData, so the text colour follows the current AppTheme values.
        styleViews()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.more_tv -> {
                // Opens the list view with every stored attachment, including the one already
                // shown.
                loadFullDocumentView(attachments)
            }
            R.id.single_file_layout -> {
                // firstOrNull makes a tap do nothing when the stored list is empty.
                attachments?.firstOrNull()?.let { loadFile(it) }
            }
        }
    }

    private fun styleViews() {
        ColoriseUtil.coloriseText(
            documentNameTV,
            AppTheme.getInstance(documentNameTV.context).darkTextColor
        )
        ColoriseUtil.coloriseText(
            moreTV,
            AppTheme.getInstance(moreTV.context).darkTextColor
        )
    }

    private fun loadFullDocumentView(attachments: MutableList<Attachment>?) {
        val bundle = Bundle()
        // The cast needs a non-null ArrayList; a null list or another list type makes it throw.
        // The list is passed under the documentList key.
        bundle.putParcelableArrayList("documentList", attachments as ArrayList)

        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity,
            FullDocumentViewFragment::class.java,
            bundle,
            shouldRemoveFragmentInStack = true,
            pushToBackstack = true
        )
    }

    private fun loadFile(selectedAttachment: Attachment) {
        // attachmentType is compared case-insensitively; a type other than file, image or video
        // falls through every branch and the tap does nothing.
        if (selectedAttachment.attachmentType.equals(
                "file",
                ignoreCase = true
            )
        ) {
            // The first true condition wins, so a mime type that checkForMimeType accepts never
            // reaches the pdf, image, video or audio checks.
            when {
                FileUtils.instance
                    .checkForMimeType(selectedAttachment.mimeType) -> {
                    // A previewable file over the size limit gets a toast instead of a download.
                    if (FileUtils.instance
                            .isGreaterThanMaxPreviewSize(selectedAttachment.size)
                    ) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.preview_not_available_download),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        downloadFile(context, selectedAttachment)
                    }
                }

                FileUtils.instance
                    .isPdf(selectedAttachment.mimeType) -> {
                    downloadFile(context, selectedAttachment)
                }

                // Inside the file branch, images are matched by URL rather than mime type and open
                // in a gallery built from the whole stored list.
                FileUtils.instance
                    .isImagePath(selectedAttachment.attachmentUrl) -> {
                    attachments?.let {
                        loadFullScreenImage(singleFileLayout, it, selectedAttachment)
                    }
                }

                // Video is matched either by the mp4 mime type or by the URL alone.
                FileUtils.instance
                    .isMp4(selectedAttachment.mimeType)
                        || FileUtils.instance
                    .isValidVideoFile(selectedAttachment.attachmentUrl) -> {
                    (context as Activity).intent.putExtra("skipBackgroundCheck", true)
                    // The skipBackgroundCheck flag set just above goes on the current Activity's
                    // own intent, not on the player intent.
                    val videoViewIntent = Intent(context, VideoExoPlayerActivity::class.java)
                    videoViewIntent.putExtra("video_url", selectedAttachment.attachmentUrl)
                    videoViewIntent.putExtra(
                        "video_thumb_url",
                        selectedAttachment.snapShotLoadingUrl
                    )
                    context.startActivity(videoViewIntent)
                }

                // Audio uses the same player activity, with is_audio added to the same extras.
                FileUtils.instance.isAudio(selectedAttachment.mimeType) -> {
                    val activity = context as Activity
                    activity.intent.putExtra("skipBackgroundCheck", true)
                    val videoViewIntent = Intent(activity, VideoExoPlayerActivity::class.java)
                    videoViewIntent.putExtra("video_url", selectedAttachment.attachmentUrl)
                    videoViewIntent.putExtra("is_audio", true)
                    videoViewIntent.putExtra(
                        "video_thumb_url",
                        selectedAttachment.snapShotLoadingUrl
                    )
                    activity.startActivity(videoViewIntent)
                }
                else -> {
                    // Reached by any file whose type matches none of the checks above.
                    Toast.makeText(
                        context,
                        context.getString(R.string.preview_not_available),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else if (selectedAttachment.attachmentType.equals(
                "image",
                ignoreCase = true
            )
        ) {
            // A single image opens on its own, sized from the attachment's stored width and height
            // rather than from the view.
            loadFullScreenImage(selectedAttachment, singleFileLayout)
        } else if (selectedAttachment.attachmentType.equals(
                "video",
                ignoreCase = true
            )
        ) {
            // Starts the player with the same extras as the file-branch video path, without
            // is_audio.
            val activity = context as Activity
            activity.intent.putExtra("skipBackgroundCheck", true)
            val videoViewIntent = Intent(activity, VideoExoPlayerActivity::class.java)
            videoViewIntent.putExtra("video_url", selectedAttachment.attachmentUrl)
            videoViewIntent.putExtra("video_thumb_url", selectedAttachment.snapShotLoadingUrl)
            activity.startActivity(videoViewIntent)
        }
    }

    /**
     * Does nothing, and shows nothing, unless the context is non-null, storage permission is
     * already granted and the URL scheme is http or https.
     */
    private fun downloadFile(context: Context?, attachment: Attachment) {
        context?.let {
            val permissionUtils = PermissionUtils.getInstance()
            if (permissionUtils.isStoragePermissionGranted(context)) {
                // The destructuring takes Attachment's second and fourth components as the name
                // and URL, so it depends on the order of those components.
                val (_, attachmentName, _, attachmentUrl) = attachment
                val uri = Uri.parse(attachmentUrl)
                if (uri.scheme != null
                    && (uri.scheme.equals("http", ignoreCase = true)
                            || uri.scheme.equals("https", ignoreCase = true))
                ) {
                    val networkUtils = NetworkUtils.getInstance()
                    // Downloads only when connected; otherwise the else branch shows a connection
                    // snackbar.
                    if (networkUtils.isNetworkConnected) {
                        Snackbar.make(
                            (context as Activity).window.decorView.findViewById(android.R.id.content),
                            context.getString(
                                R.string.downloading_file_name,
                                FileUtils.instance.getFileName(attachment)
                            ),
                            Snackbar.LENGTH_SHORT
                        ).show()
                        // When is29AndAbove holds, the task hands back a Uri; otherwise it hands
                        // back a file path that is wrapped in a File before opening.
                        if (BuildUtils.getInstance().is29AndAbove()) {
                            DownloadFileTaskNewAPi(
                                context,
                                attachmentUrl,
                                FileUtils.instance.getFileName(attachment)
                            ) { androidUri: Uri? ->
                                val target = Intent()
                                target.action = Intent.ACTION_VIEW
                                FileUtils.instance.openFile(androidUri, target)
                                val activity = context as Activity
                                // resolveActivity checks that some app can handle the view intent
                                // before it starts, so a missing viewer ends in a snackbar instead
                                // of ActivityNotFoundException.
                                if (target.resolveActivity(activity.packageManager) != null) {
                                    activity.startActivity(target)
                                } else {
                                    Snackbar.make(
                                        activity.window.decorView.findViewById(android.R.id.content),
                                        activity.getString(
                                            R.string.application_not_found,
                                            attachmentName
                                        ),
                                        Snackbar.LENGTH_SHORT
                                    ).show()
                                }
                            }.execute()
                        } else {
                            DownloadFileTask(
                                contextRF = context,
                                urlToDownload = attachmentUrl,
                                fileName = FileUtils.instance.getFileName(attachment)
                            ) { filePath: String? ->
                                if (filePath.isNullOrEmpty()) {
                                    // A null or empty path means there is no file to open, so the
                                    // callback stops here.
                                    return@DownloadFileTask
                                }
                                val target = Intent()
                                target.action = Intent.ACTION_VIEW
                                FileUtils.instance.openFile(File(filePath), target)
                                val activity = context as Activity
                                if (target.resolveActivity(activity.packageManager) != null) {
                                    activity.startActivity(target)
                                } else {
                                    Snackbar.make(
                                        activity.window.decorView.findViewById(android.R.id.content),
                                        activity.getString(
                                            R.string.application_not_found,
                                            attachmentName
                                        ),
                                        Snackbar.LENGTH_SHORT
                                    ).show()
                                }
                            }
                                .execute()
                        }
                    } else {
                        Snackbar.make(
                            (context as Activity).window.decorView.findViewById(android.R.id.content),
                            "Please check your internet connection",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Used for image-type attachments: it builds a one-image gallery at position 0.
     */
    private fun loadFullScreenImage(
        attachment: Attachment, view: View
    ) {
        val list = arrayListOf<String>()
        list.add(attachment.imageLoadingUrl)
        val location = IntArray(2)
        // getLocationOnScreen fills x then y of the view's top-left corner, which become left and
        // top in the details.
        view.getLocationOnScreen(location)
        val fullScreenImageDetails = FullScreenImageDetails()
        fullScreenImageDetails.imageList = list
        fullScreenImageDetails.position = 0
        fullScreenImageDetails.left = location[0]
        fullScreenImageDetails.top = location[1]
        // Width and height come from the attachment, converted with toInt.
        fullScreenImageDetails.width = attachment.width.toInt()
        fullScreenImageDetails.height = attachment.height.toInt()
        loadFullScreenImage(fullScreenImageDetails = fullScreenImageDetails)
    }

    /**
     * Builds the gallery from the image attachments only, so position indexes the filtered list.
     * For example, with [pdf, imgA, imgB] and imgB clicked, the list holds two URLs and position
     * is 1.
     */
    private fun loadFullScreenImage(
        view: View, attachmentList: List<Attachment>, clickedAttachment: Attachment
    ) {
        val list = ArrayList<String>()
        val imageFilterList = ArrayList<Attachment>()
        for (attachment in attachmentList) {
            if (FileUtils.instance.isImage(attachment.mimeType)) {
                list.add(attachment.imageLoadingUrl)
                imageFilterList.add(attachment)
            }
        }
        // Falls back to the first image when the clicked one is not among the images
        var position = imageFilterList.indexOf(clickedAttachment)
        if (position < 0) {
            position = 0
        }

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val fullScreenImageDetails =
            FullScreenImageDetails()
        fullScreenImageDetails.imageList = list
        fullScreenImageDetails.position = position
        fullScreenImageDetails.left = location[0]
        fullScreenImageDetails.top = location[1]
        // Here the bounds are the tapped view's own size, unlike the single-image overload.
        fullScreenImageDetails.width = view.width
        fullScreenImageDetails.height = view.height
        loadFullScreenImage(fullScreenImageDetails = fullScreenImageDetails)
    }

    private fun loadFullScreenImage(
        fullScreenImageDetails: FullScreenImageDetails
    ) {
        // Shared last step of both image paths: it packs the details and opens the full-screen
        // image fragment.
        val bundle = Bundle()
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails)
        // The position is stored again under its own int key, beside the copy inside the
        // parcelable.
        bundle.putInt("position", fullScreenImageDetails.position)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity,
            FullScreenImageFragment::class.java,
            bundle, pushToBackstack = true, shouldRemoveFragmentInStack = true
        )
    }
}
