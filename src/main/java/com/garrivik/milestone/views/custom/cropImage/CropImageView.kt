package com.garrivik.milestone.views.custom.cropImage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Pair
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import kotlinx.parcelize.Parcelize
import kotlin.math.min

/**
 * Shows an image with a square crop window over it. The user drags the window; the part of the
 * image inside it is the crop. Loading and cropping run off the main thread and report back
 * through the listeners on the main thread.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class ScaleType { FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE }

    enum class CropShape { RECTANGLE, OVAL }

    enum class Guidelines { OFF, ON_TOUCH, ON }

    interface OnSetImageUriCompleteListener {
        fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?)
    }

    interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    /**
     * The crop: a bitmap, or the error that stopped it.
     */
    @Parcelize
    class CropResult(val bitmap: Bitmap?, val uri: Uri?, val error: Exception?) : Parcelable {
        override fun toString() = "CropResult(uri=$uri, bitmap=${bitmap != null}, error=$error)"
    }

    val scaleType = ScaleType.FIT_CENTER
    val cropShape = CropShape.RECTANGLE
    val guidelines = Guidelines.ON_TOUCH
    val aspectRatio: Pair<Int, Int> = Pair(1, 1)
    val isFixAspectRatio = true
    val isShowCropOverlay = true
    val isShowProgressBar = false
    val isAutoZoomEnabled = false
    val maxZoom = 1

    private val imageView = ImageView(context)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var bitmap: Bitmap? = null
    private var setImageUriListener: OnSetImageUriCompleteListener? = null
    private var cropImageListener: OnCropImageCompleteListener? = null

    // The window in view coordinates, and the displayed image's bounds it must stay inside.
    private val window = RectF()
    private val imageBounds = RectF()
    private var lastX = 0f
    private var lastY = 0f
    private val shade = Paint().apply { color = Color.argb(0x88, 0, 0, 0) }
    private val border = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    init {
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setWillNotDraw(false)
    }

    fun setOnSetImageUriCompleteListener(listener: OnSetImageUriCompleteListener?) {
        setImageUriListener = listener
    }

    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {
        cropImageListener = listener
    }

    fun setImageUriAsync(uri: Uri) {
        Thread {
            var error: Exception? = null
            val loaded = try {
                context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
                    ?: throw IllegalArgumentException("Not an image: $uri")
            } catch (e: Exception) {
                error = e
                null
            }
            mainHandler.post {
                if (loaded != null) {
                    bitmap = loaded
                    imageView.setImageBitmap(loaded)
                    resetWindow()
                }
                setImageUriListener?.onSetImageUriComplete(this, uri, error)
            }
        }.start()
    }

    fun getCroppedImageAsync() {
        val source = bitmap
        val crop = RectF(window)
        val bounds = RectF(imageBounds)
        Thread {
            val result = try {
                if (source == null || bounds.isEmpty) throw IllegalStateException("No image to crop")
                // From view coordinates to bitmap pixels.
                val scale = source.width / bounds.width()
                val x = ((crop.left - bounds.left) * scale).toInt().coerceIn(0, source.width - 1)
                val y = ((crop.top - bounds.top) * scale).toInt().coerceIn(0, source.height - 1)
                val w = (crop.width() * scale).toInt().coerceIn(1, source.width - x)
                val h = (crop.height() * scale).toInt().coerceIn(1, source.height - y)
                CropResult(Bitmap.createBitmap(source, x, y, w, h), null, null)
            } catch (e: Exception) {
                CropResult(null, null, e)
            }
            mainHandler.post { cropImageListener?.onCropImageComplete(this, result) }
        }.start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetWindow()
    }

    // Puts the largest centred square inside the image as it is shown (fit centre).
    private fun resetWindow() {
        val image = bitmap ?: return
        if (width == 0 || height == 0) return
        val scale = min(width.toFloat() / image.width, height.toFloat() / image.height)
        val shownWidth = image.width * scale
        val shownHeight = image.height * scale
        imageBounds.set((width - shownWidth) / 2, (height - shownHeight) / 2,
            (width + shownWidth) / 2, (height + shownHeight) / 2)
        val side = min(shownWidth, shownHeight)
        window.set(imageBounds.centerX() - side / 2, imageBounds.centerY() - side / 2,
            imageBounds.centerX() + side / 2, imageBounds.centerY() + side / 2)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = (event.x - lastX).coerceIn(imageBounds.left - window.left, imageBounds.right - window.right)
                val dy = (event.y - lastY).coerceIn(imageBounds.top - window.top, imageBounds.bottom - window.bottom)
                window.offset(dx, dy)
                lastX = event.x
                lastY = event.y
                invalidate()
            }
        }
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (window.isEmpty) return
        // Everything outside the window is shaded.
        val outside = Path().apply {
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            addRect(window, Path.Direction.CCW)
        }
        canvas.drawPath(outside, shade)
        canvas.drawRect(window, border)
    }
}
