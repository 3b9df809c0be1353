/*
 * Runs a live barcode scanner: it inflates the scanning layout, asks for camera and media
 * permissions, and attaches a BarcodeProcessor that reads camera frames and reports to a shared
 * WorkflowModel. One observer on the model's workflow state starts or stops the camera preview and
 * shows prompt messages. A second observer passes each new detected barcode to the subclass
 * through onDetectedQrCode. The model and camera source are created in onViewCreated, and the
 * frame processor and barcode observer are attached again on every resume; pause stops the preview
 * and destroy releases the camera.
 */
package com.garrivik.milestone.scanner

import android.Manifest
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.common.base.Objects
import com.google.mlkit.vision.barcode.Barcode
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.permision.PermissionResult
import com.garrivik.milestone.scanner.barcodedetection.BarcodeProcessor
import com.garrivik.milestone.scanner.camera.CameraSource
import com.garrivik.milestone.scanner.camera.GraphicOverlay
import com.garrivik.milestone.scanner.camera.WorkflowModel
import com.garrivik.milestone.scanner.camera.WorkflowModel.WorkflowState
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.belvelor.common.R
import com.belvelor.common.databinding.ActivityLiveBarcodeKotlinBinding
import java.io.IOException

abstract class BarcodeScanningFragment : BaseFragment(), View.OnClickListener {
    /**
     * Last state handled by the workflow observer, which uses it to skip repeated emissions of the
     * same state. Resume and pause reset it to NOT_STARTED so the next state is handled again.
     */
    private var currentWorkflowState: WorkflowModel.WorkflowState? = null
    private var cameraSource: CameraSource? = null
    private var promptChipAnimator: AnimatorSet? = null
    private var workflowModel: WorkflowModel? = null
    /**
     * Set by the permission check. startCameraPreview does nothing while this is false.
     */
    private var permissionGranted: Boolean = false
    /**
     * The observer compares against this by identity (!==), so a LiveData redelivery of the same
     * Barcode object, for example after re-observing, is not reported twice.
     */
    private var lastDeliveredBarcode: Barcode? = null

    protected lateinit var mBinding: ActivityLiveBarcodeKotlinBinding
    /**
     * When true, the barcode observer stays attached after a detection, and DETECTED/SEARCHED keep
     * the preview running unless isForScanningQrCodes is also true. The flag is also passed to
     * BarcodeProcessor.
     */
    protected var isFromWeb: Boolean = false
    protected var isForScanningQrCodes: Boolean = false
    protected var allowGallery: Boolean = false


    private fun initView() {
        // The preview square is 70% of the display width; a 1080 px wide display gives 756 px
        // sides.
        val displayWidth = DisplayUtils.getInstance().getDisplayWidth() * 0.7f

        // layoutParams can be null, and the safe calls then skip the sizing.
        mBinding.imagePreview.layoutParams?.width = displayWidth.toInt()
        mBinding.imagePreview.layoutParams?.height = displayWidth.toInt()

        val graphicOverlay: GraphicOverlay =
            mBinding.cameraPreviewOverlayKotlin.cameraPreviewGraphicOverlay
        graphicOverlay.setOnClickListener(this)
        // The camera source draws into the overlay and has no frame processor until
        // initializeCameraFrame sets one.
        cameraSource = CameraSource(graphicOverlay)

        // Loads the enter animation for the bottom prompt chip; the state observer starts it when
        // the chip turns visible.
        promptChipAnimator = activity?.let {
            AnimatorInflater.loadAnimator(it, R.animator.bottom_prompt_chip_enter)
        } as AnimatorSet
        promptChipAnimator?.setTarget(mBinding.cameraPreviewOverlayKotlin.bottomPromptChip)

        promptChipAnimator = activity?.let {
            AnimatorInflater.loadAnimator(it, R.animator.bottom_prompt_chip_enter)
        } as AnimatorSet
        promptChipAnimator?.setTarget(mBinding.cameraPreviewOverlayKotlin.bottomPromptChip)


        mBinding.topActionBarInLiveCamera.closeButton.setOnClickListener(this)
        mBinding.topActionBarInLiveCamera.flashButton.setOnClickListener(this)
        mBinding.topActionBarInLiveCamera.galleryButton.setOnClickListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = ActivityLiveBarcodeKotlinBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before initView and setUpWorkflowModel, so on the already-granted path
        // initializeCameraFrame finds no camera source or model yet. onResume repeats the call
        // once both exist.
        checkCameraPermAndStartCamera()
        setupActionBar()
        if (this.view != null) {
            initView()
            setUpWorkflowModel()
        }
    }


