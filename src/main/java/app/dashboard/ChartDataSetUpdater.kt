/*
 * Turns the view model's daily stats, when both the value and its list are non-null, into chart
 * data. Each day yields an earnings line entry and a stacked bar entry of rejected, approved and
 * pending counts at the same x. The two lists are unzipped and posted to chartData.
 */
package app.dashboard

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry

class ChartDataSetUpdater(private val viewModel: DashboardViewModel) {

    fun update() {
        viewModel.dailyStats.value?.dailyStats?.let { dayStats ->
            var week = 0

            viewModel.chartData.postValue(
                dayStats.reversed().map {
                    // Day of week (0 = Sunday), shifted by one week after each Saturday
                    val x = it.date.day + week * 7
                    // The week offset grows after each Saturday, so days 5, 6, 0 map to x 5, 6 and
                    // 7.
                    if (it.date.day == 6) {
                        week++
                    }
                    Entry(x.toFloat(), it.totalEarnings.toFloat(), it) to
                        BarEntry(
                            x.toFloat(),
                            floatArrayOf(it.rejectedCount.toFloat(), it.approvedCount.toFloat(), it.pendingCount.toFloat()),
                            it
                        )
                }.unzip()
                    .let {
                        DashboardViewModel.ChartData(it)
                    }
            )
        }
    }

}
