/*
 * Draws a ring: a faint full circle behind an arc that spans progress out of total, starting at
 * twelve o'clock and running clockwise. Each setter stores its value and calls invalidate, so
 * onDraw repaints. Both paints use a 6 dp stroke and take their color from the color_error list.
 */
package com.lanteria.turkdroid.ui.customs

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.lanteria.turkdroid.R

class DeterminateCircularProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * With the default of 360, the sweep equals progress in degrees until setTotal is called.
     */
    private var total = 360f
    private var progress = 0f

    private val progressColor: ColorStateList
    private val backgroundPaint: Paint
    private val progressPaint: Paint
    /**
     * Converted from dp to pixels once, then used as the stroke width and as the oval's inset.
     */
    private val strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics)

    init {
        progressColor = ContextCompat.getColorStateList(context, R.color.color_error)!!
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            // An alpha of 42 out of 255 gives the background track about 16% opacity of the
            // progress color.
            color = progressColor.withAlpha(42).defaultColor
            strokeWidth = this@DeterminateCircularProgressBar.strokeWidth
        }
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = progressColor.defaultColor
            strokeWidth = this@DeterminateCircularProgressBar.strokeWidth
        }
    }


    private fun drawArc(canvas: Canvas, sweep: Int, paint: Paint) {
        // Insetting the oval by strokeWidth on every side keeps the stroke inside the view. An
        // angle of -90 degrees is the top, and positive sweeps run clockwise.
        canvas.drawArc(RectF(strokeWidth, strokeWidth, width- strokeWidth, height-strokeWidth), -90f, sweep.toFloat(), false, paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        drawArc(canvas, 360, backgroundPaint)
        // A zero total would divide by zero, and a zero progress has nothing to draw, so both skip
        // the foreground arc.
        if(total != 0f && progress != 0f) {
            // For example, total 8 and progress 3 give 45 × 3 = 135 degrees. Equal values draw
            // exactly 360, avoiding float truncation.
            val sweep = if(total == progress) 360 else ((360f/total)*progress).toInt()
            drawArc(canvas, sweep, progressPaint)
        }
        canvas.restore()
    }


    fun setProgress(progress: Int) {
        this.progress = progress.toFloat()
        this.invalidate()
    }

    fun setTotal(total: Int) {
        this.total = total.toFloat()
        this.invalidate()
    }

    /**
     * Only the foreground arc changes; the background track keeps its faint color_error tint.
     */
    fun setProgressColor(color: Int) {
        progressPaint.color = color
        this.invalidate()
    }
}