    override fun onResume() {
        super.onResume()
        initializeCameraFrame()
    }

    private fun initializeCameraFrame() {
        // Marks the camera frozen so the DETECTING state set below can restart it, because
        // startCameraPreview only starts a preview that is not live.
        workflowModel?.markCameraFrozen()
        mBinding.topActionBarInLiveCamera.galleryButton.isEnabled = true
        // Without this reset, the DETECTING emission below would be dropped as a duplicate
        // whenever the observer last saw DETECTING.
        currentWorkflowState = WorkflowState.NOT_STARTED
        cameraSource?.let {
            // A new processor is bound on each call; the non-null assertion relies on
            // setUpWorkflowModel having run.
            it.setFrameProcessor(
                BarcodeProcessor(
                    mBinding.cameraPreviewOverlayKotlin.cameraPreviewGraphicOverlay,
                    workflowModel!!, isFromWeb
                )
            )
        }
        workflowModel?.setWorkflowState(WorkflowState.DETECTING)

        // Clears earlier observers first so repeated resumes do not stack observers and report one
        // barcode several times.
        workflowModel?.detectedBarcode?.removeObservers(viewLifecycleOwner)
        workflowModel?.detectedBarcode?.observe(viewLifecycleOwner) { barcode ->
            if (barcode != null && barcode !== lastDeliveredBarcode) {
                lastDeliveredBarcode = barcode
                barcode.rawValue?.let { Logger.d(it) }
                onDetectedQrCode(barcode)
                // In single-scan mode, delivery stops after the first barcode until the next
                // resume attaches the observer again.
                if (!isFromWeb) {
                    workflowModel?.detectedBarcode?.removeObservers(viewLifecycleOwner)
                }
            }

        }
    }

    private fun startCameraPreview() {
        // Returns without effect if the model or camera source is missing.
        val workflowModel = this.workflowModel ?: return
        val cameraSource = this.cameraSource ?: return
        if (!workflowModel.isCameraLive && permissionGranted) {
            try {
                workflowModel.markCameraLive()
                mBinding.cameraPreview.start(cameraSource)
            } catch (e: IOException) {
                Logger.e("Failed to start camera preview!")
                cameraSource.release()
                this.cameraSource = null
            }
        }
    }

    private fun stopCameraPreview() {
        val workflowModel = this.workflowModel ?: return
        if (workflowModel.isCameraLive) {
            workflowModel.markCameraFrozen()
            // The torch goes off with the camera, so the flash button is deselected to match.
            mBinding.topActionBarInLiveCamera.flashButton.isSelected = false
            mBinding.cameraPreview.stop()
        }
    }

