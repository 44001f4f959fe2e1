/*
 * Tests the HIT lists and their sheets. The tests cover the all-HITs list with its saved filter,
 * accepting, working on and returning a HIT under the accepted limit, watching, previewing,
 * requesting a qualification, blocking a requester or a HIT with undo, and the completed-HITs
 * sheet. setUp points the app at the WorkerSite MockWebServer, recreates the database and waits
 * for the FINDER filter row, so each test starts from a fresh store. The very tall screen
 * qualifier lets the lists attach all their rows at once. The rows helpers rely on this, because
 * they read only attached children.
 */
package com.lanteria.turkdroid.ui.fragments

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.billing.SessionPrefs
import app.hits.adapter.QualificationAdapter
import app.model.HitFilters
import app.model.WatcherHit
import app.network.Api
import app.network.ApiProvider
import app.ui.adapters.viewholders.AcceptedHitViewHolder
import app.ui.adapters.viewholders.BaseHitViewHolder
import app.ui.adapters.viewholders.EmptyStateViewHolder
import app.ui.adapters.viewholders.HitDetailsViewHolder
import app.ui.adapters.viewholders.HitViewHolder
import app.ui.adapters.viewholders.QualificationViewHolder
import app.ui.binding.ItemHitDetailsBinding
import app.ui.binding.DialogRequesterInfoBinding
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.ui.activities.button
import com.lanteria.turkdroid.ui.activities.texts
import com.lanteria.turkdroid.persistence.Db
import java.text.SimpleDateFormat
import java.time.Duration
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.WorkerSite

