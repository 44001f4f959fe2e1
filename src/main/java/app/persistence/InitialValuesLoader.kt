package app.persistence

import app.billing.info
import app.model.BlackList
import app.model.HitFilters
import com.lanteria.turkdroid.persistence.Db

/**
 * Create the default blacklist settings and filter values
 */
internal class InitialValuesLoader {

    /**
     * Writes one blacklist settings row and one filter row for each of the two sources.
     */
    suspend fun createInitialValues() {
        // Create default blacklist settings
        Db.instance.blackListDao().updateSettings(BlackList())

        // Create default filter values
        Db.instance.filtersDao().insert(HitFilters(HitFilters.Source.ALL_HITS))
        Db.instance.filtersDao().insert(HitFilters(HitFilters.Source.FINDER))

        // Logged only after all three writes finish; an exception from any write skips it.
        info(Db.logTag, "Initial db values created")
    }
}
