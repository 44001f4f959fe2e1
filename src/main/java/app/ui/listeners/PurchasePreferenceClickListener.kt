/*
 * On a tap, launches billing only when the current purchase state is free trial or expired. A null
 * state or any other type does nothing. A failed launch shows a long toast, and the click is
 * always reported as handled.
 */
package app.ui.listeners

import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.preference.Preference
import app.billing.BillingManager
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.ui.activities.SettingsActivity

class PurchasePreferenceClickListener(private val activity: SettingsActivity.PreferencesFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference?): Boolean {
        activity.viewModel.purchaseState.value?.also {
            if (it.type == BillingManager.AccessState.FREE_TRIAL || it.type == BillingManager.AccessState.EXPIRED) {
                // The launch result is observed for as long as the PreferencesFragment's lifecycle
                // allows.
                activity.viewModel.launchBillingFlow(activity.requireActivity()).observe(activity, Observer { launched ->
                    if (!launched) {
                        Toast.makeText(activity.activity, R.string.purchase_flow_launch_failed, Toast.LENGTH_LONG).show()
                    }
                })
            }
        }

        return true
    }
}
