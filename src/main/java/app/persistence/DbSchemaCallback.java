/*
 * Defines the SQLite schema for four tables and lets Room create, drop and check it. The open
 * helper calls createAllTables on a new file and dropAllTables when it rebuilds one, and forwards
 * onCreate and onOpen to the database object held here. onValidateSchema rebuilds the expected
 * layout of each table by hand and compares it with what the file actually holds. The SQL in
 * createAllTables and the column maps in onValidateSchema describe the same tables, so a change to
 * one must be made to the other or validation will fail.
 */
package app.persistence;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lanteria.turkdroid.persistence.Db_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's open helper drives every callback here; none is called from this class itself.
 */
public class DbSchemaCallback extends RoomOpenHelper.Delegate {

  /**
   * Receives the lifecycle calls that onCreate and onOpen pass on unchanged.
   */
  public final Db_Impl database;

  /**
   * The version is passed to the Room base class, which compares it with the version stored in the
   * file to decide between creating and upgrading.
   */
  public DbSchemaCallback(Db_Impl database, int version) {
    super(version);
    this.database = database;
  }

  @Override
  public void createAllTables(SupportSQLiteDatabase db) {
            // Each CREATE uses IF NOT EXISTS, so running this on a file that already has a table
            // leaves its rows and layout untouched.
            db.execSQL("CREATE TABLE IF NOT EXISTS `BlackList` (`id` INTEGER NOT NULL, `blockedHits` TEXT, `blockedRequesters` TEXT, `blockForeignLocations` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `Filters` (`id` INTEGER NOT NULL, `qualified` INTEGER NOT NULL, `masters` INTEGER NOT NULL, `sort` TEXT, `minReward` REAL NOT NULL, PRIMARY KEY(`id`))");
            // The text id is the only NOT NULL column; every other column may hold null, which is
            // why its validation entries below pass false for not-null.
            db.execSQL("CREATE TABLE IF NOT EXISTS `FinderHit` (`id` TEXT NOT NULL, `inserted` INTEGER, `requesterId` TEXT, `title` TEXT, `description` TEXT, `availableHits` INTEGER, `allottedSeconds` INTEGER, `created` INTEGER, `expires` INTEGER, `requirementsSatisfied` INTEGER, `requesterName` TEXT, `previewUrl` TEXT, `state` TEXT, `amount` REAL, `activityLevel` TEXT, `approvalRate` TEXT, `paymentTime` TEXT, `reviewsCount` INTEGER, `tosCount` INTEGER, PRIMARY KEY(`id`))");
            // Repeats the FinderHit columns and adds the mode and collecting columns, both NOT
            // NULL.
            db.execSQL("CREATE TABLE IF NOT EXISTS `WatcherHit` (`mode` INTEGER NOT NULL, `id` TEXT NOT NULL, `inserted` INTEGER, `collecting` INTEGER NOT NULL, `requesterId` TEXT, `title` TEXT, `description` TEXT, `availableHits` INTEGER, `allottedSeconds` INTEGER, `created` INTEGER, `expires` INTEGER, `requirementsSatisfied` INTEGER, `requesterName` TEXT, `previewUrl` TEXT, `state` TEXT, `amount` REAL, `activityLevel` TEXT, `approvalRate` TEXT, `paymentTime` TEXT, `reviewsCount` INTEGER, `tosCount` INTEGER, PRIMARY KEY(`id`))");
            // Room keeps a record of the schema's identity in this table, apart from the entity
            // tables.
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The fixed id gives the table a single row, and INSERT OR REPLACE overwrites that row
            // rather than adding another, so each later open reads one stored identity to compare.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4a86078a84248aa68ac6c0ea8f4127ab')");
  }

  /**
   * Drops only the four entity tables; room_master_table is left in place, and its row is
   * rewritten when createAllTables runs again.
   */
  @Override
  public void dropAllTables(SupportSQLiteDatabase db) {
    db.execSQL("DROP TABLE IF EXISTS `BlackList`");
    db.execSQL("DROP TABLE IF EXISTS `Filters`");
    db.execSQL("DROP TABLE IF EXISTS `FinderHit`");
    db.execSQL("DROP TABLE IF EXISTS `WatcherHit`");
  }

  /**
   * Forwarded after the tables exist, so code in the database object can assume the schema is
   * present.
   */
  @Override
  public void onCreate(SupportSQLiteDatabase db) {
    database.onCreate(db);
  }

  /**
   * Forwarded on every open of the file, whether it was just created or already existed.
   */
  @Override
  public void onOpen(SupportSQLiteDatabase db) {
    database.onOpen(db);
  }

