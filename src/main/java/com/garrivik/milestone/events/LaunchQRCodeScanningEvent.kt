/*
 * Data class holding one flag, allowGallery, with value-based equality and copy.
 */
package com.garrivik.milestone.events

data class LaunchQRCodeScanningEvent(val allowGallery: Boolean)
