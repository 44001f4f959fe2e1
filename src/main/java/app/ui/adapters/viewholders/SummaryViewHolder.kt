/*
 * Renders one row of a daily stats list, either the weekly totals row or a single day's row. Only
 * day rows respond to taps. Tapping the toggle or its container makes the row the adapter's single
 * selected position, and the action button opens a bottom sheet of completed HITs for that row's
 * date. setExpanded applies the visual state for a selected or unselected row.
 */
package app.ui.adapters.viewholders

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemDailyStatsBinding
import app.hits.adapter.DailyStatsAdapter
import app.service.LifecycleViewHolder
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.ui.fragments.CompletedHitsBottomSheetDialog
import java.util.Date

class SummaryViewHolder(
    adapter: DailyStatsAdapter,
    val binding: ItemDailyStatsBinding,
    weekly: Boolean
) : LifecycleViewHolder(binding.root) {

    init {
        // The enabled flag is true only for the weekly row.
        binding.setEnabled(weekly)
        if (!weekly) {
            // Toggle this row as the selected one, refreshing the previously selected row
            binding.removeButton.setOnClickListener {
                // Example: row 2 is selected and row 5 is tapped. old=2, the selection becomes 5,
                // row 2 is refreshed with payload false and row 5 with true. Tapping 5 again
                // clears the selection and refreshes only row 5.
                if (adapter.selectedPosition == getAdapterPosition()) {
                    adapter.selectedPosition = RecyclerView.NO_POSITION
                } else {
                    val old: Int = adapter.selectedPosition
                    adapter.selectedPosition = getAdapterPosition()
                    if (old != RecyclerView.NO_POSITION) {
                        adapter.notifyItemChanged(old, false)
                    }
                }
                adapter.notifyItemChanged(getAdapterPosition(), true)
            }
            binding.buttonContainer.setOnClickListener({ view: View? -> binding.removeButton.callOnClick() })
            binding.actionButton.setOnClickListener({ view: View? ->
                val date: Date = binding.viewState!!.date
                val bottomSheetDialog: CompletedHitsBottomSheetDialog = CompletedHitsBottomSheetDialog()
                val arguments: Bundle = Bundle()
                arguments.putSerializable("DATE_KEY", date)
                bottomSheetDialog.setArguments(arguments)
                val supportFragmentManager: FragmentManager =
                    (view!!.getContext() as AppCompatActivity).getSupportFragmentManager()
                val sheetTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                bottomSheetDialog.show(sheetTransaction, CompletedHitsBottomSheetDialog.TAG)
            })
        } else {
            binding.setText(
                binding.getRoot().getContext().getString(R.string.weekly_totals)
            )
        }
    }

    fun setExpanded(expanded: Boolean) {
        binding.setChecked(expanded)
        itemView.setActivated(expanded)

        // Rotates the toggle to 180 degrees when expanded and back to 0 otherwise; the animation
        // starts on its own.
        binding.removeButton.animate()
            .rotation(if (expanded) 180f else 0f)
            .setInterpolator(AccelerateDecelerateInterpolator())

        binding.executePendingBindings()
    }
}
