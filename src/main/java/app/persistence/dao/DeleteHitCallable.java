/*
 * Deletes one WatcherHit row by id with the DAO's shared delete statement, inside a transaction,
 * and returns Unit when done.
 */
package app.persistence.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.WatcherHit;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class DeleteHitCallable implements Callable {
    public final WatcherHitDaoImpl database;
    public final WatcherHit hit;

    public DeleteHitCallable(WatcherHitDaoImpl database, WatcherHit hit) {
        this.database = database;
        this.hit = hit;
    }

    @Override
    public Object call() {
        database.__db.beginTransaction();
        try {
            SharedSQLiteStatement deleteAdapter = database.deleteAdapter;
            // The shared statement is released in the inner finally, so it goes back for reuse
            // even when binding or executing throws.
            SupportSQLiteStatement stmt = deleteAdapter.acquire();
            try {
                String id = hit.getId();
                // A null id is bound as SQL NULL through bindNull instead of being passed to
                // bindString.
                if (id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, id);
                }
                stmt.executeUpdateDelete();
            } finally {
                deleteAdapter.release(stmt);
            }
            // The transaction commits only when this line is reached. If the delete throws,
            // endTransaction rolls it back.
            database.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.__db.endTransaction();
        }
    }
}
