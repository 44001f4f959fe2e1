package app.ui.adapters.viewholders

import android.net.Uri
import android.view.View
import androidx.core.view.isVisible
import app.common.ui.UiHelper
import app.hits.adapter.HitsAdapter
import app.model.HitDiffItem
import app.ui.binding.ItemHitCompletedBinding

/** ViewHolder for a HIT item with detailed information. */
class HitDetailsViewHolder(adapter: HitsAdapter<out HitDiffItem>,
                           val binding: ItemHitCompletedBinding
) : BaseHitViewHolder(adapter, binding, binding.headerBinding, binding.detailsStub) {
    
    /**
     * The left subtitle of the header is always hidden for this kind of row.
     */
    init {
        binding.headerBinding.statusSwitcher.isVisible = false
        binding.setClickListener(View.OnClickListener { view ->
            // Open the page to contact the requester
            val hit = binding.hit!!
            // The title and requester name are URL-encoded, so an '&', '#' or '=' in them stays in
            // its own value.
            UiHelper.openUrl(view.context, "https://worker.mturk.com/contact_requester/assignment_messages/new" +
                    "?assignment_message[assignment_id]=${hit.assignmentId}" +
                    "&assignment_message[subject]=Regarding Amazon Mechanical Turk HIT ${hit.id}" +
                    "&hit_id=${hit.id}" +
                    "&requester_id=${hit.requesterId}" +
                    "&requester_name=${Uri.encode(hit.requesterName)}" +
                    "&title=${Uri.encode(hit.title)}")
        })
    }
}