/** The HIT lists and their sheets, each in a plain activity with the app's theme, against the worker-site stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h6000dp")
class HitListsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The WorkerSite is kept apart from its server so tests can read what it recorded, such as
     * site.tasks and site.requested.
     */
    private val site = WorkerSite()
    private val server = site.start()

    @Before
    fun setUp() {
        // SessionPrefs is initialised before any screen reads it. The accept test later writes the
        // accepted-HITs limit into it.
        SessionPrefs.initInstance(app)
        System.setProperty("mturk.url", server.url("/").toString())
        System.setProperty("trial.url", server.url("/").toString())
        ApiProvider.init(app.cacheDir)
        Api.initClient("session=worker-1")
        // Any database left open by an earlier test is closed, with any exception ignored, so the
        // file can be deleted and built again.
        runCatching { Db.instance.close() }
        app.deleteDatabase("db")
        runBlocking {
            // Waits up to 30 s until the new database emits a non-null FINDER filter, before any
            // screen opens.
            withTimeout(30000) { Db.getInstance(app).filtersDao().observeFilterById(HitFilters.Source.FINDER).filterNotNull().first() }
        }
    }

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("mturk.url")
        System.clearProperty("trial.url")
    }

    /** Shows [fragment] (a sheet as its dialog) in a new activity with the app's theme. */
    private fun <F : Fragment> show(fragment: F): F {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val manager = controller.setup().get().supportFragmentManager
        // A DialogFragment is shown as a dialog, and any other fragment is added to the content
        // view. Executing the pending transactions then makes its view exist before it is
        // returned.
        if (fragment is DialogFragment) fragment.show(manager, null)
        else manager.beginTransaction().add(android.R.id.content, fragment).commit()
        manager.executePendingTransactions()
        return fragment
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Up to 600 rounds of 3 ms looper time plus a 10 ms sleep give about 1.8 s of looper
        // clock, and at least 6 s of wall time, before failing.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("Waited in vain for $what")
    }

    private inline fun <reified H> RecyclerView.rows() =
            (0 until childCount).map { getChildViewHolder(getChildAt(it)) }.sortedBy { it.layoutPosition }.filterIsInstance<H>()

    private inline fun <reified H> Fragment.rows() = requireView().findViewById<RecyclerView>(R.id.recycler_view)!!.rows<H>()

    private fun Fragment.snackbar() =
            requireActivity().findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * A row's title is the first shown text in its header.
     */
    private fun BaseHitViewHolder.title() = headerBinding.root.texts().first()

    /** Opens a row's details and gives them once they are bound. */
    private fun BaseHitViewHolder.details(): ItemHitDetailsBinding {
        // A header click toggles the details, so the header is clicked only when the row is not
        // yet activated. Clicking an open row would close it.
        if (!itemView.isActivated) headerBinding.root.performClick()
        waitFor("the details") { detailsStub.isInflated && itemView.isActivated }
        // detailsStub inflates lazily, so its binding exists only after the wait above.
        return detailsStub.binding as ItemHitDetailsBinding
    }

    private fun View.button(label: Int) = button(app.getString(label))

    /**
     * The expected titles come from calling the API directly for page 1 with the filter's query
     * map. The list is therefore compared with what the server returns for the same filter.
     */
    private fun titlesFor(filters: HitFilters) = runBlocking { Api.getHits(1, filters.toQueryMap(), null) }.map { it.title }

    @Test
    fun allHitsShowsTheSavedFilterAndTheFiltersSheetSavesANewOne() {
        // Storing a filter with minReward 0.5 before opening the fragment checks that the list
        // loads with the saved filter.
        val saved = HitFilters(HitFilters.Source.ALL_HITS, minReward = 0.5f)
        runBlocking { Db.instance.filtersDao().insert(saved) }
        val all = show(AllHitsFragment())
        waitFor("the filtered HITs") { all.rows<HitViewHolder>().map { it.title() } == titlesFor(saved) }

        all.requireView().findViewById<View>(R.id.filter_button)!!.performClick()
        // The click posts the sheet's transaction. Running it makes the sheet findable in the
        // fragment manager.
        all.parentFragmentManager.executePendingTransactions()
        val sheet = all.parentFragmentManager.fragments.filterIsInstance<FiltersBottomSheetDialog>().single()
        waitFor("the saved filter in the sheet") { sheet.binding.rewardInput.text.toString() == "0.5" }
        sheet.binding.rewardInput.setText("1.0")
        sheet.binding.okButton.performClick()
        // Typing "1.0" must change only minReward. Both the stored row and the list must follow
        // the new filter.
        val changed = saved.copy(minReward = 1f)
        waitFor("the list with the new filter") { all.rows<HitViewHolder>().map { it.title() } == titlesFor(changed) }
        assertEquals(changed, runBlocking { Db.instance.filtersDao().getFilterById(HitFilters.Source.ALL_HITS) })
        // OK dismisses the sheet, so it is either being removed or already gone.
        assertTrue(sheet.isRemoving || !sheet.isAdded)
    }

    @Test
    fun acceptedHitIsHeldAndListedWithItsTimeLeftUntilReturnedAndTheLimitStopsAccepting() {
        val all = show(AllHitsFragment())
        // With no filter, the server lists 22 HITs here. The blocking test relies on the same
        // count.
        waitFor("the HITs") { all.rows<HitViewHolder>().size == 22 }
        // Only a HIT whose requirements the caller meets is picked for accepting.
        val first = all.rows<HitViewHolder>().first { it.binding.item!!.callerMeetsRequirements }
        first.itemView.button(R.string.accept)!!.performClick()
        waitFor("the accepted message") { all.snackbar() == app.getString(R.string.hit_accepted) }
        // The server must hold exactly one task, for the accepted HIT's group.
        assertEquals(listOf(first.binding.item!!.id), site.tasks.map { it.group.id })

        val mine = show(MyHitsFragment())
        waitFor("the accepted HIT") { mine.rows<AcceptedHitViewHolder>().size == 1 }
        val accepted = mine.rows<AcceptedHitViewHolder>().single()
        val duration = first.binding.item!!.assignmentDurationInSeconds!!
        val timeLeft = accepted.itemView.texts().single { it.matches(Regex("\\d\\d:\\d\\d")) }
        // The mm:ss timer, in seconds, must lie within 10 s below the assignment duration. For
        // example, a 3600 s duration allows 59:50 to 60:00.
        assertTrue(timeLeft, timeLeft.split(":").let { it[0].toInt() * 60 + it[1].toInt() } in duration - 10..duration)
        assertEquals(first.title(), accepted.title())
        accepted.itemView.button(R.string.work)!!.performClick()
        val task = site.tasks.single()
        // The Work button opens the task page built from the group id, the task id and the
        // assignment id.
        assertEquals("https://worker.mturk.com/projects/${task.group.id}/tasks/${task.id}?assignment_id=${task.assignmentId}",
                shadowOf(mine.requireActivity()).nextStartedActivity.dataString)

        // With one HIT held and the limit lowered to 1, the next accept must be refused, and the
        // server's task count stays at 1.
        SessionPrefs.instance.preferences.edit().putString("accepted_hits_limit", "1").apply()
        // The header's applyButton also accepts. Using the last eligible row picks a different HIT
        // from the held one.
        all.rows<HitViewHolder>().last { it.binding.item!!.callerMeetsRequirements }.binding.hitHeader.applyButton.performClick()
        waitFor("the limit message") { all.snackbar() == app.getString(R.string.accept_hit_failed_limit_reached) }
        assertEquals(1, site.tasks.size)

        // Return in the details must clear the server's task and leave the accepted list empty.
        accepted.details().root.button(R.string.return_action)!!.performClick()
        waitFor("the returned HIT") { mine.snackbar() == app.getString(R.string.hit_returned) && site.tasks.isEmpty() }
        waitFor("the empty list") { mine.requireView().texts().contains(app.getString(R.string.empty_accepted_hits)) }
    }

    @Test
    fun rowsWatchRequestQualificationsAndTheRequesterSheetBlocksWithUndo() {
        val all = show(AllHitsFragment())
        waitFor("the HITs") { all.rows<HitViewHolder>().size == 22 }
        // R3 is used because all its HITs are blocked later: 8 of the 22 rows, leaving 14.
        val row = all.rows<HitViewHolder>().first { it.binding.item!!.requesterId == "R3" }
        val id = row.binding.item!!.id
        fun watched() = runBlocking { Db.instance.watcherHitDao().findAll() }.map { it.id to it.mode }
        // PANDA and then ONCE replace each other for the same id, so the watcher table keeps one
        // entry per HIT.
        row.details().root.button(R.string.panda)!!.performClick()
        waitFor("the watched HIT") { watched() == listOf(id to WatcherHit.Mode.PANDA) }
        row.itemView.button(R.string.preview)!!.performClick()
        assertEquals(row.binding.item!!.previewUrl, shadowOf(all.requireActivity()).nextStartedActivity.dataString)
        row.itemView.button(R.string.once)!!.performClick()
        waitFor("the HIT watched once") { watched() == listOf(id to WatcherHit.Mode.ONCE) }

        // This HIT is picked by its id because its details list a missing qualification.
        val survey = all.rows<HitViewHolder>().single { it.binding.item!!.id == "3CEWXY75EFT6" }
        val qualifications = survey.details().recyclerView
        waitFor("the missing qualification") { qualifications.rows<QualificationViewHolder>().size == 1 }
        qualifications.rows<QualificationViewHolder>().single().binding.button.performClick()
        // The server records the requested qualification ids, and the set must be exactly
        // Q_SURVEY.
        waitFor("the request") { site.requested == setOf("Q_SURVEY") }

        // The details' cancelButton opens the requester sheet for that row's requester.
        row.details().cancelButton.performClick()
        all.parentFragmentManager.executePendingTransactions()
        val sheet = all.parentFragmentManager.fragments.filterIsInstance<RequesterInfoBottomSheetDialog>().single()
        waitFor("the requester's figures") { sheet.requireView().texts().containsAll(listOf("Data Labels Inc", "Very high", "95%", "2 days")) }
        // The qualification message times out first, so the blocked one is not queued behind it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        DataBindingUtil.getBinding<DialogRequesterInfoBinding>(sheet.requireView())!!.requestButton.performClick()
        waitFor("the blocked message") { all.snackbar() == app.getString(R.string.requester_blocked) }
        // Blocking R3 hides its 8 HITs, 22 minus 8 leaves 14, and undo brings all 22 back.
        waitFor("the requester's HITs hidden") { all.rows<HitViewHolder>().size == 14 }
        assertTrue(all.rows<HitViewHolder>().none { it.binding.item!!.requesterId == "R3" })
        all.requireActivity().findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        waitFor("the requester's HITs back") { all.rows<HitViewHolder>().size == 22 }

        // The row with open details, reused for another HIT, lists that HIT's requirements
        val other = all.rows<HitViewHolder>().first { it.binding.item!!.unmetRequirements.run { isNotEmpty() && this != survey.binding.item!!.unmetRequirements } }
        // Binding the open survey holder to another row's position checks that the qualification
        // adapter takes that HIT's requirements instead of keeping the survey's.
        survey.adapter.onBindViewHolder(survey, other.bindingAdapterPosition)
        assertEquals(other.binding.item!!.unmetRequirements, (qualifications.adapter as QualificationAdapter).qualifications)

        // A HIT blocked from its row comes back on undo, though the row shows another HIT by then
        fun blocked() = runBlocking { Db.instance.blackListDao().getSettings() }.blockedHits!!.keys
        val hit = survey.binding.item!!.id
        (survey.detailsStub.binding as ItemHitDetailsBinding).approveButton.performClick()
        waitFor("the blocked HIT") { blocked() == setOf(hit) && all.snackbar() == app.getString(R.string.hit_blocked) }
        // The holder is rebound to another HIT before undo, so undo must use the blocked id rather
        // than the row's current item.
        survey.adapter.onBindViewHolder(survey, all.rows<HitViewHolder>().first { it.binding.item!!.id != hit }.bindingAdapterPosition)
        all.requireActivity().findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        waitFor("the HIT unblocked") { blocked().isEmpty() }
    }

    @Test
    fun completedHitsSheetListsTheDayWithErrorRetryAndEmptyRows() {
        // Each sheet gets its day as a Date under DATE_KEY, parsed from yyyy-MM-dd in the default
        // time zone.
        fun sheet(day: String) = show(CompletedHitsBottomSheetDialog().apply {
            arguments = bundleOf("DATE_KEY" to SimpleDateFormat("yyyy-MM-dd").parse(day))
        })
        val day = sheet("2024-05-20")
        waitFor("the day's HITs") {
            day.rows<HitDetailsViewHolder>().map { it.title() } == listOf("Transcribe a shopping receipt", "Short survey about coffee habits")
        }

        // A signed-out session makes the next load fail, so the sheet shows its error row with a
        // retry button.
        Api.initClient("session=signed-out")
        val failing = sheet("2024-05-21")
        waitFor("the error row") { failing.rows<EmptyStateViewHolder>().singleOrNull()?.binding?.retryButton?.isShown == true }
        // The session is restored before the retry, so the reload lists the day's four HITs.
        Api.initClient("session=worker-1")
        failing.rows<EmptyStateViewHolder>().single().binding.retryButton.performClick()
        waitFor("the reloaded HITs") { failing.rows<HitDetailsViewHolder>().size == 4 && failing.rows<EmptyStateViewHolder>().isEmpty() }

        val empty = sheet("2024-05-22")
        // A day with no HITs shows the empty-state text instead of rows.
        waitFor("the empty row") { empty.requireView().texts().contains(app.getString(R.string.empty_completed_hits)) }
    }
}
