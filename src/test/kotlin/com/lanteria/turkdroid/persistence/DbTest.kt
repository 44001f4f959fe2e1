/*
 * Exercises the Room database Db on a newly created file for each test. It covers the default
 * rows, the blacklist DAO, saved filters, finder hit storage with trimming and the split by time,
 * watcher hits, and the migration from schema version 1. freshDb waits out the default writes of
 * the shared instance, closes it, deletes the file, reopens through getInstance and waits again.
 * nextEmission observes a Flow on the IO dispatcher, runs a change, and returns the first value
 * differing from the one seen before. rows loads paged finder rows directly from Room's
 * LimitOffsetDataSource.
 */
package com.lanteria.turkdroid.persistence

import android.database.sqlite.SQLiteDatabase
import androidx.paging.DataSource
import androidx.room.paging.LimitOffsetDataSource
import app.model.BlackList
import app.model.BlackList.BlackListItem
import app.model.BlackList.BlackListItem.BlackListItemType
import app.model.FinderHit
import app.model.Hit
import app.model.HitFilters
import app.model.MonetaryReward
import app.model.RequesterInfo
import app.model.WatcherHit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DbTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Every field is set so the round trips below compare a fully filled Hit.
     */
    private val hit = Hit(
        id = "H1", requesterId = "R1", title = "Tag images", description = "d", assignableHitsCount = 3,
        assignmentDurationInSeconds = 600, creationTime = Date(10_000), latestExpirationTime = Date(20_000),
        callerMeetsRequirements = true, requesterName = "Req", projectTasksUrl = "/projects/H1/tasks",
        state = "Assignable", reward = MonetaryReward(0.25), requesterInfo = RequesterInfo(reviewsCount = 4)
    )

    /** Waits until the database holds its default rows, so no default write is left running. */
    private fun defaults(db: Db) = runBlocking {
        withTimeout(5000) { db.filtersDao().observeFilterById(HitFilters.Source.FINDER).filterNotNull().first() }
    }

    /** A newly created database, built the way the app builds it. */
    private fun freshDb(): Db {
        // Failures here are ignored, so the test goes on even when there is no previous instance
        // to close.
        runCatching { defaults(Db.instance); Db.instance.close() }
        // The database file name Db uses is db.
        app.deleteDatabase("db")
        return Db.getInstance(app).also { defaults(it) }
    }

    /** Runs [block] after [flow] has emitted its current value, then returns the first other value it emits. */
    private fun <T> nextEmission(flow: Flow<T>, block: suspend () -> Unit): T = runBlocking {
        // Unlimited, so the collector never suspends while the test thread is busy in block.
        val values = Channel<T>(Channel.UNLIMITED)
        val job = launch(Dispatchers.IO) { flow.collect { values.send(it) } }
        // Waiting for this first value ensures the collector is running before block changes
        // anything.
        val current = withTimeout(5000) { values.receive() }
        block()
        // Values equal to the first are skipped, so a repeated emission of the old state is not
        // mistaken for the change. The collector is cancelled once a value is found.
        withTimeout(5000) { values.receiveAsFlow().first { it != current } }.also { job.cancel() }
    }

    private fun rows(factory: DataSource.Factory<Int, FinderHit>) = runBlocking {
        // Up to 200 rows from offset 0, more than any test stores. The query runs on the IO
        // dispatcher rather than the calling thread.
        withContext(Dispatchers.IO) { (factory.create() as LimitOffsetDataSource<FinderHit>).loadRange(0, 200) }
    }

    @Test
    fun createdDatabaseHoldsTheDefaultRows() {
        val db = freshDb()
        assertTrue(db.isOpen)
        // getInstance gives back the same open instance rather than a new one.
        assertEquals(db, Db.getInstance(app))
        // A new database holds exactly one BlackList settings row.
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM BlackList").use { it.moveToFirst(); assertEquals(1, it.getInt(0)) }
        runBlocking {
            assertEquals(BlackList(), db.blackListDao().getSettings())
            assertEquals(HitFilters(HitFilters.Source.ALL_HITS), db.filtersDao().getFilterById(HitFilters.Source.ALL_HITS))
            assertEquals(HitFilters(HitFilters.Source.FINDER), db.filtersDao().getFilterById(HitFilters.Source.FINDER))
        }
    }

    @Test
    fun blackListBlocksAndUnblocksHitsAndRequesters() {
        val dao = freshDb().blackListDao()
        val blocked = nextEmission(dao.getItemsFlow(BlackListItemType.HIT)) { dao.addBlockedHit("H1", "Tag images") }
        assertEquals(listOf(BlackListItem("H1", "Tag images")), blocked)
        runBlocking {
            dao.addBlockedRequester("R1", "Req")
            dao.setBlockForeignLocations(true)
            val settings = dao.getSettings()
            // H2 is not listed, but its requester R1 is.
            assertTrue(settings.isBlocked(hit.copy(id = "H2")))
            assertTrue(settings.blockForeignLocations)
            assertEquals(listOf(BlackListItem("R1", "Req")), dao.getItemsFlow(BlackListItemType.REQUESTER).first())
            dao.removeBlockedRequester("R1")
            dao.removeBlockedItem(BlackListItemType.HIT, "H1")
            // After both removals, nothing lists this hit. With callerMeetsRequirements true, the
            // foreign-location flag does not block it either.
            assertFalse(dao.getSettings().isBlocked(hit.copy(callerMeetsRequirements = true)))
            dao.addBlockedHit("H1", "Tag images")
            dao.removeBlockedHit("H1")
            // Adding and then removing H1 leaves empty maps, and the flag set earlier is kept.
            assertEquals(BlackList(blockForeignLocations = true), dao.getSettings())
        }
    }

    @Test
    fun filtersAreSavedReadAndObserved() {
        val dao = freshDb().filtersDao()
        val saved = HitFilters(HitFilters.Source.ALL_HITS, qualified = true, masters = true, sort = "reward_desc", minReward = 0.5f)
        // Inserting over the default ALL_HITS row replaces it, which is the change the observer
        // reports.
        assertEquals(saved, nextEmission(dao.observeFilterById(HitFilters.Source.ALL_HITS)) { dao.insert(saved) })
        runBlocking {
            assertEquals(saved, dao.getFilterById(HitFilters.Source.ALL_HITS))
            // Saving one source leaves the other's default row untouched.
            assertEquals(HitFilters(HitFilters.Source.FINDER), dao.getFilterById(HitFilters.Source.FINDER))
        }
    }

    @Test
    fun finderHitsAreStoredOnceTrimmedAndSplitByTime() {
        val dao = freshDb().hitDao()
        runBlocking {
            // The first FinderHit with id H1 is stored and gives a row id.
            assertTrue(dao.insertHits(listOf(FinderHit(hit, "H1", Date(1000)))).single() >= 0)
            // A second FinderHit with the same id is not stored and gives -1, whatever its time.
            assertEquals(listOf(-1L), dao.insertHits(listOf(FinderHit(hit, "H1", Date(1500)))))
            // 101 rows in all: H1 at 1000, and N0 to N99 at 2000 to 2099.
            dao.insertHits((0 until 100).map { FinderHit(hit, "N$it", Date(2000L + it)) })
            dao.deleteOldHits()
        }
        val logged = rows(dao.getLogged(Date(2050)))
        val new = rows(dao.getNew(Date(2050)))
        // The split at 2050 puts N50, inserted exactly at 2050, among the logged rows, and only
        // later rows among the new. Both lists come newest first. H1, the oldest row, is no longer
        // listed after deleteOldHits.
        assertEquals((50 downTo 0).map { "N$it" }, logged.map { it.id })
        assertEquals((99 downTo 51).map { "N$it" }, new.map { it.id })
        // toHit rebuilds the stored Hit with all its fields, and inserted keeps the time given.
        assertEquals(hit.copy(id = "N99"), new.first().toHit())
        assertEquals(Date(2099), new.first().inserted)
    }

    @Test
    fun watcherHitsAreStoredUpdatedAndDeleted() {
        val dao = freshDb().watcherHitDao()
        val watched = WatcherHit(hit, WatcherHit.Mode.PANDA, inserted = Date(1000))
        // Compared by id, since the observer only needs to show the inserted row.
        assertEquals(listOf(watched.id), nextEmission(dao.flowAll()) { dao.insertHit(watched) }.map { it.id })
        runBlocking {
            dao.updateHitMode("H1", WatcherHit.Mode.ONCE)
            dao.setHitState("H1", false)
            val stored = dao.findAll().single()
            // Mode and collecting change in place, while the hit's own fields and inserted stay as
            // stored.
            assertEquals(hit, stored.copyHit())
            assertEquals(WatcherHit.Mode.ONCE, stored.mode)
            assertFalse(stored.collecting)
            assertEquals(Date(1000), stored.inserted)
            dao.deleteHit(stored)
            assertEquals(emptyList<WatcherHit>(), dao.findAll())
        }
    }

    @Test
    fun migrationFromVersion1AddsBlockForeignLocations() {
        // Closed so the file can be opened and rewritten directly.
        freshDb().close()
        SQLiteDatabase.openDatabase(app.getDatabasePath("db").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("DROP TABLE BlackList")
            // The version 1 shape of the table, without the blockForeignLocations column.
            it.execSQL("CREATE TABLE BlackList (id INTEGER NOT NULL, blockedHits TEXT, blockedRequesters TEXT, PRIMARY KEY(id))")
            it.execSQL("INSERT INTO BlackList VALUES (?, ?, ?)", arrayOf(0, """{"H1":{"id":"H1","title":"t"}}""", "{}"))
            // Setting the stored version to 1 makes the next open run the migration.
            it.version = 1
        }
        val settings = runBlocking { Db.getInstance(app).blackListDao().getSettings() }
        // The row kept its id and maps, and the added column reads false.
        assertEquals(BlackList(0, hashMapOf("H1" to BlackListItem("H1", "t")), hashMapOf(), false), settings)
    }
}
