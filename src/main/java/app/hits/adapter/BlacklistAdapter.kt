/*
 * Binds each entry of items to a row inflated from item_black_list, and passes this adapter to the
 * holder along with the binding. Binding is flushed at once, so a recycled row shows its new entry
 * before the next layout pass.
 */
package app.hits.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.SnackbarMessage
import app.model.BlackList.BlackListItem
import app.model.BlackList.BlackListItem.BlackListItemType
import app.service.LifecycleRecyclerAdapter
import app.ui.adapters.viewholders.BlackListViewHolder
import com.lanteria.turkdroid.R

/**
 * One removable row per blocked HIT or requester ([itemType]); rows report through [snackbar].
 */
class BlacklistAdapter(
    val itemType: BlackListItemType,
    val snackbar: MutableLiveData<SnackbarMessage>
) : LifecycleRecyclerAdapter() {

    /**
     * Nothing here notifies when this list changes; code that edits it calls the notify methods
     * itself.
     */
    val items = mutableListOf<BlackListItem>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only BlackListViewHolder.
        val binding = (holder as BlackListViewHolder).binding
        binding.setItem(items[position])
        binding.executePendingBindings()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BlackListViewHolder(this, DataBindingUtil.inflate(
            LayoutInflater.from(viewGroup.context), R.layout.item_black_list, viewGroup, false
        ))
}
