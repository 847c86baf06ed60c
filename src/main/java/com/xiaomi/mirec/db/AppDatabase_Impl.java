/*
 * Implements AppDatabase by supplying the SQLite open helper, invalidation tracking, table
 * clearing and lazily created DAO instances. createOpenHelper wraps a RoomOpenHelper whose
 * delegate is driven by SQLite lifecycle events. On a new file createAllTables builds all six
 * tables and then onCreate runs. On an older file the registered migrations run and
 * validateMigration then checks every table against the expected schema. onOpen runs on every
 * open. Each DAO getter shares the same lazy, lock-on-this pattern, and a DAO instance is created
 * at most once per database object.
 */
package com.xiaomi.mirec.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.xiaomi.mirec.db.dao.CollectItemDao;
import com.xiaomi.mirec.db.dao.CollectItemDao_Impl;
import com.xiaomi.mirec.db.dao.HotTopicsDao;
import com.xiaomi.mirec.db.dao.HotTopicsDao_Impl;
import com.xiaomi.mirec.db.dao.LockNewsDao;
import com.xiaomi.mirec.db.dao.LockNewsDao_Impl;
import com.xiaomi.mirec.db.dao.NewsItemDao;
import com.xiaomi.mirec.db.dao.NewsItemDao_Impl;
import com.xiaomi.mirec.db.dao.PlainTopicsDao;
import com.xiaomi.mirec.db.dao.PlainTopicsDao_Impl;
import com.xiaomi.mirec.db.dao.ReadHistoryDao;
import com.xiaomi.mirec.db.dao.ReadHistoryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * The DAO fields are volatile so the lock-free fast path in each getter sees a fully constructed
   * DAO once it has been assigned.
   */
  private volatile NewsItemDao _newsItemDao;

  private volatile ReadHistoryDao _readHistoryDao;

  private volatile CollectItemDao _collectItemDao;

  private volatile HotTopicsDao _hotTopicsDao;

  private volatile PlainTopicsDao _plainTopicsDao;

  private volatile LockNewsDao _lockNewsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 6 passed here is the schema version. It must equal the end version of the last migration
    // registered in AppDatabase, or upgrades would stop short of the version being validated.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column definitions must agree with both the migration SQL and the expectations in
        // validateMigration. A fresh install and an upgraded install must end up with identical
        // tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `newsItems` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `docid` TEXT, `channel` TEXT, `time` INTEGER NOT NULL, `readTime` INTEGER NOT NULL, `extraJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `readHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `docid` TEXT, `channel` TEXT, `readTime` INTEGER NOT NULL, `extraJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `collectItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `docid` TEXT, `extraJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hotTopics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `topicId` TEXT, `extraJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plainTopics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `topicId` TEXT, `extraJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lockNews` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `docId` TEXT, `extraJson` TEXT)");
        // room_master_table holds a single row with a fixed id, so INSERT OR REPLACE overwrites it
        // instead of adding rows. Its identity_hash value matches the first hash argument passed
        // to RoomOpenHelper below, which RoomOpenHelper checks against the stored row when the
        // file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2d468c4f74fe83df391cbe2f53d84ebc\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `newsItems`");
        _db.execSQL("DROP TABLE IF EXISTS `readHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `collectItem`");
        _db.execSQL("DROP TABLE IF EXISTS `hotTopics`");
        _db.execSQL("DROP TABLE IF EXISTS `plainTopics`");
        _db.execSQL("DROP TABLE IF EXISTS `lockNews`");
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
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsNewsItems = new HashMap<String, TableInfo.Column>(6);
        // The final argument is the column's position in the primary key: 1 means first key column
        // and 0 means not part of the key. Only id is a key column in every table.
        _columnsNewsItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNewsItems.put("docid", new TableInfo.Column("docid", "TEXT", false, 0));
        _columnsNewsItems.put("channel", new TableInfo.Column("channel", "TEXT", false, 0));
        _columnsNewsItems.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsNewsItems.put("readTime", new TableInfo.Column("readTime", "INTEGER", true, 0));
        _columnsNewsItems.put("extraJson", new TableInfo.Column("extraJson", "TEXT", false, 0));
        // Empty foreign-key and index sets mean the check expects none. A migration that added an
        // index to newsItems would therefore fail this comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsItems = new TableInfo("newsItems", _columnsNewsItems, _foreignKeysNewsItems, _indicesNewsItems);
        final TableInfo _existingNewsItems = TableInfo.read(_db, "newsItems");
        if (! _infoNewsItems.equals(_existingNewsItems)) {
          throw new IllegalStateException("Migration didn't properly handle newsItems(com.xiaomi.mirec.db.entity.NewsItemDbEntity).\n"
                  + " Expected:\n" + _infoNewsItems + "\n"
                  + " Found:\n" + _existingNewsItems);
        }
        final HashMap<String, TableInfo.Column> _columnsReadHistory = new HashMap<String, TableInfo.Column>(5);
        _columnsReadHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReadHistory.put("docid", new TableInfo.Column("docid", "TEXT", false, 0));
        _columnsReadHistory.put("channel", new TableInfo.Column("channel", "TEXT", false, 0));
        _columnsReadHistory.put("readTime", new TableInfo.Column("readTime", "INTEGER", true, 0));
        _columnsReadHistory.put("extraJson", new TableInfo.Column("extraJson", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReadHistory = new TableInfo("readHistory", _columnsReadHistory, _foreignKeysReadHistory, _indicesReadHistory);
        final TableInfo _existingReadHistory = TableInfo.read(_db, "readHistory");
        if (! _infoReadHistory.equals(_existingReadHistory)) {
          throw new IllegalStateException("Migration didn't properly handle readHistory(com.xiaomi.mirec.db.entity.ReadHistoryDbEntity).\n"
                  + " Expected:\n" + _infoReadHistory + "\n"
                  + " Found:\n" + _existingReadHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsCollectItem = new HashMap<String, TableInfo.Column>(3);
        _columnsCollectItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCollectItem.put("docid", new TableInfo.Column("docid", "TEXT", false, 0));
        _columnsCollectItem.put("extraJson", new TableInfo.Column("extraJson", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollectItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCollectItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCollectItem = new TableInfo("collectItem", _columnsCollectItem, _foreignKeysCollectItem, _indicesCollectItem);
        final TableInfo _existingCollectItem = TableInfo.read(_db, "collectItem");
        if (! _infoCollectItem.equals(_existingCollectItem)) {
          throw new IllegalStateException("Migration didn't properly handle collectItem(com.xiaomi.mirec.db.entity.CollectItemDbEntity).\n"
                  + " Expected:\n" + _infoCollectItem + "\n"
                  + " Found:\n" + _existingCollectItem);
        }
        final HashMap<String, TableInfo.Column> _columnsHotTopics = new HashMap<String, TableInfo.Column>(3);
        _columnsHotTopics.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHotTopics.put("topicId", new TableInfo.Column("topicId", "TEXT", false, 0));
        _columnsHotTopics.put("extraJson", new TableInfo.Column("extraJson", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHotTopics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHotTopics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHotTopics = new TableInfo("hotTopics", _columnsHotTopics, _foreignKeysHotTopics, _indicesHotTopics);
        final TableInfo _existingHotTopics = TableInfo.read(_db, "hotTopics");
        if (! _infoHotTopics.equals(_existingHotTopics)) {
          throw new IllegalStateException("Migration didn't properly handle hotTopics(com.xiaomi.mirec.db.entity.HotTopicsDbEntity).\n"
                  + " Expected:\n" + _infoHotTopics + "\n"
                  + " Found:\n" + _existingHotTopics);
        }
        final HashMap<String, TableInfo.Column> _columnsPlainTopics = new HashMap<String, TableInfo.Column>(3);
        _columnsPlainTopics.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPlainTopics.put("topicId", new TableInfo.Column("topicId", "TEXT", false, 0));
        _columnsPlainTopics.put("extraJson", new TableInfo.Column("extraJson", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlainTopics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlainTopics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlainTopics = new TableInfo("plainTopics", _columnsPlainTopics, _foreignKeysPlainTopics, _indicesPlainTopics);
        final TableInfo _existingPlainTopics = TableInfo.read(_db, "plainTopics");
        if (! _infoPlainTopics.equals(_existingPlainTopics)) {
          throw new IllegalStateException("Migration didn't properly handle plainTopics(com.xiaomi.mirec.db.entity.PlainTopicsDbEntity).\n"
                  + " Expected:\n" + _infoPlainTopics + "\n"
                  + " Found:\n" + _existingPlainTopics);
        }
        final HashMap<String, TableInfo.Column> _columnsLockNews = new HashMap<String, TableInfo.Column>(3);
        _columnsLockNews.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLockNews.put("docId", new TableInfo.Column("docId", "TEXT", false, 0));
        _columnsLockNews.put("extraJson", new TableInfo.Column("extraJson", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLockNews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLockNews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLockNews = new TableInfo("lockNews", _columnsLockNews, _foreignKeysLockNews, _indicesLockNews);
        final TableInfo _existingLockNews = TableInfo.read(_db, "lockNews");
        if (! _infoLockNews.equals(_existingLockNews)) {
          throw new IllegalStateException("Migration didn't properly handle lockNews(com.xiaomi.mirec.db.entity.LockNewsItemDbEntity).\n"
                  + " Expected:\n" + _infoLockNews + "\n"
                  + " Found:\n" + _existingLockNews);
        }
      }
    }, "2d468c4f74fe83df391cbe2f53d84ebc", "4eb2777ae38fbc0922dfd851b035ce7c");
    // Registers the RoomOpenHelper as the SQLite callback, so create, upgrade and open events on
    // the file named in the configuration reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory comes from the configuration, so the concrete SQLite open helper is chosen by
    // whoever built the database, not by this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are notified of writes only to the tables listed here. A new table that needs
    // change notifications must be added to this list.
    return new InvalidationTracker(this, "newsItems","readHistory","collectItem","hotTopics","plainTopics","lockNews");
  }

  /**
   * Must be called off the main thread, and assertNotMainThread enforces this. All six deletes run
   * in one transaction, so a failure part-way leaves every table unchanged. endTransaction sits in
   * finally so the transaction is always closed, and it commits only if setTransactionSuccessful
   * was reached.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `newsItems`");
      _db.execSQL("DELETE FROM `readHistory`");
      _db.execSQL("DELETE FROM `collectItem`");
      _db.execSQL("DELETE FROM `hotTopics`");
      _db.execSQL("DELETE FROM `plainTopics`");
      _db.execSQL("DELETE FROM `lockNews`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint moves write-ahead-log contents into the main file before any VACUUM. The
      // returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        // VACUUM runs only when no outer transaction is open, to shrink the file after clearing.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Unsynchronized read first, then a re-check under the database's own lock. Concurrent first
   * callers therefore all receive the same NewsItemDao_Impl. The other five getters below follow
   * the same pattern.
   */
  @Override
  public NewsItemDao newsItemDao() {
    if (_newsItemDao != null) {
      return _newsItemDao;
    } else {
      synchronized(this) {
        if(_newsItemDao == null) {
          _newsItemDao = new NewsItemDao_Impl(this);
        }
        // Returns inside the synchronized block, so the value returned is the one this thread or
        // the winning thread stored.
        return _newsItemDao;
      }
    }
  }

  /**
   * Same pattern: at most one ReadHistoryDao_Impl is created, bound to this database.
   */
  @Override
  public ReadHistoryDao readHistoryDao() {
    if (_readHistoryDao != null) {
      return _readHistoryDao;
    } else {
      synchronized(this) {
        if(_readHistoryDao == null) {
          _readHistoryDao = new ReadHistoryDao_Impl(this);
        }
        return _readHistoryDao;
      }
    }
  }

  /**
   * Same pattern: at most one CollectItemDao_Impl is created, bound to this database.
   */
  @Override
  public CollectItemDao collectItemDao() {
    if (_collectItemDao != null) {
      return _collectItemDao;
    } else {
      synchronized(this) {
        if(_collectItemDao == null) {
          _collectItemDao = new CollectItemDao_Impl(this);
        }
        return _collectItemDao;
      }
    }
  }

  /**
   * Same pattern: at most one HotTopicsDao_Impl is created, bound to this database.
   */
  @Override
  public HotTopicsDao hotTopicsDao() {
    if (_hotTopicsDao != null) {
      return _hotTopicsDao;
    } else {
      synchronized(this) {
        if(_hotTopicsDao == null) {
          _hotTopicsDao = new HotTopicsDao_Impl(this);
        }
        return _hotTopicsDao;
      }
    }
  }

  /**
   * Same pattern: at most one PlainTopicsDao_Impl is created, bound to this database.
   */
  @Override
  public PlainTopicsDao plainTopicsDao() {
    if (_plainTopicsDao != null) {
      return _plainTopicsDao;
    } else {
      synchronized(this) {
        if(_plainTopicsDao == null) {
          _plainTopicsDao = new PlainTopicsDao_Impl(this);
        }
        return _plainTopicsDao;
      }
    }
  }

  /**
   * Same pattern: at most one LockNewsDao_Impl is created, bound to this database.
   */
  @Override
  public LockNewsDao lockNewsDao() {
    if (_lockNewsDao != null) {
      return _lockNewsDao;
    } else {
      synchronized(this) {
        if(_lockNewsDao == null) {
          _lockNewsDao = new LockNewsDao_Impl(this);
        }
        return _lockNewsDao;
      }
    }
  }
}
