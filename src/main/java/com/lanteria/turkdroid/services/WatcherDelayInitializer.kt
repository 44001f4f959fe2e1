package com.lanteria.turkdroid.services

import app.billing.SessionPrefs

/// Get the update delay [ms] for the watcher service from the preferences
object WatcherDelayInitializer : () -> Int {
    override fun invoke(): Int {
        // The preference is stored as a string; a non-numeric value makes toInt throw
        // NumberFormatException.
        val updateDelay = SessionPrefs.instance.preferences.getString("delay_watcher", "1000")!!
        return updateDelay.toInt()
    }
}
