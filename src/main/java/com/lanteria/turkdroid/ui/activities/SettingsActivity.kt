/*
 * Hosts the app's preference screen in an activity with a toolbar. onCreate inflates the layout,
 * makes the toolbar the action bar with an up arrow, and tints the status bar. On first creation
 * only, it places PreferencesFragment in frame_layout. The fragment loads R.xml.preferences and
 * attaches a listener, validator or observer to each keyed preference. The license entry is driven
 * by BillingViewModel's purchaseState and licenseErrors LiveData.
 */
package com.lanteria.turkdroid.ui.activities

import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.ui.binding.ActivitySettingsBinding
import app.dashboard.BillingViewModel
import app.ui.listeners.BaseThemedActivity
import app.ui.listeners.EditTextSummaryProvider
import app.ui.listeners.LicenseErrorObserver
import app.ui.listeners.LicenseStatusObserver
import app.ui.listeners.MaxHitsPreferenceValidator
import app.ui.listeners.NightModePreferenceListener
import app.ui.listeners.NumericInputSetter
import app.ui.listeners.PurchasePreferenceClickListener
import app.ui.listeners.SettingsClickListener
import app.ui.listeners.SignOutPreferenceListener
import app.ui.listeners.saveBlockForeignLocations
import com.lanteria.turkdroid.R
import kotlinx.coroutines.launch

class SettingsActivity : BaseThemedActivity() {

    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup responsive toolbar
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings)
        // The cast throws ClassCastException if the bound toolbarView is not a Toolbar.
        setSupportActionBar(binding.toolbarView as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Change status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            window.statusBarColor = ContextCompat.getColor(this, resolveColor(R.attr.colorBackgroundDark))

        // After recreation the fragment manager restores the existing fragment, and replacing it
        // again would discard that restored instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.frame_layout, PreferencesFragment())
                commit()
            }
        }
    }


    class PreferencesFragment : PreferenceFragmentCompat() {
        /**
         * viewModels() from fragment-ktx scopes this BillingViewModel to the fragment, so it lives
         * as long as the fragment does.
         */
        val viewModel: BillingViewModel by viewModels()

        /**
         * Every findPreference result is asserted with !!, so a key missing from R.xml.preferences
         * throws NullPointerException while the screen is built.
         */
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.preferences, rootKey)
            findPreference<Preference>("general_theme")!!.onPreferenceChangeListener = NightModePreferenceListener
            // Both delay preferences get the same numeric input setup and summary provider.
            for (key in listOf("delay_finder", "delay_watcher")) findPreference<EditTextPreference>(key)!!.apply {
                setOnBindEditTextListener(NumericInputSetter)
                summaryProvider = EditTextSummaryProvider
            }
            findPreference<EditTextPreference>("accepted_hits_limit")!!.apply {
                setOnBindEditTextListener(NumericInputSetter)
                // The validator receives this fragment and the same NumericInputSetter that
                // configures the input field.
                onPreferenceChangeListener = MaxHitsPreferenceValidator(this@PreferencesFragment, NumericInputSetter)
            }
            // The save runs in a coroutine on the fragment's lifecycleScope. Returning true lets
            // the preference store newValue without waiting for the save, and the coroutine is
            // cancelled if the fragment is destroyed first.
            findPreference<Preference>("block_foreign_locations")!!.setOnPreferenceChangeListener { _, newValue ->
                lifecycleScope.launch { saveBlockForeignLocations(newValue) }
                true
            }

            // Licence: its status and errors in the title, a purchase on click
            val license = findPreference<Preference>("license")!!
            val licenseFormat = getString(R.string.settings_title_license_status)
            license.onPreferenceClickListener = PurchasePreferenceClickListener(this)
            // Both observers use the fragment itself as lifecycle owner and receive the same
            // preference and format string.
            viewModel.purchaseState.observe(this, LicenseStatusObserver(this, licenseFormat, license))
            viewModel.licenseErrors.observe(this, LicenseErrorObserver(this, license, licenseFormat))

            // The integer passed to the shared SettingsClickListener selects its action, and the
            // values 0 to 3 are paired with these four keys.
            findPreference<Preference>("device_id")!!.onPreferenceClickListener = SettingsClickListener(0, this)
            findPreference<Preference>("feedback")!!.onPreferenceClickListener = SettingsClickListener(1, this)
            findPreference<Preference>("rate_app")!!.onPreferenceClickListener = SettingsClickListener(2, this)
            findPreference<Preference>("notifications")!!.onPreferenceClickListener = SettingsClickListener(3, this)
            findPreference<Preference>("sign_out")!!.onPreferenceClickListener = SignOutPreferenceListener(this)
        }
    }
}
