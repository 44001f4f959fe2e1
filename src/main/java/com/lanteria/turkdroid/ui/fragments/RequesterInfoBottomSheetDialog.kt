/*
 * Shows a bottom sheet about one requester, filled from fragment arguments: an ID, a display name
 * and a serialized RequesterInfo. The reviews button opens a web page for that ID. The block
 * button adds the requester to the blacklist table in a coroutine on the fragment's lifecycle
 * scope, then posts a snackbar message with an undo action into the messages LiveData set by the
 * host. If messages is still null when blocking happens, the confirmation is dropped.
 */
package com.lanteria.turkdroid.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanteria.turkdroid.R
import app.billing.logException
import app.common.ui.SnackbarMessage
import app.common.ui.UiHelper
import app.ui.binding.DialogRequesterInfoBinding
import app.model.RequesterInfo
import com.lanteria.turkdroid.persistence.Db
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RequesterInfoBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {
        val TAG = RequesterInfoBottomSheetDialog::class.java.simpleName
    }

    var messages: MutableLiveData<SnackbarMessage>? = null

    private lateinit var binding: DialogRequesterInfoBinding

    /**
     * Inflate layout and return view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_requester_info, container, false)
        // The !! makes a missing ID fail when the view is created rather than later on click.
        val requesterId = requireArguments().getString("REQUESTER_ID_KEY")!!

        binding.title = requireArguments().getString("REQUESTER_NAME_KEY")
        // The cast throws if this argument is absent or of another type, so the caller has to
        // supply all three keys.
        binding.requester = requireArguments().getSerializable("REQUESTER_INFO_KEY") as RequesterInfo

        binding.showReviewsButton.setOnClickListener(ClickHandler(ClickHandler.HIT, requesterId))
        binding.requestButton.setOnClickListener {
            lifecycleScope.launch {
                try {
                    // binding.title must be non-null by now, so "REQUESTER_NAME_KEY" has to be
                    // supplied as well as the ID.
                    Db.instance.blackListDao().addBlockedRequester(requesterId, binding.title!!)
                    val message = SnackbarMessage(R.string.requester_blocked)
                    // Undo runs outside this dialog, which is dismissed below before it can fire.
                    message.withAction(R.string.undo) {
                        GlobalScope.launch {
                            Db.instance.blackListDao().removeBlockedRequester(requesterId)
                        }
                    }
                    messages?.value = message

                    // Close dialog unless its state has already been saved
                    val manager = fragmentManager
                    // Dismissing after the state is saved would throw, so in that case the sheet
                    // stays open. A null manager still reaches dismiss().
                    if (manager == null || !manager.isStateSaved) {
                        dismiss()
                    }
                } catch (e: Exception) {
                    // A failure in the insert, in building the message or in dismissing is logged
                    // and swallowed, so the user sees no snackbar.
                    logException(TAG, "Error blocking requester with ID $requesterId", e)
                }
            }
        }
        binding.toolbar.setOnCollapseClickListener(ClickHandler(ClickHandler.DIALOG, this))

        return binding.root
    }

    /**
     * Click handler dispatcher.
     */
    private class ClickHandler(private val where: Int, private val payload: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (where) {
                HIT -> UiHelper.openUrl(view.context, "https://turkerview.com/requesters/${payload as String}")
                DIALOG -> (payload as RequesterInfoBottomSheetDialog).dismiss()
                else -> throw NullPointerException()
            }
        }

        companion object {
            const val HIT = 0
            const val DIALOG = 1
        }
    }
}
