/*
 * Stores audio and video items in two SQLite tables, audiosTable and videosTable, through a Room
 * database handle, and reads them back as lists. The constructor builds one insertion adapter and
 * one reusable bookmark UPDATE statement per table. The write methods bind values into these and
 * run them inside a transaction. The two query methods map each cursor row into a new item. A null
 * field travels as SQL NULL in both directions, and the bookmark flag is stored as an integer, 1
 * or 0.
 */
package com.dorraro.kotlinrecyclerview.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorraro.kotlinrecyclerview.pojos.AudioItem;
import com.dorraro.kotlinrecyclerview.pojos.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoNote_Impl implements DaoNote {
  // Database handle shared by every adapter and statement below; all transactions and queries in
  // this class run through it.
  private final RoomDatabase db;

  // Built once in the constructor and reused by every insertAudio call.
  private final EntityInsertionAdapter<AudioItem> __insertionAdapterOfAudioItem;

  private final EntityInsertionAdapter<VideoItem> __insertionAdapterOfVideoItem;

  // Shared statement: acquire hands out the compiled UPDATE and release returns it, so later calls
  // can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfAddToBookmarks;

  private final SharedSQLiteStatement __preparedStmtOfBookmarkVideo;

  public DaoNote_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfAudioItem = new EntityInsertionAdapter<AudioItem>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row whose id already exists is replaced instead of failing on
        // the key conflict, so inserting an item again updates it. The column order here fixes
        // bind indexes 1 to 6 below.
        return "INSERT OR REPLACE INTO `audiosTable` (`id`,`name`,`link`,`image`,`lastPlayedTimestamp`,`isBookmarked`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioItem value) {
        // Each nullable getter is checked first so a null becomes SQL NULL; passing a null Integer
        // straight to bindLong would fail on unboxing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getLink() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLink());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getLastPlayedTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          // The timestamp is stored as a REAL and read back with getDouble in getAudios.
          stmt.bindDouble(5, value.getLastPlayedTimestamp());
        }
        final Integer _tmp;
        // Three-state mapping: null gives NULL, true gives 1, false gives 0. For example,
        // isBookmarked() returning false yields _tmp = 0, which is bound as 0 at index 6.
        _tmp = value.isBookmarked() == null ? null : (value.isBookmarked() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
      }
    };
    this.__insertionAdapterOfVideoItem = new EntityInsertionAdapter<VideoItem>(__db) {
      @Override
      public String createQuery() {
        // Same replace-on-conflict insert for videos, with five columns and no image column, so
        // the bind indexes run 1 to 5.
        return "INSERT OR REPLACE INTO `videosTable` (`id`,`videoName`,`videoLink`,`lastPlayedTimestamp`,`isBookmarked`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideoName());
        }
        if (value.getVideoLink() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoLink());
        }
        if (value.getLastPlayedTimestamp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLastPlayedTimestamp());
        }
        final Integer _tmp;
        // Same null/1/0 mapping as the audio adapter, bound at index 5.
        _tmp = value.isBookmarked() == null ? null : (value.isBookmarked() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
      }
    };
    this.__preparedStmtOfAddToBookmarks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the bookmark flag and the second is the row id; addToBookmarks
        // binds them in that order.
        final String _query = "UPDATE audiosTable SET isBookmarked = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfBookmarkVideo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same shape as the audio update, but it targets videosTable; bookmarkVideo binds to it.
        final String _query = "UPDATE videosTable SET isBookmarked = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAudio(final AudioItem data) {
    // Room check that the call is not running inside a suspending transaction.
    db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful is reached; if insert throws,
    // endTransaction rolls it back.
    db.beginTransaction();
    try {
      __insertionAdapterOfAudioItem.insert(data);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertVideo(final VideoItem data) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfVideoItem.insert(data);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void addToBookmarks(final int id, final boolean isLiked) {
    db.assertNotSuspendingTransaction();
    // Example: addToBookmarks(7, true) binds 1 and then 7, which runs UPDATE audiosTable SET
    // isBookmarked = 1 WHERE id = 7. If no row has id 7, nothing changes and no error is raised,
    // because the affected-row count is ignored.
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddToBookmarks.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isLiked ? 1L : 0L);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // The statement is released only after endTransaction, inside finally, so it goes back to
      // the shared slot even when the update throws.
      __preparedStmtOfAddToBookmarks.release(_stmt);
    }
  }

  @Override
  public void bookmarkVideo(final int id, final boolean isLiked) {
    db.assertNotSuspendingTransaction();
    // Same flow as addToBookmarks, but it goes through the videosTable statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfBookmarkVideo.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isLiked ? 1L : 0L);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfBookmarkVideo.release(_stmt);
    }
  }

  @Override
  public List<AudioItem> getAudios() {
    final String _sql = "SELECT * FROM audiosTable";
    // Pooled query object with zero bind arguments; it is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks a column, so a schema mismatch fails here instead of partway through a
      // row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfLastPlayedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedTimestamp");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      // The list is presized to the row count. An empty table gives an empty list, never null.
      final List<AudioItem> _result = new ArrayList<AudioItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AudioItem _item;
        _item = new AudioItem();
        final Integer _tmpId;
        // The isNull check keeps a NULL column as null on the item rather than turning it into a
        // numeric default from getInt.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpLink;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpLink = null;
        } else {
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
        }
        _item.setLink(_tmpLink);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _item.setImage(_tmpImage);
        final Double _tmpLastPlayedTimestamp;
        if (_cursor.isNull(_cursorIndexOfLastPlayedTimestamp)) {
          _tmpLastPlayedTimestamp = null;
        } else {
          _tmpLastPlayedTimestamp = _cursor.getDouble(_cursorIndexOfLastPlayedTimestamp);
        }
        _item.setLastPlayedTimestamp(_tmpLastPlayedTimestamp);
        final Boolean _tmpIsBookmarked;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsBookmarked)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsBookmarked);
        }
        // Any nonzero value reads as true: 1 gives true, 0 gives false, and NULL gives null.
        _tmpIsBookmarked = _tmp == null ? null : _tmp != 0;
        _item.setBookmarked(_tmpIsBookmarked);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VideoItem> getVideos() {
    final String _sql = "SELECT * FROM videosTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Same column lookup as getAudios, using the video column names videoName and videoLink.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfVideoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLink");
      final int _cursorIndexOfLastPlayedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedTimestamp");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoItem _item;
        _item = new VideoItem();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpVideoName;
        if (_cursor.isNull(_cursorIndexOfVideoName)) {
          _tmpVideoName = null;
        } else {
          _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        }
        _item.setVideoName(_tmpVideoName);
        final String _tmpVideoLink;
        if (_cursor.isNull(_cursorIndexOfVideoLink)) {
          _tmpVideoLink = null;
        } else {
          _tmpVideoLink = _cursor.getString(_cursorIndexOfVideoLink);
        }
        _item.setVideoLink(_tmpVideoLink);
        final Double _tmpLastPlayedTimestamp;
        if (_cursor.isNull(_cursorIndexOfLastPlayedTimestamp)) {
          _tmpLastPlayedTimestamp = null;
        } else {
          _tmpLastPlayedTimestamp = _cursor.getDouble(_cursorIndexOfLastPlayedTimestamp);
        }
        _item.setLastPlayedTimestamp(_tmpLastPlayedTimestamp);
        final Boolean _tmpIsBookmarked;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsBookmarked)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsBookmarked);
        }
        // Same decoding as getAudios: nonzero gives true, 0 gives false, and NULL gives null.
        _tmpIsBookmarked = _tmp == null ? null : _tmp != 0;
        _item.setBookmarked(_tmpIsBookmarked);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are listed, because every field binds directly as an integer, text or real
  // value.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
