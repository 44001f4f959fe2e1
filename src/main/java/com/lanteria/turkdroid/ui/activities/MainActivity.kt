/*
 * Runs the app's main screen, where each of five bottom-navigation items maps to one fragment in a
 * single frame layout. Tabs switch by hiding the active fragment and showing the chosen one, so
 * fragments are not replaced. onCreate checks the session and ties a badge on the my-hits item to
 * the accepted-hits paged list. It then wires the toolbar buttons and adds the first fragment
 * before attaching the navigation listener. Initial setup and onNavigationItemSelected both go
 * through getOrCreateFragment, and activeFragment must always name what is shown so the next
 * switch can hide it.
 */
package com.lanteria.turkdroid.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.CookieManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagedList
import app.ui.binding.ActivityMainBinding
import app.network.Api
import app.ui.listeners.BaseThemedActivity
import app.dashboard.AcceptedHitsViewModel
import app.billing.SessionPrefs
import app.billing.error
import app.model.AcceptedHit
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.stream.MalformedJsonException
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.ui.fragments.AllHitsFragment
import com.lanteria.turkdroid.ui.fragments.DashboardFragment
import com.lanteria.turkdroid.ui.fragments.FinderFragment
import com.lanteria.turkdroid.ui.fragments.MyHitsFragment
import com.lanteria.turkdroid.ui.fragments.WatcherFragment

class MainActivity : BaseThemedActivity(), BottomNavigationView.OnNavigationItemSelectedListener {
    companion object {
        private val TAG = MainActivity::class.java.simpleName
    }

    private lateinit var binding: ActivityMainBinding
    /**
     * The fragment now visible. It is set in onCreate and after each navigation transaction, and
     * is read only to know what to hide next.
     */
    private lateinit var activeFragment: Fragment
    private val hitsViewModel by viewModels<AcceptedHitsViewModel>()
    private val analytics by lazy { FirebaseAnalytics.getInstance(this) }
    // Held here: a PagedList keeps its callbacks weakly.
    private lateinit var pageCallback: PagedList.Callback

