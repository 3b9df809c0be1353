package com.garrivik.milestone.scanner.barcodedetection

import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.scanner.camera.CameraSource
import com.garrivik.milestone.scanner.camera.GraphicOverlay
import com.garrivik.milestone.scanner.camera.WorkflowModel
import com.garrivik.milestone.scanner.camera.WorkflowModel.WorkflowState

/**
 * Looks for barcodes in the camera frames with ML Kit and reports the first one of a frame to the
 * workflow. Scans from web keep looking after a find; other scans stop at the first barcode.
 */
class BarcodeProcessor(
    private val graphicOverlay: GraphicOverlay,
    private val workflowModel: WorkflowModel,
    private val isFromWeb: Boolean
) : CameraSource.FrameProcessor {

    // Made on the first frame, so a screen that gets no frames never loads the detector.
    private var scanner: BarcodeScanner? = null
    private var stopped = false

    override fun process(image: InputImage) {
        if (stopped) return
        val detector = scanner ?: BarcodeScanning.getClient().also { scanner = it }
        detector.process(image)
            .addOnSuccessListener { barcodes ->
                val barcode = barcodes.firstOrNull() ?: return@addOnSuccessListener
                if (stopped) return@addOnSuccessListener
                if (!isFromWeb) {
                    stopped = true
                }
                workflowModel.setWorkflowState(WorkflowState.DETECTED)
                workflowModel.detectedBarcode.value = barcode
                graphicOverlay.invalidate()
            }
            .addOnFailureListener { e -> SCLogsManager.getSCLogger().logWarn(e) }
    }

    override fun stop() {
        stopped = true
        scanner?.close()
        scanner = null
    }
}
