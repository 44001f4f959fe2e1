package app.persistence.dao;

import app.model.FinderHit;
import app.model.Hit;
import app.model.MonetaryReward;
import app.model.RequesterInfo;
import app.finder.convert.DateConverter;

/**
 * {@link FinderHit} - related data access operations.
 */
public final class FinderHitDao implements RequesterEntryMarker {
    /**
     * Shared database handle; the callables and data source factories reach it through this field
     * to open transactions and queries.
     */
    public final j.t.k_2 database;
    /**
     * Binds a FinderHit to the insert statement below; the bind indexes 1 to 19 must follow the
     * column list order in that SQL.
     */
    public final j.t.f<FinderHit> insertionAdapter;
    /**
     * Trims the table to the 100 newest rows by inserted time.
     */
    public final j.t.o_2 deleteOldStatement;
    public final j.t.o_2 deleteAllStatement;

    public FinderHitDao(j.t.k_2 database) {
        this.database = database;
        // The parameter order here must stay in step with the column list returned by b(); moving
        // one column in either place shifts every later value into the wrong column.
        insertionAdapter = new j.t.f(database) {
            @Override
            public void d(j.v.a.f.f statement, Object item) {
                FinderHit finderHit = (FinderHit) item;
                String id = finderHit.id;
                if (id == null) {
                    statement.e.bindNull(1);
                } else {
                    statement.e.bindString(1, id);
                }
                // Dates are stored as long timestamps through DateConverter; a null date becomes
                // SQL NULL, which the readers turn back into a null Date.
                Long inserted = DateConverter.dateToTimestamp(finderHit.inserted);
                if (inserted == null) {
                    statement.e.bindNull(2);
                } else {
                    long insertedValue = inserted;
                    statement.e.bindLong(2, insertedValue);
                }
                // The hit is dereferenced without a check, so a FinderHit with a null hit fails
                // here, even though the readers can build one with a null hit.
                Hit hit = finderHit.getHit();
                String requesterId = hit.requesterId;
                if (requesterId == null) {
                    statement.e.bindNull(3);
                } else {
                    statement.e.bindString(3, requesterId);
                }
                String title = hit.title;
                if (title == null) {
                    statement.e.bindNull(4);
                } else {
                    statement.e.bindString(4, title);
                }
                String description = hit.description;
                if (description == null) {
                    statement.e.bindNull(5);
                } else {
                    statement.e.bindString(5, description);
                }
                Integer availableHits = hit.assignableHitsCount;
                if (availableHits == null) {
                    statement.e.bindNull(6);
                } else {
                    // Counts are widened from Integer to long because SQLite binds integers as
                    // 64-bit values; null stays NULL.
                    long availableHitsValue = availableHits.intValue();
                    statement.e.bindLong(6, availableHitsValue);
                }
                Integer allottedSeconds = hit.assignmentDurationInSeconds;
                if (allottedSeconds == null) {
                    statement.e.bindNull(7);
                } else {
                    long allottedSecondsValue = allottedSeconds.intValue();
                    statement.e.bindLong(7, allottedSecondsValue);
                }
                Long created = DateConverter.dateToTimestamp(hit.creationTime);
                if (created == null) {
                    statement.e.bindNull(8);
                } else {
                    long createdValue = created;
                    statement.e.bindLong(8, createdValue);
                }
                Long expires = DateConverter.dateToTimestamp(hit.latestExpirationTime);
                if (expires == null) {
                    statement.e.bindNull(9);
                } else {
                    long expiresValue = expires;
                    statement.e.bindLong(9, expiresValue);
                }
                // The boolean is stored as 1 or 0; the readers treat any nonzero value as true.
                long requirementsSatisfied = (long) (hit.callerMeetsRequirements ? 1 : 0);
                statement.e.bindLong(10, requirementsSatisfied);
                String requesterName = hit.requesterName;
                if (requesterName == null) {
                    statement.e.bindNull(11);
                } else {
                    statement.e.bindString(11, requesterName);
                }
                String previewUrl = hit.projectTasksUrl;
                if (previewUrl == null) {
                    statement.e.bindNull(12);
                } else {
                    statement.e.bindString(12, previewUrl);
                }
                String state = hit.state;
                if (state == null) {
                    statement.e.bindNull(13);
                } else {
                    statement.e.bindString(13, state);
                }
                // A missing reward is stored as NULL amount, and the readers rebuild a null reward
                // from that.
                MonetaryReward reward = hit.reward;
                if (reward != null) {
                    double amount = reward.amountInDollars;
                    statement.e.bindDouble(14, amount);
                } else {
                    statement.e.bindNull(14);
                }
                // When requester info is absent all five of its columns are NULL; the readers use
                // exactly that all-NULL pattern to restore a null RequesterInfo.
                RequesterInfo requesterInfo = hit.requesterInfo;
                if (requesterInfo != null) {
                    String activityLevel = requesterInfo.activityLevel;
                    if (activityLevel == null) {
                        statement.e.bindNull(15);
                    } else {
                        statement.e.bindString(15, activityLevel);
                    }
                    String approvalRate = requesterInfo.approvalRate;
                    if (approvalRate == null) {
                        statement.e.bindNull(16);
                    } else {
                        statement.e.bindString(16, approvalRate);
                    }
                    String paymentTime = requesterInfo.paymentTime;
                    if (paymentTime == null) {
                        statement.e.bindNull(17);
                    } else {
                        statement.e.bindString(17, paymentTime);
                    }
                    // reviewsCount and tosCount are primitives, so a present RequesterInfo always
                    // writes numbers, 0 included, never NULL.
                    long reviewsCount = requesterInfo.reviewsCount;
                    statement.e.bindLong(18, reviewsCount);
                    long tosCount = requesterInfo.tosCount;
                    statement.e.bindLong(19, tosCount);
                } else {
                    statement.e.bindNull(15);
                    statement.e.bindNull(16);
                    statement.e.bindNull(17);
                    statement.e.bindNull(18);
                    statement.e.bindNull(19);
                }
            }

            @Override
            public String b() {
                // OR IGNORE drops a row whose key clashes with an existing one instead of failing,
                // so reinserting a known hit keeps the older row and its inserted time.
                return "INSERT OR IGNORE INTO `FinderHit` (`id`,`inserted`,`requesterId`,`title`,`description`,`availableHits`,`allottedSeconds`,`created`,`expires`,`requirementsSatisfied`,`requesterName`,`previewUrl`,`state`,`amount`,`activityLevel`,`approvalRate`,`paymentTime`,`reviewsCount`,`tosCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        deleteOldStatement = new j.t.o_2(database) {
            @Override
            public String b() {
                // Keeps the 100 rows with the latest inserted values and deletes the rest; with
                // 130 rows, 30 go. Rows tied at the cutoff are kept or dropped in whatever order
                // SQLite returns them.
                return "DELETE FROM FinderHit where id NOT IN (SELECT id from FinderHit ORDER BY inserted DESC LIMIT 100)";
            }
        };
        deleteAllStatement = new j.t.o_2(database) {
            @Override
            public String b() {
                return "DELETE FROM FinderHit";
            }
        };
    }
}
