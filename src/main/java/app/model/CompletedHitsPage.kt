/*
 * One page of completed tasks with two counts: size is read from num_results and total from
 * total_num_results.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class CompletedHitsPage (

        @SerializedName("results")
        val results: MutableList<CompletedHit> = mutableListOf(),

        @SerializedName("num_results")
        val size: Int = 0,

        @SerializedName("total_num_results")
        val total: Int = 0

)
