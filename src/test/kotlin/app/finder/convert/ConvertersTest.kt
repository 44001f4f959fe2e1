/*
 * Checks that each persistence converter turns its value into the stored form and back unchanged:
 * dates, filter sources, watcher modes and blacklist maps. It also checks that a null date stays
 * null both ways, and that an unknown filter code is refused rather than mapped.
 */
package app.finder.convert

import app.model.BlackList
import app.model.HitFilters
import app.model.WatcherHit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Date

class ConvertersTest {

    @Test
    fun convertersGoBothWays() {
        assertEquals(Date(1234), DateConverter.timestampToDate(DateConverter.dateToTimestamp(Date(1234))))
        assertNull(DateConverter.dateToTimestamp(null))
        assertNull(DateConverter.timestampToDate(null))
        HitFilters.Source.values().forEach { assertEquals(it, HitTypeConverter.typeFromValue(HitTypeConverter.toValue(it))) }
        WatcherHit.Mode.values().forEach { assertEquals(it, ModeConverter.modeFromValue(it.value)) }
        val items = mapOf("A" to BlackList.BlackListItem("A", "title"))
        assertEquals(items, JsonConverter.fromJson(JsonConverter.toJson(items)))
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownFilterCodeFails() {
        // The test expects this code to match no Source, so the lookup throws
        // IllegalArgumentException instead of returning a default.
        HitTypeConverter.typeFromValue(7)
    }
}
