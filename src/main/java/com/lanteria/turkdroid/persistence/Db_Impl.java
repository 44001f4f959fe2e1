/*
 * Supplies the app's Room database. Four DAO accessors each create their implementation once and
 * cache it in a volatile field. createOpenHelper wires DbSchemaCallback into the SQLite open path,
 * and the invalidation tracker watches the same four tables that clearAllTables empties.
 * DbSchemaCallback calls back into onCreate and onOpen, which forward the database to any
 * callbacks registered with Room.
 */
package com.lanteria.turkdroid.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.persistence.DbSchemaCallback;
import app.persistence.dao.FilterDao;
import app.persistence.dao.BlackListDao;
import app.persistence.dao.WatcherHitDao;
import app.persistence.dao.BlackListDaoImpl;
import app.persistence.dao.HitDao;
import app.persistence.dao.FilterDaoImpl;
import app.persistence.dao.FinderHitDaoImpl;
import app.persistence.dao.WatcherHitDaoImpl;

public final class Db_Impl extends Db {
    public volatile BlackListDao blackListDao;

    public volatile HitDao hitDao;

    public volatile FilterDao filtersDao;

    public volatile WatcherHitDao watcherHitDao;

    /**
     * Double-checked locking: the unlocked volatile read serves the common case. The second check,
     * made under the lock on this, makes callers racing on first use share one instance. The other
     * three accessors use the same lock and the same pattern.
     */
    @Override
    public BlackListDao blackListDao() {
        if (blackListDao != null) {
            return blackListDao;
        } else {
            synchronized(this) {
                if(blackListDao == null) {
                    blackListDao = new BlackListDaoImpl(this);
                }
                return blackListDao;
            }
        }
    }

    @Override
    public HitDao hitDao() {
        if (hitDao != null) {
            return hitDao;
        } else {
            synchronized(this) {
                if(hitDao == null) {
                    // The HitDao field is filled with a FinderHitDaoImpl.
                    hitDao = new FinderHitDaoImpl(this);
                }
                return hitDao;
            }
        }
    }

    @Override
    public FilterDao filtersDao() {
        if (filtersDao != null) {
            return filtersDao;
        } else {
            synchronized(this) {
                if(filtersDao == null) {
                    filtersDao = new FilterDaoImpl(this);
                }
                return filtersDao;
            }
        }
    }

    @Override
    public WatcherHitDao watcherHitDao() {
        if (watcherHitDao != null) {
            return watcherHitDao;
        } else {
            synchronized(this) {
                if(watcherHitDao == null) {
                    watcherHitDao = new WatcherHitDaoImpl(this);
                }
                return watcherHitDao;
            }
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper receives this database's configuration, a DbSchemaCallback built with
        // this instance and 3, and the fixed hash string. It then serves as the open callback for
        // the helper built below.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
                new DbSchemaCallback(this, 3), "4a86078a84248aa68ac6c0ea8f4127ab");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(_openCallback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These table names must match the tables the DAOs query, so that observers registered on
        // those tables are notified of writes.
        return new InvalidationTracker(this, "BlackList", "Filters", "FinderHit", "WatcherHit");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes share one transaction. If any of them throws,
            // setTransactionSuccessful is skipped, and endTransaction in the finally block rolls
            // back every delete.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `BlackList`");
            _db.execSQL("DELETE FROM `Filters`");
            _db.execSQL("DELETE FROM `FinderHit`");
            _db.execSQL("DELETE FROM `WatcherHit`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    /** Called by DbSchemaCallback when the database file is first created. */
    public void onCreate(SupportSQLiteDatabase db) {
        // mCallbacks is null when no callbacks were registered, so the loop is guarded.
        if (mCallbacks != null) {
            for (RoomDatabase.Callback callback : mCallbacks) callback.onCreate(db);
        }
    }

    /** Called by DbSchemaCallback on every open, before the database is handed out. */
    public void onOpen(SupportSQLiteDatabase db) {
        // The database is stored and the tracker initialised before the registered callbacks run,
        // so a callback that works through this class finds both ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
            for (RoomDatabase.Callback callback : mCallbacks) callback.onOpen(db);
        }
    }
}
