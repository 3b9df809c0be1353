package com.evmemex.mobile.common.data

import android.content.ContentValues
import android.content.Context

import com.evmemex.mobile.common.logging.CommonLog

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook
import net.sqlcipher.database.SQLiteOpenHelper

/**
 *
 * Helper class that performs the initialization of the database and also
 * handles upgrades.
 */

abstract class BaseHelper
/**
 * Standard constructor.
 *
 * @param context Application context.
 * @param name Database name.
 * @param factory Cursor factory for the database.
 * @param mSchemaVersion Schema level for the database.
 */
@JvmOverloads constructor(
    private val context: Context,
    name: String,
    factory: SQLiteDatabase.CursorFactory?,
    private val mSchemaVersion: Int,
    private val databaseKeyAlias: String,
    private val keyStoreFileName: String,
    private val installationId: String,
    sqLiteDatabaseHook: SQLiteDatabaseHook? = null
)

    : SQLiteOpenHelper(context, name, factory, mSchemaVersion, sqLiteDatabaseHook) {
    // Mutable so subclasses can relabel their output. It is prepended by logI, logE and logD.
    var logPrefix = "BaseHelper::"

    // Maps each schema level to the step that builds it. Every level up to mSchemaVersion must be
    // registered before the database is first opened, or create and upgrade throw.
    private val mSchemas: HashMap<Int, Runnable> = HashMap<Int, Runnable>()

    // Defaults to the inner DatabaseProvider. setDbProvider replaces it without closing the
    // current one.
    private var dbProvider: IDatabaseProvider = DatabaseProvider()

    init {
        logI("Constructing database helper object: $name")
    }

    val schemaVersion: Int
        get() = mSchemaVersion

    /***
     * Invoked immediately after opening the database to allow for initial setup.
     */
    abstract fun onCreateAllSchemas(database: SQLiteDatabase)

    @Override
    override fun onCreate(db: SQLiteDatabase) {
        try {
            // The finally block always clears the provided database, even when a schema step
            // throws.
            dbProvider.applySystemProvidedDatabase(db)
            logI("Will create ${getDbNameForLogging()} database of schema level $schemaVersion.")
            // onCreateAllSchemas runs before the steps are replayed, on both create and upgrade.
            onCreateAllSchemas(db)
            createAllSchemas()
        } finally {
            dbProvider.clearSystemProvidedDatabase()
        }
    }

    private fun createAllSchemas() {
        val schemaVersion = schemaVersion

        // A fresh database replays every level from 1. For example, schemaVersion 3 runs steps 1,
        // 2 and 3 in that order.
        for (sv in 1..schemaVersion) {
            createSchema(sv)
        }
    }

    protected abstract fun getDbNameForLogging(): String

    @Override
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        logI("Will upgrade ${getDbNameForLogging()} database from V$oldVersion to V$newVersion.")

        try {
            dbProvider.applySystemProvidedDatabase(db)
            onCreateAllSchemas(db)

            // Only levels above the old one run. For example, V2 to V4 runs steps 3 and 4.
            for (sv in oldVersion + 1..newVersion) {
                createSchema(sv)
            }
        } finally {
            dbProvider.clearSystemProvidedDatabase()
        }
    }


    private fun createSchema(schemaVer: Int) {
        // A missing level aborts the create or upgrade instead of silently skipping that step.
        if (!mSchemas.containsKey(schemaVer)) {
            CommonLog.e("Database upgraded failed. Could not find schema: $schemaVer")
            throw IllegalArgumentException("Schema level not supported.")
        }
        logI("Creating version $schemaVer schema...")
        mSchemas[schemaVer]!!.run()
    }

    /**
     * Allows caller to register schema creation.
     * @param schemaNumber Schema number.
     * @param migrationFunction Method to execute to create the given schema.
     */
    fun createSchema(schemaNumber: Int, migrationFunction: Runnable) {
        // Registering the same number again replaces the earlier step.
        mSchemas[schemaNumber] = migrationFunction
    }

    /**
     * Releases the local cached writable database (config format).
     */
    @Synchronized
    fun releaseDatabase(db: SQLiteDatabase?) {
        // A null database is ignored.
        if (db != null) {
            dbProvider.releaseDatabase(db)
        }
    }

    /**
     * Returns a cached writable database (config format).  Caller is responsible for
     * releasing the database at the appropriate time.
     *
     * @return A cached writable database (config format).
     */
    @Synchronized
    fun getDatabase(): SQLiteDatabase {
        // Synchronized on this helper, as are releaseDatabase and closeDatabase.
        return dbProvider.getDatabase()
    }

    /**
     * Forces a database close of local cached config database access connections.
     */
    @Synchronized
    open fun closeDatabase() {
        dbProvider.closeDatabase()
    }

    /**
     * Outputs an information logging entry with the given message.  Log prefix is automatically prepended.
     *
     * @param msg Message to log.
     */
    fun logI(msg: String) {
        CommonLog.i(logPrefix + msg)
    }

    /**
     * Outputs an error logging entry with the given message.  Log prefix is automatically prepended.
     *
     * @param msg Message to log.
     */
    fun logE(msg: String, ex: Throwable) {
        CommonLog.e(logPrefix + msg, ex)
    }

    /**
     * Outputs a debug logging entry with the given message.  Log prefix is automatically prepended.
     *
     * @param msg Message to log.
     */
    fun logD(msg: String) {
        CommonLog.d(logPrefix + msg)
    }

    /**
     * Creates a container to be filled with database values.
     *
     * @return A container to be filled with database values.
     */
    fun createContentValues(): ContentValues {
        return ContentValues()
    }

    /**
     * Inserts the given key, value to a container that will later be inserted into the database.
     *
     * @param cv Container that will be inserted into the database.
     * @param key Key/column to associate the value with.
     * @param value Value to be inserted into the database.
     */
    fun put(cv: ContentValues, key: String?, value: String?) {
        cv.put(key, value)
    }

    /**
     * Inserts the given key, value to a container that will later be inserted into the database.
     *
     * @param cv Container that will be inserted into the database.
     * @param key Key/column to associate the value with.
     * @param value Value to be inserted into the database.
     */
    fun put(cv: ContentValues, key: String?, value: Long?) {
        cv.put(key, value)
    }

    /**
     * Inserts the given key, value to a container that will later be inserted into the database.
     *
     * @param cv Container that will be inserted into the database.
     * @param key Key/column to associate the value with.
     * @param value Value to be inserted into the database.
     */
    fun put(cv: ContentValues, key: String?, value: Int?) {
        cv.put(key, value)
    }

    /**
     * Returns an integer value based on key and property name.
     *
     * @param tableName Table name used to fetch the key/value pair.
     * @param knownColName Column name where the originally passed in key should be matched.
     * @param knownColVal The original key value the method is looking to match.
     * @param requestedColName The new key or value column based on what type of data is needed.
     * @param defaultValue Value returned when no row matches.
     *
     * @return The requested column value, or the default value when no row matches.
     */
    protected open fun getColumnIntValue(
        tableName: String, knownColName: String, knownColVal: String,
        requestedColName: String, defaultValue: Int
    ): Int {
        return getColumnValue(
            tableName, knownColName, knownColVal, requestedColName, Int::class.javaPrimitiveType!!,
            defaultValue
        ) as Int? ?: defaultValue
    }

    /**
     * Returns an value based on key and property name.
     *
     * @param tableName Table name used to fetch the key/value pair.
     * @param knownColName Column name where the originally passed in key should be matched.
     * @param knownColVal The original key value the method is looking to match.
     * @param requestedColName The new key or value column based on what type of data is needed.
     * @param typeClass Type of the requested column (String or int).
     * @param defaultValue Value returned when no row matches.
     *
     * @return The requested column value, the default value when no row matches, or null on failure.
     */
    protected open fun getColumnValue(
        tableName: String, knownColName: String, knownColVal: String,
        requestedColName: String, typeClass: Class<*>, defaultValue: Any
    ): Any? {
        var retVal: Any? = defaultValue

        // Each lookup takes its own database from the provider and releases it in finally.
        val sqldb = dbProvider.getDatabase()
        var cursor: Cursor? = null
        try {
            val selectionArgs = arrayOf(knownColVal)
            cursor = sqldb.rawQuery(
                "select * from $tableName where $knownColName=?", selectionArgs
            )
            if (cursor!!.count > 0) {
                // Only the first matching row is read; further matches are ignored.
                cursor.moveToFirst()
                val colIdx = cursor.getColumnIndex(requestedColName)
                if (typeClass === String::class.java) {
                    retVal = cursor.getString(colIdx)
                } else if (typeClass === Int::class.javaPrimitiveType) {
                    retVal = cursor.getInt(colIdx)
                } else {
                    // Types other than String and primitive int give null even when a row matches.
                    retVal = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logE("Failed to read dbitem ($tableName) from database.", e)
            retVal = null
        } finally {
            // The cursor is closed and the database released on every path, including failures.
            cursor?.close()
            dbProvider.releaseDatabase(sqldb)
        }
        return retVal
    }

    /**
     * Sets the database provider to use.
     *
     * @param newDbProvider New database provider.
     */
    fun setDbProvider(newDbProvider: IDatabaseProvider) {
        dbProvider = newDbProvider
    }


    /**
     * Real level Database Provider
     */
    inner class DatabaseProvider : RealDatabaseProvider(
        databaseKeyAlias,
        keyStoreFileName,
        installationId,
        context
    ) {
        /**
         * Forwards to the keyed getWritableDatabase of SQLCipher's SQLiteOpenHelper, so opening
         * through the provider triggers onCreate or onUpgrade when needed.
         */
        override fun getWriteableDatabase(dbKey: String): SQLiteDatabase {
            return getWritableDatabase(dbKey)
        }
    }
}
