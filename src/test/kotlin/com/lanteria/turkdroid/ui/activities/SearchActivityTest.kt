/*
 * Checks the search screen: once the app is connected to a WorkerSite MockWebServer, typing a
 * query fills the HITs adapter with the matching titles, and back finishes the screen with
 * RESULT_OK and should_update set to false. The server starts when the test instance is built, and
 * tearDown stops it and clears the URL properties that connect set.
 */
package com.lanteria.turkdroid.ui.activities

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ConcatAdapter
import app.hits.adapter.HitsAdapter
import app.model.Hit
import app.ui.binding.ActivitySearchBinding
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.WorkerSite

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own freshly started server.
     */
    private val site = WorkerSite().start()

    @After
    fun tearDown() {
        site.shutdown()
        disconnect()
    }

    @Test
    fun typedTextListsTheMatchingHitsAndBackReturnsToMain() {
        connect(site)
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val binding = DataBindingUtil.getBinding<ActivitySearchBinding>(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!
        binding.searchBar.searchInput.setText("transcribe")
        // Moves the main looper's clock 400 ms ahead, so work that the text change posted with a
        // delay can run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

        @Suppress("UNCHECKED_CAST")
        val hits = (binding.recyclerView.adapter as ConcatAdapter).adapters[1] as HitsAdapter<Hit>
        // An empty list maps to null, so until keeps idling until at least one title has arrived
        // from the server.
        val shown = until { (0 until hits.itemCount).map { hits.getItem(it)?.title }.takeIf { it.isNotEmpty() } }
        assertEquals(setOf("Transcribe a shopping receipt", "Listen to audio and transcribe"), shown.toSet())

        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The default of true makes a missing extra fail, so this checks that the extra is present
        // and false.
        assertEquals(false, shadowOf(activity).resultIntent.getBooleanExtra("should_update", true))
    }
}
