/*
 * Feeds PagedList pages through an AsyncPagedListDiffer, which compares items by their own
 * identity, content and payload rules on a background thread and then notifies this adapter. Two
 * RowAdapter instances sit around it in a ConcatAdapter. Their counts are computed from
 * showRateApp and state, so each change to either needs the matching notify call, which the
 * setters make. The holder type comes from itemClass rather than from each item, so every row of
 * one adapter uses the same layout.
 */
package app.hits.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.common.ui.SnackbarMessage
import app.model.AcceptedHit
import app.model.CompletedHit
import app.model.FinderHit
import app.model.Hit
import app.model.HitDiffItem
import app.model.WatcherHit
import app.network.state.NetworkState
import app.network.state.RequestState
import app.service.LifecycleRecyclerAdapter
import app.ui.adapters.viewholders.AcceptedHitViewHolder
import app.ui.adapters.viewholders.AskReviewViewHolder
import app.ui.adapters.viewholders.BaseHitViewHolder
import app.ui.adapters.viewholders.EmptyStateViewHolder
import app.ui.adapters.viewholders.FinderHitViewHolder
import app.ui.adapters.viewholders.HitDetailsViewHolder
import app.ui.adapters.viewholders.HitViewHolder
import app.ui.adapters.viewholders.WatcherHitViewHolder
import app.ui.binding.ItemHitDetailsBinding
import com.lanteria.turkdroid.R

/**
 * A paged list of HITs whose rows come from the item class it is given. [createConcatAdapter] adds
 * the rate-app row above it (while [showRateApp]) and the state row below it (loading, error with
 * retry, empty). Payloads: a Boolean highlights (expands) or clears a row; an Int is a row's new
 * figure (an accepted HIT's seconds left, a watched HIT's attempts); anything else rebinds.
 */
