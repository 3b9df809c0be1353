package com.garrivik.milestone.scanner.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The view laid over the camera preview, on which the scanner screen takes its clicks.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs)
