package app.persistence.dao;

import app.model.FinderHit;

public class FinderHitPageDataSourceFactory extends j.q.e.a<Integer, FinderHit> {

    public final FinderHitDao dao;
    public final j.t.m_2 statement;

    public FinderHitPageDataSourceFactory(FinderHitDao finderHitDao, j.t.m_2 statement) {
        this.dao = finderHitDao;
        this.statement = statement;
    }

    @Override
    public j.q.e a() {
        // Not inside a transaction, and observing the FinderHit table, so changes to that table
        // can invalidate the pages built from this source.
        return new FinderHitPageDataSource(
                this,
                this.dao.database,
                this.statement,
                false,
                new String[]{"FinderHit"});
    }
}
