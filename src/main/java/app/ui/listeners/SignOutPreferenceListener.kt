/*
 * Asks for confirmation before signing out, and Cancel just dismisses the dialog. On confirm, it
 * expires the stored auth cookie and clears all WebView cookies. When clearing completes, it shows
 * a success or failure toast, opens the login screen and closes the current task's activities.
 */
package app.ui.listeners

import android.content.Intent
import android.webkit.CookieManager
import android.widget.Toast
import androidx.preference.Preference
import app.billing.SessionPrefs
import app.billing.debug
import app.common.ui.DismissClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.ui.activities.LoginActivity
import com.lanteria.turkdroid.ui.activities.SettingsActivity

class SignOutPreferenceListener(private val activity: SettingsActivity.PreferencesFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference?): Boolean {
        MaterialAlertDialogBuilder(activity.requireActivity()).run {
            setTitle(R.string.settings_title_sign_out)
            setMessage(R.string.settings_sign_out_confirm)
            setNegativeButton(R.string.cancel, DismissClickListener)
            setPositiveButton(R.string.settings_title_sign_out) { _, _ ->
                SessionPrefs.instance.expireAuthCookie()
                // The callback runs only after clearing is done, so the toast and the navigation
                // wait for it. Its Boolean chooses the toast text.
                CookieManager.getInstance().removeAllCookies {
                    debug("SettingsActivity", "Account signed out")
                    Toast.makeText(
                        activity.activity,
                        if (it) R.string.settings_sign_out_completed else R.string.settings_sign_out_error,
                        Toast.LENGTH_LONG
                    ).show()
                    // The login activity is started first and sits above this one. finishAffinity
                    // then removes this activity and those below it but leaves the new login
                    // screen.
                    activity.startActivity(Intent(activity.requireActivity(), LoginActivity::class.java))
                    activity.requireActivity().finishAffinity()
                }
            }
            show()
        }
        return true
    }
}
