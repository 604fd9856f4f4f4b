/*
 * Implements the event-tracking database on top of Room's helper classes. createOpenHelper
 * describes schema version 1 with two tables, event_basic_info and event_extra_info, and hooks for
 * creation, opening, migration and validation, then builds the SQLite helper through the
 * configured factory. onValidateSchema compares each table as read from disk with its expected
 * columns, and opening fails on the first mismatch. The two DAOs are created lazily on first
 * request and cached in volatile fields. clearAllTables empties both tables inside one
 * transaction, and the invalidation tracker watches the same two tables.
 */
package com.cyroza.modules.lib_eventtrack.core.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.pb.elite.BasicInfoDao;
import com.pb.elite.BasicInfoDaoImpl;
import com.pb.elite.ExtraInfoDao;
import com.pb.elite.ExtraInfoDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EventTrackDatabase_Impl extends EventTrackDatabase {

    /**
     * Null until basicInfoDao() is first called. It is then set once and reused.
     */
    public volatile BasicInfoDao basicInfoDao;

    public volatile ExtraInfoDao extraInfoDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The Delegate argument 1 is the schema version. Changing the schema requires raising it
        // together with the identity hashes below.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `event_basic_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` TEXT NOT NULL, `time_stamp` INTEGER NOT NULL, `network_type` INTEGER NOT NULL, `page_id` TEXT NOT NULL, `component_id` TEXT NOT NULL, `action_id` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `event_extra_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_primary_key_id` INTEGER NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL)");
                // Room keeps its schema identity hash in this table, under row id 42.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash written here must equal the first hash passed to
                // RoomOpenHelper, or opening will report a schema mismatch.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '97d794b12741c629025de50bc6a350d4')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `event_basic_info`");
                _db.execSQL("DROP TABLE IF EXISTS `event_extra_info`");
                if (EventTrackDatabase_Impl.this.mCallbacks != null) {
                    int _size = EventTrackDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        if (EventTrackDatabase_Impl.this.mCallbacks.get(_i) == null) {
                            throw null;
                        }
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored before the invalidation tracker is initialised so the
                // tracker works on the opened handle.
                EventTrackDatabase_Impl.this.mDatabase = _db;
                EventTrackDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (EventTrackDatabase_Impl.this.mCallbacks != null) {
                    int _size = EventTrackDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        if (EventTrackDatabase_Impl.this.mCallbacks.get(_i) == null) {
                            throw null;
                        }
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // No operation
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (EventTrackDatabase_Impl.this.mCallbacks != null) {
                    int _size = EventTrackDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        if (EventTrackDatabase_Impl.this.mCallbacks.get(_i) == null) {
                            throw null;
                        }
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // After a migration, Room's leftover FTS sync triggers are dropped. Neither table
                // here is an FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected columns mirror the CREATE statements above. In each Column the
                // arguments are name, affinity, not-null, primary-key position (1 only for id),
                // default value (none) and created-from. A difference in any of these fails
                // validation.
                final HashMap<String, TableInfo.Column> _columnsEventBasicInfo = new HashMap<String, TableInfo.Column>(7);
                _columnsEventBasicInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsEventBasicInfo.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 0, null, 1));
                _columnsEventBasicInfo.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 0, null, 1));
                _columnsEventBasicInfo.put("network_type", new TableInfo.Column("network_type", "INTEGER", true, 0, null, 1));
                _columnsEventBasicInfo.put("page_id", new TableInfo.Column("page_id", "TEXT", true, 0, null, 1));
                _columnsEventBasicInfo.put("component_id", new TableInfo.Column("component_id", "TEXT", true, 0, null, 1));
                _columnsEventBasicInfo.put("action_id", new TableInfo.Column("action_id", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEventBasicInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEventBasicInfo = new HashSet<TableInfo.Index>(0);
                // The table expects no foreign keys and no indices, so an index added on disk
                // would also count as a mismatch.
                final TableInfo _infoEventBasicInfo = new TableInfo("event_basic_info", _columnsEventBasicInfo, _foreignKeysEventBasicInfo, _indicesEventBasicInfo);
                final TableInfo _existingEventBasicInfo = TableInfo.read(_db, "event_basic_info");
                // The first table that differs stops validation, and the message shows both the
                // expected and found layouts.
                if (!_infoEventBasicInfo.equals(_existingEventBasicInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "event_basic_info(com.cyroza.modules.lib_eventtrack.core.db.entity.EventBasicInfo).\n"
                        + " Expected:\n" + _infoEventBasicInfo + "\n"
                        + " Found:\n" + _existingEventBasicInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsEventExtraInfo = new HashMap<String, TableInfo.Column>(4);
                _columnsEventExtraInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsEventExtraInfo.put("event_primary_key_id", new TableInfo.Column("event_primary_key_id", "INTEGER", true, 0, null, 1));
                _columnsEventExtraInfo.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
                _columnsEventExtraInfo.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEventExtraInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEventExtraInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEventExtraInfo = new TableInfo("event_extra_info", _columnsEventExtraInfo, _foreignKeysEventExtraInfo, _indicesEventExtraInfo);
                final TableInfo _existingEventExtraInfo = TableInfo.read(_db, "event_extra_info");
                if (!_infoEventExtraInfo.equals(_existingEventExtraInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "event_extra_info(com.cyroza.modules.lib_eventtrack.core.db.entity.EventExtraInfo).\n"
                        + " Expected:\n" + _infoEventExtraInfo + "\n"
                        + " Found:\n" + _existingEventExtraInfo);
                }
                // Validation succeeds only when both tables match exactly.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "97d794b12741c629025de50bc6a350d4", "cfd4128f5efbdea70ae6b0e1418b7e37");
        Context context = configuration.context;
        String name = configuration.name;
        // configuration.context is read before the helper configuration is built, so a null
        // context fails here instead of inside the factory.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(context, name, _openHelper, false, false);
        // The concrete SQLite helper comes from whichever factory the DatabaseConfiguration
        // supplies.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views exist, so only writes to these two named tables notify
        // observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "event_basic_info", "event_extra_info");
    }

    @Override
    public void clearAllTables() {
        // The writable database is opened before the transaction starts.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction. endTransaction in finally rolls both back if
            // either fails. DELETE leaves SQLite's AUTOINCREMENT counters in place, so later ids
            // keep growing rather than restarting.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `event_basic_info`");
            _db.execSQL("DELETE FROM `event_extra_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public BasicInfoDao basicInfoDao() {
        // This fast path skips the lock once the DAO exists. The null check inside the lock stops
        // two threads from creating two DAOs.
        if (basicInfoDao != null) {
            return basicInfoDao;
        } else {
            synchronized(this) {
                if(basicInfoDao == null) {
                    basicInfoDao = new BasicInfoDaoImpl(this);
                }
                return basicInfoDao;
            }
        }
    }

    @Override
    public ExtraInfoDao extraInfoDao() {
        // This uses the same double-checked pattern as basicInfoDao, with its own volatile field.
        if (extraInfoDao != null) {
            return extraInfoDao;
        } else {
            synchronized(this) {
                if(extraInfoDao == null) {
                    extraInfoDao = new ExtraInfoDaoImpl(this);
                }
                return extraInfoDao;
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO maps to an empty list, meaning neither needs a type converter.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(BasicInfoDao.class, Collections.emptyList());
        _typeConvertersMap.put(ExtraInfoDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }
}
