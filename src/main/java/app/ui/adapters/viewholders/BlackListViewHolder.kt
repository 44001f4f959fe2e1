/*
 * Lets a user take an entry off a blacklist from its row. A click opens a confirmation dialog.
 * Confirming deletes the entry from the database in a coroutine tied to the holder's lifecycle
 * scope. The adapter supplies the item type used as the delete key and the snackbar that reports
 * the outcome.
 */
package app.ui.adapters.viewholders

import androidx.lifecycle.lifecycleScope
import app.billing.logException
import app.common.ui.DismissClickListener
import app.common.ui.SnackbarMessage
import app.hits.adapter.BlacklistAdapter
import app.service.LifecycleViewHolder
import app.ui.binding.ItemBlackListBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.persistence.Db
import kotlinx.coroutines.launch

class BlackListViewHolder(adapter: BlacklistAdapter,
                          val binding: ItemBlackListBinding): LifecycleViewHolder(binding.root) {
    init {
        binding.removeButton.setOnClickListener { view ->
            MaterialAlertDialogBuilder(view.context)
                    .setTitle(R.string.remove_item_black_list)
                    .setNegativeButton(R.string.cancel, DismissClickListener)
                    .setPositiveButton(R.string.remove) { _, _ ->
                        lifecycleScope.launch {
                            try {
                                // The id is read from the item bound when the user confirms, not
                                // when the holder is created, so a recycled holder removes
                                // whatever row it currently shows.
                                Db.instance.blackListDao().removeBlockedItem(adapter.itemType, binding.item!!.id)
                                // postValue hands the message to the main thread whatever thread
                                // the database call resumes on.
                                adapter.snackbar.postValue(SnackbarMessage(R.string.blocked_item_restored))
                            } catch (e: Exception) {
                                // On failure the row stays in the list, and the user sees an
                                // error-coloured message instead of the restored one.
                                adapter.snackbar.postValue(SnackbarMessage(R.string.blocked_item_restore_failed,
                                        R.color.color_error))
                                logException(TAG, "Error removing item from black list", e)
                            }
                        }
                    }
                    .show()
        }
    }
    
    companion object {
        private const val TAG = "g"
    }
}
