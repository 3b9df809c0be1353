/*
 * Stores and reads ExtLogger rows through Room, with each public method a Kotlin suspend function
 * that passes a Callable to CoroutinesRoom.execute and delivers its result through the
 * Continuation. Writes reuse one insertion adapter and three shared delete statements that the
 * constructor builds once, and each write runs inside its own transaction. Reads take a pooled
 * RoomSQLiteQuery, bind their filters, walk the cursor in ascending time order and turn each row
 * into an ExtLogger through the private cursor converter. The cursor is closed and the query
 * released in finally blocks, so a failed read still returns its resources.
 */
package com.garrivik.milestone.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garrivik.milestone.logger.ExtLogger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the logs table, written as Room's processor writes one.
 */
public final class LogDao_Impl implements LogDao {
  /**
   * The one database that every adapter, shared statement and pooled query in this DAO runs
   * against; the constructor hands the same instance to each of them.
   */
  private final RoomDatabase __db;
  /**
   * Built once and shared by insertAll and insertAllLogs, so both paths write with the same SQL
   * and the same binding order.
   */
  private final EntityInsertionAdapter<ExtLogger> __insertionAdapterOfExtLogger;
  /**
   * Each shared statement is compiled once and lent out through acquire and release; a caller must
   * release what it acquired so the next call can reuse the compiled form.
   */
  private final SharedSQLiteStatement __preparedStmtOfdeleteAll;
  private final SharedSQLiteStatement __preparedStmtOfdeleteOld;
  /**
   * Holds one placeholder, the cutoff time, which deleteOlderThanDate binds on each call right
   * after acquiring it.
   */
  private final SharedSQLiteStatement __preparedStmtOfdeleteOlderThanDate;

