/*
 * Supplies Room with the open helper, invalidation tracker, table wipe and DAO for the history
 * database. createOpenHelper wires a RoomOpenHelper delegate that creates the tables in a fresh
 * file. On open, the delegate checks the schema found on disk against the entity's columns and
 * forwards lifecycle events to the registered callbacks. The tracker watches the history table,
 * and historyDao hands out one HistoryDao_Impl per database instance.
 */
package com.mimeren.housecalculator.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mimeren.housecalculator.room.dao.HistoryDao;
import com.mimeren.housecalculator.room.dao.HistoryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Room database for AppDatabase (version 1, one table `history`). Room finds this class by name,
 * so it must stay beside AppDatabase. The identity hash is the MD5 of the CREATE TABLE below; a
 * schema change needs a new hash and version.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile, so the double-checked lock in historyDao publishes a fully built DAO to other
   * threads.
   */
  private volatile HistoryDao _historyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 1. The hash passed after it must equal the one
    // stored in room_master_table, or the open is rejected.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must agree with onValidateSchema; the two JSON
        // columns are the only nullable ones.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `provident_amount` REAL NOT NULL, `business_amount` REAL NOT NULL, `provident_rate` REAL NOT NULL, `business_rate` REAL NOT NULL, `business_year` INTEGER NOT NULL, `provident_year` INTEGER NOT NULL, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, `is_bx` INTEGER NOT NULL, `bx_json` TEXT, `bj_json` TEXT)");
        // room_master_table keeps the identity hash, so a later open can compare it with this
        // class's hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE under a fixed id keeps a single row, so running creation again does
        // not duplicate it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6ac50fb64f5a2a3e4a3f085c775a3b92')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration: history is dropped, then each registered callback is
        // notified.
        _db.execSQL("DROP TABLE IF EXISTS `history`");
        // The list is null-checked because the database may have no callbacks registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection and sets up change tracking on it before user callbacks run,
        // so those callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The table found on disk must match the entity column for column, or opening fails.
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(12);
        // Each Column takes a name, SQL type, not-null flag and primary-key position; id is
        // position 1 and every other column is 0.
        _columnsHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("provident_amount", new TableInfo.Column("provident_amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("business_amount", new TableInfo.Column("business_amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("provident_rate", new TableInfo.Column("provident_rate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("business_rate", new TableInfo.Column("business_rate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("business_year", new TableInfo.Column("business_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("provident_year", new TableInfo.Column("provident_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("is_bx", new TableInfo.Column("is_bx", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false because the JSON strings may be null, matching the nullable String? fields of
        // HistoryEntity.
        _columnsHistory.put("bx_json", new TableInfo.Column("bx_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("bj_json", new TableInfo.Column("bj_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        // Reads what SQLite actually holds for history; equals then compares columns, foreign keys
        // and indices.
        final TableInfo _existingHistory = TableInfo.read(_db, "history");
        if (!_infoHistory.equals(_existingHistory)) {
          // The message shows both the expected and the found schema so a mismatch can be traced;
          // Room refuses to open the database.
          return new RoomOpenHelper.ValidationResult(false, "history(com.mimeren.housecalculator.room.entity.HistoryEntity).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6ac50fb64f5a2a3e4a3f085c775a3b92");
    // The helper opens the file named in the configuration and routes its events through the
    // callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the database builder, so the SQLite implementation can change without
    // touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only history is tracked; there are no shadow tables or views, so both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "history");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread unless main-thread queries were allowed in the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs inside a transaction, so a failure rolls the whole wipe back.
      _db.execSQL("DELETE FROM `history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, the checkpoint flushes the write-ahead log into the main database
      // file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HistoryDao historyDao() {
    // Fast path without locking once the DAO exists. The second null check inside the lock stops
    // two threads from each building one.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }
}
