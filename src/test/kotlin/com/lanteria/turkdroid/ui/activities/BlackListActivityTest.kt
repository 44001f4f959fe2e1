/*
 * Checks the blocked-requester list opened from settings. The test stores two blocked requesters,
 * opens BlackListActivity from the intent the settings entry starts and waits until the adapter
 * holds both. It then removes one with its row's remove button and the confirmation dialog.
 * Afterwards the adapter and the stored settings must both keep only the other requester.
 */
package com.lanteria.turkdroid.ui.activities

import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import app.model.HitFilters
import app.hits.adapter.BlacklistAdapter
import app.ui.adapters.viewholders.BlackListViewHolder
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.persistence.Db
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BlackListActivityTest {

    @Test
    fun listsTheBlockedRequestersAndRemovingOneUnblocksIt() {
        val dao = Db.instance.blackListDao()
        runBlocking {
            Db.instance.filtersDao().observeFilterById(HitFilters.Source.FINDER).filterNotNull().first() // the default rows
            dao.addBlockedRequester("R1", "Requester one")
            dao.addBlockedRequester("R2", "Requester two")
        }
        // Opened from its settings entry, as the app opens it
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        (settings.supportFragmentManager.findFragmentById(R.id.frame_layout) as SettingsActivity.PreferencesFragment)
            .findPreference<Preference>("black_list_requesters")!!.performClick()
        // The activity is built from the intent that the settings click started.
        val activity = Robolectric.buildActivity(BlackListActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        val adapter = list.adapter as BlacklistAdapter
        // Sorting keeps the checks independent of the order the adapter loads the rows in.
        fun titles() = adapter.items.map { it.title }.sorted()
        // takeIf gives null until the adapter holds exactly two rows.
        assertEquals(listOf("Requester one", "Requester two"), until { titles().takeIf { it.size == 2 } })

        // The row of the first requester, made and bound by the adapter (the layout gives the list no layout manager)
        val row = adapter.createViewHolder(FrameLayout(activity), 0) as BlackListViewHolder
        // The holder is bound at R1's position, whatever order the rows loaded in.
        adapter.bindViewHolder(row, adapter.items.indexOfFirst { it.id == "R1" })
        row.binding.removeButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the positive button confirms the removal, the adapter must drop to the one
        // remaining requester.
        assertEquals(listOf("Requester two"), until { titles().takeIf { it.size == 1 } })
        // The stored settings must keep only R2 among the blocked requesters.
        assertEquals(setOf("R2"), runBlocking { dao.getSettings().blockedRequesters!!.keys })
    }
}
