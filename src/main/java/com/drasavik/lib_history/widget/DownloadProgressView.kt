/*
 * Draws a pill-shaped progress bar: a grey track with the filled part on top. While running, the
 * fill shows a lighter gradient band that moves left to right, and while paused it is drawn in
 * flat grey. Each onDraw invalidates the filled area again, so the band moves one step per frame
 * until the bar is paused or empty. setProgress, pause and resume only change state and request a
 * redraw, and the gradient is rebuilt only when the measured size changes.
 */
package com.drasavik.lib_history.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class DownloadProgressView : View {

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    /**
     * Half the height, so the rounded rect ends form semicircles.
     */
    private var radius: Float = 0.toFloat()
    private var progress = 0f
    /**
     * Horizontal position of the band inside its repeating cycle.
     */
    private var offset = 0f
    /**
     * Pixels the band moves per frame, one hundredth of the width.
     */
    private var step: Int = 0
    private var gradientWidth = 0f

    private var stopped = false

    private lateinit var bufferCanvas: Canvas
    private lateinit var bufferBitmap: Bitmap
    private lateinit var bitmapShader: BitmapShader

    private val gradientPaint = Paint()
    private val fillPaint = Paint()

    /**
     * -1 forces the gradient to be built on the first progress draw.
     */
    private var cachedWidth = -1
    private var cachedHeight = -1

    //region initialization

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }
    //endregion

    //region measuring and drawing
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        radius = viewHeight.toFloat() / 2
    }

    override fun onDraw(canvas: Canvas) {
        // Progress is a fraction, e.g. 0.5 on a 400 px view fills 200 px.
        val fillWidth = (viewWidth * progress).toInt()
        drawTrack(canvas, fillWidth)
        drawProgress(canvas, fillWidth)
        if (!stopped && fillWidth != 0) {
            // Only the filled area is redrawn, which keeps the animation going each frame.
            invalidate(0, 0, fillWidth, viewHeight)
        }
    }

    private fun drawTrack(canvas: Canvas, fillWidth: Int) {
        fillPaint.color = Color.parseColor(colorTrack)
        canvas.drawRoundRect(RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat()), radius, radius, fillPaint)
    }

    private fun drawProgress(canvas: Canvas, fillWidth: Int) {
        // With no progress nothing is drawn over the track.
        if (progress == 0f) return

        if (cachedWidth != viewWidth || cachedHeight != viewHeight) {
            cachedWidth = viewWidth
            cachedHeight = viewHeight
            // Integer division, so views narrower than 100 px get step 0 and the band stays still.
            step = viewWidth / 100
            gradientWidth = viewWidth * shaderRatio
            val gradient = LinearGradient(0f, 0f, gradientWidth, 0f,
                    intArrayOf(Color.parseColor(colorPrimary),
                            Color.parseColor(colorHighlight),
                            Color.parseColor(colorPrimary)),
                    floatArrayOf(0f, 0.5f, 1.0f), Shader.TileMode.CLAMP)
            gradientPaint.shader = gradient
        }

        // Restricts the full-width rounded rect drawn below to the filled part.
        canvas.clipRect(0, 0, fillWidth, viewHeight)

        if (!stopped) {
            bufferBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
            bufferCanvas = Canvas(bufferBitmap)

            bufferCanvas.save()
            bufferCanvas.clipRect(0, 0, fillWidth, viewHeight)
            // The cycle length is fill plus band width, e.g. fill 250 and band 240 give 490 px, or
            // 98 frames at step 5.
            offset = (offset + step) % (fillWidth + gradientWidth)
            // At offset 0 the band ends just left of the fill, and as offset grows it sweeps
            // across to past the fill's right edge.
            bufferCanvas.translate(offset - gradientWidth - fillWidth, 0f)

            fillPaint.color = Color.parseColor(colorPrimary)
            bufferCanvas.drawRect(0f, 0f, fillWidth.toFloat(), viewHeight.toFloat(), fillPaint)

            bufferCanvas.translate(fillWidth.toFloat(), 0f)
            bufferCanvas.drawRect(0f, 0f, gradientWidth, viewHeight.toFloat(), gradientPaint)

            // Primary colour after the band covers the fill to its right.
            bufferCanvas.drawRect(gradientWidth, 0f, fillWidth + gradientWidth, viewHeight.toFloat(), fillPaint)

            bitmapShader = BitmapShader(bufferBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            fillPaint.shader = bitmapShader
            canvas.drawRoundRect(RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat()), radius, radius, fillPaint)

            // fillPaint is shared with drawTrack, whose plain colour would otherwise be replaced
            // by this bitmap shader.
            fillPaint.xfermode = null
            fillPaint.shader = null
            gradientPaint.xfermode = null
        } else {
            fillPaint.color = Color.parseColor(colorDisabled)
            canvas.drawRoundRect(RectF(0f, 0f, fillWidth.toFloat(), viewHeight.toFloat()), radius, radius, fillPaint)
        }

    }

    //endregion

    //region public properties

    fun setProgress(progress: Float) {
        this.progress = progress
        // postInvalidate lets progress and state be updated from a non-UI thread.
        postInvalidate()
    }

    //endregion

    //region public methods

    fun pause() {
        stopped = true
        postInvalidate()
    }

    fun resume() {
        stopped = false
        postInvalidate()
    }
    //endregion

    companion object {
        private val TAG = "ProgressView"

        /**
         * Width of the highlight band as a fraction of the view width.
         */
        private var shaderRatio = 0.48f
        private var hashPrefix = "#"
        private var colorHighlight = hashPrefix + "66E5FF"
        private val colorBlueTransparent = hashPrefix + "0066e5ff"
        private var colorPrimary = hashPrefix + "4285F4"
        private var colorTrack = hashPrefix + "f0f0f0"
        private var colorDisabled = hashPrefix + "cccccc"
    }
}
