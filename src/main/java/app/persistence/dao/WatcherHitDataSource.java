/*
 * Supplies pages of WatcherHit rows to the Paging library through Room's LimitOffsetDataSource.
 * The superclass runs the query one page at a time with a limit and offset, then calls convertRows
 * on each page's cursor. convertRows builds one WatcherHit per row. It nests an optional Hit
 * inside, and the Hit in turn nests an optional MonetaryReward and RequesterInfo. Each nested
 * object is null when its columns are all NULL.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import app.model.Hit;
import app.model.MonetaryReward;
import app.model.RequesterInfo;
import app.model.WatcherHit;
import app.finder.convert.DateConverter;
import app.finder.convert.ModeConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WatcherHitDataSource extends LimitOffsetDataSource<WatcherHit> {
    public WatcherHitDataSource(WatcherHitDataSourceFactory factory, RoomDatabase database, RoomSQLiteQuery query,
                         boolean inTransaction, String... tables) {
        // The table names go to the superclass, which invalidates this source when those tables
        // change.
        super(database, query, inTransaction, tables);
    }

    @Override
    public List<WatcherHit> convertRows(Cursor cursor) {
        // Column indexes are looked up once per page instead of once per row. A missing column
        // throws here.
        int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(cursor, "mode");
        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int _cursorIndexOfInserted = CursorUtil.getColumnIndexOrThrow(cursor, "inserted");
        int _cursorIndexOfCollecting = CursorUtil.getColumnIndexOrThrow(cursor, "collecting");
        int _cursorIndexOfRequesterId = CursorUtil.getColumnIndexOrThrow(cursor, "requesterId");
        int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
        // Several field names differ from their column names (for example, assignableHitsCount
        // comes from availableHits and projectTasksUrl from previewUrl), so a renamed column must
        // be changed here as well.
        int _cursorIndexOfAssignableHitsCount = CursorUtil.getColumnIndexOrThrow(cursor, "availableHits");
        int _cursorIndexOfAssignmentDurationInSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "allottedSeconds");
        int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "created");
        int _cursorIndexOfLatestExpirationTime = CursorUtil.getColumnIndexOrThrow(cursor, "expires");
        int _cursorIndexOfCallerMeetsRequirements = CursorUtil.getColumnIndexOrThrow(cursor, "requirementsSatisfied");
        int _cursorIndexOfRequesterName = CursorUtil.getColumnIndexOrThrow(cursor, "requesterName");
        int _cursorIndexOfProjectTasksUrl = CursorUtil.getColumnIndexOrThrow(cursor, "previewUrl");
        int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
        int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(cursor, "amount");
        int _cursorIndexOfActivityLevel = CursorUtil.getColumnIndexOrThrow(cursor, "activityLevel");
        int _cursorIndexOfApprovalRate = CursorUtil.getColumnIndexOrThrow(cursor, "approvalRate");
        int _cursorIndexOfPaymentTime = CursorUtil.getColumnIndexOrThrow(cursor, "paymentTime");
        int _cursorIndexOfReviewsCount = CursorUtil.getColumnIndexOrThrow(cursor, "reviewsCount");
        int _cursorIndexOfTosCount = CursorUtil.getColumnIndexOrThrow(cursor, "tosCount");
        // The list is sized to the page's row count, since each row adds exactly one element.
        ArrayList<WatcherHit> _result = new ArrayList<>(cursor.getCount());
        // moveToNext, starting from the cursor's position before the first row, visits each row
        // once.
        while (cursor.moveToNext()) {
            WatcherHit.Mode _tmpMode = ModeConverter.modeFromValue(cursor.getInt(_cursorIndexOfMode));
            String _tmpId = cursor.getString(_cursorIndexOfId);
            // A NULL inserted timestamp is passed on as a null Long, so the converter receives
            // null instead of 0.
            Date _tmpInserted = DateConverter.timestampToDate(
                    cursor.isNull(_cursorIndexOfInserted) ? null : Long.valueOf(cursor.getLong(_cursorIndexOfInserted)));
            boolean _tmpCollecting = cursor.getInt(_cursorIndexOfCollecting) != 0;
            Hit _tmpHit;
            // The embedded hit is absent only when every one of its columns is null
            if (cursor.isNull(_cursorIndexOfRequesterId) && cursor.isNull(_cursorIndexOfTitle)
                    && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfAssignableHitsCount)
                    && cursor.isNull(_cursorIndexOfAssignmentDurationInSeconds) && cursor.isNull(_cursorIndexOfCreationTime)
                    && cursor.isNull(_cursorIndexOfLatestExpirationTime) && cursor.isNull(_cursorIndexOfCallerMeetsRequirements)
                    && cursor.isNull(_cursorIndexOfRequesterName) && cursor.isNull(_cursorIndexOfProjectTasksUrl)
                    && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfAmount)
                    && cursor.isNull(_cursorIndexOfActivityLevel) && cursor.isNull(_cursorIndexOfApprovalRate)
                    && cursor.isNull(_cursorIndexOfPaymentTime) && cursor.isNull(_cursorIndexOfReviewsCount)
                    && cursor.isNull(_cursorIndexOfTosCount)) {
                // The WatcherHit is still built from mode, id, inserted and collecting even when
                // it has no Hit.
                _tmpHit = null;
            } else {
                MonetaryReward _tmpReward;
                // A NULL amount gives a null reward. For example, a row with a title but no amount
                // yields a Hit whose reward is null.
                if (!cursor.isNull(_cursorIndexOfAmount)) {
                    _tmpReward = new MonetaryReward(cursor.getDouble(_cursorIndexOfAmount));
                } else {
                    _tmpReward = null;
                }
                RequesterInfo _tmpRequesterInfo_1;
                // RequesterInfo is null only when all five of its columns are NULL. If just one is
                // set, such as approvalRate, an object is built and the others are read as they
                // are.
                if (cursor.isNull(_cursorIndexOfActivityLevel) && cursor.isNull(_cursorIndexOfApprovalRate)
                        && cursor.isNull(_cursorIndexOfPaymentTime) && cursor.isNull(_cursorIndexOfReviewsCount)
                        && cursor.isNull(_cursorIndexOfTosCount)) {
                    _tmpRequesterInfo_1 = null;
                } else {
                    _tmpRequesterInfo_1 = new RequesterInfo();
                    _tmpRequesterInfo_1.activityLevel = cursor.getString(_cursorIndexOfActivityLevel);
                    _tmpRequesterInfo_1.approvalRate = cursor.getString(_cursorIndexOfApprovalRate);
                    _tmpRequesterInfo_1.paymentTime = cursor.getString(_cursorIndexOfPaymentTime);
                    _tmpRequesterInfo_1.reviewsCount = cursor.getInt(_cursorIndexOfReviewsCount);
                    _tmpRequesterInfo_1.tosCount = cursor.getInt(_cursorIndexOfTosCount);
                }
                _tmpHit = new Hit();
                _tmpHit.requesterId = cursor.getString(_cursorIndexOfRequesterId);
                _tmpHit.title = cursor.getString(_cursorIndexOfTitle);
                _tmpHit.description = cursor.getString(_cursorIndexOfDescription);
                // These counts use a boxed Integer, so a NULL column stays null instead of turning
                // into 0.
                _tmpHit.assignableHitsCount = cursor.isNull(_cursorIndexOfAssignableHitsCount)
                        ? null : Integer.valueOf(cursor.getInt(_cursorIndexOfAssignableHitsCount));
                _tmpHit.assignmentDurationInSeconds = cursor.isNull(_cursorIndexOfAssignmentDurationInSeconds)
                        ? null : Integer.valueOf(cursor.getInt(_cursorIndexOfAssignmentDurationInSeconds));
                // NULL timestamps become null Longs before date conversion, the same way as for
                // inserted.
                _tmpHit.creationTime = DateConverter.timestampToDate(cursor.isNull(_cursorIndexOfCreationTime)
                        ? null : Long.valueOf(cursor.getLong(_cursorIndexOfCreationTime)));
                _tmpHit.latestExpirationTime = DateConverter.timestampToDate(cursor.isNull(_cursorIndexOfLatestExpirationTime)
                        ? null : Long.valueOf(cursor.getLong(_cursorIndexOfLatestExpirationTime)));
                _tmpHit.callerMeetsRequirements = cursor.getInt(_cursorIndexOfCallerMeetsRequirements) != 0;
                _tmpHit.requesterName = cursor.getString(_cursorIndexOfRequesterName);
                _tmpHit.projectTasksUrl = cursor.getString(_cursorIndexOfProjectTasksUrl);
                _tmpHit.state = cursor.getString(_cursorIndexOfState);
                _tmpHit.reward = _tmpReward;
                _tmpHit.requesterInfo = _tmpRequesterInfo_1;
            }
            // Each row adds one WatcherHit, so the list has as many elements as the page has rows.
            _result.add(new WatcherHit(_tmpHit, _tmpMode, _tmpId, _tmpInserted, _tmpCollecting));
        }
        return _result;
    }
}
