/*
 * Lists accepted hits from the activity-scoped AcceptedHitsViewModel, the same instance
 * FinderFragment uses. The repository's network state and the paged list are observed separately
 * and forwarded to one HitsAdapter. Swipe-to-refresh and each adapter callback both call
 * repository.refresh(), and snackbar messages posted by the adapter appear over the root view.
 */
package com.lanteria.turkdroid.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import app.common.ui.SnackbarMessage
import app.common.ui.UiHelper
import app.dashboard.AcceptedHitsViewModel
import app.hits.adapter.HitsAdapter
import app.model.AcceptedHit
import app.ui.binding.FragmentMyHitsBinding
import com.lanteria.turkdroid.R

class MyHitsFragment : Fragment() {

    private lateinit var binding: FragmentMyHitsBinding
    private val hitsViewModel: AcceptedHitsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_hits, container, false)
        binding.lifecycleOwner = this
        // Hands the view model to the layout so its bindings can read from it directly.
        binding.setViewModel(hitsViewModel)

        val snackbarMessage = MutableLiveData<SnackbarMessage>()
        snackbarMessage.observe(viewLifecycleOwner, { message ->
            val snackbar = UiHelper.showSnackbar(binding.root, message)
            snackbar.show()
        })

        // Observer for hits
        val adapter = HitsAdapter(AcceptedHit::class.java, snackbarMessage, false)
        adapter.setListener { hitsViewModel.repository.refresh() }
        // Network state is passed on independently of the paged list, so the adapter receives it
        // even between list submissions.
        hitsViewModel.repository.networkState.observe(viewLifecycleOwner, { state -> adapter.setNetworkState(state) })
        hitsViewModel.pagedList.observe(viewLifecycleOwner, { pagedList -> adapter.submitList(pagedList) })

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setNestedScrollingEnabled(false)
        // The adapter's concat wrapper is installed rather than the bare adapter, the same way
        // FinderFragment installs its logged-hits list.
        binding.recyclerView.setAdapter(adapter.createConcatAdapter())

        binding.swipeRefresh.setOnRefreshListener { hitsViewModel.repository.refresh() }
        return binding.root
    }
}
