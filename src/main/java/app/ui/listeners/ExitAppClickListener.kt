/*
 * Dialog button handler that finishes the login activity and every activity below it in its task
 * through finishAffinity.
 */
package app.ui.listeners

import android.content.DialogInterface
import com.lanteria.turkdroid.ui.activities.LoginActivity

class ExitAppClickListener(private val activity: LoginActivity.ErrorObserver) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = activity.loginActivity.finishAffinity()
}
