/*
 * Maps Groups objects to and from rows of the GroupInfo table and exposes each insert, read,
 * delete and update as a suspend call run through CoroutinesRoom.execute. Writes go through one
 * insertion adapter or one of five SharedSQLiteStatement fields built once in the constructor;
 * each call acquires its statement, binds it, runs it inside a transaction and releases it in a
 * finally block. Reads bind their arguments to a RoomSQLiteQuery, walk the cursor and turn each
 * row into a Groups through one shared row mapper. The two converter instances serve both the
 * insert binding and the row mapper, so each converted column must round-trip through its matching
 * pair of converter methods.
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
import com.garrivik.milestone.data.converters.GroupsTypeConverters;
import com.garrivik.milestone.data.converters.RoomDBConverters;
import com.garrivik.milestone.models.response.Groups;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the GroupInfo table, the feed and chat groups of each spot, written as Room's
 * processor writes one.
 */
public final class GroupDao_Impl implements GroupDao {
  /**
   * Database that every statement, query and transaction below runs against; its beginTransaction
   * and endTransaction calls wrap each write.
   */
  private final RoomDatabase __db;
  /**
   * Converts dates to and from longs, and the apps list, preferences and sCPermissions to and from
   * strings; the same instance serves both the insert binding and the row mapper.
   */
  private final RoomDBConverters __roomDBConverters = new RoomDBConverters();
  /**
   * Converts navigationApps and recentPost to and from strings, in both directions, for the same
   * two paths.
   */
  private final GroupsTypeConverters __groupsTypeConverters = new GroupsTypeConverters();
  /**
   * Binds one Groups into the INSERT OR REPLACE statement; both insert and insertAll use it.
   */
  private final EntityInsertionAdapter<Groups> __insertionAdapterOfGroups;
  /**
   * Each SharedSQLiteStatement field holds one fixed write query; acquire hands out a compiled
   * statement that can be reused, and release must follow in a finally block so later calls can
   * reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfdeleteChatGroups;
  private final SharedSQLiteStatement __preparedStmtOfdeleteGroupFromDb;
  /**
   * Backs the second deleteGroupFromDb overload, which deletes by membership and chat flag instead
   * of by group id.
   */
  private final SharedSQLiteStatement __preparedStmtOfdeleteGroupFromDb_1;
  private final SharedSQLiteStatement __preparedStmtOfupdateUnreadCount;
  private final SharedSQLiteStatement __preparedStmtOfupdateNotify;

  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroups = new EntityInsertionAdapter<Groups>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique key is replaced whole instead of
        // raising an error, so insert also acts as an update that resets every column, unreadCount
        // and notify included. The 26 column names are listed in the same order as bind indexes 1
        // to 26 below; adding a column means changing both.
        return "INSERT OR REPLACE INTO `GroupInfo` (`groupId`,`lastModifiedAt`,`createdAt`,`lastAccessedAt`,`isDeleted`,`notify`,`navigationApps`,`joinedAt`,`apps`,`name`,`image`,`description`,`spotId`,`owner`,`security`,`isMember`,`isDefaultGroup`,`status`,`unreadCount`,`recentPost`,`recentActivityText`,`icon`,`preferences`,`sCPermissions`,`isChatGroup`,`isTaskGroup`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Groups value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // bindLong takes a primitive long, so the result of convertDateToLong is stored directly
        // with no null branch, unlike the string columns.
        stmt.bindLong(2, __roomDBConverters.convertDateToLong(value.getModifiedAt()));
        stmt.bindLong(3, __roomDBConverters.convertDateToLong(value.getCreatedAt()));
        stmt.bindLong(4, __roomDBConverters.convertDateToLong(value.getLastAccessedAt()));
        // true is stored as 1 and false as 0; the row mapper reads any non-zero value back as
        // true.
        stmt.bindLong(5, value.isDeleted() ? 1 : 0);
        stmt.bindLong(6, value.isNotify() ? 1 : 0);
        // A converter can return null, and a null result is stored as SQL NULL instead of a
        // string.
        final String _tmp7 = __groupsTypeConverters.convertNavigationAppsToString(value.getNavigationApps());
        if (_tmp7 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp7);
        }
        stmt.bindLong(8, __roomDBConverters.convertDateToLong(value.getJoinedAt()));
        final String _tmp9 = __roomDBConverters.convertListToString(value.getApps());
        if (_tmp9 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp9);
        }
        if (value.getName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImage());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        // The spotId column is filled from getChannel, and the row mapper writes it back through
        // setChannel, so for this table the channel is the spot id every query filters on.
        if (value.getChannel() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getChannel());
        }
        if (value.getOwner() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOwner());
        }
        if (value.getSecurity() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSecurity());
        }
        stmt.bindLong(16, value.isMember() ? 1 : 0);
        stmt.bindLong(17, value.isDefaultGroup() ? 1 : 0);
        if (value.getStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStatus());
        }
        // Stored as given; updateUnreadCount later overwrites this one column without touching the
        // rest of the row.
        stmt.bindLong(19, value.getUnreadCount());
        final String _tmp20 = __groupsTypeConverters.convertRecentPostToString(value.getRecentPost());
        if (_tmp20 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp20);
        }
        if (value.getRecentActivityText() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRecentActivityText());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getIcon());
        }
        final String _tmp23 = __roomDBConverters.convertSpotGroupPreferencesToString(value.getPreferences());
        if (_tmp23 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp23);
        }
        final String _tmp24 = __roomDBConverters.convertSCPermissionsToString(value.getSCPermissions());
        if (_tmp24 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp24);
        }
        stmt.bindLong(25, value.isChatGroup() ? 1 : 0);
        stmt.bindLong(26, value.isTaskGroup() ? 1 : 0);
      }
    };
    this.__preparedStmtOfdeleteChatGroups = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The flag chooses which set goes: true deletes the spot's chat groups, false deletes its
        // groups with isChatGroup 0.
        return "DELETE FROM GroupInfo WHERE spotId = ? AND isChatGroup = ?";
      }
    };
    this.__preparedStmtOfdeleteGroupFromDb = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null spotId or groupId binds NULL, and a comparison with NULL is never true in SQL, so
        // such a call deletes nothing.
        return "DELETE FROM GroupInfo WHERE spotId = ? AND groupId = ?";
      }
    };
    this.__preparedStmtOfdeleteGroupFromDb_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the spot's groups of the given chat kind whose membership differs from isMember;
        // for example isMember true and isChatGroup false removes the rows with isMember 0 and
        // isChatGroup 0.
        return "DELETE FROM GroupInfo WHERE spotId = ? AND isMember != ? AND isChatGroup = ?";
      }
    };
    this.__preparedStmtOfupdateUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only unreadCount changes; the other columns keep the values from the last insert of that
        // row.
        return "UPDATE GroupInfo SET unreadCount = ? WHERE spotId = ? AND groupId = ?";
      }
    };
    this.__preparedStmtOfupdateNotify = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE GroupInfo SET notify = ? WHERE spotId = ? AND groupId = ?";
      }
    };
  }

  @Override
  public Object insert(final Groups group, final Continuation<? super Long> continuation) {
    // true marks a write, so CoroutinesRoom runs the callable inside a transaction context and the
    // caller suspends until it ends; the Object return type follows the Kotlin suspend calling
    // convention.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id SQLite assigns, or -1 when the insert fails without throwing.
          final long _result = __insertionAdapterOfGroups.insertAndReturnId(group);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction commits only if setTransactionSuccessful ran; an exception skips that
          // call and the work is rolled back.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<Groups> groupList, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole batch goes in within one transaction, so an exception on any group rolls
          // back every insert of the batch; ids come back in list order, one per group.
          final List<Long> _result = __insertionAdapterOfGroups.insertAndReturnIdsList(groupList);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getGroup(final String spotId, final String groupId, final Continuation<? super Groups> continuation) {
    final String _sql = "SELECT * FROM GroupInfo WHERE spotId = ? AND groupId = ?";
    // The query is acquired here, outside the callable, and released inside it after the cursor
    // closes, so it is freed even when reading a row throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (spotId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, spotId);
    }
    if (groupId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, groupId);
    }
    // Lets cancellation of the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks a plain read, not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Groups>() {
      @Override
      public Groups call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first row is read; no row gives null.
          return _cursor.moveToFirst() ? __entityCursorConverter_Groups(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllChatGroups(final String spotId, final boolean isChatGroup, final boolean isMember, final Continuation<? super List<Groups>> continuation) {
    // Newest change first: rows sort on the long that the date converter stored for
    // lastModifiedAt.
    final String _sql = "SELECT * FROM GroupInfo WHERE spotId = ? AND isChatGroup = ? AND isMember = ? ORDER BY lastModifiedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (spotId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, spotId);
    }
    _statement.bindLong(2, isChatGroup ? 1 : 0);
    _statement.bindLong(3, isMember ? 1 : 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Groups>>() {
      @Override
      public List<Groups> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getCount sizes the list up front; no matching row gives an empty list, never null.
          final List<Groups> _result = new ArrayList<Groups>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Groups(_cursor));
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
  public Object getAllFeedGroups(final String spotId, final boolean isMember, final boolean isChatGroup, final Continuation<? super List<Groups>> continuation) {
    // Unlike getAllChatGroups, the chat flag is negated, so passing isChatGroup true returns rows
    // with isChatGroup 0. The parameters also come in a different order, isMember before
    // isChatGroup, while the binds still put isChatGroup at index 2.
    final String _sql = "SELECT * FROM GroupInfo WHERE spotId = ? AND isChatGroup != ? AND isMember = ? ORDER BY lastModifiedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (spotId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, spotId);
    }
    _statement.bindLong(2, isChatGroup ? 1 : 0);
    _statement.bindLong(3, isMember ? 1 : 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Groups>>() {
      @Override
      public List<Groups> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Groups> _result = new ArrayList<Groups>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Groups(_cursor));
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
  public Object deleteChatGroups(final String spotId, final boolean isChatGroup, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction begins and released after it
        // ends, whether or not the delete threw.
        final SupportSQLiteStatement _statement = __preparedStmtOfdeleteChatGroups.acquire();
        if (spotId == null) {
          _statement.bindNull(1);
        } else {
          _statement.bindString(1, spotId);
        }
        _statement.bindLong(2, isChatGroup ? 1 : 0);
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded; the caller only learns that the call finished.
          _statement.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfdeleteChatGroups.release(_statement);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteGroupFromDb(final String spotId, final String groupId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _statement = __preparedStmtOfdeleteGroupFromDb.acquire();
        if (spotId == null) {
          _statement.bindNull(1);
        } else {
          _statement.bindString(1, spotId);
        }
        if (groupId == null) {
          _statement.bindNull(2);
        } else {
          _statement.bindString(2, groupId);
        }
        __db.beginTransaction();
        try {
          _statement.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfdeleteGroupFromDb.release(_statement);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteGroupFromDb(final String spotId, final boolean isMember, final boolean isChatGroup, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // With spotId S, isMember true and isChatGroup true, the binds are S, 1 and 1, so rows of
        // S with isChatGroup 1 and isMember 0 are deleted.
        final SupportSQLiteStatement _statement = __preparedStmtOfdeleteGroupFromDb_1.acquire();
        if (spotId == null) {
          _statement.bindNull(1);
        } else {
          _statement.bindString(1, spotId);
        }
        _statement.bindLong(2, isMember ? 1 : 0);
        _statement.bindLong(3, isChatGroup ? 1 : 0);
        __db.beginTransaction();
        try {
          _statement.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfdeleteGroupFromDb_1.release(_statement);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateUnreadCount(final String spotId, final String groupId, final int unreadCount, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _statement = __preparedStmtOfupdateUnreadCount.acquire();
        // The count goes to index 1 because SET comes before WHERE in the query; spotId and
        // groupId follow at 2 and 3.
        _statement.bindLong(1, unreadCount);
        if (spotId == null) {
          _statement.bindNull(2);
        } else {
          _statement.bindString(2, spotId);
        }
        if (groupId == null) {
          _statement.bindNull(3);
        } else {
          _statement.bindString(3, groupId);
        }
        __db.beginTransaction();
        try {
          _statement.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfupdateUnreadCount.release(_statement);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateNotify(final String spotId, final String groupId, final boolean notify, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _statement = __preparedStmtOfupdateNotify.acquire();
        // notify is bound as 1 or 0 at index 1, ahead of the two WHERE arguments.
        _statement.bindLong(1, notify ? 1 : 0);
        if (spotId == null) {
          _statement.bindNull(2);
        } else {
          _statement.bindString(2, spotId);
        }
        if (groupId == null) {
          _statement.bindNull(3);
        } else {
          _statement.bindString(3, groupId);
        }
        __db.beginTransaction();
        try {
          // A call that matches no row is not an error; the update then changes nothing.
          _statement.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfupdateNotify.release(_statement);
        }
      }
    }, continuation);
  }

  /**
   * Builds a Groups from the cursor's current row and never moves the cursor. Each column is
   * looked up by name and set only when the cursor has it, so a query selecting fewer columns
   * leaves those fields as the constructor set them.
   */
  private Groups __entityCursorConverter_Groups(final Cursor cursor) {
    final Groups _entity = new Groups("");
    final int _cursorIndexOf_groupId = CursorUtil.getColumnIndex(cursor, "groupId");
    if (_cursorIndexOf_groupId != -1) {
      _entity.setId(cursor.isNull(_cursorIndexOf_groupId) ? null : cursor.getString(_cursorIndexOf_groupId));
    }
    final int _cursorIndexOf_lastModifiedAt = CursorUtil.getColumnIndex(cursor, "lastModifiedAt");
    if (_cursorIndexOf_lastModifiedAt != -1) {
      // A NULL date column is passed to the converter as null; what comes back then is up to
      // convertLongToDate.
      _entity.setModifiedAt(__roomDBConverters.convertLongToDate(cursor.isNull(_cursorIndexOf_lastModifiedAt) ? null : cursor.getLong(_cursorIndexOf_lastModifiedAt)));
    }
    final int _cursorIndexOf_createdAt = CursorUtil.getColumnIndex(cursor, "createdAt");
    if (_cursorIndexOf_createdAt != -1) {
      _entity.setCreatedAt(__roomDBConverters.convertLongToDate(cursor.isNull(_cursorIndexOf_createdAt) ? null : cursor.getLong(_cursorIndexOf_createdAt)));
    }
    final int _cursorIndexOf_lastAccessedAt = CursorUtil.getColumnIndex(cursor, "lastAccessedAt");
    if (_cursorIndexOf_lastAccessedAt != -1) {
      _entity.setLastAccessedAt(__roomDBConverters.convertLongToDate(cursor.isNull(_cursorIndexOf_lastAccessedAt) ? null : cursor.getLong(_cursorIndexOf_lastAccessedAt)));
    }
    final int _cursorIndexOf_isDeleted = CursorUtil.getColumnIndex(cursor, "isDeleted");
    if (_cursorIndexOf_isDeleted != -1) {
      // Boolean columns are read with getInt, so any non-zero value becomes true.
      _entity.setDeleted(cursor.getInt(_cursorIndexOf_isDeleted) != 0);
    }
    final int _cursorIndexOf_notify = CursorUtil.getColumnIndex(cursor, "notify");
    if (_cursorIndexOf_notify != -1) {
      _entity.setNotify(cursor.getInt(_cursorIndexOf_notify) != 0);
    }
    final int _cursorIndexOf_navigationApps = CursorUtil.getColumnIndex(cursor, "navigationApps");
    if (_cursorIndexOf_navigationApps != -1) {
      _entity.setNavigationApps(__groupsTypeConverters.convertStringToNavigationApps(cursor.isNull(_cursorIndexOf_navigationApps) ? null : cursor.getString(_cursorIndexOf_navigationApps)));
    }
    final int _cursorIndexOf_joinedAt = CursorUtil.getColumnIndex(cursor, "joinedAt");
    if (_cursorIndexOf_joinedAt != -1) {
      _entity.setJoinedAt(__roomDBConverters.convertLongToDate(cursor.isNull(_cursorIndexOf_joinedAt) ? null : cursor.getLong(_cursorIndexOf_joinedAt)));
    }
    final int _cursorIndexOf_apps = CursorUtil.getColumnIndex(cursor, "apps");
    if (_cursorIndexOf_apps != -1) {
      _entity.setApps(__roomDBConverters.convertStringToList(cursor.isNull(_cursorIndexOf_apps) ? null : cursor.getString(_cursorIndexOf_apps)));
    }
    final int _cursorIndexOf_name = CursorUtil.getColumnIndex(cursor, "name");
    if (_cursorIndexOf_name != -1) {
      _entity.setName(cursor.isNull(_cursorIndexOf_name) ? null : cursor.getString(_cursorIndexOf_name));
    }
    final int _cursorIndexOf_image = CursorUtil.getColumnIndex(cursor, "image");
    if (_cursorIndexOf_image != -1) {
      _entity.setImage(cursor.isNull(_cursorIndexOf_image) ? null : cursor.getString(_cursorIndexOf_image));
    }
    final int _cursorIndexOf_description = CursorUtil.getColumnIndex(cursor, "description");
    if (_cursorIndexOf_description != -1) {
      _entity.setDescription(cursor.isNull(_cursorIndexOf_description) ? null : cursor.getString(_cursorIndexOf_description));
    }
    final int _cursorIndexOf_spotId = CursorUtil.getColumnIndex(cursor, "spotId");
    if (_cursorIndexOf_spotId != -1) {
      // spotId is read back into channel, mirroring index 13 of the insert binding.
      _entity.setChannel(cursor.isNull(_cursorIndexOf_spotId) ? null : cursor.getString(_cursorIndexOf_spotId));
    }
    final int _cursorIndexOf_owner = CursorUtil.getColumnIndex(cursor, "owner");
    if (_cursorIndexOf_owner != -1) {
      _entity.setOwner(cursor.isNull(_cursorIndexOf_owner) ? null : cursor.getString(_cursorIndexOf_owner));
    }
    final int _cursorIndexOf_security = CursorUtil.getColumnIndex(cursor, "security");
    if (_cursorIndexOf_security != -1) {
      _entity.setSecurity(cursor.isNull(_cursorIndexOf_security) ? null : cursor.getString(_cursorIndexOf_security));
    }
    final int _cursorIndexOf_isMember = CursorUtil.getColumnIndex(cursor, "isMember");
    if (_cursorIndexOf_isMember != -1) {
      _entity.setMember(cursor.getInt(_cursorIndexOf_isMember) != 0);
    }
    final int _cursorIndexOf_isDefaultGroup = CursorUtil.getColumnIndex(cursor, "isDefaultGroup");
    if (_cursorIndexOf_isDefaultGroup != -1) {
      _entity.setDefaultGroup(cursor.getInt(_cursorIndexOf_isDefaultGroup) != 0);
    }
    final int _cursorIndexOf_status = CursorUtil.getColumnIndex(cursor, "status");
    if (_cursorIndexOf_status != -1) {
      _entity.setStatus(cursor.isNull(_cursorIndexOf_status) ? null : cursor.getString(_cursorIndexOf_status));
    }
    final int _cursorIndexOf_unreadCount = CursorUtil.getColumnIndex(cursor, "unreadCount");
    if (_cursorIndexOf_unreadCount != -1) {
      // No null check here: the int from getInt is used as it is.
      _entity.setUnreadCount(cursor.getInt(_cursorIndexOf_unreadCount));
    }
    final int _cursorIndexOf_recentPost = CursorUtil.getColumnIndex(cursor, "recentPost");
    if (_cursorIndexOf_recentPost != -1) {
      _entity.setRecentPost(__groupsTypeConverters.convertStringToRecentPost(cursor.isNull(_cursorIndexOf_recentPost) ? null : cursor.getString(_cursorIndexOf_recentPost)));
    }
    final int _cursorIndexOf_recentActivityText = CursorUtil.getColumnIndex(cursor, "recentActivityText");
    if (_cursorIndexOf_recentActivityText != -1) {
      _entity.setRecentActivityText(cursor.isNull(_cursorIndexOf_recentActivityText) ? null : cursor.getString(_cursorIndexOf_recentActivityText));
    }
    final int _cursorIndexOf_icon = CursorUtil.getColumnIndex(cursor, "icon");
    if (_cursorIndexOf_icon != -1) {
      _entity.setIcon(cursor.isNull(_cursorIndexOf_icon) ? null : cursor.getString(_cursorIndexOf_icon));
    }
    final int _cursorIndexOf_preferences = CursorUtil.getColumnIndex(cursor, "preferences");
    if (_cursorIndexOf_preferences != -1) {
      _entity.setPreferences(__roomDBConverters.convertStringToSpotGroupPreferences(cursor.isNull(_cursorIndexOf_preferences) ? null : cursor.getString(_cursorIndexOf_preferences)));
    }
    final int _cursorIndexOf_sCPermissions = CursorUtil.getColumnIndex(cursor, "sCPermissions");
    if (_cursorIndexOf_sCPermissions != -1) {
      _entity.setSCPermissions(__roomDBConverters.convertStringToSCPermissions(cursor.isNull(_cursorIndexOf_sCPermissions) ? null : cursor.getString(_cursorIndexOf_sCPermissions)));
    }
    final int _cursorIndexOf_isChatGroup = CursorUtil.getColumnIndex(cursor, "isChatGroup");
    if (_cursorIndexOf_isChatGroup != -1) {
      _entity.setChatGroup(cursor.getInt(_cursorIndexOf_isChatGroup) != 0);
    }
    final int _cursorIndexOf_isTaskGroup = CursorUtil.getColumnIndex(cursor, "isTaskGroup");
    if (_cursorIndexOf_isTaskGroup != -1) {
      _entity.setTaskGroup(cursor.getInt(_cursorIndexOf_isTaskGroup) != 0);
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
