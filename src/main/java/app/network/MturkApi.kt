package app.network

import app.model.AcceptedHitsPage
import app.model.CompletedHitsPage
import app.model.Dashboard
import app.model.HitsPage
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** A service for performing network requests to the MTurk API servers */
interface MturkApi {
    /** Accepts a HIT from the given project's pool of yet-to-be-accepted HIT's. */
    @GET("projects/{id}/tasks/accept_random?format=accept_hit")
    suspend fun acceptRandomTask(
        @Path("id") id: String,
    ): ResponseBody

    /** Gets the user's list of currently/recently accepted HITs from the "Your Tasks" page. */
    @GET("tasks")
    suspend fun getTasks(): ResponseBody

    /**
     * Gets a list of HIT's that are currently available in the "Find HITs" tab with the given search
     * query text and search tags.
     */
    @GET("?format=json&page_size=20")
    suspend fun getHitPage(
        @Query("page_number") pageNumber: Int,
        @QueryMap searchTags: Map<String, String> = mapOf(),
        @Query("filters[search_term]") searchTerm: String? = "",
    ): HitsPage

    /** Submits an answer for a given HIT's currently-accepted assignment. */
    @FormUrlEncoded
    @POST("projects/{hit_set_id}/tasks/{task_id}?format=json")
    suspend fun submitTask(
        @Field("authenticity_token") authenticityToken: String,
        @Path(encoded = true, value = "hit_set_id") hitSetId: String,
        @Path(encoded = true, value = "task_id") taskId: String,
        @Query(encoded = true, value = "assignment_id") assignmentId: String?,
        @Field("_method") method: String = "put",
    )

    /** Requests a qualification in order to meet HIT eligibility requirements */
    @FormUrlEncoded
    @POST("qualifications/{id}/request?format=json")
    suspend fun requestQualification(
        @Field("authenticity_token") authenticityToken: String,
        @Path(encoded = true, value = "id") id: String,
    )

    /**
     * A one-item first page is enough to read the page totals without fetching real results.
     */
    @GET("?format=json&page_number=1&page_size=1")
    suspend fun getPageCount(): HitsPage

    /** Gets the user's list of tasks. */
    @GET("tasks?format=json")
    suspend fun getTaskList(): AcceptedHitsPage

    /** Gets some extra stats about the user's account from the "Your Dashboard" page. */
    @GET("dashboard?format=json")
    suspend fun getDashboard(): Dashboard

    /** Gets a grouping of HITs' completion statuses from the dashboard for a given date. */
    @GET("status_details/{date}?format=json")
    suspend fun getStatusDetails(
        @Path("date") date: String,
        @Query("page_number") pageNumber: Int = 1,
    ): CompletedHitsPage
}
