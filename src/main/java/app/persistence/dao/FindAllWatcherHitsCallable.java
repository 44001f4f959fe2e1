/*
 * Loads watcher hits for a query built and bound elsewhere, and turns each cursor row into a
 * WatcherHit using WatcherHitDaoImpl's database. Four columns (mode, id, inserted and collecting)
 * belong to the watcher entry itself. The remaining seventeen are a flattened Hit, which is
 * rebuilt into nested Hit, MonetaryReward and RequesterInfo objects. Because call() gives the
 * query back when it finishes, each instance serves a single call.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.model.Hit;
import app.model.MonetaryReward;
import app.model.RequesterInfo;
import app.model.WatcherHit;
import app.finder.convert.DateConverter;
import app.finder.convert.ModeConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Runs a one-shot query and maps each row to a WatcherHit. It always closes the cursor and calls
 * release() on the query, even when mapping throws.
 */
public class FindAllWatcherHitsCallable implements Callable {

    /**
     * Supplies the database that the query runs against.
     */
    public final WatcherHitDaoImpl dao;
    /**
     * Query with its arguments already bound. This callable owns it from construction on, and it
     * is the callable that releases it.
     */
    public final RoomSQLiteQuery query;

    public FindAllWatcherHitsCallable(WatcherHitDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() {
        Cursor cursor = DBUtil.query(this.dao.__db, this.query, false, null);
        ArrayList<WatcherHit> hitList;
        try {
            // Column indices are looked up by name once, before the loop, so the mapping does not
            // depend on the column order of the result. A missing column throws before any row is
            // read.
            int modeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mode");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int insertedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inserted");
            int collectingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collecting");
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
            // Sizing the list to the row count avoids regrowth. An empty result gives an empty
            // list, not null.
            hitList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // mode is stored as an integer and turned into the enum by ModeConverter, which
                // holds the numbering.
                WatcherHit.Mode mode = ModeConverter.modeFromValue(cursor.getInt(modeIndex));
                String id = cursor.getString(idIndex);
                Long insertedValue;
                // The isNull check keeps a NULL inserted value as a null Long, so DateConverter
                // receives null instead of a number.
                if (cursor.isNull(insertedIndex)) {
                    insertedValue = null;
                } else {
                    insertedValue = cursor.getLong(insertedIndex);
                }
                Date inserted = DateConverter.timestampToDate(insertedValue);
                // Stored as an integer flag: 0 reads as false, and any other value, for example 1,
                // reads as true.
                boolean collecting = cursor.getInt(collectingIndex) != 0;
                Hit hit;
                // The hit is left null only when all seventeen hit columns are NULL. One non-null
                // column, say title, is enough to build a Hit whose other fields are read from the
                // NULL columns.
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
                    // amount is read as a double. For example, 0.25 becomes a MonetaryReward of
                    // 0.25, while NULL gives no reward object at all.
                    if (!cursor.isNull(amountIndex)) {
                        amountInDollars = new MonetaryReward(cursor.getDouble(amountIndex));
                    } else {
                        amountInDollars = null;
                    }
                    RequesterInfo requesterInfo;
                    // RequesterInfo follows the same all-NULL rule over its own five columns, so a
                    // row with a title but no requester data gets a Hit with a null RequesterInfo.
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
                    hit.requesterId = cursor.getString(requesterIdIndex);
                    hit.title = cursor.getString(titleIndex);
                    hit.description = cursor.getString(descriptionIndex);
                    // Nullable integer columns go through a boxed Integer, so NULL stays null
                    // instead of turning into a number.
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
                    // created and expires are stored as long timestamps and handed to
                    // DateConverter, which receives null for a NULL column.
                    hit.creationTime = DateConverter.timestampToDate(createdValue);
                    Long expiresValue;
                    if (cursor.isNull(expiresIndex)) {
                        expiresValue = null;
                    } else {
                        expiresValue = cursor.getLong(expiresIndex);
                    }
                    hit.latestExpirationTime = DateConverter.timestampToDate(expiresValue);
                    // A non-zero value means the caller meets the requirements.
                    hit.callerMeetsRequirements = (cursor.getInt(requirementsSatisfiedIndex) != 0);
                    hit.requesterName = cursor.getString(requesterNameIndex);
                    // Column names and field names differ here (previewUrl to projectTasksUrl, and
                    // above availableHits to assignableHitsCount, allottedSeconds to
                    // assignmentDurationInSeconds). Renaming either side means editing this
                    // mapping.
                    hit.projectTasksUrl = cursor.getString(previewUrlIndex);
                    hit.state = cursor.getString(stateIndex);
                    hit.reward = amountInDollars;
                    hit.requesterInfo = requesterInfo;
                }
                // Every row, including one whose hit is null, yields exactly one WatcherHit, so
                // the list size equals the row count.
                hitList.add(new WatcherHit(hit, mode, id, inserted, collecting));
            }
        } finally {
            // Closing the cursor releases the database resources, and release() hands the query back
            // after use. Both run even when mapping throws.
            cursor.close();
            this.query.release();
        }
        return hitList;
    }
}
