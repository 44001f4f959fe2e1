/*
 * Drives the finder and watcher services and their tabs under Robolectric against a local worker
 * site. Each test points the app's URLs at that server, resets the database and waits for its
 * default finder filters, then starts a service and counts its rounds with an observer. round
 * moves the main looper clock forward by one update interval and polls until that count grows, so
 * assertions only run after a whole round has reached the network and the database. openTab either
 * hands the opened tab the running service's binder or makes binding fail, then builds
 * MainActivity on that tab. tearDown destroys every service a test started, then shuts the server
 * down.
 */
package com.lanteria.turkdroid.services

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.billing.SessionPrefs
import app.model.FinderHit
import app.model.Hit
import app.model.HitFilters
import app.model.WatcherHit
import app.network.Api
import app.network.ApiProvider
import app.notification.NotificationService
import app.ui.adapters.viewholders.PlaceholderViewHolder
import app.ui.adapters.viewholders.WatcherHitViewHolder
import app.ui.binding.FragmentWatcherBinding
import app.ui.binding.FragmentFinderBinding
import com.google.android.material.textfield.TextInputLayout
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.persistence.Db
import com.lanteria.turkdroid.ui.activities.MainActivity
import com.lanteria.turkdroid.ui.activities.button
import com.lanteria.turkdroid.ui.activities.texts
import com.lanteria.turkdroid.ui.fragments.FiltersBottomSheetDialog
import com.lanteria.turkdroid.ui.fragments.WatcherAddBottomSheetDialog
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import stubs.server.WorkerSite
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FinderWatcherTest {
    private val app = RuntimeEnvironment.getApplication()
    private val site = WorkerSite()
    /**
     * The tests read site.tasks, counted per HIT group, to see what the services accepted.
     */
    private val server = site.start()
    private val manager by lazy { app.getSystemService(NotificationManager::class.java)!! }
    /**
     * The shadow of the notification manager lets the tests read posted notifications by id.
     */
    private val notifications by lazy { shadowOf(manager) }
    /** The services a test started, destroyed when it ends so their rounds stop there. */
    private val started = mutableListOf<ServiceController<*>>()

    @Before
    fun setUp() {
        // Both URLs point at the same stub server. They are set before the clients below are
        // initialised and cleared again in tearDown.
        System.setProperty("mturk.url", server.url("/").toString())
        System.setProperty("trial.url", server.url("/").toString())
        SessionPrefs.initInstance(app)
        ApiProvider.init(app.cacheDir)
        Api.initClient("lang=en; session=worker-1")
        // Closes a database left open by an earlier test; runCatching ignores any failure from
        // closing.
        runCatching { Db.instance.close() }
        // Deleting the file before reopening gives each test an empty database.
        app.deleteDatabase("db")
        val db = Db.getInstance(app)
        // Suspends until the finder's filters row is present, so the default rows exist before a
        // test writes its own. withTimeout fails setUp if it takes more than 5000 ms.
        runBlocking { withTimeout(5000) { db.filtersDao().observeFilterById(HitFilters.Source.FINDER).filterNotNull().first() } }
    }

    @After
    fun tearDown() {
        // Destroying each started service stops its rounds. The watcher tab test takes its service
        // off this list after destroying it itself.
        started.forEach { it.destroy() }
        server.shutdown()
        System.clearProperty("mturk.url")
        System.clearProperty("trial.url")
    }

    /** Runs the main looper, letting the network and the database answer, until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // 1000 tries with a 10 ms sleep give about ten seconds of waiting, plus looper work,
        // before the test fails with timed out.
        repeat(1000) {
            // Idling runs the callbacks posted to the main looper, such as LiveData updates, and
            // the sleep gives work off the main thread time to finish.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Creates and starts the service, as its tab's play button has the system do. */
    private fun <S : NotificationService> start(type: Class<S>): ServiceController<S> =
            Robolectric.buildService(type, Intent(app, type)).create().startCommand(0, 1).also { started += it }

    /** Lets one update interval pass, then waits for the round that follows. */
    private fun round(interval: Long, rounds: () -> Int) {
        // The count is taken before the clock moves. For example, with rounds at 1, idleFor
        // advances the paused clock by interval ms so the scheduled round fires, and waitFor
        // returns once the count reaches 2.
        val before = rounds()
        shadowOf(Looper.getMainLooper()).idleFor(interval, TimeUnit.MILLISECONDS)
        waitFor { rounds() > before }
    }

    /** Opens the main screen on a tab, whose service runs when [service] is given. */
    private fun openTab(tab: Int, type: Class<out NotificationService>, service: ServiceController<out NotificationService>?): Fragment {
        val intent = Intent(app, type)
        // With no service, binding the tab's intent is declared to fail. Otherwise the bind
        // returns the running instance's own binder from onBind, so the tab talks to that
        // instance.
        if (service == null) shadowOf(app).declareComponentUnbindable(intent.component)
        else shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.get().onBind(intent))
        // OPEN_FRAGMENT_ID picks the starting tab, and setup drives the activity through to
        // resumed.
        val activity: FragmentActivity = Robolectric.buildActivity(MainActivity::class.java,
                Intent(app, MainActivity::class.java).putExtra("OPEN_FRAGMENT_ID", tab)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The tab's fragment carries the tab's menu id, as a string, as its tag.
        return activity.supportFragmentManager.findFragmentByTag(tab.toString())!!
    }

    /**
     * Gives null when the notification, its extras or its title is missing, so assertNull can take
     * the result directly.
     */
    private fun title(notification: Notification?) = notification?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    /**
     * Raw SQL gives each stored row's inserted time, keyed by HIT id; use closes the cursor.
     */
    private fun finderRows(): Map<String, Long> = Db.instance.openHelper.readableDatabase
            .query("SELECT id, inserted FROM FinderHit").use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to c.getLong(1) else null }.toMap() }

    private fun watched() = runBlocking { Db.instance.watcherHitDao().findAll() }.associateBy { it.id }

    /**
     * The binding of the fragment's root view. It fails if that view was not inflated through data
     * binding.
     */
    private fun <T : ViewDataBinding> binding(fragment: Fragment): T = DataBindingUtil.findBinding(fragment.requireView())!!

    @Test
    fun finderStoresTheNewHitsOfEachRoundNotifiesAndItsTabSplitsNewFromLogged() {
        // The finder searches qualified HITs (16 once the only one left of a group is taken) and keeps the 100 newest rows.
        runBlocking {
            // The 100 rows are dated 0 to 99 ms after the epoch, so they are the oldest rows in
            // the table.
            Db.instance.hitDao().insertHits(List(100) { FinderHit(Hit(title = "Old $it"), "OLD$it", Date(it.toLong())) })
            // Stores finder filters that ask only for qualified HITs.
            Db.instance.filtersDao().insert(HitFilters(HitFilters.Source.FINDER, qualified = true))
            Api.acceptHit("3WK1DEGZD8PC")
        }
        val controller = start(FinderService::class.java)
        val service = controller.get()
        var rounds = 0
        // observeForever needs no lifecycle owner; each emission of updateEvent counts as one
        // round.
        service.updateEvent.observeForever { rounds++ }

        round(service.getUpdateInterval()) { rounds }
        val first = finderRows().filterKeys { !it.startsWith("OLD") }
        // Worked number: 100 old rows plus 16 found would make 116. The table still holds 100, so
        // 16 old rows were dropped and 84 remain.
        assertEquals(100, finderRows().size)
        assertEquals(16, first.size)
        assertEquals(app.getString(R.string.new_hits_found), title(notifications.getNotification(6)))

        // The taken HIT is back: the next round adds it alone; the others keep the time they were found.
        manager.cancelAll()
        // Returns the only accepted HIT with the hit, task and assignment ids from the accepted
        // list. single fails if more than one HIT is accepted.
        runBlocking { Api.getAcceptedHits().single().let { Api.returnHit(it.hit!!.id, it.taskId!!, it.assignmentId!!, false) } }
        round(service.getUpdateInterval()) { rounds }
        val second = finderRows().filterKeys { !it.startsWith("OLD") }
        assertEquals(setOf("3WK1DEGZD8PC"), second.keys - first.keys)
        // The rows found in the first round must keep their inserted times; they are not stored
        // again with new ones.
        assertEquals(first, second - "3WK1DEGZD8PC")
        assertEquals(app.getString(R.string.new_hits_found), title(notifications.getNotification(6)))
        manager.cancelAll()
        // A third round that finds nothing new leaves the rows unchanged and posts no notification
        // with id 6.
        round(service.getUpdateInterval()) { rounds }
        assertEquals(second, finderRows().filterKeys { !it.startsWith("OLD") })
        assertNull(notifications.getNotification(6))

        // The tab: the HIT found since the last look, the divider, then the logged ones.
        val logged = runBlocking { Api.getHits(1, mapOf("filters[qualified]" to "true"), null) }.map { it.title } - "Transcribe a shopping receipt"
        // Setting the last look to the newest time of the first round makes only the HIT added in
        // the second round count as new.
        SessionPrefs.instance.preferences.edit().putLong("finder_last_update_date", first.values.maxOrNull()!!).apply()
        val tab = openTab(R.id.navigation_finder, FinderService::class.java, controller)
        val list = binding<FragmentFinderBinding>(tab).recyclerView
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)
        // Scrolling to the top on each try keeps positions 0 to 2 laid out. The wait ends when row
        // 0 shows the new HIT's title and row 2 exists.
        waitFor { list.scrollToPosition(0); row(0)?.let { it.itemView.texts().any { t -> t.endsWith("Transcribe a shopping receipt") } } == true && row(2) != null }
        val divider = row(1) as PlaceholderViewHolder
        assertEquals(View.VISIBLE, (divider.itemView as ViewGroup).getChildAt(0).visibility)
        // Row 2 is a logged HIT: one of its texts ends with the bullet separator and a title from
        // the logged list.
        assertTrue(row(2)!!.itemView.texts().any { t -> logged.any { t.endsWith("  •  $it") } })

        // Its filter button opens the finder's filters
        binding<FragmentFinderBinding>(tab).filterButton.performClick()
        // Idling runs the transaction that adds the filters sheet.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = tab.parentFragmentManager.findFragmentByTag(FiltersBottomSheetDialog.TAG)
        // selectedOption must be the finder's source, so the sheet edits the finder's filters.
        assertEquals(HitFilters.Source.FINDER, (sheet as FiltersBottomSheetDialog).binding.selectedOption)
    }

    @Test
    fun watcherAcceptsAPandaHitEachRoundAndAOnceHitOnce() {
        runBlocking {
            // The panda HIT is dated 1 ms and the once HIT 2 ms.
            Db.instance.watcherHitDao().insertHit(WatcherHit(Hit("3GNZGEDP73W5", title = "Find the company website"), WatcherHit.Mode.PANDA, inserted = Date(1)))
            Db.instance.watcherHitDao().insertHit(WatcherHit(Hit("3EDV4U0YB5YL", title = "Categorize product images"), WatcherHit.Mode.ONCE, inserted = Date(2)))
        }
        val service = start(WatcherService::class.java).get()
        var rounds = 0
        service.updatedHits.observeForever { rounds++ }
        // Counts the tasks the stub site handed out, per HIT group id.
        fun accepted() = site.tasks.groupingBy { it.group.id }.eachCount()

        round(service.updateDelay.toLong()) { rounds }
        // After the first round, only the once HIT has a task.
        assertEquals(mapOf("3EDV4U0YB5YL" to 1), accepted())
        // Waits until the once HIT stops collecting after its single accept.
        waitFor { watched().getValue("3EDV4U0YB5YL").collecting.not() }
        repeat(2) { round(service.updateDelay.toLong()) { rounds } }
        // Two more rounds accept the panda HIT twice, while the once HIT stays at one.
        assertEquals(mapOf("3EDV4U0YB5YL" to 1, "3GNZGEDP73W5" to 2), accepted())
        // Unlike the once HIT, the panda HIT is still collecting after accepting.
        assertTrue(watched().getValue("3GNZGEDP73W5").collecting)
        // One once accept plus two panda accepts makes 3, the number the text of notification 5
        // must carry.
        assertEquals(app.getString(R.string.n_hits_accepted, 3), notifications.getNotification(5).extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun watcherAtTheAcceptedLimitTakesNoMoreAndSaysSo() {
        // An emptied delay setting runs at the default delay, as does the finder's.
        SessionPrefs.instance.preferences.edit().putString("accepted_hits_limit", "1").putString("delay_watcher", "")
                .putString("delay_finder", "x").apply()
        // The finder service is built but not created. The unusable delay_finder value gives an
        // interval of 3000 ms.
        assertEquals(3000L, Robolectric.buildService(FinderService::class.java).get().getUpdateInterval())
        runBlocking { Db.instance.watcherHitDao().insertHit(WatcherHit(Hit("3GNZGEDP73W5", title = "Find the company website"))) }
        val service = start(WatcherService::class.java).get()
        // The empty delay_watcher value gives a delay of 1000 ms.
        assertEquals(1000, service.updateDelay)
        var rounds = 0
        service.updatedHits.observeForever { rounds++ }

        // With a limit of 1, three rounds still leave only one task on the site.
        repeat(3) { round(service.updateDelay.toLong()) { rounds } }
        assertEquals(1, site.tasks.size)
        val error = notifications.getNotification(4)
        assertEquals(app.getString(R.string.accepted_hits_limit_reached), title(error))
        // The limit message goes out on the error channel as notification 4, and no notification
        // with id 3 is posted.
        assertEquals("error_notification_channel", error.channelId)
        assertNull(notifications.getNotification(3))
    }

    @Test
    fun watcherTabFollowsTheServiceThatItsNotificationStops() {
        // The service runs before the tab opens, so the tab binds to it.
        val controller = start(WatcherService::class.java)
        val fragment = openTab(R.id.navigation_watcher, WatcherService::class.java, controller)
        val button = binding<FragmentWatcherBinding>(fragment).playButton
        fun tint() = button.supportBackgroundTintList!!.defaultColor
        // While the service runs, the play button is tinted with the error colour.
        assertEquals(ContextCompat.getColor(app, R.color.color_error), tint())

        // Stop, as the notification's action sends it; the system then drops the service and tells its clients.
        val stop = shadowOf(controller.get()).lastForegroundNotification.actions.single().actionIntent
        // The stop intent is delivered as a second start command, with start id 2.
        controller.withIntent(shadowOf(stop).savedIntent).startCommand(0, 2)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        assertTrue(shadowOf(controller.get()).isForegroundStopped)
        // destroy returns the controller, which is taken off started so tearDown does not destroy
        // it twice.
        started -= controller.destroy()
        // Every bound connection gets the disconnect that the system sends once the service is
        // gone.
        shadowOf(app).boundServiceConnections.forEach { it.onServiceDisconnected(ComponentName(app, WatcherService::class.java)) }
        shadowOf(Looper.getMainLooper()).idle()
        // With the service gone, the button turns to the success colour.
        assertEquals(ContextCompat.getColor(app, R.color.color_success), tint())

        button.performClick()
        // Clicking asks the system to start the watcher service again.
        assertEquals(WatcherService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun addWatcherSheetWantsAnIdThenStoresTheWatchedHit() {
        // No service runs, so binding is declared to fail and the tab opens unbound.
        val fragment = openTab(R.id.navigation_watcher, WatcherService::class.java, null)
        binding<FragmentWatcherBinding>(fragment).addButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = fragment.parentFragmentManager.findFragmentByTag(WatcherAddBottomSheetDialog.TAG) as WatcherAddBottomSheetDialog
        val view = sheet.requireView()
        view.requireViewById<TextView>(R.id.hit_title).text = "Verify business addresses"
        view.requireViewById<View>(R.id.apply_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Applying with a title but no id marks the id field as required and stores nothing.
        assertEquals(app.getString(R.string.field_required), view.requireViewById<TextInputLayout>(R.id.hit_id_container).error)
        assertEquals(emptyMap<String, WatcherHit>(), watched())

        view.requireViewById<TextView>(R.id.hit_id).text = "3H7DPUJR117F"
        // Passing false skips filtering, so the dropdown list does not open while the mode is set.
        view.requireViewById<AutoCompleteTextView>(R.id.mode_dropdown).setText("Once", false)
        view.requireViewById<View>(R.id.apply_button).performClick()
        // Waits for the stored row and for the sheet to be dismissed.
        waitFor { watched().isNotEmpty() && !sheet.isAdded }
        val hit = watched().getValue("3H7DPUJR117F")
        // The row is stored with the typed title, the chosen mode and collecting on.
        assertEquals(listOf("Verify business addresses", WatcherHit.Mode.ONCE, true), listOf(hit.copyHit().title, hit.mode, hit.collecting))

        // The row's button says what it is doing and pauses it
        val list = binding<FragmentWatcherBinding>(fragment).recyclerView
        // Waits until the first row is bound as a watcher HIT row.
        waitFor { list.findViewHolderForAdapterPosition(0) is WatcherHitViewHolder }
        // Clicks the row's button labelled collecting; the wait below ends when the stored row
        // stops collecting.
        list.findViewHolderForAdapterPosition(0)!!.itemView.button(app.getString(R.string.collecting))!!.performClick()
        waitFor { !watched().getValue("3H7DPUJR117F").collecting }
    }
}
