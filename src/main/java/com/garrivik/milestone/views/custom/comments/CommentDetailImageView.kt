/*
 * Shows a comment's image attachments as up to three rounded, center-cropped thumbnails plus a
 * "+N" counter for the rest, and opens a full-screen viewer when a thumbnail is tapped. setData
 * stores the list, loads each shown thumbnail through loadImageFromGlide, attaches the shared
 * click listener and tints the counter. loadImageFromGlide picks a GIF or bitmap Glide request
 * from the URL, loads the remote image first and on failure retries once from the attachment's
 * local file before settling on a noimage drawable. onClick maps the tapped thumbnail to its index
 * and passes the stored list to loadFullScreenImage, which records the thumbnail's screen bounds
 * and adds FullScreenImageFragment. The view's context must be an Activity for that last step.
 */
package com.garrivik.milestone.views.custom.comments

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.garrivik.milestone.fragments.FullScreenImageFragment
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The view is its own click listener, so all three thumbnails share one onClick that tells them
 * apart by view id.
 */
class CommentDetailImageView : RelativeLayout, View.OnClickListener {

    /**
     * Kept so a tap can hand the whole list to the full-screen viewer, not just the tapped item;
     * it stays null until setData runs.
     */
    private var attachments: MutableList<Attachment>? = null
    private var imageThumbnail1 : ImageView
    private var imageThumbnail2 : ImageView
    private var imageThumbnail3 : ImageView
    private var imageCountTV : SCTextView

