/*
 * Robolectric tests that run the dashboard's view models against a stub worker site and a fresh
 * local database. Each test builds its models through one ViewModelProvider store and observes
 * their LiveData forever so they load. It then polls the main looper with until and checks results
 * against data fetched from the same site through Api. setUp points Api at the stub server and
 * recreates the database; tearDown clears the store and stops the server.
 */
package app.dashboard

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.billing.SessionPrefs
import app.model.Dashboard
import app.model.FinderHit
import app.model.HitFilters
import app.network.Api
import app.network.ApiProvider
import app.network.state.RequestState
import com.google.gson.stream.MalformedJsonException
import com.lanteria.turkdroid.persistence.Db
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.WorkerSite

@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for each test, so each test gets its own started server.
     */
    private val server = WorkerSite().start()
    private val cookie = "lang=en; session=worker-1"
    private val store = ViewModelStore()
    private val iso = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /** The view model as a screen gets it: through a ViewModelProvider, cleared with its store. */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : ViewModel> viewModel(crossinline create: () -> T): T =
        ViewModelProvider(store, object : ViewModelProvider.Factory {
            // The factory ignores modelClass and returns whatever create builds. The provider keys
            // by class, so a second request for the same type in this store returns the first
            // instance.
            override fun <V : ViewModel> create(modelClass: Class<V>): V = create() as V
        }).get(T::class.java)

    /**
     * A no-op forever observer makes the LiveData active so its sources start loading; it is never
     * removed.
     */
    private fun <T> LiveData<T>.observed() = also { it.observeForever {} }

    /** Runs the main looper until [value] gives something. */
    private fun <T> until(value: () -> T?): T {
        // Runs up to 400 rounds of idling the main looper and sleeping 25 ms, about ten seconds,
        // before failing.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    @Before
    fun setUp() {
        SessionPrefs.initInstance(app)
        // The site url is set before ApiProvider.init and Api.initClient run.
        System.setProperty("mturk.url", server.url("/").toString())
        ApiProvider.init(app.cacheDir)
        Api.initClient(cookie)
        // runCatching lets setup go on if closing the previous database throws. Deleting the file
        // then gives each test an empty database.
        runCatching { Db.instance.close() }
        app.deleteDatabase("db")
        runBlocking {
            // Waits up to five seconds until a FINDER filter row can be observed, so tests start
            // only once it exists.
            withTimeout(5000) { Db.getInstance(app).filtersDao().observeFilterById(HitFilters.Source.FINDER).filterNotNull().first() }
        }
    }

    @After
    fun tearDown() {
        store.clear()
        server.shutdown()
        System.clearProperty("mturk.url")
    }

    @Test
    fun allHitsShowTheOpenHitsFilteredAndUnblockedPageByPageAndRetryAfterAnError() {
        val filters = HitFilters(HitFilters.Source.ALL_HITS, sort = "reward_desc")
        runBlocking {
            Db.instance.filtersDao().insert(filters)
            Db.instance.blackListDao().addBlockedRequester("R2", "Campus Research")
            Db.instance.blackListDao().addBlockedHit("3A6YFH0N6M3X", "Summarize a news article")
            // Hands these writes to the table observers now, so that they don't refresh the list later.
            withContext(Dispatchers.IO) { Db.instance.invalidationTracker.refreshVersionsSync() }
        }
        // With the expired cookie the first load fails, and the test expects
        // MalformedJsonException as that error's exception.
        Api.initClient("session=expired")
        val viewModel = viewModel { HitsListViewModel() }
        val hits = viewModel.hits.observed()
        val error = until { viewModel.allHitsFactory.networkState.value?.takeIf { it.isError } }
        assertTrue(error.exception is MalformedJsonException)

        Api.initClient(cookie)
        // The good cookie is restored before retryAction runs, so the retry loads real pages.
        error.retryAction!!.run()
        val list = until { hits.value?.takeIf { it.isNotEmpty() } }
        // Fetches pages 1 and 2 directly with the same query to build the expected list.
        val (first, next) = runBlocking { (1..2).map { Api.getHits(it, filters.toQueryMap(), null) } }
        val shown = { page: List<app.model.Hit> -> page.filter { it.requesterId != "R2" && it.id != "3A6YFH0N6M3X" }.map { it.id } }
        // Page 1 holds 20 hits, and 13 remain after dropping requester R2 and the blocked hit id;
        // the list must show exactly those.
        assertEquals(listOf(20, 13), listOf(first.size, shown(first).size))
        assertEquals(shown(first), list.map { it.id })

        // Touching the last item makes the paged list load page 2, and growing past 13 items shows
        // that page arrived.
        list.loadAround(list.size - 1)
        until { list.takeIf { it.size > 13 } }
        assertEquals(shown(first) + shown(next), list.map { it.id })
        assertEquals(RequestState.DONE, viewModel.allHitsFactory.networkState.value!!.state)
    }

    @Test
    fun acceptedCompletedAndSearchedHitsComeFromTheSite() {
        runBlocking { Api.acceptHit("3L41TJ3T2Y0Q") }
        val items = viewModel { AcceptedHitsViewModel() }
        val accepted = items.pagedList.observed()
        assertEquals(listOf("3L41TJ3T2Y0Q"), until { accepted.value?.takeIf { it.isNotEmpty() } }.map { it.hit!!.id })
        runBlocking { Api.acceptHit("3WK1DEGZD8PC") }
        // refresh reloads the list, which must then hold both hits in the order they were
        // accepted.
        items.repository.refresh()
        assertEquals(listOf("3L41TJ3T2Y0Q", "3WK1DEGZD8PC"), until { accepted.value?.takeIf { it.size == 2 } }.map { it.hit!!.id })

        val day = viewModel { DayHitsViewModel(iso.parse("2024-05-20")!!) }
        val dayHits = day.dayHits.observed()
        val completed = until { dayHits.value?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Transcribe a shopping receipt" to "Paid", "Short survey about coffee habits" to "Approved"),
                completed.map { it.title to it.status })
        // The day's data source must end in the DONE state.
        assertEquals(RequestState.DONE, until { day.dayDataSource.networkState.value }.state)

        val search = viewModel { SearchViewModel() }
        val results = search.searchResults.observed()
        // Before any query the search list reports EMPTY, and the test waits for that before
        // setting the query.
        until { search.dataSourceFactory.pagedList.value?.takeIf { it.state == RequestState.EMPTY } }
        search.searchQuery.value = "survey"
        val found = until { results.value?.takeIf { it.isNotEmpty() } }
        assertEquals(runBlocking { Api.getHits(1, emptyMap(), "survey") }.map { it.id }, found.map { it.id })
        // The results must match the site's first search page and number from 1 to 10.
        assertTrue(found.size in 1..10)
    }

    @Test
    fun finderSplitsNewAndLoggedHitsAtTheLastUpdate() {
        val hits = runBlocking { Api.getHits(1, emptyMap(), null) }.take(3)
        // The three hits are stored at 1000, 2000 and 3000 ms.
        runBlocking { Db.instance.hitDao().insertHits(hits.mapIndexed { i, hit -> FinderHit(hit, hit.id, Date(1000L * (i + 1))) }) }
        // With the last update at 2000 ms, only the hit at 3000 ms counts as new. The hit at
        // exactly 2000 ms counts as logged, and logged hits come newest first.
        SessionPrefs.instance.preferences.edit().putLong("finder_last_update_date", 2000).commit()
        val finder = viewModel { FinderViewModel() }
        val new = finder.newHits.observed()
        val logged = finder.loggedHits.observed()
        assertEquals(listOf(hits[2].id), until { new.value?.takeIf { it.isNotEmpty() } }.map { it.id })
        assertEquals(listOf(hits[1].id, hits[0].id), until { logged.value?.takeIf { it.isNotEmpty() } }.map { it.id })
    }

    @Test
    fun dashboardShowsTheWeeksOfTheDailyStatisticsAndTheirChart() {
        val dashboard = viewModel { DashboardViewModel() }
        val chart = until { dashboard.chartData.value }
        val days = until { dashboard.filteredStats.value }
        val dates = { stats: List<Dashboard.DailyStats> -> stats.map { iso.format(it.date) } }
        // The totals are read directly once the chart and week list have arrived. Rounded to cents
        // they give 1.53, 0.40 and 1.78.
        val totals = dashboard.dailyStats.value!!
        assertEquals(listOf(153L, 40L, 178L), listOf(totals.approvedTotal, totals.pendingTotal, totals.paidTotal).map { Math.round(it * 100) })
        // There are two weeks of statistics. weekRange starts on the later one, index 1, whose
        // three days are listed newest first.
        assertEquals(2, dashboard.weekCount.value)
        val week = dashboard.weekRange.value!!
        assertEquals(1, week.weekCount)
        assertEquals(listOf("2024-05-19", "2024-05-21"), listOf(iso.format(week.weekStart), iso.format(week.weekEnd)))
        assertEquals(listOf("2024-05-21", "2024-05-20", "2024-05-19"), dates(days))
        // Thursday 16 to Tuesday 21: x counts on past the Saturday.
        assertEquals(listOf(4f, 5f, 6f, 7f, 8f, 9f), chart.earnings.map { it.x })
        // The chart covers six days across both weeks, while filteredStats shows only the three
        // days of the selected week.
        assertEquals(chart.earnings.map { it.x }, chart.hits.map { it.x })
        assertEquals(listOf(0.04f, 0.3f, 0f, 0f, 1.3f, 1.78f), chart.earnings.map { it.y })
        // Each day's hits entry holds three stacked values.
        assertEquals(listOf(listOf(0f, 1f, 0f), listOf(0f, 1f, 0f), listOf(1f, 0f, 0f), listOf(0f, 0f, 1f), listOf(0f, 2f, 0f),
                listOf(1f, 2f, 1f)), chart.hits.map { it.yVals.toList() })

        // showWeek(0) switches to the earlier week, and the wait ignores the old list until a
        // different one arrives.
        dashboard.showWeek(0)
        assertEquals(0, dashboard.weekRange.value!!.weekCount)
        assertEquals(listOf("2024-05-18", "2024-05-17", "2024-05-16"), dates(until { dashboard.filteredStats.value?.takeIf { it != days } }))
    }
}
