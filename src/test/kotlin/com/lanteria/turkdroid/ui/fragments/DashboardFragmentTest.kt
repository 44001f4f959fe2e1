/*
 * Tests the dashboard fragment, hosted in a bare AppCompatActivity with the app theme, against a
 * WorkerSite MockWebServer. The tests cover the week's totals, day rows and chart, paging between
 * weeks, chart taps and the marker, opening a day's completed HITs, and the error snackbar with a
 * refresh that reloads. open connects with a cookie before attaching the fragment, so the cookie
 * decides whether loading succeeds. A cookie with only lang=en leads to the error path.
 */
package com.lanteria.turkdroid.ui.fragments

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.ui.DateFormats
import app.network.Api
import app.network.ApiProvider
import app.ui.binding.ItemDailyStatsBinding
import app.ui.binding.FragmentDashboardBindingImpl
import com.lanteria.turkdroid.R
import java.time.Duration
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.WorkerSite

@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = WorkerSite().start()
    private lateinit var activity: AppCompatActivity

    /**
     * Unlike the shared connect, this one leaves ANDROID_ID alone. Calling it again mid-test
     * reinitialises the client with a new cookie, as the refresh test does.
     */
    private fun connect(cookie: String) {
        System.setProperty("mturk.url", server.url("/").toString())
        System.setProperty("trial.url", server.url("/").toString())
        ApiProvider.init(app.cacheDir)
        Api.initClient(cookie)
    }

    /** The dashboard in a plain activity with the app's theme. */
    private fun open(cookie: String = "lang=en; session=worker-1"): FragmentDashboardBindingImpl {
        connect(cookie)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup runs onCreate, so the activity's views are inflated with
        // it.
        controller.get().setTheme(R.style.AppTheme)
        activity = controller.setup().get()
        val fragment = DashboardFragment()
        // commitNow attaches the fragment synchronously, so its view exists when the binding is
        // looked up.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val binding = DataBindingUtil.getBinding<FragmentDashboardBindingImpl>(fragment.requireView())!!
        return binding
    }

    /**
     * Polls up to 100 times. Each round moves the main looper 100 ms ahead and sleeps 20 ms for
     * background threads, which gives about 10 s of looper time before failing.
     */
    private fun until(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(20)
        }
        fail("not reached")
    }

    /**
     * Only child views that are attached count, in child order, so rows that have not been laid
     * out are not returned.
     */
    private fun FragmentDashboardBindingImpl.rows() = dailyStatsRecyclerView.children.map { DataBindingUtil.getBinding<ItemDailyStatsBinding>(it)!! }.toList()

    private fun FragmentDashboardBindingImpl.titles() = rows().map { it.titleView.text.toString() }

    /**
     * Keeps only the visible TextView children. Gone labels and nested groups are skipped, so the
     * totals row and the marker give just their shown figures.
     */
    private fun View.shown(): List<String> = (this as android.view.ViewGroup).children
        .filter { it.visibility == View.VISIBLE && it is TextView }.map { (it as TextView).text.toString() }.toList()

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("mturk.url")
        System.clearProperty("trial.url")
    }

    @Test
    fun showsTheServersTotalsDaysAndChartOfTheLastWeek() {
        val binding = open()
        val lastWeek = listOf("Tuesday, May 21", "Monday, May 20", "Sunday, May 19", "Weekly totals")
        // Rows are ordered newest day first and end with the weekly totals row.
        until { binding.titles() == lastWeek }
        // The header figures are total earnings, then the approved, pending and rejected counts.
        assertEquals(listOf("$3.42", "6", "2", "2"), listOf(binding.totalEarningsText, binding.approvedCountText,
                binding.pendingCountText, binding.rejectedCountText).map { it.text.toString() })
        assertEquals(listOf("$1.78", "$1.30", "$0.00"), binding.rows().take(3).map { it.subtitleView.text.toString() })
        // Submitted, approved, rejected, pending, earnings, rewards, bonuses of the week
        assertEquals(listOf("7", "4", "1", "2", "$3.08", "$2.33", "$0.75"), binding.rows()[3].contentLayout.shown())

        val chart = binding.chart
        // The x axis has one slot per day. The window 6.5..13.5 covers slots 7 to 13, the last
        // week, and the test waits until the chart has moved there.
        until { chart.lowestVisibleX == 6.5f }
        val shown = 6.5f..13.5f
        // Stacks of rejected, approved and pending HITs; the line gives the earnings
        assertEquals(listOf(listOf(0f, 0f, 1f), listOf(0f, 2f, 0f), listOf(1f, 2f, 1f)),
                chart.data.barData.dataSets[0].entries.filter { it.x in shown }.map { it.yVals.toList() })
        // The earnings line runs oldest first, so it is the reverse of the rows' subtitles: $0.00,
        // $1.30, $1.78.
        assertEquals(listOf(0f, 1.3f, 1.78f), chart.data.lineData.dataSets[0].entries.filter { it.x in shown }.map { it.y })
    }

    @Test
    fun weeksSwitchTapHighlightsADayAndARowOpensItsHits() {
        val binding = open()
        until { binding.titles().size == 4 }
        // The range label is saved so the test can show that paging changes it.
        val range = (binding.textSwitcher.currentView as TextView).text
        // On the last week only going back is possible.
        assertEquals(listOf(true, false), listOf(binding.previousButton.isEnabled, binding.nextButton.isEnabled))
        binding.previousButton.performClick()
        until { binding.titles() == listOf("Saturday, May 18", "Friday, May 17", "Thursday, May 16", "Weekly totals") }
        assertEquals(listOf(false, true), listOf(binding.previousButton.isEnabled, binding.nextButton.isEnabled))
        assertNotEquals(range, (binding.textSwitcher.currentView as TextView).text)
        // The earlier week's window starts at -0.5 and covers slots 0 to 6, just before the last
        // week's slots 7 to 13.
        assertEquals(-0.5f, binding.chart.lowestVisibleX)
        binding.nextButton.performClick()
        until { binding.titles()[0] == "Tuesday, May 21" && binding.chart.lowestVisibleX == 6.5f }

        // A tap on the pager over Tuesday highlights it; the marker shows that day, a second tap clears it
        val chart = binding.chart
        // The chart is drawn onto an offscreen bitmap before the taps and again after one, so the
        // highlighted day's marker is drawn and its views are filled.
        val screen = Canvas(Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888))
        chart.draw(screen)
        // Taps go to the ViewPager2 page at position 1. The pager's first child is its inner
        // RecyclerView of pages.
        val page = (binding.viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        fun tap() {
            // The down event sits at the pixel for slot 9, Tuesday May 21, and performClick
            // completes the tap. The marker then shows that day's 1 pending, 2 approved and 1
            // rejected.
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.getPixelX(9f), 50f, 0))
            page.performClick()
        }
        tap()
        assertEquals(9f, chart.highlighted!!.single().x)
        chart.draw(screen)
        assertEquals(listOf("May 21", "$1.78", "Pending: 1", "Approved: 2", "Rejected: 1"),
                (chart.marker.getChildAt(0) as android.view.ViewGroup).shown())
        tap()
        // A second tap on the same slot clears the highlight, leaving highlighted null.
        assertNull(chart.highlighted)

        // Expanding Tuesday's row shows its link, which opens the completed HITs of that day
        val tuesday = binding.rows()[0]
        // Clicking removeButton expands the row, which shows when its contentLayout becomes
        // visible.
        tuesday.removeButton.performClick()
        until { tuesday.contentLayout.visibility == View.VISIBLE }
        tuesday.actionButton.performClick()
        // Idling runs the posted fragment transaction, so the sheet can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(CompletedHitsBottomSheetDialog.TAG)!!
        // DATE_KEY holds a Date, and its ISO form must be Tuesday's date.
        assertEquals("2024-05-21", DateFormats.isoDateFormat.format(sheet.requireArguments().getSerializable("DATE_KEY") as Date))
    }

    @Test
    fun serverErrorShowsTheSnackbarAndRefreshLoadsAgain() {
        // With only lang=en, the session cookie is missing, the load fails and the snackbar
        // appears.
        val binding = open(cookie = "lang=en")
        val snackbar = { activity.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text) }
        until { snackbar() != null }
        assertEquals(app.getString(R.string.cannot_load_data), snackbar()!!.text.toString())

        // Reconnecting with the session cookie makes the next load succeed.
        connect("lang=en; session=worker-1")
        // SwipeRefreshLayout keeps its refresh listener in the private mListener field. Reading it
        // by reflection lets the test call onRefresh directly, without a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(binding.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        until { binding.titles().size == 4 }
    }
}
