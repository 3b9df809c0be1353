package com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet

/**
 * Told when the bottom sheet is closed, by its close button or by hiding it.
 */
fun interface OnBottomSheetCloseListener {
    fun onClose()
}
