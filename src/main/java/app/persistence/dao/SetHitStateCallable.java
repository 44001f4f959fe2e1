/*
 * Sets the collecting flag of one WatcherHit row by id, using the DAO's shared update statement
 * inside a transaction, and returns Unit.
 */
package app.persistence.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class SetHitStateCallable implements Callable {
    public final WatcherHitDaoImpl database;
    public final boolean collecting;
    public final String id;

    public SetHitStateCallable(WatcherHitDaoImpl database, boolean collecting, String id) {
        this.database = database;
        this.collecting = collecting;
        this.id = id;
    }

    @Override
    public Object call() {
        // The statement is acquired and bound before the transaction opens. It is released in the
        // finally block, after endTransaction, so it is returned even when the update throws.
        SupportSQLiteStatement stmt = database.collectingUpdateStatement.acquire();
        // Index 1 holds the flag as 1 or 0, and index 2 holds the row id.
        stmt.bindLong(1, collecting ? 1 : 0);
        // A null id is bound as SQL NULL rather than passed to bindString.
        if (id == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, id);
        }
        database.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.__db.endTransaction();
            database.collectingUpdateStatement.release(stmt);
        }
    }
}
