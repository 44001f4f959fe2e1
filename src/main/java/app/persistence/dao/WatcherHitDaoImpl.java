package app.persistence.dao;

import app.model.Hit;
import app.model.WatcherHit;
import app.finder.convert.DateConverter;

import j.t.e;
import j.t.f;
import j.t.k_2;
import j.t.o_2;

/**
 * Maps WatcherHit objects to a single flat table and back. Hit and RequesterInfo fields are stored
 * as columns alongside the watcher's own.
 */
public final class WatcherHitDaoImpl implements BlackListDaoApi {
    public final k_2 database;

    public final f<WatcherHit> insertAdapter;

    public final e<WatcherHit> deleteAdapter;

    public final o_2 collectingUpdateAdapter;

    public final o_2 modeUpdateAdapter;

    public WatcherHitDaoImpl(final k_2 database) {
        this.database = database;
        this.insertAdapter = new f(database) {
            @Override
            public String b() {
                // Inserting a row whose id already exists replaces that row. The column order here
                // fixes the bind indexes 1 to 21 used in d().
                return "INSERT OR REPLACE INTO `WatcherHit` (`mode`,`id`,`inserted`,`collecting`,`requesterId`,`title`,`description`,`availableHits`,`allottedSeconds`,`created`,`expires`,`requirementsSatisfied`,`requesterName`,`previewUrl`,`state`,`amount`,`activityLevel`,`approvalRate`,`paymentTime`,`reviewsCount`,`tosCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(final j.v.a.f.f statement, final Object object) {
                final WatcherHit value = (WatcherHit) object;
                final WatcherHit.Mode _tmpMode;
                _tmpMode = value.mode;
                final long _tmp;
                // The mode is stored as its numeric value. ModeConverter.modeFromValue turns it
                // back into a mode on load.
                _tmp = _tmpMode.value;
                statement.e.bindLong(1, _tmp);
                if (value.id == null) {
                    statement.e.bindNull(2);
                } else {
                    statement.e.bindString(2, value.id);
                }
                final Long _tmp_1;
                // The timestamp is bound as NULL when dateToTimestamp returns null, so the loader
                // can tell a missing date apart from a real one.
                _tmp_1 = DateConverter.dateToTimestamp(value.inserted);
                if (_tmp_1 == null) {
                    statement.e.bindNull(3);
                } else {
                    statement.e.bindLong(3, _tmp_1);
                }
                final int _tmp_2;
                _tmp_2 = value.collecting ? 1 : 0;
                statement.e.bindLong(4, _tmp_2);
                final Hit _tmpHit;
                // Every Hit column is bound from copyHit(). Its fields are dereferenced without a
                // null check, so the copy must not be null.
                _tmpHit = value.copyHit();
                if (_tmpHit.requesterId == null) {
                    statement.e.bindNull(5);
                } else {
                    statement.e.bindString(5, _tmpHit.requesterId);
                }
                if (_tmpHit.title == null) {
                    statement.e.bindNull(6);
                } else {
                    statement.e.bindString(6, _tmpHit.title);
                }
                if (_tmpHit.description == null) {
                    statement.e.bindNull(7);
                } else {
                    statement.e.bindString(7, _tmpHit.description);
                }
                if (_tmpHit.availableHits == null) {
                    statement.e.bindNull(8);
                } else {
                    statement.e.bindLong(8, _tmpHit.availableHits);
                }
                if (_tmpHit.allottedSeconds == null) {
                    statement.e.bindNull(9);
                } else {
                    statement.e.bindLong(9, _tmpHit.allottedSeconds);
                }
                final Long _tmp_3;
                _tmp_3 = DateConverter.dateToTimestamp(_tmpHit.created);
                if (_tmp_3 == null) {
                    statement.e.bindNull(10);
                } else {
                    statement.e.bindLong(10, _tmp_3);
                }
                final Long _tmp_4;
                _tmp_4 = DateConverter.dateToTimestamp(_tmpHit.expires);
                if (_tmp_4 == null) {
                    statement.e.bindNull(11);
                } else {
                    statement.e.bindLong(11, _tmp_4);
                }
                final int _tmp_5;
                // requirementsSatisfied is always bound as 0 or 1, never NULL.
                _tmp_5 = _tmpHit.requirementsSatisfied ? 1 : 0;
                statement.e.bindLong(12, _tmp_5);
                if (_tmpHit.requesterName == null) {
                    statement.e.bindNull(13);
                } else {
                    statement.e.bindString(13, _tmpHit.requesterName);
                }
                if (_tmpHit.previewUrl == null) {
                    statement.e.bindNull(14);
                } else {
                    statement.e.bindString(14, _tmpHit.previewUrl);
                }
                if (_tmpHit.state == null) {
                    statement.e.bindNull(15);
                } else {
                    statement.e.bindString(15, _tmpHit.state);
                }
                if (_tmpHit.reward != null) {
                    statement.e.bindDouble(16, _tmpHit.reward.amount);
                } else {
                    statement.e.bindNull(16);
                }
                // Without requesterInfo, columns 17 to 21 are bound NULL. The loader then rebuilds
                // RequesterInfo as null, as long as all five stay NULL.
                if (_tmpHit.requesterInfo != null) {
                    if (_tmpHit.requesterInfo.activityLevel == null) {
                        statement.e.bindNull(17);
                    } else {
                        statement.e.bindString(17, _tmpHit.requesterInfo.activityLevel);
                    }
                    if (_tmpHit.requesterInfo.approvalRate == null) {
                        statement.e.bindNull(18);
                    } else {
                        statement.e.bindString(18, _tmpHit.requesterInfo.approvalRate);
                    }
                    if (_tmpHit.requesterInfo.paymentTime == null) {
                        statement.e.bindNull(19);
                    } else {
                        statement.e.bindString(19, _tmpHit.requesterInfo.paymentTime);
                    }
                    statement.e.bindLong(20, _tmpHit.requesterInfo.reviewsCount);
                    statement.e.bindLong(21, _tmpHit.requesterInfo.tosCount);
                } else {
                    statement.e.bindNull(17);
                    statement.e.bindNull(18);
                    statement.e.bindNull(19);
                    statement.e.bindNull(20);
                    statement.e.bindNull(21);
                }
            }
        };
        this.deleteAdapter = new e<WatcherHit>(database) {
            @Override
            public String b() {
                // Deletion is by id alone, so only the entity's id affects which row is removed.
                return "DELETE FROM `WatcherHit` WHERE `id` = ?";
            }
        };
        this.collectingUpdateAdapter = new o_2(database) {
            @Override
            public String b() {
                final String _query;
                // Parameter 1 is the new collecting value and parameter 2 is the row id.
                _query = "UPDATE WatcherHit SET collecting = ? WHERE id = ?";
                return _query;
            }
        };
        this.modeUpdateAdapter = new o_2(database) {
            @Override
            public String b() {
                final String _query;
                // Parameter 1 is the new mode value and parameter 2 is the row id.
                _query = "UPDATE WatcherHit SET mode = ? WHERE id = ?";
                return _query;
            }
        };
    }
}
