package app.ui

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher that hands on only the text after each change.
 */
abstract class AbstractTextWatcher : TextWatcher {

    abstract fun handleText(text: CharSequence)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Nothing to do
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Nothing to do
    }

    override fun afterTextChanged(s: Editable) {
        // The live Editable is passed on. Changing it inside handleText fires the text watchers
        // again.
        handleText(s)
    }
}
