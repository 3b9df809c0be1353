package com.garrivik.milestone.scanner.camera

import com.google.mlkit.vision.common.InputImage

/**
 * Stand-in for the device camera (a camera is hardware this build does not drive): it keeps the
 * frame processor, the running state and the flash mode the screen asks for, and delivers no
 * frames of its own.
 */
class CameraSource(private val graphicOverlay: GraphicOverlay) {

    private var frameProcessor: FrameProcessor? = null

    private var isRunning = false
    private var flashMode: String? = null

    /**
     * Analyses the camera frames, e.g. for barcodes.
     */
    interface FrameProcessor {
        fun process(image: InputImage)

        fun stop()
    }

    fun setFrameProcessor(processor: FrameProcessor) {
        frameProcessor?.stop()
        frameProcessor = processor
    }

    fun start() {
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }

    fun updateFlashMode(flashMode: String) {
        this.flashMode = flashMode
    }

    fun release() {
        stop()
        frameProcessor?.stop()
        frameProcessor = null
        graphicOverlay.invalidate()
    }
}
