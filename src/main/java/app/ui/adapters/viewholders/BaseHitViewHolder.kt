/*
 * Base class for task rows. It keeps a single highlighted position in the adapter and lazily
 * inflates a details section. A header tap moves adapter.highlightedPosition and notifies the
 * affected rows with a Boolean payload that is true only for the newly highlighted row.
 * setExpanded shows or hides the details stub and inflates it on the first expand. That inflation
 * fires the listener set in init, which wires the details buttons and then calls onDetailsBound so
 * subclasses can fill the new views.
 */
package app.ui.adapters.viewholders

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewStubProxy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.billing.logException
import app.ui.binding.ItemHitHeaderBinding
import app.ui.binding.ItemHitDetailsBinding
import app.model.HitDiffItem
import app.common.ui.SnackbarMessage
import app.hits.adapter.HitsAdapter
import app.service.LifecycleViewHolder
import app.util.setVisible
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.persistence.Db
import com.lanteria.turkdroid.ui.fragments.RequesterInfoBottomSheetDialog
import kotlinx.coroutines.launch

/**
 * viewBinding.root becomes itemView, while headerBinding and detailsStub come from the subclass's
 * own binding.
 */
abstract class BaseHitViewHolder(
        val adapter: HitsAdapter<out HitDiffItem>,
        val viewBinding: ViewDataBinding,
        val headerBinding: ItemHitHeaderBinding,
        val detailsStub: ViewStubProxy
) : LifecycleViewHolder(viewBinding.root) {

    companion object {
        private val TAG = HitViewHolder::class.java.simpleName
    }

    init {
        // Setup subtitle factory
        headerBinding.statusSwitcher.setFactory {
            val context = headerBinding.statusSwitcher.context
            AppCompatTextView(context).apply {
                typeface = headerBinding.secondaryTextView.typeface
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                background = ContextCompat.getDrawable(context, R.drawable.rounded_background)
                textSize = 13f
            }
        }

        // Setup header click listener
        headerBinding.root.setOnClickListener {
            // A tap on the highlighted row clears it; otherwise the highlight moves. Example: with
            // 3 highlighted, tapping 5 sets highlightedPosition to 5, notifies 3 with false,
            // clears any fallback highlight, then notifies 5 with true; tapping 5 again sets
            // NO_POSITION and notifies 5 with false.
            if (adapter.highlightedPosition == adapterPosition) {
                // Unhighlight
                val unhighlightPosition = adapter.highlightedPosition
                adapter.highlightedPosition = RecyclerView.NO_POSITION
                adapter.notifyItemChanged(unhighlightPosition, false)
            } else {
                // Update highlighted position
                val oldPosition = adapter.highlightedPosition
                adapter.highlightedPosition = adapterPosition
                // Skipped when nothing was highlighted, because NO_POSITION is not a valid item
                // index.
                if (oldPosition != RecyclerView.NO_POSITION) { adapter.notifyItemChanged(oldPosition, false) }

                // Check secondary adapter
                adapter.fallbackAdapter?.let {
                    val fallbackPosition = it.highlightedPosition
                    if (fallbackPosition != RecyclerView.NO_POSITION) {
                        it.highlightedPosition = RecyclerView.NO_POSITION
                        it.notifyItemChanged(fallbackPosition, false)
                    }
                }

                // Highlight item
                adapter.notifyItemChanged(adapterPosition, true)
            }

        }

        // Setup listener on stub
        val onInflateListener = ViewStub.OnInflateListener { stub, viewDataBinding ->
            // Get inflated details binding
            val localDetailsBinding = detailsStub.binding as ItemHitDetailsBinding

            // Setup cancel button click listener
            localDetailsBinding.cancelButton.setOnClickListener {
                // Pass details to bundle
                val hit = localDetailsBinding.mAssignment!!
                // Requester fields are passed as fragment arguments under these string keys;
                // requesterInfo goes in through putSerializable, so its type must be Serializable.
                val requesterId = hit.requesterId
                val requesterName = hit.requesterName
                val requesterInfo = hit.requesterInfo

                val dialogInfoFragment = RequesterInfoBottomSheetDialog().apply {
                    // Hands the dialog the adapter's snackbar, the same one the row actions post
                    // to.
                    messages = adapter.snackbar
                    arguments = Bundle().apply {
                        putString("REQUESTER_ID_KEY", requesterId)
                        putString("REQUESTER_NAME_KEY", requesterName)
                        putSerializable("REQUESTER_INFO_KEY", requesterInfo)
                    }
                }

                // The cast requires the button's context to be an AppCompatActivity itself; a
                // wrapped context throws ClassCastException.
                val context = it.context as AppCompatActivity
                dialogInfoFragment.show(context.supportFragmentManager.beginTransaction(), RequesterInfoBottomSheetDialog.TAG)
            }

            // Setup approve button click listener
            localDetailsBinding.approveButton.setOnClickListener {
                lifecycleScope.launch {
                    try {
                        // Block HIT
                        val blackListDao = Db.instance.blackListDao()
                        // The assignment is captured at click time, and the undo action below
                        // reuses its id.
                        val hit = localDetailsBinding.mAssignment!!
                        blackListDao.addBlockedHit(hit.id, hit.title)
                        val snackbarMessage = SnackbarMessage(R.string.hit_blocked)
                        snackbarMessage.withAction(R.string.undo) {
                            // Undo unblocks the HIT blocked here, even if the row was rebound to
                            // another HIT since.
                            lifecycleScope.launch {
                                // Unblock HIT
                                Db.instance.blackListDao().removeBlockedHit(hit.id)
                            }
                        }
                        // The message carries the undo action, so unblocking is only offered from
                        // this snackbar.
                        adapter.snackbar.postValue(snackbarMessage)
                    } catch (e: Exception) {
                        adapter.snackbar.postValue(SnackbarMessage(R.string.block_hit_failed, R.color.color_error))
                        // A failure of either the DAO call or the null check on mAssignment lands
                        // here.
                        logException(TAG, "Error blocking HIT with ID " + localDetailsBinding.mAssignment!!.id, e)
                    }
                }
            }

            // Call listener
            onDetailsBound(localDetailsBinding)
        }

        // Setup listener
        detailsStub.setOnInflateListener(onInflateListener)
    }

    /**
     * A stub can be inflated only once. A collapse before the first expand leaves it uninflated;
     * after that, expanding and collapsing just toggle the inflated root's visibility.
     */
    fun setExpanded(expanded: Boolean) {
        // Setup expanded details
        if (detailsStub.isInflated) {
            detailsStub.root.setVisible(expanded)
        } else if (!detailsStub.isInflated && expanded) {
            // Inflating triggers the OnInflateListener from init, which wires the buttons and
            // calls onDetailsBound.
            detailsStub.viewStub!!.inflate()
        }

        // Set expanded state
        itemView.isActivated = expanded
        // Forces pending binding changes, including the activated state, to apply now rather than
        // on the next frame.
        viewBinding.executePendingBindings()
    }

    /**
     * Called once per holder, right after the details stub inflates, with the new binding; the
     * base does nothing.
     */
    open  fun onDetailsBound(detailsBinding: ItemHitDetailsBinding) {
        // Do nothing
    }

    /**
     * Hook for subclasses that show progress; the base ignores the value.
     */
    open fun onProgress(progress: Double) {
        // Do nothing
    }

}