    /**
     * Only this XML-style constructor exists. The layout is inflated with attachToRoot false and
     * then added as this layout's single child, and the non-null view fields must be assigned here
     * because they have no initializers.
     */
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_comment_detail_image, this, false)
        addView(view)
        imageThumbnail1 = findViewById(R.id.image_thumbnail_1)
        imageThumbnail2 = findViewById(R.id.image_thumbnail_2)
        imageThumbnail3 = findViewById(R.id.image_thumbnail_3)
        imageCountTV = findViewById(R.id.tv_image_count)
    }

    /**
     * For example, 5 attachments show all three thumbnails and "+2", while 1 attachment hides
     * thumbnails 2 and 3 and the counter.
     */
    fun setData(attachments : MutableList<Attachment>) {
        this.attachments = attachments
        // If the list fails this check, no thumbnail is reloaded or hidden, so the views keep
        // whatever an earlier setData left; listeners and styling below still run.
        if (ObjectHelper.isNotEmpty(attachments)) {
            // The first thumbnail has no visibility toggle and keeps whatever visibility the
            // layout gives it.
            loadImageFromGlide(imageThumbnail1,attachments[0])
            if (attachments.size > 1) {
                imageThumbnail2.visibility = View.VISIBLE
                loadImageFromGlide(imageThumbnail2,attachments[1])
            } else {
                imageThumbnail2.visibility = View.GONE
            }
            if (attachments.size > 2) {
                imageThumbnail3.visibility = View.VISIBLE
                loadImageFromGlide(imageThumbnail3,attachments[2])
            } else {
                imageThumbnail3.visibility = View.GONE
            }
            // The counter shows how many attachments are beyond the three thumbnails: 5
            // attachments give 5 - 3 = "+2", and exactly 3 hide it.
            if (attachments.size > 3) {
                imageCountTV.visibility = View.VISIBLE
                imageCountTV.text = "+" + (attachments.size -3)
            } else {
                imageCountTV.visibility = View.GONE
            }
        }
        // Listeners are set even on thumbnails made GONE above; GONE views get no taps, so only
        // shown thumbnails can open the viewer.
        imageThumbnail1.setOnClickListener(this)
        imageThumbnail2.setOnClickListener(this)
        imageThumbnail3.setOnClickListener(this)
        styleViews()
    }

    /**
     * Each index matches the attachment that setData loaded into that thumbnail, so the viewer
     * opens on the tapped image; any other id is ignored.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.image_thumbnail_1 -> {
                loadFullScreenImage(attachments,imageThumbnail1,0)
            }
            R.id.image_thumbnail_2 -> {
                loadFullScreenImage(attachments,imageThumbnail2,1)
            }
            R.id.image_thumbnail_3 -> {
                loadFullScreenImage(attachments, imageThumbnail3,2)
            }
        }
    }

    /**
     * Both branches follow the same pattern: a placeholder-free rounded main request with a
     * fitCenter thumbnail request, a listener that clears the ImageView's own drawable on success,
     * and one retry from the local file on failure. Memory cache is skipped in both, so each call
     * decodes again from the disk cache or the source.
     */
    private fun loadImageFromGlide(imageView: ImageView, attachment: Attachment) {
        val url = attachment.imageLoadingUrl
        // GIFs use DiskCacheStrategy.DATA, caching the source bytes, while other images use
        // RESOURCE, caching the decoded result.
        if (FileUtils.instance.isGIFUrl(url)) {
            // The placeholder is set on the ImageView directly, not as a Glide placeholder, so the
            // listener must clear it itself.
            imageView.setImageResource(R.drawable.imageplaceholder)
            // The remote URL's key signs the main request, the thumbnail request and also the
            // local retry, so the local file load shares the remote URL's cache signature.
            val key = ObjectKey(url)
            GlideApp.with(imageView.context)
                    .asGif()
                    .transform(MultiTransformation(CenterCrop(),
                            RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())))
                    .load(url)
                    .signature(key)
                    .thumbnail(GlideApp.with(imageView.context)
                            .asGif()
                            .load(url)
                            .signature(key)
                            .fitCenter())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(object : GlideListener<GifDrawable>() {
                        override fun onResourceReady(
                                resource: GifDrawable?,
                                model: Any?,
                                target: Target<GifDrawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                        ): Boolean {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                            // Clears the directly set placeholder; returning false then lets Glide
                            // put the loaded GIF into imageView.
                            imageView.setImageResource(0)
                            return false
                        }

                        // Remote load failed, so the local copy of the attachment is tried once.
                        // Without a local attachmentUrl there is nothing to retry, so noimage is shown.
                        override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<GifDrawable>?,
                                isFirstResource: Boolean
                        ): Boolean {
                            // Retry with the locally stored attachment file
                            val localPath = attachment.attachmentUrl ?: run {
                                imageView.setImageResource(R.drawable.noimage)
                                return true
                            }
                            // The local path is turned into a Uri by FileUtils together with the
                            // attachment, and that Uri becomes the model of the retry request.
                            val fileUri = FileUtils.instance.getFileUri(
                                    File(localPath),
                                    attachment
                            )
                            // Launching on Dispatchers.Main queues the retry to run after this
                            // failure callback returns, so the new request into imageView is not
                            // started from inside the failing one.
                            CoroutineScope(Dispatchers.Main).launch {
                                GlideApp.with(imageView.context)
                                        .asGif()
                                        .transform(MultiTransformation(CenterCrop(),
                                                RoundedCorners(
                                                        resources.getDimension(R.dimen.dimen_4)
                                                                .toInt()
                                                )))
                                        .load(fileUri)
                                        .signature(key)
                                        .thumbnail(GlideApp.with(imageView.context)
                                                .asGif()
                                                .load(fileUri)
                                                .signature(key)
                                                .fitCenter())
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .listener(object : GlideListener<GifDrawable>() {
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
                                                imageView.setImageResource(0)
                                                return false
                                            }

                                            override fun onLoadFailed(
                                                    e: GlideException?,
                                                    model: Any?,
                                                    target: Target<GifDrawable>?,
                                                    isFirstResource: Boolean
                                            ): Boolean {
                                                // The second failure is final: noimage is shown,
                                                // there is no further retry, and returning true
                                                // tells Glide the failure is handled.
                                                imageView.setImageResource(R.drawable.noimage)
                                                return true
                                            }
                                        })
                                        .into(imageView)
                            }
                            // Returning false lets Glide finish its own failure handling on the
                            // target; the queued retry then starts a new request into the same
                            // imageView.
                            return false
                        }

                    })
                    .into(imageView)
        } else {
            // Bitmap branch, same flow as the GIF branch, but decoded as a Bitmap and disk-cached
            // as a transformed resource.
            val key = ObjectKey(url)
            GlideApp.with(imageView.context)
                    .asBitmap()
                    .centerCrop()
                    .transform(MultiTransformation(CenterCrop(),
                            RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())))
                    .load(url)
                    .signature(key)
                    .thumbnail(GlideApp.with(imageView.context)
                            .asBitmap()
                            .load(url)
                            .signature(key)
                            .fitCenter())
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
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                            // No placeholder was set in this branch, so this clears whatever
                            // drawable the ImageView held before Glide sets the loaded bitmap.
                            imageView.setImageResource(0)
                            return false
                        }

                        override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Bitmap>?,
                                isFirstResource: Boolean
                        ): Boolean {
                            // Retry with the locally stored attachment file
                            val localPath = attachment.attachmentUrl ?: run {
                                // Without a local path there is nothing to retry; returning true
                                // marks the failure as handled.
                                imageView.setImageResource(R.drawable.noimage)
                                return true
                            }
                            // Same local retry as the GIF branch, keeping the remote URL's
                            // signature key for the file Uri request.
                            val fileUri = FileUtils.instance.getFileUri(File(localPath), attachment)
                            CoroutineScope(Dispatchers.Main).launch {
                                GlideApp.with(imageView.context)
                                        .asBitmap()
                                        .centerCrop()
                                        .transform(MultiTransformation(CenterCrop(),
                                                RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())))
                                        .load(fileUri)
                                        .signature(key)
                                        .thumbnail(GlideApp.with(imageView.context)
                                                .asBitmap()
                                                .load(fileUri)
                                                .signature(key)
                                                .fitCenter())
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
                                                imageView.setImageResource(0)
                                                return false
                                            }
                                            override fun onLoadFailed(
                                                    e: GlideException?,
                                                    model: Any?,
                                                    target: Target<Bitmap>?,
                                                    isFirstResource: Boolean
                                            ): Boolean {
                                                // The local copy also failed, so noimage is final
                                                // here as well.
                                                imageView.setImageResource(R.drawable.noimage)
                                                return true
                                            }
                                        })
                                        .into(imageView)
                            }
                            // Returning false leaves the failure to Glide's normal handling while
                            // the queued local retry is pending.
                            return false
                        }
                    })
                    .into(imageView)
        }
    }

    /**
     * Runs on every setData, tinting the "+N" counter with the theme's white text color.
     */
    private fun styleViews() {
        ColoriseUtil.coloriseText(imageCountTV, AppTheme.getInstance(context).whiteTextColor)
    }

    /**
     * Every attachment's imageLoadingUrl is collected in list order, so position indexes the same
     * item the thumbnail showed. The tapped view's screen position and size travel with it: a
     * 120x120 thumbnail at screen (40, 600) gives left 40, top 600, width 120, height 120. A null
     * list opens nothing.
     */
    private fun loadFullScreenImage(attachments : MutableList<Attachment>?, view: View, position : Int) {
        val imageList = ArrayList<String>()
        attachments?.let { urlList ->
            for(attachment in urlList) {
                imageList.add(attachment.imageLoadingUrl)
            }
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val fullScreenImageDetails = FullScreenImageDetails().apply {
                this.imageList = imageList
                this.position = position
                this.left = location[0]
                this.top = location[1]
                this.width = view.width
                this.height = view.height
            }
            loadFullScreenImage(fullScreenImageDetails)
        }
    }

    /**
     * The position is stored both inside the parcelable details and as a separate "position" int
     * under its own key. The context is cast to Activity, so a non-Activity context throws
     * ClassCastException here.
     */
    private fun loadFullScreenImage(fullScreenImageDetails: FullScreenImageDetails) {
        val bundle = Bundle().apply {
            putParcelable("fullScreenImageDetails", fullScreenImageDetails)
            putInt("position", fullScreenImageDetails.position)
        }
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity, FullScreenImageFragment::class.java, bundle, true, true)
    }
}
