// Stand-in for the Giphy SDK's grid: a RecyclerView of the content's items (see GPHContent), each shown as a cell of
// its own colour at its rendition's aspect ratio; a tap hands the item to the callback. The settings for Giphy's own
// attribution ("view on Giphy") have no effect.
package com.giphy.sdk.ui.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.graphics.drawable.ColorDrawable
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.GiphyLoadingProvider
import com.giphy.sdk.ui.pagination.GPHContent

class GiphyGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
    private val adapter = Adapter()
    private var items: List<Media> = emptyList()

    var spanCount: Int = 2
        set(value) {
            field = value
            layoutManager.spanCount = value
        }

    /** RecyclerView's orientation: 1 vertical, 0 horizontal. */
    var direction: Int = RecyclerView.VERTICAL
        set(value) {
            field = value
            layoutManager.orientation = value
        }

    var cellPadding: Int = 0
        set(value) {
            field = value
            adapter.notifyDataSetChanged()
        }

    /** Square cells instead of each rendition's own aspect ratio. */
    var fixedSizeCells: Boolean = false
        set(value) {
            field = value
            adapter.notifyDataSetChanged()
        }

    var showViewOnGiphy: Boolean = false

    var showCheckeredBackground: Boolean = false
        set(value) {
            field = value
            adapter.notifyDataSetChanged()
        }

    var giphyLoadingProvider: GiphyLoadingProvider? = null

    var callback: GPHGridCallback? = null

    var content: GPHContent? = null
        set(value) {
            field = value
            items = value?.results() ?: emptyList()
            adapter.notifyDataSetChanged()
            callback?.contentDidUpdate(items.size)
        }

    init {
        addView(RecyclerView(context).also {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(Cell(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val media = items[position]
            val image = media.images.fixedWidth
            val cell = holder.itemView as Cell
            cell.ratio = if (fixedSizeCells || image == null) 1f else image.height.toFloat() / image.width
            val half = cellPadding / 2
            cell.setPadding(half, half, half, half)
            cell.setBackgroundColor(if (showCheckeredBackground) Color.LTGRAY else Color.TRANSPARENT)
            cell.setImageDrawable(ColorDrawable(GPHContent.colourOf(media.id)))
            cell.contentDescription = media.title
            cell.setOnClickListener { callback?.didSelectMedia(media) }
        }
    }

    /** A cell as wide as its column and as high as its rendition's aspect ratio asks. */
    private class Cell(context: Context) : ImageView(context) {
        var ratio = 1f

        init {
            layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            scaleType = ScaleType.FIT_XY
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            setMeasuredDimension(width, (width * ratio).toInt())
        }
    }
}
