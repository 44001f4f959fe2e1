/*
 * Maps the night-mode preference to AppCompat's default night mode. Light and dark force a mode.
 * Any other value follows the system on Android 10 and later, or follows battery saver on older
 * versions. Returning true lets the new value be stored.
 */
package app.ui.listeners

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.Preference

object NightModePreferenceListener : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        when (newValue as String) {
            "light" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            "dark" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
            }
        }
        return true
    }
}
