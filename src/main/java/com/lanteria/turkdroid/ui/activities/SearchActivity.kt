/*
 * Shows a search screen where typed text drives a paged list of hits. Text changes pass through
 * one pending Handler runnable into viewModel.searchQuery. The view model's searchResults feed the
 * adapter's list, and the data source factory's pagedList values set the adapter's state. Any
 * adapter listener event sets shouldUpdate, and closing the screen returns that flag to the caller
 * in the result intent.
 */
package com.lanteria.turkdroid.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.ui.binding.ActivitySearchBinding
import app.model.Hit
import app.common.ui.SnackbarMessage
import app.common.ui.UiHelper
import app.hits.adapter.HitsAdapter
import app.dashboard.SearchViewModel
import app.ui.listeners.BaseThemedActivity
import app.ui.AbstractTextWatcher
import com.lanteria.turkdroid.R

class SearchActivity : BaseThemedActivity() {

    private lateinit var binding: ActivitySearchBinding
    private val viewModel: SearchViewModel by viewModels()
    /**
     * Set to true by the adapter's listener and never reset, so the caller gets true if any such
     * event happened during this visit.
     */
    private var shouldUpdate = false

    // Search
    private var searchRunnable: Runnable? = null
    /**
     * Handler() with no looper binds to the creating thread's looper, here the main thread, so the
     * search runnables run on the UI thread.
     */
    private val handler = Handler()

    /**
     * The search bar's close button also routes here. The result is always RESULT_OK, and the
     * caller reads "should_update". Calling overridePendingTransition after finish swaps the
     * default exit animation for fades.
     */
    override fun onBackPressed() {
        val returnIntent = Intent()
        returnIntent.putExtra("should_update", shouldUpdate)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup responsive toolbar
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search)
        binding.lifecycleOwner = this
        binding.searchBar.setOnCloseClickListener { onBackPressed() }
        binding.searchBar.setOnSearchClickListener { binding.searchBar.searchInput.text?.clear() }
        binding.searchBar.searchInput.addTextChangedListener(object : AbstractTextWatcher() {
            override fun handleText(text: CharSequence) {
                val newText = text.toString()
                // Delay update of search result while typing; short queries are applied at once
                searchRunnable?.let { handler.removeCallbacks(it) }
                searchRunnable = Runnable {
                    viewModel.searchQuery.value = newText
                    binding.searchBar.setSearchVisible(newText.isEmpty())
                }
                // For example, "a" is applied after 0 ms. If "ab" is typed and then "abc" 100 ms
                // later, the first post is cancelled and "abc" is applied 400 ms after the last
                // keystroke. Empty text also has length below 2, so it applies at once.
                handler.postDelayed(searchRunnable!!, if(newText.length < 2) 0 else 400)
            }
        })

        // Setup listing
        val snackbarMessage = MutableLiveData<SnackbarMessage>()
        // The adapter posts messages into this local LiveData. Observing it with the activity as
        // owner shows each one as a snackbar on the root view.
        snackbarMessage.observe(this, Observer {
            UiHelper.showSnackbar(binding.root, it).show()
        })
        val adapter = HitsAdapter(Hit::class.java, snackbarMessage, false)
        adapter.setListener { shouldUpdate = true }
        // pagedList values only update the adapter's state; the rows themselves come from
        // searchResults.
        viewModel.dataSourceFactory.pagedList.observe(this, Observer {
            adapter.setState(it)
        })
        viewModel.searchResults.observe(this, Observer {
            adapter.submitList(it)
        })
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setNestedScrollingEnabled(false)
        binding.recyclerView.adapter = adapter.createConcatAdapter()
    }

}