class HitsAdapter<T : HitDiffItem>(
    val itemClass: Class<T>,
    val snackbar: MutableLiveData<SnackbarMessage>,
    showRateApp: Boolean
) : LifecycleRecyclerAdapter() {

    /**
     * The result of getChangePayload reaches the three-argument onBindViewHolder as a payload; a
     * null result means a full rebind.
     */
    private val differ = AsyncPagedListDiffer(this, object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem.areItemsTheSame(newItem)
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem.areContentsTheSame(newItem)
        override fun getChangePayload(oldItem: T, newItem: T) = oldItem.getChangePayload(newItem)
    })
    private var listener: (() -> Unit)? = null
    /**
     * Starts as DONE, so no state row shows before the first setState.
     */
    private var state = NetworkState(RequestState.DONE, null, null)
    /**
     * this.showRateApp reads the property rather than the constructor argument, so the setter's
     * changes count.
     */
    private val rateAppAdapter = RowAdapter { if (this.showRateApp) 1 else 0 }
    /**
     * Shows one row for LOADING, ERROR or EMPTY; going from LOADING to DONE drops its count from 1
     * to 0.
     */
    private val stateAdapter = RowAdapter { if (state.state in STATE_ROWS) 1 else 0 }

    /**
     * A position within this adapter, not within the ConcatAdapter; every full bind compares
     * against it.
     */
    var highlightedPosition = RecyclerView.NO_POSITION
    var fallbackAdapter: HitsAdapter<*>? = null
    /**
     * Read only in onAttachedToRecyclerView, so it must be set before the adapter is attached.
     */
    var animationsEnabled = true
    /**
     * When true, each submitList clears the highlight before the new list is diffed.
     */
    var resetHighlightOnUpdate = false
    var showRateApp = showRateApp
        set(value) {
            // Notifies only on a real change, so the row adapter's count and its notifications
            // stay in step; position 0 is its only row.
            if (field != value) {
                field = value
                if (value) rateAppAdapter.notifyItemInserted(0) else rateAppAdapter.notifyItemRemoved(0)
            }
        }

    /**
     * The order sets the layout: rate-app row first, HITs next, state row last. Each call builds a
     * new ConcatAdapter.
     */
    fun createConcatAdapter() = ConcatAdapter(rateAppAdapter, this, stateAdapter)

    fun submitList(list: PagedList<T>?) {
        if (resetHighlightOnUpdate) highlightedPosition = RecyclerView.NO_POSITION
        differ.submitList(list)
    }

    fun getItem(position: Int): T? = differ.getItem(position)

    override fun getItemCount() = differ.itemCount

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun notifyListener() {
        listener?.invoke()
    }

    fun onHitAccepted() = notifyListener()

    /**
     * Sends an Int payload, which goes to setDuration on an accepted HIT row, to setMode on a
     * watcher row, and causes a full rebind on any other row.
     */
    fun setPayload(position: Int, payload: Int) = notifyItemChanged(position, payload)

    fun setState(state: NetworkState) {
        // Read before state changes, because the count is derived from state. For example, LOADING
        // to ERROR keeps 1 and rebinds the row, DONE to LOADING inserts it, EMPTY to DONE removes
        // it, and DONE to DONE notifies nothing.
        val shown = stateAdapter.itemCount
        this.state = state
        when {
            shown > stateAdapter.itemCount -> stateAdapter.notifyItemRemoved(0)
            shown < stateAdapter.itemCount -> stateAdapter.notifyItemInserted(0)
            shown == 1 -> stateAdapter.notifyItemChanged(0)
        }
    }

    fun setState(state: RequestState) = setState(NetworkState(state, null, null))

    fun setNetworkState(state: NetworkState) = setState(state)

    fun setNetworkState(state: RequestState) = setState(state)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Turns off the cross-fade that item changes play, so payload updates redraw in place;
        // nothing here turns it back on.
        if (!animationsEnabled) (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        fun <B : ViewDataBinding> inflate(layout: Int): B = DataBindingUtil.inflate(inflater, layout, parent, false)
        // Chosen from itemClass once per holder; any class not listed gets the watcher row.
        return when (itemClass) {
            Hit::class.java -> HitViewHolder(this, inflate(R.layout.item_hit))
            AcceptedHit::class.java -> AcceptedHitViewHolder(this, inflate(R.layout.item_hit_accepted))
            CompletedHit::class.java -> HitDetailsViewHolder(this, inflate(R.layout.item_hit_completed))
            FinderHit::class.java -> FinderHitViewHolder(this, inflate(R.layout.item_hit_finder))
            else -> WatcherHitViewHolder(this, inflate(R.layout.item_hit_watcher))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item, which is an unloaded placeholder, matches no branch, so only the details
        // and expansion steps run.
        when (val item = getItem(position)) {
            is Hit -> (holder as HitViewHolder).binding.setItem(item)
            is AcceptedHit -> (holder as AcceptedHitViewHolder).binding.run {
                setItem(item)
                // Seeds the remaining time; later values arrive as Int payloads through
                // setPayload.
                setDuration(item.remainingSeconds)
            }
            is CompletedHit -> (holder as HitDetailsViewHolder).binding.setHit(item)
            is FinderHit -> (holder as FinderHitViewHolder).binding.setFinderHit(item)
            is WatcherHit -> (holder as WatcherHitViewHolder).run {
                binding.setItem(item)
                binding.setExpanded(item.collecting)
                updateDetailButtons()
            }
        }
        (holder as BaseHitViewHolder).detailsStub.binding?.let { holder.onDetailsBound(it as ItemHitDetailsBinding) }
        (holder as BaseHitViewHolder).setExpanded(position == highlightedPosition)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list asks for a full bind.
        if (payloads.isEmpty()) return onBindViewHolder(holder, position)
        // Several payloads can be queued before one bind, so each is applied in order; an Int for
        // any other holder type falls through to a full rebind.
        for (payload in payloads) when {
            payload is Boolean -> (holder as BaseHitViewHolder).setExpanded(payload)
            payload is Int && holder is AcceptedHitViewHolder -> holder.binding.setDuration(payload)
            payload is Int && holder is WatcherHitViewHolder -> holder.binding.setMode(payload)
            else -> onBindViewHolder(holder, position)
        }
    }

    /** The rate-app row or the state row, shown while [count] gives 1. */
    private inner class RowAdapter(private val count: () -> Int) : LifecycleRecyclerAdapter() {

        override fun getItemCount() = count()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (this === rateAppAdapter) {
                AskReviewViewHolder(this@HitsAdapter, DataBindingUtil.inflate(inflater, R.layout.item_rate_app, parent, false))
            } else {
                EmptyStateViewHolder(itemClass, DataBindingUtil.inflate(inflater, R.layout.item_load_state, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? EmptyStateViewHolder)?.binding?.run {
                setNetworkState(state)
                executePendingBindings()
            }
        }
    }

    companion object {
        /** The states that show the state row; DONE and REFRESHING (the pull indicator) show none. */
        private val STATE_ROWS = setOf(RequestState.LOADING, RequestState.ERROR, RequestState.EMPTY)
    }
}
