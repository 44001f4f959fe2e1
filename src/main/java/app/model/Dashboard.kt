/*
 * Gson model of the earnings dashboard, made of available earnings, a list of per-day statistics,
 * earnings grouped by month, quarter and year, totals to date, and task counts with rates. Each
 * nested class mirrors one JSON section through SerializedName. Four extra values are declared in
 * the class body rather than in the constructor.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Fields filled by Gson from the dashboard response; a section missing from the JSON stays null,
 * the daily statistics empty.
 */
data class Dashboard(

        @SerializedName("available_earnings")
        var availableEarnings:              MonetaryReward? = null,

        @SerializedName("daily_hit_statistics_overview")
        var dailyStats:                     MutableList<DailyStats> = mutableListOf(),

        @SerializedName("earnings_by_period")
        var earningsByPeriod:               EarningsByPeriod? = null,

        @SerializedName("earnings_to_date")
        var earningsToDate:                 EarningsToDate? = null,

        @SerializedName("hits_overview")
        var hitsOverview:                   HitsOverview? = null

) {

    /**
     * Body properties like this one have no SerializedName and are left out of the data class
     * equals, hashCode, copy and toString.
     */
    var lastUpdated:                        Date? = null
    /**
     * These three totals start at 0.0 and live only in the body, so two dashboards that differ
     * only here still compare equal.
     */
    var approvedTotal:                      Double = 0.0
    var pendingTotal:                       Double = 0.0
    var paidTotal:                          Double = 0.0

    /**
     * Statistics for one day. bonus_rewards maps to bonusEarnings, hits_rewards to
     * approvedEarnings and earnings to totalEarnings; date defaults to the moment the object is
     * built.
     */
    data class DailyStats(

            @SerializedName("date")
            val date:                       Date = Date(),

            @SerializedName("approved")
            var approvedCount:              Int = 0,

            @SerializedName("pending")
            var pendingCount:               Int = 0,

            @SerializedName("rejected")
            var rejectedCount:              Int = 0,

            @SerializedName("submitted")
            var submittedCount:             Int = 0,

            @SerializedName("bonus_rewards")
            var bonusEarnings:              Double = 0.0,

            @SerializedName("hits_rewards")
            var approvedEarnings:           Double = 0.0,

            @SerializedName("earnings")
            var totalEarnings:              Double = 0.0

    )

    /**
     * Each map goes from a period key, in whatever form the JSON uses, to the amount earned in
     * that period.
     */
    data class EarningsByPeriod(

            @SerializedName("monthly_earnings")
            val monthlyEarnings:            MutableMap<String, Double> = hashMapOf(),

            @SerializedName("quarterly_earnings")
            val quarterlyEarnings:          MutableMap<String, Double> = hashMapOf(),

            @SerializedName("yearly_earnings")
            val yearlyEarnings:             MutableMap<String, Double> = hashMapOf()

    )

    /**
     * Running totals as the server reports them; the class itself adds nothing up.
     */
    data class EarningsToDate(

            @SerializedName("approved")
            var approvedEarnings:           Double = 0.0,

            @SerializedName("bonuses")
            var bonusesEarnings:            Double = 0.0,

            @SerializedName("total_earnings")
            var totalEarnings:              Double = 0.0

    )

    /**
     * Counts and rates are taken as sent; approvalRate and rejectionRate are not derived from the
     * counts here.
     */
    data class HitsOverview(

            @SerializedName("approved")
            var approvedCount:              Int = 0,

            @SerializedName("pending")
            var pendingCount:               Int = 0,

            @SerializedName("rejected")
            var rejectedCount:              Int = 0,

            @SerializedName("approval_rate")
            var approvalRate:               Double = 0.0,

            @SerializedName("rejection_rate")
            var rejectionRate:              Double = 0.0

    )

}
