/*
 * Stores and reads WebAppInfo rows in a Room-managed SQLite table, with every query scoped by a
 * spotId column. Writes go through one insertion adapter that maps 19 fields onto positional
 * parameters, plus one reusable delete statement. Reads run a SELECT, resolve column indexes once,
 * then rebuild each row into a WebAppInfo in the same field order the writer used. Dates, the
 * session cookie and the action cards list pass through one RoomDBConverters instance in both
 * directions, so stored and loaded values use the same encoding. Each of the six overridden
 * methods runs through CoroutinesRoom.execute as a suspending call: the three writes open an
 * explicit transaction, and the three reads run outside one with a cancellation signal.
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

import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.data.converters.RoomDBConverters;
import com.garrivik.milestone.models.SessionCookie;
import com.garrivik.milestone.quick_action.model.ActionCards;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * One instance serves one database: it holds that database and two reusable statement helpers that
 * the constructor builds, and every method below routes its work through them.
 */
@SuppressWarnings("unchecked")
public final class WebAppInfoDao_Impl implements WebAppInfoDao {
  /**
   * Every query and write runs against this database, and its beginTransaction and endTransaction
   * calls bracket each write below.
   */
  private final RoomDatabase __db;

  /**
   * Reused by insert and insertAll, so both paths bind columns the same way; changing bind changes
   * what both methods store.
   */
  private final EntityInsertionAdapter<WebAppInfo> __insertionAdapterOfWebAppInfo;

  /**
   * A single converter instance shared by the writer and all three readers; a change to any
   * conversion format also changes how rows already on disk are read back.
   */
  private final RoomDBConverters __roomDBConverters = new RoomDBConverters();

