/*
 * Shows an EditTextPreference's stored text with an ms suffix as its summary, so 500 reads as
 * 500ms.
 */
package app.ui.listeners

import androidx.preference.EditTextPreference
import androidx.preference.Preference

object EditTextSummaryProvider : Preference.SummaryProvider<EditTextPreference> {
    override fun provideSummary(preference: EditTextPreference) = "${preference.text}ms"
}
