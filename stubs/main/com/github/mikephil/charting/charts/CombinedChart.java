// Stand-in for MPAndroidChart's CombinedChart (the library is not served here): a View that keeps
// its data, axes, highlight and visible x range as set and draws the axes, then the bars and lines
// through its renderer, then the marker above the highlighted value. It has no touch handling.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CombinedChart extends View {
    /** Kept as set: the stand-in neither drags nor scales, nor draws a grid background. */
    public boolean isDragEnabled = true;
    public boolean isScaleEnabled = true;
    public int gridBackgroundColor = Color.LTGRAY;

    private final ChartAnimator animator = new ChartAnimator(this);
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float density = getResources().getDisplayMetrics().density;
    private CombinedChartRenderer renderer = new CombinedChartRenderer(this, animator, viewPortHandler);
    private MarkerView marker;
    private CombinedData data;
    private Highlight[] highlighted;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    /** The x at the left edge as asked for; the shown one stays within the x axis. */
    private float viewX = -Float.MAX_VALUE;
    private boolean drawBorders;
    private Typeface noDataTextTypeface;
    private int noDataTextColor = Color.DKGRAY;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public CombinedChartRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(CombinedChartRenderer renderer) {
        this.renderer = renderer;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setNoDataTextTypeface(Typeface typeface) {
        noDataTextTypeface = typeface;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public CombinedData getData() {
        return data;
    }

    /** New data clears the highlight. */
    public void setData(CombinedData data) {
        this.data = data;
        highlighted = null;
        calculateRanges();
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    /** Highlights the value, or nothing for null. */
    public void highlightValue(Highlight highlight) {
        highlighted = highlight == null ? null : new Highlight[]{highlight};
        invalidate();
    }

    public void moveViewToX(float x) {
        viewX = x;
        invalidate();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animator.animateY(durationMillis, easing);
    }

    public float getLowestVisibleX() {
        return Math.max(xAxis.getAxisMinimum(), Math.min(viewX, xAxis.getAxisMaximum() - visibleXRange()));
    }

    public float getHighestVisibleX() {
        return getLowestVisibleX() + visibleXRange();
    }

    /** The highlightable entry whose x is nearest to the point tapped, or null. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        // Picks the entry by x distance alone, across all sets. MPAndroidChart also weighs the y
        // distance to the touch and records which data set the entry came from.
        if (data == null || getWidth() == 0) return null;
        prepare();
        RectF content = viewPortHandler.getContentRect();
        float value = getLowestVisibleX() + (x - content.left) / content.width() * visibleXRange();
        Entry nearest = null;
        for (DataSet<?> set : data.getDataSets()) {
            if (!set.isHighlightEnabled) continue;
            for (Entry entry : set.getEntries()) {
                if (nearest == null || Math.abs(entry.getX() - value) < Math.abs(nearest.getX() - value)) nearest = entry;
            }
        }
        return nearest == null ? null : new Highlight(nearest.getX(), nearest.getY());
    }

    public float getPixelX(float x) {
        RectF content = viewPortHandler.getContentRect();
        return content.left + (x - getLowestVisibleX()) / visibleXRange() * content.width();
    }

    public float getPixelY(float y, YAxis.AxisDependency side) {
        YAxis axis = side == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
        RectF content = viewPortHandler.getContentRect();
        float span = axis.getAxisMaximum() - axis.getAxisMinimum();
        return content.bottom - (y - axis.getAxisMinimum()) / span * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            textPaint.setTypeface(noDataTextTypeface);
            textPaint.setColor(noDataTextColor);
            textPaint.setTextSize(12 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Draws a fixed "No data" text. In MPAndroidChart this text is set through
            // setNoDataText.
            canvas.drawText("No data", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        prepare();
        RectF content = viewPortHandler.getContentRect();
        drawYAxis(canvas, axisLeft, YAxis.AxisDependency.LEFT, content.left);
        drawYAxis(canvas, axisRight, YAxis.AxisDependency.RIGHT, content.right);
        drawXAxis(canvas, content);
        // The border takes the x axis line's colour and width. MPAndroidChart has its own border
        // settings, setBorderColor and setBorderWidth.
        if (drawBorders) canvas.drawRect(content, line(xAxis.axisLineColor, xAxis.axisLineWidth));
        canvas.save();
        canvas.clipRect(content);
        renderer.drawData(canvas);
        if (highlighted != null) renderer.drawHighlighted(canvas, highlighted);
        canvas.restore();
        if (marker == null || highlighted == null) return;
        for (Highlight highlight : highlighted) {
            for (DataSet<?> set : data.getDataSets()) {
                for (Entry entry : set.getEntries()) {
                    if (!set.isHighlightEnabled || entry.getX() != highlight.getX() || entry.getY() != highlight.getY()) continue;
                    marker.refreshContent(entry, highlight);
                    marker.draw(canvas, getPixelX(entry.getX()),
                            getPixelY(entry.getY() * animator.getPhaseY(), set.axisDependency));
                }
            }
        }
    }

    private float visibleXRange() {
        return Math.min(visibleXRangeMaximum, xAxis.getAxisMaximum() - xAxis.getAxisMinimum());
    }

    /** Axis ranges from the data where not set: half a bar beyond the first and last x, 0 up to whole label steps. */
    private void calculateRanges() {
        if (data == null) return;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxLeft = 0, maxRight = 0;
        for (DataSet<?> set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                if (set.axisDependency == YAxis.AxisDependency.LEFT) maxLeft = Math.max(maxLeft, entry.getY());
                else maxRight = Math.max(maxRight, entry.getY());
            }
        }
        if (minX > maxX) minX = maxX = 0;
        xAxis.calculate(minX - 0.5f, maxX + 0.5f);
        calculateY(axisLeft, maxLeft);
        calculateY(axisRight, maxRight);
    }

    /**
     * Unless its minimum is set, each y axis here starts at 0, so values below 0 fall outside it,
     * and its top is rounded up to whole label steps. MPAndroidChart takes the data's lowest and
     * highest values and adds space at each end instead.
     */
    private static void calculateY(YAxis axis, float highest) {
        axis.calculate(0, highest);
        float span = axis.getAxisMaximum() - axis.getAxisMinimum();
        float step = span > 0 ? span / (axis.labelCount - 1) : 1;
        if (axis.granularity > 0) step = (float) Math.ceil(step / axis.granularity) * axis.granularity;
        axis.calculate(axis.getAxisMinimum(), axis.getAxisMinimum() + step * (axis.labelCount - 1));
    }

    /** The content area: the view less its padding, the y labels on both sides and the x labels below. */
    private void prepare() {
        calculateRanges();
        float gap = 4 * density;
        viewPortHandler.setContentRect(getPaddingLeft() + labelWidth(axisLeft) + gap,
                getPaddingTop() + gap,
                getWidth() - getPaddingRight() - labelWidth(axisRight) - gap,
                getHeight() - getPaddingBottom() - text(xAxis).getFontSpacing() - gap);
    }

    private float labelWidth(YAxis axis) {
        float width = 0;
        float step = (axis.getAxisMaximum() - axis.getAxisMinimum()) / (axis.labelCount - 1);
        for (int i = 0; i < axis.labelCount; i++) {
            String label = axis.valueFormatter.getAxisLabel(axis.getAxisMinimum() + i * step, axis);
            width = Math.max(width, text(axis).measureText(label));
        }
        return width;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, YAxis.AxisDependency side, float edge) {
        RectF content = viewPortHandler.getContentRect();
        boolean left = side == YAxis.AxisDependency.LEFT;
        Paint paint = text(axis);
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float step = (axis.getAxisMaximum() - axis.getAxisMinimum()) / (axis.labelCount - 1);
        for (int i = 0; i < axis.labelCount; i++) {
            float value = axis.getAxisMinimum() + i * step;
            float y = getPixelY(value, side);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, y, content.right, y, line(axis.gridColor, axis.gridLineWidth));
            }
            canvas.drawText(axis.valueFormatter.getAxisLabel(value, axis), edge + (left ? -1 : 1) * 4 * density,
                    y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(edge, content.top, edge, content.bottom, line(axis.axisLineColor, axis.axisLineWidth));
        }
    }

    private void drawXAxis(Canvas canvas, RectF content) {
        Paint paint = text(xAxis);
        paint.setTextAlign(Paint.Align.CENTER);
        float step = xAxis.granularity > 0 ? xAxis.granularity : 1;
        // Puts a label at every multiple of the granularity, or of 1, across the visible range and
        // ignores labelCount. MPAndroidChart spaces x labels from labelCount, with the granularity
        // as the smallest step.
        for (float x = (float) Math.ceil(getLowestVisibleX() / step) * step; x <= getHighestVisibleX(); x += step) {
            float pixelX = getPixelX(x);
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(pixelX, content.top, pixelX, content.bottom, line(xAxis.gridColor, xAxis.gridLineWidth));
            }
            canvas.drawText(xAxis.valueFormatter.getAxisLabel(x, xAxis), pixelX, content.bottom + 4 * density - paint.ascent(), paint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom,
                    line(xAxis.axisLineColor, xAxis.axisLineWidth));
        }
    }

    private Paint text(AxisBase axis) {
        textPaint.setTypeface(axis.typeface);
        textPaint.setColor(axis.textColor);
        textPaint.setTextSize(axis.textSize * density);
        return textPaint;
    }

    private Paint line(int color, float width) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(width * density);
        return linePaint;
    }
}
