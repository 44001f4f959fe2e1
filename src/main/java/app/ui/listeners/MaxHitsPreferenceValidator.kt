/*
 * Accepts a new max-hits value only when its text parses as an integer from 1 to 25. Returning
 * false rejects the change, and a toast explains why.
 */
package app.ui.listeners

import android.widget.Toast
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.ui.activities.SettingsActivity

class MaxHitsPreferenceValidator(
    private val activity: SettingsActivity.PreferencesFragment,
    editTextListener: EditTextPreference.OnBindEditTextListener
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        val value = (newValue as String).toIntOrNull()

        return with(value) {
            (this != null && this in 1..25).also {
                if (!it) {
                    Toast.makeText(
                        activity.activity,
                        if (this == null) R.string.invalid_number else R.string.settings_hint_max_accepted_hits_limit,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
