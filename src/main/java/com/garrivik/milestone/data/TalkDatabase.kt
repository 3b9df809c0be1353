/*
 * Defines the app's Room database in the file talk_room.db, with its entity set, schema version 9
 * and the DAOs the rest of the app uses. The companion builds one instance lazily in getInstance
 * and reuses it afterwards. It uses the application context from AppHolder and a key returned by
 * SecureUtils.decrypt. buildDatabase opens the file through the SQLCipher SupportFactory only when
 * the config says the app is not a debug build, so debug and release builds use different open
 * helpers on the same file name. A chain of one-step migrations brings older schemas up to version
 * 9, and a callback logs create, open and destructive-migration events.
 */
package com.garrivik.milestone.data

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.core.OfflineRequestDao
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.core.push_notification.PushNotificationData
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.core.user.models.UserRegister
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.core.push_notification.dao.PushNotificationDao
import com.garrivik.milestone.data.dao.ChatDao
import com.garrivik.milestone.data.dao.GroupDao
import com.garrivik.milestone.data.dao.LogDao
import com.garrivik.milestone.data.dao.SpotDao
import com.garrivik.milestone.data.dao.UserDao
import com.garrivik.milestone.data.dao.WebAppInfoDao
import com.garrivik.milestone.home.feedslist.database.dao.AttachmentsDao
import com.garrivik.milestone.home.feedslist.database.dao.CommentsDao
import com.garrivik.milestone.home.feedslist.database.dao.PostsDao
import com.garrivik.milestone.home.feedslist.database.dao.ReactionsDao
import com.garrivik.milestone.logger.ExtLogger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.LikesData
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.models.response.UserProfileModel
import com.garrivik.milestone.prefs.security.SecureUtils
import com.garrivik.milestone.translate.dao.LanguagesDao
import com.garrivik.milestone.translate.dao.TranslationDao
import com.garrivik.milestone.translate.models.Languages
import com.garrivik.milestone.translate.models.Translation

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

/**
 * Raising version requires adding a Migration that ends at the new number; with no path and no
 * fallback configured, Room throws when it opens an older file. exportSchema = false means no
 * schema JSON is written at build time.
 */
@Database(
    entities = [Spot::class, Chats::class, Comment::class, Attachment::class, Post::class, LikesData::class,
        OfflineRequest::class, PushNotificationData::class, WebAppInfo::class, Groups::class, Translation::class,
        Languages::class, ExtLogger::class, SpotUser::class, UserProfileModel::class, UserRegister::class,
        UserCreate::class],
    version = 9,
    exportSchema = false
)
abstract class TalkDatabase : RoomDatabase() {
    companion object {
        /**
         * Every read and write of mInstance in getInstance happens inside synchronized(this), on
         * top of this volatile marking.
         */
        @Volatile
        private lateinit var mInstance: TalkDatabase

        /**
         * Room calls onCreate only when the file is first created, onOpen on every open, and
         * onDestructiveMigration only after it has dropped and recreated tables.
         */
        private val initializationCallback: Callback = object : Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                SCLogsManager.getSCLogger().logDebug("TalkDatabase is created")
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                SCLogsManager.getSCLogger().logDebug("TalkDatabase is opened")
            }

