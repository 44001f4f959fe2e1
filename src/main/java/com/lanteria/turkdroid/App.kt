/*
 * Runs once when the application process starts, setting up shared services before any screen
 * opens. It initializes the API provider with the cache directory and the session preferences
 * singleton, then reads and writes those preferences to keep an update flag, choose the night
 * mode, open the database, rebuild launcher shortcuts and register three notification channels.
 * SessionPrefs.initInstance must come before every preference read below. The update flag is
 * settled before the shortcut check because that check reads it.
 */
package com.lanteria.turkdroid

import android.app.Application
import android.content.pm.ShortcutManager
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import app.network.ApiProvider
import app.notification.NotificationService.Companion.createNotificationChannel
import app.billing.SessionPrefs
import app.billing.ShortcutCreator.createShortcut
import app.billing.info
import com.lanteria.turkdroid.persistence.Db

/*
 * The application class.
 */
class App : Application() {

    /**
     * Apply application-wide settings.
     */
    override fun onCreate() {
        // The superclass call has to run before any of the setup below.
        super.onCreate()
        info("App", "App started")

        // Setup Api provider
        ApiProvider.init(applicationContext.cacheDir)

        // Setup session info provider
        SessionPrefs.initInstance(this)

        // Set app updated flag on a new version, reset it after the first run
        if (SessionPrefs.instance.preferences.getInt("last_known_app_version", 0) < 41) {
            // A fresh install reads the default 0, so it stores 41 and raises the flag; any later
            // launch then takes the else branch.
            SessionPrefs.instance.preferences.edit()
                .putInt("last_known_app_version", 41)
                .putBoolean("is_app_updated", true)
                .apply()
        } else {
            // The default true means a missing key is also written as false; for example, the
            // first launch after an upgrade sets true, and the next launch clears it.
            if (SessionPrefs.instance.preferences.getBoolean("is_app_updated", true))
                SessionPrefs.instance.preferences.edit().putBoolean("is_app_updated", false).apply()
        }

        // Set night mode
        val nightMode = SessionPrefs.instance.preferences.getString("general_theme", "auto")!!
        // Any value other than "light" or "dark", including "auto", falls back to following the
        // system on Q and newer, battery saver below.
        val nightModeFinal = when (nightMode) {
            "light" -> AppCompatDelegate.MODE_NIGHT_NO
            "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            else AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
        }
        // This is the process-wide default, so it is set before any activity is created.
        AppCompatDelegate.setDefaultNightMode(nightModeFinal)

        // Run dummy query to init database instance
        val db = Db.getInstance(this)
        // Running a query forces the database to open at startup, and closing the result releases
        // the cursor straight away.
        db.openHelper.readableDatabase.query("select 1").close()

        // Add app items shortcuts
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager = ContextCompat.getSystemService(this, ShortcutManager::class.java)!!
            // Shortcuts are rebuilt when none exist or when the flag set earlier in this method
            // marks the first run after an update.
            if (shortcutManager.dynamicShortcuts.isEmpty() || SessionPrefs.instance.preferences.getBoolean("is_app_updated", true)){
                val shortcuts = listOf(
                    createShortcut(
                        this, 2, "finder",
                        R.string.shortcut_finder, R.drawable.ic_shortcut_foreground_finder, R.id.navigation_finder
                    ),
                    createShortcut(
                        this, 1, "watcher",
                        R.string.shortcut_watcher, R.drawable.ic_shortcut_foreground_watcher, R.id.navigation_watcher
                    ),
                    createShortcut(
                        this, 0, "dashboard",
                        R.string.shortcut_dashboard, R.drawable.ic_shortcut_foreground_dashboard, R.id.navigation_dashboard
                    )
                )
                // Assigning the list replaces all existing dynamic shortcuts at once.
                shortcutManager.dynamicShortcuts = shortcuts
            }
        }

        // Create notification channels
        createNotificationChannel(
            this, "finder_notification_channel",
            getString(R.string.finder_notification_channel_name),
            getString(R.string.finder_notification_channel_description)
        )
        // Each channel is identified by its own id string, which notifications use to target it.
        createNotificationChannel(
            this, "watcher_notification_channel",
            getString(R.string.watcher_notification_channel_name),
            getString(R.string.watcher_notification_channel_description)
        )
        createNotificationChannel(
            this, "error_notification_channel",
            getString(R.string.error_notification_channel_name),
            getString(R.string.error_notification_channel_description)
        )

    }
}
