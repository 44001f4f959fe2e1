/*
 * Stores one HitFilters row per source in the Filters table, keyed by the numeric value that
 * HitTypeConverter gives the source. insert runs an upsert through FilterInsertCallable inside a
 * transaction. getFilterById reads the row for a source once. observeFilterById returns a Flow
 * that re-reads the row whenever the Filters table changes. Writes and both reads convert the key
 * with the same toValue, so a row written for a source is the one found for it.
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

import app.model.HitFilters;
import app.finder.convert.HitTypeConverter;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class FilterDaoImpl implements FilterDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<HitFilters> insertAdapter;

    public FilterDaoImpl(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<HitFilters>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, HitFilters value) {
                // The id column holds the type's numeric value, so toValue and typeFromValue
                // must map values the same way in both directions.
                stmt.bindLong(1, HitTypeConverter.toValue(value.id));
                // The booleans are stored as 1 or 0 and read back as "not equal to 0".
                stmt.bindLong(2, value.qualified ? 1 : 0);
                stmt.bindLong(3, value.masters ? 1 : 0);
                // sort may be null, and a null sort is stored as SQL NULL.
                String sort = value.sort;
                if (sort == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, sort);
                }
                // minReward is bound as a double and read back with getFloat, so it comes back as
                // a float.
                stmt.bindDouble(5, value.minReward);
            }

            @Override
            public String createQuery() {
                // INSERT OR REPLACE on the id key means saving filters for a source that already
                // has a row replaces that row. The column order sets bind indexes 1 to 5.
                return "INSERT OR REPLACE INTO `Filters` (`id`,`qualified`,`masters`,`sort`,`minReward`) VALUES (?,?,?,?,?)";
            }
        };
    }

    public Object insert(HitFilters filters, Continuation<? super Unit> continuation) {
        // FilterInsertCallable opens its own transaction around the adapter insert.
        return CoroutinesRoom.execute(database, true, new FilterInsertCallable(this, filters), continuation);
    }

    public Object getFilterById(HitFilters.Source type, Continuation<? super HitFilters> continuation) {
        // The 1 is the number of bind arguments in the query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Filters WHERE id = ?", 1);
        // The key is bound with the same conversion the insert adapter uses, so a lookup matches
        // rows written by insert.
        _statement.bindLong(1, HitTypeConverter.toValue(type));
        return CoroutinesRoom.execute(database, false, new Callable() {
            @Override
            public Object call() {
                HitFilters _result = null;
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfQualified = CursorUtil.getColumnIndexOrThrow(_cursor, "qualified");
                    int _cursorIndexOfMasters = CursorUtil.getColumnIndexOrThrow(_cursor, "masters");
                    int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
                    int _cursorIndexOfMinReward = CursorUtil.getColumnIndexOrThrow(_cursor, "minReward");
                    // If the source has no row, the method returns null.
                    if (_cursor.moveToFirst()) {
                        // typeFromValue must reverse toValue. Otherwise the id read back would not
                        // equal the source that was asked for.
                        HitFilters.Source _tmpId = HitTypeConverter.typeFromValue(_cursor.getInt(_cursorIndexOfId));
                        boolean _tmpQualified = _cursor.getInt(_cursorIndexOfQualified) != 0;
                        boolean _tmpMasters = _cursor.getInt(_cursorIndexOfMasters) != 0;
                        String _tmpSort = _cursor.getString(_cursorIndexOfSort);
                        float _tmpMinReward = _cursor.getFloat(_cursorIndexOfMinReward);
                        _result = new HitFilters(_tmpId, _tmpQualified, _tmpMasters, _tmpSort, _tmpMinReward);
                    }
                } finally {
                    _cursor.close();
                    // The statement is used once per call, so it is released right after the read.
                    _statement.release();
                }
                return _result;
            }
        }, continuation);
    }

    public Flow<HitFilters> observeFilterById(HitFilters.Source type) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Filters WHERE id = ?", 1);
        // The key is bound once, and every re-run of the flow reuses this bound statement, so the
        // flow always follows this one source.
        _statement.bindLong(1, HitTypeConverter.toValue(type));
        // Any change to Filters triggers a re-query, including writes for other sources, so the
        // same row can be emitted again.
        return CoroutinesRoom.createFlow(database, false, new String[]{"Filters"}, new Callable() {
            @Override
            public Object call() {
                HitFilters _result = null;
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfQualified = CursorUtil.getColumnIndexOrThrow(_cursor, "qualified");
                    int _cursorIndexOfMasters = CursorUtil.getColumnIndexOrThrow(_cursor, "masters");
                    int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
                    int _cursorIndexOfMinReward = CursorUtil.getColumnIndexOrThrow(_cursor, "minReward");
                    if (_cursor.moveToFirst()) {
                        HitFilters.Source _tmpId = HitTypeConverter.typeFromValue(_cursor.getInt(_cursorIndexOfId));
                        boolean _tmpQualified = _cursor.getInt(_cursorIndexOfQualified) != 0;
                        boolean _tmpMasters = _cursor.getInt(_cursorIndexOfMasters) != 0;
                        String _tmpSort = _cursor.getString(_cursorIndexOfSort);
                        float _tmpMinReward = _cursor.getFloat(_cursorIndexOfMinReward);
                        _result = new HitFilters(_tmpId, _tmpQualified, _tmpMasters, _tmpSort, _tmpMinReward);
                    }
                } finally {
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
}
