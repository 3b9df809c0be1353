/*
 * Runs the barcode and QR scanner for a web caller. In QR mode, a detected code is sent as a JSON
 * string to SCHelperDelegate.qrCodeScanningListener and the screen closes. Otherwise, detected or
 * typed barcodes collect into a newest-first list shown as removable chips. Launch arguments set
 * the mode, the gallery option and a comma-separated list of barcodes to preload. Done joins the
 * list into a JSON result for SCHelperDelegate.webScanningListener, and back press reports
 * "cancelled" to whichever listener matches the mode.
 */
package com.garrivik.milestone.scanner

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.mlkit.vision.barcode.Barcode
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCChipGroup
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.plugins.SCHelperDelegate
import com.belvelor.common.R
import org.json.JSONObject

class WebScanningFragment : BarcodeScanningFragment() {

    private lateinit var enterBarcodeInputLayout: SCTextInputLayout
    private lateinit var enterBarcodeEditText: SCTextInputEditText
    private lateinit var scannedBarcodeText: SCTextView
    private lateinit var scannedBarcodeCountText: SCTextView
    private lateinit var addButton: LoadingButton
    private lateinit var barcodeChipGroup: SCChipGroup
    private lateinit var doneButton: LoadingButton

    /**
     * Set when the fragment is constructed and reset to the elapsed-realtime milliseconds each
     * time addBarcode accepts a new value.
     */
    private var startMs = SystemClock.elapsedRealtime()

