package app.persistence.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import app.model.Hit;
import app.model.MonetaryReward;
import app.model.RequesterInfo;
import app.model.WatcherHit;
import app.finder.convert.DateConverter;
import app.finder.convert.ModeConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Pages WatcherHit rows through Room's limit-offset paging; the factory argument is not kept.
 */
public class HitDataSource extends LimitOffsetDataSource<WatcherHit> {
    public HitDataSource(HitDataSourceFactory factory, RoomDatabase database, RoomSQLiteQuery query,
                         boolean inTransaction, String... tables) {
        super(database, query, inTransaction, tables);
    }

    @Override
    public List<WatcherHit> convertRows(Cursor cursor) {
        int _cursorIndexOfMode = j.b.k.m_2.i_2.b0(cursor, "mode");
        int _cursorIndexOfId = j.b.k.m_2.i_2.b0(cursor, "id");
        int _cursorIndexOfInserted = j.b.k.m_2.i_2.b0(cursor, "inserted");
        int _cursorIndexOfCollecting = j.b.k.m_2.i_2.b0(cursor, "collecting");
        int _cursorIndexOfRequesterId = j.b.k.m_2.i_2.b0(cursor, "requesterId");
        int _cursorIndexOfTitle = j.b.k.m_2.i_2.b0(cursor, "title");
        int _cursorIndexOfDescription = j.b.k.m_2.i_2.b0(cursor, "description");
        int _cursorIndexOfAssignableHitsCount = j.b.k.m_2.i_2.b0(cursor, "availableHits");
        int _cursorIndexOfAssignmentDurationInSeconds = j.b.k.m_2.i_2.b0(cursor, "allottedSeconds");
        int _cursorIndexOfCreationTime = j.b.k.m_2.i_2.b0(cursor, "created");
        int _cursorIndexOfLatestExpirationTime = j.b.k.m_2.i_2.b0(cursor, "expires");
        int _cursorIndexOfCallerMeetsRequirements = j.b.k.m_2.i_2.b0(cursor, "requirementsSatisfied");
        int _cursorIndexOfRequesterName = j.b.k.m_2.i_2.b0(cursor, "requesterName");
        int _cursorIndexOfProjectTasksUrl = j.b.k.m_2.i_2.b0(cursor, "previewUrl");
        int _cursorIndexOfState = j.b.k.m_2.i_2.b0(cursor, "state");
        int _cursorIndexOfAmount = j.b.k.m_2.i_2.b0(cursor, "amount");
        int _cursorIndexOfActivityLevel = j.b.k.m_2.i_2.b0(cursor, "activityLevel");
        int _cursorIndexOfApprovalRate = j.b.k.m_2.i_2.b0(cursor, "approvalRate");
        int _cursorIndexOfPaymentTime = j.b.k.m_2.i_2.b0(cursor, "paymentTime");
        int _cursorIndexOfReviewsCount = j.b.k.m_2.i_2.b0(cursor, "reviewsCount");
        int _cursorIndexOfTosCount = j.b.k.m_2.i_2.b0(cursor, "tosCount");
        // The list is sized to the row count of this page, so it does not grow while rows are
        // added.
        ArrayList<WatcherHit> _result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            // Mode and collecting are read without a null check; a NULL column reads as 0, giving
            // the mode for value 0 and false.
            WatcherHit.Mode _tmpMode = ModeConverter.modeFromValue(cursor.getInt(_cursorIndexOfMode));
            String _tmpId = cursor.getString(_cursorIndexOfId);
            Date _tmpInserted = DateConverter.timestampToDate(
                    cursor.isNull(_cursorIndexOfInserted) ? null : Long.valueOf(cursor.getLong(_cursorIndexOfInserted)));
            // Any nonzero value counts as collecting, not only 1.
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
                _tmpHit = null;
            } else {
                MonetaryReward _tmpReward;
                // A reward exists only when amount is not NULL; for example amount 0.5 gives a
                // reward of 0.5, and NULL gives no reward.
                if (!cursor.isNull(_cursorIndexOfAmount)) {
                    _tmpReward = new MonetaryReward(cursor.getDouble(_cursorIndexOfAmount));
                } else {
                    _tmpReward = null;
                }
                RequesterInfo _tmpRequesterInfo_1;
                // Requester info is null only when all five of its columns are NULL; if any one is
                // set, the others are read as well, with NULL counts becoming 0.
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
                _tmpHit.setRequesterId(cursor.getString(_cursorIndexOfRequesterId));
                _tmpHit.setTitle(cursor.getString(_cursorIndexOfTitle));
                _tmpHit.description = cursor.getString(_cursorIndexOfDescription);
                // The counts and durations stay null instead of reading as 0, so a missing value
                // can be told apart from zero.
                _tmpHit.assignableHitsCount = cursor.isNull(_cursorIndexOfAssignableHitsCount)
                        ? null : Integer.valueOf(cursor.getInt(_cursorIndexOfAssignableHitsCount));
                _tmpHit.assignmentDurationInSeconds = cursor.isNull(_cursorIndexOfAssignmentDurationInSeconds)
                        ? null : Integer.valueOf(cursor.getInt(_cursorIndexOfAssignmentDurationInSeconds));
                _tmpHit.creationTime = DateConverter.timestampToDate(cursor.isNull(_cursorIndexOfCreationTime)
                        ? null : Long.valueOf(cursor.getLong(_cursorIndexOfCreationTime)));
                _tmpHit.latestExpirationTime = DateConverter.timestampToDate(cursor.isNull(_cursorIndexOfLatestExpirationTime)
                        ? null : Long.valueOf(cursor.getLong(_cursorIndexOfLatestExpirationTime)));
                // A NULL requirementsSatisfied reads as false.
                _tmpHit.callerMeetsRequirements = cursor.getInt(_cursorIndexOfCallerMeetsRequirements) != 0;
                _tmpHit.requesterName = cursor.getString(_cursorIndexOfRequesterName);
                _tmpHit.projectTasksUrl = cursor.getString(_cursorIndexOfProjectTasksUrl);
                _tmpHit.state = cursor.getString(_cursorIndexOfState);
                _tmpHit.reward = _tmpReward;
                _tmpHit.setRequesterInfo(_tmpRequesterInfo_1);
            }
            _result.add(new WatcherHit(_tmpHit, _tmpMode, _tmpId, _tmpInserted, _tmpCollecting));
        }
        return _result;
    }
}
