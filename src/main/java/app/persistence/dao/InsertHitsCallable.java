package app.persistence.dao;

import java.util.List;
import java.util.concurrent.Callable;

public class InsertHitsCallable implements Callable {

    public final FinderHitDaoImpl dao;
    public final List hitList;

    public InsertHitsCallable(FinderHitDaoImpl dao, List hitList) {
        this.dao = dao;
        this.hitList = hitList;
    }

    @Override
    public Object call() {
        // The whole batch is inserted in one transaction, so a failure partway through rolls back
        // every row. setTransactionSuccessful() marks success before endTransaction() ends it.
        dao.database.beginTransaction();
        List<Long> rowIds;
        try {
            rowIds = dao.insertionAdapter.insertAndReturnIdsList(hitList);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        // Returns one row id per item in list order; ignored duplicates do not add a row.
        return rowIds;
    }
}
