/*
 * Shows a video thumbnail for a comment's attachments and opens a full-screen player when the
 * thumbnail is tapped. `setData` loads the first attachment's `snapshotUrl` into the thumbnail,
 * with a placeholder shown while it loads. It enables the tap only when the list has at least one
 * item. `onClick` then builds an intent for `VideoExoPlayerActivity` from that same first
 * attachment.
 */
package com.garrivik.milestone.views.custom.comments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.utils.GlideUtils
import com.belvelor.common.R

class CommentDetailVideoView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), View.OnClickListener {
    private var videoThumbnailIV: ImageView
    private var attachments: List<Attachment>? = null

    init {
        // With `attachToRoot` true, the layout's views become children of this `ConstraintLayout`,
        // so `findViewById` can be called on `this` directly.
        LayoutInflater.from(context).inflate(R.layout.view_comment_detail_video, this, true)

        videoThumbnailIV = findViewById(R.id.video_thumbnail)
    }

    fun setData(attachments: List<Attachment>) {
        this.attachments = attachments
        // The click listener is set only for a non-empty list, and it is removed otherwise, so
        // `get(0)` in `onClick` always finds an element.
        if (!attachments.isEmpty()) {
            loadImageFromGlide(videoThumbnailIV, attachments[0].snapshotUrl, ImageView.ScaleType.CENTER_CROP)
            videoThumbnailIV.setOnClickListener(this)
        } else {
            videoThumbnailIV.setOnClickListener(null)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.video_thumbnail -> {
                // Assumes the view was inflated with an Activity context; any other context makes
                // this cast throw.
                val activity: Activity = context as Activity
                // Puts a flag on the hosting activity's own intent, not on the player intent,
                // before the player is started.
                activity.intent.putExtra("skipBackgroundCheck", true)
                val videoIntent = Intent(context, VideoExoPlayerActivity::class.java)
                val videoUrl: String? = attachments?.get(0)?.attachmentUrl
                videoIntent.putExtra("video_url", videoUrl)
                // The player receives `snapShotLoadingUrl`, while the thumbnail here is loaded
                // from `snapshotUrl`.
                val videoThumbUrl: String? = attachments?.get(0)?.snapShotLoadingUrl
                videoIntent.putExtra("video_thumb_url", videoThumbUrl)
                context.startActivity(videoIntent)
            }
        }
    }

    /**
     * Only the success callback is overridden: it clears the placeholder and applies the given
     * scale type. Failures fall through to `GlideListener`'s default handling.
     */
    private fun loadImageFromGlide(imageView: ImageView, url: String?, scaleType: ImageView.ScaleType) {
        GlideUtils.loadImage(url, R.drawable.imageplaceholder, object : GlideListener<Bitmap>() {
            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                imageView.setImageResource(0)
                imageView.scaleType = scaleType
                return false
            }
        }, imageView)

    }
}