  public LogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExtLogger = new EntityInsertionAdapter<ExtLogger>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound uid of 0 into NULL, which lets SQLite pick the key for an integer
        // primary key column; any other uid is inserted as given. OR ABORT makes a constraint
        // conflict such as a duplicate uid throw instead of replacing the row.
        return "INSERT OR ABORT INTO `logs` (`uid`,`type`,`tag`,`text`,`time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExtLogger value) {
        // Indices 1 to 5 must follow the column order in createQuery (uid, type, tag, text, time);
        // adding a column means changing both the SQL and these indices.
        stmt.bindLong(1, value.getUid());
        // Null strings are bound as SQL NULL because bindString does not take null; the same
        // pattern repeats for tag and text.
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getTag() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTag());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        // deleteOld compares this value against a cutoff in milliseconds since the epoch, so it is
        // expected in that unit.
        stmt.bindLong(5, value.getTime());
      }
    };
    this.__preparedStmtOfdeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the whole table with no filter; deleteAll drops the row count that
        // executeUpdateDelete returns.
        return "DELETE FROM logs";
      }
    };
    this.__preparedStmtOfdeleteOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // strftime('%s','now') gives the current Unix time in seconds from SQLite's clock;
        // 4*24*60*60 is 345600 seconds, and the product is scaled to milliseconds. Example: at
        // 1000000 seconds the cutoff is (1000000 - 345600) * 1000 = 654400000, so a row with time
        // 654399999 is deleted and one with 654400000 stays.
        return "DELETE FROM logs WHERE time < (CAST(strftime('%s', 'now') AS INTEGER) - 4 * 24 * 60 * 60) * 1000";
      }
    };
    this.__preparedStmtOfdeleteOlderThanDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict, so a row whose time equals the bound value is kept.
        return "DELETE FROM logs WHERE time < ?";
      }
    };
  }

  @Override
  public Object insertAll(final ExtLogger[] logs, final Continuation<? super Unit> continuation) {
    // Passing true runs the callable as a write in Room's transaction context; the callable still
    // opens its own explicit transaction around the batch.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole array goes in under one transaction: if any row fails, for example on a
          // duplicate uid under OR ABORT, the exception skips setTransactionSuccessful and
          // endTransaction rolls back every row of the batch.
          __insertionAdapterOfExtLogger.insert(logs);
          // Has to come after every insert and before endTransaction; if it is missing,
          // endTransaction rolls the inserts back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on failure, so a thrown insert never leaves the transaction open.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAllLogs(final List<ExtLogger> logs, final Continuation<? super Unit> continuation) {
    // Same path as insertAll but over a List; an empty list inserts nothing and commits an empty
    // transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfExtLogger.insert(logs);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllLogs(final Continuation<? super List<ExtLogger>> continuation) {
    // Oldest time first; rows that share a time come back in whatever order SQLite yields them.
    final String _sql = "SELECT * FROM logs ORDER BY time ASC";
    // Taken from Room's shared query pool with zero arguments; it is released in the finally block
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // CoroutinesRoom.execute cancels this signal when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks a plain read that is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ExtLogger>>() {
      @Override
      public List<ExtLogger> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getCount sizes the list to the row count up front, so the loop fills it without
          // growing it.
          final List<ExtLogger> _result = new ArrayList<ExtLogger>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ExtLogger(_cursor));
          }
          return _result;
        } finally {
          // Closing the cursor and then releasing the pooled query happens whether the loop
          // finished or threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllLogsFromDate(final long start, final Continuation<? super List<ExtLogger>> continuation) {
    // start is inclusive: a row whose time equals start is returned.
    final String _sql = "SELECT * FROM logs WHERE time >= ? ORDER BY time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, start);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ExtLogger>>() {
      @Override
      public List<ExtLogger> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ExtLogger> _result = new ArrayList<ExtLogger>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ExtLogger(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllLogsBetweenDates(final long start, final long end, final Continuation<? super List<ExtLogger>> continuation) {
    // BETWEEN includes both ends, so start 100 and end 200 return rows with time 100 through 200;
    // if start is greater than end no row matches and the list is empty.
    final String _sql = "SELECT * FROM logs WHERE time BETWEEN ? AND ? ORDER BY time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, start);
    _statement.bindLong(2, end);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ExtLogger>>() {
      @Override
      public List<ExtLogger> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ExtLogger> _result = new ArrayList<ExtLogger>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ExtLogger(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllLogsByTag(final String tag, final Continuation<? super List<ExtLogger>> continuation) {
    final String _sql = "SELECT * FROM logs WHERE tag = ? ORDER BY time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // tag = NULL is never true in SQL, so a null tag binds NULL and the method returns an empty
    // list rather than untagged rows.
    if (tag == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, tag);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ExtLogger>>() {
      @Override
      public List<ExtLogger> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ExtLogger> _result = new ArrayList<ExtLogger>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ExtLogger(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllLogsByTagFromDate(final long start, final String tag, final Continuation<? super List<ExtLogger>> continuation) {
    // Arguments are bound in placeholder order: start at index 1, tag at index 2.
    final String _sql = "SELECT * FROM logs WHERE time >= ? AND tag = ? ORDER BY time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, start);
    if (tag == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, tag);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ExtLogger>>() {
      @Override
      public List<ExtLogger> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ExtLogger> _result = new ArrayList<ExtLogger>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ExtLogger(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllLogsByTagBetweenDates(final long start, final long end, final String tag, final Continuation<? super List<ExtLogger>> continuation) {
    final String _sql = "SELECT * FROM logs WHERE time BETWEEN ? AND ? AND tag = ? ORDER BY time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, start);
    _statement.bindLong(2, end);
    if (tag == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, tag);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ExtLogger>>() {
      @Override
      public List<ExtLogger> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ExtLogger> _result = new ArrayList<ExtLogger>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ExtLogger(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllLogsByTagAndText(final String tag, final String text, final Continuation<? super List<ExtLogger>> continuation) {
    // '%' || ? || '%' makes a substring match: text "err" matches "an error". In SQLite, LIKE
    // ignores ASCII case by default, and % or _ inside text act as wildcards. A null text makes
    // the whole pattern NULL, so no row matches; an empty text gives '%%', which matches any
    // non-null text.
    final String _sql = "SELECT * FROM logs WHERE tag = ? AND text LIKE '%' || ? || '%' ORDER BY time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (tag == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, tag);
    }
    if (text == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, text);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ExtLogger>>() {
      @Override
      public List<ExtLogger> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ExtLogger> _result = new ArrayList<ExtLogger>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ExtLogger(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllLogsByTagAndTextFromDate(final long start, final String tag, final String text, final Continuation<? super List<ExtLogger>> continuation) {
    // Same pattern as getAllLogsByTagAndText with an inclusive lower bound on time bound first at
    // index 1.
    final String _sql = "SELECT * FROM logs WHERE time >= ? AND tag = ? AND text LIKE '%' || ? || '%' ORDER BY time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, start);
    if (tag == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, tag);
    }
    if (text == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, text);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ExtLogger>>() {
      @Override
      public List<ExtLogger> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ExtLogger> _result = new ArrayList<ExtLogger>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ExtLogger(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllLogsByTagAndTextBetweenDates(final long start, final long end, final String tag, final String text, final Continuation<? super List<ExtLogger>> continuation) {
    // Four arguments in placeholder order: start, end, tag, text; BETWEEN keeps both time bounds
    // inclusive.
    final String _sql = "SELECT * FROM logs WHERE time BETWEEN ? AND ? AND tag = ? AND text LIKE '%' || ? || '%' ORDER BY time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    _statement.bindLong(1, start);
    _statement.bindLong(2, end);
    if (tag == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, tag);
    }
    if (text == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, text);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ExtLogger>>() {
      @Override
      public List<ExtLogger> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ExtLogger> _result = new ArrayList<ExtLogger>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ExtLogger(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction opens and handed back in finally
        // after it ends, so the next caller can reuse it.
        final SupportSQLiteStatement _statement = __preparedStmtOfdeleteAll.acquire();
        __db.beginTransaction();
        try {
          _statement.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfdeleteAll.release(_statement);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteOld(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Nothing is bound here; SQLite computes the cutoff from its own clock each time the
        // statement runs.
        final SupportSQLiteStatement _statement = __preparedStmtOfdeleteOld.acquire();
        __db.beginTransaction();
        try {
          _statement.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfdeleteOld.release(_statement);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteOlderThanDate(final long time, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _statement = __preparedStmtOfdeleteOlderThanDate.acquire();
        // The cutoff is bound right after acquire and before execution; rows with a smaller time
        // are deleted.
        _statement.bindLong(1, time);
        __db.beginTransaction();
        try {
          _statement.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfdeleteOlderThanDate.release(_statement);
        }
      }
    }, continuation);
  }

  private ExtLogger __entityCursorConverter_ExtLogger(final Cursor cursor) {
    // The entity starts from its constructor values; each field below is overwritten only when its
    // column exists in the cursor, so a column a query did not select leaves that constructor
    // value in place.
    final ExtLogger _entity = new ExtLogger("", "", "");
    final int _cursorIndexOf_uid = CursorUtil.getColumnIndex(cursor, "uid");
    // CursorUtil.getColumnIndex gives -1 for a column the cursor lacks, which is the case every
    // check below skips.
    if (_cursorIndexOf_uid != -1) {
      _entity.setUid(cursor.getInt(_cursorIndexOf_uid));
    }
    final int _cursorIndexOf_type = CursorUtil.getColumnIndex(cursor, "type");
    if (_cursorIndexOf_type != -1) {
      // A SQL NULL in type, tag or text becomes a Java null, not the empty string the constructor
      // was given.
      _entity.setType(cursor.isNull(_cursorIndexOf_type) ? null : cursor.getString(_cursorIndexOf_type));
    }
    final int _cursorIndexOf_tag = CursorUtil.getColumnIndex(cursor, "tag");
    if (_cursorIndexOf_tag != -1) {
      _entity.setTag(cursor.isNull(_cursorIndexOf_tag) ? null : cursor.getString(_cursorIndexOf_tag));
    }
    final int _cursorIndexOf_text = CursorUtil.getColumnIndex(cursor, "text");
    if (_cursorIndexOf_text != -1) {
      _entity.setText(cursor.isNull(_cursorIndexOf_text) ? null : cursor.getString(_cursorIndexOf_text));
    }
    final int _cursorIndexOf_time = CursorUtil.getColumnIndex(cursor, "time");
    if (_cursorIndexOf_time != -1) {
      // time is read with getLong, matching the bindLong used when inserting.
      _entity.setTime(cursor.getLong(_cursorIndexOf_time));
    }
    return _entity;
  }

  /**
   * The converters are made by the DAO itself, so the database supplies none.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