            override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                super.onDestructiveMigration(db)
                SCLogsManager.getSCLogger().logDebug("TalkDatabase is destructed")
            }
        }

        /**
         * This step changes no schema; it only logs, so a version-0 file reaches 1 unchanged.
         */
        private val migrationFrom0To1: Migration = object : Migration(0, 1) {
            override fun migrate(database: SupportSQLiteDatabase) {
                SCLogsManager.getSCLogger().logDebug("TalkDatabase is migrated from 0 to 1")
            }
        }

        /**
         * After each migration Room checks the tables against the entities, so every added
         * column's type, nullability and default must match its entity field exactly, or opening
         * fails.
         */
        private val migrationFrom1To2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Spot ADD COLUMN parentProduct TEXT ")
            }
        }
        private val migrationFrom2To3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // DEFAULT 0 NOT NULL lets existing rows take 0 in the new column; a NOT NULL
                // column without a default could not be added to a table that already has rows.
                database.execSQL("ALTER TABLE Comment ADD COLUMN isFileExtensionNotSupported INTEGER DEFAULT 0 NOT NULL ")
            }
        }
        private val migrationFrom3To4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Chats ADD COLUMN chatIsBlockedBy TEXT ")
            }
        }
        private val migrationFrom4To5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Chats ADD COLUMN chatVersion INTEGER DEFAULT 0 NOT NULL")
            }
        }

        private val migration5To6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Chats ADD COLUMN taskData TEXT")
            }
        }

        private val migration6To7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Chats ADD COLUMN sponsoredData TEXT")
            }
        }

        private val migration7To8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // GroupInfo is the table name that Room checks after this step, so it must match
                // the table the group entity maps to.
                database.execSQL("ALTER TABLE GroupInfo ADD COLUMN isTaskGroup INTEGER DEFAULT 0 NOT NULL")
            }
        }
        private val migration8To9: Migration = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE PushNotificationData ADD COLUMN is_task INTEGER DEFAULT 0 NOT NULL")
            }
        }


        /**
         * The first caller builds the instance while holding the companion's lock; later callers
         * get that same object. Room's build() does not open the file, so the key and migrations
         * are applied on the first query.
         */
        fun getInstance(): TalkDatabase {
            synchronized(this) {
                if (!::mInstance.isInitialized) {
                    synchronized(Any::class.java) {
                        // The key is produced by SecureUtils.decrypt from a stored constant;
                        // changing it makes an existing encrypted file impossible to open.
                        mInstance = buildDatabase(
                            AppHolder.getContext(),
                            SecureUtils.decrypt("4B5F54F4AD8F8386EBBF48C5200A77FB26D3CAA739597856056A64F6558A6435")
                        )
                    }
                }
                return mInstance
            }
        }

        /**
         * The key's characters become a byte array through SQLiteDatabase.getBytes and are passed
         * to SupportFactory; the factory is built in every case but is attached only in the
         * non-debug branch.
         */
        private fun buildDatabase(context: Context, encryptionKey: String): TalkDatabase {

            // Don't encrypt if debug build
            val byteArrray = SQLiteDatabase.getBytes(encryptionKey.toCharArray())
            val factory = SupportFactory(byteArrray)

            val builder = Room.databaseBuilder(
                context, TalkDatabase::class.java, "talk_room.db"
            )

            // Debug builds use Room's default plain SQLite helper. Because the file name is the
            // same, a file written by one kind of build cannot be opened by the other.
            val finalBuilder = if (BaseApplication.configDetails.isAppDebug) {
                builder
            } else {
                builder.openHelperFactory(factory)
            }

            // Room chains these on open: for example, a version 5 file runs 5→6, 6→7, 7→8 and 8→9
            // in that order.
            return finalBuilder
                .addCallback(initializationCallback)
                .addMigrations(
                    migrationFrom0To1,
                    migrationFrom1To2,
                    migrationFrom2To3,
                    migrationFrom3To4,
                    migrationFrom4To5,
                    migration5To6,
                    migration6To7,
                    migration7To8,
                    migration8To9
                )
                .build()
        }
    }

    abstract fun spotDao(): SpotDao
    abstract fun feedGroupDao(): GroupDao
    /**
     * Unlike the other DAOs, this one is exposed as an abstract property; Room generates its
     * getter the same way it generates the DAO functions.
     */
    abstract val userDao: UserDao
    abstract fun logDao(): LogDao
    abstract fun chatsDao(): ChatDao
    abstract fun translationDao(): TranslationDao
    abstract fun languagesDao(): LanguagesDao
    abstract fun offlineRequestDao(): OfflineRequestDao
    abstract fun commentsDao(): CommentsDao
    abstract fun postsDao(): PostsDao
    abstract fun reactionsDao(): ReactionsDao
    abstract fun attachmentsDao(): AttachmentsDao
    abstract fun pushNotificationDao(): PushNotificationDao
    abstract fun webAppInfoDao(): WebAppInfoDao

    /**
     * Only the rows in every table are deleted; the file, schema and version stay. Room's
     * clearAllTables rejects calls made on the main thread.
     */
    fun deleteDatabase() {
        clearAllTables()
    }
}
