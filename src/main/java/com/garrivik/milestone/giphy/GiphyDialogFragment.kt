/*
 * Shows a bottom sheet in which the user browses or searches Giphy content by media type, and
 * reports the chosen item over the event bus. onCreateView inflates and binds the views. onStart
 * sizes the sheet, applies the theme, registers listeners, configures the grid and runs a first
 * search. Text edits and tab changes go through performSearch, which posts a trending or search
 * query to the grid. The shared mediaType field is written by the tab listener and read by
 * searches, the span count and the selection event; picking a cell posts GiphyMediaSelectedEvent
 * and dismisses the sheet.
 */
package com.garrivik.milestone.giphy

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.MediaType
import com.giphy.sdk.ui.GiphyLoadingProvider
import com.giphy.sdk.ui.pagination.GPHContent
import com.giphy.sdk.ui.views.GPHGridCallback
import com.giphy.sdk.ui.views.GiphyGridView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.GiphyMediaSelectedEvent
import com.garrivik.milestone.events.GiphySearchEvent
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.views.custom.SCEditText
import com.belvelor.common.R

class GiphyDialogFragment : BottomSheetDialogFragment(), View.OnClickListener, TextView.OnEditorActionListener,
    TextWatcher, View.OnFocusChangeListener {

    private lateinit var giphyEditText: SCEditText
    private lateinit var giphyCloseImage: ImageView
    private lateinit var giphyGridView: GiphyGridView
    /**
     * Starts as gif, so the first search from onStart asks for GIFs. Only a tab selection changes
     * it.
     */
    private var mediaType: MediaType = MediaType.gif
    private lateinit var giphyTabLayout: TabLayout
    /**
     * Assigned only in onStart, when the dialog is a BottomSheetDialog and its sheet view is
     * found. onFocusChange relies on that assignment having happened.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SCLogsManager.getSCLogger().logInfo("Giphy Dialog Fragment has been created")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating with a null parent means the container passed in is not used for layout
        // parameters here.
        val view = View.inflate(context, R.layout.fragment_giphy_dialog, null)
        initializeViews(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        if (dialog is BottomSheetDialog) {
            val bottomSheet: FrameLayout =
                dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
            if (context == null) {
                return
            }
            // The sheet may grow to the full display height, while only 60% shows at first; for a
            // 2000 px display the peek height is 1200 px.
            bottomSheet.layoutParams?.height = DisplayUtils.getInstance().getDisplayHeight()
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.peekHeight = (DisplayUtils.getInstance().getDisplayHeight() * 0.6).toInt()
        }
        // The theme is applied on each start, after the view exists.
        view?.let { setTheme(it) }
        registerListeners()
        configureGiphy()
        performSearch()
    }


    private fun initializeViews(view: View) {
        giphyEditText = view.findViewById(R.id.giphy_edit_text)
        giphyCloseImage = view.findViewById(R.id.giphy_close_image)
        giphyTabLayout = view.findViewById(R.id.giphy_tab_layout)
        giphyGridView = view.findViewById(R.id.giphy_grid_View)
    }

    private fun setTheme(view: View) {
        GenericNativeSpotTheme.getInstance(context).giphyTheme(view)
    }

    private fun registerListeners() {
        BusProvider.getInstance().register(this)
        giphyEditText.setOnEditorActionListener(this)
        giphyEditText.addTextChangedListener(this)
        giphyEditText.onFocusChangeListener = this
        giphyCloseImage.setOnClickListener(this)
        giphyTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Positions 0 to 3 map to gif, sticker, text and emoji. Any other position keeps
                // the previous type, but the span count is still recomputed and a search still
                // runs.
                when (tab?.position) {
                    0 -> mediaType = MediaType.gif
                    1 -> mediaType = MediaType.sticker
                    2 -> mediaType =MediaType.text
                    3 -> mediaType = MediaType.emoji
                }
                // Emoji are shown five per row and the other types two per row, using the
                // GiphyConfig values read at the moment of selection.
                giphyGridView.spanCount = if (mediaType == MediaType.emoji) {
                    GiphyConfig.EMOJI_SPAN_COUNT
                } else {
                    GiphyConfig.SPAN_COUNT
                }
                performSearch()
            }
        })

    }

    /**
     * Undoes the bus registration and the text, focus and click listeners set in
     * registerListeners.
     */
    private fun unRegisterListeners() {
        BusProvider.getInstance().unregister(this)
        giphyEditText.setOnEditorActionListener(null)
        giphyEditText.removeTextChangedListener(this)
        giphyEditText.onFocusChangeListener = null
        giphyCloseImage.setOnClickListener(null)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.giphy_close_image -> {
                // Clearing the text fires afterTextChanged, which hides this button and reruns the
                // search. With the field empty, that search loads trending content.
                giphyEditText.text?.clear()
                SCLogsManager.getSCLogger().logInfo("Giphy Edit Text Close Button has been clicked")
            }
        }
    }

    override fun onDestroyView() {
        SCLogsManager.getSCLogger().logInfo("Giphy Dialog Fragment has been destroyed")
        unRegisterListeners()
        // The keyboard is hidden before the base class tears the view down.
        DisplayUtils.getInstance().hideKeyboard(giphyEditText)
        super.onDestroyView()
    }


    override fun onEditorAction(textView: TextView?, actionID: Int, keyEvent: KeyEvent?): Boolean {
        // Only the Done action is consumed. Other actions return false so that default handling
        // still applies. The grid has already been updated by afterTextChanged, so this step only
        // closes the keyboard and posts the typed text as a GiphySearchEvent.
        if (actionID == EditorInfo.IME_ACTION_DONE) {
            giphyEditText.clearFocus()
            giphyCloseImage.visibility = View.GONE
            DisplayUtils.getInstance().hideKeyboard(giphyEditText)
            BusProvider.getInstance().post(GiphySearchEvent(giphyEditText.text.toString()))
            SCLogsManager.getSCLogger().logInfo("Giphy User Search Text: ", giphyEditText.text.toString())
            return true
        }
        return false
    }

    override fun afterTextChanged(s: Editable?) {
        // Every edit refreshes the grid, except in emoji mode, where the grid keeps showing emoji
        // content whatever is typed.
        giphyCloseImage.visibility = if(!TextUtils.isEmpty(s)) View.VISIBLE else View.GONE
        if (mediaType == MediaType.emoji)
            return
        performSearch()
    }

    override fun onFocusChange(view: View?, isFocused: Boolean) {
        if (view is EditText) {
            SCLogsManager.getSCLogger().logInfo("Giphy Edit Text Focus : ", isFocused)
            // Focusing the field expands the sheet fully, so the results stay visible above the
            // keyboard.
            if (isFocused)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            // The clear button shows only while the field is focused and not empty.
            giphyCloseImage.visibility = if (!TextUtils.isEmpty(view.text.toString()) && isFocused) View.VISIBLE else View.GONE
        }
    }

    private fun configureGiphy() {
        giphyGridView.direction = GiphyConfig.DIRECTION
        giphyGridView.cellPadding = GiphyConfig.CELL_PADDING
        giphyGridView.fixedSizeCells = GiphyConfig.FIXED_SIZE_CELLS
        giphyGridView.showViewOnGiphy = GiphyConfig.SHOW_VIEW_ON_GIPHY
        giphyGridView.showCheckeredBackground = GiphyConfig.SHOW_CHECKER_BACKGROUND
        // Each loading cell gets its own running spinner tinted with the app's primary colour. The
        // call requires the fragment to be attached, because context is forced non-null.
        giphyGridView.giphyLoadingProvider = object: GiphyLoadingProvider {
            override fun getLoadingDrawable(position: Int): Drawable {
                val csd = CircularProgressDrawable(context!!)
                csd.setStyle(CircularProgressDrawable.DEFAULT)
                csd.setColorSchemeColors(AppTheme.getInstance(context).primaryColor)
                csd.start()
                return csd
            }
        }
        giphyGridView.callback = object : GPHGridCallback {
            override fun contentDidUpdate(resultCount: Int) {
                SCLogsManager.getSCLogger().logInfo("Giphy Content has been Updated Count : ", resultCount)
            }

            override fun didSelectMedia(media: Media) {
                SCLogsManager.getSCLogger().logInfo("Giphy Media has been selected Type: ", mediaType)
                SCLogsManager.getSCLogger().logInfo("Giphy Media has been selected URL: ", media.images.fixedWidth?.gifUrl)
                // The media type is sent as its string form, using the tab choice current at the
                // time of the tap. Dismissing the sheet then leads to onDestroyView.
                BusProvider.getInstance().post(GiphyMediaSelectedEvent(media = media, mediaType = mediaType.toString()))
                dismiss()
            }
        }
    }

    private fun setTrendingQuery() {
        // Set a trending content query
        giphyGridView.post {
            // Any media type outside these four makes the posted block throw.
            val content = when (mediaType) {
                MediaType.gif -> GPHContent.trendingGifs
                MediaType.sticker -> GPHContent.trendingStickers
                MediaType.text -> GPHContent.trendingText
                MediaType.emoji -> GPHContent.emoji
                else -> throw Exception("MediaType $mediaType not supported ")
            }
            giphyGridView.content = content
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    private fun performSearch() {
        val query = giphyEditText.text.toString()
        SCLogsManager.getSCLogger().logInfo("Giphy Search has been called for " + mediaType.name  + " : ", query)
        // Both an empty query and emoji mode fall back to trending content. In emoji mode, any
        // typed text is therefore ignored.
        if (TextUtils.isEmpty(query)) {
            setTrendingQuery()
            return
        }
        if (mediaType == MediaType.emoji) {
            setTrendingQuery()
            return
        }
        // Set a search content query
        val giphyMediaType = mediaType
        giphyGridView.post { giphyGridView.content = GPHContent.searchQuery(query, giphyMediaType) }
    }


    /**
     * These are mutable settings that are read only in configureGiphy (once per start) and in the
     * tab listener (span counts), so a change affects only later reads.
     */
    object GiphyConfig {
        var SPAN_COUNT = 2
        var EMOJI_SPAN_COUNT = 5
        var FIXED_SIZE_CELLS = false
        var SHOW_VIEW_ON_GIPHY = false
        var SHOW_CHECKER_BACKGROUND = false
        var CELL_PADDING = 16
        var DIRECTION = 1
    }

}
