package com.lanteria.turkdroid.services

import app.billing.SessionPrefs

/// Get the update delay [ms] for the watcher service from the preferences
object WatcherDelayInitializer : () -> Int {
    override fun invoke(): Int {
        // The preference is stored as a string; an empty or non-numeric value gives the default.
        val updateDelay = SessionPrefs.instance.preferences.getString("delay_watcher", "1000")!!
        return updateDelay.toIntOrNull() ?: 1000
    }
}
