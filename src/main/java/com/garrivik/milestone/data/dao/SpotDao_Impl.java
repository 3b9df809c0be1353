/*
 * Stores Spot records in the SQLite table Spot through Room and reads them back. It implements
 * SpotDao with suspend-style methods that take a Continuation and return what
 * CoroutinesRoom.execute gives back. Writes turn one Spot into 42 bound parameters: booleans
 * become 1 or 0, and lists and nested objects go through one shared RoomDBConverters instance that
 * produces text. Reads reverse the same mapping column by column and pass the values to the
 * 42-argument Spot constructor. The column order in the SQL strings, the bind indices and the
 * constructor argument order must stay in step, so changing one of them means changing all three.
 */
package com.garrivik.milestone.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garrivik.milestone.core.spot.models.Config;
import com.garrivik.milestone.core.spot.models.CustomFieldDetails;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.Tokens;
import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.data.converters.RoomDBConverters;
import com.garrivik.milestone.models.SpotPreferences;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.response.SCPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The final fields are set once in the constructor and never reassigned, so every method works
 * against the same database handle, the same converter and the same prepared adapters and
 * statements.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SpotDao_Impl implements SpotDao {
  // All adapters, shared statements and queries run against this database, and every write method
  // makes its begin, mark-successful and end transaction calls on it.
  private final RoomDatabase __db;

  // Carries the INSERT OR REPLACE statement used by insert and insertAll; a single Spot fills all
  // 42 placeholders.
  private final EntityInsertionAdapter<Spot> __insertionAdapterOfSpot;

  // One converter instance serves both directions. Writes call its ToString and DateToLong
  // methods, and reads call the matching StringTo and LongToDate methods, so a format change on
  // one side must be matched on the other or stored rows will no longer decode. It is created with
  // the field declaration, which runs before the constructor body builds the adapters that use it.
  private final RoomDBConverters __roomDBConverters = new RoomDBConverters();

  // Deletes by spotId only; no other field of the Spot passed in is read.
  private final EntityDeletionOrUpdateAdapter<Spot> __deletionAdapterOfSpot;

  // Rewrites every column of the row that matches the Spot's id, spotId included.
  private final EntityDeletionOrUpdateAdapter<Spot> __updateAdapterOfSpot;

  // Reusable single-placeholder DELETE for deleteBySpotId; each call acquires it and releases it
  // afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySpotId;

  // Reusable DELETE with no WHERE clause for deleteAll, so running it empties the whole table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Nothing runs against the database here. The SQL text is only handed over through each
  // createQuery, and it is executed when a DAO method later uses that adapter or statement.
  public SpotDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpot = new EntityInsertionAdapter<Spot>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a Spot that collides with an existing row on a key or unique constraint
        // makes SQLite delete the old row and insert the new one, so re-inserting a known id
        // overwrites it instead of failing. The column list fixes the placeholder positions:
        // spotId is 1 and parentProduct is 42.
        return "INSERT OR REPLACE INTO `Spot` (`spotId`,`name`,`weight`,`deleted`,`domains`,`security`,`image`,`logo`,`registration`,`approval`,`member`,`wifiRequired`,`registered`,`approved`,`verified`,`blocked`,`users`,`groups`,`category`,`points`,`modifiedAt`,`createdAt`,`cApps`,`preferences`,`userStatus`,`remoteAccess`,`isGroupESpot`,`numberOfBots`,`userEmail`,`userMobile`,`customFieldDetails`,`owner`,`tokens`,`permissions`,`unreadAlertsCount`,`config`,`spotUser`,`tenantDomain`,`hardwareACL`,`concrete`,`apps`,`parentProduct`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 42 in the order of the column list. Each nullable text value gets
      // an explicit null check so that bindString is never handed null and a missing value is
      // stored as SQL NULL. Primitive numbers and booleans have no null branch.
      @Override
      public void bind(SupportSQLiteStatement stmt, Spot value) {
        // Placeholder 1 is spotId; a null id is stored as NULL rather than rejected at this point.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Integers are bound as SQLite INTEGER through bindLong; the readers take weight back with
        // getInt.
        stmt.bindLong(3, value.getWeight());
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false. The readers turn any non-zero value
        // back into true, so a row holding 2 would also read as true.
        _tmp = value.getDeleted() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final String _tmp_1;
        // The list is stored as the text the converter returns, and a null converter result is
        // stored as NULL. Reads hand that text, or null, to convertStringToList.
        _tmp_1 = __roomDBConverters.convertListToString(value.getDomains());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getSecurity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSecurity());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        if (value.getLogo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLogo());
        }
        if (value.getRegistration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRegistration());
        }
        if (value.getApproval() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getApproval());
        }
        final int _tmp_2;
        _tmp_2 = value.getMember() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getWifiRequired() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getRegistered() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getApproved() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getVerified() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getBlocked() ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
        // users and groups are both bound with bindLong but are read back differently: users with
        // getLong and groups with getInt.
        stmt.bindLong(17, value.getUsers());
        stmt.bindLong(18, value.getGroups());
        if (value.getCategory() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCategory());
        }
        // points goes in as a long and is read back with getLong, so the value keeps its full
        // width.
        stmt.bindLong(20, value.getPoints());
        final long _tmp_8;
        // Each Date is bound as the number convertDateToLong returns, with no null branch because
        // the result is held in a primitive long. Reads turn the stored number back into a Date
        // with convertLongToDate.
        _tmp_8 = __roomDBConverters.convertDateToLong(value.getModifiedAt());
        stmt.bindLong(21, _tmp_8);
        final long _tmp_9;
        _tmp_9 = __roomDBConverters.convertDateToLong(value.getCreatedAt());
        stmt.bindLong(22, _tmp_9);
        final String _tmp_10;
        // cApps, preferences, customFieldDetails, tokens, permissions, config and spotUser all
        // follow the same shape: convert the value to text, then store NULL if the converter
        // returned null.
        _tmp_10 = __roomDBConverters.convertWebAppInfoListToString(value.getCApps());
        if (_tmp_10 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_10);
        }
        final String _tmp_11;
        // Column 24 holds the SpotPreferences text; the readers decode it with
        // convertStringToSpotPreferences, so both methods must agree on one format.
        _tmp_11 = __roomDBConverters.convertSpotPreferencesToString(value.getPreferences());
        if (_tmp_11 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_11);
        }
        if (value.getUserStatus() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getUserStatus());
        }
        final int _tmp_12;
        _tmp_12 = value.getRemoteAccess() ? 1 : 0;
        stmt.bindLong(26, _tmp_12);
        final int _tmp_13;
        // This getter has an is prefix, but the value is stored like the other booleans, as 1 or
        // 0, in column 27.
        _tmp_13 = value.isGroupESpot() ? 1 : 0;
        stmt.bindLong(27, _tmp_13);
        stmt.bindLong(28, value.getNumberOfBots());
        if (value.getUserEmail() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getUserEmail());
        }
        if (value.getUserMobile() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getUserMobile());
        }
        final String _tmp_14;
        // Column 31 holds the text form of a CustomFieldDetails list; the readers rebuild the list
        // with convertStringToCustomFieldDetails.
        _tmp_14 = __roomDBConverters.convertCustomFieldDetailsToString(value.getCustomFieldDetails());
        if (_tmp_14 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_14);
        }
        if (value.getOwner() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getOwner());
        }
        final String _tmp_15;
        // The Tokens object is stored as text in column 33 and decoded on read with
        // convertStringToTokens.
        _tmp_15 = __roomDBConverters.convertTokensToString(value.getTokens());
        if (_tmp_15 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_15);
        }
        final String _tmp_16;
        // SCPermissions goes into column 34 as text, and convertStringToSCPermissions is its
        // reverse on read.
        _tmp_16 = __roomDBConverters.convertSCPermissionsToString(value.getPermissions());
        if (_tmp_16 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmp_16);
        }
        // unreadAlertsCount sits at position 35 and is read back with getInt.
        stmt.bindLong(35, value.getUnreadAlertsCount());
        final String _tmp_17;
        _tmp_17 = __roomDBConverters.convertConfigToString(value.getConfig());
        if (_tmp_17 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_17);
        }
        final String _tmp_18;
        // The getter is getUser, but the column is spotUser at position 37. The readers fill the
        // matching Spot constructor slot from spotUser.
        _tmp_18 = __roomDBConverters.convertSpotUserToString(value.getUser());
        if (_tmp_18 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, _tmp_18);
        }
        // tenantDomain is plain text with the usual null-to-NULL handling, at position 38.
        if (value.getTenantDomain() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getTenantDomain());
        }
        final String _tmp_19;
        // hardwareACL and apps use the same list converter as domains, so all three columns share
        // one text format.
        _tmp_19 = __roomDBConverters.convertListToString(value.getHardwareACL());
        if (_tmp_19 == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, _tmp_19);
        }
        final Integer _tmp_20;
        // concrete is the only nullable Boolean here, so it keeps three states: null is stored as
        // NULL, true as 1 and false as 0. For example, a Spot with concrete set to false binds 0
        // and reads back as Boolean.FALSE, while an unset value comes back as null rather than
        // false.
        if (value.getConcrete() == null) {
          _tmp_20 = null;
        } else {
          _tmp_20 = value.getConcrete() ? 1 : 0;
        }
        if (_tmp_20 == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, _tmp_20);
        }
        final String _tmp_21;
        _tmp_21 = __roomDBConverters.convertListToString(value.getApps());
        if (_tmp_21 == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, _tmp_21);
        }
        // parentProduct fills the last placeholder, 42, which matches the 42 question marks in the
        // INSERT.
        if (value.getParentProduct() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getParentProduct());
        }
      }
    };
    // Used by delete, where only the Spot's id reaches the statement.
    this.__deletionAdapterOfSpot = new EntityDeletionOrUpdateAdapter<Spot>(__db) {
      @Override
      public String createQuery() {
        // Targets the same table as the unquoted queries further down; the backquotes only quote
        // the names.
        return "DELETE FROM `Spot` WHERE `spotId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Spot value) {
        // A Spot with a null id binds NULL. Since spotId = NULL is never true in SQL, such a
        // delete removes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Used by update. It binds the same 42 values as the insert adapter and then binds the id once
    // more for the WHERE clause.
    this.__updateAdapterOfSpot = new EntityDeletionOrUpdateAdapter<Spot>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an exception. update runs
        // it in a transaction that then ends without being marked successful, so nothing from that
        // call is kept. If no row has the given spotId, no row changes and no error is raised.
        return "UPDATE OR ABORT `Spot` SET `spotId` = ?,`name` = ?,`weight` = ?,`deleted` = ?,`domains` = ?,`security` = ?,`image` = ?,`logo` = ?,`registration` = ?,`approval` = ?,`member` = ?,`wifiRequired` = ?,`registered` = ?,`approved` = ?,`verified` = ?,`blocked` = ?,`users` = ?,`groups` = ?,`category` = ?,`points` = ?,`modifiedAt` = ?,`createdAt` = ?,`cApps` = ?,`preferences` = ?,`userStatus` = ?,`remoteAccess` = ?,`isGroupESpot` = ?,`numberOfBots` = ?,`userEmail` = ?,`userMobile` = ?,`customFieldDetails` = ?,`owner` = ?,`tokens` = ?,`permissions` = ?,`unreadAlertsCount` = ?,`config` = ?,`spotUser` = ?,`tenantDomain` = ?,`hardwareACL` = ?,`concrete` = ?,`apps` = ?,`parentProduct` = ? WHERE `spotId` = ?";
      }

      // Indices 1 to 42 follow the SET list just as the insert binding follows its column list,
      // and index 43 is the WHERE value.
      @Override
      public void bind(SupportSQLiteStatement stmt, Spot value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getWeight());
        final int _tmp;
        // The deleted flag is bound as 1 or 0 here too, so an update can clear it by passing a
        // Spot whose getDeleted is false.
        _tmp = value.getDeleted() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final String _tmp_1;
        _tmp_1 = __roomDBConverters.convertListToString(value.getDomains());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getSecurity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSecurity());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        if (value.getLogo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLogo());
        }
        if (value.getRegistration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRegistration());
        }
        if (value.getApproval() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getApproval());
        }
        final int _tmp_2;
        _tmp_2 = value.getMember() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getWifiRequired() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getRegistered() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getApproved() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getVerified() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getBlocked() ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
        stmt.bindLong(17, value.getUsers());
        stmt.bindLong(18, value.getGroups());
        if (value.getCategory() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCategory());
        }
        stmt.bindLong(20, value.getPoints());
        final long _tmp_8;
        _tmp_8 = __roomDBConverters.convertDateToLong(value.getModifiedAt());
        stmt.bindLong(21, _tmp_8);
        final long _tmp_9;
        _tmp_9 = __roomDBConverters.convertDateToLong(value.getCreatedAt());
        stmt.bindLong(22, _tmp_9);
        final String _tmp_10;
        // The converted cApps text replaces the whole stored value. Nothing is merged with the
        // previous list, so an update that passes an empty list overwrites a non-empty one.
        _tmp_10 = __roomDBConverters.convertWebAppInfoListToString(value.getCApps());
        if (_tmp_10 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = __roomDBConverters.convertSpotPreferencesToString(value.getPreferences());
        if (_tmp_11 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_11);
        }
        if (value.getUserStatus() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getUserStatus());
        }
        final int _tmp_12;
        _tmp_12 = value.getRemoteAccess() ? 1 : 0;
        stmt.bindLong(26, _tmp_12);
        final int _tmp_13;
        _tmp_13 = value.isGroupESpot() ? 1 : 0;
        stmt.bindLong(27, _tmp_13);
        stmt.bindLong(28, value.getNumberOfBots());
        if (value.getUserEmail() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getUserEmail());
        }
        if (value.getUserMobile() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getUserMobile());
        }
        final String _tmp_14;
        _tmp_14 = __roomDBConverters.convertCustomFieldDetailsToString(value.getCustomFieldDetails());
        if (_tmp_14 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_14);
        }
        if (value.getOwner() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getOwner());
        }
        final String _tmp_15;
        _tmp_15 = __roomDBConverters.convertTokensToString(value.getTokens());
        if (_tmp_15 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_15);
        }
        final String _tmp_16;
        _tmp_16 = __roomDBConverters.convertSCPermissionsToString(value.getPermissions());
        if (_tmp_16 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmp_16);
        }
        stmt.bindLong(35, value.getUnreadAlertsCount());
        final String _tmp_17;
        // Config is rewritten from the Spot passed in; a null converter result here stores NULL
        // over any earlier value.
        _tmp_17 = __roomDBConverters.convertConfigToString(value.getConfig());
        if (_tmp_17 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_17);
        }
        final String _tmp_18;
        _tmp_18 = __roomDBConverters.convertSpotUserToString(value.getUser());
        if (_tmp_18 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, _tmp_18);
        }
        if (value.getTenantDomain() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getTenantDomain());
        }
        final String _tmp_19;
        _tmp_19 = __roomDBConverters.convertListToString(value.getHardwareACL());
        if (_tmp_19 == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, _tmp_19);
        }
        final Integer _tmp_20;
        // concrete gets the same three-state handling as on insert, so an update can set the
        // column back to NULL.
        if (value.getConcrete() == null) {
          _tmp_20 = null;
        } else {
          _tmp_20 = value.getConcrete() ? 1 : 0;
        }
        if (_tmp_20 == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, _tmp_20);
        }
        final String _tmp_21;
        _tmp_21 = __roomDBConverters.convertListToString(value.getApps());
        if (_tmp_21 == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, _tmp_21);
        }
        if (value.getParentProduct() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getParentProduct());
        }
        // Index 43 feeds WHERE spotId = ?. Both this value and the SET value at index 1 come from
        // getId, so for a Spot with id "s1" the statement reads SET spotId = 's1' ... WHERE spotId
        // = 's1'. An update therefore can never move a row to a new id, and a Spot whose id is not
        // stored changes no row.
        if (value.getId() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getId());
        }
      }
    };
    // Shared statement for deleteBySpotId, compiled from the text below and reused across calls.
    this.__preparedStmtOfDeleteBySpotId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike delete, this statement needs only an id string, not a whole Spot.
        final String _query = "DELETE FROM Spot WHERE spotId=?";
        return _query;
      }
    };
    // Shared statement for deleteAll; it is independent of the per-id delete statement above.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Spot";
        return _query;
      }
    };
  }

  // Inserts or replaces one Spot and resumes the caller with the row id that the insert reports.
  @Override
  public Object insert(final Spot spot, final Continuation<? super Long> $completion) {
    // The true flag tells CoroutinesRoom the block needs a transaction, so it runs on Room's
    // transaction dispatcher. The Continuation receives the block's return value or its exception.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The order is begin, then mark successful, then end in the finally. If the insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls everything back.
        __db.beginTransaction();
        try {
          // insertAndReturnId returns the rowid of the inserted row. After a REPLACE this is the
          // new row's id, which need not equal the id the replaced row had.
          final long _result = __insertionAdapterOfSpot.insertAndReturnId(spot);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // This must run on failure as well as success, or the database would be left inside an
          // open transaction.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts every Spot in the list inside one transaction, so if any insert throws, none of them
  // is committed. An empty list runs no insert and commits an empty transaction. If two Spots in
  // the list share a key, OR REPLACE keeps the later one.
  @Override
  public Object insertAll(final List<Spot> spots, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // insert binds and executes the one compiled statement once for each element of the
          // list.
          __insertionAdapterOfSpot.insert(spots);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes the row whose spotId equals the given Spot's id, inside its own transaction.
  @Override
  public Object delete(final Spot spot, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows deleted, but that count is dropped here, so the
          // caller cannot tell whether a row existed.
          __deletionAdapterOfSpot.handle(spot);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Overwrites the stored row that matches the Spot's id with all of that Spot's current values.
  @Override
  public Object update(final Spot spot, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // As with delete, the affected-row count is discarded, so updating a Spot that was never
          // inserted completes normally and changes nothing.
          __updateAdapterOfSpot.handle(spot);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes by id alone, which is useful when the caller has no full Spot at hand.
  @Override
  public Object deleteBySpotId(final String spotId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement. It is paired with release in the
        // finally below so that later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySpotId.acquire();
        int _argIndex = 1;
        // A null id binds NULL, and because spotId = NULL never matches, the call then deletes
        // nothing.
        if (spotId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, spotId);
        }
        // Binding happens before the transaction starts; only the execution itself runs inside it.
        __db.beginTransaction();
        try {
          // The returned row count is ignored, so deleting an id that is not stored is not an
          // error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // This runs on success and failure alike, so the shared statement goes back for reuse
          // even when the delete throws.
          __preparedStmtOfDeleteBySpotId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Empties the table with a single statement inside a transaction, releasing the shared statement
  // afterwards.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Removes every row of Spot; the count of removed rows is not returned to the caller.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Loads one Spot by id, or null when no row matches. The query is prepared and bound on the
  // caller's side before the read is dispatched.
  @Override
  public Object getSpotById(final String spotId, final Continuation<? super Spot> $completion) {
    // Only the first row the cursor yields is mapped below, so at most one Spot comes back.
    final String _sql = "SELECT * FROM Spot WHERE spotId=?";
    // acquire takes a pooled RoomSQLiteQuery sized for one argument, and the finally at the end of
    // the read releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (spotId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, spotId);
    }
    // This signal lets cancelling the calling coroutine also cancel the SQLite query while it
    // runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is required, so the read runs without the begin and end calls the
    // writes make.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Spot>() {
      @Override
      public Spot call() throws Exception {
        // false asks DBUtil to return the cursor as the query gives it instead of copying it
        // first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once, before any row is read, so the order in which
          // SELECT * returns them does not matter. A missing column makes getColumnIndexOrThrow
          // throw rather than letting the code read the wrong value.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfDomains = CursorUtil.getColumnIndexOrThrow(_cursor, "domains");
          final int _cursorIndexOfSecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "security");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "registration");
          final int _cursorIndexOfApproval = CursorUtil.getColumnIndexOrThrow(_cursor, "approval");
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfWifiRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiRequired");
          final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
          final int _cursorIndexOfApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "approved");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
          final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
          final int _cursorIndexOfGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "groups");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
          final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfCApps = CursorUtil.getColumnIndexOrThrow(_cursor, "cApps");
          final int _cursorIndexOfPreferences = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences");
          final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
          final int _cursorIndexOfRemoteAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteAccess");
          final int _cursorIndexOfIsGroupESpot = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupESpot");
          final int _cursorIndexOfNumberOfBots = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfBots");
          final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
          final int _cursorIndexOfUserMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "userMobile");
          final int _cursorIndexOfCustomFieldDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldDetails");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfTokens = CursorUtil.getColumnIndexOrThrow(_cursor, "tokens");
          final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
          final int _cursorIndexOfUnreadAlertsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadAlertsCount");
          final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
          final int _cursorIndexOfSpotUser = CursorUtil.getColumnIndexOrThrow(_cursor, "spotUser");
          final int _cursorIndexOfTenantDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantDomain");
          final int _cursorIndexOfHardwareACL = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareACL");
          final int _cursorIndexOfConcrete = CursorUtil.getColumnIndexOrThrow(_cursor, "concrete");
          final int _cursorIndexOfApps = CursorUtil.getColumnIndexOrThrow(_cursor, "apps");
          final int _cursorIndexOfParentProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "parentProduct");
          final Spot _result;
          // moveToFirst returns false for an empty result, which leads to the null return below.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpWeight;
            // weight, groups, numberOfBots and unreadAlertsCount are read with getInt, while users
            // and points are read with getLong.
            _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            final boolean _tmpDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            // Any non-zero integer reads as true: 1 gives true and 0 gives false.
            _tmpDeleted = _tmp != 0;
            final String _tmpDomains;
            if (_cursor.isNull(_cursorIndexOfDomains)) {
              _tmpDomains = null;
            } else {
              _tmpDomains = _cursor.getString(_cursorIndexOfDomains);
            }
            final List<String> _tmpDomains_1;
            // The converter gets the stored text, or null when the column holds NULL.
            _tmpDomains_1 = __roomDBConverters.convertStringToList(_tmpDomains);
            final String _tmpSecurity;
            if (_cursor.isNull(_cursorIndexOfSecurity)) {
              _tmpSecurity = null;
            } else {
              _tmpSecurity = _cursor.getString(_cursorIndexOfSecurity);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final String _tmpLogo;
            if (_cursor.isNull(_cursorIndexOfLogo)) {
              _tmpLogo = null;
            } else {
              _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            }
            final String _tmpRegistration;
            if (_cursor.isNull(_cursorIndexOfRegistration)) {
              _tmpRegistration = null;
            } else {
              _tmpRegistration = _cursor.getString(_cursorIndexOfRegistration);
            }
            final String _tmpApproval;
            if (_cursor.isNull(_cursorIndexOfApproval)) {
              _tmpApproval = null;
            } else {
              _tmpApproval = _cursor.getString(_cursorIndexOfApproval);
            }
            final boolean _tmpMember;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMember);
            _tmpMember = _tmp_1 != 0;
            final boolean _tmpWifiRequired;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfWifiRequired);
            _tmpWifiRequired = _tmp_2 != 0;
            final boolean _tmpRegistered;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfRegistered);
            _tmpRegistered = _tmp_3 != 0;
            final boolean _tmpApproved;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfApproved);
            _tmpApproved = _tmp_4 != 0;
            final boolean _tmpVerified;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfVerified);
            _tmpVerified = _tmp_5 != 0;
            final boolean _tmpBlocked;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfBlocked);
            _tmpBlocked = _tmp_6 != 0;
            final long _tmpUsers;
            // users is read as a long, matching the long it was bound as.
            _tmpUsers = _cursor.getLong(_cursorIndexOfUsers);
            final int _tmpGroups;
            _tmpGroups = _cursor.getInt(_cursorIndexOfGroups);
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            final long _tmpPoints;
            _tmpPoints = _cursor.getLong(_cursorIndexOfPoints);
            final Date _tmpModifiedAt;
            final long _tmp_7;
            _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt);
            // The stored long becomes a Date again through convertLongToDate. Unlike the text
            // columns, these two date columns get no NULL check.
            _tmpModifiedAt = __roomDBConverters.convertLongToDate(_tmp_7);
            final Date _tmpCreatedAt;
            final long _tmp_8;
            _tmp_8 = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __roomDBConverters.convertLongToDate(_tmp_8);
            final String _tmpCApps;
            if (_cursor.isNull(_cursorIndexOfCApps)) {
              _tmpCApps = null;
            } else {
              _tmpCApps = _cursor.getString(_cursorIndexOfCApps);
            }
            final List<WebAppInfo> _tmpCApps_1;
            _tmpCApps_1 = __roomDBConverters.convertStringToWebAppInfoList(_tmpCApps);
            final String _tmpPreferences;
            if (_cursor.isNull(_cursorIndexOfPreferences)) {
              _tmpPreferences = null;
            } else {
              _tmpPreferences = _cursor.getString(_cursorIndexOfPreferences);
            }
            final SpotPreferences _tmpPreferences_1;
            _tmpPreferences_1 = __roomDBConverters.convertStringToSpotPreferences(_tmpPreferences);
            final String _tmpUserStatus;
            if (_cursor.isNull(_cursorIndexOfUserStatus)) {
              _tmpUserStatus = null;
            } else {
              _tmpUserStatus = _cursor.getString(_cursorIndexOfUserStatus);
            }
            final boolean _tmpRemoteAccess;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfRemoteAccess);
            _tmpRemoteAccess = _tmp_9 != 0;
            final boolean _tmpIsGroupESpot;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsGroupESpot);
            _tmpIsGroupESpot = _tmp_10 != 0;
            final int _tmpNumberOfBots;
            _tmpNumberOfBots = _cursor.getInt(_cursorIndexOfNumberOfBots);
            final String _tmpUserEmail;
            if (_cursor.isNull(_cursorIndexOfUserEmail)) {
              _tmpUserEmail = null;
            } else {
              _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
            }
            final String _tmpUserMobile;
            if (_cursor.isNull(_cursorIndexOfUserMobile)) {
              _tmpUserMobile = null;
            } else {
              _tmpUserMobile = _cursor.getString(_cursorIndexOfUserMobile);
            }
            final String _tmpCustomFieldDetails;
            if (_cursor.isNull(_cursorIndexOfCustomFieldDetails)) {
              _tmpCustomFieldDetails = null;
            } else {
              _tmpCustomFieldDetails = _cursor.getString(_cursorIndexOfCustomFieldDetails);
            }
            final List<CustomFieldDetails> _tmpCustomFieldDetails_1;
            _tmpCustomFieldDetails_1 = __roomDBConverters.convertStringToCustomFieldDetails(_tmpCustomFieldDetails);
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmpTokens;
            if (_cursor.isNull(_cursorIndexOfTokens)) {
              _tmpTokens = null;
            } else {
              _tmpTokens = _cursor.getString(_cursorIndexOfTokens);
            }
            final Tokens _tmpTokens_1;
            _tmpTokens_1 = __roomDBConverters.convertStringToTokens(_tmpTokens);
            final String _tmpPermissions;
            if (_cursor.isNull(_cursorIndexOfPermissions)) {
              _tmpPermissions = null;
            } else {
              _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
            }
            final SCPermissions _tmpPermissions_1;
            _tmpPermissions_1 = __roomDBConverters.convertStringToSCPermissions(_tmpPermissions);
            final int _tmpUnreadAlertsCount;
            _tmpUnreadAlertsCount = _cursor.getInt(_cursorIndexOfUnreadAlertsCount);
            final String _tmpConfig;
            if (_cursor.isNull(_cursorIndexOfConfig)) {
              _tmpConfig = null;
            } else {
              _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            }
            final Config _tmpConfig_1;
            _tmpConfig_1 = __roomDBConverters.convertStringToConfig(_tmpConfig);
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfSpotUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfSpotUser);
            }
            final SpotUser _tmpUser_1;
            _tmpUser_1 = __roomDBConverters.convertStringToSpotUser(_tmpUser);
            final String _tmpTenantDomain;
            if (_cursor.isNull(_cursorIndexOfTenantDomain)) {
              _tmpTenantDomain = null;
            } else {
              _tmpTenantDomain = _cursor.getString(_cursorIndexOfTenantDomain);
            }
            final String _tmpHardwareACL;
            if (_cursor.isNull(_cursorIndexOfHardwareACL)) {
              _tmpHardwareACL = null;
            } else {
              _tmpHardwareACL = _cursor.getString(_cursorIndexOfHardwareACL);
            }
            final List<String> _tmpHardwareACL_1;
            _tmpHardwareACL_1 = __roomDBConverters.convertStringToList(_tmpHardwareACL);
            final Boolean _tmpConcrete;
            final Integer _tmp_11;
            // concrete is read into a nullable Integer first so that NULL maps to a null Boolean;
            // getInt alone could not reliably tell NULL apart from 0.
            if (_cursor.isNull(_cursorIndexOfConcrete)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfConcrete);
            }
            if (_tmp_11 == null) {
              _tmpConcrete = null;
            } else {
              _tmpConcrete = _tmp_11 != 0;
            }
            final String _tmpApps;
            if (_cursor.isNull(_cursorIndexOfApps)) {
              _tmpApps = null;
            } else {
              _tmpApps = _cursor.getString(_cursorIndexOfApps);
            }
            final List<String> _tmpApps_1;
            _tmpApps_1 = __roomDBConverters.convertStringToList(_tmpApps);
            final String _tmpParentProduct;
            if (_cursor.isNull(_cursorIndexOfParentProduct)) {
              _tmpParentProduct = null;
            } else {
              _tmpParentProduct = _cursor.getString(_cursorIndexOfParentProduct);
            }
            // The arguments follow the Spot constructor order, which matches the table's column
            // order; the spotUser column feeds the slot that the writers fill from getUser.
            _result = new Spot(_tmpId,_tmpName,_tmpWeight,_tmpDeleted,_tmpDomains_1,_tmpSecurity,_tmpImage,_tmpLogo,_tmpRegistration,_tmpApproval,_tmpMember,_tmpWifiRequired,_tmpRegistered,_tmpApproved,_tmpVerified,_tmpBlocked,_tmpUsers,_tmpGroups,_tmpCategory,_tmpPoints,_tmpModifiedAt,_tmpCreatedAt,_tmpCApps_1,_tmpPreferences_1,_tmpUserStatus,_tmpRemoteAccess,_tmpIsGroupESpot,_tmpNumberOfBots,_tmpUserEmail,_tmpUserMobile,_tmpCustomFieldDetails_1,_tmpOwner,_tmpTokens_1,_tmpPermissions_1,_tmpUnreadAlertsCount,_tmpConfig_1,_tmpUser_1,_tmpTenantDomain,_tmpHardwareACL_1,_tmpConcrete,_tmpApps_1,_tmpParentProduct);
          } else {
            // A missing row, including the no-match case caused by a null id, gives a null result
            // rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released whether the mapping succeeds or
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reads only the spotUser column for one id and decodes it, which avoids the full 42-column
  // mapping.
  @Override
  public Object getSpotUserBySpotId(final String spotId,
      final Continuation<? super SpotUser> $completion) {
    // Selects a single column, so the cursor has exactly one column, at index 0.
    final String _sql = "SELECT spotUser FROM Spot WHERE spotId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (spotId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, spotId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SpotUser>() {
      @Override
      public SpotUser call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final SpotUser _result;
          if(_cursor.moveToFirst()) {
            final String _tmpUser;
            // Index 0 is used directly, with no name lookup, because the query selects exactly one
            // column.
            if (_cursor.isNull(0)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(0);
            }
            // A NULL column reaches the converter as null, so the result in that case is whatever
            // convertStringToSpotUser returns for null.
            _result = __roomDBConverters.convertStringToSpotUser(_tmpUser);
          } else {
            // When no row matches, the result is null and the converter is never called.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every stored Spot, each mapped with the same column rules as in getSpotById.
  @Override
  public Object getAll(final Continuation<? super List<Spot>> $completion) {
    final String _sql = "SELECT * FROM Spot";
    // Zero arguments, because the query has no placeholder to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Spot>>() {
      @Override
      public List<Spot> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfDomains = CursorUtil.getColumnIndexOrThrow(_cursor, "domains");
          final int _cursorIndexOfSecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "security");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "registration");
          final int _cursorIndexOfApproval = CursorUtil.getColumnIndexOrThrow(_cursor, "approval");
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfWifiRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiRequired");
          final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
          final int _cursorIndexOfApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "approved");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
          final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
          final int _cursorIndexOfGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "groups");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
          final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfCApps = CursorUtil.getColumnIndexOrThrow(_cursor, "cApps");
          final int _cursorIndexOfPreferences = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences");
          final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
          final int _cursorIndexOfRemoteAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteAccess");
          final int _cursorIndexOfIsGroupESpot = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupESpot");
          final int _cursorIndexOfNumberOfBots = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfBots");
          final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
          final int _cursorIndexOfUserMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "userMobile");
          final int _cursorIndexOfCustomFieldDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldDetails");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfTokens = CursorUtil.getColumnIndexOrThrow(_cursor, "tokens");
          final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
          final int _cursorIndexOfUnreadAlertsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadAlertsCount");
          final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
          final int _cursorIndexOfSpotUser = CursorUtil.getColumnIndexOrThrow(_cursor, "spotUser");
          final int _cursorIndexOfTenantDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantDomain");
          final int _cursorIndexOfHardwareACL = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareACL");
          final int _cursorIndexOfConcrete = CursorUtil.getColumnIndexOrThrow(_cursor, "concrete");
          final int _cursorIndexOfApps = CursorUtil.getColumnIndexOrThrow(_cursor, "apps");
          final int _cursorIndexOfParentProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "parentProduct");
          // The list is sized to the row count up front. An empty table yields an empty list,
          // never null.
          final List<Spot> _result = new ArrayList<Spot>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once.
          // Row order is whatever SQLite returns, because the query has no ORDER BY.
          while(_cursor.moveToNext()) {
            final Spot _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpWeight;
            _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            final boolean _tmpDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            // The same non-zero-is-true rule applies to every boolean column in each row.
            _tmpDeleted = _tmp != 0;
            final String _tmpDomains;
            if (_cursor.isNull(_cursorIndexOfDomains)) {
              _tmpDomains = null;
            } else {
              _tmpDomains = _cursor.getString(_cursorIndexOfDomains);
            }
            final List<String> _tmpDomains_1;
            // The converters run once per row for each converted column, so the cost of getAll
            // grows with both the row count and the size of the stored text.
            _tmpDomains_1 = __roomDBConverters.convertStringToList(_tmpDomains);
            final String _tmpSecurity;
            if (_cursor.isNull(_cursorIndexOfSecurity)) {
              _tmpSecurity = null;
            } else {
              _tmpSecurity = _cursor.getString(_cursorIndexOfSecurity);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final String _tmpLogo;
            if (_cursor.isNull(_cursorIndexOfLogo)) {
              _tmpLogo = null;
            } else {
              _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            }
            final String _tmpRegistration;
            if (_cursor.isNull(_cursorIndexOfRegistration)) {
              _tmpRegistration = null;
            } else {
              _tmpRegistration = _cursor.getString(_cursorIndexOfRegistration);
            }
            final String _tmpApproval;
            if (_cursor.isNull(_cursorIndexOfApproval)) {
              _tmpApproval = null;
            } else {
              _tmpApproval = _cursor.getString(_cursorIndexOfApproval);
            }
            final boolean _tmpMember;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMember);
            _tmpMember = _tmp_1 != 0;
            final boolean _tmpWifiRequired;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfWifiRequired);
            _tmpWifiRequired = _tmp_2 != 0;
            final boolean _tmpRegistered;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfRegistered);
            _tmpRegistered = _tmp_3 != 0;
            final boolean _tmpApproved;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfApproved);
            _tmpApproved = _tmp_4 != 0;
            final boolean _tmpVerified;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfVerified);
            _tmpVerified = _tmp_5 != 0;
            final boolean _tmpBlocked;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfBlocked);
            _tmpBlocked = _tmp_6 != 0;
            final long _tmpUsers;
            _tmpUsers = _cursor.getLong(_cursorIndexOfUsers);
            final int _tmpGroups;
            _tmpGroups = _cursor.getInt(_cursorIndexOfGroups);
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            final long _tmpPoints;
            _tmpPoints = _cursor.getLong(_cursorIndexOfPoints);
            final Date _tmpModifiedAt;
            final long _tmp_7;
            _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt);
            _tmpModifiedAt = __roomDBConverters.convertLongToDate(_tmp_7);
            final Date _tmpCreatedAt;
            final long _tmp_8;
            _tmp_8 = _cursor.getLong(_cursorIndexOfCreatedAt);
            // createdAt is decoded independently of modifiedAt; nothing here checks that one is
            // earlier than the other.
            _tmpCreatedAt = __roomDBConverters.convertLongToDate(_tmp_8);
            final String _tmpCApps;
            if (_cursor.isNull(_cursorIndexOfCApps)) {
              _tmpCApps = null;
            } else {
              _tmpCApps = _cursor.getString(_cursorIndexOfCApps);
            }
            final List<WebAppInfo> _tmpCApps_1;
            _tmpCApps_1 = __roomDBConverters.convertStringToWebAppInfoList(_tmpCApps);
            final String _tmpPreferences;
            if (_cursor.isNull(_cursorIndexOfPreferences)) {
              _tmpPreferences = null;
            } else {
              _tmpPreferences = _cursor.getString(_cursorIndexOfPreferences);
            }
            final SpotPreferences _tmpPreferences_1;
            _tmpPreferences_1 = __roomDBConverters.convertStringToSpotPreferences(_tmpPreferences);
            final String _tmpUserStatus;
            if (_cursor.isNull(_cursorIndexOfUserStatus)) {
              _tmpUserStatus = null;
            } else {
              _tmpUserStatus = _cursor.getString(_cursorIndexOfUserStatus);
            }
            final boolean _tmpRemoteAccess;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfRemoteAccess);
            _tmpRemoteAccess = _tmp_9 != 0;
            final boolean _tmpIsGroupESpot;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsGroupESpot);
            _tmpIsGroupESpot = _tmp_10 != 0;
            final int _tmpNumberOfBots;
            _tmpNumberOfBots = _cursor.getInt(_cursorIndexOfNumberOfBots);
            final String _tmpUserEmail;
            if (_cursor.isNull(_cursorIndexOfUserEmail)) {
              _tmpUserEmail = null;
            } else {
              _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
            }
            final String _tmpUserMobile;
            if (_cursor.isNull(_cursorIndexOfUserMobile)) {
              _tmpUserMobile = null;
            } else {
              _tmpUserMobile = _cursor.getString(_cursorIndexOfUserMobile);
            }
            final String _tmpCustomFieldDetails;
            if (_cursor.isNull(_cursorIndexOfCustomFieldDetails)) {
              _tmpCustomFieldDetails = null;
            } else {
              _tmpCustomFieldDetails = _cursor.getString(_cursorIndexOfCustomFieldDetails);
            }
            final List<CustomFieldDetails> _tmpCustomFieldDetails_1;
            // Each row decodes its own CustomFieldDetails list, so rows never share a decoded list
            // object through this code.
            _tmpCustomFieldDetails_1 = __roomDBConverters.convertStringToCustomFieldDetails(_tmpCustomFieldDetails);
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            final String _tmpTokens;
            if (_cursor.isNull(_cursorIndexOfTokens)) {
              _tmpTokens = null;
            } else {
              _tmpTokens = _cursor.getString(_cursorIndexOfTokens);
            }
            final Tokens _tmpTokens_1;
            // A NULL tokens column reaches convertStringToTokens as null, exactly as on the
            // single-row path.
            _tmpTokens_1 = __roomDBConverters.convertStringToTokens(_tmpTokens);
            final String _tmpPermissions;
            if (_cursor.isNull(_cursorIndexOfPermissions)) {
              _tmpPermissions = null;
            } else {
              _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
            }
            final SCPermissions _tmpPermissions_1;
            _tmpPermissions_1 = __roomDBConverters.convertStringToSCPermissions(_tmpPermissions);
            final int _tmpUnreadAlertsCount;
            _tmpUnreadAlertsCount = _cursor.getInt(_cursorIndexOfUnreadAlertsCount);
            final String _tmpConfig;
            if (_cursor.isNull(_cursorIndexOfConfig)) {
              _tmpConfig = null;
            } else {
              _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            }
            final Config _tmpConfig_1;
            _tmpConfig_1 = __roomDBConverters.convertStringToConfig(_tmpConfig);
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfSpotUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfSpotUser);
            }
            final SpotUser _tmpUser_1;
            // spotUser is decoded per row here, which is the same work getSpotUserBySpotId does
            // for just one row.
            _tmpUser_1 = __roomDBConverters.convertStringToSpotUser(_tmpUser);
            final String _tmpTenantDomain;
            if (_cursor.isNull(_cursorIndexOfTenantDomain)) {
              _tmpTenantDomain = null;
            } else {
              _tmpTenantDomain = _cursor.getString(_cursorIndexOfTenantDomain);
            }
            final String _tmpHardwareACL;
            if (_cursor.isNull(_cursorIndexOfHardwareACL)) {
              _tmpHardwareACL = null;
            } else {
              _tmpHardwareACL = _cursor.getString(_cursorIndexOfHardwareACL);
            }
            final List<String> _tmpHardwareACL_1;
            _tmpHardwareACL_1 = __roomDBConverters.convertStringToList(_tmpHardwareACL);
            final Boolean _tmpConcrete;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfConcrete)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfConcrete);
            }
            // A NULL in concrete stays null for that row, so one list may hold null, true and
            // false values.
            if (_tmp_11 == null) {
              _tmpConcrete = null;
            } else {
              _tmpConcrete = _tmp_11 != 0;
            }
            final String _tmpApps;
            if (_cursor.isNull(_cursorIndexOfApps)) {
              _tmpApps = null;
            } else {
              _tmpApps = _cursor.getString(_cursorIndexOfApps);
            }
            final List<String> _tmpApps_1;
            _tmpApps_1 = __roomDBConverters.convertStringToList(_tmpApps);
            final String _tmpParentProduct;
            if (_cursor.isNull(_cursorIndexOfParentProduct)) {
              _tmpParentProduct = null;
            } else {
              _tmpParentProduct = _cursor.getString(_cursorIndexOfParentProduct);
            }
            // Each row builds a new Spot; the argument list must stay identical to the one in
            // getSpotById, or the two reads would disagree.
            _item = new Spot(_tmpId,_tmpName,_tmpWeight,_tmpDeleted,_tmpDomains_1,_tmpSecurity,_tmpImage,_tmpLogo,_tmpRegistration,_tmpApproval,_tmpMember,_tmpWifiRequired,_tmpRegistered,_tmpApproved,_tmpVerified,_tmpBlocked,_tmpUsers,_tmpGroups,_tmpCategory,_tmpPoints,_tmpModifiedAt,_tmpCreatedAt,_tmpCApps_1,_tmpPreferences_1,_tmpUserStatus,_tmpRemoteAccess,_tmpIsGroupESpot,_tmpNumberOfBots,_tmpUserEmail,_tmpUserMobile,_tmpCustomFieldDetails_1,_tmpOwner,_tmpTokens_1,_tmpPermissions_1,_tmpUnreadAlertsCount,_tmpConfig_1,_tmpUser_1,_tmpTenantDomain,_tmpHardwareACL_1,_tmpConcrete,_tmpApps_1,_tmpParentProduct);
            // Rows are appended in cursor order, and that order is kept in the returned list.
            _result.add(_item);
          }
          // Returned once every row is mapped; if any conversion throws, the exception propagates
          // and no partial list is returned.
          return _result;
        } finally {
          // Cleanup runs after the loop finishes or after an exception inside it, so neither the
          // cursor nor the pooled query is left open.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reports that Room must supply no converters from outside, since this class creates its own
  // RoomDBConverters in a field instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
