/*
 * Trial flag and remaining trial time, read from JSON in seconds.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class DeviceTrialStatus (

        @SerializedName("enabled")
        val enabled: Boolean = false,

        @SerializedName("remaining")
        val remainingSeconds: Long = 0

) {

    /**
     * Integer division drops partial days. For example, 172799 seconds gives 1 and 86399 gives 0.
     */
    fun remainingDays() = (remainingSeconds / 86400).toInt()

}
