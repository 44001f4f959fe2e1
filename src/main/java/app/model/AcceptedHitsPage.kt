/*
 * Holds one response's accepted tasks, read from the JSON key tasks.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class AcceptedHitsPage (

        @SerializedName("tasks")
        val results: MutableList<AcceptedHit> = mutableListOf()

)
