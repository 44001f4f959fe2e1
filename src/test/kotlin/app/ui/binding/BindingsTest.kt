/*
 * Inflates the app's data-binding layouts under Robolectric with the app theme and sets their
 * variables by generated id. It then runs the bindings and any main-looper tasks they posted, and
 * checks the texts and view states that result. inflate prepares empty TextSwitchers the way the
 * hit holders do. bind attaches the root to a real activity so posted work runs. views and texts
 * walk the whole hierarchy. The large table test also checks that each layout maps to its expected
 * Impl class. The smaller tests follow single adapters through changes of running state, source,
 * missing values and selection.
 */
package app.ui.binding

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.ui.DateFormats
import app.dashboard.DashboardViewModel
import app.dashboard.HitsListViewModel
import app.dashboard.AcceptedHitsViewModel
import app.model.AcceptedHit
import app.model.BlackList
import app.model.CompletedHit
import app.model.Dashboard
import app.model.FinderHit
import app.model.Hit
import app.model.HitFilters
import app.model.MonetaryReward
import app.model.Qualification
import app.model.RequesterInfo
import app.model.WatcherHit
import app.network.state.NetworkState
import app.network.state.RequestState
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.persistence.Db
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    /**
     * The app theme is applied so that theme attributes used by the layouts resolve when inflated.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * A listener that does nothing, for click variables that must merely be non-null.
     */
    private val click = View.OnClickListener { }
    /**
     * An activity driven through setup, used as the window roots are shown in and as the lifecycle
     * owner for LiveData variables.
     */
    private val window = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val day = DateFormats.isoDateFormat.parse("2026-12-07")!!
    private val requester = RequesterInfo(activityLevel = "High", approvalRate = "95%", paymentTime = "2 days", tosCount = 1)
    /**
     * The values below turn into shown texts, e.g. the 0.5 reward into $0.50 and the 90-second
     * duration into 1 min 30 sec.
     */
    private val hit = Hit(id = "H1", title = "Survey about apples", description = "Short survey", requesterName = "Acme",
            reward = MonetaryReward(0.5), requesterInfo = requester, callerMeetsRequirements = true,
            assignmentDurationInSeconds = 90, assignableHitsCount = 3)

    /** One layout: the binding class the mapper must give, its variables by id, and texts it must then show. */
    private class Row(val layout: Int, val type: Class<*>, val variables: Map<Int, Any?>, vararg val shows: String,
                      val check: (ViewDataBinding) -> Unit = {})

    /**
     * Inflated with no parent and not attached. Only switchers with no children get a factory,
     * since setFactory adds two views and a ViewSwitcher refuses a third.
     */
    private fun <T : ViewDataBinding> inflate(layout: Int): T {
        val binding = DataBindingUtil.inflate<T>(LayoutInflater.from(context), layout, null, false)
        // The hit rows' holders give the header's switcher its text views, as BaseHitViewHolder does.
        views(binding.root).filterIsInstance<TextSwitcher>().filter { it.childCount == 0 }.forEach { it.setFactory { TextView(context) } }
        return binding
    }

    /**
     * Depth-first, parent before children, including the given view itself.
     */
    private fun views(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf()

    /**
     * Includes Buttons and the TextViews inside switchers, since both are TextViews.
     */
    private fun texts(binding: ViewDataBinding) = views(binding.root).filterIsInstance<TextView>().map { it.text.toString() }

    /** Shown in a window, so that what the bindings post runs. */
    private fun bind(binding: ViewDataBinding, variables: Map<Int, Any?>) {
        window.setContentView(binding.root)
        // setVariable returns false when the layout has no variable with that id, so a wrong id
        // fails and names the number. Variables left out of the map keep their earlier values,
        // which later tests rely on when they pass only what changes.
        variables.forEach { (id, value) -> assertTrue("variable $id", binding.setVariable(id, value)) }
        binding.executePendingBindings()
        // Runs the work the bindings posted to the main thread, which executePendingBindings alone
        // leaves queued.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * single() fails unless the layout holds exactly one SwipeRefreshLayout.
     */
    private fun refreshing(binding: ViewDataBinding) =
            views(binding.root).filterIsInstance<SwipeRefreshLayout>().single().isRefreshing

    @Test
    fun everyLayoutInflatesToItsBindingAndShowsItsVariables() {
        Db.getInstance(context.applicationContext)
        // The fragment layouts are expected to show their SwipeRefreshLayout refreshing from this
        // state.
        val allHits = HitsListViewModel().apply { allHitsFactory.state.setState(RequestState.REFRESHING) }
        val myHits = AcceptedHitsViewModel().apply { repository.state.setState(RequestState.REFRESHING) }
        val dashboard = DashboardViewModel()
        val stats = Dashboard.DailyStats(day, approvedCount = 4, pendingCount = 2, rejectedCount = 1, submittedCount = 7,
                bonusEarnings = 0.5, approvedEarnings = 3.0, totalEarnings = 3.5)
        // pendingTotal is shown as $12.00; the totals left unset show $0.00.
        dashboard.dailyStats.value = Dashboard(dailyStats = mutableListOf(stats)).apply { pendingTotal = 12.0 }
        // Shown as Approval is greater than 90, with the caller's 95 beside it.
        val qualification = Qualification(comparator = "GreaterThan", qualificationValues = listOf(90),
                details = Qualification.Details(name = "Approval", requestable = true),
                callerValue = Qualification.CallerValue(integerValue = 95))
        // Variables shared by item_hit and item_hit_finder, to which each row adds its own hit
        // variable.
        val hitListeners = mapOf(1 to click, 45 to click, 46 to click, 47 to click, 54 to false, 67 to 0.0)
        // The numeric keys are the generated BR ids. Adding or renaming a binding variable can
        // shift them, and this table then needs updating.
        val rows = listOf(
                Row(R.layout.activity_black_list, ActivityBlackListBindingImpl::class.java, mapOf()),
                Row(R.layout.activity_login, ActivityLoginBindingImpl::class.java, mapOf()),
                Row(R.layout.activity_main, ActivityMainBindingImpl::class.java, mapOf()) {
                    // The toolbar's navigation button must have received an icon.
                    assertTrue((it as ActivityMainBinding).toolbarSearch.navButton.drawable != null)
                },
                Row(R.layout.activity_search, ActivitySearchBindingImpl::class.java, mapOf()) {
                    assertEquals(View.GONE, (it as ActivitySearchBinding).searchBar.menuButton.visibility)
                },
                Row(R.layout.activity_settings, ActivitySettingsBindingImpl::class.java, mapOf()),
                Row(R.layout.dialog_completed_hits, DialogCompletedHitsBindingImpl::class.java, mapOf(25 to day), "Activity for Monday, Dec 07"),
                Row(R.layout.dialog_filters, DialogFiltersBindingImpl::class.java, mapOf(68 to HitFilters.Source.FINDER), "Filters"),
                Row(R.layout.dialog_requester_info, DialogRequesterInfoBindingImpl::class.java, mapOf(36 to requester, 40 to "Acme"),
                        "Acme", "High", "95%", "2 days", "1", "Requester info"),
                Row(R.layout.dialog_watcher_add, DialogWatcherAddBindingImpl::class.java, mapOf(), "Add watcher"),
                Row(R.layout.fragment_all_hits, FragmentAllHitsBindingImpl::class.java, mapOf(69 to allHits)) { assertTrue(refreshing(it)) },
                Row(R.layout.fragment_dashboard, FragmentDashboardBindingImpl::class.java, mapOf(69 to dashboard), "$12.00", "$0.00"),
                Row(R.layout.fragment_finder, FragmentFinderBindingImpl::class.java, mapOf(57 to MutableLiveData(true))) {
                    assertEquals(View.VISIBLE, (it as FragmentFinderBinding).progressBar.visibility)
                },
                Row(R.layout.fragment_my_hits, FragmentMyHitsBindingImpl::class.java, mapOf(69 to myHits)) { assertTrue(refreshing(it)) },
                Row(R.layout.fragment_watcher, FragmentWatcherBindingImpl::class.java, mapOf(57 to MutableLiveData(true))) {
                    // With running true, the play button shows the pause icon.
                    assertEquals(R.drawable.ic_pause, shadowOf((it as FragmentWatcherBinding).playButton.drawable).createdFromResId)
                },
                Row(R.layout.item_black_list, ItemBlackListBindingImpl::class.java, mapOf(37 to BlackList.BlackListItem("R1", "Acme Research")),
                        "Acme Research", "R1"),
                Row(R.layout.item_daily_stats, ItemDailyStatsBindingImpl::class.java, mapOf(24 to stats, 65 to "Today", 28 to true, 31 to false),
                        "Today", "7", "4", "1", "$3.50", "$3.00", "$0.50"),
                Row(R.layout.item_hit, ItemHitBindingImpl::class.java, hitListeners + (35 to hit),
                        "Survey about apples", "95%", "Acme", "$0.50", "Accept") {
                    // The details open through the stub, which then gets the row's values.
                    (it as ItemHitBinding).detailsStub.viewStub!!.inflate()
                    assertTrue(texts(it).containsAll(listOf("Preview", "PANDA", "Once", "Short survey")))
                },
                Row(R.layout.item_hit_accepted, ItemHitAcceptedBindingImpl::class.java,
                        mapOf(2 to AcceptedHit(hit), 45 to click, 46 to click, 49 to 75, 51 to click, 56 to false, 71 to click),
                        "Survey about apples", "  \u2022  Acme", "$0.50", "Work", "01:15"),
                Row(R.layout.item_hit_completed, ItemHitCompletedBindingImpl::class.java,
                        mapOf(22 to CompletedHit(title = "Tagging", requesterName = "Acme", reward = MonetaryReward(0.25), status = "Paid"), 23 to click),
                        "Tagging", "Paid", "  \u2022  Acme", "$0.25", "Contact requester"),
                Row(R.layout.item_hit_details, ItemHitDetailsBindingImpl::class.java,
                        mapOf(35 to hit, 3 to false, 4 to false, 5 to click, 6 to "Preview", 7 to false, 8 to false, 9 to click,
                                10 to "PANDA", 11 to false, 12 to false, 13 to click, 14 to "Once", 26 to null, 32 to false,
                                34 to false, 59 to false, 66 to null),
                        "Survey about apples", "Short survey", "3", "1 min 30 sec ", "Preview", "PANDA", "Once"),
                Row(R.layout.item_hit_finder, ItemHitFinderBindingImpl::class.java, hitListeners + (29 to FinderHit(hit, "H1", day)),
                        "00:00  \u2022  Survey about apples", "95%", "Short survey", "$0.50", "Accept"),
                Row(R.layout.item_hit_header, ItemHitHeaderBindingImpl::class.java,
                        mapOf(61 to "Accept", 62 to "95%", 64 to "$0.50", 19 to "Acme", 18 to click, 65 to "Survey", 16 to false,
                                15 to ColorStateList.valueOf(Color.BLUE), 63 to 4.0, 17 to false),
                        "Accept", "95%", "$0.50", "Acme", "Survey"),
                Row(R.layout.item_hit_watcher, ItemHitWatcherBindingImpl::class.java,
                        mapOf(70 to WatcherHit(hit), 20 to click, 21 to true, 45 to click, 46 to click, 50 to click, 53 to 1),
                        "Survey about apples", "  \u2022  (95%)  Acme", "$0.50", "Tries: 1", "Collecting"),
                Row(R.layout.item_load_state, ItemLoadStateBindingImpl::class.java,
                        mapOf(27 to R.string.empty_hits, 60 to NetworkState(RequestState.EMPTY, null, null)), "No HITs match your filters"),
                Row(R.layout.item_new_hits_found_divider, ItemNewHitsFoundDividerBindingImpl::class.java, mapOf(58 to false)) {
                    // With the flag false, the divider's first child is hidden.
                    assertEquals(View.GONE, ((it.root as ViewGroup).getChildAt(0)).visibility)
                },
                Row(R.layout.item_qualification, ItemQualificationBindingImpl::class.java, mapOf(48 to qualification, 55 to false),
                        "Approval is greater than 90", "95"),
                Row(R.layout.item_rate_app, ItemRateAppBindingImpl::class.java, mapOf()),
                Row(R.layout.item_text, ItemTextBindingImpl::class.java, mapOf(39 to 3), "3"),
                Row(R.layout.marker_daily_stats, MarkerDailyStatsBindingImpl::class.java, mapOf()),
                Row(R.layout.toolbar_bottom_sheet_dialog, ToolbarBottomSheetDialogBindingImpl::class.java, mapOf(65 to "Blocked", 41 to click), "Blocked"),
                Row(R.layout.toolbar_search, ToolbarSearchBindingImpl::class.java,
                        mapOf(33 to true, 30 to true, 38 to null, 52 to null, 42 to click, 43 to click, 44 to click)) {
                    assertEquals(View.GONE, (it as ToolbarSearchBinding).menuButton.visibility)
                })
        // Guards against a layout being listed twice: 31 distinct layouts for 31 rows.
        assertEquals(31, rows.map { it.layout }.toSet().size)
        for (row in rows) {
            // The layout's resource name labels any failure.
            val name = context.resources.getResourceEntryName(row.layout)
            // Each row gets a newly inflated binding, and bind replaces the window's content with
            // it.
            val binding = inflate<ViewDataBinding>(row.layout)
            // DataBindingUtil picks the class through the generated mapper, so a mismatch means
            // the mapper and the layout disagree.
            assertEquals(name, row.type, binding.javaClass)
            bind(binding, row.variables)
            val texts = texts(binding)
            // Each expected text must equal some TextView's whole text. The failure message lists
            // every text found.
            row.shows.forEach { assertTrue("$name shows '$it' in $texts", it in texts) }
            row.check(binding)
        }
    }

    @Test
    fun playButtonFollowsRunning() {
        val finder = inflate<FragmentFinderBinding>(R.layout.fragment_finder)
        val watcher = inflate<FragmentWatcherBinding>(R.layout.fragment_watcher)
        // Both fragments share the running variable and the button logic, so one loop checks both.
        for ((binding, button) in listOf(finder to finder.playButton, watcher to watcher.playButton)) {
            val running = MutableLiveData(true)
            // Without a lifecycle owner, later changes to the LiveData would not reach the
            // binding.
            binding.lifecycleOwner = window
            bind(binding, mapOf(57 to running))
            assertEquals(R.drawable.ic_pause, shadowOf(button.drawable).createdFromResId)
            assertEquals(ContextCompat.getColor(context, R.color.color_error), button.supportBackgroundTintList!!.defaultColor)
            running.value = false
            // An empty map keeps the same LiveData, and this call only flushes the update and
            // idles the looper.
            bind(binding, mapOf())
            assertEquals(R.drawable.ic_play, shadowOf(button.drawable).createdFromResId)
            // Stopped means the play icon on the success colour; running means pause on the error
            // colour.
            assertEquals(ContextCompat.getColor(context, R.color.color_success), button.supportBackgroundTintList!!.defaultColor)
        }
        // Left at false by the loop, the finder's progress bar is gone.
        assertEquals(View.GONE, finder.progressBar.visibility)
    }

    @Test
    fun filtersClearButtonShowsForTheFinderOnly() {
        val binding = inflate<DialogFiltersBinding>(R.layout.dialog_filters)
        // The clear button follows the source variable each time it is rebound.
        bind(binding, mapOf(68 to HitFilters.Source.FINDER))
        assertEquals(View.VISIBLE, binding.clearButton.visibility)
        bind(binding, mapOf(68 to HitFilters.Source.ALL_HITS))
        assertEquals(View.GONE, binding.clearButton.visibility)
    }

    @Test
    fun requesterMissingValuesShowNotAvailable() {
        val binding = inflate<DialogRequesterInfoBindingImpl>(R.layout.dialog_requester_info)
        // Null activity, rate and payment time each show Not available.
        bind(binding, mapOf(36 to RequesterInfo(activityLevel = null, approvalRate = null, paymentTime = null)))
        val shown = listOf(binding.activityLevelView, binding.approvalRateView, binding.paymentTimeView).map { it.text.toString() }
        assertEquals(List(3) { "Not available" }, shown)
        // The tosCount left at its default shows 0.
        assertEquals("0", binding.tosCountView.text.toString())
    }

    @Test
    fun hitRewardAndRequesterTexts() {
        val watched = inflate<ItemHitWatcherBindingImpl>(R.layout.item_hit_watcher)
        // A reward of 1.234 is shown to two places as $1.23.
        bind(watched, mapOf(70 to WatcherHit(hit.copy(reward = MonetaryReward(1.234)))))
        assertTrue("$1.23" in texts(watched))
        assertTrue("  \u2022  (95%)  Acme" in texts(watched))
        // A null rate shows as ( - ), a null name as a dash and a null reward as $0.00.
        bind(watched, mapOf(70 to WatcherHit(hit.copy(requesterInfo = RequesterInfo(approvalRate = null), requesterName = null, reward = null))))
        assertTrue("$0.00" in texts(watched))
        assertTrue("  \u2022  ( - )  -" in texts(watched))

        val completed = inflate<ItemHitCompletedBindingImpl>(R.layout.item_hit_completed)
        bind(completed, mapOf(22 to CompletedHit(title = "Tagging", status = "Rejected")))
        // A completed HIT without requester or reward shows a dash and $0.00 beside its status.
        assertTrue(texts(completed).containsAll(listOf("  \u2022  -", "$0.00", "Rejected")))
        bind(completed, mapOf(22 to null))
        // With no CompletedHit at all, the status shows None.
        assertTrue(texts(completed).containsAll(listOf("  \u2022  -", "$0.00", "None")))

        // A HIT whose requester has no figures shows none for the rate
        val row = inflate<ItemHitBindingImpl>(R.layout.item_hit)
        bind(row, mapOf(35 to hit.copy(requesterInfo = null)))
        assertTrue(texts(row).containsAll(listOf("Survey about apples", "None", "$0.50")))
    }

    @Test
    fun qualificationCardShowsProgressWhileSelectedAndItsOwnIconAfter() {
        val card = inflate<ItemQualificationBindingImpl>(R.layout.item_qualification)
        // Reports progress while a CircularProgressDrawable is shown, otherwise the resource id
        // the drawable came from.
        fun icon() = card.button.drawable.let { if (it is CircularProgressDrawable) "progress" else shadowOf(it).createdFromResId }
        val location = Qualification(comparator = "Exists", details = Qualification.Details(name = "Location"))
        val approval = Qualification(comparator = "GreaterThan", qualificationValues = listOf(90),
                details = Qualification.Details(name = "Approval", requestable = true))
        bind(card, mapOf(48 to null, 55 to false))
        // With no qualification, the name text is empty and the value shows None.
        assertEquals(listOf("", "None"), texts(card))
        bind(card, mapOf(48 to approval, 55 to true))
        // Selected shows the progress drawable whatever the qualification.
        assertEquals("progress", icon())
        // Another qualification while selected keeps the progress, and its own icon comes back after
        bind(card, mapOf(48 to location))
        assertEquals("progress", icon())
        bind(card, mapOf(55 to false))
        // Once deselected, the Exists Location that is not requestable gets the close icon.
        assertEquals(R.drawable.ic_close, icon())
        bind(card, mapOf(48 to approval))
        // The requestable Approval qualification gets the open-link icon.
        assertEquals(R.drawable.ic_open_link, icon())
    }
}
