/*
 * Reacts to an emitted billing error by showing a long license-error toast and retitling the
 * preference from messageFormat.
 */
package app.ui.listeners

import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.preference.Preference
import app.billing.BillingManager
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.ui.activities.SettingsActivity

class LicenseErrorObserver<T>(
    private val activity: SettingsActivity.PreferencesFragment,
    private val preference: Preference,
    private val messageFormat: String
) : Observer<T> {
    override fun onChanged(t: T?) {
        // Emitted values must be ErrorSource, or this cast throws.
        val errorSource = t as BillingManager.ErrorSource
        Toast.makeText(activity.activity, R.string.license_error_content, Toast.LENGTH_LONG).show()
        // messageFormat needs one specifier, such as %s, to take the word error.
        preference.title = messageFormat.format("error")
    }
}
