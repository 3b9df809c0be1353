/*
 * Implements TranslationDao on a Room database that caches translations, one row per source text,
 * target language, translated text and detected source language. Each DAO method wraps its SQL in
 * a Callable and passes it to CoroutinesRoom.execute with the caller's Continuation, so the work
 * runs as a suspending call. The boolean passed to execute is true for the writes and false for
 * the reads. Inserts and the delete run in an explicit transaction that is marked successful only
 * after the statement returns. Lookups take a pooled RoomSQLiteQuery, bind their arguments before
 * execution and map at most the first matching row into a Translation.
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

import com.garrivik.milestone.translate.models.Translation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TranslationDao_Impl implements TranslationDao {

  /**
   * Database that every statement, query and transaction in this class goes through.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the insert statement for Translation rows; insert and insertAll both use it.
   */
  private final EntityInsertionAdapter<Translation> __insertionAdapterOfTranslation;

  /**
   * Reusable delete-all statement. It must be acquired before use and released afterwards so the
   * compiled statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TranslationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTranslation = new EntityInsertionAdapter<Translation>(__db) {

      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips a row that breaks a uniqueness constraint instead of failing, so
        // caching the same translation twice does not throw and keeps the first.
        return "INSERT OR IGNORE INTO `Translation` (`translatedText`,`detectedSourceLanguage`,`sourceText`,`targetLanguage`) VALUES (?,?,?,?)";
      }

      // Binds the columns in the order of the column list in createQuery: 1 translatedText, 2
      // detectedSourceLanguage, 3 sourceText, 4 targetLanguage. A null field is bound as SQL NULL
      // instead of being passed to bindString.
      @Override
      public void bind(SupportSQLiteStatement stmt, Translation value) {
        if (value.getTranslatedText() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTranslatedText());
        }
        if (value.getDetectedSourceLanguage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDetectedSourceLanguage());
        }
        if (value.getSourceText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSourceText());
        }
        if (value.getTargetLanguage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTargetLanguage());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Translation ";
        return _query;
      }
    };
  }

  /**
   * Suspends until one Translation is written, then resumes the continuation with the new rowid.
   * If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the write
   * back.
   */
  @Override
  public Object insert(final Translation translation, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the rowid of the inserted row. With IGNORE a skipped row gives -1.
          long _result = __insertionAdapterOfTranslation.insertAndReturnId(translation);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Inserts the whole list in one transaction, so either every accepted row is committed or none
   * is. The result holds one id per input element, in input order.
   */
  @Override
  public Object insertAll(final List<Translation> translation,
      final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfTranslation.insertAndReturnIdsList(translation);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Removes every row of the Translation table inside a transaction and resumes with Unit.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction opens and released in the finally block
        // after endTransaction, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Looks up a cached translation by the exact pair of sourceText and targetLanguage. Resumes with
   * the first match, or with null when no row matches.
   */
  @Override
  public Object getTranslatedText(final String sourceText, final String targetLanguage,
      final Continuation<? super Translation> continuation) {
    final String _sql = "SELECT * FROM Translation WHERE  sourceText = ? AND targetLanguage = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. NULL never equals anything in an "=" comparison, so a
    // null sourceText or targetLanguage always yields no row and a null result.
    if (sourceText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceText);
    }
    _argIndex = 2;
    if (targetLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetLanguage);
    }
    // The signal lets the running query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Translation>() {
      @Override
      public Translation call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name, so the mapping does not depend on the column
          // order of SELECT *. A missing column throws rather than reading the wrong index.
          final int _cursorIndexOfTranslatedText = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedText");
          final int _cursorIndexOfDetectedSourceLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "detectedSourceLanguage");
          final int _cursorIndexOfSourceText = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceText");
          final int _cursorIndexOfTargetLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLanguage");
          final Translation _result;
          // Only the first row is read; any further matching rows are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpTranslatedText;
            if (_cursor.isNull(_cursorIndexOfTranslatedText)) {
              _tmpTranslatedText = null;
            } else {
              _tmpTranslatedText = _cursor.getString(_cursorIndexOfTranslatedText);
            }
            final String _tmpDetectedSourceLanguage;
            if (_cursor.isNull(_cursorIndexOfDetectedSourceLanguage)) {
              _tmpDetectedSourceLanguage = null;
            } else {
              _tmpDetectedSourceLanguage = _cursor.getString(_cursorIndexOfDetectedSourceLanguage);
            }
            final String _tmpSourceText;
            if (_cursor.isNull(_cursorIndexOfSourceText)) {
              _tmpSourceText = null;
            } else {
              _tmpSourceText = _cursor.getString(_cursorIndexOfSourceText);
            }
            final String _tmpTargetLanguage;
            if (_cursor.isNull(_cursorIndexOfTargetLanguage)) {
              _tmpTargetLanguage = null;
            } else {
              _tmpTargetLanguage = _cursor.getString(_cursorIndexOfTargetLanguage);
            }
            _result = new Translation(_tmpTranslatedText,_tmpDetectedSourceLanguage,_tmpSourceText,_tmpTargetLanguage);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement in finally returns the pooled
          // RoomSQLiteQuery even when mapping throws. The statement must not be used after
          // release.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Reverse lookup by translated text and detected source language, which gives back the row with
   * the original source text. It follows the same first-row and null-argument rules as
   * getTranslatedText.
   */
  @Override
  public Object getNonTranslatedText(final String translatedText,
      final String detectedSourceLanguage,
      final Continuation<? super Translation> continuation) {
    final String _sql = "SELECT * FROM Translation WHERE  translatedText = ? AND detectedSourceLanguage = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (translatedText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, translatedText);
    }
    _argIndex = 2;
    if (detectedSourceLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, detectedSourceLanguage);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Translation>() {
      @Override
      public Translation call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTranslatedText = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedText");
          final int _cursorIndexOfDetectedSourceLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "detectedSourceLanguage");
          final int _cursorIndexOfSourceText = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceText");
          final int _cursorIndexOfTargetLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLanguage");
          final Translation _result;
          if(_cursor.moveToFirst()) {
            final String _tmpTranslatedText;
            if (_cursor.isNull(_cursorIndexOfTranslatedText)) {
              _tmpTranslatedText = null;
            } else {
              _tmpTranslatedText = _cursor.getString(_cursorIndexOfTranslatedText);
            }
            final String _tmpDetectedSourceLanguage;
            if (_cursor.isNull(_cursorIndexOfDetectedSourceLanguage)) {
              _tmpDetectedSourceLanguage = null;
            } else {
              _tmpDetectedSourceLanguage = _cursor.getString(_cursorIndexOfDetectedSourceLanguage);
            }
            final String _tmpSourceText;
            if (_cursor.isNull(_cursorIndexOfSourceText)) {
              _tmpSourceText = null;
            } else {
              _tmpSourceText = _cursor.getString(_cursorIndexOfSourceText);
            }
            final String _tmpTargetLanguage;
            if (_cursor.isNull(_cursorIndexOfTargetLanguage)) {
              _tmpTargetLanguage = null;
            } else {
              _tmpTargetLanguage = _cursor.getString(_cursorIndexOfTargetLanguage);
            }
            _result = new Translation(_tmpTranslatedText,_tmpDetectedSourceLanguage,_tmpSourceText,_tmpTargetLanguage);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Counts the cached translations. COUNT(*) always returns exactly one row, so an empty table
   * resumes with 0.
   */
  @Override
  public Object getTranslationsCount(final Continuation<? super Integer> continuation) {
    final String _sql = "SELECT COUNT (*)  FROM  Translation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Declares no required type converters, since all four columns map directly to String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
