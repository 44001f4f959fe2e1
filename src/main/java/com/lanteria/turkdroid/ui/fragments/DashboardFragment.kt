/*
 * Builds a dashboard screen that pairs a combined bar-and-line chart with a ViewPager2 of blank
 * pages, one page per week, so swiping the pager scrolls the chart a week at a time. Data arrives
 * from DashboardViewModel LiveData. chartData rebuilds the chart, weekCount resizes the pager and
 * jumps to its last page, filteredStats fills the daily list plus a summed summary, and
 * refreshState reports load failures. When the pager settles on a new page it asks the view model
 * to show that week. Taps on a page are forwarded as touch coordinates to toggle the chart
 * highlight.
 */
package com.lanteria.turkdroid.ui.fragments

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.model.GradientColor
import com.lanteria.turkdroid.R
import app.common.ui.DateFormats
import app.common.ui.SnackbarMessage
import app.common.ui.UiHelper
import app.common.ui.formatCurrency
import app.dashboard.DashboardViewModel
import app.hits.adapter.DailyStatsAdapter
import app.model.Dashboard
import app.ui.DailyStatsMarkerView
import app.ui.RoundedCombinedRenderer
import app.ui.binding.FragmentDashboardBinding
import kotlin.math.ceil
import kotlin.math.min

class DashboardFragment : Fragment() {
    private companion object {
        val TAG: String = DashboardFragment::class.java.simpleName
    }

    private lateinit var binding: FragmentDashboardBinding
    /**
     * Scoped to this fragment, so the view model survives view recreation but not removal of the
     * fragment.
     */
    private val viewModel: DashboardViewModel by viewModels()

