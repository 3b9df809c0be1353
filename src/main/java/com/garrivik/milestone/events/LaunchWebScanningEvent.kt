/*
 * Data class holding the scanned barcodes as a single string.
 */
package com.garrivik.milestone.events

data class LaunchWebScanningEvent(val scannedBarcodes: String)
