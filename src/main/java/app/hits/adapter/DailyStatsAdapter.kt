package app.hits.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.Dashboard
import app.service.LifecycleRecyclerAdapter
import app.ui.adapters.viewholders.SummaryViewHolder
import com.lanteria.turkdroid.R

/**
 * One row per day of [items], then the weekly totals row showing [summary]. The day at
 * [selectedPosition] is expanded; the rows refresh its state through a Boolean payload.
 */
class DailyStatsAdapter : LifecycleRecyclerAdapter() {
    val items = mutableListOf<Dashboard.DailyStats>()
    var summary = Dashboard.DailyStats()
    var selectedPosition = RecyclerView.NO_POSITION
    /**
     * The shown day count is what updateItemCount last set, not items.size. Every bind reads items
     * below dayCount, so items must hold at least that many entries.
     */
    private var dayCount = 0

    /** The days now number [count]; the totals row after them is bound again. */
    fun updateItemCount(count: Int) {
        dayCount = count
        // Position count is the totals row after the new days. For example, 7 days put it at
        // position 7.
        notifyItemChanged(count)
    }

    /**
     * The extra row is the weekly totals, so with no days it is the only row.
     */
    override fun getItemCount() = dayCount + 1

    override fun getItemViewType(position: Int) = if (position == dayCount) TYPE_WEEKLY else TYPE_DAILY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = SummaryViewHolder(
        this,
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_daily_stats, parent, false),
        viewType == TYPE_WEEKLY
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SummaryViewHolder).binding.setViewState(if (position == dayCount) summary else items[position])
        holder.setExpanded(position == selectedPosition)
    }

    /**
     * A payload only refreshes the expanded state and leaves the rest of the row as bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            (holder as SummaryViewHolder).setExpanded(position == selectedPosition)
        }
    }

    private companion object {
        const val TYPE_DAILY = 0
        const val TYPE_WEEKLY = 1
    }
}
