package app.persistence.dao;

import app.model.FinderHit;

public class FinderHitCountDataSourceFactory extends j.q.e.a<Integer, FinderHit> {

    public final FinderHitDao dao;
    public final j.t.m_2 statement;

    public FinderHitCountDataSourceFactory(FinderHitDao finderHitDao, j.t.m_2 statement) {
        this.dao = finderHitDao;
        this.statement = statement;
    }

    @Override
    public j.q.e a() {
        // Each call builds a new source on the FinderHit table outside a transaction, so a table
        // change can replace the whole source.
        return new FinderHitCountDataSource(this, this.dao.database, this.statement, false, new String[]{"FinderHit"});
    }
}
