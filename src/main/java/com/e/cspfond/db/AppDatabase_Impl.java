/*
 * Opens and checks the SQLite schema for the single ScpItem table and hands out its DAO.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops, validates and opens that
 * table at schema version 1. createInvalidationTracker watches ScpItem so that observers learn of
 * writes to it. clearAllTables empties the table off the main thread, and scpItemDao lazily builds
 * one ScpItemDao_Impl that all callers share.
 */
package com.e.cspfond.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room's implementation of AppDatabase, written in the form room-compiler 2.2.5 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile, so the double-checked creation in scpItemDao shows other threads a fully built DAO.
  private volatile ScpItemDao _scpItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first string after the delegate is the identity hash written by createAllTables;
    // RoomOpenHelper compares it with the stored one when opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the primary key but may be null, while fav, eye and save are NOT NULL; every
        // column here must agree with onValidateSchema, or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScpItem` (`name` TEXT, `abbr` TEXT, `url` TEXT, `cat` TEXT, `images` TEXT, `id` INTEGER, `file` TEXT, `fav` INTEGER NOT NULL, `eye` INTEGER NOT NULL, `save` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Stores the identity hash so that a later open can tell whether the schema still matches.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9c1f4e0b7a3d52c86e2b1f0d4a7c9e35')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for a destructive migration; registered callbacks hear of it only after the table
        // is gone.
        _db.execSQL("DROP TABLE IF EXISTS `ScpItem`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker and the callbacks run, so they see the
        // open database.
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
        // Removes any FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected columns, each with type, notNull flag and primary-key position, compared
        // below with the live table.
        final HashMap<String, TableInfo.Column> _columnsScpItem = new HashMap<String, TableInfo.Column>(10);
        _columnsScpItem.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScpItem.put("abbr", new TableInfo.Column("abbr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScpItem.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScpItem.put("cat", new TableInfo.Column("cat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScpItem.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1 makes id the first key column; 0 on the other columns means they
        // are not part of the key.
        _columnsScpItem.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScpItem.put("file", new TableInfo.Column("file", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScpItem.put("fav", new TableInfo.Column("fav", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScpItem.put("eye", new TableInfo.Column("eye", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScpItem.put("save", new TableInfo.Column("save", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScpItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScpItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScpItem = new TableInfo("ScpItem", _columnsScpItem, _foreignKeysScpItem, _indicesScpItem);
        final TableInfo _existingScpItem = TableInfo.read(_db, "ScpItem");
        // Any difference in columns, foreign keys or indices fails the check, and the message
        // shows both the expected and the found layouts.
        if (! _infoScpItem.equals(_existingScpItem)) {
          return new RoomOpenHelper.ValidationResult(false, "ScpItem(com.e.cspfond.models.ScpItem).\n"
                  + " Expected:\n" + _infoScpItem + "\n"
                  + " Found:\n" + _existingScpItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9c1f4e0b7a3d52c86e2b1f0d4a7c9e35", "5d8a2e6f1b4c7093a1e8d2f6b3c5a790");
    // Uses the database name and helper factory from the configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // ScpItem is the only observed table; there are no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ScpItem");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the delete, the checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ScpItem`");
      // Without this, endTransaction rolls back the delete.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even when the delete fails; the full checkpoint flushes the write-ahead
      // log before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ScpItemDao scpItemDao() {
    // Returns without locking once the DAO exists; the second null check inside the lock stops two
    // threads from each building one.
    if (_scpItemDao != null) {
      return _scpItemDao;
    } else {
      synchronized(this) {
        if(_scpItemDao == null) {
          _scpItemDao = new ScpItemDao_Impl(this);
        }
        return _scpItemDao;
      }
    }
  }
}
