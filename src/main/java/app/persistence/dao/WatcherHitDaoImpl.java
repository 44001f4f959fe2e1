/*
 * Stores and reads WatcherHit rows through Room. The constructor builds, against one database, an
 * INSERT OR REPLACE adapter that flattens a WatcherHit and its nested Hit into 21 columns, a
 * delete-by-id adapter, and two shared UPDATE statements, one for the collecting flag and one for
 * the mode. Each suspending write wraps its work in a callable and runs it with
 * CoroutinesRoom.execute inside a transaction. findAll runs one read outside a transaction, and
 * flowAll returns a Flow that re-runs WatcherHitLoader whenever the WatcherHit table changes. Both
 * reads return rows newest first by inserted.
 */
package app.persistence.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Hit;
import app.model.WatcherHit;
import app.finder.convert.DateConverter;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class WatcherHitDaoImpl implements WatcherHitDao {
    /**
     * The database that every adapter and statement here is bound to; WatcherHitLoader also reads
     * it to open its cursor.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<WatcherHit> insertAdapter;

    /**
     * Deletes by id alone: only the id is bound, so two WatcherHit objects with the same id delete
     * the same row, whatever their other fields hold.
     */
    public final EntityDeletionOrUpdateAdapter<WatcherHit> deleteAdapter;

    /**
     * Room compiles this shared statement once and reuses it; it sets collecting on the row with
     * the given id and has two bind slots, the flag first and then the id.
     */
    public final SharedSQLiteStatement collectingUpdateStatement;

    /**
     * Reused in the same way for the mode column, again with the value slot before the id slot.
     */
    public final SharedSQLiteStatement modeUpdateStatement;

    public WatcherHitDaoImpl(final RoomDatabase database) {
        this.__db = database;
        this.insertAdapter = new EntityInsertionAdapter<WatcherHit>(database) {
            @Override
            public String createQuery() {
                // Inserting a row whose id already exists replaces that row. The column order here
                // fixes the bind indexes 1 to 21 used in bind().
                return "INSERT OR REPLACE INTO `WatcherHit` (`mode`,`id`,`inserted`,`collecting`,`requesterId`,`title`,`description`,`availableHits`,`allottedSeconds`,`created`,`expires`,`requirementsSatisfied`,`requesterName`,`previewUrl`,`state`,`amount`,`activityLevel`,`approvalRate`,`paymentTime`,`reviewsCount`,`tosCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Columns 1 to 4 come from the WatcherHit itself and 5 to 21 from its Hit; each
            // reference is checked first, so a null field becomes SQL NULL instead of a bound
            // value.
            @Override
            public void bind(final SupportSQLiteStatement statement, final WatcherHit value) {
                final WatcherHit.Mode _tmpMode;
                _tmpMode = value.mode;
                final long _tmp;
                // Mode is stored as its numeric value field; the loader turns the int back into a
                // Mode through ModeConverter.modeFromValue, so both sides must use the same
                // numbers.
                _tmp = _tmpMode.value;
                statement.bindLong(1, _tmp);
                if (value.getId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getId());
                }
                final Long _tmp_1;
                // Dates are stored as the Long from DateConverter.dateToTimestamp; a null result
                // leaves column 3 NULL.
                _tmp_1 = DateConverter.dateToTimestamp(value.inserted);
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, _tmp_1);
                }
                final int _tmp_2;
                // collecting is written as 1 or 0; the loader reads any non-zero value back as
                // true.
                _tmp_2 = value.collecting ? 1 : 0;
                statement.bindLong(4, _tmp_2);
                final Hit _tmpHit;
                // All Hit columns are read from the object that copyHit returns, not from a field
                // of value directly.
                _tmpHit = value.copyHit();
                if (_tmpHit.requesterId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmpHit.requesterId);
                }
                if (_tmpHit.title == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmpHit.title);
                }
                if (_tmpHit.description == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmpHit.description);
                }
                // Counts are boxed Integers, so a missing count stays NULL rather than becoming 0;
                // the loader keeps that distinction when reading.
                if (_tmpHit.assignableHitsCount == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, _tmpHit.assignableHitsCount);
                }
                if (_tmpHit.assignmentDurationInSeconds == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, _tmpHit.assignmentDurationInSeconds);
                }
                final Long _tmp_3;
                _tmp_3 = DateConverter.dateToTimestamp(_tmpHit.creationTime);
                if (_tmp_3 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, _tmp_3);
                }
                final Long _tmp_4;
                _tmp_4 = DateConverter.dateToTimestamp(_tmpHit.latestExpirationTime);
                if (_tmp_4 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, _tmp_4);
                }
                final int _tmp_5;
                // callerMeetsRequirements is always bound as 0 or 1, never NULL.
                _tmp_5 = _tmpHit.callerMeetsRequirements ? 1 : 0;
                statement.bindLong(12, _tmp_5);
                if (_tmpHit.requesterName == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, _tmpHit.requesterName);
                }
                if (_tmpHit.projectTasksUrl == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmpHit.projectTasksUrl);
                }
                if (_tmpHit.state == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmpHit.state);
                }
                // Only the reward's dollar amount is stored; a null reward leaves column 16 NULL,
                // which is how the loader decides to build no MonetaryReward.
                if (_tmpHit.reward != null) {
                    statement.bindDouble(16, _tmpHit.reward.amountInDollars);
                } else {
                    statement.bindNull(16);
                }
                // A missing RequesterInfo writes NULL into all five columns 17 to 21, the exact
                // case the loader maps back to a null RequesterInfo; when it is present, the two
                // counts are always bound as numbers.
                if (_tmpHit.requesterInfo != null) {
                    if (_tmpHit.requesterInfo.activityLevel == null) {
                        statement.bindNull(17);
                    } else {
                        statement.bindString(17, _tmpHit.requesterInfo.activityLevel);
                    }
                    if (_tmpHit.requesterInfo.approvalRate == null) {
                        statement.bindNull(18);
                    } else {
                        statement.bindString(18, _tmpHit.requesterInfo.approvalRate);
                    }
                    if (_tmpHit.requesterInfo.paymentTime == null) {
                        statement.bindNull(19);
                    } else {
                        statement.bindString(19, _tmpHit.requesterInfo.paymentTime);
                    }
                    statement.bindLong(20, _tmpHit.requesterInfo.reviewsCount);
                    statement.bindLong(21, _tmpHit.requesterInfo.tosCount);
                } else {
                    statement.bindNull(17);
                    statement.bindNull(18);
                    statement.bindNull(19);
                    statement.bindNull(20);
                    statement.bindNull(21);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<WatcherHit>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, WatcherHit value) {
                statement.bindString(1, value.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `WatcherHit` WHERE `id` = ?";
            }
        };
        this.collectingUpdateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query;
                _query = "UPDATE WatcherHit SET collecting = ? WHERE id = ?";
                return _query;
            }
        };
        this.modeUpdateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query;
                _query = "UPDATE WatcherHit SET mode = ? WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public Object insertHit(WatcherHit hit, Continuation<? super Unit> continuation) {
        // The Continuation parameter and Object return are how this suspend function appears from
        // Java; passing true runs InsertHitCallable inside a transaction.
        return CoroutinesRoom.execute(__db, true, new InsertHitCallable(this, hit), continuation);
    }

    @Override
    public Object deleteHit(WatcherHit hit, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new DeleteHitCallable(this, hit), continuation);
    }

    @Override
    public Object setHitState(String id, boolean collecting, Continuation<? super Unit> continuation) {
        // SetHitStateCallable takes collecting before id, the reverse of this method's parameter
        // order.
        return CoroutinesRoom.execute(__db, true, new SetHitStateCallable(this, collecting, id), continuation);
    }

    @Override
    public Object updateHitMode(String id, WatcherHit.Mode mode, Continuation<? super Unit> continuation) {
        // The order is reversed here too: mode comes before id.
        return CoroutinesRoom.execute(__db, true, new UpdateHitModeCallable(this, mode, id), continuation);
    }

    @Override
    public Object findAll(Continuation<? super List<WatcherHit>> continuation) {
        // Acquires a pooled query with no bind arguments; passing false runs the read without a
        // transaction.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM WatcherHit ORDER BY inserted DESC", 0);
        return CoroutinesRoom.execute(__db, false, new FindAllWatcherHitsCallable(this, _statement), continuation);
    }

    @Override
    public Flow<List<WatcherHit>> flowAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM WatcherHit ORDER BY inserted DESC", 0);
        // Unlike findAll, createFlow registers the WatcherHit table for observation and re-runs
        // the loader after each change to it, so collectors receive a fresh list rather than one
        // snapshot.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"WatcherHit"}, new WatcherHitLoader(this, _statement));
    }
}