    /**
     * Request code 1 is used when the toolbar close button starts SearchActivity. A RESULT_OK
     * reply with should_update true reloads the accepted-hits repository, and a missing extra
     * defaults to false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            val shouldUpdate = data.getBooleanExtra("should_update", false)
            if (shouldUpdate) hitsViewModel.repository.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        // The session check waits until the activity is started. Only a MalformedJsonException
        // counts as a logged-out account, and any other exception is caught and ignored.
        lifecycleScope.launchWhenStarted {
            try {
                Api.checkSession()
            } catch (e: Exception) {
                if (e is MalformedJsonException) {
                    error(TAG, "Account not logged in")
                    MaterialAlertDialogBuilder(this@MainActivity).apply {
                        // The dialog can't be cancelled, so OK, which signs the user out, is the
                        // only way to leave it.
                        setCancelable(false)
                        setTitle(R.string.session_expired_title)
                        setMessage(R.string.session_expired_content)
                        setPositiveButton(R.string.ok, { _, _ ->
                            SessionPrefs.instance.expireAuthCookie()
                            // Removal is asynchronous, so login opens and finishAffinity closes
                            // this task's activities only in the callback, whether or not removal
                            // succeeded.
                            CookieManager.getInstance().removeAllCookies { success ->
                                if (!success) Toast.makeText(this@MainActivity, R.string.settings_sign_out_error, Toast.LENGTH_LONG).show()
                                startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                                finishAffinity()
                            }
                        })
                    }.show()
                }
            }
        }

        // The badge shows the loaded count, not the list's full size. For example, 20 loaded hits
        // show 20, and 0 removes the badge.
        val badge = Observer<PagedList<AcceptedHit>> { hits ->
            if (hits.loadedCount > 0) {
                binding.navigationView.getOrCreateBadge(R.id.navigation_my_hits).number = hits.loadedCount
            } else {
                binding.navigationView.removeBadge(R.id.navigation_my_hits)
            }
        }
        hitsViewModel.pagedList.observe(this, badge)
        // The first page fills the list after it is handed over; each list tells when a page lands.
        pageCallback = object : PagedList.Callback() {
            override fun onChanged(position: Int, count: Int) {}
            override fun onInserted(position: Int, count: Int) { hitsViewModel.pagedList.value?.let(badge::onChanged) }
            override fun onRemoved(position: Int, count: Int) {}
        }
        // Each new PagedList emitted by the LiveData gets the same callback, so pages landing in
        // later lists also update the badge.
        hitsViewModel.pagedList.observe(this, Observer { it.addWeakCallback(null, pageCallback) })

        binding.toolbarSearch.setOnCloseClickListener {
            startActivityForResult(Intent(this, SearchActivity::class.java), 1)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        // Back on the toolbar behaves like close and opens search for a result.
        binding.toolbarSearch.setOnBackClickListener(binding.toolbarSearch.onCloseClickListener)
        binding.toolbarSearch.setOnSearchClickListener {
            val settingsIntent = Intent(this, SettingsActivity::class.java)
            startActivity(settingsIntent)
        }

        // A saved selection beats the all-hits default, and an OPEN_FRAGMENT_ID extra beats both.
        // For example, a recreated activity that had the dashboard selected and no extras reopens
        // on the dashboard.
        val defaultId = savedInstanceState?.getInt("SELECTED_FRAGMENT_ID") ?: R.id.navigation_all_hits
        val openId = intent.extras?.getInt("OPEN_FRAGMENT_ID", defaultId)
                ?: defaultId

        val initialTransaction = supportFragmentManager.beginTransaction()
        activeFragment = getOrCreateFragment(openId, initialTransaction)
        initialTransaction.commit()
        // This selection runs before the listener is set, so it doesn't start a second
        // transaction.
        binding.navigationView.setSelectedItemId(openId)

        // Set listeners after the initial selection so that it doesn't trigger them
        binding.navigationView.setOnNavigationItemSelectedListener(this)
        // Ignore reselection of the current item
        binding.navigationView.setOnNavigationItemReselectedListener { }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("SELECTED_FRAGMENT_ID", binding.navigationView.selectedItemId)
        super.onSaveInstanceState(outState)
    }

    private fun getOrCreateFragment(id: Int, transaction: FragmentTransaction): Fragment {
        // The tag is the menu id as a string, so a fragment the manager already holds (for
        // example, after recreation) is reused rather than added twice.
        var fragment = supportFragmentManager.findFragmentByTag(id.toString())
        if (fragment == null) {
            fragment = when (id) {
                R.id.navigation_finder -> {
                    FinderFragment()
                }
                R.id.navigation_watcher -> {
                    WatcherFragment()
                }
                R.id.navigation_all_hits -> {
                    AllHitsFragment()
                }
                R.id.navigation_my_hits -> {
                    MyHitsFragment()
                }
                R.id.navigation_dashboard -> {
                    DashboardFragment()
                }
                else -> {
                    // Any menu id without a fragment here stops with an exception.
                    throw IllegalArgumentException("Fragment tag value $id not recognized")
                }
            }
            // Only new fragments are added to the caller's transaction, and the caller commits it.
            transaction.add(R.id.frame_layout, fragment, id.toString())
        }
        return fragment
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        item.isChecked = true
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = getOrCreateFragment(item.itemId, transaction)

        // This is set before hide and show because custom animations apply only to operations
        // added after the call. Pop animations are 0 since nothing goes on the back stack.
        transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down, 0, 0)

        // Allowing state loss keeps a switch made after state was saved from throwing.
        transaction.apply {
            hide(activeFragment)
            show(fragment)
        }.commitAllowingStateLoss()

        activeFragment = fragment

        // Track screen view
        with(analytics) {
            val bundle = Bundle()
            // The screen name logged is the fragment's class name, such as DashboardFragment.
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, fragment.javaClass.simpleName)
            logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }
        // Returning true marks the tapped item as selected in the bar.
        return true
    }
}
