package app.model

import com.google.gson.annotations.SerializedName

/**
 * One page of the worker site's HIT search.
 */
data class HitsPage(

        @SerializedName("results")
        val results: List<Hit> = listOf()

)