  /**
   * Checks the tables in the order BlackList, Filters, FinderHit, WatcherHit and returns at the
   * first mismatch, so the tables after it go unchecked in that call. Each result carries the
   * entity name with Expected and Found dumps for Room to report.
   */
  @Override
  public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
    // The capacity of 4 matches the four columns put below; the map is keyed by name, so the order
    // of columns in the CREATE statement is not compared.
    final HashMap<String, TableInfo.Column> __blackListColumns =
        new HashMap<String, TableInfo.Column>(4);
    // The fourth argument is the primary-key position: 1 marks the first key column and 0 a column
    // outside the key. The third argument is not-null, which must match the NOT NULL in
    // createAllTables.
    __blackListColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    __blackListColumns.put("blockedHits", new TableInfo.Column("blockedHits", "TEXT", false, 0, null, 1));
    __blackListColumns.put("blockedRequesters", new TableInfo.Column("blockedRequesters", "TEXT", false, 0, null, 1));
    __blackListColumns.put("blockForeignLocations", new TableInfo.Column("blockForeignLocations", "INTEGER", true, 0, null, 1));
    // The empty sets state that the table must have no foreign keys and no indices.
    final HashSet<TableInfo.ForeignKey> __blackListForeignKeys =
        new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> __blackListIndices =
        new HashSet<TableInfo.Index>(0);
    final TableInfo _blackListInfo =
        new TableInfo("BlackList", __blackListColumns, __blackListForeignKeys,
            __blackListIndices);
    // Reads the live layout from the file; a missing table yields no columns, so the comparison
    // below fails rather than throwing.
    final TableInfo _existingBlackList =
        TableInfo.read(db, "BlackList");
    // For example, if a file's BlackList lacks blockForeignLocations, the live map holds three
    // columns against the four expected, equals is false and the method returns here.
    if (! _blackListInfo.equals(_existingBlackList)) {
      return new RoomOpenHelper.ValidationResult(false, "BlackList(com.lanteria.turkdroid.models.BlackList).\n"
              + " Expected:\n" + _blackListInfo + "\n"
              + " Found:\n" + _existingBlackList);
    }
    // Same check for Filters, with five expected columns.
    final HashMap<String, TableInfo.Column> __FiltersColumns =
        new HashMap<String, TableInfo.Column>(5);
    __FiltersColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    __FiltersColumns.put("qualified", new TableInfo.Column("qualified", "INTEGER", true, 0, null, 1));
    __FiltersColumns.put("masters", new TableInfo.Column("masters", "INTEGER", true, 0, null, 1));
    __FiltersColumns.put("sort", new TableInfo.Column("sort", "TEXT", false, 0, null, 1));
    // minReward is a REAL marked not-null, matching REAL NOT NULL in the CREATE.
    __FiltersColumns.put("minReward", new TableInfo.Column("minReward", "REAL", true, 0, null, 1));
    final HashSet<TableInfo.ForeignKey> __FiltersForeignKeys =
        new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> __FiltersIndices =
        new HashSet<TableInfo.Index>(0);
    final TableInfo _FiltersInfo =
        new TableInfo("Filters", __FiltersColumns, __FiltersForeignKeys,
            __FiltersIndices);
    final TableInfo _existingFilters =
        TableInfo.read(db, "Filters");
    if (! _FiltersInfo.equals(_existingFilters)) {
      return new RoomOpenHelper.ValidationResult(false, "Filters(com.lanteria.turkdroid.models.Filters).\n"
              + " Expected:\n" + _FiltersInfo + "\n"
              + " Found:\n" + _existingFilters);
    }
    // 19 columns, one for each column in the FinderHit CREATE.
    final HashMap<String, TableInfo.Column> __FinderHitColumns =
        new HashMap<String, TableInfo.Column>(19);
    // Unlike the other tables, the primary key is TEXT.
    __FinderHitColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
    __FinderHitColumns.put("inserted", new TableInfo.Column("inserted", "INTEGER", false, 0, null, 1));
    __FinderHitColumns.put("requesterId", new TableInfo.Column("requesterId", "TEXT", false, 0, null, 1));
    __FinderHitColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
    __FinderHitColumns.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
    __FinderHitColumns.put("availableHits", new TableInfo.Column("availableHits", "INTEGER", false, 0, null, 1));
    __FinderHitColumns.put("allottedSeconds", new TableInfo.Column("allottedSeconds", "INTEGER", false, 0, null, 1));
    __FinderHitColumns.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
    __FinderHitColumns.put("expires", new TableInfo.Column("expires", "INTEGER", false, 0, null, 1));
    __FinderHitColumns.put("requirementsSatisfied", new TableInfo.Column("requirementsSatisfied", "INTEGER", false, 0, null, 1));
    __FinderHitColumns.put("requesterName", new TableInfo.Column("requesterName", "TEXT", false, 0, null, 1));
    __FinderHitColumns.put("previewUrl", new TableInfo.Column("previewUrl", "TEXT", false, 0, null, 1));
    __FinderHitColumns.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, 1));
    __FinderHitColumns.put("amount", new TableInfo.Column("amount", "REAL", false, 0, null, 1));
    __FinderHitColumns.put("activityLevel", new TableInfo.Column("activityLevel", "TEXT", false, 0, null, 1));
    __FinderHitColumns.put("approvalRate", new TableInfo.Column("approvalRate", "TEXT", false, 0, null, 1));
    __FinderHitColumns.put("paymentTime", new TableInfo.Column("paymentTime", "TEXT", false, 0, null, 1));
    __FinderHitColumns.put("reviewsCount", new TableInfo.Column("reviewsCount", "INTEGER", false, 0, null, 1));
    __FinderHitColumns.put("tosCount", new TableInfo.Column("tosCount", "INTEGER", false, 0, null, 1));
    final HashSet<TableInfo.ForeignKey> __FinderHitForeignKeys =
        new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> __FinderHitIndices =
        new HashSet<TableInfo.Index>(0);
    final TableInfo _FinderHitInfo =
        new TableInfo("FinderHit", __FinderHitColumns, __FinderHitForeignKeys,
            __FinderHitIndices);
    final TableInfo _existingFinderHit =
        TableInfo.read(db, "FinderHit");
    if (! _FinderHitInfo.equals(_existingFinderHit)) {
      return new RoomOpenHelper.ValidationResult(false, "FinderHit(com.lanteria.turkdroid.models.FinderHit).\n"
              + " Expected:\n" + _FinderHitInfo + "\n"
              + " Found:\n" + _existingFinderHit);
    }
    // 21 columns: the 19 shared with FinderHit plus mode and collecting.
    final HashMap<String, TableInfo.Column> __WatcherHitColumns =
        new HashMap<String, TableInfo.Column>(21);
    // mode is listed first here as in the CREATE, but the map ignores order; only its name, type,
    // nullability and key position are compared.
    __WatcherHitColumns.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, 1));
    __WatcherHitColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
    __WatcherHitColumns.put("inserted", new TableInfo.Column("inserted", "INTEGER", false, 0, null, 1));
    __WatcherHitColumns.put("collecting", new TableInfo.Column("collecting", "INTEGER", true, 0, null, 1));
    __WatcherHitColumns.put("requesterId", new TableInfo.Column("requesterId", "TEXT", false, 0, null, 1));
    __WatcherHitColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
    __WatcherHitColumns.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
    __WatcherHitColumns.put("availableHits", new TableInfo.Column("availableHits", "INTEGER", false, 0, null, 1));
    __WatcherHitColumns.put("allottedSeconds", new TableInfo.Column("allottedSeconds", "INTEGER", false, 0, null, 1));
    __WatcherHitColumns.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
    __WatcherHitColumns.put("expires", new TableInfo.Column("expires", "INTEGER", false, 0, null, 1));
    __WatcherHitColumns.put("requirementsSatisfied", new TableInfo.Column("requirementsSatisfied", "INTEGER", false, 0, null, 1));
    __WatcherHitColumns.put("requesterName", new TableInfo.Column("requesterName", "TEXT", false, 0, null, 1));
    __WatcherHitColumns.put("previewUrl", new TableInfo.Column("previewUrl", "TEXT", false, 0, null, 1));
    __WatcherHitColumns.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, 1));
    __WatcherHitColumns.put("amount", new TableInfo.Column("amount", "REAL", false, 0, null, 1));
    __WatcherHitColumns.put("activityLevel", new TableInfo.Column("activityLevel", "TEXT", false, 0, null, 1));
    __WatcherHitColumns.put("approvalRate", new TableInfo.Column("approvalRate", "TEXT", false, 0, null, 1));
    __WatcherHitColumns.put("paymentTime", new TableInfo.Column("paymentTime", "TEXT", false, 0, null, 1));
    __WatcherHitColumns.put("reviewsCount", new TableInfo.Column("reviewsCount", "INTEGER", false, 0, null, 1));
    __WatcherHitColumns.put("tosCount", new TableInfo.Column("tosCount", "INTEGER", false, 0, null, 1));
    final HashSet<TableInfo.ForeignKey> __WatcherHitForeignKeys =
        new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> __WatcherHitIndices =
        new HashSet<TableInfo.Index>(0);
    final TableInfo _WatcherHitInfo =
        new TableInfo("WatcherHit", __WatcherHitColumns, __WatcherHitForeignKeys,
            __WatcherHitIndices);
    final TableInfo _existingWatcherHit =
        TableInfo.read(db, "WatcherHit");
    // WatcherHit is the last table checked, so passing here leads to the success result below.
    if (! _WatcherHitInfo.equals(_existingWatcherHit)) {
      return new RoomOpenHelper.ValidationResult(false, "WatcherHit(com.lanteria.turkdroid.models.WatcherHit).\n"
              + " Expected:\n" + _WatcherHitInfo + "\n"
              + " Found:\n" + _existingWatcherHit);
    }
    // Reached only when all four tables match, so no message is needed.
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
