/*
 * Trims FinderHit to the 100 rows with the newest inserted value, inside one transaction, using
 * FinderHitDaoImpl's shared statement; deleteOldHits() runs it through Room's coroutine helper.
 */
package app.persistence.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class DeleteOldHitsCallable implements Callable {

    public final FinderHitDaoImpl dao;

    public DeleteOldHitsCallable(FinderHitDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public Object call() {
        SupportSQLiteStatement statement = dao.deleteOldStatement.acquire();
        dao.database.beginTransaction();
        Unit result;
        try {
            // For example, with 130 rows the 30 oldest by inserted are removed. Rows whose
            // inserted is NULL sort last under DESC, so they are dropped first.
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            dao.database.endTransaction();
            dao.deleteOldStatement.release(statement);
            throw e;
        }
        dao.database.endTransaction();
        // Unlock the shared statement when it is the cached instance
        dao.deleteOldStatement.release(statement);
        return result;
    }
}
