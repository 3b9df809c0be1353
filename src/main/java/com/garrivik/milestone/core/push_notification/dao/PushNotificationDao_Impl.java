/*
 * Stores and reads push-notification rows in one Room table, implementing the suspend functions of
 * PushNotificationDao by handing each body to CoroutinesRoom.execute together with the caller's
 * continuation. Writes go through one shared insertion adapter or one of two pooled delete
 * statements, and each write is wrapped in its own transaction. The three reads each bind one
 * string filter, walk a cursor and rebuild PushNotificationData objects through the same 19-column
 * mapping that the insert binder writes out. The column names, bind indices and constructor
 * argument order must stay aligned across the SQL strings, bind(), the cursor index lookups and
 * the three constructor calls.
 */
package com.garrivik.milestone.core.push_notification.dao;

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

import com.garrivik.milestone.core.push_notification.PushNotificationData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class PushNotificationDao_Impl implements PushNotificationDao {
  /**
   * The single database handle shared by every method and statement here. It supplies the
   * transactions, the coroutine dispatch in CoroutinesRoom.execute and the cursors for the reads.
   */
  private final RoomDatabase db;

  /**
   * Built once in the constructor and reused by both insert and insertAll. It turns one
   * PushNotificationData into the 19 bound parameters of the INSERT OR REPLACE statement.
   */
  private final EntityInsertionAdapter<PushNotificationData> __insertionAdapterOfPushNotificationData;

  /**
   * Pooled compiled DELETE keyed on id_notif. Callers must acquire it, bind it and then release
   * it, so that the compiled statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePushNotification;

  /**
   * Same acquire, bind and release pattern as the delete on id_notif, but the compiled DELETE
   * filters on id_spot.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePushNotificationBySpotId;

  /**
   * All three statements receive the same database, so their SQL is only compiled against this
   * instance when it is first needed.
   */
  public PushNotificationDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfPushNotificationData = new EntityInsertionAdapter<PushNotificationData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any existing row that clashes on a unique or primary key and then
        // writes the new one, so re-inserting a notification overwrites it instead of failing.
        // nullif(?, 0) stores a bound 0 as NULL, while a bound 7 stays 7. If incrementedValue is
        // an INTEGER PRIMARY KEY, SQLite then assigns the next rowid itself. The column list fixes
        // bind positions 1 to 19 used below.
        return "INSERT OR REPLACE INTO `PushNotificationData` (`isFrom_notification`,`incrementedValue`,`id_notif`,`notif_type`,`id_spot`,`id_post`,`id_chat`,`id_group`,`is_bot`,`id_app`,`url`,`message`,`target_user`,`notif_time`,`spot_name`,`group_name`,`chat_username`,`id_pn`,`is_task`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PushNotificationData value) {
        final int _tmp;
        // SQLite has no boolean type, so isFrom_notification is stored as the integer 1 for true
        // and 0 for false. The readers turn it back with a "!= 0" test.
        _tmp = value.isFrom_notification() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        // Bound as-is; the nullif in the SQL turns a 0 here into NULL.
        stmt.bindLong(2, value.getIncrementedValue());
        // Nullable string columns get an explicit NULL bind, because bindString does not accept a
        // null value. The same pattern repeats for every string field below.
        if (value.getNotifId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotifId());
        }
        // notif_type is a primitive int, so it is always bound as a number and never as NULL.
        stmt.bindLong(4, value.getNotifType());
        if (value.getSpotId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSpotId());
        }
        if (value.getPostId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPostId());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChatId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGroupId());
        }
        // is_bot keeps three states. A null Boolean is stored as NULL, true as 1 and false as 0,
        // so the readers can tell an unknown value apart from false.
        final Integer _tmp_1;
        if (value.getBot() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getBot() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        if (value.getApp() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getApp());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUrl());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMessage());
        }
        if (value.getTargetUser() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTargetUser());
        }
        // notif_time is a primitive long and is always bound, never NULL.
        stmt.bindLong(14, value.getNotifTime());
        if (value.getSpotName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSpotName());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getGroupName());
        }
        // getUsername feeds the chat_username column; the property name and the column name
        // differ.
        if (value.getUsername() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUsername());
        }
        if (value.getPnId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPnId());
        }
        // is_task is a non-null boolean stored as 1 or 0, unlike the nullable is_bot.
        final int _tmp_2;
        _tmp_2 = value.isTask() ? 1 : 0;
        stmt.bindLong(19, _tmp_2);
      }
    };
    this.__preparedStmtOfDeletePushNotification = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The id bound into this statement compares with "=", so binding NULL matches no row and
        // deletes nothing.
        final String _query = "DELETE FROM PushNotificationData WHERE id_notif=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePushNotificationBySpotId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for one id_spot at once. A null spot id matches nothing, just as in
        // the delete on id_notif.
        final String _query = "DELETE FROM PushNotificationData WHERE id_spot=?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final PushNotificationData pushNotificationData,
      final Continuation<? super Long> continuation) {
    // The true argument marks this call as a transaction, so CoroutinesRoom runs the callable off
    // the caller's thread on Room's transaction executor.
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The transaction must be marked successful before endTransaction; otherwise the insert is
        // rolled back. If insertAndReturnId throws, the finally block ends the transaction without
        // that mark, and no row is written.
        db.beginTransaction();
        try {
          // The returned value is the rowid of the inserted row. Because of OR REPLACE, a
          // conflicting row is removed first, and the id belongs to the row that replaced it.
          long _result = __insertionAdapterOfPushNotificationData.insertAndReturnId(pushNotificationData);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<PushNotificationData> pushNotificationData,
      final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        db.beginTransaction();
        try {
          // The ids come back in the same order as the input list, one per element, so callers can
          // pair each id with its object by position.
          List<Long> _result = __insertionAdapterOfPushNotificationData.insertAndReturnIdsList(pushNotificationData);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deletePushNotification(final String notificationId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquiring the pooled statement before binding keeps another caller from binding into the
        // same compiled statement at the same time.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePushNotification.acquire();
        int _argIndex = 1;
        // A null id is bound as SQL NULL rather than passed to bindString. With the "="
        // comparison, such a call deletes nothing.
        if (notificationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, notificationId);
        }
        // The delete runs inside its own transaction, so it either fully applies or is rolled back
        // if executeUpdateDelete throws.
        db.beginTransaction();
        try {
          // executeUpdateDelete returns the affected-row count, but the result is dropped here.
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          __preparedStmtOfDeletePushNotification.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deletePushNotificationBySpotId(final String spotId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same acquire-before-bind rule as above, applied to the id_spot statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePushNotificationBySpotId.acquire();
        int _argIndex = 1;
        if (spotId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, spotId);
        }
        // Unlike the reads, this write is wrapped in a transaction so the multi-row delete is
        // applied as one unit.
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          // Releasing in finally returns the statement to the pool even when the delete throws.
          __preparedStmtOfDeletePushNotificationBySpotId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllPushNotification(final String notificationId,
      final Continuation<? super List<PushNotificationData>> continuation) {
    // The SQL and its single argument are prepared on the calling thread, before any switch to
    // Room's executor. The callable then only runs the query.
    final String _sql = "SELECT * FROM PushNotificationData WHERE id_notif=?";
    // Takes a reusable query object from Room's pool, sized for exactly one bind argument. It must
    // be released after use, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null notificationId becomes SQL NULL. Because "id_notif=NULL" is never true, a null
    // argument yields an empty list.
    if (notificationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, notificationId);
    }
    // This signal lets Room cancel the running read when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument means the query is not run inside a transaction, so it does not take the
    // transaction executor used by the writes.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<PushNotificationData>>() {
      @Override
      public List<PushNotificationData> call() throws Exception {
        // The false flag tells DBUtil not to copy the cursor first, so rows are read straight from
        // the query result.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up once by name rather than assumed from SELECT *, so the
          // table's physical column order does not matter. If any column is missing from the
          // table, the lookup throws at once instead of misreading data.
          final int _cursorIndexOfIsFromNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "isFrom_notification");
          final int _cursorIndexOfIncrementedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "incrementedValue");
          final int _cursorIndexOfNotifId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_notif");
          final int _cursorIndexOfNotifType = CursorUtil.getColumnIndexOrThrow(_cursor, "notif_type");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_spot");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_post");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_chat");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_group");
          final int _cursorIndexOfBot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bot");
          final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_app");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfTargetUser = CursorUtil.getColumnIndexOrThrow(_cursor, "target_user");
          final int _cursorIndexOfNotifTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notif_time");
          final int _cursorIndexOfSpotName = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_name");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_username");
          final int _cursorIndexOfPnId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pn");
          final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "is_task");
          // getCount sizes the list up front so adding rows never triggers a resize.
          final List<PushNotificationData> _result = new ArrayList<PushNotificationData>(_cursor.getCount());
          // A fresh cursor sits before the first row, so moveToNext visits every row exactly once.
          // If no rows match, the loop never runs and an empty list is returned.
          while (_cursor.moveToNext()) {
            final PushNotificationData _item;
            final boolean _tmpIsFromNotification;
            final int _tmp;
            // Any non-zero integer reads as true. A stored 1 gives true, a stored 2 would also
            // give true, and only 0 gives false.
            _tmp = _cursor.getInt(_cursorIndexOfIsFromNotification);
            _tmpIsFromNotification = _tmp != 0;
            final long _tmpIncrementedValue;
            _tmpIncrementedValue = _cursor.getLong(_cursorIndexOfIncrementedValue);
            final String _tmpNotifId;
            // Each nullable string is tested with isNull before getString, so a NULL column
            // becomes a Java null instead of being read as text.
            if (_cursor.isNull(_cursorIndexOfNotifId)) {
              _tmpNotifId = null;
            } else {
              _tmpNotifId = _cursor.getString(_cursorIndexOfNotifId);
            }
            final int _tmpNotifType;
            _tmpNotifType = _cursor.getInt(_cursorIndexOfNotifType);
            final String _tmpSpotId;
            if (_cursor.isNull(_cursorIndexOfSpotId)) {
              _tmpSpotId = null;
            } else {
              _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
            }
            final String _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            }
            final String _tmpChatId;
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _tmpChatId = null;
            } else {
              _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            }
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final Boolean _tmpBot;
            final Integer _tmp_1;
            // The NULL check must come before getInt. getInt cannot express "no value", so without
            // the check an unknown bot flag would collapse into false.
            if (_cursor.isNull(_cursorIndexOfBot)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfBot);
            }
            // This second step turns the nullable Integer into the tri-state Boolean. NULL becomes
            // null, 0 becomes false and any other number becomes true.
            if (_tmp_1 == null) {
              _tmpBot = null;
            } else {
              _tmpBot = _tmp_1 != 0;
            }
            final String _tmpApp;
            if (_cursor.isNull(_cursorIndexOfApp)) {
              _tmpApp = null;
            } else {
              _tmpApp = _cursor.getString(_cursorIndexOfApp);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final String _tmpTargetUser;
            if (_cursor.isNull(_cursorIndexOfTargetUser)) {
              _tmpTargetUser = null;
            } else {
              _tmpTargetUser = _cursor.getString(_cursorIndexOfTargetUser);
            }
            final long _tmpNotifTime;
            _tmpNotifTime = _cursor.getLong(_cursorIndexOfNotifTime);
            final String _tmpSpotName;
            if (_cursor.isNull(_cursorIndexOfSpotName)) {
              _tmpSpotName = null;
            } else {
              _tmpSpotName = _cursor.getString(_cursorIndexOfSpotName);
            }
            final String _tmpGroupName;
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmpPnId;
            if (_cursor.isNull(_cursorIndexOfPnId)) {
              _tmpPnId = null;
            } else {
              _tmpPnId = _cursor.getString(_cursorIndexOfPnId);
            }
            final boolean _tmpIsTask;
            final int _tmp_2;
            // is_task is read with getInt and no NULL check, matching the non-null boolean that
            // bind() always writes.
            _tmp_2 = _cursor.getInt(_cursorIndexOfTask);
            _tmpIsTask = _tmp_2 != 0;
            // The 19 values are passed in table-column order. This order must match the
            // PushNotificationData constructor, or values would land in the wrong fields.
            _item = new PushNotificationData(_tmpIsFromNotification,_tmpIncrementedValue,_tmpNotifId,_tmpNotifType,_tmpSpotId,_tmpPostId,_tmpChatId,_tmpGroupId,_tmpBot,_tmpApp,_tmpUrl,_tmpMessage,_tmpTargetUser,_tmpNotifTime,_tmpSpotName,_tmpGroupName,_tmpUsername,_tmpPnId,_tmpIsTask);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released in finally, so neither leaks when
          // mapping throws, including when getColumnIndexOrThrow fails.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getPushNotificationbyChatId(final String chatId,
      final Continuation<? super PushNotificationData> continuation) {
    // The query has no LIMIT or ORDER BY. If several rows share the chat id, they all match, but
    // only one is used below, and which one comes first is not fixed by the SQL.
    final String _sql = "SELECT * FROM PushNotificationData WHERE id_chat=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<PushNotificationData>() {
      @Override
      public PushNotificationData call() throws Exception {
        // The cursor is read on Room's query executor. The statement prepared above is released in
        // the finally block of this callable, not on the calling thread.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfIsFromNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "isFrom_notification");
          final int _cursorIndexOfIncrementedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "incrementedValue");
          final int _cursorIndexOfNotifId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_notif");
          final int _cursorIndexOfNotifType = CursorUtil.getColumnIndexOrThrow(_cursor, "notif_type");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_spot");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_post");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_chat");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_group");
          final int _cursorIndexOfBot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bot");
          final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_app");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfTargetUser = CursorUtil.getColumnIndexOrThrow(_cursor, "target_user");
          final int _cursorIndexOfNotifTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notif_time");
          final int _cursorIndexOfSpotName = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_name");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_username");
          final int _cursorIndexOfPnId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pn");
          final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "is_task");
          final PushNotificationData _result;
          // moveToFirst returns false on an empty result, which leads to the null branch.
          // Otherwise only the first row is mapped and any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final boolean _tmpIsFromNotification;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFromNotification);
            _tmpIsFromNotification = _tmp != 0;
            final long _tmpIncrementedValue;
            _tmpIncrementedValue = _cursor.getLong(_cursorIndexOfIncrementedValue);
            final String _tmpNotifId;
            if (_cursor.isNull(_cursorIndexOfNotifId)) {
              _tmpNotifId = null;
            } else {
              _tmpNotifId = _cursor.getString(_cursorIndexOfNotifId);
            }
            final int _tmpNotifType;
            _tmpNotifType = _cursor.getInt(_cursorIndexOfNotifType);
            final String _tmpSpotId;
            if (_cursor.isNull(_cursorIndexOfSpotId)) {
              _tmpSpotId = null;
            } else {
              _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
            }
            final String _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            }
            final String _tmpChatId;
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _tmpChatId = null;
            } else {
              _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            }
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final Boolean _tmpBot;
            final Integer _tmp_1;
            // Same two-step tri-state read for is_bot as in the list query: NULL becomes null, 0
            // becomes false and any other value becomes true.
            if (_cursor.isNull(_cursorIndexOfBot)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfBot);
            }
            if (_tmp_1 == null) {
              _tmpBot = null;
            } else {
              _tmpBot = _tmp_1 != 0;
            }
            final String _tmpApp;
            if (_cursor.isNull(_cursorIndexOfApp)) {
              _tmpApp = null;
            } else {
              _tmpApp = _cursor.getString(_cursorIndexOfApp);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final String _tmpTargetUser;
            if (_cursor.isNull(_cursorIndexOfTargetUser)) {
              _tmpTargetUser = null;
            } else {
              _tmpTargetUser = _cursor.getString(_cursorIndexOfTargetUser);
            }
            final long _tmpNotifTime;
            _tmpNotifTime = _cursor.getLong(_cursorIndexOfNotifTime);
            final String _tmpSpotName;
            if (_cursor.isNull(_cursorIndexOfSpotName)) {
              _tmpSpotName = null;
            } else {
              _tmpSpotName = _cursor.getString(_cursorIndexOfSpotName);
            }
            final String _tmpGroupName;
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmpPnId;
            if (_cursor.isNull(_cursorIndexOfPnId)) {
              _tmpPnId = null;
            } else {
              _tmpPnId = _cursor.getString(_cursorIndexOfPnId);
            }
            final boolean _tmpIsTask;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfTask);
            _tmpIsTask = _tmp_2 != 0;
            // Uses the same constructor argument order as the list readers, so a change to the
            // entity's fields must be made in all three places.
            _result = new PushNotificationData(_tmpIsFromNotification,_tmpIncrementedValue,_tmpNotifId,_tmpNotifType,_tmpSpotId,_tmpPostId,_tmpChatId,_tmpGroupId,_tmpBot,_tmpApp,_tmpUrl,_tmpMessage,_tmpTargetUser,_tmpNotifTime,_tmpSpotName,_tmpGroupName,_tmpUsername,_tmpPnId,_tmpIsTask);
          } else {
            // Returning null rather than throwing is how this method reports that no notification
            // exists for the chat.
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

  @Override
  public Object getAllSpotPushNotification(final String spotId,
      final Continuation<? super List<PushNotificationData>> continuation) {
    // Matching on id_spot returns all rows for that spot, in the order SQLite scans them, since no
    // ORDER BY is given.
    final String _sql = "SELECT * FROM PushNotificationData WHERE id_spot=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (spotId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, spotId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // This is a read-only, non-transaction query with its own cancellation signal, the same as the
    // other list read.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<PushNotificationData>>() {
      @Override
      public List<PushNotificationData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // The same by-name index lookup as the other readers, so a renamed column fails here
          // with an exception rather than returning shifted values.
          final int _cursorIndexOfIsFromNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "isFrom_notification");
          final int _cursorIndexOfIncrementedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "incrementedValue");
          final int _cursorIndexOfNotifId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_notif");
          final int _cursorIndexOfNotifType = CursorUtil.getColumnIndexOrThrow(_cursor, "notif_type");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_spot");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_post");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_chat");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_group");
          final int _cursorIndexOfBot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bot");
          final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_app");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfTargetUser = CursorUtil.getColumnIndexOrThrow(_cursor, "target_user");
          final int _cursorIndexOfNotifTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notif_time");
          final int _cursorIndexOfSpotName = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_name");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_username");
          final int _cursorIndexOfPnId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pn");
          final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "is_task");
          final List<PushNotificationData> _result = new ArrayList<PushNotificationData>(_cursor.getCount());
          // Each row becomes a new PushNotificationData, and rows with no matches produce an empty
          // list, never null.
          while (_cursor.moveToNext()) {
            final PushNotificationData _item;
            final boolean _tmpIsFromNotification;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFromNotification);
            _tmpIsFromNotification = _tmp != 0;
            final long _tmpIncrementedValue;
            _tmpIncrementedValue = _cursor.getLong(_cursorIndexOfIncrementedValue);
            final String _tmpNotifId;
            if (_cursor.isNull(_cursorIndexOfNotifId)) {
              _tmpNotifId = null;
            } else {
              _tmpNotifId = _cursor.getString(_cursorIndexOfNotifId);
            }
            final int _tmpNotifType;
            _tmpNotifType = _cursor.getInt(_cursorIndexOfNotifType);
            final String _tmpSpotId;
            if (_cursor.isNull(_cursorIndexOfSpotId)) {
              _tmpSpotId = null;
            } else {
              _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
            }
            final String _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            }
            final String _tmpChatId;
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _tmpChatId = null;
            } else {
              _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            }
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final Boolean _tmpBot;
            final Integer _tmp_1;
            // is_bot is again read as a tri-state: NULL stays null instead of becoming false.
            if (_cursor.isNull(_cursorIndexOfBot)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfBot);
            }
            if (_tmp_1 == null) {
              _tmpBot = null;
            } else {
              _tmpBot = _tmp_1 != 0;
            }
            final String _tmpApp;
            if (_cursor.isNull(_cursorIndexOfApp)) {
              _tmpApp = null;
            } else {
              _tmpApp = _cursor.getString(_cursorIndexOfApp);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final String _tmpTargetUser;
            if (_cursor.isNull(_cursorIndexOfTargetUser)) {
              _tmpTargetUser = null;
            } else {
              _tmpTargetUser = _cursor.getString(_cursorIndexOfTargetUser);
            }
            final long _tmpNotifTime;
            _tmpNotifTime = _cursor.getLong(_cursorIndexOfNotifTime);
            final String _tmpSpotName;
            if (_cursor.isNull(_cursorIndexOfSpotName)) {
              _tmpSpotName = null;
            } else {
              _tmpSpotName = _cursor.getString(_cursorIndexOfSpotName);
            }
            final String _tmpGroupName;
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmpPnId;
            if (_cursor.isNull(_cursorIndexOfPnId)) {
              _tmpPnId = null;
            } else {
              _tmpPnId = _cursor.getString(_cursorIndexOfPnId);
            }
            final boolean _tmpIsTask;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfTask);
            _tmpIsTask = _tmp_2 != 0;
            // The argument order matches the table columns and the other two readers.
            _item = new PushNotificationData(_tmpIsFromNotification,_tmpIncrementedValue,_tmpNotifId,_tmpNotifType,_tmpSpotId,_tmpPostId,_tmpChatId,_tmpGroupId,_tmpBot,_tmpApp,_tmpUrl,_tmpMessage,_tmpTargetUser,_tmpNotifTime,_tmpSpotName,_tmpGroupName,_tmpUsername,_tmpPnId,_tmpIsTask);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor before releasing the query returns the pooled statement only after
          // the rows are no longer in use.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns an empty list because every column here maps directly to a string, a number or a
   * boolean stored as an integer, so no custom type converter is involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
