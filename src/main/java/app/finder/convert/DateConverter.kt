/*
 * Lets Room store Date values as millisecond Long timestamps and restore them; null stays null
 * both ways.
 */
package app.finder.convert

import androidx.room.TypeConverter
import java.util.Date

object DateConverter {

    @JvmStatic
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.run { time }

    @JvmStatic
    @TypeConverter
    fun timestampToDate(timestamp: Long?): Date? = timestamp?.run { Date(timestamp) }
}