  /**
   * The one delete statement is reused across calls; each use must be paired acquire then release,
   * or the cached statement stays locked and later calls build new ones.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAppsfromdb;

  /**
   * Only wires up the two helpers; their SQL is supplied through createQuery when a statement is
   * first needed, not executed here.
   */
  public WebAppInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebAppInfo = new EntityInsertionAdapter<WebAppInfo>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes parameter positions 1 to 19 used in bind, so adding or
        // moving a column means renumbering every bind call to match. OR REPLACE makes an insert
        // that conflicts with a unique key remove the existing row and write the new one instead
        // of failing.
        return "INSERT OR REPLACE INTO `WebAppInfo` (`WebAppId`,`modifiedAt`,`createdAt`,`url`,`standalone`,`limitNotifications`,`icon`,`type`,`owner`,`description`,`name`,`isExternal`,`spotId`,`sessionCookie`,`cmsURL`,`hidden`,`theme_icon`,`inAppBrowserTab`,`cards`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 19 placeholders from one WebAppInfo; nullable strings are bound as SQL NULL
      // because bindString does not take a null value.
      @Override
      public void bind(SupportSQLiteStatement stmt, WebAppInfo value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
        // The two dates are turned into longs by the shared converter and bound without a null
        // check, unlike the string columns.
        stmt.bindLong(2, __roomDBConverters.convertDateToLong(value.getModifiedAt()));
        stmt.bindLong(3, __roomDBConverters.convertDateToLong(value.getCreatedAt()));
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        final int _tmp;
        // Booleans are stored as the integers 1 and 0; the readers turn any nonzero value back
        // into true, so true is written as 1 and read back as true.
        _tmp = value.getStandalone() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getLimitNotifications() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getIcon() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIcon());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        if (value.getOwner() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOwner());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getName());
        }
        // isExternal is stored as text like the other string fields, not as a 1/0 flag.
        if (value.isExternal() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.isExternal());
        }
        if (value.getSpotId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSpotId());
        }
        // The session cookie is serialized to one text column; if the converter returns null the
        // column is NULL, and the readers then hand null back to the reverse converter.
        final String _tmp_2 = __roomDBConverters.convertSessionCookieToString(value.getSessionCookie());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        if (value.getCmsURL() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCmsURL());
        }
        // Same 1/0 encoding as standalone; getHiddenWebAppLisFromDB relies on it when it filters
        // on hidden.
        final int _tmp_3;
        _tmp_3 = value.getHidden() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        if (value.getTheme_icon() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTheme_icon());
        }
        final int _tmp_4;
        _tmp_4 = value.getInAppBrowserTab() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        // The whole list of action cards is packed into a single text column, so it is always
        // written and read as one unit.
        final String _tmp_5 = __roomDBConverters.convertActionCardsListToString(value.getCards());
        if (_tmp_5 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_5);
        }
      }
    };
    // Parameter 1 is the spotId; deleteAppsfromdb binds it on each call.
    this.__preparedStmtOfDeleteAppsfromdb = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for that spot in one statement, not a single app.
        final String _query = "DELETE FROM WebAppInfo WHERE spotId=?";
        return _query;
      }
    };
  }

  /**
   * Result is the rowid SQLite reports for the written row, delivered through the continuation.
   */
  @Override
  public Object insert(final WebAppInfo webAppInfo, final Continuation<? super Long> continuation) {
    // The true flag tells Room the block uses a transaction, so it runs on the database's
    // transaction executor, matching the explicit transaction opened inside.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in
        // the finally block rolls the write back.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfWebAppInfo.insertAndReturnId(webAppInfo);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * All rows are written in one transaction, so the batch is all or nothing; the returned ids
   * follow the order of the input list, and an empty list writes nothing.
   */
  @Override
  public Object insertAll(final List<WebAppInfo> webAppInfo,
      final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // For example, with three apps where the third fails, the exception skips
          // setTransactionSuccessful and the first two are rolled back as well.
          final List<Long> _result = __insertionAdapterOfWebAppInfo.insertAndReturnIdsList(webAppInfo);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes all apps for one spot inside a transaction and completes with Unit.
   */
  @Override
  public Object deleteAppsfromdb(final String spotId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction starts; it stays locked to
        // this call until release in the finally block.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAppsfromdb.acquire();
        int _argIndex = 1;
        // A null spotId binds NULL, and since spotId=NULL is never true in SQL, that call deletes
        // no rows.
        if (spotId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, spotId);
        }
        __db.beginTransaction();
        try {
          // The affected row count is returned by executeUpdateDelete but ignored, so callers
          // cannot tell whether anything was removed.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction and sits in finally, so the shared statement is
          // unlocked even when the delete throws.
          __preparedStmtOfDeleteAppsfromdb.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Returns every app for the spot as a new list; no matches give an empty list, never null.
   */
  @Override
  public Object getAll(final String spotId, final Continuation<? super List<WebAppInfo>> continuation) {
    final String _sql = "SELECT * FROM WebAppInfo WHERE spotId=?";
    // Takes a pooled query object sized for one argument; it is returned to the pool by release in
    // the finally block of call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the delete, a null spotId matches nothing, so the result is an empty list.
    if (spotId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, spotId);
    }
    // Lets cancellation of the calling coroutine abort the running query instead of waiting for
    // the cursor.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // False means no transaction is needed, so this single read runs on the regular query
    // executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WebAppInfo>>() {
      @Override
      public List<WebAppInfo> call() throws Exception {
        // The false argument reads the cursor directly rather than copying it into memory first,
        // so it must be closed in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once, before the row loop, so SELECT * works regardless
          // of physical column order; a missing column such as cards throws here before any row is
          // read.
          final int _cursorIndexOfWebAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "WebAppId");
          final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfStandalone = CursorUtil.getColumnIndexOrThrow(_cursor, "standalone");
          final int _cursorIndexOfLimitNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "limitNotifications");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternal");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfSessionCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCookie");
          final int _cursorIndexOfCmsURL = CursorUtil.getColumnIndexOrThrow(_cursor, "cmsURL");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfThemeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_icon");
          final int _cursorIndexOfInAppBrowserTab = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppBrowserTab");
          final int _cursorIndexOfCards = CursorUtil.getColumnIndexOrThrow(_cursor, "cards");
          // Sized to the row count up front so the list does not grow while rows are added.
          final List<WebAppInfo> _result = new ArrayList<WebAppInfo>(_cursor.getCount());
          // Each pass rebuilds one WebAppInfo, reversing bind: a NULL text column becomes a null
          // field, and converters rebuild dates, cookie and cards.
          while(_cursor.moveToNext()) {
            final WebAppInfo _item;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfWebAppId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWebAppId);
            }
            final Date _tmp_1;
            final long _tmp_2;
            // Dates are read as raw longs without a null check and passed straight to the shared
            // converter.
            _tmp_2 = _cursor.getLong(_cursorIndexOfModifiedAt);
            _tmp_1 = __roomDBConverters.convertLongToDate(_tmp_2);
            final Date _tmp_3;
            final long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmp_3 = __roomDBConverters.convertLongToDate(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfUrl);
            }
            final boolean _tmp_6;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfStandalone);
            // Nonzero means true: stored 1 gives true, 0 gives false, and any other integer such
            // as 2 also gives true.
            _tmp_6 = _tmp_7 != 0;
            final boolean _tmp_8;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfLimitNotifications);
            _tmp_8 = _tmp_9 != 0;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfIcon);
            }
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmp_13;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmp_14;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_15;
            if (_cursor.isNull(_cursorIndexOfIsExternal)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getString(_cursorIndexOfIsExternal);
            }
            final String _tmp_16;
            if (_cursor.isNull(_cursorIndexOfSpotId)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getString(_cursorIndexOfSpotId);
            }
            final SessionCookie _tmp_17;
            final String _tmp_18;
            if (_cursor.isNull(_cursorIndexOfSessionCookie)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getString(_cursorIndexOfSessionCookie);
            }
            // The converter is called even when the column is NULL, receiving null; what it yields
            // for null is up to the converter.
            _tmp_17 = __roomDBConverters.convertStringToSessionCookie(_tmp_18);
            final String _tmp_19;
            if (_cursor.isNull(_cursorIndexOfCmsURL)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getString(_cursorIndexOfCmsURL);
            }
            final boolean _tmp_20;
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfHidden);
            _tmp_20 = _tmp_21 != 0;
            final String _tmp_22;
            if (_cursor.isNull(_cursorIndexOfThemeIcon)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getString(_cursorIndexOfThemeIcon);
            }
            final boolean _tmp_23;
            final int _tmp_24;
            _tmp_24 = _cursor.getInt(_cursorIndexOfInAppBrowserTab);
            _tmp_23 = _tmp_24 != 0;
            final List<ActionCards> _tmp_25;
            final String _tmp_26;
            if (_cursor.isNull(_cursorIndexOfCards)) {
              _tmp_26 = null;
            } else {
              _tmp_26 = _cursor.getString(_cursorIndexOfCards);
            }
            // Rebuilds the list that convertActionCardsListToString packed into one string at
            // insert time.
            _tmp_25 = __roomDBConverters.convertStringToActionCardsList(_tmp_26);
            // Arguments follow the table column order; the raw longs and ints are only
            // intermediates and are not passed, so the 19 values here must stay aligned with the
            // constructor's parameters.
            _item = new WebAppInfo(_tmp,_tmp_1,_tmp_3,_tmp_5,_tmp_6,_tmp_8,_tmp_10,_tmp_11,_tmp_12,_tmp_13,_tmp_14,_tmp_15,_tmp_16,_tmp_17,_tmp_19,_tmp_20,_tmp_22,_tmp_23,_tmp_25);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query both sit in finally, so they happen
          // whether mapping succeeds or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Looks up one app by spot and id; the result is the mapped row or null when nothing matches.
   */
  @Override
  public Object getWebAppById(final String spotId, final String appId,
      final Continuation<? super WebAppInfo> continuation) {
    // Both conditions must hold, so an id that exists under a different spot returns null.
    final String _sql = "SELECT * FROM WebAppInfo WHERE spotId=? AND WebAppId=?";
    // Two placeholders, bound in order: spotId at position 1, appId at position 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (spotId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, spotId);
    }
    _argIndex = 2;
    // A null appId binds NULL, which never equals any WebAppId, so the lookup returns null.
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WebAppInfo>() {
      @Override
      public WebAppInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWebAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "WebAppId");
          final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfStandalone = CursorUtil.getColumnIndexOrThrow(_cursor, "standalone");
          final int _cursorIndexOfLimitNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "limitNotifications");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternal");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfSessionCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCookie");
          final int _cursorIndexOfCmsURL = CursorUtil.getColumnIndexOrThrow(_cursor, "cmsURL");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfThemeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_icon");
          final int _cursorIndexOfInAppBrowserTab = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppBrowserTab");
          final int _cursorIndexOfCards = CursorUtil.getColumnIndexOrThrow(_cursor, "cards");
          final WebAppInfo _result;
          // Only the first row is mapped; if several rows match, the rest are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfWebAppId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWebAppId);
            }
            final Date _tmp_1;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfModifiedAt);
            _tmp_1 = __roomDBConverters.convertLongToDate(_tmp_2);
            final Date _tmp_3;
            final long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmp_3 = __roomDBConverters.convertLongToDate(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfUrl);
            }
            final boolean _tmp_6;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfStandalone);
            _tmp_6 = _tmp_7 != 0;
            final boolean _tmp_8;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfLimitNotifications);
            _tmp_8 = _tmp_9 != 0;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfIcon);
            }
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmp_13;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmp_14;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_15;
            if (_cursor.isNull(_cursorIndexOfIsExternal)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getString(_cursorIndexOfIsExternal);
            }
            final String _tmp_16;
            if (_cursor.isNull(_cursorIndexOfSpotId)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getString(_cursorIndexOfSpotId);
            }
            final SessionCookie _tmp_17;
            final String _tmp_18;
            if (_cursor.isNull(_cursorIndexOfSessionCookie)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getString(_cursorIndexOfSessionCookie);
            }
            _tmp_17 = __roomDBConverters.convertStringToSessionCookie(_tmp_18);
            final String _tmp_19;
            if (_cursor.isNull(_cursorIndexOfCmsURL)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getString(_cursorIndexOfCmsURL);
            }
            final boolean _tmp_20;
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfHidden);
            _tmp_20 = _tmp_21 != 0;
            final String _tmp_22;
            if (_cursor.isNull(_cursorIndexOfThemeIcon)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getString(_cursorIndexOfThemeIcon);
            }
            final boolean _tmp_23;
            final int _tmp_24;
            _tmp_24 = _cursor.getInt(_cursorIndexOfInAppBrowserTab);
            _tmp_23 = _tmp_24 != 0;
            final List<ActionCards> _tmp_25;
            final String _tmp_26;
            if (_cursor.isNull(_cursorIndexOfCards)) {
              _tmp_26 = null;
            } else {
              _tmp_26 = _cursor.getString(_cursorIndexOfCards);
            }
            _tmp_25 = __roomDBConverters.convertStringToActionCardsList(_tmp_26);
            // Same field order and conversions as in getAll, producing a single object instead of
            // a list.
            _result = new WebAppInfo(_tmp,_tmp_1,_tmp_3,_tmp_5,_tmp_6,_tmp_8,_tmp_10,_tmp_11,_tmp_12,_tmp_13,_tmp_14,_tmp_15,_tmp_16,_tmp_17,_tmp_19,_tmp_20,_tmp_22,_tmp_23,_tmp_25);
          } else {
            // No match yields null rather than an exception, so callers must handle a missing app.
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
   * Returns the apps of a spot whose hidden flag equals isHidden, as a list that is empty when
   * none match.
   */
  @Override
  public Object getHiddenWebAppLisFromDB(final String spotId, final boolean isHidden,
      final Continuation<? super List<WebAppInfo>> continuation) {
    final String _sql = "SELECT * FROM WebAppInfo WHERE  spotId = ? AND hidden = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (spotId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, spotId);
    }
    _argIndex = 2;
    final int _tmp;
    // The boolean is bound with the same 1/0 encoding the writer uses: isHidden true binds 1 and
    // matches rows stored with getHidden() true.
    _tmp = isHidden ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // As in getAll, the query can be aborted when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WebAppInfo>>() {
      @Override
      public List<WebAppInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWebAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "WebAppId");
          final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfStandalone = CursorUtil.getColumnIndexOrThrow(_cursor, "standalone");
          final int _cursorIndexOfLimitNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "limitNotifications");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternal");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfSessionCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCookie");
          final int _cursorIndexOfCmsURL = CursorUtil.getColumnIndexOrThrow(_cursor, "cmsURL");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfThemeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_icon");
          final int _cursorIndexOfInAppBrowserTab = CursorUtil.getColumnIndexOrThrow(_cursor, "inAppBrowserTab");
          final int _cursorIndexOfCards = CursorUtil.getColumnIndexOrThrow(_cursor, "cards");
          // Row mapping is the same as in getAll; only the numbering of temporaries is shifted
          // because _tmp already holds the bound flag.
          final List<WebAppInfo> _result = new ArrayList<WebAppInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WebAppInfo _item;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfWebAppId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfWebAppId);
            }
            final Date _tmp_2;
            final long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfModifiedAt);
            _tmp_2 = __roomDBConverters.convertLongToDate(_tmp_3);
            final Date _tmp_4;
            final long _tmp_5;
            _tmp_5 = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmp_4 = __roomDBConverters.convertLongToDate(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfUrl);
            }
            final boolean _tmp_7;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfStandalone);
            _tmp_7 = _tmp_8 != 0;
            final boolean _tmp_9;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfLimitNotifications);
            _tmp_9 = _tmp_10 != 0;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfIcon);
            }
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmp_13;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmp_14;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmp_15;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_16;
            if (_cursor.isNull(_cursorIndexOfIsExternal)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getString(_cursorIndexOfIsExternal);
            }
            final String _tmp_17;
            if (_cursor.isNull(_cursorIndexOfSpotId)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getString(_cursorIndexOfSpotId);
            }
            final SessionCookie _tmp_18;
            final String _tmp_19;
            if (_cursor.isNull(_cursorIndexOfSessionCookie)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getString(_cursorIndexOfSessionCookie);
            }
            _tmp_18 = __roomDBConverters.convertStringToSessionCookie(_tmp_19);
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfCmsURL)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfCmsURL);
            }
            final boolean _tmp_21;
            final int _tmp_22;
            _tmp_22 = _cursor.getInt(_cursorIndexOfHidden);
            _tmp_21 = _tmp_22 != 0;
            final String _tmp_23;
            if (_cursor.isNull(_cursorIndexOfThemeIcon)) {
              _tmp_23 = null;
            } else {
              _tmp_23 = _cursor.getString(_cursorIndexOfThemeIcon);
            }
            final boolean _tmp_24;
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfInAppBrowserTab);
            _tmp_24 = _tmp_25 != 0;
            final List<ActionCards> _tmp_26;
            final String _tmp_27;
            if (_cursor.isNull(_cursorIndexOfCards)) {
              _tmp_27 = null;
            } else {
              _tmp_27 = _cursor.getString(_cursorIndexOfCards);
            }
            _tmp_26 = __roomDBConverters.convertStringToActionCardsList(_tmp_27);
            // Same 19-argument order as the other readers, so a change to the entity's columns
            // must be made in all three mappings.
            _item = new WebAppInfo(_tmp_1,_tmp_2,_tmp_4,_tmp_6,_tmp_7,_tmp_9,_tmp_11,_tmp_12,_tmp_13,_tmp_14,_tmp_15,_tmp_16,_tmp_17,_tmp_18,_tmp_20,_tmp_21,_tmp_23,_tmp_24,_tmp_26);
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

  /**
   * Returns an empty list because this class creates its own RoomDBConverters instance and needs
   * none supplied by the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
