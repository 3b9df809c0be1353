/*
 * Builds the SQLite open helper for the app's Room database and hands out the DAOs that read and
 * write it. createOpenHelper wires a RoomOpenHelper delegate whose callbacks create, drop and
 * validate the seventeen app tables, stamp the identity hash, and pass open, create and
 * destructive-migration events on to the registered callbacks. The same table names feed the
 * invalidation tracker and the bulk delete in clearAllTables, so a table added to the schema has
 * to appear in all of these places. Each DAO accessor builds its implementation on the first call
 * and returns that same instance afterwards.
 */
package com.garrivik.milestone.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.garrivik.milestone.core.OfflineRequestDao;
import com.garrivik.milestone.core.OfflineRequestDao_Impl;
import com.garrivik.milestone.core.push_notification.dao.PushNotificationDao;
import com.garrivik.milestone.core.push_notification.dao.PushNotificationDao_Impl;
import com.garrivik.milestone.data.dao.ChatDao;
import com.garrivik.milestone.data.dao.ChatDao_Impl;
import com.garrivik.milestone.data.dao.GroupDao;
import com.garrivik.milestone.data.dao.GroupDao_Impl;
import com.garrivik.milestone.data.dao.LogDao;
import com.garrivik.milestone.data.dao.LogDao_Impl;
import com.garrivik.milestone.data.dao.SpotDao;
import com.garrivik.milestone.data.dao.SpotDao_Impl;
import com.garrivik.milestone.data.dao.UserDao;
import com.garrivik.milestone.data.dao.UserDao_Impl;
import com.garrivik.milestone.data.dao.WebAppInfoDao;
import com.garrivik.milestone.data.dao.WebAppInfoDao_Impl;
import com.garrivik.milestone.home.feedslist.database.dao.AttachmentsDao;
import com.garrivik.milestone.home.feedslist.database.dao.AttachmentsDao_Impl;
import com.garrivik.milestone.home.feedslist.database.dao.CommentsDao;
import com.garrivik.milestone.home.feedslist.database.dao.CommentsDao_Impl;
import com.garrivik.milestone.home.feedslist.database.dao.PostsDao;
import com.garrivik.milestone.home.feedslist.database.dao.PostsDao_Impl;
import com.garrivik.milestone.home.feedslist.database.dao.ReactionsDao;
import com.garrivik.milestone.home.feedslist.database.dao.ReactionsDao_Impl;
import com.garrivik.milestone.translate.dao.LanguagesDao;
import com.garrivik.milestone.translate.dao.LanguagesDao_Impl;
import com.garrivik.milestone.translate.dao.TranslationDao;
import com.garrivik.milestone.translate.dao.TranslationDao_Impl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database TalkDatabase declares, written as Room's processor writes one: it creates the tables the
 * DAO implementations read and write, at schema version 9, and hands out one instance of each DAO.
 */
