/*
 * Lets a user get a qualification from a list row. Qualifications that need the website open their
 * request page in a browser. Others are requested through the API in a coroutine. That request
 * marks the row selected while it runs, then posts a success or failure message through the
 * adapter's snackbar.
 */
package app.ui.adapters.viewholders

import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.common.ui.SnackbarMessage
import app.common.ui.UiHelper
import app.hits.adapter.QualificationAdapter
import app.network.Api
import app.service.LifecycleViewHolder
import app.ui.binding.ItemQualificationBinding
import com.lanteria.turkdroid.R

class QualificationViewHolder(adapter: QualificationAdapter,
                              val binding: ItemQualificationBinding)
    : LifecycleViewHolder(binding.root) {
    // Setup the listener to request the qualification or open the web flow if needed
    init {
        binding.button.setOnClickListener { view ->
            if (binding.mModel!!.details.requiresWebsite) {
                // Complete the users test qualifications on the web page
                val url = binding.mModel!!.qualificationRequestUrl
                // The stored request URL is a path relative to the worker site, so it is appended
                // to the site's base address.
                UiHelper.openUrl(view.context, url?.let { "https://worker.mturk.com/$it" }!!)
            } else {
                // Request the qualification online
                lifecycleScope.launchWhenStarted {
                    // Selected is set before the call and cleared in finally, so the row leaves
                    // that state on success and on failure alike.
                    binding.setSelected(true)
                    try {
                        val typeId = binding.mModel!!.qualificationTypeId
                        Api.requestQualification(typeId, false)
                        adapter.snackbarMessage.postValue(SnackbarMessage(R.string.qualification_requested))
                    } catch (e: Exception) {
                        Log.e(TAG, "Error requesting qualification", e)
                        // A failed request only logs the error and shows an error-coloured
                        // message; nothing is retried.
                        adapter.snackbarMessage.postValue(SnackbarMessage(R.string.request_qualification_failed, R.color.color_error))
                    } finally {
                        binding.setSelected(false)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "k"
    }
}
