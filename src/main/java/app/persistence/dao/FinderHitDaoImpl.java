/*
 * Implements HitDao for the FinderHit table on Room. It writes hits in batches, trims or empties
 * the table, and builds paged queries split at a given time. Writes and deletes are wrapped in
 * callables (InsertHitsCallable, DeleteOldHitsCallable, DeleteAllHitsCallable) that read this
 * object's public fields. Reads go through FinderHitPageDataSourceFactory, which creates
 * FinderHitPageDataSource pages. The insertion adapter and both shared delete statements are built
 * once in the constructor and reused for the life of the DAO.
 */
package app.persistence.dao;

import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.FinderHit;
import app.model.Hit;
import app.model.MonetaryReward;
import app.model.RequesterInfo;
import app.finder.convert.DateConverter;

import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * {@link FinderHit} - related data access operations.
 */
public final class FinderHitDaoImpl implements HitDao {
    /**
     * Room database that every statement, adapter and query here is compiled against. The
     * callables also use it to begin and end their transactions.
     */
    public final RoomDatabase database;
    /**
     * Compiles the INSERT below once and binds one FinderHit per row. InsertHitsCallable uses it
     * to insert a whole list and collect one row id per hit.
     */
    public final EntityInsertionAdapter<FinderHit> insertionAdapter;
    /**
     * Shared statement, so the trim query is compiled only once. Each user must acquire it and
     * release it again after executing.
     */
    public final SharedSQLiteStatement deleteOldStatement;
    public final SharedSQLiteStatement deleteAllStatement;

    public FinderHitDaoImpl(RoomDatabase database) {
        this.database = database;
        // The parameter order here must stay in step with the column list returned by createQuery(); moving
        // one column in either place shifts every later value into the wrong column.
        insertionAdapter = new EntityInsertionAdapter<FinderHit>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, FinderHit finderHit) {
                // The hit is read without a null check, so every FinderHit passed in must carry a
                // Hit. id and inserted may be null, and a null is stored as NULL.
                String id = finderHit.getId();
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                // Dates are stored as the long returned by DateConverter. A null result is written
                // as NULL rather than 0.
                Long inserted = DateConverter.dateToTimestamp(finderHit.inserted);
                if (inserted == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, inserted);
                }
                Hit hit = finderHit.getHit();
                String requesterId = hit.requesterId;
                if (requesterId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, requesterId);
                }
                String title = hit.title;
                if (title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, title);
                }
                String description = hit.description;
                if (description == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, description);
                }
                Integer availableHits = hit.assignableHitsCount;
                if (availableHits == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, availableHits);
                }
                Integer allottedSeconds = hit.assignmentDurationInSeconds;
                if (allottedSeconds == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, allottedSeconds);
                }
                Long created = DateConverter.dateToTimestamp(hit.creationTime);
                if (created == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, created);
                }
                Long expires = DateConverter.dateToTimestamp(hit.latestExpirationTime);
                if (expires == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, expires);
                }
                // Always bound, true as 1 and false as 0. On read, any non-zero value counts as
                // true.
                statement.bindLong(10, hit.callerMeetsRequirements ? 1 : 0);
                String requesterName = hit.requesterName;
                if (requesterName == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, requesterName);
                }
                String previewUrl = hit.projectTasksUrl;
                if (previewUrl == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, previewUrl);
                }
                String state = hit.state;
                if (state == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, state);
                }
                // A reward of 1.5 dollars is stored as the REAL 1.5. A missing reward writes NULL,
                // which the readers turn back into a null reward.
                MonetaryReward reward = hit.reward;
                if (reward != null) {
                    statement.bindDouble(14, reward.amountInDollars);
                } else {
                    statement.bindNull(14);
                }
                RequesterInfo requesterInfo = hit.requesterInfo;
                // With no RequesterInfo, all five requester columns are NULL, which is exactly the
                // case the readers map back to a null RequesterInfo. When one is present,
                // reviewsCount and tosCount are always written as numbers.
                if (requesterInfo != null) {
                    String activityLevel = requesterInfo.activityLevel;
                    if (activityLevel == null) {
                        statement.bindNull(15);
                    } else {
                        statement.bindString(15, activityLevel);
                    }
                    String approvalRate = requesterInfo.approvalRate;
                    if (approvalRate == null) {
                        statement.bindNull(16);
                    } else {
                        statement.bindString(16, approvalRate);
                    }
                    String paymentTime = requesterInfo.paymentTime;
                    if (paymentTime == null) {
                        statement.bindNull(17);
                    } else {
                        statement.bindString(17, paymentTime);
                    }
                    statement.bindLong(18, requesterInfo.reviewsCount);
                    statement.bindLong(19, requesterInfo.tosCount);
                } else {
                    statement.bindNull(15);
                    statement.bindNull(16);
                    statement.bindNull(17);
                    statement.bindNull(18);
                    statement.bindNull(19);
                }
            }

            @Override
            public String createQuery() {
                // With OR IGNORE, a row that breaks a table constraint is skipped instead of
                // failing the whole batch. SQLite then reports no new row, and -1 comes back as
                // the row id for that hit.
                return "INSERT OR IGNORE INTO `FinderHit` (`id`,`inserted`,`requesterId`,`title`,`description`,`availableHits`,`allottedSeconds`,`created`,`expires`,`requirementsSatisfied`,`requesterName`,`previewUrl`,`state`,`amount`,`activityLevel`,`approvalRate`,`paymentTime`,`reviewsCount`,`tosCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        deleteOldStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Keeps the 100 rows with the largest inserted value and deletes the rest. For
                // example, with 150 rows the 50 oldest go, and with 100 or fewer rows nothing is
                // deleted.
                return "DELETE FROM FinderHit where id NOT IN (SELECT id from FinderHit ORDER BY inserted DESC LIMIT 100)";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes every row; the table itself stays.
                return "DELETE FROM FinderHit";
            }
        };
    }

    @Override
    public Object insertHits(List<FinderHit> hits, Continuation<? super List<Long>> continuation) {
        // true makes Room run the callable as a transaction on its transaction executor. The
        // Object result is either the list of row ids or the coroutine suspension marker.
        return CoroutinesRoom.execute(database, true, new InsertHitsCallable(this, hits), continuation);
    }

    @Override
    public Object deleteOldHits(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new DeleteOldHitsCallable(this), continuation);
    }

    @Override
    public DataSource.Factory<Integer, FinderHit> getNew(Date date) {
        // One bind slot. The query object passes to the returned factory and is shared by every
        // data source that factory creates.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FinderHit WHERE inserted > ? ORDER BY inserted DESC", 1);
        // The cut-off is compared as the same kind of long that the insert stores for inserted.
        _statement.bindLong(1, DateConverter.dateToTimestamp(date));
        return new FinderHitPageDataSourceFactory(this, _statement);
    }

    @Override
    public DataSource.Factory<Integer, FinderHit> getLogged(Date date) {
        // For a given cut-off, rows strictly after it go to getNew and rows at or before it go to
        // getLogged, so each row with a non-null inserted lands in exactly one of the two. For
        // example, a row inserted exactly at the cut-off is logged, not new. Rows with NULL
        // inserted match neither comparison.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FinderHit WHERE inserted <= ? ORDER BY inserted DESC", 1);
        _statement.bindLong(1, DateConverter.dateToTimestamp(date));
        return new FinderHitPageDataSourceFactory(this, _statement);
    }
}
