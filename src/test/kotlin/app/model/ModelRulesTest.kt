/*
 * Tests rules held by the model classes themselves. These cover when a BlackList blocks a Hit (by
 * listed hit id, by listed requester, or by a non-requestable Location requirement it is told to
 * block) and which query parameters HitFilters produces for each source.
 */
package app.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ModelRulesTest {

    /**
     * The requestable flag is what the foreign-location rule looks at: only a non-requestable
     * Location blocks.
     */
    private fun location(requestable: Boolean) = Qualification(
        details = Qualification.Details(name = "Location", requestable = requestable)
    )

    @Test
    fun blackListBlocksListedHitsAndRequesters() {
        val blackList = BlackList()
        blackList.blockedHits!!["H1"] = BlackList.BlackListItem("H1", "title")
        blackList.blockedRequesters!!["R1"] = BlackList.BlackListItem("R1", "name")
        // Blocked through its own id, although its requester is not listed.
        assertTrue(blackList.isBlocked(Hit(id = "H1", requesterId = "R2")))
        // Blocked through its requester alone.
        assertTrue(blackList.isBlocked(Hit(id = "H2", requesterId = "R1")))
        assertFalse(blackList.isBlocked(Hit(id = "H2", requesterId = "R2")))
    }

    @Test
    fun foreignLocationBlocksOnlyWhenFlaggedAndNotRequestable() {
        val foreign = Hit(id = "H", requirements = listOf(location(false)))
        // The flag is off by default, so even a foreign Location passes.
        assertFalse(BlackList().isBlocked(foreign))
        val flagged = BlackList(blockForeignLocations = true)
        assertTrue(flagged.isBlocked(foreign))
        assertFalse(flagged.isBlocked(Hit(id = "H", requirements = listOf(location(true)))))
        // The Hit defaults leave callerMeetsRequirements unset. Setting it lifts the block even
        // with the flag on and a non-requestable Location.
        assertFalse(flagged.isBlocked(foreign.copy(callerMeetsRequirements = true)))
    }

    @Test
    fun filtersGiveTheSiteQueryNames() {
        // With defaults, ALL_HITS sends only its sort, updated_desc, and no filters keys.
        assertEquals(mapOf("sort" to "updated_desc"), HitFilters(HitFilters.Source.ALL_HITS).toQueryMap())
        // Each set flag and the minimum reward become bracketed filters keys, with the float
        // written as 0.5.
        val all = HitFilters(HitFilters.Source.FINDER, qualified = true, masters = true, sort = "reward_desc", minReward = 0.5f)
        assertEquals(
            mapOf("filters[qualified]" to "true", "filters[masters]" to "true",
                "filters[min_reward]" to "0.5", "sort" to "reward_desc"),
            all.toQueryMap()
        )
        // A null sort drops the sort key and unset flags add nothing, so the map is empty.
        assertEquals(emptyMap<String, String>(), HitFilters(HitFilters.Source.FINDER, sort = null).toQueryMap())
    }
}
