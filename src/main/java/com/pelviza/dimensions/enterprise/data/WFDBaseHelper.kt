package com.pelviza.dimensions.enterprise.data

import android.content.Context
import com.pelviza.dimensions.enterprise.app.Installation
import com.pelviza.dimensions.enterprise.util.WFDUtils
import com.evmemex.mobile.common.data.BaseHelper
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook

/**
 * Base helper for the app's encrypted databases.
 *
 * @param databaseName name of the DB
 * @param version DB version
 * @param factory Cursor Factory
 *
 */

abstract class WFDBaseHelper @JvmOverloads constructor(
        databaseName: String,
        version: Int,
        factory: SQLiteDatabase.CursorFactory? = null
) : BaseHelper(
        WFDUtils.getInstance().appContext,
        databaseName,
        factory,
        version,
        DB_KEY_ALIAS,
        KEYSTORE_FILENAME,
        Installation.getId(WFDUtils.getInstance().appContext),
        SQLCipherV3MigrationHook(WFDUtils.getInstance().appContext)
) {

    companion object {
        /**
         * Database Password alias
         */
        private const val DB_KEY_ALIAS = "KMDBKey"
        private const val KEYSTORE_FILENAME = "kronosmobile.ks"
        private const val SQLCIPHER_MIGRATE = "sqlcipher_migrate_executed"
    }

    class SQLCipherV3MigrationHook(private val mContext: Context) : SQLiteDatabaseHook {

        override fun preKey(database: SQLiteDatabase) {
        }

        override fun postKey(database: SQLiteDatabase) {
            // Run the SQLCipher 3 migration once per database
            if (!isMigratedV3(mContext, database)) {
                database.rawExecSQL("PRAGMA cipher_migrate;")
                setMigratedV3(mContext, database, true)
            }
        }

        /**
         * Used to save the fact that DB has been migrated from SQLCipher 3.
         * @param context - used to access the shared preferences holding the migration status
         * @param db - DB connection
         * @param migrated  - migration status
         */
        private fun setMigratedV3(context: Context, db: SQLiteDatabase, migrated: Boolean) {
            val sharedPreferences = context.getSharedPreferences(SQLCIPHER_MIGRATE, Context.MODE_PRIVATE)

            val editor = sharedPreferences.edit()
            // Using db path here to track migration status per DB
            editor.putBoolean(db.path, migrated).apply()
        }

        /**
         * Used to check if this DB has been migrated from SQLCipher 3.
         */
        private fun isMigratedV3(context: Context, db: SQLiteDatabase): Boolean {
            val sharedPreferences = context.getSharedPreferences(SQLCIPHER_MIGRATE, Context.MODE_PRIVATE)
            return sharedPreferences.getBoolean(db.path, false)
        }
    }
}
