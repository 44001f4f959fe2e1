/*
 * Shows a bottom sheet for editing the stored hit filters of one HitFilters.Source, and saves them
 * or clears finder hits. On creation it reads the source from the arguments, loads that source's
 * stored filters into the checkboxes, the reward field and the sort dropdown, and wires the
 * buttons. OK rebuilds a HitFilters from the views via collectFilters and writes it in a Room
 * transaction before dismissing. The sort dropdown converts between stored values and shown titles
 * through sortItems, so both directions need a matching pair.
 */
package com.lanteria.turkdroid.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.room.CoroutinesRoom
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanteria.turkdroid.R
import app.ui.binding.DialogFiltersBinding
import app.model.HitFilters
import com.lanteria.turkdroid.persistence.Db
import app.persistence.dao.DeleteAllHitsCallable
import app.persistence.dao.FilterDaoImpl
import app.persistence.dao.FilterInsertCallable
import app.persistence.dao.FinderHitDaoImpl
import app.billing.logException
import kotlinx.coroutines.launch
import kotlin.math.min

class FiltersBottomSheetDialog : BottomSheetDialogFragment() {

    /*
    * Class fields
    * */
    lateinit var binding: DialogFiltersBinding

    /*
    * Event handlers
    * */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =

        DataBindingUtil.inflate<DialogFiltersBinding>(
            inflater,
            R.layout.dialog_filters,
            container,
            false
        ).apply {
            binding = this
            // Binding expressions in the layout only observe LiveData when a lifecycle owner is
            // set.
            lifecycleOwner = this@FiltersBottomSheetDialog
            // The dialog must be created with a HitFilters.Source under this key; a missing bundle or
            // another type throws here.
            val type = requireArguments().getSerializable("FILTERS_TYPE_KEY")
            this.selectedOption = (type as HitFilters.Source)
            //Populate fields with current filters
            lifecycleScope.launch {
                val filtersDao = Db.instance.filtersDao() as FilterDaoImpl
                // selectedOption was set just above from the arguments, so the non-null assertion
                // holds here.
                val filters = filtersDao.getFilterById(binding.selectedOption!!)
                binding.qualifiedBox.isChecked = filters.qualified
                binding.mastersBox.isChecked = filters.masters
                val minReward = filters.minReward
                binding.rewardInput.setText(minReward.toString())
                // Show the title of the stored sort value
                val sortBy = filters.sort
                // The stored sort value must appear among sortItems' values, because first throws
                // when nothing matches.
                val selectedSortItem = sortItems.first { it.value == sortBy }
                binding.dropdown.setText(selectedSortItem.title, false)
            }
            //Make the dropdown not editable by keyboard
            dropdown.keyListener = null
            //Populate dropdown field with the values
            val titles = sortItems.map { it.title }
            val adapter = ArrayAdapter(requireActivity(), R.layout.item_dropdown, titles)
            dropdown.setAdapter(adapter)
            //ok button
            okButton.setOnClickListener {
                // store the values
                lifecycleScope.launch {
                    try {
                        val dao = Db.instance.filtersDao() as FilterDaoImpl
                        // If the load above has not yet filled the dropdown, the title lookup in
                        // collectFilters throws, and the catch below reports the failure.
                        val filters = collectFilters()
                        CoroutinesRoom.execute(
                            dao.database, true,
                            FilterInsertCallable(dao, filters)
                        )
                        // The dialog closes only after the write succeeds; on failure it stays
                        // open with the user's input intact.
                        dismiss()
                    } catch (e: Exception) {
                        logException(TAG, "Error saving filters value in db", e)
                        // The coroutine may finish after the fragment is detached, when context is
                        // null, so the toast is skipped then.
                        context?.let { Toast.makeText(it, R.string.apply_filters_failed, Toast.LENGTH_SHORT).show() }
                    }
                }
            }
            toolbar.setOnCollapseClickListener {
                dismiss()
            }
            // Only the FINDER source gets a clear action; for other sources the clear button has
            // no listener.
            if (binding.selectedOption == HitFilters.Source.FINDER) {
                clearButton.setOnClickListener {
                    lifecycleScope.launch {
                        try {
                            val dao = Db.instance.hitDao() as FinderHitDaoImpl
                            CoroutinesRoom.execute(
                                dao.database, true,
                                DeleteAllHitsCallable(dao)
                            )
                            context?.let { it ->
                                Toast.makeText(
                                    it,
                                    R.string.finder_list_cleared,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } catch (e: Exception) {
                            logException(TAG, "Error clearing finder list", e)
                            context?.let {
                                Toast.makeText(
                                    it,
                                    R.string.clear_finder_list_failed,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                       }
                    }
                }
            }
        }.root

    companion object {
        /**
         * Used as the log tag in logException calls.
         */
        val TAG = FiltersBottomSheetDialog::class.java.simpleName

        /**
         * The key must match the one read in onCreateView, or that read fails.
         */
        fun newInstance(type: HitFilters.Source) = FiltersBottomSheetDialog().apply {
            arguments = Bundle().apply { putSerializable("FILTERS_TYPE_KEY", type) }
        }
    }

    private fun collectFilters(): HitFilters {
        return HitFilters(binding.selectedOption!!).apply {
            qualified = binding.qualifiedBox.isChecked
            masters = binding.mastersBox.isChecked
            // Unparsable or empty input falls back to 0, so "abc" gives 0f and "2.5" gives 2.5f.
            minReward = binding.rewardInput.text.toString().toFloatOrNull() ?: 0f
            // The shown title maps back to its stored value, the reverse of the lookup made when
            // loading.
            val selectedSort = sortItems.first { it.title == binding.dropdown.text.toString()}
            sort = selectedSort.value
        }
    }

    /**
     * Built lazily on first use, which needs the fragment attached to read resources. Values and
     * titles pair by index, and any extra entries in the longer array are dropped: 4 values and 3
     * titles give 3 items.
     */
    val sortItems: List<AdapterItem> by lazy {
        val rawValues = resources.getStringArray(R.array.sort_filter_list_values)
        val rawTitles = resources.getStringArray(R.array.sort_filter_list_titles)
        val minLength = min(rawValues.size, rawTitles.size)
        (0 until minLength).map {
            AdapterItem(
                rawValues[it],
                rawTitles[it]
            )
        }
    }

    /**
     * Pairs a stored sort value with the title shown in the dropdown.
     */
    class AdapterItem(val value: String, val title: String)
}
