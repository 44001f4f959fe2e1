/*
 * Holds shared US-locale date and time formatters, plus helpers that turn a nullable date or a
 * weekday index into display text, giving an empty string when the input is null or out of range.
 */
package app.common.ui

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormats {
    val locale = Locale.US;
    val weekdayNames = arrayOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat");
    val longDateFormat = SimpleDateFormat("EEEE, MMM dd", locale);
    val monthDayFormat = SimpleDateFormat("MMMM dd", locale);
    val shortDateFormat = SimpleDateFormat("MMM dd", locale);
    val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", locale);
    private val alternateDateFormat = SimpleDateFormat("dd/MM/yyyy", locale);
    val timeFormat = SimpleDateFormat("HH:mm", locale);

    fun formatDate(format: DateFormat, date: Date?) = if (date != null) format.format(date) else "";
    /**
     * Indexes 0 to 6 map Sunday through Saturday; 7 or -1 yields an empty string.
     */
    fun weekdayName(weekday: Int) = if (weekday >= 0 && weekday < weekdayNames.size) weekdayNames[weekday] else "";
}
