/*
 * Starts the purchase flow from the login screen and observes the returned LiveData. A long toast
 * appears if it reports that the flow did not launch.
 */
package app.ui.listeners

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.ui.activities.LoginActivity

class LoginPurchaseClickListener(private val activity: LoginActivity.StateObserver<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The observer is bound to the login activity's lifecycle.
        activity.loginActivity.viewModel.launchBillingFlow(activity.loginActivity).observe(activity.loginActivity, Observer { launched ->
            if (!launched) {
                Toast.makeText(activity.loginActivity, R.string.purchase_flow_launch_failed, Toast.LENGTH_LONG).show()
            }
        })
    }
}
