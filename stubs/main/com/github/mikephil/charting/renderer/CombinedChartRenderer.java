// Stand-in for MPAndroidChart's CombinedChartRenderer (the library is not served here): draws a
// combined chart's stacked bars, then its lines over them, grown by the animator's phase, and a
// line at each highlighted x. Subclasses can shape the bars through drawBar.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class CombinedChartRenderer {
    protected final CombinedChart chart;
    protected final ChartAnimator animator;
    protected final ViewPortHandler viewPortHandler;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final float density;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.chart = chart;
        this.animator = animator;
        this.viewPortHandler = viewPortHandler;
        density = chart.getResources().getDisplayMetrics().density;
    }

    /**
     * Draws only bar and line data, bars first; MPAndroidChart's combined renderer also draws
     * bubble, candle and scatter data, in the chart's draw order.
     */
    public void drawData(Canvas canvas) {
        BarData bars = chart.getData().getBarData();
        LineData lines = chart.getData().getLineData();
        if (bars != null) {
            for (BarDataSet set : bars.getDataSets()) drawBars(canvas, set, bars.barWidth);
        }
        if (lines != null) {
            for (LineDataSet set : lines.getDataSets()) drawLine(canvas, set);
        }
    }

    /** Draws one part of a stacked bar, filled with the paint given. */
    protected void drawBar(Canvas canvas, RectF rect, Paint paint) {
        canvas.drawRect(rect, paint);
    }

    /** A line across the content at each highlighted x, in the colour of the lines that draw one. */
    public void drawHighlighted(Canvas canvas, Highlight[] highlights) {
        LineData lines = chart.getData().getLineData();
        if (lines == null) return;
        RectF content = viewPortHandler.getContentRect();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        for (LineDataSet set : lines.getDataSets()) {
            if (!set.isHighlightEnabled || !set.isDrawHighlightIndicatorsEnabled()) continue;
            paint.setColor(set.color);
            // Every highlight gets a vertical line in every such set, whichever set it came from;
            // MPAndroidChart draws a highlight's lines only for its own data set, with a
            // horizontal one as well by default.
            for (Highlight highlight : highlights) {
                float x = chart.getPixelX(highlight.getX());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
    }

    private void drawBars(Canvas canvas, BarDataSet set, float barWidth) {
        List<GradientColor> gradients = set.gradientColors;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.color);
        for (BarEntry entry : set.getEntries()) {
            float[] values = entry.getYVals();
            float bottom = 0;
            for (int i = 0; i < values.length; i++) {
                float top = bottom + values[i];
                bar.set(chart.getPixelX(entry.getX() - barWidth / 2), y(top, set),
                        chart.getPixelX(entry.getX() + barWidth / 2), y(bottom, set));
                bottom = top;
                // A negative part is not drawn yet still lowers the next part's base, unlike
                // MPAndroidChart, which stacks negative parts below zero apart from positive ones.
                if (values[i] <= 0) continue;
                if (gradients != null && !gradients.isEmpty()) {
                    GradientColor gradient = gradients.get(i % gradients.size());
                    paint.setShader(new LinearGradient(0, bar.top, 0, bar.bottom, gradient.getStartColor(),
                            gradient.getEndColor(), Shader.TileMode.CLAMP));
                }
                drawBar(canvas, bar, paint);
            }
            paint.setShader(null);
            drawValue(canvas, set, entry);
        }
    }

    private void drawLine(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) return;
        Path path = new Path();
        float lastX = 0, lastY = 0;
        for (int i = 0; i < entries.size(); i++) {
            float x = chart.getPixelX(entries.get(i).getX()), y = y(entries.get(i).getY(), set);
            if (i == 0) path.moveTo(x, y);
            else if (set.mode == LineDataSet.Mode.HORIZONTAL_BEZIER) path.cubicTo((lastX + x) / 2, lastY, (lastX + x) / 2, y, x, y);
            else path.lineTo(x, y);
            lastX = x;
            lastY = y;
        }
        RectF content = viewPortHandler.getContentRect();
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(lastX, content.bottom);
            fill.lineTo(chart.getPixelX(entries.get(0).getX()), content.bottom);
            fill.close();
            canvas.save();
            canvas.clipPath(fill);
            if (set.fillDrawable != null) {
                set.fillDrawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                set.fillDrawable.draw(canvas);
            } else {
                canvas.drawColor((set.color & 0xffffff) | 0x55000000);
            }
            canvas.restore();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.lineWidth * density);
        paint.setColor(set.color);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (Entry entry : entries) {
            float x = chart.getPixelX(entry.getX()), y = y(entry.getY(), set);
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, set.circleRadius * density, paint);
            if (set.isDrawCircleHoleEnabled()) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, set.circleRadius * density / 2, paint);
            }
            drawValue(canvas, set, entry);
        }
    }

    private void drawValue(Canvas canvas, DataSet<?> set, Entry entry) {
        if (!set.isDrawValuesEnabled()) return;
        paint.setColor(set.color);
        paint.setTextSize(9 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(entry.getY()), chart.getPixelX(entry.getX()), y(entry.getY(), set) - 4 * density, paint);
    }

    /** The pixel y of a value of the set, as far grown in as the animation is. */
    private float y(float value, DataSet<?> set) {
        // Only the y phase applies here; MPAndroidChart also uses the x phase to draw only the
        // entries an animation has reached.
        return chart.getPixelY(value * animator.getPhaseY(), set.axisDependency);
    }
}
