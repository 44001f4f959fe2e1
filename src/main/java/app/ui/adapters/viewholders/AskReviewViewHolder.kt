/*
 * Runs a two-step prompt inside a list row. The first yes or no tap rewrites the row's text and
 * button labels, then gives both buttons new click listeners that carry that first answer.
 */
package app.ui.adapters.viewholders

import android.view.View
import app.ui.binding.ItemRateAppBinding
import app.model.HitDiffItem
import app.hits.adapter.HitsAdapter
import app.service.LifecycleViewHolder
import com.lanteria.turkdroid.R

class AskReviewViewHolder(
    val adapter: HitsAdapter<out HitDiffItem>,
    val binding: ItemRateAppBinding
) : LifecycleViewHolder(binding.getRoot()) {

    init {
        binding.yesButton
            .setOnClickListener(View.OnClickListener { view: View? -> configure(this, true) })
        binding.noButton.setOnClickListener(View.OnClickListener { view: View? ->
            configure(this, false)
        })
    }

    companion object {
        /**
         * Static, so it takes the holder explicitly. The yes button's new listener is built with
         * the consent value from the first tap, and executePendingBindings shows the new text at
         * once.
         */
        private fun configure(reviewHolder: AskReviewViewHolder, consent: Boolean) {
            reviewHolder.binding.textView.setText(if (consent) R.string.ask_review_yes else R.string.ask_review_no)
            reviewHolder.binding.yesButton.setText(R.string.ok_sure)
            reviewHolder.binding.noButton.setText(R.string.no_thanks)
            reviewHolder.binding.yesButton.setOnClickListener(OptionClickListener(reviewHolder, consent))
            reviewHolder.binding.noButton.setOnClickListener(CloseClickListener(reviewHolder))
            reviewHolder.binding.executePendingBindings()
        }
    }
}
