/*
 * Displays a bottom sheet that shows either a list of items or the details of a single punch or
 * known place, with views inflated and bound by resource name. Callers pick a mode with
 * initRecycler or initDetails, and both of them register bottomSheetCloseCallback on the sheet's
 * BottomSheetBehavior. From then on, each state change resizes the sheet's layout. Reaching the
 * hidden state also notifies the listener given to setOnCloseListener, so that listener should be
 * set before the sheet can be hidden.
 */
package com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.clustering.ClusterItem
import com.pelviza.dimensions.enterprise.mapping.dto.google.KnownPlaceMarkerItem
import com.pelviza.dimensions.enterprise.mapping.dto.google.PunchMarkerItem
import com.pelviza.dimensions.enterprise.mapping.presentation.views.BaseLayout
import com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet.listitem.BottomSheetListItemView
import com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet.listitem.BottomSheetListKPItemView
import com.pelviza.dimensions.enterprise.mapping.utils.getDimenId

open class BottomSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLayout(context, BOTTOM_SHEET_VIEW_LAYOUT, attrs, defStyleAttr) {

    companion object {
        private const val BOTTOM_SHEET_VIEW_LAYOUT = "punchmap_bottom_sheet_view"
        private const val BOTTOM_SHEET_RECYCLER = "bottom_sheet_recycler"
        private const val BOTTOM_SHEET_RL = "bottom_sheet_rl"
        private const val BOTTOM_SHEET_IV = "bottom_sheet_iv"
        private const val BOTTOM_SHEET_KP_IV = "bottom_sheet_kp_iv"
        private const val BOTTOM_SHEET_CLOSE_IV = "bottom_sheet_close_iv"
        private const val DIMEN_BOTTOM_SHEET_PEEK_HEIGHT = "punchmap_bottom_sheet_peek_height"
    }

    /**
     * Holds the pending focus announcement so that a later focusAccessibility call can cancel it
     * before it runs.
     */
    private var accessibilityRunnable: Runnable? = null
    /**
     * Called both from the close button and when the sheet reaches STATE_HIDDEN; while it is null,
     * hiding only clears focusability.
     */
    private var onCloseListener: OnBottomSheetCloseListener? = null

    open val bottomSheetRecycler: RecyclerView by bindView(BOTTOM_SHEET_RECYCLER)

    /**
     * Lazy, so the behavior is looked up on first use, once the layout is bound;
     * BottomSheetBehavior.from throws if the view's layout params carry no BottomSheetBehavior.
     */
    open val bottomSheetBehavior: BottomSheetBehavior<RelativeLayout> by lazy {
        BottomSheetBehavior.from(bottomSheetRelativeLayout)
    }
    open val bottomSheetRelativeLayout: RelativeLayout by bindView(BOTTOM_SHEET_RL)
    open val bottomSheetDetailsItem: BottomSheetListItemView by bindView(BOTTOM_SHEET_IV)
    open val bottomSheetKPDetailsItem: BottomSheetListKPItemView by bindView(BOTTOM_SHEET_KP_IV)
    open val bottomSheetCloseButton: AppCompatImageView by bindView(BOTTOM_SHEET_CLOSE_IV)

