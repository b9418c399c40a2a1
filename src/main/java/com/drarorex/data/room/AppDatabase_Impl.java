/*
 * Opens the local SQLite database through Room and describes its schema. createOpenHelper wraps a
 * delegate whose callbacks Room runs in a set order: createAllTables and onCreate for a new file,
 * dropAllTables for a destructive migration, onPreMigrate and onPostMigrate around migrations,
 * onValidateSchema to compare the live tables with the expected columns, and then onOpen.
 * createInvalidationTracker lists both tables so observers learn of writes. clearAllTables empties
 * both tables in one transaction, and userDao hands out a single ActivityDao_Impl, built lazily
 * and bound to this database.
 */
package com.drarorex.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of AppDatabase (schema version 20): creates and validates the DataItem and
 * StreamingDataItem tables with the columns ActivityDao_Impl reads and binds.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile, so the double-checked locking in userDao publishes a fully constructed DAO to other
  // threads.
  private volatile ActivityDao _activityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The Int is the schema version that Room compares with the version stored in the file to
    // decide whether to migrate. The identity hash passed after the delegate must equal the one
    // createAllTables writes, or Room refuses to open the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only tableId is NOT NULL and autoincremented; every other column is nullable. The names
        // and types here must match the TableInfo checks in onValidateSchema exactly, or
        // validation fails on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DataItem` (`tableId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `country` TEXT, `image` TEXT, `city` TEXT, `author` TEXT, `recomendationCount` INTEGER, `cuisine` TEXT, `title` TEXT, `type` INTEGER, `drarorexRating` REAL, `friends` TEXT, `updatedAt` TEXT, `genre` TEXT, `id` TEXT, `ratedAt` TEXT, `algorithm` INTEGER, `reason` TEXT, `friendsReview` TEXT, `distance` REAL, `reviews` INTEGER, `activityFlag` INTEGER, `activityId` TEXT, `bookmarksCount` INTEGER, `commentsCount` INTEGER, `usersCommentsCount` INTEGER, `myRating` INTEGER, `isBookmarked` INTEGER, `commentDataList` TEXT, `allCommentsCount` INTEGER, `shout` TEXT, `isSelected` INTEGER, `isLiked` INTEGER, `likeCount` INTEGER, `taggedIdsList` TEXT, `postsCount` INTEGER, `allListShoutCount` INTEGER, `list_type` INTEGER, `userfirstname` TEXT, `userlastname` TEXT, `userprofilepic` TEXT, `userid` TEXT, `isinfluncer` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StreamingDataItem` (`tableId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image` TEXT, `name` TEXT, `display_name` TEXT, `priority` INTEGER, `grey_scale` TEXT, `color` TEXT, `count` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // room_master_table keeps the identity hash in a single row; INSERT OR REPLACE overwrites
        // that row instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd4fb3d45084025990f2b097c752b02ec')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Neither table has foreign keys, so the drop order does not matter; callbacks hear
        // onDestructiveMigration only after both tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `DataItem`");
        _db.execSQL("DROP TABLE IF EXISTS `StreamingDataItem`");
        // mCallbacks is null when no callbacks were registered, so each callback loop checks it
        // first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a newly created file, after createAllTables, so the callbacks see empty
        // tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts, because the tracker is handed
        // this connection; user callbacks run last, on a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migrations and removes full-text search sync triggers, although neither
        // table here is a full-text table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs restoring after a migration, since no triggers or full-text tables exist
      // here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 42 matches the 42 DataItem columns listed below.
        final HashMap<String, TableInfo.Column> _columnsDataItem = new HashMap<String, TableInfo.Column>(42);
        // The Column arguments are the name, the SQL type, notNull, the primary key position (1
        // for tableId, 0 for a column outside the key), the default value and the origin.
        _columnsDataItem.put("tableId", new TableInfo.Column("tableId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("recomendationCount", new TableInfo.Column("recomendationCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("cuisine", new TableInfo.Column("cuisine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("drarorexRating", new TableInfo.Column("drarorexRating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("friends", new TableInfo.Column("friends", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("ratedAt", new TableInfo.Column("ratedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("algorithm", new TableInfo.Column("algorithm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("reason", new TableInfo.Column("reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("friendsReview", new TableInfo.Column("friendsReview", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("reviews", new TableInfo.Column("reviews", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("activityFlag", new TableInfo.Column("activityFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("activityId", new TableInfo.Column("activityId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("bookmarksCount", new TableInfo.Column("bookmarksCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("commentsCount", new TableInfo.Column("commentsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("usersCommentsCount", new TableInfo.Column("usersCommentsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("myRating", new TableInfo.Column("myRating", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("commentDataList", new TableInfo.Column("commentDataList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("allCommentsCount", new TableInfo.Column("allCommentsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("shout", new TableInfo.Column("shout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("isLiked", new TableInfo.Column("isLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("taggedIdsList", new TableInfo.Column("taggedIdsList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("postsCount", new TableInfo.Column("postsCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("allListShoutCount", new TableInfo.Column("allListShoutCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("list_type", new TableInfo.Column("list_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("userfirstname", new TableInfo.Column("userfirstname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("userlastname", new TableInfo.Column("userlastname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("userprofilepic", new TableInfo.Column("userprofilepic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("userid", new TableInfo.Column("userid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataItem.put("isinfluncer", new TableInfo.Column("isinfluncer", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected; adding an index to the entity without also
        // adding it to these sets would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDataItem = new TableInfo("DataItem", _columnsDataItem, _foreignKeysDataItem, _indicesDataItem);
        // TableInfo.read loads the live schema from SQLite. If it differs from the expected
        // columns, keys or indices, the failed result carries the Expected and Found dump, and
        // Room stops opening the database with that message.
        final TableInfo _existingDataItem = TableInfo.read(_db, "DataItem");
        if (! _infoDataItem.equals(_existingDataItem)) {
          return new RoomOpenHelper.ValidationResult(false, "DataItem(com.drarorex.data.inspiration.DataItem).\n"
                  + " Expected:\n" + _infoDataItem + "\n"
                  + " Found:\n" + _existingDataItem);
        }
        // The capacity of 8 matches the StreamingDataItem columns.
        final HashMap<String, TableInfo.Column> _columnsStreamingDataItem = new HashMap<String, TableInfo.Column>(8);
        _columnsStreamingDataItem.put("tableId", new TableInfo.Column("tableId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStreamingDataItem.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStreamingDataItem.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStreamingDataItem.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStreamingDataItem.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStreamingDataItem.put("grey_scale", new TableInfo.Column("grey_scale", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStreamingDataItem.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStreamingDataItem.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStreamingDataItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStreamingDataItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStreamingDataItem = new TableInfo("StreamingDataItem", _columnsStreamingDataItem, _foreignKeysStreamingDataItem, _indicesStreamingDataItem);
        // Same comparison for the second table; it runs only after DataItem has matched, so a
        // failure names just the first mismatched table.
        final TableInfo _existingStreamingDataItem = TableInfo.read(_db, "StreamingDataItem");
        if (! _infoStreamingDataItem.equals(_existingStreamingDataItem)) {
          return new RoomOpenHelper.ValidationResult(false, "StreamingDataItem(com.drarorex.data.streamingfilters.StreamingDataItem).\n"
                  + " Expected:\n" + _infoStreamingDataItem + "\n"
                  + " Found:\n" + _existingStreamingDataItem);
        }
        // Both tables matched, so no message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d4fb3d45084025990f2b097c752b02ec", "d4fb3d45084025990f2b097c752b02ec");
    // configuration.name is the database file name; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the actual SQLite helper, and Room's open callback
    // runs through it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No full-text shadow tables or views exist, so both maps are empty and the tracker watches
    // only the two real tables by name.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DataItem","StreamingDataItem");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed when the database was
    // built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction: if either fails, setTransactionSuccessful is skipped
      // and endTransaction rolls both back. The tables themselves are kept.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DataItem`");
      _db.execSQL("DELETE FROM `StreamingDataItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failure; the full WAL checkpoint writes pending pages into the main file
      // before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ActivityDao userDao() {
    // Fast path without locking once the DAO exists.
    if (_activityDao != null) {
      return _activityDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both pass the first check still build
        // only one ActivityDao_Impl.
        if(_activityDao == null) {
          _activityDao = new ActivityDao_Impl(this);
        }
        return _activityDao;
      }
    }
  }
}
