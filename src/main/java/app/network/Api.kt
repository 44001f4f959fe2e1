/*
 * Api is a singleton over the Retrofit service held in ApiProvider. initClient must run first,
 * because every other call goes through ApiProvider.mturkService. A CSRF token is scraped from an
 * HTML page and cached here for the return and qualification calls, which retry once with a fresh
 * token on a 422. Accepting a task checks a locally stored limit against the accepted list, then
 * scans the HTML reply for captcha or redirect markers. Completed activity is gathered page by
 * page, and the dashboard totals are recomputed from it.
 */
package app.network

import app.billing.SessionPrefs
import app.common.ui.DateFormats
import app.model.AcceptedHit
import app.model.CompletedHit
import app.model.CompletedHitsPage
import app.model.Dashboard
import app.model.Hit
import com.lanteria.turkdroid.network.exceptions.AccountNotAcceptedException
import com.lanteria.turkdroid.network.exceptions.AcceptedHitsLimitReachedException
import com.lanteria.turkdroid.network.exceptions.CaptchaException
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.HttpException

object Api {

    /**
     * Null until getToken first loads it; shared by returnHit and requestQualification.
     */
    private var csrfToken: String? = null
    /**
     * The dot does not match a newline, so the greedy group runs to the last quote on the same
     * line.
     */
    private val csrfPattern = Regex("name=\"csrf-token\" content=\"(.*)\"")

    fun initClient(cookies: String) {
        ApiProvider.cookie = cookies
        ApiProvider.retrofitBuilder.baseUrl(ApiProvider.mturkUrl)

        // OkHttp does not follow redirects itself, so a redirect response reaches
        // CookieInterceptor, which holds the cookie string passed in.
        val okHttp = OkHttpClient.Builder()
                .followRedirects(false)
                .addInterceptor(CookieInterceptor(cookies))
                .build()
        val retrofit = ApiProvider.retrofitBuilder
                .client(okHttp)
                .build()
        // Calling initClient again rebuilds the client and service with the new cookies.
        ApiProvider.mturkService = retrofit.create(MturkApi::class.java)
    }

    /**
     * Loads the accepted tasks. An expired session gets the site's redirect to sign-in, which
     * CookieInterceptor hands on as a 200 HTML page: Gson then throws MalformedJsonException.
     */
    suspend fun checkSession() {
        ApiProvider.mturkService.getTaskList()
    }

    suspend fun getToken(force_reload: Boolean): String {
        // With force_reload false, the cached token is returned if present; otherwise the tasks
        // page is loaded and parsed, and the new token is stored.
        return csrfToken.takeIf { !force_reload }
                ?: ApiProvider.mturkService.getTasks().let { html ->
                    withContext(Dispatchers.IO) {
                        // No match throws, so a null token is never cached.
                        csrfPattern.find(html.string())?.groupValues?.get(1)
                                ?: throw IllegalStateException("Cannot find the csrf-token value in the HTML")
                    }
                }.also { csrfToken = it }
    }

    suspend fun acceptHit(hit_id: String) {
        try {
            // Check hits limit
            val hits = getAcceptedHits()
            // The limit is stored as a string preference and defaults to "25", so a non-numeric
            // value throws here. With 25 tasks already accepted and the default limit, no accept
            // request is sent.
            val hits_limit = SessionPrefs.instance.preferences.getString("accepted_hits_limit", "25")!!.toInt()
            if (hits.size >= hits_limit) throw AcceptedHitsLimitReachedException()

            // Accept hit
            ApiProvider.mturkService.acceptRandomTask(hit_id).let { html ->
                withContext(Dispatchers.IO) {
                    val body = html.string()
                    // The checks run in order, so a captcha page also titled as the home page
                    // throws CaptchaException. Any other body counts as success.
                    when {
                        body.contains("captcha-row") -> throw CaptchaException()
                        body.contains("<title>Amazon Mechanical Turk</title>") -> throw IllegalStateException("Illegal redirect to home")
                        body.contains("Sign-In") -> throw IllegalStateException("Illegal redirect to login")
                    }
                }
            }
        } catch (e: HttpException) {
            // Parse the error message for this specific case
            withContext(Dispatchers.IO) {
                val msg = e.response()?.errorBody()?.string()
                // Only these two messages map to AccountNotAcceptedException; every other HTTP
                // error is rethrown unchanged below.
                if (msg != null && (msg.contains("Account set up is not complete") || msg.contains("We are reviewing your request"))) throw AccountNotAcceptedException()
            }
            throw e
        }
    }