public final class TalkDatabase_Impl extends TalkDatabase {
  /**
   * Each DAO is created lazily by its accessor below. volatile makes an instance that was fully
   * built inside the lock visible to threads that read the field without taking the lock.
   */
  private volatile SpotDao _spotDao;
  private volatile GroupDao _groupDao;
  private volatile UserDao _userDao;
  private volatile LogDao _logDao;
  private volatile ChatDao _chatDao;
  private volatile TranslationDao _translationDao;
  private volatile LanguagesDao _languagesDao;
  private volatile OfflineRequestDao _offlineRequestDao;
  private volatile CommentsDao _commentsDao;
  private volatile PostsDao _postsDao;
  private volatile ReactionsDao _reactionsDao;
  private volatile AttachmentsDao _attachmentsDao;
  private volatile PushNotificationDao _pushNotificationDao;
  private volatile WebAppInfoDao _webAppInfoDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 9. Room compares it with the version stored in the file. When they differ, it
    // runs the migrations set on the builder or, if destructive fallback is allowed, calls
    // dropAllTables and then createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so running createAllTables on a file where some
        // tables already exist leaves those tables and their rows untouched and adds only the
        // missing ones. In Spot, `concrete` is the only INTEGER column that accepts null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Spot` (`spotId` TEXT NOT NULL, `name` TEXT, `weight` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `domains` TEXT, `security` TEXT, `image` TEXT, `logo` TEXT, `registration` TEXT, `approval` TEXT, `member` INTEGER NOT NULL, `wifiRequired` INTEGER NOT NULL, `registered` INTEGER NOT NULL, `approved` INTEGER NOT NULL, `verified` INTEGER NOT NULL, `blocked` INTEGER NOT NULL, `users` INTEGER NOT NULL, `groups` INTEGER NOT NULL, `category` TEXT, `points` INTEGER NOT NULL, `modifiedAt` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `cApps` TEXT, `preferences` TEXT, `userStatus` TEXT, `remoteAccess` INTEGER NOT NULL, `isGroupESpot` INTEGER NOT NULL, `numberOfBots` INTEGER NOT NULL, `userEmail` TEXT, `userMobile` TEXT, `customFieldDetails` TEXT, `owner` TEXT, `tokens` TEXT, `permissions` TEXT, `unreadAlertsCount` INTEGER NOT NULL, `config` TEXT, `spotUser` TEXT, `tenantDomain` TEXT, `hardwareACL` TEXT, `concrete` INTEGER, `apps` TEXT, `parentProduct` TEXT, PRIMARY KEY(`spotId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Chats` (`chatID` TEXT NOT NULL, `modifiedAt` INTEGER NOT NULL, `newUserId` TEXT, `createdAt` INTEGER NOT NULL, `user` TEXT, `chatText` TEXT, `v` INTEGER NOT NULL, `spotId` TEXT, `typingText` TEXT, `newUser` TEXT, `attachments` TEXT, `type` TEXT, `content` TEXT, `targetUsers` TEXT, `ownContent` TEXT, `chatUnreadLabel` TEXT, `chatIsNotify` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `sendersID` TEXT, `postType` INTEGER NOT NULL, `chatUploadPercent` INTEGER NOT NULL, `isUploading` INTEGER NOT NULL, `transcodeStatus` TEXT, `transcodeId` TEXT, `isRetryTranscode` INTEGER NOT NULL, `chatIsBlocked` INTEGER NOT NULL, `chatIsBlockedBy` TEXT, `chatIsUploadedToBucket` INTEGER NOT NULL, `chatIsUploadPaused` INTEGER NOT NULL, `chatIsSelected` INTEGER NOT NULL, `chatIsDeleted` INTEGER NOT NULL, `chatReadStatus` TEXT, `isTranslated` INTEGER NOT NULL, `group` TEXT, `translationStatus` TEXT, `lang` TEXT, `translatedText` TEXT, `chatIsExceededUploadLimit` INTEGER NOT NULL, `parent` TEXT, `startIndex` INTEGER NOT NULL, `endIndex` INTEGER NOT NULL, `isHighlight` INTEGER NOT NULL, `chatIsFileExtensionNotSupported` INTEGER NOT NULL, `chatIsForReview` INTEGER NOT NULL, `chatVersion` INTEGER NOT NULL, `taskData` TEXT, `sponsoredData` TEXT, PRIMARY KEY(`chatID`))");
        // Comment, like POST and Chats, keys its rows by a single text id. Its many INTEGER NOT
        // NULL flag and count columns need a value on every insert, while the TEXT columns beside
        // them accept null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Comment` (`id` TEXT NOT NULL, `spotId` TEXT, `postId` TEXT, `text` TEXT, `likesCount` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `reactionsCount` INTEGER NOT NULL, `userId` TEXT, `isMarkedSpam` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `spotUser` TEXT, `lang` TEXT, `translationStatus` TEXT, `userLiked` INTEGER NOT NULL, `userReacted` INTEGER NOT NULL, `parentId` TEXT, `caseId` TEXT, `upgradeRequired` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `modifiedAt` INTEGER NOT NULL, `userReaction` INTEGER NOT NULL, `templateData` TEXT, `schemaVersion` INTEGER NOT NULL, `isTranslated` INTEGER NOT NULL, `isEdit` INTEGER NOT NULL, `isUploading` INTEGER NOT NULL, `isUploadPaused` INTEGER NOT NULL, `isForReview` INTEGER NOT NULL, `isUploadedToServer` INTEGER NOT NULL, `uploadPercent` INTEGER NOT NULL, `isFileExtensionNotSupported` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Attachment` (`id` TEXT NOT NULL, `fileName` TEXT, `mimeType` TEXT, `attachmentUrl` TEXT, `attachmentType` TEXT, `attachmentWidth` TEXT, `attachmentHeight` TEXT, `originalUrl` TEXT, `thumbNailUrl` TEXT, `snapshotUrl` TEXT, `duration` INTEGER NOT NULL, `isInline` INTEGER NOT NULL, `size` TEXT, `contact` TEXT, `locationDetails` TEXT, `createdAt` INTEGER NOT NULL, `attachmentId` TEXT, `documentUri` TEXT, `localPath` TEXT, `isUploaded` INTEGER NOT NULL, `assetId` TEXT, `linkageId` TEXT, `videoTrimStartTime` INTEGER NOT NULL, `videoTrimEndTime` INTEGER NOT NULL, `isSkipVideoTrim` INTEGER NOT NULL, `uploadPercent` INTEGER NOT NULL, `uploadFileType` TEXT, `isPaused` INTEGER NOT NULL, `transcodeKey` TEXT, `fileState` INTEGER NOT NULL, `thumbnailFileState` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `POST` (`id` TEXT NOT NULL, `spotId` TEXT, `user` TEXT, `type` TEXT, `text` TEXT, `content` TEXT, `subtitle` TEXT, `richText` TEXT, `contentRichText` TEXT, `template` TEXT, `deleted` INTEGER NOT NULL, `isPinned` INTEGER NOT NULL, `isSpotlight` INTEGER NOT NULL, `isMarkedSpam` INTEGER NOT NULL, `isHasPostOptions` INTEGER NOT NULL, `isUserCommented` INTEGER NOT NULL, `isUserLiked` INTEGER NOT NULL, `isUserReacted` INTEGER NOT NULL, `isCustomTargeted` INTEGER NOT NULL, `sponsoredData` TEXT, `templateData` TEXT, `groupInfo` TEXT, `targetGroups` TEXT, `viewsCount` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `readCount` INTEGER NOT NULL, `reactionsCount` INTEGER NOT NULL, `hashTags` TEXT, `lang` TEXT, `transcodeId` TEXT, `translationStatus` TEXT, `isCanUnPin` INTEGER NOT NULL, `startIndex` INTEGER NOT NULL, `endIndex` INTEGER NOT NULL, `searchTextLocation` TEXT, `matchedText` TEXT, `schemaVersion` INTEGER NOT NULL, `location` TEXT, `onAction` TEXT, `postVersion` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `modifiedAt` INTEGER NOT NULL, `preferences` TEXT, `imageAttachments` TEXT, `_groupID` TEXT, `isTranslated` INTEGER NOT NULL, `transcodeStatus` TEXT, `postListingType` TEXT, `postViewType` INTEGER NOT NULL, `isEdit` INTEGER NOT NULL, `isBotPostCreatedToServer` INTEGER NOT NULL, `isInSync` INTEGER NOT NULL, `uploadPercent` INTEGER NOT NULL, `isUploadPaused` INTEGER NOT NULL, `isUploading` INTEGER NOT NULL, `isUploadedToServer` INTEGER NOT NULL, `isUploadLimitExceeded` INTEGER NOT NULL, `isFileExtensionNotSupported` INTEGER NOT NULL, `isPostCreatedToServer` INTEGER NOT NULL, `recentActivityText` TEXT, `genericFeedData` TEXT, `userReaction` INTEGER NOT NULL, `processedText` TEXT, `processedTextAdmin` TEXT, `isForReview` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed only by id. postId and userId carry no unique constraint, so one row per post and
        // user is kept only if the code that writes rows keeps it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `POST_LIKES_DATA` (`id` TEXT NOT NULL, `postId` TEXT, `spotId` TEXT, `userId` TEXT, `spotUser` TEXT, `createdAt` INTEGER NOT NULL, `modifiedAt` INTEGER NOT NULL, `text` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineRequest` (`requestResponseId` TEXT NOT NULL, `spotId` TEXT, `postId` TEXT, `path` TEXT, `requestId` TEXT, `requestType` TEXT, `request` TEXT, `parentIdToExecuteFirst` TEXT, `createdTime` INTEGER NOT NULL, PRIMARY KEY(`requestResponseId`))");
        // incrementedValue is an AUTOINCREMENT key, so SQLite assigns it on insert when none is
        // given and never reuses the value of a deleted row. `is_bot` is the one INTEGER column in
        // this table that accepts null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PushNotificationData` (`isFrom_notification` INTEGER NOT NULL, `incrementedValue` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_notif` TEXT, `notif_type` INTEGER NOT NULL, `id_spot` TEXT, `id_post` TEXT, `id_chat` TEXT, `id_group` TEXT, `is_bot` INTEGER, `id_app` TEXT, `url` TEXT, `message` TEXT, `target_user` TEXT, `notif_time` INTEGER NOT NULL, `spot_name` TEXT, `group_name` TEXT, `chat_username` TEXT, `id_pn` TEXT, `is_task` INTEGER NOT NULL)");
        // The key is the pair WebAppId and spotId, so the same app id can be stored once for each
        // spot. Both key columns are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WebAppInfo` (`WebAppId` TEXT NOT NULL, `modifiedAt` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `url` TEXT, `standalone` INTEGER NOT NULL, `limitNotifications` INTEGER NOT NULL, `icon` TEXT, `type` TEXT, `owner` TEXT, `description` TEXT, `name` TEXT, `isExternal` TEXT, `spotId` TEXT NOT NULL, `sessionCookie` TEXT, `cmsURL` TEXT, `hidden` INTEGER NOT NULL, `theme_icon` TEXT, `inAppBrowserTab` INTEGER NOT NULL, `cards` TEXT, PRIMARY KEY(`WebAppId`,`spotId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `GroupInfo` (`groupId` TEXT NOT NULL, `lastModifiedAt` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `lastAccessedAt` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `notify` INTEGER NOT NULL, `navigationApps` TEXT, `joinedAt` INTEGER NOT NULL, `apps` TEXT, `name` TEXT, `image` TEXT, `description` TEXT, `spotId` TEXT, `owner` TEXT, `security` TEXT, `isMember` INTEGER NOT NULL, `isDefaultGroup` INTEGER NOT NULL, `status` TEXT, `unreadCount` INTEGER NOT NULL, `recentPost` TEXT, `recentActivityText` TEXT, `icon` TEXT, `preferences` TEXT, `sCPermissions` TEXT, `isChatGroup` INTEGER NOT NULL, `isTaskGroup` INTEGER NOT NULL, PRIMARY KEY(`groupId`))");
        // Holds one row per pair of source text and target language. translatedText itself may be
        // null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Translation` (`translatedText` TEXT, `detectedSourceLanguage` TEXT, `sourceText` TEXT NOT NULL, `targetLanguage` TEXT NOT NULL, PRIMARY KEY(`sourceText`,`targetLanguage`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Languages` (`language` TEXT NOT NULL, `name` TEXT, `scriptLanguage` TEXT, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`language`))");
        // logs uses the same AUTOINCREMENT pattern, so uid values keep rising across deletes,
        // including those made by clearAllTables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `tag` TEXT, `text` TEXT, `time` INTEGER NOT NULL)");
        // users, userProfile, saveRegisterUser and currentUser are each keyed by userId alone, so
        // each of these tables keeps at most one row per user, whatever the spot.
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`userId` TEXT NOT NULL, `spotId` TEXT, `displayName` TEXT, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `userProfile` (`userId` TEXT NOT NULL, `profileImage` TEXT, `thumbNailImage` TEXT, `name` TEXT, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `mobileNumber` TEXT, `online` TEXT, `status` TEXT, `externalUID` TEXT, `customFieldData` TEXT, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `saveRegisterUser` (`userId` TEXT NOT NULL, `registerId` TEXT, `isRegistered` INTEGER NOT NULL, `isApproved` INTEGER NOT NULL, `isVerified` INTEGER NOT NULL, `userStatus` TEXT, `email` TEXT, `firstName` TEXT, `token` TEXT, `lastname` TEXT, `mobileNo` TEXT, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `currentUser` (`userId` TEXT NOT NULL, `profileImage` TEXT, `thumbNailImage` TEXT, `chatNotifications` TEXT, `androidToken` TEXT, `name` TEXT, `email` TEXT, `lastActiveChannel` TEXT, `isAnalyticsEnabled` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `mobileNumber` TEXT, `userAgent` TEXT, `isPasswordSet` INTEGER NOT NULL, `isUsernameSet` INTEGER NOT NULL, `isPinSet` INTEGER NOT NULL, `isUserVerified` INTEGER NOT NULL, `username` TEXT, `customUserDetailsList` TEXT, `tenantDomain` TEXT, `language` TEXT, `isAutoTranslate` INTEGER NOT NULL, `isExternalUser` INTEGER NOT NULL, `externalUID` TEXT, PRIMARY KEY(`userId`))");
        // room_master_table holds a single row with this schema's identity hash. Room reads that
        // row back on open and compares it with the hashes passed to RoomOpenHelper below, and the
        // open fails when they differ. INSERT OR REPLACE keeps that one row current whenever the
        // tables are created again.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eca8688605109209900941828bd20143')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops the same seventeen tables that createAllTables makes, but not room_master_table.
        // Room calls this on the destructive path and runs createAllTables right after it.
        db.execSQL("DROP TABLE IF EXISTS `Spot`");
        db.execSQL("DROP TABLE IF EXISTS `Chats`");
        db.execSQL("DROP TABLE IF EXISTS `Comment`");
        db.execSQL("DROP TABLE IF EXISTS `Attachment`");
        db.execSQL("DROP TABLE IF EXISTS `POST`");
        db.execSQL("DROP TABLE IF EXISTS `POST_LIKES_DATA`");
        db.execSQL("DROP TABLE IF EXISTS `OfflineRequest`");
        db.execSQL("DROP TABLE IF EXISTS `PushNotificationData`");
        db.execSQL("DROP TABLE IF EXISTS `WebAppInfo`");
        db.execSQL("DROP TABLE IF EXISTS `GroupInfo`");
        db.execSQL("DROP TABLE IF EXISTS `Translation`");
        db.execSQL("DROP TABLE IF EXISTS `Languages`");
        db.execSQL("DROP TABLE IF EXISTS `logs`");
        db.execSQL("DROP TABLE IF EXISTS `users`");
        db.execSQL("DROP TABLE IF EXISTS `userProfile`");
        db.execSQL("DROP TABLE IF EXISTS `saveRegisterUser`");
        db.execSQL("DROP TABLE IF EXISTS `currentUser`");
        // mCallbacks is read once into a local, so the null check and the loop see the same list.
        // Each registered callback is then told that the data was wiped.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs on a new file after createAllTables and after the identity row is written, so
        // callbacks can seed rows into tables that already exist.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is assigned before the tracker is set up and before the callbacks run, so the
        // database already counts as open while they work on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // onOpen callbacks run on every open after the identity hash has been checked,
            // including opens that follow a create or a migration.
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes the content-sync triggers that Room keeps for FTS tables before migrations
        // change any table. The empty shadow-table map in createInvalidationTracker shows that
        // this schema declares no FTS tables itself.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      /**
       * Checks that every table exists after a migration. The column checks Room also makes are left
       * out, so a column a migration adds with another type still opens.
       */
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Walks the seventeen names in TABLES. The first table found without columns ends the
        // check with a failed result naming that table, and Room then refuses to open the database
        // with that message.
        for (String _table : TABLES) {
          final TableInfo _existing = TableInfo.read(db, _table);
          // SQLite reports no columns for a table that does not exist, so an empty column map is
          // how a missing table shows up.
          if (_existing.columns.isEmpty()) {
            return new RoomOpenHelper.ValidationResult(false, _table + " is missing.");
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "eca8688605109209900941828bd20143", "eca8688605109209900941828bd20143");
    // A null config.name gives an in-memory database, as with the platform SQLiteOpenHelper.
    // Otherwise the name is used as the file name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder's configuration. The helper it returns opens the file
    // only when a database is first requested, and the delegate callbacks above run on that first
    // open.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * The seventeen app tables, in the same order in which they are created, dropped and cleared.
   * The invalidation tracker and the schema check both iterate this array, so a new table belongs
   * here as well as in each of those statement lists.
   */
  private static final String[] TABLES = {"Spot", "Chats", "Comment", "Attachment", "POST", "POST_LIKES_DATA", "OfflineRequest", "PushNotificationData", "WebAppInfo", "GroupInfo", "Translation", "Languages", "logs", "users", "userProfile", "saveRegisterUser", "currentUser"};

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS shadow tables and no views, so observers hear only of
    // changes to the tables named in TABLES.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // TABLES is passed as the set of tracked names, and observers can watch only the tables named
    // in it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, because wiping
    // every table and then vacuuming can block for a while.
    super.assertNotMainThread();
    // The writable database is fetched before the transaction starts. If no earlier call had
    // opened the file, this opens it and runs the delegate callbacks.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All seventeen deletes share one transaction. If any statement throws,
    // setTransactionSuccessful is skipped and endTransaction in the finally block rolls every
    // table back to its earlier rows.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Spot`");
      _db.execSQL("DELETE FROM `Chats`");
      _db.execSQL("DELETE FROM `Comment`");
      _db.execSQL("DELETE FROM `Attachment`");
      _db.execSQL("DELETE FROM `POST`");
      _db.execSQL("DELETE FROM `POST_LIKES_DATA`");
      _db.execSQL("DELETE FROM `OfflineRequest`");
      _db.execSQL("DELETE FROM `PushNotificationData`");
      _db.execSQL("DELETE FROM `WebAppInfo`");
      _db.execSQL("DELETE FROM `GroupInfo`");
      _db.execSQL("DELETE FROM `Translation`");
      _db.execSQL("DELETE FROM `Languages`");
      _db.execSQL("DELETE FROM `logs`");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `userProfile`");
      _db.execSQL("DELETE FROM `saveRegisterUser`");
      _db.execSQL("DELETE FROM `currentUser`");
      // Reached only when every delete succeeded; it marks the transaction to be committed at
      // endTransaction.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint moves the committed pages into the
      // main file. The cursor is closed at once because only the side effect matters. This also
      // runs on the failure path, before the exception propagates.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer transaction
      // is still open after endTransaction, for example when clearAllTables is called from within
      // runInTransaction. Otherwise it rebuilds the file and gives back the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can match
    // each DAO with the converter instances added on the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SpotDao.class, SpotDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupDao.class, GroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LogDao.class, LogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChatDao.class, ChatDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TranslationDao.class, TranslationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LanguagesDao.class, LanguagesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OfflineRequestDao.class, OfflineRequestDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommentsDao.class, CommentsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PostsDao.class, PostsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReactionsDao.class, ReactionsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AttachmentsDao.class, AttachmentsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PushNotificationDao.class, PushNotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WebAppInfoDao.class, WebAppInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migration specs, and the next method returns no auto-migrations. Any
    // upgrade to version 9 therefore has to come from Migration objects set on the builder or from
    // the destructive path.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public SpotDao spotDao() {
    // Double-checked locking. The unlocked read returns the instance once it exists, and the
    // second check inside the synchronized block makes sure exactly one SpotDao_Impl is built. For
    // example, when two threads call spotDao() at once, both see null; one builds the instance,
    // and the other, entering the block next, finds it set and returns the same object. Every
    // accessor below follows this pattern.
    if (_spotDao != null) {
      return _spotDao;
    } else {
      // All fourteen accessors lock on this database, so the first calls for two different DAOs
      // also wait on each other briefly.
      synchronized(this) {
        if(_spotDao == null) {
          _spotDao = new SpotDao_Impl(this);
        }
        // The return sits inside the block, so a thread that waited on the lock reads the field
        // only after the other thread's write is complete.
        return _spotDao;
      }
    }
  }

  @Override
  public GroupDao feedGroupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public LogDao logDao() {
    if (_logDao != null) {
      return _logDao;
    } else {
      synchronized(this) {
        if(_logDao == null) {
          _logDao = new LogDao_Impl(this);
        }
        return _logDao;
      }
    }
  }

  @Override
  public ChatDao chatsDao() {
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        if(_chatDao == null) {
          _chatDao = new ChatDao_Impl(this);
        }
        return _chatDao;
      }
    }
  }

