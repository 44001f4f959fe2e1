/*
 * Changes the mode of one WatcherHit row by id, using the DAO's shared mode-update statement
 * inside a transaction, and returns Unit.
 */
package app.persistence.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.WatcherHit;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class UpdateHitModeCallable implements Callable {
    public final WatcherHitDaoImpl database;
    public final WatcherHit.Mode mode;
    public final String id;

    public UpdateHitModeCallable(WatcherHitDaoImpl database, WatcherHit.Mode mode, String id) {
        this.database = database;
        this.mode = mode;
        this.id = id;
    }

    @Override
    public Object call() {
        // The statement is acquired before the transaction and released in finally, after
        // endTransaction, so it is returned even when the update throws.
        SupportSQLiteStatement stmt = database.modeUpdateStatement.acquire();
        // The mode's own value field is stored, not its ordinal, so the stored number stays stable
        // if the enum constants are reordered.
        stmt.bindLong(1, mode.value);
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
            database.modeUpdateStatement.release(stmt);
        }
    }
}