    override fun onPause() {
        super.onPause()
        // Ensures the first state emitted after the next resume is not skipped as a repeat.
        currentWorkflowState = WorkflowState.NOT_STARTED
        stopCameraPreview()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The camera is released only here; onPause just stops the preview.
        cameraSource?.release()
        cameraSource = null
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.close_button -> doBack(activity)

            R.id.flash_button -> {
                val flashButton = mBinding.topActionBarInLiveCamera.flashButton
                // The button's selected state mirrors the torch: selected means torch on, and a
                // tap flips both.
                if (flashButton.isSelected) {
                    flashButton.isSelected = false
                    cameraSource?.updateFlashMode(Camera.Parameters.FLASH_MODE_OFF)
                } else {
                    flashButton.isSelected = true
                    cameraSource?.updateFlashMode(Camera.Parameters.FLASH_MODE_TORCH)
                }
            }

            R.id.gallery_button -> {
                // Disabled to block repeated taps while the picker is open; initializeCameraFrame
                // enables it again on resume.
                mBinding.topActionBarInLiveCamera.galleryButton.isEnabled = false
                activity?.let { it1 -> ScannerUtils.openImagePicker(it1) }
            }
        }
    }

    private fun setUpWorkflowModel() {
        // The model is scoped to this fragment; this is the same instance the BarcodeProcessor
        // writes to.
        workflowModel = ViewModelProvider(this).get(WorkflowModel::class.java)

        workflowModel!!.workflowState.observe(
            viewLifecycleOwner
        ) {
            // Null values and the state already applied are ignored.
            if (it == null || Objects.equal(currentWorkflowState, it)) {
                return@observe
            }
            currentWorkflowState = it
            Logger.d("Current workflow state: ${currentWorkflowState!!.name}")

            // Read before the branches change visibility, so the code below can detect a change
            // from gone to visible.
            val wasPromptChipGone =
                (mBinding.cameraPreviewOverlayKotlin.bottomPromptChip.visibility == View.GONE)

            when (currentWorkflowState) {
                WorkflowState.DETECTING -> {
                    // While a picked image is shown, the live preview is not restarted.
                    if (mBinding.imagePreview.visibility == View.GONE) {
                        startCameraPreview()
                    }
                }

                WorkflowState.CONFIRMING -> {
                    showMessage(getString(R.string.prompt_move_camera_closer), false)
                    startCameraPreview()
                }

                // Shows the picked image in place of the live preview and stops the camera.
                WorkflowState.STATIC_IMAGE -> {
                    mBinding.imageContainer.visibility = View.VISIBLE
                    mBinding.imagePreview.visibility = View.VISIBLE
                    mBinding.cameraPreview.visibility = View.GONE
                    stopCameraPreview()
                }

                WorkflowState.SEARCHING -> {
                    showMessage(getString(R.string.prompt_searching), false)
                    stopCameraPreview()
                }

                // Continuous web scanning of non-QR codes keeps the preview live; every other case
                // freezes it after a result.
                WorkflowState.DETECTED, WorkflowState.SEARCHED -> {
                    hideMessage()
                    if (isFromWeb && !isForScanningQrCodes) {
                        startCameraPreview()
                    } else {
                        stopCameraPreview()
                    }
                }

                else -> hideMessage()
            }

            // Animate the prompt chip only when it has just become visible
            val promptChipVisible =
                wasPromptChipGone && (mBinding.cameraPreviewOverlayKotlin.bottomPromptChip.visibility == View.VISIBLE)
            if (promptChipAnimator != null
                && promptChipVisible
                && !promptChipAnimator!!.isRunning
            ) {
                promptChipAnimator!!.start()
            }
        }
    }


    fun showMessage(message: String, shouldClose: Boolean) {
        // The update runs through runOnUIThread. It writes to the image chip while a static image
        // is shown, and otherwise to the camera overlay chip.
        runOnUIThread {
            if (mBinding.imagePreview.visibility == View.VISIBLE) {
                mBinding.bottomImagePromptChip.visibility = View.VISIBLE
                mBinding.bottomImagePromptChip.text = message
            } else {
                mBinding.cameraPreviewOverlayKotlin.bottomPromptChip.visibility = View.VISIBLE
                mBinding.cameraPreviewOverlayKotlin.bottomPromptChip.text = message
            }
            // delayedFragmentClose runs after the text is set, so the message is visible before
            // the close.
            if (shouldClose) {
                delayedFragmentClose()
            }
        }
    }

    /**
     * Hides only the camera overlay chip; the static image chip keeps its state.
     */
    private fun hideMessage() {
        mBinding.cameraPreviewOverlayKotlin.bottomPromptChip.visibility = View.GONE
    }

    private fun checkCameraPermAndStartCamera() {
        SCLogsManager.getSCLogger().logInfo("Clicked on camera icon, to get image from camera: ")
        val requiredReadMediaImagePermission =
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        val requiredReadMedia33ImagePermission =
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.CAMERA
            )

        // On API 33 and above, the granular READ_MEDIA_* permissions replace
        // WRITE_EXTERNAL_STORAGE; CAMERA is requested in both cases.
        val permissions =
            if (BuildUtils.getInstance()
                    .is33AndAbove()
            ) requiredReadMedia33ImagePermission else requiredReadMediaImagePermission
        // If the permissions are already granted, the camera frame is set up at once; otherwise
        // the result arrives in the callback below.
        if (!isPermissionsGranted(requireActivity(), permissions)) {
            askCompactPermissions(permissions, object : PermissionResult {
                override fun permissionGranted() {
                    // permission granted
                    permissionGranted = true
                    initializeCameraFrame()
                }

                override fun permissionDenied() {
                    permissionGranted = false
                    // The denial message goes to the overlay chip, and shouldClose is false, so
                    // the fragment stays open.
                    showMessage(getString(R.string.camera_permission_required), false)
                }

                override fun permissionForeverDenied() {
                    // permissionGranted keeps its current value, so the preview stays stopped.
                    showPermissionDeniedForever()
                }
            })
        } else {
            permissionGranted = true
            initializeCameraFrame()
        }
    }

    /**
     * Called on the observer's thread for each newly detected barcode. When isFromWeb is false, it
     * is called at most once per resume.
     */
    abstract fun onDetectedQrCode(barcode: Barcode)
}
