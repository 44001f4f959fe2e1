/*
 * Looks up one HIT id with GET checkId?id=, parsing the reply as DeviceTrialStatus.
 */
package app.network

import app.model.DeviceTrialStatus
import retrofit2.http.GET
import retrofit2.http.Query

interface HitIdApi {
    @GET("checkId")
    suspend fun checkHitId(
        @Query("id") id: String,
    ): DeviceTrialStatus
}
