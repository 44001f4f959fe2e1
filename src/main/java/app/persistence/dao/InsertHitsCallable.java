package app.persistence.dao;

import java.util.List;
import java.util.concurrent.Callable;

public class InsertHitsCallable implements Callable {

    public final FinderHitDao dao;
    public final List hitList;

    public InsertHitsCallable(FinderHitDao dao, List hitList) {
        this.dao = dao;
        this.hitList = hitList;
    }

    @Override
    public Object call() {
        // The whole batch is inserted in one transaction, so a failure partway through rolls back
        // every row. i() marks success before e() ends the transaction.
        dao.database.c();
        List<Long> rowIds;
        try {
            rowIds = dao.insertionAdapter.f(hitList);
            dao.database.i();
        } finally {
            dao.database.e();
        }
        // Returns one row id per item in list order; ignored duplicates do not add a row.
        return rowIds;
    }
}
