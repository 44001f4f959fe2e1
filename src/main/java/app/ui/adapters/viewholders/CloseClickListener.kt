package app.ui.adapters.viewholders

import android.view.View

/** Listener for clicks on option to dismiss the suggestion. */
class CloseClickListener(val holder: AskReviewViewHolder) : View.OnClickListener {
    /**
     * Dismissing only hides the suggestion and opens nothing.
     */
    override fun onClick(v: View) {
        // Hide the suggestion
        holder.adapter.showRateApp = false
    }
}
