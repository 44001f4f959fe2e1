/*
 * Turns a stored Int back into WatcherHit.Mode for Room by matching it against each mode's value.
 */
package app.finder.convert

import androidx.room.TypeConverter
import app.model.WatcherHit

object ModeConverter {

    /**
     * Values other than PANDA's and ONCE's throw IllegalArgumentException.
     */
    @JvmStatic
    @TypeConverter
    fun modeFromValue(value: Int): WatcherHit.Mode =
        when (value) {
            WatcherHit.Mode.PANDA.value -> WatcherHit.Mode.PANDA
            WatcherHit.Mode.ONCE.value -> WatcherHit.Mode.ONCE
            else -> throw IllegalArgumentException("Mode value \"$value\" unknown")
        }
}
