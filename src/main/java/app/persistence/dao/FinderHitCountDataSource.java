/*
 * Maps each page of FinderHit rows that Room's LimitOffsetDataSource reads into FinderHit models
 * for the paging library. The base class runs the query with LIMIT and OFFSET and passes the
 * cursor for one page to convertRows. convertRows only walks that cursor forward; it neither
 * rewinds nor closes it. Each row's id and inserted time become the FinderHit itself, and its
 * seventeen hit columns are rebuilt into a nested Hit with optional MonetaryReward and
 * RequesterInfo.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import app.model.FinderHit;
import app.model.Hit;
import app.model.MonetaryReward;
import app.model.RequesterInfo;
import app.finder.convert.DateConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Same row mapping as FinderHitPageDataSource; the two must change together to stay in step with
 * FinderHitDaoImpl.
 */
public class FinderHitCountDataSource extends LimitOffsetDataSource<FinderHit> {

    /**
     * database, query, inTransaction and tables go to LimitOffsetDataSource. It observes the
     * listed tables and invalidates this source when one of them changes, after which the paging
     * library asks the factory for a new source.
     */
    public FinderHitCountDataSource(FinderHitCountDataSourceFactory finderHitCountDataSourceFactory, RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
        super(database, query, inTransaction, tables);
    }

    @Override
    public List<FinderHit> convertRows(Cursor cursor) {
        // Indices are resolved by column name for each page, so the column order of the result
        // does not matter. A renamed or missing column throws before any row is mapped.
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int insertedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inserted");
        int requesterIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "requesterId");
        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
        int availableHitsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "availableHits");
        int allottedSecondsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allottedSeconds");
        int createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created");
        int expiresIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expires");
        int requirementsSatisfiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "requirementsSatisfied");
        int requesterNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "requesterName");
        int previewUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "previewUrl");
        int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
        int amountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "amount");
        int activityLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activityLevel");
        int approvalRateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "approvalRate");
        int paymentTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paymentTime");
        int reviewsCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reviewsCount");
        int tosCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tosCount");
        // Capacity equals the rows in this page. An empty page returns an empty list.
        ArrayList<FinderHit> hitList = new ArrayList<FinderHit>(cursor.getCount());
        while (cursor.moveToNext()) {
            String id = cursor.getString(idIndex);
            // expiresValue starts as null for every row and is set only inside the hit branch when
            // expires has a value. A NULL expires therefore reaches DateConverter as null.
            Long expiresValue = null;
            Long insertedValue;
            if (cursor.isNull(insertedIndex)) {
                insertedValue = null;
            } else {
                insertedValue = cursor.getLong(insertedIndex);
            }
            Date inserted = DateConverter.timestampToDate(insertedValue);
            Hit hit;
            // The hit stays null only if all seventeen hit columns are NULL. For example, a row
            // with only state set still yields a Hit, with every other field taken from NULL
            // columns.
            if (cursor.isNull(requesterIdIndex) && cursor.isNull(titleIndex) && cursor.isNull(descriptionIndex)
                    && cursor.isNull(availableHitsIndex) && cursor.isNull(allottedSecondsIndex)
                    && cursor.isNull(createdIndex) && cursor.isNull(expiresIndex)
                    && cursor.isNull(requirementsSatisfiedIndex) && cursor.isNull(requesterNameIndex)
                    && cursor.isNull(previewUrlIndex) && cursor.isNull(stateIndex) && cursor.isNull(amountIndex)
                    && cursor.isNull(activityLevelIndex) && cursor.isNull(approvalRateIndex)
                    && cursor.isNull(paymentTimeIndex) && cursor.isNull(reviewsCountIndex)
                    && cursor.isNull(tosCountIndex)) {
                hit = null;
            } else {
                MonetaryReward amountInDollars;
                // A stored amount of 1.5 becomes a MonetaryReward of 1.5. NULL leaves the reward
                // null, matching how the DAO writes a missing reward.
                if (!cursor.isNull(amountIndex)) {
                    amountInDollars = new MonetaryReward(cursor.getDouble(amountIndex));
                } else {
                    amountInDollars = null;
                }
                RequesterInfo requesterInfo;
                // RequesterInfo is built only when at least one of its five columns has a value.
                // The DAO writes all five as NULL for a hit without requester info, so that case
                // reads back as null.
                if (cursor.isNull(activityLevelIndex) && cursor.isNull(approvalRateIndex)
                        && cursor.isNull(paymentTimeIndex) && cursor.isNull(reviewsCountIndex)
                        && cursor.isNull(tosCountIndex)) {
                    requesterInfo = null;
                } else {
                    requesterInfo = new RequesterInfo();
                    requesterInfo.activityLevel = cursor.getString(activityLevelIndex);
                    requesterInfo.approvalRate = cursor.getString(approvalRateIndex);
                    requesterInfo.paymentTime = cursor.getString(paymentTimeIndex);
                    requesterInfo.reviewsCount = cursor.getInt(reviewsCountIndex);
                    requesterInfo.tosCount = cursor.getInt(tosCountIndex);
                }
                hit = new Hit();
                // Fields are filled from columns whose names differ (availableHits,
                // allottedSeconds, previewUrl). Any rename on either side must be made here and in
                // the DAO's insert binding together.
                hit.requesterId = cursor.getString(requesterIdIndex);
                hit.title = cursor.getString(titleIndex);
                hit.description = cursor.getString(descriptionIndex);
                Integer availableHits;
                if (cursor.isNull(availableHitsIndex)) {
                    availableHits = null;
                } else {
                    availableHits = cursor.getInt(availableHitsIndex);
                }
                hit.assignableHitsCount = availableHits;
                Integer allottedSeconds;
                if (cursor.isNull(allottedSecondsIndex)) {
                    allottedSeconds = null;
                } else {
                    allottedSeconds = cursor.getInt(allottedSecondsIndex);
                }
                hit.assignmentDurationInSeconds = allottedSeconds;
                Long createdValue;
                if (cursor.isNull(createdIndex)) {
                    createdValue = null;
                } else {
                    createdValue = cursor.getLong(createdIndex);
                }
                hit.creationTime = DateConverter.timestampToDate(createdValue);
                // Only a non-NULL expires replaces the null that expiresValue was given at the top
                // of the row.
                if (!cursor.isNull(expiresIndex)) {
                    expiresValue = cursor.getLong(expiresIndex);
                }
                hit.latestExpirationTime = DateConverter.timestampToDate(expiresValue);
                // Written by the DAO as 1 or 0; any non-zero value reads as true.
                hit.callerMeetsRequirements = (cursor.getInt(requirementsSatisfiedIndex) != 0);
                hit.requesterName = cursor.getString(requesterNameIndex);
                hit.projectTasksUrl = cursor.getString(previewUrlIndex);
                hit.state = cursor.getString(stateIndex);
                hit.reward = amountInDollars;
                hit.requesterInfo = requesterInfo;
            }
            // One FinderHit per row, even when its hit is null, keeps the list size equal to the
            // page's row count, which the paging offsets rely on.
            hitList.add(new FinderHit(hit, id, inserted));
        }
        return hitList;
    }
}
