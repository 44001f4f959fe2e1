/*
 * Shows the list of watched HITs and lets the user start or stop a background watcher service and
 * open an add sheet. The list is fed from a fragment-scoped view model. Once the bound service is
 * delivered, its accepted-HIT events refresh an activity-shared repository, and its per-HIT
 * updates are sent to the matching adapter row as a payload. The adapter's snackbar requests flow
 * through a LiveData that is observed here. The play button starts and binds the service, or
 * unbinds and stops it, based on the connection state kept by the base class.
 */
package com.lanteria.turkdroid.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.common.ui.SnackbarMessage
import app.common.ui.UiHelper
import app.dashboard.AcceptedHitsViewModel
import app.dashboard.WatcherHitViewModel
import app.hits.adapter.HitsAdapter
import app.model.HitDiffItem
import app.model.WatcherHit
import app.network.state.RequestState
import app.service.BoundServiceFragment
import app.ui.binding.FragmentWatcherBinding
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.services.WatcherService

class WatcherFragment : BoundServiceFragment<WatcherService>(WatcherService::class.java) {

    private lateinit var binding: FragmentWatcherBinding

    private val watcherViewModel by viewModels<WatcherHitViewModel>()
    private val sharedViewModel by activityViewModels<AcceptedHitsViewModel>();

    /**
     * Size of the last submitted list, compared on each update.
     */
    private var lastHitCount = 0;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_watcher, container, false)
        binding.lifecycleOwner = this

        // The adapter posts snackbar requests here, and each one is shown anchored to the button
        // container.
        val snackbarMessages = MutableLiveData<SnackbarMessage>()
        snackbarMessages.observe(viewLifecycleOwner, Observer {
            UiHelper.showSnackbar(binding.buttonContainer, it).show()
        })
        val adapter = HitsAdapter(WatcherHit::class.java, snackbarMessages, false).apply {
            animationsEnabled = false
        }

        // Update the list when the data changes
        watcherViewModel.watcherHits.observe(viewLifecycleOwner, Observer {
            adapter.setNetworkState(if (it.loadedCount == 0) RequestState.EMPTY else RequestState.DONE);
            // Going from 3 to 4 items resets highlighting; an update that keeps 4 items preserves
            // it.
            adapter.resetHighlightOnUpdate = lastHitCount != it.size;
            adapter.submitList(it)
            lastHitCount = it.size;
        })

        // Bind the playing state and observe the hits of the bound service
        binding.setIsPlaying(connectionState)
        // Runs each time a service instance is delivered; the inner observers end with the view
        // lifecycle.
        boundService.observe(viewLifecycleOwner, Observer {
            it.acceptedHits.observe(viewLifecycleOwner, Observer { acceptedHit ->
                // Force a refresh of the shared hits list
                sharedViewModel.repository.refresh()
            })
            it.updatedHits.observe(viewLifecycleOwner, Observer { hit ->
                // If the hit was updated send the update to the adapter
                val hitId = hit.id
                val hitIndex = hit.index
                // Linear scan by id; only the first matching row gets the payload, and if no row
                // matches, nothing changes.
                for(i: Int in 0..(adapter.itemCount-1)) {
                    val item = adapter.getItem(i) as HitDiffItem
                    if (item.id == hitId) {
                        adapter.setPayload(i, hitIndex)
                        break
                    }
                }
            })
        })

        // Bind the watcher service
        bindService()

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.isNestedScrollingEnabled = false
        // The recycler gets the concat adapter built by HitsAdapter, not the HitsAdapter itself.
        binding.recyclerView.adapter = adapter.createConcatAdapter()

        binding.playButton.setOnClickListener {
            // The !! throws if connectionState has no value yet. When not connected, the service
            // is started and then bound, so it keeps running after unbinding; when connected, it
            // is unbound before being stopped.
            if (!connectionState.value!!) {
                requireActivity().startService(serviceIntent)
                bindService()
            } else {
                unbindService()
                requireActivity().stopService(serviceIntent)
            }
        }
        binding.addButton.setOnClickListener {
            WatcherAddBottomSheetDialog().show(parentFragmentManager.beginTransaction(), WatcherAddBottomSheetDialog.TAG)
        }

        return binding.root
    }

}
