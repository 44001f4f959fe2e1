package app.common.ui

import android.graphics.drawable.Drawable
import android.view.View

/**
 * Invalidates the given View whenever the watched Drawable asks to be redrawn.
 * Scheduling callbacks are ignored.
 */
class ViewDrawableCallback: Drawable.Callback {
    private val view: View;

    /**
     * mentions is accepted but not used.
     */
    constructor(mentions: Int, view: View) {
        this.view = view;
    }

    override fun invalidateDrawable(who: Drawable) {
        view.invalidate();
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
    }
}
