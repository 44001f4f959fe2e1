/*
 * Mutable description of a snackbar that UiHelper.showSnackbar turns into a real Snackbar; -1 in a
 * resource field means unset.
 */
package app.common.ui

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar

class SnackbarMessage constructor(var textRes: Int, var backgroundColorRes: Int = -1) {
    var duration = BaseTransientBottomBar.LENGTH_SHORT; // Default
    var actionTextRes = -1;
    var actionListener: View.OnClickListener? = null;

    /**
     * Adding an action also switches to the long duration, and returning this allows chaining.
     */
    fun withAction(actionTextRes: Int, onClickListener: View.OnClickListener): SnackbarMessage {
        this.actionTextRes = actionTextRes;
        this.actionListener = onClickListener;
        this.duration = BaseTransientBottomBar.LENGTH_LONG;
        return this;
    }
}
