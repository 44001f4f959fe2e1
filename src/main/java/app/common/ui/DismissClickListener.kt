/*
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
package app.common.ui

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
