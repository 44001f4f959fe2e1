/*
 * Upserts one HitFilters through FilterDaoImpl's shared insert adapter inside a transaction and
 * returns Unit once it commits.
 */
package app.persistence.dao;

import app.model.HitFilters;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class FilterInsertCallable implements Callable {
    public final FilterDaoImpl filterDao;
    public final HitFilters filter;

    public FilterInsertCallable(FilterDaoImpl filterDao, HitFilters filter) {
        this.filterDao = filterDao;
        this.filter = filter;
    }

    @Override
    public Object call() {
        filterDao.database.beginTransaction();
        try {
            filterDao.insertAdapter.insert(filter);
            // Without this flag, endTransaction would roll back the insert.
            filterDao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            filterDao.database.endTransaction();
        }
    }
}
