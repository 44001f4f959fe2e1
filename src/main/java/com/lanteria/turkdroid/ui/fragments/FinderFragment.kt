/*
 * Shows the hits a background finder service collects in one scrolling list. New hits come first,
 * then a divider row, then logged hits, and each list is fed by its own paged LiveData from the
 * fragment's view model. The fragment binds to the service, and each service update event restarts
 * a progress sweep that lasts one update interval. The play button starts or stops the service
 * depending on the current connection state. A status popup above the list shows or hides whenever
 * the divider adapter's hasMore value changes, and tapping it scrolls back to the top.
 */
package com.lanteria.turkdroid.ui.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ConcatAdapter
import app.billing.SessionPrefs
import app.common.ui.SnackbarMessage
import app.common.ui.UiHelper
import app.dashboard.FinderViewModel
import app.dashboard.AcceptedHitsViewModel
import app.hits.adapter.HitsAdapter
import app.hits.adapter.NewHitsDividerAdapter
import app.model.FinderHit
import app.model.HitFilters
import app.network.state.RequestState
import app.service.BoundServiceFragment
import app.ui.binding.FragmentFinderBinding
import app.util.setVisible
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.services.FinderService
import java.util.Calendar

class FinderFragment : BoundServiceFragment<FinderService>(FinderService::class.java) {
    private lateinit var binding: FragmentFinderBinding

    private val finderViewModel: FinderViewModel by viewModels()
    /**
     * Activity-scoped, so this is the same instance MyHitsFragment uses, and refreshes requested
     * from hit rows here go to the repository that fragment observes.
     */
    private val sharedViewModel: AcceptedHitsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_finder, container, false)
        binding.lifecycleOwner = this

        // Adapters post messages here, and each one is shown as a snackbar anchored to the button
        // container while the view lifecycle is active.
        val snackbarMessage = MutableLiveData<SnackbarMessage>()
        snackbarMessage.observe(viewLifecycleOwner, { message ->
            val snackbar = UiHelper.showSnackbar(binding.buttonContainer, message)
            snackbar.show()
        })

        // Sweeps the circular progress bar from 0 to 360 at constant speed; its duration is set
        // later from the service's update interval, so one full turn spans one interval.
        val progressBarAnimator = ValueAnimator.ofInt(0, 360)
        progressBarAnimator.interpolator = LinearInterpolator()
        progressBarAnimator.addUpdateListener { animation: ValueAnimator -> binding.progressBar.setProgress(animation.animatedValue as Int) }

        val hitsAdapter = HitsAdapter(FinderHit::class.java, snackbarMessage, false)
        hitsAdapter.animationsEnabled = false
        hitsAdapter.setListener { sharedViewModel.repository.refresh() }

        val dividerAdapter = NewHitsDividerAdapter()
        dividerAdapter.hasMore.observe(viewLifecycleOwner, { hasMore ->
            // Keep the popup visible while it animates; its final visibility is set when the animation ends
            binding.statusText.setVisible(true)
            // When shown, the popup slides to offset 0 and fades in; when hidden, it slides up 40
            // px and fades out, both over 180 ms.
            binding.statusText.animate().translationY(if (hasMore) 0f else -40f).alpha(if (hasMore) 1f else 0f).setDuration(180)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.statusText.setVisible(hasMore)
                        }
                    })
        })

        val loggedAdapter = HitsAdapter(FinderHit::class.java, snackbarMessage, false)
        loggedAdapter.animationsEnabled = false
        loggedAdapter.setListener { sharedViewModel.repository.refresh() }

        // Each adapter is set as the other's fallback, so the link runs both ways.
        hitsAdapter.fallbackAdapter = loggedAdapter
        loggedAdapter.fallbackAdapter = hitsAdapter


        finderViewModel.newHits.observe(viewLifecycleOwner, { pagedList ->
            val state = if (pagedList.size == 0) RequestState.EMPTY else RequestState.DONE
            // The divider row at position 0 is rebound only when the state changes; for example,
            // an empty first page gives EMPTY, and a later page with items switches it to DONE.
            if (dividerAdapter.loadState !== state) {
                dividerAdapter.loadState = state
                dividerAdapter.notifyItemChanged(0)
            }

            val holder = dividerAdapter.dividerHolder
            // If the divider holder's position is before the divider adapter's first visible
            // position, hasMore is set to true so the popup appears; the cast writes through the
            // exposed LiveData type.
            if (holder != null && holder.adapterPosition < dividerAdapter.firstVisiblePosition()) {
                (dividerAdapter.hasMore as MutableLiveData<Boolean>).value = true
            }

            hitsAdapter.submitList(pagedList)

            // Update hits fetch timestamp
            val isVisible = isAdded && !isHidden && view != null && view!!.windowToken != null && view!!.visibility == View.VISIBLE
            // The timestamp is stored only while the fragment is attached, not hidden, and its
            // view is in a window and visible, so updates arriving off screen leave the saved time
            // unchanged.
            if (isVisible) {
                val now = Calendar.getInstance().getTime()
                SessionPrefs.instance.preferences.edit().putLong("finder_last_update_date", now.time).apply()
            }
        })

        // Observer for logged hits
        finderViewModel.loggedHits.observe(viewLifecycleOwner, { pagedList ->
            loggedAdapter.setState(if (pagedList.size == 0) RequestState.EMPTY else RequestState.DONE)
            // The empty or done state is set before the list is submitted, in the same way as the
            // new-hits observer.
            loggedAdapter.submitList(pagedList)
        })


        binding.setRunning(getConnectionState())
        // Runs on each delivered service instance; it copies the update interval into the animator
        // and restarts the sweep on every update event, so the bar returns to 0 each time.
        boundService.observe(viewLifecycleOwner, { service: FinderService ->
            // Setup listener to update progress animation based on service interval
            progressBarAnimator.setDuration(service.getUpdateInterval())
            service.updateEvent.observe(viewLifecycleOwner, { progressBarAnimator.start() })
        })

        // Bind service
        bindService()

        // Setup RecyclerView
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setNestedScrollingEnabled(false)
        // The order here defines the list: new hits, then the divider row, then logged hits
        // wrapped by createConcatAdapter.
        binding.recyclerView.setAdapter(ConcatAdapter(hitsAdapter, dividerAdapter, loggedAdapter.createConcatAdapter()))
        binding.statusText.setOnClickListener { binding.recyclerView.scrollToPosition(0) }

        binding.playButton.setOnClickListener {
            // When not connected, the sweep starts at once, and the service is started before
            // binding so it keeps running after a later unbind.
            if (!getConnectionState().value!!) {
                // Start service and re-bind
                progressBarAnimator.start()
                requireActivity().startService(getServiceIntent())
                bindService()
            } else {
                // Unbind and stop service
                unbindService()
                requireActivity().stopService(getServiceIntent())
            }
        }

        binding.filterButton.setOnClickListener {
            val filterBottomSheet = FiltersBottomSheetDialog()
            val args = Bundle()
            // Tells the bottom sheet to edit the finder's filter set rather than another source's.
            args.putSerializable("FILTERS_TYPE_KEY", HitFilters.Source.FINDER)
            filterBottomSheet.arguments = args
            filterBottomSheet.show(parentFragmentManager.beginTransaction(), FiltersBottomSheetDialog.TAG)
        }

        return binding.root
    }
}
