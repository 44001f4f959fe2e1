/*
 * Loads dashboard statistics from Api and derives views of them. refresh posts the result into
 * dailyStats, whose three observers recount the calendar weeks, refilter the days and rebuild
 * chart data off the main thread. weekRange holds the week shown: showWeek sets it, and on the
 * first data updateDailyStats posts a default range, whose observer then reruns the filter into
 * filteredStats.
 */
package app.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.ui.DateFormats
import app.model.Dashboard
import app.network.Api
import app.network.state.LoadState
import app.network.state.RequestState
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardViewModel: ViewModel() {
    /**
     * Starts at LOADING; refresh later sets DONE, or ERROR with the exception.
     */
    val refreshState = LoadState(RequestState.LOADING)
    val dailyStats = MutableLiveData<Dashboard>()
    val weeksInStats = MutableLiveData<Int>()
    val weekCount: LiveData<Int> get() = weeksInStats
    val weekRange = MutableLiveData<WeekRange>()
    val filteredStats = MutableLiveData<List<Dashboard.DailyStats>>()
    val chartData = MutableLiveData<ChartData>()

    init {
        dailyStats.observeForever {
            val numDays = it.dailyStats.size
            val startDate = it.dailyStats.last().date
            // Counts the Sunday-based weeks the days touch, with days running newest first and the
            // list non-empty. Example: oldest day a Wednesday (day 3) and 30 days gives (3 + 29) /
            // 7 + 1 = 5.
            val numWeeks = (startDate.day + numDays - 1) / 7 + 1

            val currentValue = weeksInStats.value
            // Sets only a changed count, so weekCount observers are not woken for the same value.
            if (currentValue == null || currentValue != numWeeks) {
                weeksInStats.value = numWeeks
            }
        }

        dailyStats.observeForever {
            viewModelScope.launch {
                updateDailyStats()
            }
        }

        dailyStats.observeForever {
            viewModelScope.launch {
                withContext(Dispatchers.Default) {
                    // Chart data is built on the Default dispatcher, off the main thread.
                    ChartDataSetUpdater(this@DashboardViewModel).update()
                }
            }
        }

        // Every new range, including the default one posted by updateDailyStats, refilters the
        // days.
        weekRange.observeForever {
            viewModelScope.launch {
                updateDailyStats()
            }
        }

        refresh()
    }

    fun refresh() {
        refreshState.postState(RequestState.LOADING)
        viewModelScope.launch {
            try {
                val result = Api.getDashboard()
                refreshState.setState(RequestState.DONE)
                // State is DONE before dailyStats is posted; on failure dailyStats keeps its old
                // value.
                dailyStats.postValue(result)
            } catch (ex: Exception) {
                refreshState.setState(RequestState.ERROR, ex)
            }
        }
    }

    /** Shows the given week (0: the week of the oldest day); the days run newest first, one a day. */
    fun showWeek(week: Int) {
        val days = dailyStats.value?.dailyStats ?: return
        // Counts the days from the oldest up to the Saturday ending the chosen week, capped at the
        // list size. Example: oldest day Wednesday (day 3), week 0 gives min(7 - 3, size) = 4, so
        // days[size - 4] is that Saturday. Week 1 gives 11.
        val dayCount = minOf(week * 7 + 7 - days.last().date.day, days.size)
        weekRange.value = WeekRange(days.last().date, days[days.size - dayCount].date, dayCount, days.first().date)
    }

    suspend fun updateDailyStats() {
        withContext(Dispatchers.Default) {
            val stats = dailyStats.value
            val week = weekRange.value

            if (stats == null) {
                return@withContext
            }

            // With no range yet, posts one from the oldest to the newest day and stops. The
            // weekRange observer then runs this again, filtering to the newest day's week.
            if (week == null) {
                weekRange.postValue(WeekRange(
                        stats.dailyStats.last().date,
                        stats.dailyStats.first().date,
                        stats.dailyStats.size))
                return@withContext
            }

            val result = ArrayList<Dashboard.DailyStats>()

            for (dailyStat in stats.dailyStats) {
                val date = dailyStat.date
                val comparable = DateFormats.isoDateFormat.format(date)
                val startDate = DateFormats.isoDateFormat.format(week.weekStart)
                val endDate = DateFormats.isoDateFormat.format(week.weekEnd)

                // A day is kept when its formatted text falls between weekStart and weekEnd, both
                // bounds inclusive.
                if (comparable < startDate || comparable > endDate) {
                    continue
                }

                result.add(dailyStat)
            }

            // Uses postValue because this block runs on the Default dispatcher, not the main
            // thread.
            filteredStats.postValue(result.toList())
        }
    }

    /**
     * maxDay defaults to lastDay, the case where the range reaches the newest day.
     */
    class WeekRange(val firstDay: Date, val lastDay: Date, dayCount: Int, val maxDay: Date = lastDay) {
        // The days the statistics cover: from firstDay to maxDay
        val minDay get() = firstDay
        /**
         * Zero-based index of the week holding lastDay: firstDay on a Wednesday with 4 days gives
         * (3 + 4 - 1) / 7 = 0.
         */
        var weekCount: Int = (firstDay.day + dayCount - 1) / 7 + 1 - 1
        // Sunday of the week that contains the last day
        var weekStart: Date = lastDay.addDays(-lastDay.day)
        /**
         * The range therefore runs from that Sunday through lastDay itself.
         */
        var weekEnd: Date = lastDay

        /**
         * Calendar arithmetic rolls over month and year ends.
         */
        fun Date.addDays(days: Int): Date {
            val c = Calendar.getInstance()
            c.time = this
            c.add(Calendar.DAY_OF_MONTH, days)
            return c.time
        }
    }

    class ChartData(data: Pair<List<Entry>, List<BarEntry>>) {
        /**
         * earnings feeds the line entries and hits the bar entries.
         */
        val earnings = data.first
        val hits = data.second
    }
}
