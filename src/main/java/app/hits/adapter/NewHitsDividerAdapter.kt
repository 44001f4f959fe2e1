/*
 * Supplies one divider row that shows only while loadState is DONE. Nothing here notifies when
 * loadState changes, so the row picks up a new value only when it is rebound. On attach it keeps
 * the RecyclerView and adds a scroll listener that sets hasMore to false once the first visible
 * position is 0.
 */
package app.hits.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.state.RequestState
import app.ui.adapters.viewholders.PlaceholderViewHolder
import app.ui.binding.ItemNewHitsFoundDividerBinding
import com.lanteria.turkdroid.R

/**
 * The one row between the finder's new and logged HITs, shown while there are new ones. [hasMore]
 * is true while new HITs came in above the rows in view, until the list is back at its top.
 */
class NewHitsDividerAdapter : RecyclerView.Adapter<PlaceholderViewHolder>() {

    /**
     * Read-only to observers; it holds no value until set, and is written here only to clear it.
     */
    val hasMore: LiveData<Boolean> = MutableLiveData()
    var loadState = RequestState.EMPTY
    var dividerHolder: RecyclerView.ViewHolder? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Gives 0 before attachment or without a LinearLayoutManager, which reads as being at the top.
     */
    fun firstVisiblePosition() = (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0

    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
        val binding: ItemNewHitsFoundDividerBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_new_hits_found_divider, parent, false)
        return PlaceholderViewHolder(binding).also { dividerHolder = it }
    }

    override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {
        holder.binding.setVisible(loadState == RequestState.DONE)
        holder.binding.executePendingBindings()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Checking the value first avoids posting false on every scroll frame.
                if (hasMore.value == true && firstVisiblePosition() == 0) (hasMore as MutableLiveData).value = false
            }
        })
    }
}
