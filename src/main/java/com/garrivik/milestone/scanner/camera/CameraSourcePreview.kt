package com.garrivik.milestone.scanner.camera

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import java.io.IOException

/**
 * The surface the camera preview shows on. Like [CameraSource] it is a stand-in for the device:
 * a plain black surface that starts and stops the source.
 */
class CameraSourcePreview(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var cameraSource: CameraSource? = null

    init {
        setBackgroundColor(Color.BLACK)
    }

    @Throws(IOException::class)
    fun start(cameraSource: CameraSource) {
        this.cameraSource = cameraSource
        cameraSource.start()
    }

    fun stop() {
        cameraSource?.stop()
    }
}
