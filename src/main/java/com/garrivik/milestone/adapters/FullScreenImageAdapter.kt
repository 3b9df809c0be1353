/*
 * Feeds a ViewPager with one page per image path. Each page's layout is inflated on demand, and
 * its image is loaded through GlideUtils, with a separate loader for GIF URLs. Pages are their own
 * keys: instantiateItem returns the root view, isViewFromObject compares by identity, and
 * destroyItem removes that same view.
 */
package com.garrivik.milestone.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.GlideUtils
import com.belvelor.common.databinding.ImagePagerViewBinding

/**
 * Pages of the full-screen image viewer, one zoomable image per page. The post or the chats the
 * images come from are kept with them.
 */
class FullScreenImageAdapter(
    private val activity: Activity?,
    val imagePaths: List<String>?,
    private val post: Post?,
    private val chat: List<Chats>?
) : PagerAdapter() {

    /**
     * A null list gives zero pages, so the non-null assertion in instantiateItem is only reached
     * when a list exists.
     */
    override fun getCount() = imagePaths?.size ?: 0

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = ImagePagerViewBinding.inflate(LayoutInflater.from(container.context), container, false)
        val url = imagePaths!![position]
        // GIF URLs use the GIF loader; all other URLs load as still images.
        if (FileUtils.instance.isGIFUrl(url)) {
            GlideUtils.loadGifImage(url, binding.imageView)
        } else {
            GlideUtils.loadImage(url, binding.imageView)
        }
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