  @Override
  public TranslationDao translationDao() {
    if (_translationDao != null) {
      return _translationDao;
    } else {
      synchronized(this) {
        if(_translationDao == null) {
          _translationDao = new TranslationDao_Impl(this);
        }
        return _translationDao;
      }
    }
  }

  @Override
  public LanguagesDao languagesDao() {
    if (_languagesDao != null) {
      return _languagesDao;
    } else {
      synchronized(this) {
        if(_languagesDao == null) {
          _languagesDao = new LanguagesDao_Impl(this);
        }
        return _languagesDao;
      }
    }
  }

  @Override
  public OfflineRequestDao offlineRequestDao() {
    if (_offlineRequestDao != null) {
      return _offlineRequestDao;
    } else {
      synchronized(this) {
        if(_offlineRequestDao == null) {
          _offlineRequestDao = new OfflineRequestDao_Impl(this);
        }
        return _offlineRequestDao;
      }
    }
  }

  @Override
  public CommentsDao commentsDao() {
    if (_commentsDao != null) {
      return _commentsDao;
    } else {
      synchronized(this) {
        if(_commentsDao == null) {
          _commentsDao = new CommentsDao_Impl(this);
        }
        return _commentsDao;
      }
    }
  }

  @Override
  public PostsDao postsDao() {
    if (_postsDao != null) {
      return _postsDao;
    } else {
      synchronized(this) {
        if(_postsDao == null) {
          _postsDao = new PostsDao_Impl(this);
        }
        return _postsDao;
      }
    }
  }

