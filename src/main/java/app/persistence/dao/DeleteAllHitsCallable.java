/*
 * Empties the FinderHit table inside one transaction, using the shared delete statement held by
 * FinderHitDaoImpl, and hands that statement back on both the success path and the failure path.
 */
package app.persistence.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class DeleteAllHitsCallable implements Callable {

    public final FinderHitDaoImpl dao;

    public DeleteAllHitsCallable(FinderHitDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public Object call() {
        SupportSQLiteStatement statement = dao.deleteAllStatement.acquire();
        dao.database.beginTransaction();
        Unit result;
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            // Ending without setTransactionSuccessful() rolls the delete back before the error is
            // rethrown.
            dao.database.endTransaction();
            dao.deleteAllStatement.release(statement);
            throw e;
        }
        dao.database.endTransaction();
        // Unlock the shared statement when it is the cached instance
        dao.deleteAllStatement.release(statement);
        return result;
    }
}
