/*
 * Formats nullable amounts and counts as US-locale text, with dash placeholders for null, and maps
 * an approval-rate string to a score.
 */
package app.common.ui

import java.util.Locale

fun formatCurrency(d: Double?): String {
    return if (d == null) "$-.--" else String.format(Locale.US, "$%.2f", d)
}

fun formatCount(i: Int?): String {
    return if (i == null) "-" else String.format(Locale.US, "%d", i)
}

fun approvalScore(approvalRate: String?): Double {
    // Every non-digit is stripped, so "95%" becomes 95 and scores 4.0, while "95.5%" becomes 955
    // and scores 0.0.
    val approvalRateStr = (approvalRate ?: "").replace("[^0-9]".toRegex(), "");
    val approvalRateValue = approvalRateStr.toDoubleOrNull();
    // Below 50 gives 1.0, 50 to 89 gives 2.0, 90 to 99 gives 4.0, and 100 or more, or nothing
    // parseable, gives 0.0.
    return if (approvalRateValue == null) 0.0 else if (approvalRateValue < 50) 1.0 else if (approvalRateValue < 90) 2.0 else if (approvalRateValue < 100) 4.0 else 0.0;
}
