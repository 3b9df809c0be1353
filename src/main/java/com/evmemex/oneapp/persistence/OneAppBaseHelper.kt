package com.evmemex.oneapp.persistence

import android.content.Context
import com.evmemex.mobile.common.data.BaseHelper
import com.evmemex.oneapp.app.Installation
import net.sqlcipher.database.SQLiteDatabase

/**
 * Base helper for the app's SQLCipher databases.
 * The database key is kept in the app keystore and tied to this installation's id.
 */
abstract class OneAppBaseHelper(
    context: Context, databaseName: String,
    schema: Int, factory: SQLiteDatabase.CursorFactory? = null)
    : BaseHelper(context, databaseName,  factory, schema, "ONE_APP_DB_KEY",
          "oneappmobile.ks", Installation.getId(context), null )
{
    companion object {
        /**
         * Keep these equal to the key alias and keystore file name passed to BaseHelper above,
         * which receives the literal strings rather than these constants.
         */
        private const val DB_KEY_ALIAS = "ONE_APP_DB_KEY"
        private const val KEYSTORE_FILENAME = "oneappmobile.ks"
    }
}