    suspend fun returnHit(assignment_id: String, hit_id: String, turkSubmitTo: String, autoCsrf: Boolean) {
        try {
            // A 422 is treated as a stale token. The retry passes true, so a second 422 is
            // rethrown instead of looping.
            val csrf = getToken(autoCsrf)
            ApiProvider.mturkService.submitTask(csrf, assignment_id, hit_id, turkSubmitTo, "delete")
        } catch (e: HttpException) {
            // On 422 retry once with a freshly loaded token
            if (e.code() == 422 && !autoCsrf) {
                returnHit(assignment_id, hit_id, turkSubmitTo, true)
            } else throw e
        }
    }

    suspend fun requestQualification(qualification_id: String, autoCsrf: Boolean) {
        try {
            val csrf = getToken(autoCsrf)
            ApiProvider.mturkService.requestQualification(csrf, qualification_id)
        } catch (e: HttpException) {
            // On 422 retry once with a freshly loaded token
            if (e.code() == 422 && !autoCsrf) {
                requestQualification(qualification_id, true)
            } else throw e
        }
    }

    suspend fun getAcceptedHits(): List<AcceptedHit> =
            ApiProvider.mturkService.getTaskList().results

    /**
     * Returns only the requested page.
     */
    suspend fun getCompletedHits(date: Date, page: Int): List<CompletedHit> =
            ApiProvider.mturkService.getStatusDetails(DateFormats.formatDate(DateFormats.isoDateFormat, date), page).results

    suspend fun getTotalActivityByDate(date: Date, page: Int): CompletedHitsPage =
            ApiProvider.mturkService.getStatusDetails(DateFormats.formatDate(DateFormats.isoDateFormat, date), page).also {
                // Each page's own size is compared with total, so fetching continues until a page
                // reports zero or at least total. With total 60 and pages of 25, 25, 10 and 0,
                // four requests are made, and page 1 ends holding all 60 results.
                if (it.size > 0 && it.size < it.total) {
                    val nextPage = getTotalActivityByDate(date, page + 1)
                    it.results.addAll(nextPage.results)
                }
            }

    suspend fun getDashboard(): Dashboard {
        val dashboard = ApiProvider.mturkService.getDashboard()
        // An empty dailyStats list throws here.
        val completedHits = getTotalActivityByDate(dashboard.dailyStats[0].date, 1)
        withContext(Dispatchers.IO) {
            dashboard.lastUpdated = dashboard.dailyStats[0].date
            dashboard.paidTotal = dashboard.dailyStats[0].totalEarnings
            dashboard.pendingTotal = 0.0
            dashboard.approvedTotal = 0.0
            // Paid and Approved amounts add to approvedTotal and Submitted amounts to
            // pendingTotal; other statuses are ignored, and a missing reward counts as 0. For
            // example, Paid 0.50, Submitted 0.20 and Rejected 1.00 give 0.50 approved and 0.20
            // pending.
            completedHits.results.forEach {
                if (it.status == "Paid" || it.status == "Approved") dashboard.approvedTotal += it.reward?.amountInDollars ?: 0.0
                else if (it.status == "Submitted") dashboard.pendingTotal += it.reward?.amountInDollars ?: 0.0
            }
        }
        return dashboard
    }

    /**
     * Only the results of the requested page are returned; searchTerm may be null.
     */
    suspend fun getHits(page: Int, groupId: Map<String, String>, searchTerm: String?): List<Hit> =
            ApiProvider.mturkService.getHitPage(page, groupId, searchTerm).results
}
