/*
 * Opens the Play Store entry for Google Play services from the login activity held by an
 * ErrorObserver, passing false as the helper's last argument.
 */
package app.ui.listeners

import android.view.View
import app.common.ui.UiHelper
import com.lanteria.turkdroid.ui.activities.LoginActivity

class OpenGmsSettingsListener(private val activity: LoginActivity.ErrorObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        UiHelper.openPlayStore(activity.loginActivity, "com.google.android.gms", false)
    }
}