    /**
     * Resolved on first read, which must happen while the fragment is attached because
     * requireActivity throws otherwise; the same holds for the other lazy colors below.
     */
    private val typeface by lazy {
        ResourcesCompat.getFont(requireActivity(), R.font.google_sans_regular)!!
    }
    private val textColor by lazy {
        ColorUtils.setAlphaComponent(ContextCompat.getColor(requireActivity(), R.color.text_color_secondary), 200)
    }
    /**
     * Replaces the 200 alpha of textColor with 30, giving faint axis and grid lines in the same
     * hue.
     */
    private val axisLineColor by lazy {
        ColorUtils.setAlphaComponent(textColor, 30)
    }
    private val primaryColor by lazy {
        ContextCompat.getColor(requireActivity(), R.color.color_primary)
    }
    private val errorColor by lazy {
        ContextCompat.getColor(requireActivity(), R.color.color_error)
    }
    private val successColor by lazy {
        ContextCompat.getColor(requireActivity(), R.color.color_success)
    }
    /**
     * A single instance, created once, is used as the fill under every earnings line the chartData
     * observer builds.
     */
    private val gradientPrimaryDrawable by lazy {
        val gradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(primaryColor, Color.TRANSPARENT)
        )
        gradient.alpha = 80
        gradient
    }
    private val barGradientError by lazy {
        GradientColor(ColorUtils.setAlphaComponent(errorColor, 190), errorColor)
    }
    private val barGradientPrimary by lazy {
        GradientColor(ColorUtils.setAlphaComponent(primaryColor, 190), primaryColor)
    }
    private val barGradientSuccess by lazy {
        // Both ends use the same 80 alpha, so this gradient paints a flat translucent fill.
        GradientColor(ColorUtils.setAlphaComponent(successColor, 80), ColorUtils.setAlphaComponent(successColor, 80))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Init binding
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false)
        // Lets LiveData expressions in the layout refresh with this fragment's lifecycle.
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)

        // Configure chart
        val chart = binding.chart
        // Replaces the default combined renderer so bars are drawn with 12-pixel rounded corners.
        val renderer = RoundedCombinedRenderer(chart, chart.animator, chart.viewPortHandler)
        renderer.cornerRadius = 12f
        chart.renderer = renderer
        chart.marker = DailyStatsMarkerView(requireActivity())
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        // Drag and scale are off, so the chart only moves when the pager callbacks call
        // moveViewToX.
        chart.isDragEnabled = false
        chart.gridBackgroundColor = textColor
        chart.setDrawBorders(false)
        chart.setNoDataTextTypeface(typeface)
        chart.setNoDataTextColor(textColor)
        chart.isScaleEnabled = false
        chart.xAxis.apply {
            isGranularityEnabled = true
            granularity = 1f
            typeface = this@DashboardFragment.typeface
            textColor = this@DashboardFragment.textColor
            textSize = 11f
            position = XAxis.XAxisPosition.BOTTOM
            axisLineColor = this@DashboardFragment.axisLineColor
            axisLineWidth = 2f
            setDrawGridLines(false)
            valueFormatter = object : ValueFormatter() {
                // X values are day indexes, so the weekday repeats every 7; for example x = 9
                // gives weekdayName(2).
                override fun getAxisLabel(value: Float, axis: AxisBase): String = DateFormats.weekdayName(value.toInt() % 7)
            }
        }
        chart.axisLeft.apply {
            axisMinimum = 0f
            labelCount = 5
            typeface = this@DashboardFragment.typeface
            textColor = this@DashboardFragment.textColor
            textSize = 11f
            gridColor = this@DashboardFragment.axisLineColor
            gridLineWidth = 1.5f
            setDrawAxisLine(false)
            // Left axis labels the earnings line as currency.
            valueFormatter = object : ValueFormatter() {
                override fun getAxisLabel(value: Float, axis: AxisBase): String = formatCurrency(value.toDouble())
            }
        }
        chart.axisRight.apply {
            axisMinimum = 0f
            granularity = 1f
            labelCount = 5
            typeface = this@DashboardFragment.typeface
            textColor = this@DashboardFragment.textColor
            textSize = 11f
            setDrawGridLines(false)
            setDrawAxisLine(false)
            // Right axis labels the bar counts; granularity 1 keeps its ticks on whole numbers.
            valueFormatter = object : ValueFormatter() {
                override fun getAxisLabel(value: Float, axis: AxisBase) = value.toInt().toString()
            }
        }

        // Configure view pager
        val viewPager = binding.viewPager
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Acts only once scrolling stops on a page other than the week the view model
                // holds; a null weekRange gives -1, which matches no page, so the first settle
                // always loads. The highlight is cleared because it points at an entry from the
                // previous week.
                if (state == ViewPager2.SCROLL_STATE_IDLE && (viewModel.weekRange.value?.weekCount ?: -1) != viewPager.currentItem) {
                    viewModel.showWeek(viewPager.currentItem)
                    binding.chart.highlightValue(null)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Each page spans 7 x units, and -0.5 keeps the first bar's left half in view;
                // e.g. position 2 at offset 0.5 gives 2.5 × 7 − 0.5 = 17, so the chart tracks the
                // finger continuously.
                val x = (position + positionOffset) * 7f - 0.5f
                binding.chart.moveViewToX(x)
            }
        })
        // Falls back to 0 pages when the count is not loaded yet; the weekCount observer below
        // resizes the adapter later.
        val weekCount = viewModel.weekCount.value ?: 0
        viewPager.adapter = EmptyViewPagerAdapter(weekCount) { x, y ->
            val newHighlight = binding.chart.getHighlightByTouchPoint(x, y)
            // Tapping the entry that is already highlighted clears it; any other tap, including
            // one that hits no entry, replaces the highlight.
            if (newHighlight?.equalTo(binding.chart.highlighted?.firstOrNull()) == true) {
                binding.chart.highlightValue(null)
            } else {
                binding.chart.highlightValue(newHighlight)
            }
        }

        // Observe chart data and update chart
        viewModel.chartData.observe(viewLifecycleOwner) { result ->
            val combinedData = CombinedData()
            // Bar chart
            val barDataSet = BarDataSet(result.hits, "").apply {
                // Bars carry counts on the right axis and cannot be highlighted, so taps select
                // only earnings line entries.
                axisDependency = YAxis.AxisDependency.RIGHT
                gradientColors = listOf(barGradientError, barGradientPrimary, barGradientSuccess)
                setDrawValues(false)
                isHighlightEnabled = false
            }
            val barData = BarData(barDataSet).apply {
                // Bars fill 0.7 of each 1-unit day slot.
                barWidth = 0.7f
            }
            combinedData.setData(barData)
            // Line chart
            val lineDataSet = LineDataSet(result.earnings, "").apply {
                axisDependency = YAxis.AxisDependency.LEFT
                color = primaryColor
                mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                lineWidth = 2f
                circleRadius = 3f
                setCircleColor(primaryColor)
                setDrawCircleHole(false)
                setDrawValues(false)
                setDrawHighlightIndicators(false)
                fillDrawable = gradientPrimaryDrawable
                setDrawFilled(true)
            }
            val lineData = LineData(lineDataSet)
            combinedData.setData(lineData)
            chart.data = combinedData
            // Set fixed x axis range for each week
            chart.xAxis.axisMinimum = -0.5f
            // Rounds the range up to whole weeks; e.g. a last bar at x = 9 gives ceil(10 / 7) × 7
            // − 0.5 = 13.5, covering days 0–13. result.hits must be non-empty, since last() throws
            // on an empty list.
            chart.xAxis.axisMaximum = ceil((result.hits.last().x + 1) / 7f) * 7f - 0.5f
            // Shows exactly one week at a time, matching one pager page.
            chart.setVisibleXRangeMaximum(7f)
            // Animate chart
            chart.animateY(900, Easing.EaseInOutQuart)
        }

        // Observe week count and update view pager
        viewModel.weekCount.observe(viewLifecycleOwner) { count ->
            val adapter = binding.viewPager.adapter
            // Skips updates whose count already matches the adapter, so repeated emissions do not
            // reset the pager to the last week.
            if (adapter == null || count != adapter.itemCount) {
                (binding.viewPager.adapter as EmptyViewPagerAdapter?)?.let {
                    it.weekCount = count
                    it.notifyDataSetChanged()
                }
                // Move to the last week once the pager has handled the adapter update
                binding.viewPager.post {
                    binding.viewPager.setCurrentItem(count - 1, false)
                    // Uses the same position formula as onPageScrolled with a zero offset, so the
                    // chart lines up with the selected page.
                    binding.chart.moveViewToX((count - 1) * 7f - 0.5f)
                }
            }
        }

        // Observe daily stats data and update recyclerview
        val dailyStatsAdapter = DailyStatsAdapter()
        viewModel.filteredStats.observe(viewLifecycleOwner) { dataSet ->
            val changeCount = min(dataSet.size, dailyStatsAdapter.items.size)
            val changeDiff = dataSet.size - dailyStatsAdapter.items.size
            dailyStatsAdapter.items.clear()
            dailyStatsAdapter.items.addAll(dataSet)
            // Sums every field across the filtered days; an empty list leaves the defaults of a
            // new DailyStats.
            val summary = Dashboard.DailyStats()
            for (dayStats in dataSet) {
                summary.submittedCount += dayStats.submittedCount
                summary.approvedCount += dayStats.approvedCount
                summary.pendingCount += dayStats.pendingCount
                summary.rejectedCount += dayStats.rejectedCount
                summary.bonusEarnings += dayStats.bonusEarnings
                summary.approvedEarnings += dayStats.approvedEarnings
                summary.totalEarnings += dayStats.totalEarnings
            }
            dailyStatsAdapter.summary = summary
            // Clears any selection, since old positions may now point at different days.
            dailyStatsAdapter.selectedPosition = RecyclerView.NO_POSITION
            dailyStatsAdapter.notifyItemRangeChanged(0, changeCount)
            if (changeDiff < 0) {
                dailyStatsAdapter.notifyItemRangeRemoved(changeCount, -changeDiff)
            } else {
                dailyStatsAdapter.notifyItemRangeInserted(changeCount, changeDiff)
            }
            dailyStatsAdapter.updateItemCount(dailyStatsAdapter.items.size)
        }
        binding.dailyStatsRecyclerView.apply {
            setHasFixedSize(false)
            isNestedScrollingEnabled = false
            adapter = dailyStatsAdapter
        }

        // Setup swipe refresh
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.refresh()
        }

        // Setup animation for toolbar text updates
        binding.textSwitcher.apply {
            inAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in).apply {
                startOffset = 200 // Delay the fade-in
            }
            outAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        }

        // Setup previous button
        binding.previousButton.setOnClickListener {
            // ViewPager2 clamps the index to its page range, and the change runs through the same
            // page callbacks as a swipe.
            viewPager.currentItem -= 1
        }

        // Setup next button
        binding.nextButton.setOnClickListener {
            viewPager.currentItem += 1
        }

        // Handle error states
        viewModel.refreshState.observe(viewLifecycleOwner) {
            // Only error states are acted on; other refresh states are left to the layout
            // bindings.
            if (it.isError) {
                Log.e(TAG, "Failed to load dashboard data", it.exception)
                UiHelper.showSnackbar(binding.root, SnackbarMessage(R.string.cannot_load_data, R.color.color_error)).show()
            }
        }

        return binding.root
    }

    /**
     * Adapter for the ViewPager with one empty page per week; a click reports the last touch position.
     */
    class EmptyViewPagerAdapter(
        var weekCount: Int,
        private val onClickListener: (Float, Float) -> Unit
    ) : RecyclerView.Adapter<EmptyViewPagerAdapter.EmptyViewHolder>() {
        class EmptyViewHolder(parent: ViewGroup) :
            RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false))

        /**
         * Shared by every page holder and holds a copy of the latest press, because the framework
         * may reuse the original event object after dispatch.
         */
        private var lastTouchEvent: MotionEvent? = null

        override fun getItemCount(): Int = weekCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyViewHolder = EmptyViewHolder(parent).apply {
            // Returning false leaves the event unconsumed, so the click listener below still
            // fires.
            itemView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    lastTouchEvent = MotionEvent.obtain(event)
                }
                false
            }
            itemView.setOnClickListener {
                // Reports where the last press landed inside the page, or 0, 0 if no press has
                // been recorded.
                onClickListener(lastTouchEvent?.x ?: 0f, lastTouchEvent?.y ?: 0f)
            }
        }

        /**
         * Pages carry no content, so there is nothing to bind.
         */
        override fun onBindViewHolder(holder: EmptyViewHolder, position: Int) {
        }
    }
}
