/*
 * Creates and opens the SQLite database behind MyDatabase and hands out its DAO. createOpenHelper
 * wires in a RoomOpenHelper whose delegate creates, drops and opens videosTable and audiosTable.
 * createInvalidationTracker registers both tables so Room observers hear of writes. clearAllTables
 * empties both tables in one transaction, and daoNote builds one DaoNote_Impl that every caller
 * shares.
 */
package mcq.punjabi.models;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dorraro.kotlinrecyclerview.room.DaoNote;
import com.dorraro.kotlinrecyclerview.room.DaoNote_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation that Room's annotation processor writes for {@link MyDatabase}, written by
 * hand because the processor does not run in this build. Room.databaseBuilder loads it by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDatabase_Impl extends MyDatabase {
  private volatile DaoNote _daoNote;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(5) gives the schema version. RoomOpenHelper compares it with the file's version to
    // choose between onCreate, a migration, or dropAllTables followed by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `videosTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `videoName` TEXT, `videoLink` TEXT, `lastPlayedTimestamp` REAL, `isBookmarked` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `audiosTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `link` TEXT, `image` TEXT, `lastPlayedTimestamp` REAL, `isBookmarked` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash must match the hash given to RoomOpenHelper below, which checks
        // it each time the database opens.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c3e0b2a9d7f41e6b8a1c4d2e9f07a13')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `videosTable`");
        db.execSQL("DROP TABLE IF EXISTS `audiosTable`");
        // mCallbacks holds the callbacks added to the builder and may be null, so each loop is
        // guarded.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Storing the connection first lets the invalidation tracker and the callbacks that follow
        // use this database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(db);
          }
        }
      }
    }, "5c3e0b2a9d7f41e6b8a1c4d2e9f07a13", "a0f3c95d21e84b7c6f1d08e2b4a97c35");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two table names are tracked; there are no shadow tables or views, so both maps
    // stay empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "videosTable", "audiosTable");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread, then deletes both tables' rows inside one transaction.
    // endTransaction in finally rolls back if a DELETE throws before setTransactionSuccessful.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `videosTable`");
      _db.execSQL("DELETE FROM `audiosTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DaoNote.class, DaoNote_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DaoNote daoNote() {
    // Double-checked locking on the volatile field: the unlocked read returns the DAO once it is
    // built, and the second null check inside the lock stops two threads from each building one.
    if (_daoNote != null) {
      return _daoNote;
    }
    synchronized (this) {
      if (_daoNote == null) {
        _daoNote = new DaoNote_Impl(this);
      }
      return _daoNote;
    }
  }
}
