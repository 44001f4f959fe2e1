/*
 * Fills the chart's marker for the touched entry. refreshContent casts the entry's data to
 * Dashboard.DailyStats, so every entry given to the chart must carry one. It then writes the short
 * date, the earnings as currency, and each HIT count after its localized label.
 */
package app.ui

import android.content.Context
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.common.ui.DateFormats
import app.common.ui.formatCount
import app.common.ui.formatCurrency
import app.model.Dashboard
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.lanteria.turkdroid.R

/**
 * The chart's marker: the highlighted day's date, earnings and HIT counts, taken from the
 * [Dashboard.DailyStats] each entry carries.
 */
class DailyStatsMarkerView(context: Context) : MarkerView(context, R.layout.marker_daily_stats) {
    /**
     * Views are looked up once, when the marker is created; requireViewById throws if the layout
     * lacks one of these ids.
     */
    private val dateText: TextView = ViewCompat.requireViewById(this, R.id.date)
    private val earningsText: TextView = ViewCompat.requireViewById(this, R.id.earnings)
    private val pendingText: TextView = ViewCompat.requireViewById(this, R.id.pending)
    private val approvedText: TextView = ViewCompat.requireViewById(this, R.id.approved)
    private val rejectedText: TextView = ViewCompat.requireViewById(this, R.id.rejected)

    override fun refreshContent(entry: Entry, highlight: Highlight) {
        val stats = entry.data as Dashboard.DailyStats
        dateText.text = DateFormats.formatDate(DateFormats.shortDateFormat, stats.date)
        earningsText.text = formatCurrency(stats.totalEarnings)
        pendingText.text = "${context.getString(R.string.pending)}: ${formatCount(stats.pendingCount)}"
        approvedText.text = "${context.getString(R.string.approved)}: ${formatCount(stats.approvedCount)}"
        rejectedText.text = "${context.getString(R.string.rejected)}: ${formatCount(stats.rejectedCount)}"
        // Called last, so the marker is measured and laid out with the new text.
        super.refreshContent(entry, highlight)
    }
}
