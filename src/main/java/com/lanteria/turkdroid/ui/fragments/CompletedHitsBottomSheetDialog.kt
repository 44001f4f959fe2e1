/*
 * Bottom sheet listing completed HITs for one date, read from the arguments under "DATE_KEY". A
 * supplied factory builds the view model from that same date. The date is also bound to the
 * layout. The day data source's network state and list feed a HitsAdapter. Errors show as
 * snackbars on the root view, and the header's collapse button dismisses the sheet.
 */
package com.lanteria.turkdroid.ui.fragments

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import app.common.ui.SnackbarMessage
import app.common.ui.UiHelper
import app.dashboard.DayHitsViewModel
import app.hits.adapter.HitsAdapter
import app.model.CompletedHit
import app.service.SuppliedViewModelFactory
import app.ui.binding.DialogCompletedHitsBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanteria.turkdroid.R
import java.util.Date

class CompletedHitsBottomSheetDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogCompletedHitsBinding
    /**
     * The owner is this dialog. The factory lambda runs only when the view model is first created,
     * so arguments must already hold a Date by then or requireArguments throws.
     */
    private val viewModel: DayHitsViewModel by viewModels({this}, {SuppliedViewModelFactory {
        val date = requireArguments().getSerializable("DATE_KEY") as Date
        DayHitsViewModel(date)
    }})

    companion object {
        // The class's simple name serves as the tag when this dialog is shown.
        val TAG: String = CompletedHitsBottomSheetDialog::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Data binding
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_completed_hits, container, false)

        // Load date from arguments (ViewModel will automatically load from it)
        val date = arguments?.getSerializable("DATE_KEY") as Date
        // Arguments must hold a Date under "DATE_KEY". If they are missing, the cast to non-null
        // Date throws.
        binding.date = date

        // Ensure that the BottomSheet is its maximum height when fully dragged up
        binding.recyclerView.minimumHeight = Resources.getSystem().displayMetrics.heightPixels

        // Handle error messages
        val snackbarMessageModel: MutableLiveData<SnackbarMessage> = MutableLiveData()
        snackbarMessageModel.observe(
            viewLifecycleOwner,
            { message -> UiHelper.showSnackbar(binding.root, message).show() })

        // Init hits adapter
        val hitsAdapter = HitsAdapter(CompletedHit::class.java, snackbarMessageModel, false)
        // The adapter is built with false where AllHitsFragment passes its rate-prompt flag. No
        // refresh listener is set.
        viewModel.dayDataSource.networkState.observe(viewLifecycleOwner, { hitsAdapter.setState(it) })
        viewModel.dayHits.observe(viewLifecycleOwner, { hitsAdapter.submitList(it) })

        // Init recycler view
        binding.recyclerView.setHasFixedSize(true)
        // Nested scrolling is enabled here, unlike in AllHitsFragment, so the list's scrolling can
        // interact with dragging the bottom sheet.
        binding.recyclerView.setNestedScrollingEnabled(true)
        binding.recyclerView.adapter = hitsAdapter.createConcatAdapter()

        // Close the dialog from the toolbar
        binding.header.setOnCollapseClickListener { dismiss() }

        // The returned root is the view the snackbars above attach to.
        return binding.root
    }
}
