/*
 * Creates a FinderHitPageDataSource each time the paging library asks for one, as after an
 * invalidation. Every source shares the DAO's database and the single bound query from getNew or
 * getLogged, and watches only the FinderHit table.
 */
package app.persistence.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import app.model.FinderHit;

public class FinderHitPageDataSourceFactory extends DataSource.Factory<Integer, FinderHit> {

    public final FinderHitDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public FinderHitPageDataSourceFactory(FinderHitDaoImpl finderHitDao, RoomSQLiteQuery statement) {
        this.dao = finderHitDao;
        this.statement = statement;
    }

    @Override
    public DataSource<Integer, FinderHit> create() {
        return new FinderHitPageDataSource(
                this,
                this.dao.database,
                this.statement,
                false,
                new String[]{"FinderHit"});
    }
}
