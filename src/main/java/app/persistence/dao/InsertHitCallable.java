/*
 * Inserts one WatcherHit through the DAO's insert adapter inside a transaction and returns Unit
 * after commit.
 */
package app.persistence.dao;

import app.model.WatcherHit;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class InsertHitCallable implements Callable {
    public final WatcherHitDaoImpl database;
    public final WatcherHit hit;

    public InsertHitCallable(WatcherHitDaoImpl database, WatcherHit hit) {
        this.database = database;
        this.hit = hit;
    }

    @Override
    public Object call() {
        database.__db.beginTransaction();
        try {
            database.insertAdapter.insert(hit);
            // If insert throws, this line is skipped and endTransaction rolls the insert back.
            database.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.__db.endTransaction();
        }
    }
}
