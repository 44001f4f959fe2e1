/*
 * Reads every row of the query it is given and turns each into a WatcherHit, rebuilding the nested
 * Hit, MonetaryReward and RequesterInfo from flat columns. flowAll hands it the DAO and a prepared
 * statement, and Room calls call() each time the observed table changes. Column indexes are looked
 * up by name once per call, so the column order in the table does not matter, but a renamed or
 * missing column makes getColumnIndexOrThrow throw before any row is read. The cursor is closed in
 * a finally block, so it is released even when a lookup or conversion throws.
 */
package app.persistence.dao;

import android.database.Cursor;

import app.model.Hit;
import app.model.MonetaryReward;
import app.model.RequesterInfo;
import app.model.WatcherHit;
import app.finder.convert.DateConverter;
import app.finder.convert.ModeConverter;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class WatcherHitLoader implements Callable {
    /**
     * Supplies the database that the query runs against.
     */
    public final WatcherHitDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public WatcherHitLoader(WatcherHitDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call() {
        // The false argument asks Room not to copy the cursor first, and no cancellation signal is
        // passed.
        final Cursor cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
        try {
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(cursor, "mode");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfInserted = CursorUtil.getColumnIndexOrThrow(cursor, "inserted");
            final int _cursorIndexOfCollecting = CursorUtil.getColumnIndexOrThrow(cursor, "collecting");
            final int _cursorIndexOfRequesterId = CursorUtil.getColumnIndexOrThrow(cursor, "requesterId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfAvailableHits = CursorUtil.getColumnIndexOrThrow(cursor, "availableHits");
            final int _cursorIndexOfAllottedSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "allottedSeconds");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(cursor, "created");
            final int _cursorIndexOfExpires = CursorUtil.getColumnIndexOrThrow(cursor, "expires");
            final int _cursorIndexOfRequirementsSatisfied = CursorUtil.getColumnIndexOrThrow(cursor, "requirementsSatisfied");
            final int _cursorIndexOfRequesterName = CursorUtil.getColumnIndexOrThrow(cursor, "requesterName");
            final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(cursor, "previewUrl");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(cursor, "amount");
            final int _cursorIndexOfActivityLevel = CursorUtil.getColumnIndexOrThrow(cursor, "activityLevel");
            final int _cursorIndexOfApprovalRate = CursorUtil.getColumnIndexOrThrow(cursor, "approvalRate");
            final int _cursorIndexOfPaymentTime = CursorUtil.getColumnIndexOrThrow(cursor, "paymentTime");
            final int _cursorIndexOfReviewsCount = CursorUtil.getColumnIndexOrThrow(cursor, "reviewsCount");
            final int _cursorIndexOfTosCount = CursorUtil.getColumnIndexOrThrow(cursor, "tosCount");
            // The list is sized to the row count, so it never regrows; an empty table yields an
            // empty list, not null.
            final List<WatcherHit> _result = new ArrayList<WatcherHit>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Hit _tmpHit;
                final WatcherHit.Mode _tmpMode;
                // Mode is read as an int and converted through ModeConverter, mirroring the insert
                // side, which writes the mode's value field.
                _tmpMode = ModeConverter.modeFromValue(cursor.getInt(_cursorIndexOfMode));
                final String _tmpId;
                _tmpId = cursor.getString(_cursorIndexOfId);
                final Date _tmpInserted;
                final Long _tmp;
                // A NULL inserted column is passed to the converter as null instead of being read
                // by getLong, so it is not turned into a zero timestamp.
                if (cursor.isNull(_cursorIndexOfInserted)) {
                    _tmp = null;
                } else {
                    _tmp = cursor.getLong(_cursorIndexOfInserted);
                }
                _tmpInserted = DateConverter.timestampToDate(_tmp);
                final boolean _tmpCollecting;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfCollecting);
                // Any non-zero integer counts as collecting: 1 and 2 both give true, and only 0
                // gives false.
                _tmpCollecting = _tmp_1 != 0;
                // The Hit is left null only when all 17 of its columns are NULL; a single non-NULL
                // column, such as title, is enough to build a Hit with the other fields left null.
                if (cursor.isNull(_cursorIndexOfRequesterId) && cursor.isNull(_cursorIndexOfTitle) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfAvailableHits) && cursor.isNull(_cursorIndexOfAllottedSeconds) && cursor.isNull(_cursorIndexOfCreated) && cursor.isNull(_cursorIndexOfExpires) && cursor.isNull(_cursorIndexOfRequirementsSatisfied) && cursor.isNull(_cursorIndexOfRequesterName) && cursor.isNull(_cursorIndexOfPreviewUrl) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfAmount) && cursor.isNull(_cursorIndexOfActivityLevel) && cursor.isNull(_cursorIndexOfApprovalRate) && cursor.isNull(_cursorIndexOfPaymentTime) && cursor.isNull(_cursorIndexOfReviewsCount) && cursor.isNull(_cursorIndexOfTosCount)) {
                    _tmpHit = null;
                } else {
                    final MonetaryReward _tmpReward;
                    // A reward object exists only when amount is non-NULL.
                    if (!cursor.isNull(_cursorIndexOfAmount)) {
                        final double _tmpAmount;
                        _tmpAmount = cursor.getDouble(_cursorIndexOfAmount);
                        _tmpReward = new MonetaryReward(_tmpAmount);
                    } else {
                        _tmpReward = null;
                    }
                    final RequesterInfo _tmpRequesterInfo;
                    // RequesterInfo is null only when all five requester columns are NULL, which
                    // matches what the insert side writes for a missing RequesterInfo.
                    if (cursor.isNull(_cursorIndexOfActivityLevel) && cursor.isNull(_cursorIndexOfApprovalRate) && cursor.isNull(_cursorIndexOfPaymentTime) && cursor.isNull(_cursorIndexOfReviewsCount) && cursor.isNull(_cursorIndexOfTosCount)) {
                        _tmpRequesterInfo = null;
                    } else {
                        _tmpRequesterInfo = new RequesterInfo();
                        _tmpRequesterInfo.activityLevel = cursor.getString(_cursorIndexOfActivityLevel);
                        _tmpRequesterInfo.approvalRate = cursor.getString(_cursorIndexOfApprovalRate);
                        _tmpRequesterInfo.paymentTime = cursor.getString(_cursorIndexOfPaymentTime);
                        // reviewsCount and tosCount are read with getInt without a NULL check,
                        // unlike the boxed counts below.
                        _tmpRequesterInfo.reviewsCount = cursor.getInt(_cursorIndexOfReviewsCount);
                        _tmpRequesterInfo.tosCount = cursor.getInt(_cursorIndexOfTosCount);
                    }
                    _tmpHit = new Hit();
                    _tmpHit.requesterId = cursor.getString(_cursorIndexOfRequesterId);
                    _tmpHit.title = cursor.getString(_cursorIndexOfTitle);
                    _tmpHit.description = cursor.getString(_cursorIndexOfDescription);
                    final Integer _tmp_2;
                    // availableHits and allottedSeconds are checked for NULL first, so an absent
                    // count stays null instead of becoming a number.
                    if (cursor.isNull(_cursorIndexOfAvailableHits)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = cursor.getInt(_cursorIndexOfAvailableHits);
                    }
                    _tmpHit.assignableHitsCount = _tmp_2;
                    final Integer _tmp_3;
                    if (cursor.isNull(_cursorIndexOfAllottedSeconds)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = cursor.getInt(_cursorIndexOfAllottedSeconds);
                    }
                    _tmpHit.assignmentDurationInSeconds = _tmp_3;
                    final Date _tmp_4;
                    final Long _tmp_5;
                    if (cursor.isNull(_cursorIndexOfCreated)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = cursor.getLong(_cursorIndexOfCreated);
                    }
                    _tmp_4 = DateConverter.timestampToDate(_tmp_5);
                    _tmpHit.creationTime = _tmp_4;
                    final Date _tmp_6;
                    final Long _tmp_7;
                    if (cursor.isNull(_cursorIndexOfExpires)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = cursor.getLong(_cursorIndexOfExpires);
                    }
                    _tmp_6 = DateConverter.timestampToDate(_tmp_7);
                    _tmpHit.latestExpirationTime = _tmp_6;
                    final boolean _tmp_8;
                    final int _tmp_9;
                    // requirementsSatisfied follows the same non-zero rule as collecting.
                    _tmp_9 = cursor.getInt(_cursorIndexOfRequirementsSatisfied);
                    _tmp_8 = _tmp_9 != 0;
                    _tmpHit.callerMeetsRequirements = _tmp_8;
                    _tmpHit.requesterName = cursor.getString(_cursorIndexOfRequesterName);
                    // The previewUrl column fills projectTasksUrl, the same pairing the insert
                    // side uses for column 14.
                    _tmpHit.projectTasksUrl = cursor.getString(_cursorIndexOfPreviewUrl);
                    _tmpHit.state = cursor.getString(_cursorIndexOfState);
                    _tmpHit.reward = _tmpReward;
                    _tmpHit.requesterInfo = _tmpRequesterInfo;
                }
                final WatcherHit _item;
                // Mode, id, insert time and the collecting flag always come from the row itself,
                // while the Hit may be null, as decided above.
                _item = new WatcherHit(_tmpHit, _tmpMode, _tmpId, _tmpInserted, _tmpCollecting);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        // The statement's release() is invoked only when this loader is finalized, not after each call.
        this.statement.release();
    }
}
