package com.garrivik.milestone.events

/**
 * The editor's answer to ShowUnsavedDataDialog.
 */
data class ShowUnsavedDataDialogResponse(val hasUnsavedData: Boolean)
