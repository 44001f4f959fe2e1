package app.ui.adapters.viewholders

import android.view.View
import app.billing.FeedbackHelper
import app.common.ui.UiHelper

/**
 * When openStore is true the click opens the store page, otherwise it starts a feedback email.
 */
class OptionClickListener(val holder: AskReviewViewHolder,
                          val openStore: Boolean): View.OnClickListener {
    override fun onClick(v: View) {
        if (openStore) {
            // Open the app page on the store
            UiHelper.openPlayStore(v.context, "com.example.turkdroid", true)
        } else {
            // Open the email client
            FeedbackHelper.sendFeedbackEmail(v.context, "")
        }

        // Hide the suggestion
        holder.adapter.showRateApp = false
    }
}
