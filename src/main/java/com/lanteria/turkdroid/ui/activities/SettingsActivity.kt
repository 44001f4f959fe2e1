package com.lanteria.turkdroid.ui.activities

import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.preference.PreferenceFragmentCompat
import app.ui.binding.DetailsStubBinding
import app.dashboard.BillingViewModel
import app.ui.listeners.BaseThemedActivity
import com.lanteria.turkdroid.R

class SettingsActivity : BaseThemedActivity() {

    private lateinit var binding: DetailsStubBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup responsive toolbar
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings)
        // The stub view is cast to Toolbar, so the layout must inflate a Toolbar there or this
        // throws.
        setSupportActionBar(binding.stubView as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Change status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            window.statusBarColor = ContextCompat.getColor(this, d.c.a.b.b.l.a.q0(this, R.attr.colorBackgroundDark))

        // On recreation the fragment manager restores the existing fragment, so it is added only
        // on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.frame_layout, PreferencesFragment())
                commit()
            }
        }
    }


    class PreferencesFragment : PreferenceFragmentCompat() {
        private val viewModel: BillingViewModel by viewModels()

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        }
    }
}