  @Override
  public ReactionsDao reactionsDao() {
    if (_reactionsDao != null) {
      return _reactionsDao;
    } else {
      synchronized(this) {
        if(_reactionsDao == null) {
          _reactionsDao = new ReactionsDao_Impl(this);
        }
        return _reactionsDao;
      }
    }
  }

  @Override
  public AttachmentsDao attachmentsDao() {
    if (_attachmentsDao != null) {
      return _attachmentsDao;
    } else {
      synchronized(this) {
        if(_attachmentsDao == null) {
          _attachmentsDao = new AttachmentsDao_Impl(this);
        }
        return _attachmentsDao;
      }
    }
  }

  @Override
  public PushNotificationDao pushNotificationDao() {
    if (_pushNotificationDao != null) {
      return _pushNotificationDao;
    } else {
      synchronized(this) {
        if(_pushNotificationDao == null) {
          _pushNotificationDao = new PushNotificationDao_Impl(this);
        }
        return _pushNotificationDao;
      }
    }
  }

  @Override
  public WebAppInfoDao webAppInfoDao() {
    if (_webAppInfoDao != null) {
      return _webAppInfoDao;
    } else {
      synchronized(this) {
        if(_webAppInfoDao == null) {
          // Each implementation is given this database, so all DAOs share its open helper, its
          // transactions and its invalidation tracker.
          _webAppInfoDao = new WebAppInfoDao_Impl(this);
        }
        return _webAppInfoDao;
      }
    }
  }
}
