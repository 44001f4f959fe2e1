/*
 * Reads and writes a single-row BlackList settings table through Room. Both reads run "SELECT *
 * FROM BlackList LIMIT 1": getSettings does it once in a suspend call, and getSettingsFlow re-runs
 * it whenever the BlackList table changes. updateSettings writes the whole row through an
 * insert-or-replace adapter inside a transaction. The add, remove and setBlockForeignLocations
 * methods hand off to BlackListDao.DefaultImpls and pass this DAO as the receiver. getItemsFlow
 * wraps the settings flow in one of two list flows, chosen by the item type.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.BlackList;
import app.finder.convert.JsonConverter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class BlackListDaoImpl implements BlackListDao {
    public final RoomDatabase database;
    /**
     * Used for every write. Because the statement is INSERT OR REPLACE, writing a BlackList whose
     * id already exists overwrites that row instead of failing, so updateSettings works as an
     * upsert.
     */
    public final EntityInsertionAdapter<BlackList> insertAdapter;

    public BlackListDaoImpl(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<BlackList>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes bind indexes 1 to 4 in bind below, so a change to
                // one must be matched in the other.
                return "INSERT OR REPLACE INTO `BlackList` (`id`,`blockedHits`,`blockedRequesters`,`blockForeignLocations`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BlackList value) {
                stmt.bindLong(1, value.id);
                // Both maps are stored as JSON text. A null from the converter becomes SQL NULL,
                // because bindString is not given null.
                String _tmp = JsonConverter.toJson(value.blockedHits);
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                String _tmp_1 = JsonConverter.toJson(value.blockedRequesters);
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                // SQLite has no boolean type, so the flag is stored as 1 or 0 and read back as
                // "not equal to 0".
                stmt.bindLong(4, value.blockForeignLocations ? 1 : 0);
            }
        };
    }

    @Override
    public Object getSettings(Continuation<? super BlackList> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM BlackList LIMIT 1", 0);
        // The false argument runs the read without wrapping it in a transaction.
        return CoroutinesRoom.execute(database, false, new Callable() {
            @Override
            public Object call() {
                BlackList _result = null;
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // A missing column throws here, so a mismatch between schema and query fails
                    // loudly instead of reading the wrong column.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfBlockedHits = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedHits");
                    int _cursorIndexOfBlockedRequesters = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedRequesters");
                    int _cursorIndexOfBlockForeignLocations = CursorUtil.getColumnIndexOrThrow(_cursor, "blockForeignLocations");
                    // If the table is empty, moveToFirst returns false and the caller gets null
                    // rather than a default BlackList.
                    if (_cursor.moveToFirst()) {
                        int _tmpId = _cursor.getInt(_cursorIndexOfId);
                        Map<String, BlackList.BlackListItem> _tmpBlockedHits =
                                JsonConverter.fromJson(_cursor.getString(_cursorIndexOfBlockedHits));
                        Map<String, BlackList.BlackListItem> _tmpBlockedRequesters =
                                JsonConverter.fromJson(_cursor.getString(_cursorIndexOfBlockedRequesters));
                        boolean _tmpBlockForeignLocations = _cursor.getInt(_cursorIndexOfBlockForeignLocations) != 0;
                        _result = new BlackList(_tmpId, _tmpBlockedHits, _tmpBlockedRequesters, _tmpBlockForeignLocations);
                    }
                } finally {
                    _cursor.close();
                    // The query is acquired fresh on each call, so releasing it right after this
                    // single use is correct.
                    _statement.release();
                }
                return _result;
            }
        }, continuation);
    }

    @Override
    public Object removeBlockedHit(String id, Continuation<? super Unit> continuation) {
        // The default implementation gets this DAO as its receiver, so any DAO calls it makes come
        // back to the methods of this class.
        return BlackListDao.DefaultImpls.removeBlockedHit(this, id, continuation);
    }

    @Override
    public Flow<BlackList> getSettingsFlow() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM BlackList LIMIT 1", 0);
        // createFlow re-runs the callable each time a table in this array is invalidated. If the
        // row is absent, it emits null.
        return CoroutinesRoom.createFlow(database, false, new String[]{"BlackList"}, new Callable() {
            @Override
            public Object call() {
                BlackList _result = null;
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfBlockedHits = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedHits");
                    int _cursorIndexOfBlockedRequesters = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedRequesters");
                    int _cursorIndexOfBlockForeignLocations = CursorUtil.getColumnIndexOrThrow(_cursor, "blockForeignLocations");
                    if (_cursor.moveToFirst()) {
                        int _tmpId = _cursor.getInt(_cursorIndexOfId);
                        Map<String, BlackList.BlackListItem> _tmpBlockedHits =
                                JsonConverter.fromJson(_cursor.getString(_cursorIndexOfBlockedHits));
                        Map<String, BlackList.BlackListItem> _tmpBlockedRequesters =
                                JsonConverter.fromJson(_cursor.getString(_cursorIndexOfBlockedRequesters));
                        boolean _tmpBlockForeignLocations = _cursor.getInt(_cursorIndexOfBlockForeignLocations) != 0;
                        _result = new BlackList(_tmpId, _tmpBlockedHits, _tmpBlockedRequesters, _tmpBlockForeignLocations);
                    }
                } finally {
                    // Only the cursor is closed per run; the statement must stay usable for the
                    // next re-run.
                    _cursor.close();
                }
                return _result;
            }

            // The query outlives single calls of the flow, so it is released only on collection
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Object updateSettings(final BlackList settings, Continuation<? super Unit> continuation) {
        // The true argument marks the write as transactional. The explicit begin and end below
        // make the insert atomic.
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Object call() {
                database.beginTransaction();
                try {
                    insertAdapter.insert(settings);
                    // The success flag must be set before endTransaction commits. If insert
                    // throws, the flag is never set and endTransaction rolls back.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object removeBlockedItem(BlackList.BlackListItem.BlackListItemType type, String id, Continuation<? super Unit> continuation) {
        return BlackListDao.DefaultImpls.removeBlockedItem(this, type, id, continuation);
    }

    @Override
    public Object setBlockForeignLocations(boolean block, Continuation<? super Unit> continuation) {
        return BlackListDao.DefaultImpls.setBlockForeignLocations(this, block, continuation);
    }

    @Override
    public Object removeBlockedRequester(String id, Continuation<? super Unit> continuation) {
        return BlackListDao.DefaultImpls.removeBlockedRequester(this, id, continuation);
    }

    @Override
    public Object addBlockedHit(String id, String name, Continuation<? super Unit> continuation) {
        return BlackListDao.DefaultImpls.addBlockedHit(this, id, name, continuation);
    }

    @Override
    public Flow<List<BlackList.BlackListItem>> getItemsFlow(BlackList.BlackListItem.BlackListItemType type) {
        // Ordinal 0 selects blocked hits and ordinal 1 selects blocked requesters; for example,
        // ordinal 1 wraps the settings flow in BlockedRequestersFlow. Any other ordinal throws
        // NoWhenBranchMatchedException, so a new item type needs a branch here.
        int ordinal = type.ordinal();
        Flow items;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            Flow<BlackList> settings = getSettingsFlow();
            items = new BlockedRequestersFlow(settings);
        } else {
            Flow<BlackList> settings = getSettingsFlow();
            items = new BlockedHitsFlow(settings);
        }
        return items;
    }

    @Override
    public Object addBlockedRequester(String id, String name, Continuation<? super Unit> continuation) {
        return BlackListDao.DefaultImpls.addBlockedRequester(this, id, name, continuation);
    }
}
