/*
 * Sets the first_access preference to false whenever the dialog is dismissed. apply() writes the
 * change asynchronously.
 */
package app.ui.listeners

import android.content.DialogInterface
import app.billing.SessionPrefs

object FirstAccessDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        SessionPrefs.instance.preferences.edit().putBoolean("first_access", false).apply()
    }
}
