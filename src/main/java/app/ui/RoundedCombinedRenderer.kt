package app.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Draws the chart as usual, each part of a bar with corners of [cornerRadius] pixels.
 */
class RoundedCombinedRenderer(chart: CombinedChart, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    CombinedChartRenderer(chart, animator, viewPortHandler) {

    /**
     * Zero by default, which draws square corners until a radius is set.
     */
    var cornerRadius = 0f

    override fun drawBar(canvas: Canvas, rect: RectF, paint: Paint) {
        // The same radius is used on both axes, in pixels.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }
}
