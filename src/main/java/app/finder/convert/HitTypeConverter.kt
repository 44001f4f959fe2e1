/*
 * Stores HitFilters.Source in Room as its Int code and maps codes back.
 */
package app.finder.convert

import androidx.room.TypeConverter
import app.model.HitFilters

object HitTypeConverter {

    /**
     * Only the ALL_HITS and FINDER codes map back; any other stored value throws
     * IllegalArgumentException.
     */
    @JvmStatic
    @TypeConverter
    fun typeFromValue(value: Int): HitFilters.Source =
        when (value) {
            HitFilters.Source.ALL_HITS.code -> HitFilters.Source.ALL_HITS
            HitFilters.Source.FINDER.code -> HitFilters.Source.FINDER
            else -> throw IllegalArgumentException("Type value \"$value\" unknown")
        }

    @JvmStatic
    @TypeConverter
    fun toValue(type: HitFilters.Source): Int = type.code
}
