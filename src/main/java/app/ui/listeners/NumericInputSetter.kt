/*
 * Gives bound EditTextPreference fields a plain number input type: TYPE_CLASS_NUMBER alone allows
 * neither a sign nor a decimal point.
 */
package app.ui.listeners

import android.text.InputType
import android.widget.EditText
import androidx.preference.EditTextPreference

object NumericInputSetter : EditTextPreference.OnBindEditTextListener {
    override fun onBindEditText(editText: EditText) {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
    }
}
