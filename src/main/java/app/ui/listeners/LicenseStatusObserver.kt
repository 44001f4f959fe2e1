/*
 * Renders a billing access status onto a preference. The title is messageFormat filled with the
 * access type. The free trial and expired states also get a buy summary, and other states get an
 * empty summary.
 */
package app.ui.listeners

import androidx.lifecycle.Observer
import androidx.preference.Preference
import app.billing.BillingManager
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.ui.activities.SettingsActivity

class LicenseStatusObserver<T>(
    private val activity: SettingsActivity.PreferencesFragment,
    private val messageFormat: String,
    private val preference: Preference
) : Observer<T> {

    override fun onChanged(t: T?) {
        val accessStatus = t as BillingManager.AccessStatus
        var summary = ""
        var title = messageFormat.format(accessStatus.type)
        when (accessStatus.type) {
            // A trial appends the days left. With a format of License: %s, the title reads
            // License: FREE_TRIAL followed by the days string. trialStatus must be non-null here,
            // or !! throws.
            BillingManager.AccessState.FREE_TRIAL -> {
                title += " " + activity.resources.getString(
                    R.string.settings_title_license_status_days_left,
                    accessStatus.trialStatus!!.remainingDays()
                )
                summary = activity.getString(R.string.settings_summary_license_buy)
            }
            BillingManager.AccessState.EXPIRED -> {
                summary = activity.getString(R.string.settings_summary_license_buy)
            }
            else -> {
            }
        }
        preference.title = title
        preference.summary = summary
    }
}
