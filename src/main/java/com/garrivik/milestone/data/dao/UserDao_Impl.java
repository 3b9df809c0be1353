/*
 * Persists several user record types through Room, each in its own table with its own insertion
 * adapter that the constructor builds once. Every insert uses INSERT OR REPLACE inside a
 * transaction opened by the calling method under CoroutinesRoom.execute and returns the row id, or
 * a list of ids for batches. Reads take a pooled RoomSQLiteQuery, bind a filter, and map rows back
 * through one private cursor converter per entity type. One UserTypeConverters instance turns the
 * non-scalar fields into strings on the way in and back on the way out, so each pair of its
 * conversions has to stay symmetric for a saved record to read back the same.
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
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.core.user.models.UserRegister;
import com.garrivik.milestone.data.converters.UserTypeConverters;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.response.UserProfileModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the users, userProfile, saveRegisterUser and currentUser tables, written as Room's
 * processor writes one.
 */
public final class UserDao_Impl implements UserDao {
  /**
   * The one database every adapter, shared statement and pooled query in this DAO runs against.
   */
  private final RoomDatabase __db;
  /**
   * One converter instance serves both the UserProfileModel and UserCreate adapters and their
   * cursor converters, so write and read paths share the same string formats.
   */
  private final UserTypeConverters __userTypeConverters = new UserTypeConverters();
  /**
   * Each adapter ties one entity type to one table and is reused for every insert of that type;
   * the overloaded insert methods choose among them by argument type.
   */
  private final EntityInsertionAdapter<SpotUser> __insertionAdapterOfSpotUser;
  private final EntityInsertionAdapter<UserProfileModel> __insertionAdapterOfUserProfileModel;
  private final EntityInsertionAdapter<UserRegister> __insertionAdapterOfUserRegister;
  private final EntityInsertionAdapter<UserCreate> __insertionAdapterOfUserCreate;
  /**
   * Compiled only against the users table; no statement here deletes from the profile,
   * registration or current-user tables.
   */
  private final SharedSQLiteStatement __preparedStmtOfdeleteAll;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpotUser = new EntityInsertionAdapter<SpotUser>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique or primary key deletes the existing
        // row and is inserted in its place, so inserting a record that is already present does not
        // throw.
        return "INSERT OR REPLACE INTO `users` (`userId`,`spotId`,`displayName`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpotUser value) {
        // Property and column names differ: getId fills userId and getUsername fills displayName;
        // the SpotUser cursor converter reads them back along the same mapping.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSpotId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSpotId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUsername());
        }
      }
    };
    this.__insertionAdapterOfUserProfileModel = new EntityInsertionAdapter<UserProfileModel>(__db) {
      @Override
      public String createQuery() {
        // Twelve placeholders that bind below fills by index in this exact column order; adding a
        // column means changing both the list and every later index.
        return "INSERT OR REPLACE INTO `userProfile` (`userId`,`profileImage`,`thumbNailImage`,`name`,`firstName`,`lastName`,`email`,`mobileNumber`,`online`,`status`,`externalUID`,`customFieldData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserProfileModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getProfileImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProfileImage());
        }
        if (value.getThumbNailImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbNailImage());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmail());
        }
        if (value.getMobileNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMobileNumber());
        }
        // online is stored as the string its converter returns, and a null from the converter is
        // stored as SQL NULL; convertStringToOnline reverses it on read.
        final String _tmp9 = __userTypeConverters.convertOnlineToString(value.getOnline());
        if (_tmp9 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp9);
        }
        if (value.getStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatus());
        }
        if (value.getExternalUID() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExternalUID());
        }
        // The custom field list is stored as one string column;
        // convertStringToCustomUserdetailsList turns it back into the list when the profile is
        // read.
        final String _tmp12 = __userTypeConverters.convertCustomUserdetailsListToString(value.getCustomFieldData());
        if (_tmp12 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp12);
        }
      }
    };
    this.__insertionAdapterOfUserRegister = new EntityInsertionAdapter<UserRegister>(__db) {
      @Override
      public String createQuery() {
        // userId receives the entity's channel and registerId receives its id, so the column names
        // do not follow the property names; the UserRegister cursor converter reverses exactly
        // this mapping.
        return "INSERT OR REPLACE INTO `saveRegisterUser` (`userId`,`registerId`,`isRegistered`,`isApproved`,`isVerified`,`userStatus`,`email`,`firstName`,`token`,`lastname`,`mobileNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserRegister value) {
        if (value.getChannel() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannel());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        // Booleans are stored as 1 or 0; the reader treats any non-zero value as true.
        stmt.bindLong(3, value.isRegistered() ? 1 : 0);
        stmt.bindLong(4, value.isApproved() ? 1 : 0);
        stmt.bindLong(5, value.isVerified() ? 1 : 0);
        if (value.getUserStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserStatus());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmail());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFirstName());
        }
        if (value.getToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getToken());
        }
        if (value.getLastname() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLastname());
        }
        if (value.getMobileNo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMobileNo());
        }
      }
    };
    this.__insertionAdapterOfUserCreate = new EntityInsertionAdapter<UserCreate>(__db) {
      @Override
      public String createQuery() {
        // Twenty-four placeholders; bind below fills them by index in this column order, with four
        // fields going through the type converters and six booleans stored as 1 or 0.
        return "INSERT OR REPLACE INTO `currentUser` (`userId`,`profileImage`,`thumbNailImage`,`chatNotifications`,`androidToken`,`name`,`email`,`lastActiveChannel`,`isAnalyticsEnabled`,`firstName`,`lastName`,`mobileNumber`,`userAgent`,`isPasswordSet`,`isUsernameSet`,`isPinSet`,`isUserVerified`,`username`,`customUserDetailsList`,`tenantDomain`,`language`,`isAutoTranslate`,`isExternalUser`,`externalUID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserCreate value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getProfileImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProfileImage());
        }
        if (value.getThumbNailImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbNailImage());
        }
        // chatNotifications is stored as the string its converter returns; a null result is stored
        // as SQL NULL, and convertStringToChatNotifications reverses it on read.
        final String _tmp4 = __userTypeConverters.convertChatNotificationsToString(value.getChatNotifications());
        if (_tmp4 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp4);
        }
        if (value.getAndroidToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAndroidToken());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmail());
        }
        if (value.getLastActiveChannel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastActiveChannel());
        }
        // Index 9 sits between the string columns, so this flag must stay aligned with
        // isAnalyticsEnabled in the column list.
        stmt.bindLong(9, value.isAnalyticsEnabled() ? 1 : 0);
        if (value.getFirstName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastName());
        }
        if (value.getMobileNumber() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMobileNumber());
        }
        // userAgent is converted to a string before storage and read back through
        // convertStringToUserAgent.
        final String _tmp13 = __userTypeConverters.convertUserAgentToString(value.getUserAgent());
        if (_tmp13 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp13);
        }
        // Four consecutive flags at indices 14 to 17, each written as 1 or 0.
        stmt.bindLong(14, value.isPasswordSet() ? 1 : 0);
        stmt.bindLong(15, value.isUsernameSet() ? 1 : 0);
        stmt.bindLong(16, value.isPinSet() ? 1 : 0);
        stmt.bindLong(17, value.isUserVerified() ? 1 : 0);
        if (value.getUsername() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUsername());
        }
        // Uses the same list converter as the profile table's customFieldData, so both tables
        // store that list in the same string format.
        final String _tmp19 = __userTypeConverters.convertCustomUserdetailsListToString(value.getCustomUserDetailsList());
        if (_tmp19 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp19);
        }
        if (value.getTenantDomain() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTenantDomain());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLanguage());
        }
        // The last two flags at 22 and 23 come just before externalUID at 24, the final
        // placeholder.
        stmt.bindLong(22, value.isAutoTranslate() ? 1 : 0);
        stmt.bindLong(23, value.isExternalUser() ? 1 : 0);
        if (value.getExternalUID() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getExternalUID());
        }
      }
    };
    this.__preparedStmtOfdeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears only the users table, with no filter.
        return "DELETE FROM users";
      }
    };
  }

  @Override
  public Object insert(final SpotUser user, final Continuation<? super Long> continuation) {
    // Returns the row id SQLite reports for this insert, boxed to Long for the Continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The transaction wraps a single statement; a failure skips setTransactionSuccessful and
          // leaves nothing written.
          final long _result = __insertionAdapterOfSpotUser.insertAndReturnId(user);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final UserProfileModel user, final Continuation<? super Long> continuation) {
    // Overload chosen by argument type; this one writes a UserProfileModel to the profile table
    // through its own adapter.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfUserProfileModel.insertAndReturnId(user);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final UserRegister user, final Continuation<? super Long> continuation) {
    // Overload for UserRegister; the record is written under the channel-to-userId mapping the
    // adapter uses.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfUserRegister.insertAndReturnId(user);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<SpotUser> userList, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnIdsList inserts each element in list order inside this one transaction
          // and returns their row ids in the same order; a failure on any element rolls back the
          // whole list. An empty list returns an empty id list.
          final List<Long> _result = __insertionAdapterOfSpotUser.insertAndReturnIdsList(userList);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllUsers(final String spotId, final Continuation<? super List<SpotUser>> continuation) {
    // Selects only the three columns the SpotUser converter reads. A null spotId binds NULL, which
    // no row equals, so the list comes back empty.
    final String _sql = "SELECT userId, spotId, displayName FROM users WHERE spotId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (spotId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, spotId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SpotUser>>() {
      @Override
      public List<SpotUser> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized to the row count before the loop fills it.
          final List<SpotUser> _result = new ArrayList<SpotUser>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_SpotUser(_cursor));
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
  public Object getUserProfile(final String userId, final Continuation<? super UserProfileModel> continuation) {
    // A null userId binds NULL, which no row equals, so the result is null rather than a profile
    // with a null id.
    final String _sql = "SELECT * FROM userProfile WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserProfileModel>() {
      @Override
      public UserProfileModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first row is read; no row gives null.
          return _cursor.moveToFirst() ? __entityCursorConverter_UserProfileModel(_cursor) : null;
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
        final SupportSQLiteStatement _statement = __preparedStmtOfdeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The number of deleted rows from executeUpdateDelete is discarded; callers only get
          // Unit.
          _statement.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The shared statement goes back to its owner after the transaction ends, ready for the
          // next deleteAll.
          __preparedStmtOfdeleteAll.release(_statement);
        }
      }
    }, continuation);
  }

  @Override
  public Object saveCurrentUser(final UserCreate userCreate, final Continuation<? super Long> continuation) {
    // Writes through the current-user adapter with OR REPLACE; the table is not cleared first, so
    // only a row that conflicts on a key is replaced.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfUserCreate.insertAndReturnId(userCreate);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getCurrentUser(final Continuation<? super UserCreate> continuation) {
    // No WHERE or ORDER BY: if the table holds several rows, which one comes first is up to
    // SQLite.
    final String _sql = "SELECT * FROM currentUser";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserCreate>() {
      @Override
      public UserCreate call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first row is read; no row gives null.
          return _cursor.moveToFirst() ? __entityCursorConverter_UserCreate(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getRegisterUser(final String spotId, final Continuation<? super UserRegister> continuation) {
    // The parameter spotId is compared with the userId column, which the adapter fills from
    // UserRegister.getChannel, so the lookup is by that channel value.
    final String _sql = "SELECT * FROM saveRegisterUser WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (spotId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, spotId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserRegister>() {
      @Override
      public UserRegister call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first row is read; no row gives null.
          return _cursor.moveToFirst() ? __entityCursorConverter_UserRegister(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  private SpotUser __entityCursorConverter_SpotUser(final Cursor cursor) {
    // Starts from the no-argument constructor; a field whose column the cursor lacks keeps the
    // value that constructor set.
    final SpotUser _entity = new SpotUser();
    final int _cursorIndexOf_userId = CursorUtil.getColumnIndex(cursor, "userId");
    if (_cursorIndexOf_userId != -1) {
      _entity.setId(cursor.isNull(_cursorIndexOf_userId) ? null : cursor.getString(_cursorIndexOf_userId));
    }
    final int _cursorIndexOf_spotId = CursorUtil.getColumnIndex(cursor, "spotId");
    if (_cursorIndexOf_spotId != -1) {
      _entity.setSpotId(cursor.isNull(_cursorIndexOf_spotId) ? null : cursor.getString(_cursorIndexOf_spotId));
    }
    final int _cursorIndexOf_displayName = CursorUtil.getColumnIndex(cursor, "displayName");
    if (_cursorIndexOf_displayName != -1) {
      // The displayName column is read back into username, mirroring the adapter's binding.
      _entity.setUsername(cursor.isNull(_cursorIndexOf_displayName) ? null : cursor.getString(_cursorIndexOf_displayName));
    }
    return _entity;
  }

  private UserProfileModel __entityCursorConverter_UserProfileModel(final Cursor cursor) {
    // Starts from the no-argument constructor; only columns present in the cursor overwrite its
    // fields.
    final UserProfileModel _entity = new UserProfileModel();
    final int _cursorIndexOf_userId = CursorUtil.getColumnIndex(cursor, "userId");
    if (_cursorIndexOf_userId != -1) {
      _entity.setId(cursor.isNull(_cursorIndexOf_userId) ? null : cursor.getString(_cursorIndexOf_userId));
    }
    final int _cursorIndexOf_profileImage = CursorUtil.getColumnIndex(cursor, "profileImage");
    if (_cursorIndexOf_profileImage != -1) {
      _entity.setProfileImage(cursor.isNull(_cursorIndexOf_profileImage) ? null : cursor.getString(_cursorIndexOf_profileImage));
    }
    final int _cursorIndexOf_thumbNailImage = CursorUtil.getColumnIndex(cursor, "thumbNailImage");
    if (_cursorIndexOf_thumbNailImage != -1) {
      _entity.setThumbNailImage(cursor.isNull(_cursorIndexOf_thumbNailImage) ? null : cursor.getString(_cursorIndexOf_thumbNailImage));
    }
    final int _cursorIndexOf_name = CursorUtil.getColumnIndex(cursor, "name");
    if (_cursorIndexOf_name != -1) {
      _entity.setName(cursor.isNull(_cursorIndexOf_name) ? null : cursor.getString(_cursorIndexOf_name));
    }
    final int _cursorIndexOf_firstName = CursorUtil.getColumnIndex(cursor, "firstName");
    if (_cursorIndexOf_firstName != -1) {
      _entity.setFirstName(cursor.isNull(_cursorIndexOf_firstName) ? null : cursor.getString(_cursorIndexOf_firstName));
    }
    final int _cursorIndexOf_lastName = CursorUtil.getColumnIndex(cursor, "lastName");
    if (_cursorIndexOf_lastName != -1) {
      _entity.setLastName(cursor.isNull(_cursorIndexOf_lastName) ? null : cursor.getString(_cursorIndexOf_lastName));
    }
    final int _cursorIndexOf_email = CursorUtil.getColumnIndex(cursor, "email");
    if (_cursorIndexOf_email != -1) {
      _entity.setEmail(cursor.isNull(_cursorIndexOf_email) ? null : cursor.getString(_cursorIndexOf_email));
    }
    final int _cursorIndexOf_mobileNumber = CursorUtil.getColumnIndex(cursor, "mobileNumber");
    if (_cursorIndexOf_mobileNumber != -1) {
      _entity.setMobileNumber(cursor.isNull(_cursorIndexOf_mobileNumber) ? null : cursor.getString(_cursorIndexOf_mobileNumber));
    }
    final int _cursorIndexOf_online = CursorUtil.getColumnIndex(cursor, "online");
    if (_cursorIndexOf_online != -1) {
      // A NULL online column reaches the converter as null; the field gets whatever the converter
      // returns for it.
      _entity.setOnline(__userTypeConverters.convertStringToOnline(cursor.isNull(_cursorIndexOf_online) ? null : cursor.getString(_cursorIndexOf_online)));
    }
    final int _cursorIndexOf_status = CursorUtil.getColumnIndex(cursor, "status");
    if (_cursorIndexOf_status != -1) {
      _entity.setStatus(cursor.isNull(_cursorIndexOf_status) ? null : cursor.getString(_cursorIndexOf_status));
    }
    final int _cursorIndexOf_externalUID = CursorUtil.getColumnIndex(cursor, "externalUID");
    if (_cursorIndexOf_externalUID != -1) {
      _entity.setExternalUID(cursor.isNull(_cursorIndexOf_externalUID) ? null : cursor.getString(_cursorIndexOf_externalUID));
    }
    final int _cursorIndexOf_customFieldData = CursorUtil.getColumnIndex(cursor, "customFieldData");
    if (_cursorIndexOf_customFieldData != -1) {
      // The stored string is turned back into the custom field list by the same converter instance
      // used on write.
      _entity.setCustomFieldData(__userTypeConverters.convertStringToCustomUserdetailsList(cursor.isNull(_cursorIndexOf_customFieldData) ? null : cursor.getString(_cursorIndexOf_customFieldData)));
    }
    return _entity;
  }

  private UserRegister __entityCursorConverter_UserRegister(final Cursor cursor) {
    // Starts from the no-argument constructor; each present column below overwrites one field.
    final UserRegister _entity = new UserRegister();
    final int _cursorIndexOf_userId = CursorUtil.getColumnIndex(cursor, "userId");
    if (_cursorIndexOf_userId != -1) {
      // The userId column goes back into channel and registerId into id, the reverse of the
      // adapter's binding.
      _entity.setChannel(cursor.isNull(_cursorIndexOf_userId) ? null : cursor.getString(_cursorIndexOf_userId));
    }
    final int _cursorIndexOf_registerId = CursorUtil.getColumnIndex(cursor, "registerId");
    if (_cursorIndexOf_registerId != -1) {
      _entity.setId(cursor.isNull(_cursorIndexOf_registerId) ? null : cursor.getString(_cursorIndexOf_registerId));
    }
    final int _cursorIndexOf_isRegistered = CursorUtil.getColumnIndex(cursor, "isRegistered");
    if (_cursorIndexOf_isRegistered != -1) {
      // Any non-zero integer reads as true; the adapter only ever writes 1 or 0 here.
      _entity.setRegistered(cursor.getInt(_cursorIndexOf_isRegistered) != 0);
    }
    final int _cursorIndexOf_isApproved = CursorUtil.getColumnIndex(cursor, "isApproved");
    if (_cursorIndexOf_isApproved != -1) {
      _entity.setApproved(cursor.getInt(_cursorIndexOf_isApproved) != 0);
    }
    final int _cursorIndexOf_isVerified = CursorUtil.getColumnIndex(cursor, "isVerified");
    if (_cursorIndexOf_isVerified != -1) {
      _entity.setVerified(cursor.getInt(_cursorIndexOf_isVerified) != 0);
    }
    final int _cursorIndexOf_userStatus = CursorUtil.getColumnIndex(cursor, "userStatus");
    if (_cursorIndexOf_userStatus != -1) {
      _entity.setUserStatus(cursor.isNull(_cursorIndexOf_userStatus) ? null : cursor.getString(_cursorIndexOf_userStatus));
    }
    final int _cursorIndexOf_email = CursorUtil.getColumnIndex(cursor, "email");
    if (_cursorIndexOf_email != -1) {
      _entity.setEmail(cursor.isNull(_cursorIndexOf_email) ? null : cursor.getString(_cursorIndexOf_email));
    }
    final int _cursorIndexOf_firstName = CursorUtil.getColumnIndex(cursor, "firstName");
    if (_cursorIndexOf_firstName != -1) {
      _entity.setFirstName(cursor.isNull(_cursorIndexOf_firstName) ? null : cursor.getString(_cursorIndexOf_firstName));
    }
    final int _cursorIndexOf_token = CursorUtil.getColumnIndex(cursor, "token");
    if (_cursorIndexOf_token != -1) {
      _entity.setToken(cursor.isNull(_cursorIndexOf_token) ? null : cursor.getString(_cursorIndexOf_token));
    }
    final int _cursorIndexOf_lastname = CursorUtil.getColumnIndex(cursor, "lastname");
    if (_cursorIndexOf_lastname != -1) {
      _entity.setLastname(cursor.isNull(_cursorIndexOf_lastname) ? null : cursor.getString(_cursorIndexOf_lastname));
    }
    final int _cursorIndexOf_mobileNo = CursorUtil.getColumnIndex(cursor, "mobileNo");
    if (_cursorIndexOf_mobileNo != -1) {
      _entity.setMobileNo(cursor.isNull(_cursorIndexOf_mobileNo) ? null : cursor.getString(_cursorIndexOf_mobileNo));
    }
    return _entity;
  }

  private UserCreate __entityCursorConverter_UserCreate(final Cursor cursor) {
    // Starts from the no-argument constructor; each of the 24 columns overwrites its field only
    // when the cursor contains it.
    final UserCreate _entity = new UserCreate();
    final int _cursorIndexOf_userId = CursorUtil.getColumnIndex(cursor, "userId");
    if (_cursorIndexOf_userId != -1) {
      _entity.setId(cursor.isNull(_cursorIndexOf_userId) ? null : cursor.getString(_cursorIndexOf_userId));
    }
    final int _cursorIndexOf_profileImage = CursorUtil.getColumnIndex(cursor, "profileImage");
    if (_cursorIndexOf_profileImage != -1) {
      _entity.setProfileImage(cursor.isNull(_cursorIndexOf_profileImage) ? null : cursor.getString(_cursorIndexOf_profileImage));
    }
    final int _cursorIndexOf_thumbNailImage = CursorUtil.getColumnIndex(cursor, "thumbNailImage");
    if (_cursorIndexOf_thumbNailImage != -1) {
      _entity.setThumbNailImage(cursor.isNull(_cursorIndexOf_thumbNailImage) ? null : cursor.getString(_cursorIndexOf_thumbNailImage));
    }
    final int _cursorIndexOf_chatNotifications = CursorUtil.getColumnIndex(cursor, "chatNotifications");
    if (_cursorIndexOf_chatNotifications != -1) {
      // The stored string goes back through convertStringToChatNotifications; a NULL column is
      // passed to it as null.
      _entity.setChatNotifications(__userTypeConverters.convertStringToChatNotifications(cursor.isNull(_cursorIndexOf_chatNotifications) ? null : cursor.getString(_cursorIndexOf_chatNotifications)));
    }
    final int _cursorIndexOf_androidToken = CursorUtil.getColumnIndex(cursor, "androidToken");
    if (_cursorIndexOf_androidToken != -1) {
      _entity.setAndroidToken(cursor.isNull(_cursorIndexOf_androidToken) ? null : cursor.getString(_cursorIndexOf_androidToken));
    }
    final int _cursorIndexOf_name = CursorUtil.getColumnIndex(cursor, "name");
    if (_cursorIndexOf_name != -1) {
      _entity.setName(cursor.isNull(_cursorIndexOf_name) ? null : cursor.getString(_cursorIndexOf_name));
    }
    final int _cursorIndexOf_email = CursorUtil.getColumnIndex(cursor, "email");
    if (_cursorIndexOf_email != -1) {
      _entity.setEmail(cursor.isNull(_cursorIndexOf_email) ? null : cursor.getString(_cursorIndexOf_email));
    }
    final int _cursorIndexOf_lastActiveChannel = CursorUtil.getColumnIndex(cursor, "lastActiveChannel");
    if (_cursorIndexOf_lastActiveChannel != -1) {
      _entity.setLastActiveChannel(cursor.isNull(_cursorIndexOf_lastActiveChannel) ? null : cursor.getString(_cursorIndexOf_lastActiveChannel));
    }
    final int _cursorIndexOf_isAnalyticsEnabled = CursorUtil.getColumnIndex(cursor, "isAnalyticsEnabled");
    if (_cursorIndexOf_isAnalyticsEnabled != -1) {
      // Integer flag read as a boolean: 0 is false, anything else true.
      _entity.setAnalyticsEnabled(cursor.getInt(_cursorIndexOf_isAnalyticsEnabled) != 0);
    }
    final int _cursorIndexOf_firstName = CursorUtil.getColumnIndex(cursor, "firstName");
    if (_cursorIndexOf_firstName != -1) {
      _entity.setFirstName(cursor.isNull(_cursorIndexOf_firstName) ? null : cursor.getString(_cursorIndexOf_firstName));
    }
    final int _cursorIndexOf_lastName = CursorUtil.getColumnIndex(cursor, "lastName");
    if (_cursorIndexOf_lastName != -1) {
      _entity.setLastName(cursor.isNull(_cursorIndexOf_lastName) ? null : cursor.getString(_cursorIndexOf_lastName));
    }
    final int _cursorIndexOf_mobileNumber = CursorUtil.getColumnIndex(cursor, "mobileNumber");
    if (_cursorIndexOf_mobileNumber != -1) {
      _entity.setMobileNumber(cursor.isNull(_cursorIndexOf_mobileNumber) ? null : cursor.getString(_cursorIndexOf_mobileNumber));
    }
    final int _cursorIndexOf_userAgent = CursorUtil.getColumnIndex(cursor, "userAgent");
    if (_cursorIndexOf_userAgent != -1) {
      // The stored string goes back through convertStringToUserAgent, the reverse of the adapter's
      // conversion.
      _entity.setUserAgent(__userTypeConverters.convertStringToUserAgent(cursor.isNull(_cursorIndexOf_userAgent) ? null : cursor.getString(_cursorIndexOf_userAgent)));
    }
    final int _cursorIndexOf_isPasswordSet = CursorUtil.getColumnIndex(cursor, "isPasswordSet");
    if (_cursorIndexOf_isPasswordSet != -1) {
      _entity.setPasswordSet(cursor.getInt(_cursorIndexOf_isPasswordSet) != 0);
    }
    final int _cursorIndexOf_isUsernameSet = CursorUtil.getColumnIndex(cursor, "isUsernameSet");
    if (_cursorIndexOf_isUsernameSet != -1) {
      _entity.setUsernameSet(cursor.getInt(_cursorIndexOf_isUsernameSet) != 0);
    }
    final int _cursorIndexOf_isPinSet = CursorUtil.getColumnIndex(cursor, "isPinSet");
    if (_cursorIndexOf_isPinSet != -1) {
      _entity.setPinSet(cursor.getInt(_cursorIndexOf_isPinSet) != 0);
    }
    final int _cursorIndexOf_isUserVerified = CursorUtil.getColumnIndex(cursor, "isUserVerified");
    if (_cursorIndexOf_isUserVerified != -1) {
      _entity.setUserVerified(cursor.getInt(_cursorIndexOf_isUserVerified) != 0);
    }
    final int _cursorIndexOf_username = CursorUtil.getColumnIndex(cursor, "username");
    if (_cursorIndexOf_username != -1) {
      _entity.setUsername(cursor.isNull(_cursorIndexOf_username) ? null : cursor.getString(_cursorIndexOf_username));
    }
    final int _cursorIndexOf_customUserDetailsList = CursorUtil.getColumnIndex(cursor, "customUserDetailsList");
    if (_cursorIndexOf_customUserDetailsList != -1) {
      // The same list converter as the profile table reads this column, so both record types parse
      // one shared format.
      _entity.setCustomUserDetailsList(__userTypeConverters.convertStringToCustomUserdetailsList(cursor.isNull(_cursorIndexOf_customUserDetailsList) ? null : cursor.getString(_cursorIndexOf_customUserDetailsList)));
    }
    final int _cursorIndexOf_tenantDomain = CursorUtil.getColumnIndex(cursor, "tenantDomain");
    if (_cursorIndexOf_tenantDomain != -1) {
      _entity.setTenantDomain(cursor.isNull(_cursorIndexOf_tenantDomain) ? null : cursor.getString(_cursorIndexOf_tenantDomain));
    }
    final int _cursorIndexOf_language = CursorUtil.getColumnIndex(cursor, "language");
    if (_cursorIndexOf_language != -1) {
      _entity.setLanguage(cursor.isNull(_cursorIndexOf_language) ? null : cursor.getString(_cursorIndexOf_language));
    }
    final int _cursorIndexOf_isAutoTranslate = CursorUtil.getColumnIndex(cursor, "isAutoTranslate");
    if (_cursorIndexOf_isAutoTranslate != -1) {
      // The two trailing flags follow the same non-zero-is-true rule as the others.
      _entity.setAutoTranslate(cursor.getInt(_cursorIndexOf_isAutoTranslate) != 0);
    }
    final int _cursorIndexOf_isExternalUser = CursorUtil.getColumnIndex(cursor, "isExternalUser");
    if (_cursorIndexOf_isExternalUser != -1) {
      _entity.setExternalUser(cursor.getInt(_cursorIndexOf_isExternalUser) != 0);
    }
    final int _cursorIndexOf_externalUID = CursorUtil.getColumnIndex(cursor, "externalUID");
    if (_cursorIndexOf_externalUID != -1) {
      _entity.setExternalUID(cursor.isNull(_cursorIndexOf_externalUID) ? null : cursor.getString(_cursorIndexOf_externalUID));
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
