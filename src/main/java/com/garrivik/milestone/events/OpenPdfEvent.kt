package com.garrivik.milestone.events

/**
 * Asks to open the document at the url.
 */
data class OpenPdfEvent(val url: String?)
