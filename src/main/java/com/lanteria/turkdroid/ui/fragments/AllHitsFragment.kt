/*
 * Shows the list of all HITs. It binds the fragment's own HitsListViewModel to a layout and passes
 * that view model's hit list and network state into a HitsAdapter. Errors from the adapter go
 * through a local LiveData to a snackbar. Pulling to refresh reloads the view model's factory. The
 * adapter's listener instead refreshes the repository of the activity-scoped
 * AcceptedHitsViewModel. The filter button opens a filters bottom sheet for the all-hits source.
 */
package com.lanteria.turkdroid.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import app.billing.FeedbackHelper
import app.common.ui.SnackbarMessage
import app.common.ui.UiHelper
import app.dashboard.HitsListViewModel
import app.dashboard.AcceptedHitsViewModel
import app.hits.adapter.HitsAdapter
import app.model.Hit
import app.model.HitFilters
import app.ui.binding.FragmentAllHitsBinding
import com.lanteria.turkdroid.R

class AllHitsFragment : Fragment() {

    private lateinit var binding: FragmentAllHitsBinding
    private val viewModel: HitsListViewModel by viewModels()
    /**
     * Scoped to the activity, so fragments of the same activity share this instance and its
     * repository.
     */
    private val sharedViewModel: AcceptedHitsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Data binding
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_all_hits, container, false);
        // Layout expressions only update from LiveData when a lifecycle owner is set.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // Handle error messages
        val snackbarMessageModel: MutableLiveData<SnackbarMessage> = MutableLiveData()
        // The observer is tied to the view lifecycle, so snackbars appear only while the view
        // exists, anchored on the filter button.
        snackbarMessageModel.observe(
            viewLifecycleOwner,
            { message -> UiHelper.showSnackbar(binding.filterButton, message).show() })

        // Init hits adapter
        val showRateAppPrompt = FeedbackHelper.shouldShowPrompt()
        val hitsAdapter = HitsAdapter(Hit::class.java, snackbarMessageModel, showRateAppPrompt)
        // This refreshes the shared repository, not this fragment's own list source.
        hitsAdapter.setListener { sharedViewModel.repository.refresh() }
        // The adapter receives loading state and list data through separate observers.
        viewModel.allHitsFactory.networkState.observe(viewLifecycleOwner, { hitsAdapter.setState(it) })
        viewModel.hits.observe(viewLifecycleOwner, { hitsAdapter.submitList(it) })

        // Init recycler view
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setNestedScrollingEnabled(false)
        binding.recyclerView.adapter = hitsAdapter.createConcatAdapter()

        // Setup refresh on pull
        binding.swipeRefresh.setOnRefreshListener { viewModel.allHitsFactory.refresh() }

        // Open the filters dialog on button click
        binding.filterButton.setOnClickListener {
            // Passing ALL_HITS creates the dialog for this list's source.
            FiltersBottomSheetDialog.newInstance(HitFilters.Source.ALL_HITS)
                .show(fragmentManager!!, FiltersBottomSheetDialog.TAG)
        }

        return binding.root
    }
}
