/*
 * Lets the user add a HIT to the watcher list by hand through a bottom sheet with an ID field, a
 * title field and a mode dropdown. On apply, each empty field gets a required-field error, which
 * that field's text watcher clears on the next edit. When both fields are filled, the inputs are
 * read back into a WatcherHit and inserted through Room on the lifecycle scope, after which the
 * sheet dismisses. The companion builder reads the binding, so it can only run after onCreateView
 * has inflated it.
 */
package com.lanteria.turkdroid.ui.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.room.CoroutinesRoom
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanteria.turkdroid.R
import app.billing.logException
import app.ui.AbstractTextWatcher
import app.ui.binding.DialogWatcherAddBinding
import app.model.Hit
import app.model.WatcherHit
import com.lanteria.turkdroid.persistence.Db
import app.persistence.dao.InsertHitCallable
import app.persistence.dao.WatcherHitDaoImpl
import kotlinx.coroutines.launch
import java.util.Locale

class WatcherAddBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {
        val TAG = WatcherAddBottomSheetDialog::class.java.simpleName

        /**
         * Build and return a watcher hit instance from the dialog's inputs.
         */
        private fun buildWatcher(dialog: WatcherAddBottomSheetDialog): WatcherHit {
            val hitId = dialog.binding.hitIdInput.text.toString()
            val hitTitle = dialog.binding.hitTitleInput.text.toString()

            val hit = Hit(id = hitId, title = hitTitle)
            val value = dialog.binding.modeDropdown.text.toString()
            return when (value.uppercase()) {
                "ONCE" -> WatcherHit(hit = hit, mode = WatcherHit.Mode.ONCE)
                "PANDA" -> WatcherHit(hit = hit, mode = WatcherHit.Mode.PANDA)
                else -> throw IllegalArgumentException("Mode value \"$value\" unknown")
            }
        }
    }

    private lateinit var binding: DialogWatcherAddBinding

    /**
     * Inflate layout and return view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_watcher_add, container, false)
        binding.lifecycleOwner = this

        // Setup listener that remove the error of the edit text
        binding.hitIdInput.addTextChangedListener(object : AbstractTextWatcher() {
            override fun handleText(s: CharSequence) {
                binding.hitIdLayout.error = ""
            }
        })
        binding.hitTitleInput.addTextChangedListener(object : AbstractTextWatcher() {
            override fun handleText(s: CharSequence) {
                binding.hitTitleLayout.error = ""
            }
        })

        // Inflate mode drop down
        binding.modeDropdown.keyListener = null
        binding.modeDropdown.setAdapter(ArrayAdapter(requireContext(), R.layout.item_dropdown, listOf("Panda", "Once")))
        // Starts on Panda. Passing false keeps the dropdown from filtering its list against the
        // text just set.
        binding.modeDropdown.setText(listOf("Panda", "Once")[0], false)

        // Listen to apply button
        binding.applyButton.setOnClickListener {
            // Both fields are checked before deciding, so each empty field shows its error in the
            // same click.
            var valid = true
            if (TextUtils.isEmpty(binding.hitIdInput.text)) {
                valid = false
                binding.hitIdLayout.error = getString(R.string.field_required)
            }
            if (TextUtils.isEmpty(binding.hitTitleInput.text)) {
                valid = false
                binding.hitTitleLayout.error = getString(R.string.field_required)
            }
            if (valid) {
                lifecycleScope.launch {
                    try {
                        val watcherHitDao = Db.instance.watcherHitDao()
                        val watcherHit = buildWatcher(this@WatcherAddBottomSheetDialog)
                        val watcherHitDaoImpl = watcherHitDao as WatcherHitDaoImpl
                        // The dao is cast to its Room implementation to reach its database. The
                        // insert callable then runs on Room's coroutine path inside a transaction,
                        // which the second argument, true, requests. If the cast fails, the
                        // exception falls into the catch below.
                        CoroutinesRoom.execute(watcherHitDaoImpl.__db, true, InsertHitCallable(watcherHitDaoImpl, watcherHit))
                        // Dismiss runs only after the insert returns, so a failed insert leaves
                        // the sheet open with the inputs still in place.
                        dismiss()
                    } catch (e: Exception) {
                        logException(TAG, "Error saving custom HIT in watcher list", e)
                    }
                }
            }
        }

        // Listen to close button
        binding.toolbarBinding?.setOnCollapseClickListener {
            dismiss()
        }

        return binding.root
    }
}
