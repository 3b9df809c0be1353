/*
 * Shows one selected comment attachment as a square, rounded thumbnail with a remove icon, loading
 * the picture through Glide. setData must run first: it stores the attachment and listener, tints
 * the icons through styleViews, and then either shows a progress bar for previews or starts a
 * load. GIF URLs load as animated drawables and all other URLs as bitmaps. If a network load
 * fails, the same string is retried as a local file URI built by FileUtils. Taps on the remove
 * icon and on the thumbnail both go through onClick, which hands the stored attachment to the
 * listener.
 */
package com.garrivik.milestone.views.custom.comments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as its own click listener for both child views, so one onClick decides the action by view
 * id.
 */
class SelectedAttachmentImageView(context: Context, attrs: AttributeSet?) : BaseSelectedAttachmentView(context, attrs),
    View.OnClickListener {

    /**
     * Close icon whose tint turns red when the attachment or its thumbnail failed scanning.
     */
    private val removeIV: ImageView
    /**
     * Target of every Glide request in setData, including the file-URI retries.
     */
    private val attachmentIV: ImageView
    /**
     * Shown only while the attachment type is "image_preview"; hidden for every other type.
     */
    private val attachmentProgressBar: ProgressBar
    /**
     * Set only by setData, and read by styleViews and onClick, so styleViews must not be called
     * before setData.
     */
    private lateinit var attachment: Attachment
    /**
     * Stays null until setData runs, so taps before that do nothing because of the safe calls in
     * onClick.
     */
    private var attachmentClickListener: OnAttachmentClickListener? = null

    /**
     * Init view.
     */
    init {
        // Passing attachToRoot true makes the inflated layout a child of this view, so the
        // returned view is this view and the lookups below search its children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_selected_attachment_image, this, true)
        removeIV = view.findViewById(R.id.close_iv)
        attachmentIV = view.findViewById(R.id.attachment_thumbnail)
        attachmentProgressBar = view.findViewById(R.id.attachment_progress_bar)
        removeIV.setOnClickListener(this)
        attachmentIV.setOnClickListener(this)
    }

    /**
     * Set the data on the views.
     */
    fun setData(attachment: Attachment, attachmentClickListener: OnAttachmentClickListener) {
        // Assigned before styleViews runs, because styleViews reads the attachment's file and
        // thumbnail states.
        this.attachment = attachment
        // 308 marks a failed file or thumbnail transfer
        if (attachment.fileState == IAttachmentState.IS_SCANNED_FAILED ||
            attachment.thumbnailFileState == IAttachmentState.IS_SCANNED_FAILED
        ) {
            ColoriseUtil.coloriseImageView(
                removeIV,
                Color.RED
            )
        }
        this.attachmentClickListener = attachmentClickListener
        styleViews()
        // A preview attachment starts no image load; only the spinner is shown and the thumbnail
        // keeps whatever it already displays.
        if (ObjectHelper.isExactlySame(attachment.attachmentType, "image_preview")) {
            attachmentProgressBar.visibility = View.VISIBLE
        } else {
            attachmentProgressBar.visibility = View.GONE
            var url: String? = attachment.imageLoadingUrl
            // For videos the still snapshot is loaded instead of the image URL, so the same Glide
            // path renders a frame of the video.
            if ("video" == attachment.attachmentType) {
                url = attachment.snapShotLoadingUrl
            }

            // GIFs are requested with asGif so they keep animating, and all other URLs go to the
            // bitmap branch; both apply the same crop, corner radius, size and placeholders.
            if (FileUtils.instance.isGIFUrl(url)) {
                // The URL becomes the cache signature, so a different URL gets its own cache entry
                // even if Glide's own key would collide; the retry reuses this key.
                val objKey = ObjectKey(url.orEmpty())
                // CenterCrop runs before RoundedCorners inside MultiTransformation, so the corners
                // are rounded on the already cropped square; override with one value fixes both
                // width and height, and fallback is shown when the model is null.
                GlideApp.with(attachmentIV.context).asGif().transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(
                            resources.getDimension(R.dimen.dimen_4).toInt()
                        )
                    )
                ).load(url)
                    .signature(objKey)
                    .placeholder(R.drawable.imageplaceholder)
                    .error(R.drawable.noimage)
                    .fallback(R.drawable.noimage)
                    .override(attachmentIV.context.resources.getDimension(R.dimen.dimen_62).toInt())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(object : GlideListener<GifDrawable>() {
                        // Returning false lets Glide still deliver the GIF to attachmentIV after
                        // this callback has run.
                        override fun onResourceReady(
                            resource: GifDrawable?,
                            model: Any?,
                            target: Target<GifDrawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                            attachmentIV.setImageResource(Color.TRANSPARENT)
                            return false
                        }

                        // Returning false below lets Glide show the error drawable at once, which
                        // the retry replaces if the file URI loads.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Launching on the main dispatcher starts the retry after this failure
                            // callback has returned, and on the main thread that into(ImageView)
                            // requires.
                            CoroutineScope(Dispatchers.Main).launch {
                                // The failed URL string is treated as a local file path, and
                                // FileUtils turns it into a URI for this attachment.
                                val uri = FileUtils.instance.getFileUri(File(url), attachment)
                                // Repeats the original GIF request, but with the file URI as the
                                // model and the same signature, size and caching rules.
                                GlideApp.with(attachmentIV.context)
                                    .asGif().transform(
                                        MultiTransformation(
                                            CenterCrop(),
                                            RoundedCorners(
                                                resources.getDimension(R.dimen.dimen_4).toInt()
                                            )
                                        )
                                    )
                                    .load(uri)
                                    .signature(objKey)
                                    .placeholder(R.drawable.imageplaceholder)
                                    .error(R.drawable.noimage)
                                    .fallback(R.drawable.noimage)
                                    .override(attachmentIV.context.resources.getDimension(R.dimen.dimen_62).toInt())
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .listener(object : GlideListener<GifDrawable>() {
                                        // As in the first request, returning false hands the
                                        // loaded GIF on to attachmentIV.
                                        override fun onResourceReady(
                                            resource: GifDrawable?,
                                            model: Any?,
                                            target: Target<GifDrawable>?,
                                            dataSource: DataSource?,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            super.onResourceReady(
                                                resource,
                                                model,
                                                target,
                                                dataSource,
                                                isFirstResource
                                            )
                                            attachmentIV.setImageResource(Color.TRANSPARENT)
                                            return false
                                        }
                                    })
                                    .into(attachmentIV)
                            }
                            return false
                        }
                    })
                    .into(attachmentIV)
            } else {
                // In the bitmap branch, RESOURCE disk caching stores the decoded and transformed
                // thumbnail, while the GIF branch uses DATA and keeps the original bytes.
                val objKey = ObjectKey(url.orEmpty())
                GlideApp.with(attachmentIV.context).asBitmap().transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(
                            resources.getDimension(R.dimen.dimen_4).toInt()
                        )
                    )
                ).load(url)
                    .signature(objKey)
                    .placeholder(R.drawable.imageplaceholder)
                    .error(R.drawable.noimage)
                    .fallback(R.drawable.noimage)
                    .override(attachmentIV.context.resources.getDimension(R.dimen.dimen_62).toInt())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .listener(object : GlideListener<Bitmap>() {
                        // Returning false keeps Glide's default handling, so the bitmap is still
                        // set into attachmentIV.
                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                            attachmentIV.setImageResource(Color.TRANSPARENT)
                            return false
                        }

                        // On failure, the bitmap branch retries once with a local file URI; no
                        // further retry follows if that attempt also fails.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Without a URL there is no path to turn into a file, so the error
                            // drawable stays and no retry starts.
                            if (url == null) return false
                            // The URI is built synchronously here, before the coroutine starts, so
                            // the retry's failure handler can log the same value.
                            val uri = FileUtils.instance.getFileUri(File(url), attachment)

                            // The retry is posted to the main dispatcher so it begins after the
                            // current failed request has finished reporting.
                            CoroutineScope(Dispatchers.Main).launch {
                                GlideApp.with(attachmentIV.context)
                                    .asBitmap().transform(
                                        MultiTransformation(
                                            CenterCrop(),
                                            RoundedCorners(
                                                resources.getDimension(R.dimen.dimen_4).toInt()
                                            )
                                        )
                                    )
                                    .load(uri)
                                    .signature(objKey)
                                    .placeholder(R.drawable.imageplaceholder)
                                    .error(R.drawable.noimage)
                                    .fallback(R.drawable.noimage)
                                    .override(attachmentIV.context.resources.getDimension(R.dimen.dimen_62).toInt())
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .listener(object : GlideListener<Bitmap>() {
                                        override fun onResourceReady(
                                            resource: Bitmap?,
                                            model: Any?,
                                            target: Target<Bitmap>?,
                                            dataSource: DataSource?,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            super.onResourceReady(
                                                resource,
                                                model,
                                                target,
                                                dataSource,
                                                isFirstResource
                                            )
                                            attachmentIV.setImageResource(Color.TRANSPARENT)
                                            return false
                                        }

                                        // Logs the file URI when one was built and then Glide's
                                        // exception if present, so both the attempted source and
                                        // the cause are recorded.
                                        override fun onLoadFailed(
                                            e: GlideException?,
                                            model: Any?,
                                            target: Target<Bitmap>?,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            if (ObjectHelper.isNotEmpty(uri)) {
                                                SCLogsManager.getSCLogger()
                                                    .logError("Error after trying with uri - ", uri.toString())
                                            }
                                            e?.let { SCLogsManager.getSCLogger().logError(it) }
                                            // Delegating to the base listener keeps its failure
                                            // handling, and the error drawable remains on screen.
                                            return super.onLoadFailed(e, model, target, isFirstResource)
                                        }
                                    })
                                    .into(attachmentIV)
                            }
                            // False lets Glide show the error drawable until the retry above
                            // completes.
                            return false
                        }
                    }).into(attachmentIV)
            }
        }
    }


    /**
     * The attachment is read only when a listener is set, which setData ensures, so clicks before
     * binding cannot touch the uninitialised attachment.
     */
    override fun onClick(v: View?) {
        // Ids other than the two known ones, or a null view, match no branch and are ignored.
        when (v?.id) {
            R.id.close_iv -> attachmentClickListener?.onHandleFileRemove(attachment)
            R.id.attachment_thumbnail -> attachmentClickListener?.onHandleClick(attachment)
        }
    }

    /**
     * Style the view.
     */
    fun styleViews() {
        // A failed file state or a failed thumbnail state each turn the icon red; only when
        // neither failed does the theme's primary color apply.
        val color = if (attachment.fileState == IAttachmentState.IS_SCANNED_FAILED) {
            Color.RED
        } else if (attachment.thumbnailFileState == IAttachmentState.IS_SCANNED_FAILED) {
            Color.RED
        } else {
            AppTheme.getInstance(removeIV.context).primaryColor
        }
        //Style the remove icon accordingly.
        ColoriseUtil.coloriseImageView(removeIV, color)
        // The selector uses the theme's white text color together with the chosen color, and its 1
        // dp value is converted to pixels for the current display.
        ColoriseUtil.coloriseViewSelector(
            removeIV, (AppTheme.getInstance(removeIV.context)).whiteTextColor, color,
            DisplayUtils.getInstance().convertDpToPixel(1f)
        )
        // The progress spinner always uses the theme's primary color, whatever the scan state.
        ColoriseUtil.coloriseProgressDrawable(
            attachmentProgressBar, (AppTheme.getInstance(attachmentProgressBar.context)).primaryColor
        )
    }
}
