/*
 * Hands the paging library a new FinderHitCountDataSource each time one is requested; every source
 * uses the DAO's database and the same bound query and watches only the FinderHit table.
 */
package app.persistence.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import app.model.FinderHit;

public class FinderHitCountDataSourceFactory extends DataSource.Factory<Integer, FinderHit> {

    public final FinderHitDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public FinderHitCountDataSourceFactory(FinderHitDaoImpl finderHitDao, RoomSQLiteQuery statement) {
        this.dao = finderHitDao;
        this.statement = statement;
    }

    @Override
    public DataSource<Integer, FinderHit> create() {
        return new FinderHitCountDataSource(this, this.dao.database, this.statement, false, new String[]{"FinderHit"});
    }
}
