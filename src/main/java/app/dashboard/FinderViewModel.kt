/*
 * Exposes two paged lists of FinderHit, new and logged, built from the hit DAO. Each list's
 * factory reads the last finder update time from SessionPrefs on every create(), so a source
 * rebuilt after invalidation uses the latest stored date. That date goes to a HitSourceCreator,
 * whose kind picks getNew or getLogged.
 */
package app.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.model.FinderHit
import app.billing.SessionPrefs
import com.lanteria.turkdroid.persistence.Db
import java.util.Calendar
import java.util.Date

class FinderViewModel : ViewModel() {
    private val hitsFactory = FinderHitSourceFactory(HitSourceCreator.newSource)
    val newHits: LiveData<PagedList<FinderHit>>

    init {
        newHits = LivePagedListBuilder(hitsFactory, PAGE_CONFIG).build()
    }

    // Creates data sources split at the date of the last finder update
    private inner class FinderHitSourceFactory(private val creator: (Date) -> DataSource<Int, FinderHit>) : DataSource.Factory<Int, FinderHit>() {
        override fun create(): DataSource<Int, FinderHit> {
            // When no time has been stored, the current time is used.
            val lastUpdate = SessionPrefs.instance.preferences.getLong("finder_last_update_date", Calendar.getInstance().time.time)
            return creator(Date(lastUpdate))
        }

    }

    class HitSourceCreator(private val kind: Int) : (Date) -> DataSource<Int, FinderHit> {
        companion object {
            val loggedSource = HitSourceCreator(logged)
            val newSource = HitSourceCreator(new)
            const val logged = 0
            const val new = 1
        }

        override fun invoke(date: Date): DataSource<Int, FinderHit> {
            // Any kind other than new (1) yields the logged query.
            return when (kind) {
                new -> {
                    val dao = Db.instance.hitDao()
                    dao.getNew(date).create()
                }
                else -> {
                    val dao = Db.instance.hitDao()
                    dao.getLogged(date).create()
                }
            }
        }

    }

    /**
     * Initialised after newHits in declaration order; neither initialiser uses the other's fields.
     */
    private val loggedFactory = FinderHitSourceFactory(HitSourceCreator.loggedSource)
    val loggedHits: LiveData<PagedList<FinderHit>>

    init {
        loggedHits = LivePagedListBuilder(loggedFactory, PAGE_CONFIG).build()
    }

    companion object {
        private const val PAGE_SIZE = 20
        private val PAGE_CONFIG = PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(PAGE_SIZE * 3)
                .setPrefetchDistance(PAGE_SIZE)
                .build()
    }
}
