package com.lanteria.turkdroid.persistence;

import app.persistence.dao.BlackListDao;
import app.persistence.dao.BlackListDaoApi;
import app.persistence.dao.BlackListDaoImpl;
import app.persistence.dao.BlackListEntryMarker;
import app.persistence.dao.FilterDaoImpl;
import app.persistence.dao.FinderHitDao;
import app.persistence.dao.RequesterEntryMarker;
import app.persistence.dao.WatcherHitDaoImpl;

/**
 * Lazily creates one DAO per accessor and caches it on this instance, using double-checked locking
 * keyed on this object's monitor.
 */
public final class Db_Impl extends Db {
    /**
     * Volatile so a thread that sees a non-null value also sees the fully constructed DAO; without
     * it the unlocked read could observe a half-built object.
     */
    public volatile BlackListDao blackListDao;

    public volatile BlackListEntryMarker hitDao;

    public volatile RequesterEntryMarker accountDao;

    public volatile BlackListDaoApi statsDao;

    @Override
    public BlackListDao blackListDao() {
        if (blackListDao != null) {
            return blackListDao;
        } else {
            synchronized(this) {
                // Re-checked under the lock because another thread may have created the DAO
                // between the unlocked test and acquiring the monitor.
                if(blackListDao == null) {
                    blackListDao = new BlackListDaoImpl(this);
                }
                return blackListDao;
            }
        }
    }

    @Override
    public BlackListEntryMarker hitDao() {
        if (hitDao != null) {
            return hitDao;
        } else {
            synchronized(this) {
                if(hitDao == null) {
                    hitDao = new FinderHitDao(this);
                }
                return hitDao;
            }
        }
    }

    @Override
    public RequesterEntryMarker accountDao() {
        if (accountDao != null) {
            return accountDao;
        } else {
            synchronized(this) {
                if(accountDao == null) {
                    accountDao = new FilterDaoImpl(this);
                }
                return accountDao;
            }
        }
    }

    @Override
    public BlackListDaoApi watcherHitDao() {
        // The field name differs from the accessor name; both refer to the same cached
        // WatcherHitDaoImpl.
        if (statsDao != null) {
            return statsDao;
        } else {
            synchronized(this) {
                if(statsDao == null) {
                    statsDao = new WatcherHitDaoImpl(this);
                }
                return statsDao;
            }
        }
    }
}
