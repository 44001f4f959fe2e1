/*
 * Creates WatcherHitDataSource instances for paged reads of the WatcherHit table, each one running
 * the same stored query on the DAO's database. Paging calls create again for a fresh source after
 * the previous one is invalidated.
 */
package app.persistence.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import app.model.WatcherHit;

public class WatcherHitDataSourceFactory extends DataSource.Factory<Integer, WatcherHit> {
    public final WatcherHitDaoImpl database;
    public final RoomSQLiteQuery query;

    public WatcherHitDataSourceFactory(WatcherHitDaoImpl database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public DataSource<Integer, WatcherHit> create() {
        // The WatcherHit table name is what makes each source watch that table for invalidation.
        return new WatcherHitDataSource(this, database.__db, query, false, "WatcherHit");
    }
}
