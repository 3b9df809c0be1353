/*
 * Stores and reads pending offline requests in the SQLite table OfflineRequest through Room. Each
 * row holds nine columns, requestResponseId through createdTime. Every method wraps its SQL in a
 * Callable and hands it to CoroutinesRoom.execute, so callers suspend until they get Unit, one
 * OfflineRequest or a list. Writes share one insertion adapter and four reusable delete
 * statements, all built once in the constructor, and each write runs in its own transaction. Reads
 * build a pooled query on each call, map rows column by column into OfflineRequest objects, and
 * then release the cursor and the query. Every filter uses LIKE, so each argument acts as a
 * pattern rather than an exact key.
 */
package com.garrivik.milestone.core;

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

import com.garrivik.milestone.core.data.OfflineRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineRequestDao_Impl implements OfflineRequestDao {
  // Database that every statement, transaction and query here runs against. The adapter and the
  // shared statements below are tied to it when they are built.
  private final RoomDatabase db;

  // Builds and binds the insert statement for one OfflineRequest. insertOfflineRequest is the only
  // method that uses it.
  private final EntityInsertionAdapter<OfflineRequest> offlineRequestInsertionAdapter;

  // Reusable DELETE filtered on requestId. deleteOfflineRequestByRequestId acquires it on each
  // call and must release it afterwards.
  private final SharedSQLiteStatement deleteByRequestIdStatement;

  // Reusable DELETE filtered on requestResponseId. deleteOfflineRequestByRequestResponseId uses it
  // with the same acquire-and-release steps.
  private final SharedSQLiteStatement deleteByRequestResponseIdStatement;

  // Reusable DELETE filtered on requestType. Only the one-argument
  // deleteOfflineRequestByRequestType uses it.
  private final SharedSQLiteStatement deleteByRequestTypeStatement;

  // Reusable DELETE filtered on spotId and requestType together. The two-argument overload of
  // deleteOfflineRequestByRequestType uses it.
  private final SharedSQLiteStatement deleteBySpotIdAndRequestTypeStatement;

  // Sets up the adapter and the four shared statements before any call runs. Each one only
  // supplies its SQL text here; Room compiles that text when the statement is first acquired.
  public OfflineRequestDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.offlineRequestInsertionAdapter = new EntityInsertionAdapter<OfflineRequest>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers used in bind: position 1 is
        // requestResponseId and position 9 is createdTime. OR REPLACE means a new row that clashes
        // with a stored one on a unique or primary key constraint replaces it instead of making
        // the insert fail.
        return "INSERT OR REPLACE INTO `OfflineRequest` (`requestResponseId`,`spotId`,`postId`,`path`,`requestId`,`requestType`,`request`,`parentIdToExecuteFirst`,`createdTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineRequest value) {
        if (value.getRequestResponseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRequestResponseId());
        }
        if (value.getSpotId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSpotId());
        }
        if (value.getPostId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPostId());
        }
        if (value.getPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPath());
        }
        if (value.getRequestId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRequestId());
        }
        if (value.getRequestType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRequestType());
        }
        if (value.getRequest() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRequest());
        }
        if (value.getParentIdToExecuteFirst() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getParentIdToExecuteFirst());
        }
        // createdTime is a primitive long, so it needs no null check and a value is always
        // written.
        stmt.bindLong(9, value.getCreatedTime());
      }
    };
    this.deleteByRequestIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE turns the argument into a pattern. By default SQLite ignores ASCII case here and
        // treats % and _ as wildcards. So "abc" also deletes a row with requestId "ABC", and "a%"
        // deletes every id that starts with a.
        final String _query = "DELETE FROM OfflineRequest WHERE requestId LIKE ?";
        return _query;
      }
    };
    this.deleteByRequestResponseIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same pattern rules as the requestId delete, applied to requestResponseId.
        final String _query = "DELETE FROM OfflineRequest WHERE requestResponseId LIKE ?";
        return _query;
      }
    };
    this.deleteByRequestTypeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same pattern rules, applied to requestType.
        final String _query = "DELETE FROM OfflineRequest WHERE requestType LIKE ?";
        return _query;
      }
    };
    this.deleteBySpotIdAndRequestTypeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Two placeholders, bound in order: first spotId, then requestType. A row is deleted only
        // when both patterns match it.
        final String _query = "DELETE FROM OfflineRequest WHERE spotId LIKE ? AND requestType LIKE ?";
        return _query;
      }
    };
  }

  // Saves one request by running the insertion adapter inside an explicit transaction. Because of
  // OR REPLACE, saving an entity whose key is already stored overwrites that row.
  @Override
  public Object insertOfflineRequest(final OfflineRequest offlineRequest,
      Continuation<? super Unit> continuation) {
    // The true flag tells CoroutinesRoom that the block opens a transaction. Room then runs it on
    // its transaction dispatcher rather than on the plain query dispatcher.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          offlineRequestInsertionAdapter.insert(offlineRequest);
          // This line is reached only if the insert did not throw. Without the flag,
          // endTransaction rolls back instead of committing.
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on failure. It commits when the flag is set and otherwise rolls
          // back, and any exception still reaches the suspended caller.
          db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes every row whose requestId matches the pattern. A null argument is bound as NULL, and
  // NULL LIKE anything is never true, so nothing is deleted.
  @Override
  public Object deleteOfflineRequestByRequestId(final String requestId,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire returns the shared compiled statement, or a fresh one if another call is holding
        // it. Its placeholder is rebound on each use, so values from an earlier call do not carry
        // over.
        final SupportSQLiteStatement _stmt = deleteByRequestIdStatement.acquire();
        int _argIndex = 1;
        if (requestId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, requestId);
        }
        // Binding happens before the transaction starts; only the execution runs inside it.
        db.beginTransaction();
        try {
          // The count of deleted rows is discarded, so callers cannot tell whether any row
          // matched.
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          // Called after endTransaction so the statement goes back for reuse whatever the outcome.
          // If it is not released, the shared statement stays marked busy and each later call
          // compiles its own.
          deleteByRequestIdStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  // Deletes rows whose requestResponseId matches the pattern. It uses the same acquire, bind,
  // transaction and release steps as the requestId delete, and a null argument deletes nothing.
  @Override
  public Object deleteOfflineRequestByRequestResponseId(final String requestResponseId,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteByRequestResponseIdStatement.acquire();
        int _argIndex = 1;
        if (requestResponseId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, requestResponseId);
        }
        db.beginTransaction();
        try {
          // Runs the delete. The number of affected rows is ignored here as well.
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          // Gives the statement back after the transaction ends, on success or failure.
          deleteByRequestResponseIdStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  // Deletes every row of a matching type. For example, "sync%" removes all types starting with
  // sync, in any ASCII case. "%" removes every row except those whose requestType is NULL, since
  // NULL never matches LIKE.
  @Override
  public Object deleteOfflineRequestByRequestType(final String requestType,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteByRequestTypeStatement.acquire();
        int _argIndex = 1;
        if (requestType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, requestType);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          deleteByRequestTypeStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  // Overload that adds a spot filter: a row is deleted only when spotId and requestType both match
  // their patterns. A null in either argument makes the condition never true, so nothing is
  // deleted.
  @Override
  public Object deleteOfflineRequestByRequestType(final String spotId, final String requestType,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteBySpotIdAndRequestTypeStatement.acquire();
        int _argIndex = 1;
        if (spotId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, spotId);
        }
        // Placeholder numbers follow the order of ? in the query text. Swapping these binds would
        // test spotId against the type pattern.
        _argIndex = 2;
        if (requestType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, requestType);
        }
        // Both arguments are bound before the transaction opens, so the transaction covers only
        // the delete itself.
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          // Returns the spot-and-type statement for reuse once the transaction has ended.
          deleteBySpotIdAndRequestTypeStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  // Looks up one request by a requestId pattern. It resolves to the first matching row, or to null
  // when nothing matches or requestId is null.
  @Override
  public Object getOfflineRequestByRequestId(final String requestId,
      Continuation<? super OfflineRequest> continuation) {
    final String _sql = "SELECT * FROM OfflineRequest WHERE requestId LIKE ?";
    // Takes a pooled query object with one argument slot. It is bound here, outside the callable,
    // and released only in the callable's finally, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (requestId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestId);
    }
    // CoroutinesRoom cancels this signal if the suspended caller is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks a plain read. No transaction is opened, and Room runs the block on its
    // query dispatcher.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<OfflineRequest>() {
      @Override
      public OfflineRequest call() throws Exception {
        // Runs the bound query and returns a cursor over the results. The false argument means the
        // rows are not first copied into memory.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Each column position is looked up by name once, before any row is read. A missing
          // column throws rather than reading the wrong data, so these names must match the table.
          final int _cursorIndexOfRequestResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestResponseId");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
          final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
          final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
          final int _cursorIndexOfParentIdToExecuteFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "parentIdToExecuteFirst");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final OfflineRequest _result;
          // Only the first row is read. A pattern can match several rows, and with no ORDER BY the
          // first one is not fixed.
          if(_cursor.moveToFirst()) {
            final String _tmpRequestResponseId;
            if (_cursor.isNull(_cursorIndexOfRequestResponseId)) {
              _tmpRequestResponseId = null;
            } else {
              _tmpRequestResponseId = _cursor.getString(_cursorIndexOfRequestResponseId);
            }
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
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpRequestId;
            if (_cursor.isNull(_cursorIndexOfRequestId)) {
              _tmpRequestId = null;
            } else {
              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            }
            final String _tmpRequestType;
            if (_cursor.isNull(_cursorIndexOfRequestType)) {
              _tmpRequestType = null;
            } else {
              _tmpRequestType = _cursor.getString(_cursorIndexOfRequestType);
            }
            final String _tmpRequest;
            if (_cursor.isNull(_cursorIndexOfRequest)) {
              _tmpRequest = null;
            } else {
              _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
            }
            final String _tmpParentIdToExecuteFirst;
            if (_cursor.isNull(_cursorIndexOfParentIdToExecuteFirst)) {
              _tmpParentIdToExecuteFirst = null;
            } else {
              _tmpParentIdToExecuteFirst = _cursor.getString(_cursorIndexOfParentIdToExecuteFirst);
            }
            final long _tmpCreatedTime;
            // createdTime is read as a primitive long, with no null check.
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            // Argument order must match the OfflineRequest constructor. It follows the same column
            // order as the insert.
            _result = new OfflineRequest(_tmpRequestResponseId,_tmpSpotId,_tmpPostId,_tmpPath,_tmpRequestId,_tmpRequestType,_tmpRequest,_tmpParentIdToExecuteFirst,_tmpCreatedTime);
          } else {
            // No match gives null rather than an exception, so callers must check the result.
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor first, then returns the query to its pool. Both steps run even if
          // mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns every row whose requestType matches the pattern, in no fixed order. It resolves to an
  // empty list, never null, when nothing matches or requestType is null.
  @Override
  public Object getOfflineRequestByRequestType(final String requestType,
      Continuation<? super List<OfflineRequest>> continuation) {
    final String _sql = "SELECT * FROM OfflineRequest WHERE requestType LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (requestType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestType);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<OfflineRequest>>() {
      @Override
      public List<OfflineRequest> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfRequestResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestResponseId");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
          final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
          final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
          final int _cursorIndexOfParentIdToExecuteFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "parentIdToExecuteFirst");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          // The list is sized from the cursor's row count, so adding rows does not make it grow.
          final List<OfflineRequest> _result = new ArrayList<OfflineRequest>(_cursor.getCount());
          // The cursor starts before the first row. So moveToNext visits each row exactly once and
          // returns false after the last one.
          while(_cursor.moveToNext()) {
            final OfflineRequest _item;
            final String _tmpRequestResponseId;
            if (_cursor.isNull(_cursorIndexOfRequestResponseId)) {
              _tmpRequestResponseId = null;
            } else {
              _tmpRequestResponseId = _cursor.getString(_cursorIndexOfRequestResponseId);
            }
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
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpRequestId;
            if (_cursor.isNull(_cursorIndexOfRequestId)) {
              _tmpRequestId = null;
            } else {
              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            }
            final String _tmpRequestType;
            if (_cursor.isNull(_cursorIndexOfRequestType)) {
              _tmpRequestType = null;
            } else {
              _tmpRequestType = _cursor.getString(_cursorIndexOfRequestType);
            }
            final String _tmpRequest;
            if (_cursor.isNull(_cursorIndexOfRequest)) {
              _tmpRequest = null;
            } else {
              _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
            }
            final String _tmpParentIdToExecuteFirst;
            if (_cursor.isNull(_cursorIndexOfParentIdToExecuteFirst)) {
              _tmpParentIdToExecuteFirst = null;
            } else {
              _tmpParentIdToExecuteFirst = _cursor.getString(_cursorIndexOfParentIdToExecuteFirst);
            }
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            // Builds one entity per row with the same argument order as the single-row reads.
            _item = new OfflineRequest(_tmpRequestResponseId,_tmpSpotId,_tmpPostId,_tmpPath,_tmpRequestId,_tmpRequestType,_tmpRequest,_tmpParentIdToExecuteFirst,_tmpCreatedTime);
            _result.add(_item);
          }
          // When no row matches, the loop never runs and this empty list is returned.
          return _result;
        } finally {
          _cursor.close();
          // Returns the pooled query only after the cursor that read from it is closed.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Same filter as getOfflineRequestByRequestType, but ordered by createdTime with the oldest
  // first. For example, matching rows created at 300, 100 and 200 come back as 100, 200, 300. Rows
  // with equal createdTime come back in no fixed order.
  @Override
  public Object getOfflineRequestByRequestTypeSorted(final String requestType,
      Continuation<? super List<OfflineRequest>> continuation) {
    // ASC places the smallest createdTime first. Only the order differs from the unsorted type
    // query.
    final String _sql = "SELECT * FROM OfflineRequest WHERE requestType LIKE ? ORDER BY createdTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (requestType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestType);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<OfflineRequest>>() {
      @Override
      public List<OfflineRequest> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfRequestResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestResponseId");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
          final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
          final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
          final int _cursorIndexOfParentIdToExecuteFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "parentIdToExecuteFirst");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          // Sized from the row count, so the result list holds exactly the matched rows without
          // regrowing.
          final List<OfflineRequest> _result = new ArrayList<OfflineRequest>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflineRequest _item;
            final String _tmpRequestResponseId;
            if (_cursor.isNull(_cursorIndexOfRequestResponseId)) {
              _tmpRequestResponseId = null;
            } else {
              _tmpRequestResponseId = _cursor.getString(_cursorIndexOfRequestResponseId);
            }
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
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpRequestId;
            if (_cursor.isNull(_cursorIndexOfRequestId)) {
              _tmpRequestId = null;
            } else {
              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            }
            final String _tmpRequestType;
            if (_cursor.isNull(_cursorIndexOfRequestType)) {
              _tmpRequestType = null;
            } else {
              _tmpRequestType = _cursor.getString(_cursorIndexOfRequestType);
            }
            final String _tmpRequest;
            if (_cursor.isNull(_cursorIndexOfRequest)) {
              _tmpRequest = null;
            } else {
              _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
            }
            final String _tmpParentIdToExecuteFirst;
            if (_cursor.isNull(_cursorIndexOfParentIdToExecuteFirst)) {
              _tmpParentIdToExecuteFirst = null;
            } else {
              _tmpParentIdToExecuteFirst = _cursor.getString(_cursorIndexOfParentIdToExecuteFirst);
            }
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            _item = new OfflineRequest(_tmpRequestResponseId,_tmpSpotId,_tmpPostId,_tmpPath,_tmpRequestId,_tmpRequestType,_tmpRequest,_tmpParentIdToExecuteFirst,_tmpCreatedTime);
            // Rows are appended in cursor order, so the list keeps the createdTime ordering.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released in finally, so the pooled query returns even if reading a row fails.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Looks up one request by a requestResponseId pattern. It resolves to the first matching row, or
  // to null when none matches or the argument is null.
  @Override
  public Object getOfflineRequestByRequestResponseId(final String requestResponseId,
      Continuation<? super OfflineRequest> continuation) {
    // LIKE here means a requestResponseId containing % or _ can match more than one row. Only the
    // first of them is returned.
    final String _sql = "SELECT * FROM OfflineRequest WHERE requestResponseId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (requestResponseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestResponseId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<OfflineRequest>() {
      @Override
      public OfflineRequest call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfRequestResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestResponseId");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
          final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
          final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
          final int _cursorIndexOfParentIdToExecuteFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "parentIdToExecuteFirst");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final OfflineRequest _result;
          // Reads only the first row. With no ORDER BY, which match comes first is not fixed.
          if(_cursor.moveToFirst()) {
            final String _tmpRequestResponseId;
            if (_cursor.isNull(_cursorIndexOfRequestResponseId)) {
              _tmpRequestResponseId = null;
            } else {
              _tmpRequestResponseId = _cursor.getString(_cursorIndexOfRequestResponseId);
            }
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
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpRequestId;
            if (_cursor.isNull(_cursorIndexOfRequestId)) {
              _tmpRequestId = null;
            } else {
              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            }
            final String _tmpRequestType;
            if (_cursor.isNull(_cursorIndexOfRequestType)) {
              _tmpRequestType = null;
            } else {
              _tmpRequestType = _cursor.getString(_cursorIndexOfRequestType);
            }
            final String _tmpRequest;
            if (_cursor.isNull(_cursorIndexOfRequest)) {
              _tmpRequest = null;
            } else {
              _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
            }
            final String _tmpParentIdToExecuteFirst;
            if (_cursor.isNull(_cursorIndexOfParentIdToExecuteFirst)) {
              _tmpParentIdToExecuteFirst = null;
            } else {
              _tmpParentIdToExecuteFirst = _cursor.getString(_cursorIndexOfParentIdToExecuteFirst);
            }
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            _result = new OfflineRequest(_tmpRequestResponseId,_tmpSpotId,_tmpPostId,_tmpPath,_tmpRequestId,_tmpRequestType,_tmpRequest,_tmpParentIdToExecuteFirst,_tmpCreatedTime);
          } else {
            // No match or a null argument ends here with a null result.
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

  // Returns every row whose postId matches the pattern. A postId containing _ or % widens the
  // match; for example, "p_1" also matches "px1". With no match it resolves to an empty list.
  @Override
  public Object getOfflineRequestByPostId(final String postId,
      Continuation<? super List<OfflineRequest>> continuation) {
    // No ORDER BY, so rows come back in whatever order SQLite produces.
    final String _sql = "SELECT * FROM OfflineRequest WHERE postId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<OfflineRequest>>() {
      @Override
      public List<OfflineRequest> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfRequestResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestResponseId");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
          final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
          final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
          final int _cursorIndexOfParentIdToExecuteFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "parentIdToExecuteFirst");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          // Sized from the cursor's row count before the loop fills it.
          final List<OfflineRequest> _result = new ArrayList<OfflineRequest>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflineRequest _item;
            final String _tmpRequestResponseId;
            if (_cursor.isNull(_cursorIndexOfRequestResponseId)) {
              _tmpRequestResponseId = null;
            } else {
              _tmpRequestResponseId = _cursor.getString(_cursorIndexOfRequestResponseId);
            }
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
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpRequestId;
            if (_cursor.isNull(_cursorIndexOfRequestId)) {
              _tmpRequestId = null;
            } else {
              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            }
            final String _tmpRequestType;
            if (_cursor.isNull(_cursorIndexOfRequestType)) {
              _tmpRequestType = null;
            } else {
              _tmpRequestType = _cursor.getString(_cursorIndexOfRequestType);
            }
            final String _tmpRequest;
            if (_cursor.isNull(_cursorIndexOfRequest)) {
              _tmpRequest = null;
            } else {
              _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
            }
            final String _tmpParentIdToExecuteFirst;
            if (_cursor.isNull(_cursorIndexOfParentIdToExecuteFirst)) {
              _tmpParentIdToExecuteFirst = null;
            } else {
              _tmpParentIdToExecuteFirst = _cursor.getString(_cursorIndexOfParentIdToExecuteFirst);
            }
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            _item = new OfflineRequest(_tmpRequestResponseId,_tmpSpotId,_tmpPostId,_tmpPath,_tmpRequestId,_tmpRequestType,_tmpRequest,_tmpParentIdToExecuteFirst,_tmpCreatedTime);
            _result.add(_item);
          }
          // Empty when nothing matched; never null.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Lists the type converter classes this DAO needs. The list is empty because every column maps
  // directly to a String or a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
