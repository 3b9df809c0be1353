/*
 * Hands out one cached SQLCipher database, which the subclass opens in getWriteableDatabase using
 * the key from DatabaseKeyProvider. getDatabase returns any database installed through
 * applySystemProvidedDatabase before anything else. Otherwise it reuses the cached database until
 * that is missing or found closed, and then opens a new one. Any failure is logged, and the call
 * returns whatever db already holds.
 */
package com.evmemex.mobile.common.data

import android.content.Context
import android.widget.Toast
import com.evmemex.mobile.common.logging.CommonLog
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteException

abstract class RealDatabaseProvider(
    databaseKeyAlias: String,
    keyStoreFileName: String,
    installationId: String,
    private val mApplicationContext: Context
) : IDatabaseProvider {
    private var db: SQLiteDatabase? = null
    private var systemProvidedDB: SQLiteDatabase? = null
    private var databaseKeyProvider: DatabaseKeyProvider = DatabaseKeyProvider(databaseKeyAlias, keyStoreFileName, installationId)
    /**
     * Limits the unsupported-version toast to one showing per provider instance.
     */
    private var errorShown = false

    @Synchronized
    override fun getDatabase(): SQLiteDatabase? {
        try {
            systemProvidedDB?.let {
                return it
            }

            // Opens a new database both when nothing is cached and when the cached one was closed
            // without db being cleared.
            if (null == db || isDatabaseClosed) {
                log("Creating DB object.")
                db = getWriteableDatabase(databaseKeyProvider.getDbKey(mApplicationContext))
            }
        } catch (t: Throwable) {
            if (t is SQLiteException && !errorShown) {
                Toast.makeText(
                    mApplicationContext,
                    "App version is not supported. Could not retrieve database.",
                    Toast.LENGTH_LONG
                ).show()
                errorShown = true
            }
            CommonLog.e("Error getting database.", t)
        }
        return db
    }

    @Synchronized
    override fun releaseDatabase(db: SQLiteDatabase): Boolean {
        return false
    }

    override fun applySystemProvidedDatabase(db: SQLiteDatabase) {
        systemProvidedDB = db
    }

    override fun clearSystemProvidedDatabase() {
        systemProvidedDB = null
    }

    @Synchronized
    override fun closeDatabase() {
        // Only an open database is closed and cleared. A closed one stays cached, and getDatabase
        // replaces it through isDatabaseClosed.
        db?.let {
            if (it.isOpen) {
                db!!.close()
                db = null
            }
        }
    }

    /**
     * True only when a database is cached and not open. A null db counts as not closed, because
     * getDatabase checks for null separately.
     */
    private val isDatabaseClosed: Boolean
        get() {
            db?.let {
                if (!db!!.isOpen) {
                    return true
                }
            }

            return false
        }

    abstract fun getWriteableDatabase(dbKey: String): SQLiteDatabase?
    private fun log(msg: String) {
        CommonLog.i("DataHelper.RealDatabaseProvider:$msg")
    }
}
