/*
 * Shows the stored blacklist entries of one kind, hits or requesters, chosen by whether the
 * intent's data string is "hits", and keeps the list in step with the database. A flow from the
 * blacklist DAO is collected in the activity's lifecycle scope, and each emission replaces the
 * adapter's items wholesale and redraws the list. The adapter reports user actions through a
 * LiveData of snackbar messages, which the activity observes and shows over the root view.
 */
package com.lanteria.turkdroid.ui.activities

import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.common.ui.SnackbarMessage
import app.common.ui.UiHelper
import app.hits.adapter.BlacklistAdapter
import app.model.BlackList
import app.ui.binding.ActivityBlackListBinding
import app.ui.listeners.BaseThemedActivity
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.persistence.Db
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Activity for managing blacklisted requesters and hits.
 */
class BlackListActivity : BaseThemedActivity() {

    /**
     * Assigned by the data-binding call at the start of onCreate; reading it before then throws.
     */
    private lateinit var binding: ActivityBlackListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_black_list)
        // The lifecycle owner lets LiveData expressions bound in the layout update along with this
        // activity.
        this.binding.lifecycleOwner = this

        // Get blacklist type from intent
        val type = if (this.intent.dataString == "hits") BlackList.BlackListItem.BlackListItemType.HIT else BlackList.BlackListItem.BlackListItemType.REQUESTER

        // Configure toolbar
        this.setSupportActionBar(binding.toolbarView as Toolbar)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setDisplayShowHomeEnabled(true)
        this.supportActionBar?.setTitle(if (type == BlackList.BlackListItem.BlackListItemType.HIT) R.string.title_hits_black_list else R.string.title_requesters_black_list)
        // The status bar colour is set only from API 23 up; the theme attribute is first turned by
        // resolveColor into the colour resource id that getColor expects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, this.resolveColor(R.attr.colorBackgroundDark))
        }

        // Configure snackbar
        val snackBarObservable = MutableLiveData<SnackbarMessage>()
        // Observed with this activity as owner, so a message is shown only while the activity is
        // at least started, and the observer is removed on destroy.
        snackBarObservable.observe(this) { event -> UiHelper.showSnackbar(this.binding.root, event).show() }

        // Configure recycler view
        val adapter = BlacklistAdapter(type, snackBarObservable)

        // Collection runs in lifecycleScope and stops when the activity is destroyed; every
        // emission, even an empty list, replaces the whole adapter content, and
        // notifyDataSetChanged redraws everything because no per-item difference is worked out.
        this.lifecycleScope.launch {
            Db.instance.blackListDao().getItemsFlow(type).collect { it ->
                adapter.items.clear()
                adapter.items.addAll(it)
                adapter.notifyDataSetChanged()
            }
        }
        // A fixed size tells the RecyclerView that content changes do not alter its own
        // dimensions, so it can skip a layout pass.
        this.binding.recyclerView.setHasFixedSize(true)
        this.binding.recyclerView.isNestedScrollingEnabled = false
        this.binding.recyclerView.adapter = adapter
    }
}