    /**
     * Newest-first and free of exact duplicates; the chip group shows the same values in the same
     * order because both insert at index 0.
     */
    private val selectedBarcodes = ArrayList<String>()
    /**
     * Raw pieces of the comma-separated launch argument, not trimmed here; setData trims each one
     * as it adds it.
     */
    private val scannedBarcodes = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the arguments are read so any base-class logic that checks isFromWeb sees the
        // web mode from creation on.
        isFromWeb = true
        arguments?.let { bundle ->
            val scannedBarcodeString =
                bundle.getString(BUNDLE_KEY_SCANNED_BARCODES) ?: ""
            isForScanningQrCodes = bundle.getBoolean(BUNDLE_KEY_SCAN_QRCODES)
            allowGallery = bundle.getBoolean(BUNDLE_KEY_ALLOW_GALLERY)
            if (ObjectHelper.isNotEmpty(scannedBarcodeString)) {
                // Splitting "A, B" gives "A" and " B"; the leading space is stripped later in
                // setData.
                scannedBarcodes.addAll(scannedBarcodeString.split(","))
            }
        }
    }

    override fun onDestroyView() {
        // Listeners are detached before super.onDestroyView so the view lookups in
        // unregisterListeners still reach the close button.
        unregisterListeners()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enterBarcodeInputLayout =
            view.findViewById(R.id.enter_barcode_input_layout)
        enterBarcodeEditText =
            view.findViewById(R.id.enter_barcode_edit_text)
        scannedBarcodeText = view.findViewById(R.id.scanned_barcodes_text)
        scannedBarcodeCountText = view.findViewById(R.id.scanned_barcode_count_text)
        enterBarcodeEditText =
            view.findViewById(R.id.enter_barcode_edit_text)
        addButton = view.findViewById(R.id.add_button)
        barcodeChipGroup =
            view.findViewById(R.id.barcode_chip_group)
        doneButton = view.findViewById(R.id.done_button)
        // Clears any chips in the group, restores chips for barcodes already selected, then setData
        // adds chips for the barcodes passed in the arguments.
        barcodeChipGroup.removeAllViews()
        // A copy is needed because addBarcode skips values already in selectedBarcodes, so the
        // list must be emptied before the chips are rebuilt from it.
        val previouslySelected = ArrayList(selectedBarcodes)
        selectedBarcodes.clear()
        // addBarcode inserts at the front, so replaying oldest-first restores the order; for
        // example [C, B, A] replays as A, B, C and ends as [C, B, A] again.
        for (barcode in previouslySelected.asReversed()) {
            addBarcode(barcode)
        }
        setData()
        setTheme()
        registerListeners()
    }

    private fun setData() {
        view?.let { fragmentView ->
            mBinding.topActionBarInLiveCamera.topActionBar.visibility = View.GONE
            // The code-entry panel is shown only when both QR scanning and gallery upload are
            // enabled, and even then only its upload link stays visible.
            mBinding.spotDiscoveryCodeLayout.root.visibility =
                if (isForScanningQrCodes && allowGallery) View.VISIBLE else View.GONE
            mBinding.spotDiscoveryCodeLayout.tvUploadQrCode.visibility =
                if (isForScanningQrCodes && allowGallery) View.VISIBLE else View.GONE
            mBinding.spotDiscoveryCodeLayout.tvOr.visibility =
                View.GONE
            mBinding.spotDiscoveryCodeLayout.tvInvitationCodeHint.visibility =
                View.GONE
            mBinding.spotDiscoveryCodeLayout.tilDiscoveryCode.visibility = View.GONE
            mBinding.spotDiscoveryCodeLayout.btnSubmit.visibility = View.GONE
            val barcodeReaderLayout =
                fragmentView.findViewById<ConstraintLayout>(R.id.layout_barcode_reader)
            // The manual barcode entry area is hidden in QR mode, where a detected code closes the
            // screen at once.
            barcodeReaderLayout?.visibility =
                if (isForScanningQrCodes) View.GONE else View.VISIBLE
            val flJoinASpot = fragmentView.findViewById<FrameLayout>(R.id.fl_join_a_spot)
            flJoinASpot?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.web_scanner_background)
            fragmentView.findViewById<SCTextView>(R.id.integrated_tv_join_subtitle).visibility = View.GONE
            fragmentView.findViewById<ConstraintLayout>(R.id.integrated_scanner_toolbar).visibility =
                View.VISIBLE
            // Pins the title's top and bottom to the close button's top and bottom, which centres
            // it vertically against the button inside the toolbar.
            val constraintSet = ConstraintSet()
            constraintSet.clone(fragmentView.findViewById<ConstraintLayout>(R.id.integrated_scanner_toolbar))
            constraintSet.connect(
                R.id.integrated_tv_join,
                ConstraintSet.TOP,
                R.id.integrated_close_button,
                ConstraintSet.TOP
            )
            constraintSet.connect(
                R.id.integrated_tv_join,
                ConstraintSet.BOTTOM,
                R.id.integrated_close_button,
                ConstraintSet.BOTTOM
            )
            constraintSet.applyTo(fragmentView.findViewById<ConstraintLayout>(R.id.integrated_scanner_toolbar))
        }

        // Preloaded values run through addBarcode, so blank entries and values already restored
        // from selectedBarcodes are skipped rather than duplicated.
        if (scannedBarcodes.isNotEmpty()) {
            for (barcode in scannedBarcodes) {
                addBarcode(barcode.trim())
            }
        }
    }

    private fun setTheme() {
        // All colouring is skipped when the fragment has no context; every colour comes from the
        // shared AppTheme instance.
        context?.let {
            ColoriseUtil.setTextInputLayoutColor(
                enterBarcodeInputLayout,
                AppTheme.getInstance(it).primaryColor
            )
            ColoriseUtil.coloriseEditText(
                enterBarcodeEditText,
                AppTheme.getInstance(it).primaryColor
            )
            addButton.setButtonColor(AppTheme.getInstance(it).tertiaryLightColor)
            addButton.setTextColor(AppTheme.getInstance(it).primaryColor)
            ColoriseUtil.coloriseText(
                scannedBarcodeText,
                AppTheme.getInstance(it).greyTextColor
            )
            ColoriseUtil.coloriseText(
                scannedBarcodeCountText,
                AppTheme.getInstance(it).greyTextColor
            )
            doneButton.setButtonColor(AppTheme.getInstance(it).primaryColor)
            doneButton.setTextColor(AppTheme.getInstance(it).lightColor)

            ColoriseUtil.coloriseImageView(
                view?.findViewById(R.id.integrated_close_button),
                AppTheme.getInstance(it).whiteTextColor
            )
            ColoriseUtil.coloriseText(
                view?.findViewById(R.id.integrated_tv_join),
                AppTheme.getInstance(it).whiteTextColor
            )
            ColoriseUtil.coloriseText(
                view?.findViewById(R.id.integrated_tv_join_subtitle),
                AppTheme.getInstance(it).whiteTextColor
            )
        }
    }

    private fun registerListeners() {
        view?.let {
            it.findViewById<View>(R.id.integrated_close_button)?.setOnClickListener {
                doBack(activity)
            }
        }
        barcodeChipGroup.setListener()
        addButton.setOnClickListener {
            // The typed text is added as entered; trimming is only used to reject blank input, so
            // " 12" and "12" are kept as separate values.
            addBarcode(enterBarcodeEditText.text.toString())
            enterBarcodeEditText.text?.clear()
        }
        doneButton.setOnClickListener {
            DisplayUtils.getInstance().hideKeyboard(enterBarcodeEditText)
            doneButton.onStartLoading()
            // An empty selection shows a toast and leaves the screen open; a non-empty one always
            // closes it, even when no web listener is set.
            val hasText = selectedBarcodes.isNotEmpty()
            if (hasText) {
                if (SCHelperDelegate.webScanningListener != null) {
                    val jsonObject = JSONObject()
                    val joinedBarcodes = StringBuilder()
                    // Joins newest-first with commas and no trailing separator; [C, B, A] becomes
                    // "C,B,A", sent as {"result":"success","message":"C,B,A"}.
                    for (i in selectedBarcodes.indices) {
                        joinedBarcodes.append(selectedBarcodes[i])
                        if (i < selectedBarcodes.size - 1) {
                            joinedBarcodes.append(",")
                        }
                    }
                    if (!TextUtils.isEmpty(joinedBarcodes.toString())) {
                        jsonObject.put("result", "success")
                        jsonObject.put("message", joinedBarcodes.toString())
                        SCHelperDelegate.webScanningListener?.onSuccess(jsonObject.toString())
                    } else {
                        jsonObject.put("result", "failed")
                        jsonObject.put("message", "No barcode found")
                        SCHelperDelegate.webScanningListener?.onFailure(jsonObject.toString())
                    }
                }
                // Loading is stopped before navigating back so the button is not left in its
                // loading state.
                doneButton.onStopLoading()
                doBack(activity)
            } else {
                doneButton.onStopLoading()
                Toast.makeText(
                    context,
                    "Please scan or add a barcode",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun unregisterListeners() {
        barcodeChipGroup.removeListener()
        view?.let {
            it.findViewById<View>(R.id.integrated_close_button)?.setOnClickListener(null)
        }
        addButton.setOnClickListener(null)
        doneButton.setOnClickListener(null)
    }

    private fun addBarcode(displayValue: String?) {
        // Rejects null, empty and whitespace-only input; a rejected or duplicate value changes
        // neither the list nor the chips.
        if (!TextUtils.isEmpty(displayValue?.trim()) && displayValue != null) {
            if (!selectedBarcodes.contains(displayValue)) {
                startMs = SystemClock.elapsedRealtime()
                // The value enters the list before its chip is built, so if no chip can be made
                // because the context is missing, it is still counted and sent on Done.
                selectedBarcodes.add(0, displayValue)
                val chip = createBarcodeChip(displayValue)
                chip?.let {
                    // The count line uses the barcode_selected format string filled with the list
                    // size, for example 3 after three accepted barcodes.
                    scannedBarcodeCountText.visibility =
                        if (selectedBarcodes.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                    val barcodeCountString = getString(R.string.barcode_selected)
                    scannedBarcodeCountText.text =
                        String.format(barcodeCountString, selectedBarcodes.size)
                    // Index 0 keeps the newest chip first, matching its position in
                    // selectedBarcodes.
                    barcodeChipGroup.addView(chip, 0)
                }
            }
        }
    }

    override fun onDetectedQrCode(barcode: Barcode) {
        barcode?.let {
            SCLogsManager.getSCLogger()
                .logDebug("Web Scanning Display Value:  " + it.displayValue)
            SCLogsManager.getSCLogger().logDebug("Web Scanning Raw Value:  " + it.rawValue)
            val displayValue = it.displayValue
            // QR mode reports the detected display value as JSON and closes. A blank value reports
            // {"result":"failed","message":"No barcode found"}. Without a listener, the screen
            // just closes.
            if (isForScanningQrCodes) {
                if (SCHelperDelegate.qrCodeScanningListener != null) {
                    val jsonObject = JSONObject()
                    if (!TextUtils.isEmpty(displayValue)) {
                            jsonObject.put("result", "success")
                            jsonObject.put("message", displayValue)
                            SCHelperDelegate.qrCodeScanningListener?.onSuccess(jsonObject.toString())
                    }
                    else {
                        jsonObject.put("result", "failed")
                        jsonObject.put("message", "No barcode found")
                        SCHelperDelegate.qrCodeScanningListener?.onFailure(jsonObject.toString())
                    }
                }
                doBack(activity)
            } else {
                // In barcode mode, each detection goes through the same duplicate and blank checks
                // as typed input.
                addBarcode(displayValue)
            }
        }
    }

    private fun createBarcodeChip(displayValue: String): Chip? {
        val chip = getChip(context, displayValue)
        chip?.let {
            it.ellipsize = TextUtils.TruncateAt.END
            it.maxLines = 1
            // Removing the chip from its parent group and the value from selectedBarcodes together
            // keeps the chips and the list in step. INVISIBLE rather than GONE keeps the count
            // line's space when the list becomes empty.
            it.setOnCloseIconClickListener { view ->
                (view.parent as ChipGroup).removeView(view)
                selectedBarcodes.remove(displayValue)
                scannedBarcodeCountText.visibility =
                    if (selectedBarcodes.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                val barcodeCountString = getString(R.string.barcode_selected)
                scannedBarcodeCountText.text =
                    String.format(barcodeCountString, selectedBarcodes.size)
            }
        }
        return chip
    }

    private fun getChip(context: Context?, name: String): Chip? {
        return context?.let {
            // Both the unchecked and checked states get the same colours, so a chip looks the same
            // whether or not it is checked.
            val states = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
            val iconColors = intArrayOf(AppTheme.getInstance(it).primaryColor, AppTheme.getInstance(it).primaryColor)
            // The background is the theme primary colour at 0.2 alpha, while the close icon uses
            // the full primary colour.
            val chipColors = intArrayOf(
                ColoriseUtil.getColorWithAlpha(
                    AppTheme.getInstance(it).primaryColor,
                    0.2f
                ), ColoriseUtil.getColorWithAlpha(
                    AppTheme.getInstance(it).primaryColor,
                    0.2f
                )
            )
            val myList = ColorStateList(states, iconColors)
            val cs = ColorStateList(states, chipColors)
            val chip = Chip(it)
            // The same tag is given to every barcode chip created here.
            chip.tag = "CHIP_BARCODE"
            chip.setTextColor(AppTheme.getInstance(it).darkTextColor)
            chip.setChipBackgroundColor(cs)
            chip.setCloseIconTint(myList)
            chip.text = name
            chip.isCloseIconVisible = true
            chip
        }
    }

    override fun onFragmentBackPressed(): Boolean {
        val jsonObject = JSONObject()
        // The payload carries only "result": "cancelled" with no message, sent to the QR listener
        // or the web listener depending on the mode.
        jsonObject.put("result", "cancelled")
        if (isForScanningQrCodes) {
            SCHelperDelegate.qrCodeScanningListener?.onFailure(jsonObject.toString())
        } else {
            SCHelperDelegate.webScanningListener?.onFailure(jsonObject.toString())
        }
        // Returns false after reporting; this method does not close the screen itself.
        return false
    }

    companion object {
        /**
         * Argument key for the comma-separated barcodes preloaded into the selection.
         */
        const val BUNDLE_KEY_SCANNED_BARCODES = "BUNDLE_KEY_SCANNED_BARCODES"
        /**
         * Argument key for the QR-mode flag; when absent, getBoolean yields false and barcode mode
         * is used.
         */
        const val BUNDLE_KEY_SCAN_QRCODES = "BUNDLE_KEY_SCAN_QRCODES"
        /**
         * Argument key for the gallery option, which has an effect only together with QR mode.
         */
        const val BUNDLE_KEY_ALLOW_GALLERY = "BUNDLE_KEY_ALLOW_GALLERY"
    }
}
