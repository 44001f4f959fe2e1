/*
 * Runs the Api object under Robolectric against two servers. The first is a stub worker site with
 * its own tasks and requested qualifications; the second is a plain MockWebServer fed scripted
 * replies for exact status codes and bodies. connect points both base addresses at one server
 * through system properties, rebuilds the services and sets the session cookie. setUp signs in to
 * the stub site; replies switches a test to the plain server. The tests cover search paging and
 * filters, accepting and returning within the accepted-hits limit, telling error pages apart, the
 * CSRF token retry, dashboard totals and the session check.
 */
package app.network

import app.billing.SessionPrefs
import app.common.ui.DateFormats
import app.model.HitFilters
import com.google.gson.stream.MalformedJsonException
import com.lanteria.turkdroid.network.exceptions.AcceptedHitsLimitReachedException
import com.lanteria.turkdroid.network.exceptions.AccountNotAcceptedException
import com.lanteria.turkdroid.network.exceptions.CaptchaException
import com.lanteria.turkdroid.network.exceptions.TooManyRequestsException
import java.time.Instant
import java.util.Date
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import stubs.server.WorkerSite

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private val app = RuntimeEnvironment.getApplication()
    private val site = WorkerSite()
    /**
     * Started when the test instance is built; JUnit makes a new instance for each test, so each
     * test gets its own site, shut down in tearDown.
     */
    private val server = site.start()
    private val plain = MockWebServer()

    /** Points both addresses at url and builds the services as the app does, signed in with cookie. */
    private fun connect(url: String, cookie: String = "lang=en; session=worker-1") {
        System.setProperty("mturk.url", url)
        System.setProperty("trial.url", url)
        // Rebuilt on every connect call, so a test can move to another server or cookie partway
        // through, as the session test does.
        ApiProvider.init(app.cacheDir)
        Api.initClient(cookie)
    }

    /** Has the plain server give these replies in turn, and connects to it. */
    private fun replies(vararg replies: MockResponse) {
        // MockWebServer answers requests strictly in the order replies were queued, whatever path
        // is asked for, so the order here must match the order of requests Api makes.
        replies.forEach(plain::enqueue)
        connect(plain.url("/").toString())
    }

    private fun reply(code: Int, body: String) = MockResponse().setResponseCode(code).setBody(body)

    /**
     * Returns the exception block threw if it is a T, rethrows any other one, and fails with an
     * AssertionError naming T when nothing is thrown. It is inline and reified so the is T check
     * works at run time.
     */
    private inline fun <reified T : Throwable> fails(block: () -> Unit): T {
        try {
            block()
        } catch (e: Throwable) {
            if (e is T) return e
            throw e
        }
        throw AssertionError("no ${T::class.java.simpleName}")
    }

    @Before
    fun setUp() {
        // Initialised before connecting; the tests read and write SessionPrefs.instance
        // preferences, among them the accepted-hits limit.
        SessionPrefs.initInstance(app)
        connect(server.url("/").toString())
    }

    @After
    fun tearDown() {
        server.shutdown()
        plain.shutdown()
        // Cleared so the addresses do not carry over into tests that run after this one.
        System.clearProperty("mturk.url")
        System.clearProperty("trial.url")
    }

    /**
     * runBlocking<Unit> fixes the return type to Unit; JUnit only runs test methods that return
     * void, whatever the last expression is.
     */
    @Test
    fun searchGivesTheFilteredPageAndTheNext() = runBlocking<Unit> {
        val byReward = mapOf("sort" to "reward_desc")
        val first = Api.getHits(1, byReward, null)
        val next = Api.getHits(2, byReward, null)
        // The stub site gives 20 hits on page 1 and the remaining 2 on page 2.
        assertEquals(listOf(20, 2), listOf(first.size, next.size))
        // Taken together, both pages must already be in descending reward order.
        assertEquals((first + next).sortedByDescending { it.reward!!.amountInDollars }, first + next)

        val filters = HitFilters(HitFilters.Source.ALL_HITS, qualified = true, minReward = 0.3f)
        // The query map comes from HitFilters, and survey is sent as the search text. Only the
        // four matching titles come back, in the site's order.
        val surveys = Api.getHits(1, filters.toQueryMap(), "survey")
        assertEquals(listOf("Quick survey about streaming", "Survey on online shopping",
                "Academic survey on decision making", "Short survey about coffee habits"), surveys.map { it.title })
        // The site's timestamp is parsed into a Date at that exact UTC instant.
        assertEquals(Date.from(Instant.parse("2024-05-20T08:15:00Z")), surveys[0].creationTime)
    }

    @Test
    fun tasksAreAcceptedWithinTheLimitReturnedAndQualificationsRequested() = runBlocking<Unit> {
        Api.acceptHit("3L41TJ3T2Y0Q")
        val task = Api.getAcceptedHits().single()
        assertEquals("3L41TJ3T2Y0Q", task.hit!!.id)
        // A range rather than an exact value, since a few seconds may pass between accepting and
        // listing.
        assertTrue(task.remainingSeconds in 1190..1200)

        // The limit is stored as a string preference. With one task already held, a limit of 1
        // makes the next accept fail.
        SessionPrefs.instance.preferences.edit().putString("accepted_hits_limit", "1").apply()
        fails<AcceptedHitsLimitReachedException> { Api.acceptHit("3WK1DEGZD8PC") }
        // The site still holds only the one task.
        assertEquals(1, site.tasks.size)
        // Removing the key returns to the default limit before the next accepts.
        SessionPrefs.instance.preferences.edit().remove("accepted_hits_limit").apply()
        // None left, then not qualified: the site's error.
        assertEquals(422, fails<HttpException> { Api.acceptHit("3LYQ8XQNR1QN") }.code())
        assertEquals(422, fails<HttpException> { Api.acceptHit("3CEWXY75EFT6") }.code())

        // Returned with the ids the accepted task carries, after which no accepted task is listed.
        Api.returnHit(task.hit!!.id, task.taskId!!, task.assignmentId!!, false)
        assertEquals(0, Api.getAcceptedHits().size)
        Api.requestQualification("Q_SURVEY", false)
        // The stub site records each requested qualification id.
        assertEquals(setOf("Q_SURVEY"), site.requested)
    }

    @Test
    fun acceptTellsErrorPagesApart() = runBlocking<Unit> {
        // A redirect to the captcha path, followed by the page that redirect is fetched to.
        val toCaptcha = reply(302, "").setHeader("Location", plain.url("/captcha"))
        val pages = listOf(listOf(toCaptcha, reply(200, "<div class=\"captcha-row\"></div>")),
                listOf(reply(200, "<title>Amazon Mechanical Turk</title>")), listOf(reply(200, "<title>Amazon Sign-In</title>")),
                listOf(reply(403, "Account set up is not complete")), listOf(reply(403, "We are reviewing your request")),
                listOf(reply(403, "Forbidden")), listOf(reply(429, "")))
        // Each error page is preceded by an empty tasks reply, taken by the first request of that
        // acceptHit call. The groups are queued in the same order as the assertions below.
        replies(*pages.flatMap { listOf(reply(200, "{\"tasks\": []}")) + it }.toTypedArray())
        fails<CaptchaException> { Api.acceptHit("G") }
        // A 200 page whose title is the home page, or next the sign-in page, fails with
        // IllegalStateException and a message naming which.
        assertEquals("Illegal redirect to home", fails<IllegalStateException> { Api.acceptHit("G") }.message)
        assertEquals("Illegal redirect to login", fails<IllegalStateException> { Api.acceptHit("G") }.message)
        // Both account-status 403 texts mean AccountNotAccepted. Any other 403 stays an
        // HttpException, and 429 becomes TooManyRequests.
        fails<AccountNotAcceptedException> { Api.acceptHit("G") }
        fails<AccountNotAcceptedException> { Api.acceptHit("G") }
        assertEquals(403, fails<HttpException> { Api.acceptHit("G") }.code())
        fails<TooManyRequestsException> { Api.acceptHit("G") }
    }

    @Test
    fun returnAndQualificationRequestRetryOnceOn422WithAReloadedToken() = runBlocking<Unit> {
        // A page carrying only the csrf-token meta tag that the token is read from.
        fun tasksPage(token: String) = reply(200, "<meta name=\"csrf-token\" content=\"$token\" />")
        // The same script runs for both calls. replies queues a fresh seven responses each round
        // and reconnects, and takeRequest consumes the recorded requests, so each round reads only
        // its own seven.
        for (call in listOf<suspend () -> Unit>({ Api.returnHit("G", "T", "A", false) },
                { Api.requestQualification("Q", false) })) {
            // Trace: getToken(true) loads old. The first call posts old and gets 422, reloads new,
            // and posts new for a 200. The second call posts the kept new and gets 422, reloads
            // newer, and posts it for another 422. It then gives up, so at most one retry is made
            // per call.
            replies(tasksPage("old"), reply(422, ""), tasksPage("new"), reply(200, ""),
                    reply(422, ""), tasksPage("newer"), reply(422, ""))
            // Forced so that the first POST is sure to carry old.
            Api.getToken(true)
            call()
            assertEquals(422, fails<HttpException> { call() }.code())
            // Of the seven requests, three are GETs of the token page; only the four POSTs carry
            // an authenticity_token form field.
            val posted = List(7) { plain.takeRequest() }.filter { it.method == "POST" }
                    .map { Regex("authenticity_token=([^&]*)").find(it.body.readUtf8())!!.groupValues[1] }
            assertEquals(listOf("old", "new", "new", "newer"), posted)
        }
    }

    @Test
    fun dashboardTotalsTheLatestDayOverAllStatusPages() = runBlocking<Unit> {
        val dashboard = Api.getDashboard()
        // lastUpdated is the latest day the site reports.
        assertEquals(DateFormats.isoDateFormat.parse("2024-05-21"), dashboard.lastUpdated)
        // Four assignments on two status pages: 0.03 approved, 1.50 paid (+0.25 bonus), 0.40 submitted, 0.10 rejected.
        assertEquals(1.53, dashboard.approvedTotal, 1e-9)
        assertEquals(0.40, dashboard.pendingTotal, 1e-9)
        // 1.78 is the approved 1.53 plus the 0.25 bonus. The rejected 0.10 appears in no total.
        assertEquals(1.78, dashboard.paidTotal, 1e-9)
    }

    @Test
    fun checkSessionGivesMalformedJsonOnAnExpiredSession() = runBlocking<Unit> {
        // Passes with the signed-in cookie.
        Api.checkSession()
        connect(server.url("/").toString(), "session=expired")
        // The site's reply for an expired cookie is not JSON, so the parser's
        // MalformedJsonException reaches the caller.
        fails<MalformedJsonException> { Api.checkSession() }
    }
}
