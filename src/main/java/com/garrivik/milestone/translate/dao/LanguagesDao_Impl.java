/*
 * Stores and reads `Languages` rows (language, name, scriptLanguage, isSelected) in a Room
 * database for Kotlin suspend callers. Each method wraps its SQL in a `Callable` handed to
 * `CoroutinesRoom.execute` together with the caller's `Continuation`, which resumes the caller
 * with the result. Writes run inside a transaction; reads open a cursor and map each row back into
 * a `Languages` object. Booleans are stored as 1 or 0 and read back with any nonzero value meaning
 * true. The insertion adapter and the two update statements are built once in the constructor and
 * reused by every call.
 */
package com.garrivik.milestone.translate.dao;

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

import com.garrivik.milestone.translate.models.Languages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LanguagesDao_Impl implements LanguagesDao {
  // Database that every statement, transaction and cursor in this class runs against.
  private final RoomDatabase __db;

  // Binds a `Languages` object's four fields to the insert statement in column order.
  private final EntityInsertionAdapter<Languages> __insertionAdapterOfLanguages;

  // Reusable statement that is acquired for each call and released after its transaction ends, so
  // concurrent callers do not share bound arguments.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSupportedLanguage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSupportedInlineLanguage;

  public LanguagesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLanguages = new EntityInsertionAdapter<Languages>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that conflicts on a unique or primary key is skipped. Re-saving a
        // language keeps the earlier row, and its insert returns -1.
        return "INSERT OR IGNORE INTO `Languages` (`language`,`name`,`scriptLanguage`,`isSelected`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Languages value) {
        // A null string field is bound as SQL NULL instead of being passed to `bindString`.
        if (value.getLanguage() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLanguage());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getScriptLanguage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getScriptLanguage());
        }
        final int _tmp;
        // SQLite has no boolean column, so true is stored as 1 and false as 0.
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__preparedStmtOfUpdateSupportedLanguage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Flips every row whose flag equals the second argument. For example, arguments (false,
        // true) clear the selection on all currently selected languages.
        final String _query = "UPDATE Languages SET isSelected=? WHERE isSelected=? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSupportedInlineLanguage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by language code. A null code is bound as NULL, and `language = NULL` matches no
        // row in SQL.
        final String _query = "UPDATE Languages SET isSelected=? WHERE language= ? ";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final Languages languages, final Continuation<? super Long> continuation) {
    // The `true` argument asks Room to run the callable as a write transaction off the caller's
    // thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new row id, or -1 when OR IGNORE skips a duplicate.
          long _result = __insertionAdapterOfLanguages.insertAndReturnId(languages);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<Languages> languages,
      final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns one id per input element, in list order, with -1 for each skipped duplicate.
          // The whole list shares one transaction, so an exception rolls back every insert in it.
          List<Long> _result = __insertionAdapterOfLanguages.insertAndReturnIdsList(languages);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateSupportedLanguage(final boolean isSelected, final boolean previousValue,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction starts and is released in the `finally`
        // block, so it goes back to the pool even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSupportedLanguage.acquire();
        int _argIndex = 1;
        final int _tmp;
        _tmp = isSelected ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        final int _tmp_1;
        _tmp_1 = previousValue ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        __db.beginTransaction();
        try {
          // The count of affected rows is discarded. The caller only receives `Unit`, even when no
          // row matched.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateSupportedLanguage.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateSupportedInlineLanguage(final String selectedLangCode,
      final boolean newValue, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSupportedInlineLanguage.acquire();
        int _argIndex = 1;
        final int _tmp;
        _tmp = newValue ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // The code is bound at index 2, matching the second placeholder in the `WHERE` clause.
        if (selectedLangCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, selectedLangCode);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateSupportedInlineLanguage.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllSelectedLanguages(final boolean isTrue,
      final Continuation<? super Languages> continuation) {
    // Despite the plural name, only the first matching row is mapped, and null is returned when no
    // row matches.
    final String _sql = "SELECT * FROM Languages WHERE  isSelected = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isTrue ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Lets cancellation of the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The `false` argument means the read runs without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Languages>() {
      @Override
      public Languages call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Throws if the result set lacks a column, so the schema and the `Languages` fields must
          // stay in step.
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfScriptLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "scriptLanguage");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final Languages _result;
          // `moveToFirst` is false for an empty result, which leads to the null return below.
          if(_cursor.moveToFirst()) {
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpScriptLanguage;
            if (_cursor.isNull(_cursorIndexOfScriptLanguage)) {
              _tmpScriptLanguage = null;
            } else {
              _tmpScriptLanguage = _cursor.getString(_cursorIndexOfScriptLanguage);
            }
            final boolean _tmpIsSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
            // Any nonzero stored value reads as selected. For example, 1 gives true and 0 gives
            // false.
            _tmpIsSelected = _tmp_1 != 0;
            _result = new Languages(_tmpLanguage,_tmpName,_tmpScriptLanguage,_tmpIsSelected);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The cursor and the pooled query are freed in `finally`, whether mapping succeeds or
          // throws.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllLanguages(final Continuation<? super List<Languages>> continuation) {
    final String _sql = "SELECT * FROM Languages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Languages>>() {
      @Override
      public List<Languages> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfScriptLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "scriptLanguage");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          // The list is pre-sized to the row count. An empty table yields an empty list, never
          // null.
          final List<Languages> _result = new ArrayList<Languages>(_cursor.getCount());
          // The cursor starts before the first row, so `moveToNext` visits every row exactly once.
          while(_cursor.moveToNext()) {
            final Languages _item;
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpScriptLanguage;
            if (_cursor.isNull(_cursorIndexOfScriptLanguage)) {
              _tmpScriptLanguage = null;
            } else {
              _tmpScriptLanguage = _cursor.getString(_cursorIndexOfScriptLanguage);
            }
            final boolean _tmpIsSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp != 0;
            _item = new Languages(_tmpLanguage,_tmpName,_tmpScriptLanguage,_tmpIsSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list because every column maps directly to a string or a boolean, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