    /**
     * This one instance is the callback that both initRecycler and initDetails add to the
     * behavior.
     */
    val bottomSheetCloseCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                /**
                 * onStateChanged is called when user is interacting with the bottom sheet and this method
                 * will give with the state like STATE_HIDDEN, STATE_EXPANDED, STATE_COLLAPSED or STATE_DRAGGING.
                 *
                 * To customise the peek height in function of your needs, once the bottom sheet goes to STATE_COLLAPSED
                 * we can calculate and set the new layout height
                 */
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    onCloseListener?.onClose()
                    setAutomationFocus(false)
                }
                // The height follows the new state: only STATE_COLLAPSED uses the peek height, and
                // every other state, including dragging and hidden, uses MATCH_PARENT. Assigning
                // layoutParams back is what triggers the new layout.
                val params: ViewGroup.LayoutParams = bottomSheetRelativeLayout.layoutParams
                params.height = if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // The dimension is found by name at runtime; getDimension returns pixels as a
                    // float, and toInt truncates, so 120.6 becomes 120.
                    val dimenId = context.getDimenId(DIMEN_BOTTOM_SHEET_PEEK_HEIGHT)
                    resources.getDimension(dimenId).toInt()
                } else {
                    ViewGroup.LayoutParams.MATCH_PARENT
                }
                bottomSheetRelativeLayout.layoutParams = params
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                /**
                 * onSlide method will be called when user is dragging the bottom sheet and this will give the
                 * value of a slideOffset fetched from the position of the sheet (1f is expanded, 0 collapsed).
                 */
                return
            }
        }
    /**
     * Bound to the main looper so the delayed focus event is sent on the UI thread.
     */
    private val accessibilityHandler = Handler(Looper.getMainLooper())

    fun setAutomationFocus(focusable: Boolean) {
        bottomSheetRelativeLayout.isFocusable = focusable
    }

    /**
     * Passes straight through to the behavior, so setting STATE_HIDDEN here runs the close path in
     * bottomSheetCloseCallback.
     */
    var behaviourState: Int
        get() = bottomSheetBehavior.state
        set(state) {
            bottomSheetBehavior.state = state
        }

    /**
     * showGridLines true gives two columns and false gives one; both detail views are hidden so
     * only the list shows.
     */
    fun initRecycler(adapter: BottomSheetListAdapter, showGridLines: Boolean) {
        bottomSheetRecycler.adapter = adapter
        bottomSheetRecycler.layoutManager = GridLayoutManager(context, if (showGridLines) 2 else 1)
        bottomSheetDetailsItem.visibility = View.GONE
        bottomSheetKPDetailsItem.visibility = View.GONE
        bottomSheetRecycler.visibility = View.VISIBLE
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCloseCallback)
    }

    /**
     * Shows only the punch detail view; the known-place view keeps its current visibility until
     * setDetails sets it.
     */
    fun initDetails() {
        bottomSheetDetailsItem.visibility = VISIBLE
        bottomSheetRecycler.visibility = GONE
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCloseCallback)
    }

    /**
     * The description is set at once, but the focus event waits 250 ms; calls that arrive closer
     * together cancel the earlier runnable, so only the latest one sends an event.
     */
    fun focusAccessibility(titleContentDescription: String) {
        bottomSheetRelativeLayout.contentDescription = titleContentDescription
        accessibilityRunnable?.let { accessibilityHandler.removeCallbacks(it) }
        accessibilityRunnable = Runnable {
            bottomSheetRelativeLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
        accessibilityHandler.postDelayed(accessibilityRunnable!!, 250)
    }

    /**
     * The close button calls the listener directly and leaves the behavior state unchanged.
     */
    fun setOnCloseListener(l: OnBottomSheetCloseListener) {
        onCloseListener = l
        bottomSheetCloseButton.setOnClickListener { l.onClose() }
    }

    /**
     * Each call sets both detail views, so an item that is neither type hides both and binds no
     * data. A null click listener is passed, so tapping the detail does nothing.
     */
    fun setDetails(clusterItem: ClusterItem) {
        val isPunch = clusterItem is PunchMarkerItem

        bottomSheetDetailsItem.visibility = if (isPunch) View.VISIBLE else View.GONE

        val isKnownPlace = clusterItem is KnownPlaceMarkerItem
        bottomSheetKPDetailsItem.visibility =
            if (isKnownPlace) View.VISIBLE else View.GONE

        if (isPunch)
            bottomSheetDetailsItem.setData(clusterItem as PunchMarkerItem, null)
        else if (isKnownPlace)
            bottomSheetKPDetailsItem.setData(clusterItem as KnownPlaceMarkerItem, null)
    }

    /**
     * Adds further callbacks beside bottomSheetCloseCallback; all registered callbacks receive the
     * same state changes.
     */
    fun addBottomSheetCallback(callback: BottomSheetBehavior.BottomSheetCallback) =
        bottomSheetBehavior.addBottomSheetCallback(callback)
}
