/*
 * Checks what starting App leaves behind under Robolectric: the database with its default filter
 * rows, three notification channels and their importance, three ranked dynamic shortcuts, the
 * is_app_updated flag and the night mode taken from the theme preference. A second onCreate call
 * in each test shows which steps depend on preferences.
 */
package com.lanteria.turkdroid

import android.app.NotificationManager
import android.content.pm.ShortcutManager
import androidx.appcompat.app.AppCompatDelegate
import app.billing.SessionPrefs
import app.model.HitFilters
import com.lanteria.turkdroid.persistence.Db
import com.lanteria.turkdroid.ui.activities.LoginActivity
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * A getter, so each use reads SessionPrefs.instance as it stands when called.
     */
    private val prefs get() = SessionPrefs.instance.preferences

    @Test
    fun startSetsUpDatabaseChannelsShortcutsAndTheVersionFlag() = runBlocking {
        // The default ALL_HITS row may appear after start-up returns, so the test waits up to five
        // seconds for its first non-null emission.
        withTimeout(5000) { Db.instance.filtersDao().observeFilterById(HitFilters.Source.ALL_HITS).filterNotNull().first() }

        val channels = app.getSystemService(NotificationManager::class.java)!!.notificationChannels.associate { it.id to it.importance }
        assertEquals(mapOf("finder_notification_channel" to NotificationManager.IMPORTANCE_DEFAULT,
            "watcher_notification_channel" to NotificationManager.IMPORTANCE_DEFAULT,
            "error_notification_channel" to NotificationManager.IMPORTANCE_HIGH), channels)

        // Sorted by descending rank, so the expected order is highest rank first.
        val shortcuts = app.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts.sortedByDescending { it.rank }
        assertEquals(listOf("finder", "watcher", "dashboard"), shortcuts.map { it.id })
        assertEquals(LoginActivity::class.java.name, shortcuts[2].intent!!.component!!.className)
        // The dashboard shortcut goes through LoginActivity and names the dashboard destination in
        // the OPEN_FRAGMENT_ID extra.
        assertEquals(R.id.navigation_dashboard, shortcuts[2].intent!!.getIntExtra("OPEN_FRAGMENT_ID", 0))

        // Set by the first start.
        assertTrue(prefs.getBoolean("is_app_updated", false))
        app.onCreate()
        // Cleared by the next start, so the flag holds only until onCreate runs again.
        assertFalse(prefs.getBoolean("is_app_updated", true))
    }

    @Test
    fun nightModeFollowsTheThemePreference() {
        // Before any theme preference is set, night mode follows the system.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        // commit writes synchronously, so the onCreate below already sees dark.
        prefs.edit().putString("general_theme", "dark").commit()
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
