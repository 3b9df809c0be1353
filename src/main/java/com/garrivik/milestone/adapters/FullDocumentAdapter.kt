/*
 * Shows a post's attachments as document rows in a RecyclerView and decides, on tap, how each one
 * opens. onBindViewHolder fills a row from attachmentList and sets two click listeners. Files of
 * known document types and PDFs go through downloadFile, which downloads them and hands the result
 * to an ACTION_VIEW intent. Images go through the first loadFullScreenImageActivity, which builds
 * an image-only list and start index, then through the second, which packs these into a bundle for
 * FullScreenImageFragment. Video and audio start the player activity, and several of these paths
 * cast mContext to Activity, so the adapter must be created with an Activity.
 */
package com.garrivik.milestone.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.fragments.FullScreenImageFragment
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.permision.utils.PermissionUtils
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadFileTask
import com.garrivik.milestone.utils.download.DownloadFileTaskNewAPi
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

import java.io.File
import java.util.ArrayList

/**
 * attachmentList and post can be swapped after construction, and getItemCount treats a null list
 * as empty. downloadEnabled is read only in the VHItem constructor, so changing it affects only
 * view holders created afterwards.
 */
class FullDocumentAdapter(val mContext: Context,
                           var attachmentList: List<Attachment>?,
                           var post: Post?,
                           var downloadEnabled: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Overwritten on every bind, so it holds the most recently bound row, not necessarily the
     * tapped one; the click listeners reread attachmentList[position] instead.
     */
    var currentItem: Attachment? = null
    var list: ArrayList<Long?> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType is not overridden, so there is one view type and every row inflates this
        // layout.
        return VHItem(LayoutInflater.from(mContext).inflate(R.layout.cue_file_preview,
                parent, false))

    }

    @ExcludeGenerated
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates VHItem. The !! cannot fire from
        // RecyclerView's own calls, since a null list gives an item count of 0 and no binds.
        val vhItem = holder as VHItem
        currentItem = attachmentList!![position]
        if (currentItem != null) {
            // A row whose attachment has no URL gets none of the text, colours or listeners below.
            if (currentItem!!.attachmentUrl.isNotEmpty()) {
                currentItem!!.attachmentUrl?.let {
                    val path = File(it)
                    val fileName = if (!ObjectHelper.isEmpty(currentItem!!.fileName)) {
                        currentItem!!.fileName
                    } else {
                        path.name
                    }

                    vhItem.fileName.text = fileName
                    // A size of "0 KB" is treated as unknown, so the size is taken from the local
                    // file instead. Integer division: 5000 bytes gives 4 KB; under 1024 bytes
                    // gives 0 and the size text is cleared.
                    if (!currentItem!!.size.equals("0 KB", ignoreCase = true)) {
                        // Any other size string, e.g. "12 KB", is shown exactly as stored.
                        vhItem.fileSize.text = currentItem!!.size
                    } else {
                        val kb = path.length() / 1024
                        if (kb > 0) vhItem.fileSize.text = String.format(mContext.getString(R.string.file_size), path.length() / 1024) else vhItem.fileSize.text = ""
                    }
                    vhItem.downloadFile.setImageResource(R.drawable.ic_download)
                    // The stripe background must be a LayerDrawable with a GradientDrawable layer
                    // of id shape_background, or these casts throw. The colour is reset to
                    // colorPrimary on every bind so that setDocumentIcon, which receives rect,
                    // starts from the same colour.
                    val background = vhItem.stripeColor.background as LayerDrawable
                    val rect = background.findDrawableByLayerId(R.id.shape_background) as GradientDrawable
                    rect.setColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                    FileUtils.instance.setDocumentIcon(vhItem.fileIcon, currentItem!!, rect)
                    ColoriseUtil.coloriseViewSelector(vhItem.fileContainer,
                            ContextCompat.getColor(mContext, R.color.document_filler),
                            ContextCompat.getColor(mContext, R.color.document_stroke),
                            1)
                    ColoriseUtil.coloriseText(vhItem.fileName, AppTheme.getInstance(mContext).greyTextColor)
                    ColoriseUtil.coloriseText(vhItem.fileSize, AppTheme.getInstance(mContext).greyTextColor)
                    // The listener keeps the position from bind time and rereads the list when
                    // tapped. For type "file" the order matters: a previewable MIME type is
                    // checked against the size limit first, PDFs download at any size, and only
                    // then are the URL-based image and video checks and the MIME-based audio check
                    // tried.
                    vhItem.fileContainer.setOnClickListener {
                        val attachment = attachmentList!![position]
                        if (attachment.attachmentType.equals("file", ignoreCase = true)) {
                            if (FileUtils.instance.checkForMimeType(attachment.mimeType)) {
                                // The stored size string, e.g. "12 KB", is passed as is to the
                                // size check.
                                if (!FileUtils.instance.isGreaterThanMaxPreviewSize(attachment.size)) {
                                    downloadFile(mContext, position)
                                } else {
                                    Toast.makeText(mContext, mContext.getString(R.string.preview_not_available_download), Toast.LENGTH_SHORT).show()
                                }
                            } else if (FileUtils.instance.isPdf(attachment.mimeType)) {
                                downloadFile(mContext, position)
                            } else if (FileUtils.instance.isValidImageFile(attachment.attachmentUrl)) {
                                loadFullScreenImageActivity(vhItem.fileContainer, position, attachment)
                            } else if (FileUtils.instance.isValidVideoFile(attachment.attachmentUrl)) {
                                (mContext as Activity).intent.putExtra("skipBackgroundCheck", true)
                                val intent = Intent(mContext, VideoExoPlayerActivity::class.java)
                                intent.putExtra("video_url", attachment.attachmentUrl)
                                intent.putExtra("video_thumb_url", attachment.snapShotLoadingUrl)
                                mContext.startActivity(intent)
                            } else if (FileUtils.instance.isAudio(attachment.mimeType)) {
                                (mContext as Activity).intent.putExtra("skipBackgroundCheck", true)
                                val intent = Intent(mContext, VideoExoPlayerActivity::class.java)
                                intent.putExtra("video_url", attachment.attachmentUrl)
                                // Audio uses the same player activity as video; is_audio is the
                                // only extra that tells them apart.
                                intent.putExtra("is_audio", true)
                                intent.putExtra("video_thumb_url", attachment.snapShotLoadingUrl)
                                mContext.startActivity(intent)
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.preview_not_available), Toast.LENGTH_SHORT).show()
                            }
                        } else if (attachment.attachmentType.equals("image", ignoreCase = true)) {
                            loadFullScreenImageActivity(vhItem.fileContainer, position, attachment)
                        } else if (attachment.attachmentType.equals("video", ignoreCase = true)) {
                            (mContext as Activity).intent.putExtra("skipBackgroundCheck", true)
                            val intent = Intent(mContext, VideoExoPlayerActivity::class.java)
                            intent.putExtra("video_url", attachment.attachmentUrl)
                            intent.putExtra("video_thumb_url", attachment.snapShotLoadingUrl)
                            mContext.startActivity(intent)
                        }
                    }
                    // The download icon calls downloadFile whatever the attachment type; it is
                    // hidden in VHItem when downloadEnabled is false.
                    vhItem.downloadFile.setOnClickListener { downloadFile(mContext, position) }
                }
            }
        }
    }


    /**
     * Looks up the row's views once per holder. The close_image view serves as the download
     * button, and the progress bar and close_image_iv are always hidden here.
     */
    inner class VHItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var fileName: SCTextView
        lateinit var fileSize: SCTextView
        lateinit var downloadFile: ImageView
        lateinit var progressBar: ProgressBar
        lateinit var fileIcon: ImageView
        lateinit var stripeColor: View
        lateinit var fileContainer: RelativeLayout
        lateinit var downloadFileIV: ImageView

        init {
            fileName = itemView.findViewById(R.id.file_name)
            fileSize = itemView.findViewById(R.id.file_size)
            downloadFile = itemView.findViewById(R.id.close_image)
            downloadFile.visibility = View.VISIBLE
            progressBar = itemView.findViewById(R.id.progressAttachment)
            progressBar.visibility = View.GONE
            fileIcon = itemView.findViewById(R.id.file_iv)
            stripeColor = itemView.findViewById(R.id.file_view)
            fileContainer = itemView.findViewById(R.id.file_preview)
            downloadFileIV = itemView.findViewById(R.id.close_image_iv)
            if (downloadEnabled) {
                downloadFile.visibility = View.VISIBLE
            } else {
                downloadFile.visibility = View.GONE
            }

            downloadFileIV.visibility = View.GONE
        }
    }

    /**
     * Returns 0 for a null or empty list, otherwise the list size.
     */
    override fun getItemCount(): Int {
        var size = 0
        if (attachmentList != null) {
            if (attachmentList!!.size > 0) {
                size = attachmentList!!.size
            }
        }
        return size
    }

    @ExcludeGenerated
    private fun downloadFile(context: Context, position: Int) {
        if (PermissionUtils.getInstance().isStoragePermissionGranted(context)) {
            // Destructuring depends on Attachment's component order: the second component is taken
            // as the display name and the fourth as the URL.
            val (_, fileName, _, fileUrl, _) = attachmentList!![position]
            val uri = Uri.parse(fileUrl)
            if (uri.scheme != null) {
                if (uri.scheme.equals("http", ignoreCase = true)
                        || uri.scheme.equals("https", ignoreCase = true)) {

                    // Check for Internet Connection
                    if (NetworkUtils.getInstance().isNetworkConnected) {
                        Snackbar.make((context as Activity).window.decorView.findViewById(android.R.id.content),
                                context.getString(R.string.downloading_file_name, FileUtils.instance.getFileName(fileUrl!!)), Snackbar.LENGTH_SHORT).show()
                        // The download task is chosen by API level. On 29 and above the callback
                        // receives a Uri. On older levels it receives a file path, and an empty
                        // path means no viewer is opened.
                        if (BuildUtils.getInstance().is29AndAbove()) {
                            DownloadFileTaskNewAPi(context, fileUrl) { uri ->
                                val target = Intent()
                                target.action = Intent.ACTION_VIEW
                                // openFile fills in the target intent. resolveActivity then checks
                                // that some app can handle it; if none can, a snackbar shows the
                                // attachment's fileName.
                                FileUtils.instance.openFile(uri, target)
                                if (target.resolveActivity(context.packageManager) != null) {
                                    context.startActivity(target)
                                } else {
                                    Snackbar.make((context as Activity).window.decorView.findViewById(android.R.id.content),
                                            context.getString(R.string.application_not_found, fileName), Snackbar.LENGTH_SHORT).show()
                                }
                            }.execute()
                        } else {
                            DownloadFileTask(context, fileUrl) { filePath ->
                                if (filePath.isNotEmpty()) {
                                    val target = Intent()
                                    target.action = Intent.ACTION_VIEW
                                    FileUtils.instance.openFile(File(filePath!!), target)
                                    if (target.resolveActivity(context.packageManager) != null) {
                                        context.startActivity(target)
                                    } else {
                                        Snackbar.make((context as Activity).window.decorView.findViewById(android.R.id.content),
                                                context.getString(R.string.application_not_found, fileName), Snackbar.LENGTH_SHORT).show()
                                    }
                                }
                            }.execute()
                        }
                    } else {
                        // This message is a fixed English string, not a string resource.
                        Snackbar.make((context as Activity).window.decorView.findViewById(android.R.id.content),
                                "Please check your internet connection", Snackbar.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    @ExcludeGenerated
    fun loadFullScreenImageActivity(view: View, position: Int, attachment: Attachment) {
        // The two lists are filled together, so index i names the same image in both. Example:
        // attachments [pdf, imgA, doc, imgB] with imgB tapped give imageList [A, B] and
        // startPosition 1.
        val imageList = ArrayList<String>()
        val imageAttachmentList = ArrayList<Attachment>()
        // Stays -1 until the attachment is found among the images
        var startPosition = -1

        for (at in attachmentList!!) {
            // An attachment counts as an image if either its MIME type or its URL path says so.
            if (FileUtils.instance.isImage(at.mimeType) || FileUtils.instance.isImagePath(at.attachmentUrl)) {
                imageList.add(at.imageLoadingUrl)
                imageAttachmentList.add(at)
            }
        }

        // Compares with ==, so the first entry that Attachment.equals matches wins. If none
        // matches, the tapped attachment is appended and opened as the last image.
        for ((index, at) in imageAttachmentList.withIndex()) {
            if (at == attachment) {
                startPosition = index
                break
            }
        }
        if (startPosition < 0) {
            imageList.add(attachment.imageLoadingUrl)
            imageAttachmentList.add(attachment)
            startPosition = imageList.size - 1
        }
        val bundle = Bundle()
        bundle.putStringArrayList("imageList", imageList)
        bundle.putInt("position", startPosition)

        // When a post is present, its imageAttachments is replaced by the image list built here.
        // This changes the Post object the adapter was given.
        post?.let {
            bundle.putString("postId", it.id)
            it.imageAttachments = imageAttachmentList
        }

        /* Get the screen position of the view. */
        val screenPosition = IntArray(2)
        // The tapped row's screen position and size go into the details, so the fragment receives
        // the rectangle the image was opened from.
        view.getLocationOnScreen(screenPosition)
        val fullScreenImageDetails = FullScreenImageDetails()
        fullScreenImageDetails.imageList = imageList
        fullScreenImageDetails.position = startPosition
        fullScreenImageDetails.post = post
        fullScreenImageDetails.left = screenPosition[0]
        fullScreenImageDetails.top = screenPosition[1]
        fullScreenImageDetails.width = view.width
        fullScreenImageDetails.height = view.height
        // The Bundle built above is not passed on; the overload below builds its own from
        // fullScreenImageDetails.
        loadFullScreenImageActivity(mContext, fullScreenImageDetails)
    }

    @ExcludeGenerated
    fun loadFullScreenImageActivity(context: Context?, fullScreenImageDetails: FullScreenImageDetails?) {
        val bundle = Bundle()
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails)
        bundle.putInt("position", fullScreenImageDetails!!.position)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity,
                FullScreenImageFragment::class.java,
                bundle,
                true,
                true)
    }
}
