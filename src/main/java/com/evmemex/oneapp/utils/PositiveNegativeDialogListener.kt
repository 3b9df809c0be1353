/*
 * Callbacks for the two buttons of PositiveNegativeDialog; cancelling the dialog also fires the
 * negative one.
 */
package com.evmemex.oneapp.utils

interface PositiveNegativeDialogListener {
    fun onPositiveButtonClicked()
    fun onNegativeButtonClicked()
}
