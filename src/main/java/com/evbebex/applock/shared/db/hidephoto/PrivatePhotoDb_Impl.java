/*
 * Builds the Room database behind PrivatePhotoDb with four tables: two album tables keyed by
 * folderPath, and two item tables whose parentPath refers to them with cascading deletes.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and checks this schema at
 * version 5, and hands it to the configured SQLite open helper factory. createInvalidationTracker
 * registers the same four tables for change notification. clearAllTables empties them in one
 * transaction and compacts the file, and dao lazily builds a single PrivatePhotoDao_Impl bound to
 * this instance.
 */
package com.evbebex.applock.shared.db.hidephoto;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PrivatePhotoDb_Impl extends PrivatePhotoDb {
  // Cached DAO; volatile so that the unlocked null check in dao() sees an instance fully published
  // by another thread.
  private volatile PrivatePhotoDao _dao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 5 and the two hashes passed after it let RoomOpenHelper tell a fresh
    // file from one that needs migration; the first hash must equal the value written into
    // room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Album rows are keyed by folderPath, so a second row with the same folderPath violates
        // the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PPATable` (`folderPath` TEXT NOT NULL, `collectionId` INTEGER NOT NULL, `collectionName` TEXT, PRIMARY KEY(`folderPath`))");
        // Each photo row points at its album through parentPath; with foreign keys on, deleting
        // album '/a' also deletes every PPTable row whose parentPath is '/a'. A null parentPath is
        // allowed and is not checked against PPATable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PPTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originPath` TEXT, `newPath` TEXT, `timeStamp` INTEGER NOT NULL, `parentPath` TEXT, `collectionId` INTEGER NOT NULL, `collectionName` TEXT, `mimeType` TEXT, `dateToken` INTEGER NOT NULL, `displayName` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, FOREIGN KEY(`parentPath`) REFERENCES `PPATable`(`folderPath`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The parentPath index spares cascade deletes a full table scan, and validateMigration
        // expects it under exactly this name.
        _db.execSQL("CREATE  INDEX `index_PPTable_parentPath` ON `PPTable` (`parentPath`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PPVTable` (`folderPath` TEXT NOT NULL, `collectionId` INTEGER NOT NULL, `collectionName` TEXT, PRIMARY KEY(`folderPath`))");
        // The video pair mirrors the photo pair, except that PVTable keeps a text resolution where
        // PPTable has integer width and height.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PVTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originPath` TEXT, `newPath` TEXT, `timeStamp` INTEGER NOT NULL, `parentPath` TEXT, `collectionId` INTEGER NOT NULL, `collectionName` TEXT, `mimeType` TEXT, `dateToken` INTEGER NOT NULL, `displayName` TEXT, `resolution` TEXT, `fileSize` INTEGER NOT NULL, FOREIGN KEY(`parentPath`) REFERENCES `PPVTable`(`folderPath`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_PVTable_parentPath` ON `PVTable` (`parentPath`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity so a later open can compare it with the expected hash;
        // INSERT OR REPLACE keeps one row when this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8f07b666062d229218881756c516de58')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the four entity tables and leaves room_master_table; this is used when the
        // schema is rebuilt from scratch.
        _db.execSQL("DROP TABLE IF EXISTS `PPATable`");
        _db.execSQL("DROP TABLE IF EXISTS `PPTable`");
        _db.execSQL("DROP TABLE IF EXISTS `PPVTable`");
        _db.execSQL("DROP TABLE IF EXISTS `PVTable`");
      }

      // Runs after the tables are first created and forwards to each callback registered on the
      // builder, in list order; with none registered it does nothing.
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
        // mDatabase is set before the tracker and callbacks run, so they work with this
        // connection.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Clears FTS sync triggers before migrations run; none of the four tables here is an FTS
      // table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Room runs this after migrating. It rebuilds the expected shape of each table and compares
      // it with what TableInfo.read finds in the file, and the first mismatch throws, so a
      // migration that misses a column, nullability, foreign key or index stops the open. Each
      // Column gives the name, the type, a not-null flag and the primary key position; folderPath,
      // for example, is TEXT, not null, position 1.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPPATable = new HashMap<String, TableInfo.Column>(3);
        _columnsPPATable.put("folderPath", new TableInfo.Column("folderPath", "TEXT", true, 1));
        _columnsPPATable.put("collectionId", new TableInfo.Column("collectionId", "INTEGER", true, 0));
        _columnsPPATable.put("collectionName", new TableInfo.Column("collectionName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPPATable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPPATable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPPATable = new TableInfo("PPATable", _columnsPPATable, _foreignKeysPPATable, _indicesPPATable);
        final TableInfo _existingPPATable = TableInfo.read(_db, "PPATable");
        if (!_infoPPATable.equals(_existingPPATable)) {
          throw new IllegalStateException("Migration didn't properly handle PPATable(com.evbebex.applock.shared.model.hidephoto.PrivatePhotoAlbumModel).\n"
                  + " Expected:\n" + _infoPPATable + "\n"
                  + " Found:\n" + _existingPPATable);
        }
        final HashMap<String, TableInfo.Column> _columnsPPTable = new HashMap<String, TableInfo.Column>(13);
        _columnsPPTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPPTable.put("originPath", new TableInfo.Column("originPath", "TEXT", false, 0));
        _columnsPPTable.put("newPath", new TableInfo.Column("newPath", "TEXT", false, 0));
        _columnsPPTable.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0));
        _columnsPPTable.put("parentPath", new TableInfo.Column("parentPath", "TEXT", false, 0));
        _columnsPPTable.put("collectionId", new TableInfo.Column("collectionId", "INTEGER", true, 0));
        _columnsPPTable.put("collectionName", new TableInfo.Column("collectionName", "TEXT", false, 0));
        _columnsPPTable.put("mimeType", new TableInfo.Column("mimeType", "TEXT", false, 0));
        _columnsPPTable.put("dateToken", new TableInfo.Column("dateToken", "INTEGER", true, 0));
        _columnsPPTable.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
        _columnsPPTable.put("width", new TableInfo.Column("width", "INTEGER", true, 0));
        _columnsPPTable.put("height", new TableInfo.Column("height", "INTEGER", true, 0));
        _columnsPPTable.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPPTable = new HashSet<TableInfo.ForeignKey>(1);
        // Must match the CREATE statement: parent PPATable, ON DELETE CASCADE, ON UPDATE NO
        // ACTION, parentPath to folderPath; a migration that builds the table without the cascade
        // fails here.
        _foreignKeysPPTable.add(new TableInfo.ForeignKey("PPATable", "CASCADE", "NO ACTION", Arrays.asList("parentPath"), Arrays.asList("folderPath")));
        final HashSet<TableInfo.Index> _indicesPPTable = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, matching the plain CREATE INDEX.
        _indicesPPTable.add(new TableInfo.Index("index_PPTable_parentPath", false, Arrays.asList("parentPath")));
        final TableInfo _infoPPTable = new TableInfo("PPTable", _columnsPPTable, _foreignKeysPPTable, _indicesPPTable);
        final TableInfo _existingPPTable = TableInfo.read(_db, "PPTable");
        if (!_infoPPTable.equals(_existingPPTable)) {
          throw new IllegalStateException("Migration didn't properly handle PPTable(com.evbebex.applock.shared.model.hidephoto.PrivatePhotoModel).\n"
                  + " Expected:\n" + _infoPPTable + "\n"
                  + " Found:\n" + _existingPPTable);
        }
        final HashMap<String, TableInfo.Column> _columnsPPVTable = new HashMap<String, TableInfo.Column>(3);
        _columnsPPVTable.put("folderPath", new TableInfo.Column("folderPath", "TEXT", true, 1));
        _columnsPPVTable.put("collectionId", new TableInfo.Column("collectionId", "INTEGER", true, 0));
        _columnsPPVTable.put("collectionName", new TableInfo.Column("collectionName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPPVTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPPVTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPPVTable = new TableInfo("PPVTable", _columnsPPVTable, _foreignKeysPPVTable, _indicesPPVTable);
        final TableInfo _existingPPVTable = TableInfo.read(_db, "PPVTable");
        if (!_infoPPVTable.equals(_existingPPVTable)) {
          throw new IllegalStateException("Migration didn't properly handle PPVTable(com.evbebex.applock.shared.model.hidephoto.PrivateVideoAlbumModel).\n"
                  + " Expected:\n" + _infoPPVTable + "\n"
                  + " Found:\n" + _existingPPVTable);
        }
        final HashMap<String, TableInfo.Column> _columnsPVTable = new HashMap<String, TableInfo.Column>(12);
        _columnsPVTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPVTable.put("originPath", new TableInfo.Column("originPath", "TEXT", false, 0));
        _columnsPVTable.put("newPath", new TableInfo.Column("newPath", "TEXT", false, 0));
        _columnsPVTable.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0));
        _columnsPVTable.put("parentPath", new TableInfo.Column("parentPath", "TEXT", false, 0));
        _columnsPVTable.put("collectionId", new TableInfo.Column("collectionId", "INTEGER", true, 0));
        _columnsPVTable.put("collectionName", new TableInfo.Column("collectionName", "TEXT", false, 0));
        _columnsPVTable.put("mimeType", new TableInfo.Column("mimeType", "TEXT", false, 0));
        _columnsPVTable.put("dateToken", new TableInfo.Column("dateToken", "INTEGER", true, 0));
        _columnsPVTable.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
        // resolution takes the place of width and height, so PVTable expects 12 columns against
        // PPTable's 13.
        _columnsPVTable.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0));
        _columnsPVTable.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPVTable = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPVTable.add(new TableInfo.ForeignKey("PPVTable", "CASCADE", "NO ACTION", Arrays.asList("parentPath"), Arrays.asList("folderPath")));
        final HashSet<TableInfo.Index> _indicesPVTable = new HashSet<TableInfo.Index>(1);
        _indicesPVTable.add(new TableInfo.Index("index_PVTable_parentPath", false, Arrays.asList("parentPath")));
        final TableInfo _infoPVTable = new TableInfo("PVTable", _columnsPVTable, _foreignKeysPVTable, _indicesPVTable);
        final TableInfo _existingPVTable = TableInfo.read(_db, "PVTable");
        if (!_infoPVTable.equals(_existingPVTable)) {
          throw new IllegalStateException("Migration didn't properly handle PVTable(com.evbebex.applock.shared.model.hidephoto.PrivateVideoModel).\n"
                  + " Expected:\n" + _infoPVTable + "\n"
                  + " Found:\n" + _existingPVTable);
        }
      }
    }, "8f07b666062d229218881756c516de58", "367b54c73c6a3cfd75121e6085f529f0");
    // The file name comes from the Room configuration, and the callback carries the create,
    // migrate and validate logic above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The maps are empty because there are no FTS shadow tables or views; the four names listed
    // are the tables whose writes notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PPATable","PPTable","PPVTable","PVTable");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, because the deletes and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // From API 21 (LOLLIPOP) foreign key checks are deferred inside the transaction; older
    // versions switch enforcement off instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Checks wait until commit, by which time all four tables are empty, so the order of the
        // DELETE statements cannot cause a violation halfway.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // On API 21 and newer each parent delete cascades to its child rows, and the child DELETE
      // then clears rows with a null parentPath; on older versions enforcement is off and the
      // child DELETE does all of the work.
      _db.execSQL("DELETE FROM `PPATable`");
      _db.execSQL("DELETE FROM `PPTable`");
      _db.execSQL("DELETE FROM `PPVTable`");
      _db.execSQL("DELETE FROM `PVTable`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE throws: without setTransactionSuccessful the transaction rolls
      // back, and on older versions enforcement is switched back on either way.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes logged pages back into the main file so VACUUM can reclaim
      // the freed space; the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so if the caller holds an outer transaction it is
      // skipped and the file keeps its size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PrivatePhotoDao dao() {
    // Fast path: this reads the volatile field without locking once the DAO exists.
    if (_dao != null) {
      return _dao;
    } else {
      synchronized(this) {
        // The second check under the lock stops two threads that both saw null from creating two
        // DAO instances.
        if(_dao == null) {
          _dao = new PrivatePhotoDao_Impl(this);
        }
        return _dao;
      }
    }
  }
}
