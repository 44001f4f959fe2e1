/*
 * Click handler that opens a feedback email from the login activity, passing the billing error
 * source's toString() text to FeedbackHelper.
 */
package app.ui.listeners

import android.view.View
import app.billing.BillingManager
import app.billing.FeedbackHelper
import com.lanteria.turkdroid.ui.activities.LoginActivity

class FeedbackEmailClickListener(private val activity: LoginActivity.ErrorObserver, private val target: BillingManager.ErrorSource) : View.OnClickListener {
    override fun onClick(v: View?) = FeedbackHelper.sendFeedbackEmail(activity.loginActivity, target.toString())
}
