/*
 * Shows one row per qualification in the supplied list, inflating each row with data binding and
 * handing it the model. The item count and every bind read the current qualifications list, so
 * whoever replaces that list must also notify the adapter.
 */
package app.hits.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemQualificationBinding
import app.model.Qualification
import app.common.ui.SnackbarMessage
import app.ui.adapters.viewholders.QualificationViewHolder
import app.service.LifecycleRecyclerAdapter
import com.lanteria.turkdroid.R

class QualificationAdapter(
    val snackbarMessage: MutableLiveData<SnackbarMessage>,
    var qualifications: List<Qualification>
) : LifecycleRecyclerAdapter() {

    override fun getItemCount(): Int = qualifications.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder below only creates QualificationViewHolder
        // instances.
        val qualificationHolder: QualificationViewHolder = holder as QualificationViewHolder
        val q: Qualification = qualifications.get(position)
        qualificationHolder.binding.setModel(q)
        // Applies the model now rather than on the next frame, so the row has the right data
        // before it is measured.
        qualificationHolder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ItemQualificationBinding = DataBindingUtil.inflate(
            LayoutInflater.from(viewGroup.getContext()), R.layout.item_qualification,
            viewGroup, false
        )
        return QualificationViewHolder(this, binding)
    }
}
