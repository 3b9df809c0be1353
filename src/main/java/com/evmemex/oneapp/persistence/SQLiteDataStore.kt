/*
 * Keeps modules (the Products table), tenants, users, per-user key/value data, global key/value
 * data and log messages in an SQLCipher database, with one instance per process created by
 * getInstance. Each public operation runs through queryWithCatch, queryWithCursor or
 * rawQueryWithCursor. These helpers take a database, run a block, log failures, end any open
 * transaction, rethrow only PersistenceException and release the database unless told not to. A
 * tenant or user becomes current by clearing the flag on every row and then inserting or updating
 * one row with the flag set to 1, inside one transaction. curUserId caches the current user's _id
 * and is stamped on each saved log message. inMemoryLogCount tracks how many LogMessages rows
 * exist, and saveLogMessage uses it to prune the oldest rows beyond a limit.
 */
package com.evmemex.oneapp.persistence

import android.content.ContentValues
import android.content.Context
import com.evmemex.mobile.common.logging.LogInfo
import com.evmemex.mobile.common.util.isUnitTest
import com.evmemex.oneapp.logging.Level
import com.evmemex.oneapp.logging.OneAppLogEntry
import com.evmemex.oneapp.utils.Base64
import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

/**
 * SQLite wrapper class for OneApp
 * Singleton.
 *
 * Data Model:
 * [N Module::N Tenant]
 * [1 Tenant::N User]
 * [1 User::N UserData]
 * Note: UserData is mapped on the current active user.
 * [GlobalData]
 */

class SQLiteDataStore : OneAppBaseHelper, IDataStore {
    /**
     * Encodes the user JSON in getCurrentUser and decodes stored values for dump output in
     * decodeData; it is public, so callers can swap it.
     */
    var encoder: Base64 = Base64()
    /**
     * Stamps each log row's DEVICE_TIME as date, time and zone offset, in the device's default
     * locale.
     */
    private var simpleDateFormat = SimpleDateFormat(SIMPLE_DATE_FORMAT, Locale.getDefault())
    /**
     * Stays null until setListener is called; every notification uses a safe call, so with no
     * listener, changes are stored without any callback.
     */
    private var dataStoreListener: IDataStoreListener? = null
    /**
     * Meant to equal the number of LogMessages rows; outside this class it is read-only, and it
     * changes only through onInMemoryLogCountChange and initInMemoryLogCount.
     */
    var inMemoryLogCount = 0//initialized in constructor of the class
        private set

    // to get current user local id
    var curUserId: Int? = null

    /**
     * Singleton constructor
     */
    private constructor(context: Context) : super(context,
            DATABASE_NAME, SCHEMA_VERSION) {
        // Unit tests skip the initial count, so no query runs at construction and the count starts
        // at 0.
        initInMemoryLogCount(isUnitTest())
    }

    /**
     * Upserts a module by name: a new name gets a new row, and an existing name keeps its row and
     * _id while its attributes are overwritten.
     */
    @Throws(PersistenceException::class)
    override fun saveModuleJSON(moduleName: String?, json: String?) {
        // A null name is rejected before any database access; a PersistenceException raised
        // anywhere here reaches the caller.
        if (moduleName == null) {
            logI("Please specify a valid Module Name")
            throw PersistenceException("Please specify a valid Module Name")
        }
        // Any other exception inside the block is logged by queryWithCatch and swallowed, so a
        // failed write returns normally.
        queryWithCatch(errorMessage = "Could not set attributes - $json for $moduleName") { database ->
            val contentValues = createContentValues()
            put(contentValues, COL_ATTRIBUTES, json)
            put(contentValues, COL_NAME, moduleName)
            logI("Setting Module Attribute $json to $moduleName")
            // CONFLICT_IGNORE on the statement overrides the table's ON CONFLICT REPLACE on NAME.
            // An existing module is therefore not deleted and re-added under a new _id, which the
            // PRODUCT_ID links in TenantProductsMM point to. A conflict makes the insert return
            // -1.
            val moduleRow = database.insertWithOnConflict(
                TABLE_PRODUCTS, null, contentValues,
                SQLiteDatabase.CONFLICT_IGNORE)
            /* On conflict will happen when module name exists. In that case we want to overwrite the
         * old attributes with the new ones being inserted. */
            if (moduleRow < 0) {
                // Only reached on a name clash; it rewrites ATTRIBUTES and NAME of the one row
                // with that name.
                database.update(TABLE_PRODUCTS, contentValues, "$COL_NAME = ?", arrayOf(moduleName))
            }
        }
    }

    /**
     * Returns the ATTRIBUTES text of the named module, which can be null if it was stored as NULL.
     * The method throws when the name is null or no such row exists.
     */
    @Throws(PersistenceException::class)
    override fun getModuleJSON(moduleName: String?): String? {
        if (moduleName == null) {
            logI("Please specify a valid name for Module")
            throw PersistenceException("Module Name is null.")
        }
        return queryWithCursor(TABLE_PRODUCTS, arrayOf(COL_ATTRIBUTES), "$COL_NAME = ?", arrayOf(moduleName),
                errorMessage = "Could not retrieve Module with name $moduleName") { _, cursor ->
            cursor.moveToFirst()
            // On an empty result, moveToFirst leaves the cursor with nothing to read, so the count
            // check must come before getString.
            if (cursor.count == 0) {
                logI("There is no Module with name $moduleName")
                throw PersistenceException("Could not find Module.")
            }
            // NAME is unique, so at most one row comes back and the first is the match.
            cursor.getString(0)
        }
    }

    /**
     * Counts rows with a literal table name equal to TABLE_PRODUCTS; it yields 0 when no row can
     * be read and always yields 0 under unit tests.
     */
    override fun getModuleCount(): Int {
        return rawQueryWithCursor("SELECT count(*) FROM Products", errorMessage = "Could not get count of Modules") moduleCountRow@{ _, cursor ->
            if (cursor != null && cursor.moveToFirst() && !isUnitTest()) {
                return@moduleCountRow cursor.getInt(0)
            }
            0
        }!!
    }

    /**
     * Returns every module NAME in the order the cursor yields them, or an empty list when the
     * table is empty.
     */
    override fun getModuleNames(): MutableList<String> {
        return queryWithCursor(TABLE_PRODUCTS, arrayOf(COL_NAME), errorMessage = "Could not get Module Names") { _, cursor ->
            cursor.moveToFirst()
            if (cursor.count == 0) {
                logI("There are no modules in DB")
                mutableListOf<String>()
            } else {
                val modules = mutableListOf<String>()

                // The loop starts at the row moveToFirst selected and ends once moveToNext passes
                // the last row.
                while (!cursor.isAfterLast) {
                    val saveName: String = cursor.getString(0)
                    modules.add(saveName)
                    cursor.moveToNext()
                }
                modules
            }
        }!!
    }

    /**
     * Makes the named tenant the only current one, then links it to the given products. All steps
     * share one database obtained here, so the flag reset, the upsert and the lookups belong to
     * the transaction begun below. A null products list commits right after the upsert. Otherwise,
     * ids of the named products that already exist in Products are linked to the current tenant,
     * and the transaction is committed at the end.
     */
    @Throws(PersistenceException::class)
    override fun upsertTenant(name: String?, attributes: String?, products: MutableList<String>?) {
        if (name == null) {
            logI("Please specify valid tenant name")
            throw PersistenceException("Invalid Tenant name.")
        }
        // The steps below pass this database with doReleaseDB false, so it stays held across them
        // until the transaction is finished.
        val database = getDatabase()
        database.beginTransaction()
        /* Remove IS_CURRENT_TENANT from current tenant */
        queryWithCatch(database, false,
                errorMessage = "Error while removing IS_CURRENT_TENANT to the current tenant") { db ->
            val contentValues = createContentValues()
            // A null where clause clears IS_CURRENT_TENANT on every tenant row, so at most the row
            // written next carries 1.
            put(contentValues, COL_IS_CURRENT_TENANT, 0L)
            logI("Removing Current tenant flag to current tenant")
            db.update(TABLE_TENANTS, contentValues, null, null)
        }
        queryWithCatch(database, false,
                errorMessage = "Could not set/update tenant Details for $name") { db ->
            val contentValues = createContentValues()
            put(contentValues, COL_NAME, name)
            put(contentValues, COL_ATTRIBUTES, attributes)
            put(contentValues, COL_IS_CURRENT_TENANT, 1L)
            // IGNORE keeps an existing tenant's _id and its product links. On a name clash, the
            // update below sets new attributes and the current flag on that row.
            val insertValue = db.insertWithOnConflict(TABLE_TENANTS, null, contentValues,
                    SQLiteDatabase.CONFLICT_IGNORE)
            if (insertValue < 0) {
                /* Tenant not inserted we update it*/
                db.update(TABLE_TENANTS, contentValues, "$COL_NAME = ?",
                        arrayOf(name))
            }

            // The listener gets the raw attributes string, after the row write within the
            // still-open transaction.
            dataStoreListener?.onTenantUpdated(attributes)
        }
        // Without a product list, no links are added or removed; the transaction is committed and
        // closed here.
        if (products == null) {
            database.setTransactionSuccessful()
            database.endTransaction()
            return
        }
        /* Now link the tenant with its products */
        val existingProducts = mutableListOf<Int>()
        /* Get existing modules that were loaded */
        queryWithCursor(TABLE_PRODUCTS, arrayOf(COL_ID),
                "$COL_NAME in (${products.map{ "?" }.joinToString(",")})",
                products.toTypedArray(), database = database, doReleaseDB = false,
                errorMessage = "Could not retrieve products") { _, cursor ->
            cursor.moveToFirst()
            /* None of the products are installed */
            if (cursor.count == 0) {
                logI("There are no installed products found for $products")
            } else {
                // The where clause above has one placeholder per name, so ["a","b"] becomes NAME
                // in (?,?). Only names already saved through saveModuleJSON yield an _id, and
                // unknown names are skipped with no error.
                while (!cursor.isAfterLast) {
                    val curId = cursor.getInt(0)
                    existingProducts.add(curId)
                    cursor.moveToNext()
                }
            }

        }

        /* Get current active tenant id */
        var currentTenantId = -1
        // Reads back the tenant flagged 1, which is the row just written; currentTenantId stays -1
        // if nothing is found.
        queryWithCursor(TABLE_TENANTS,
                arrayOf(COL_ID), "$COL_IS_CURRENT_TENANT = 1", database = database,
                doReleaseDB = false, errorMessage = "Could not retrieve current tenant") { _, cursor ->
            cursor.moveToFirst()
            if (cursor.count != 0) {
                currentTenantId = cursor.getInt(0)
            }
        }
        // CONFLICT_IGNORE means a link that already exists is left as is, so repeated upserts add
        // no duplicates. Links to products not in the current list are never removed here.
        queryWithCatch(errorMessage = "Could not add links from tenant $name to its products") {
            existingProducts.forEach { productId ->
                run {
                    val contentValues = createContentValues()
                    put(contentValues, COL_TENANT_ID, currentTenantId)
                    put(contentValues, COL_PRODUCT_ID, productId)
                    it.insertWithOnConflict(TABLE_TENANT_PRODUCTS_MM, null, contentValues,
                            SQLiteDatabase.CONFLICT_IGNORE)
                }
            }
            // Commits the transaction begun above, as the path without products does.
            it.setTransactionSuccessful()
            it.endTransaction()
        }
    }

    /**
     * Returns the current tenant with its linked product names; it never returns null. Both reads
     * run in one transaction on one database, and the second read commits and releases it.
     */
    override fun getCurrentTenant(): Tenant? {
        var tenantId: Int? = null
        var tenantName: String? = null
        var tenantDetailsLocal: String? = null
        var productNames = mutableListOf<String>()
        val database = getDatabase()
        database.beginTransaction()
        queryWithCursor(TABLE_TENANTS, arrayOf(COL_ID, COL_NAME, COL_ATTRIBUTES),
                "$COL_IS_CURRENT_TENANT = 1", database = database, doReleaseDB = false,
                errorMessage = "Could not retrieve current tenant") { _, cursor ->
            cursor.moveToFirst()
            if (cursor.count == 0) {
                logI("There is no Current Tenant found")
                // These placeholder values make the join below use the tenant id "-1", so the
                // product list comes back empty.
                tenantId = -1
                tenantName = ""
                tenantDetailsLocal = ""
            } else {
                tenantId = cursor.getInt(0)
                tenantName = cursor.getString(1)
                tenantDetailsLocal = cursor.getString(2)
            }
        }
        // The shared database is passed with the default doReleaseDB true, so this read is the one
        // that releases it.
        rawQueryWithCursor("SELECT p.NAME FROM Products p INNER JOIN TenantProductsMM tp ON " +
                "tp.PRODUCT_ID = p._id WHERE tp.TENANT_ID = ?",
                arrayOf(tenantId.toString()), "Could not retrieve current Product name", database) { _, productCursor ->
            if (productCursor != null) {
                productCursor.moveToFirst()
                while (!productCursor.isAfterLast) {
                    productNames.add(productCursor.getString(0))
                    productCursor.moveToNext()
                }
            }
            // The commit happens inside the block, before the helper's finally closes the cursor
            // and releases the database.
            database.setTransactionSuccessful()
            database.endTransaction()
        }
        // Either branch of the first block sets tenantId, so after that block has run, the value
        // is non-null.
        return Tenant(tenantId!!, tenantName, tenantDetailsLocal, productNames)
    }

    /**
     * Returns the stored ATTRIBUTES of the named tenant and throws PersistenceException when the
     * name is null or unknown.
     */
    @Throws(PersistenceException::class)
    override fun getTenant(name: String?): String? {
        if (name == null) {
            logI("Please specify a valid name for Tenant")
            throw PersistenceException("Please specify a valid name for Tenant")
        }
        return queryWithCursor(TABLE_TENANTS, arrayOf(COL_ATTRIBUTES), "$COL_NAME = ?", arrayOf(name),
                errorMessage = "Could not retrieve Tenant with name $name") { _, cursor ->
            cursor.moveToFirst()
            if (cursor.count == 0) {
                logI("There is no Tenant with name $name")
                throw PersistenceException("There is no Tenant with name $name")
            }
            cursor.getString(0)
        }
    }

    /**
     * Same lookup as getTenant but returns the row _id; a missing tenant raises
     * PersistenceException, which the helper passes through.
     */
    @Throws(PersistenceException::class)
    override fun getTenantID(name: String?): Int {
        if (name == null) {
            logI("Please specify a valid name for Tenant")
            throw PersistenceException("Please specify a valid name for Tenant")
        }
        return queryWithCursor(TABLE_TENANTS, arrayOf(COL_ID), "$COL_NAME = ?", arrayOf(name),
                errorMessage = "Could not retrieve Tenant with name $name") { _, cursor ->
            cursor.moveToFirst()
            if (cursor.count == 0) {
                logI("There is no Tenant with name $name")
                throw PersistenceException("Could not find Tenant with name $name")
            }
            cursor.getInt(0)
        }!!
    }

    /**
     * Unlike the other tenant lookups, a null name gives an empty list instead of an exception.
     */
    override fun getTenantProducts(name: String?): MutableList<String> {
        if (name == null) {
            logI("Please specify a valid name for Tenant")
            return mutableListOf()
        }

        // The join goes from tenant NAME through TenantProductsMM to product NAME; a tenant with
        // no links, or an unknown name, yields an empty list.
        return rawQueryWithCursor("SELECT p.NAME FROM Products p INNER JOIN TenantProductsMM tp " +
                "ON tp.PRODUCT_ID = p._id INNER JOIN Tenants tt ON tt._id = tp.TENANT_ID WHERE " +
                "tt.NAME = ?", arrayOf(name), errorMessage = "Could not get tenant products " +
                "for $name") tenantProductNames@{ _, cursor ->
            val tenantProducts = mutableListOf<String>()
            if (cursor != null) {
                cursor.moveToFirst()
                // Under unit tests the loop never runs, so the result is always empty there.
                while (!cursor.isAfterLast && !isUnitTest()) {
                    tenantProducts.add(cursor.getString(0))
                    cursor.moveToNext()
                }
            }
            return@tenantProductNames tenantProducts
        }!!
    }

    /**
     * Makes one user current and caches its _id in curUserId. A user is matched by any one of the
     * three ids, each unique in Users, and all work runs in one transaction. For example, if a row
     * holds DIMENSIONS_ID "d1" and PRO_ID "p1", a call with dimID "d1" and proID null updates that
     * row and clears its PRO_ID.
     */
    @Throws(PersistenceException::class)
    override fun upsertUser(tenantID: Int, lastLogonTime: Long, dimID: String?, proID: String?, talkID: String?) {
        val database = getDatabase()
        database.beginTransaction()

        /* Remove IS_CURRENT_USER from current user */
        queryWithCatch(database, false,
                errorMessage = "Error while removing IS_CURRENT_USER to the current tenant") { db ->
            val contentValues = createContentValues()
            // Clears IS_CURRENT_USER on every row first, so after the write below only the saved
            // user carries 1.
            put(contentValues, COL_IS_CURRENT_USER, 0L)
            logI("Removing Current user flag to current user")
            db.update(TABLE_USERS, contentValues, null, null)
        }
        // This step keeps the default doReleaseDB, so the database held since the start is
        // released when it finishes.
        queryWithCatch(database,
                errorMessage = "Could not save user with parameters: tenantId - $tenantID, " +
                        "lastLoonTime - $lastLogonTime, dimId - $dimID, proId - $proID, " +
                        "talkId - $talkID"
        ) { db ->
            var contentValues = createContentValues()
            put(contentValues, COL_TENANT_ID, tenantID)
            put(contentValues, COL_LAST_LOGIN_DEVICE_TIME, lastLogonTime)
            put(contentValues, COL_DIMENSIONS_ID, dimID)
            put(contentValues, COL_PRO_ID, proID)
            put(contentValues, COL_TALK_ID, talkID)
            put(contentValues, COL_IS_CURRENT_USER, 1L)
            logI("Saving user with following data:" +
                    "tenantId - $tenantID, " +
                    "lastLoonTime - $lastLogonTime, " +
                    "dimId - $dimID, " +
                    "proId - $proID, " +
                    "talkId - $talkID")

            // IGNORE overrides the REPLACE on each of the three unique id columns, so a match on
            // any one of them returns -1 and the existing row is updated below instead of being
            // reinserted under a new _id. curUserId is then taken from the inserted or updated row.
            val userId = db.insertWithOnConflict(TABLE_USERS, null, contentValues,
                    SQLiteDatabase.CONFLICT_IGNORE)

            // If insert fails because of a unique constraint conflict, we update the existing user
            if (userId < 0) {
                // Explicit NULLs make the update clear any id not given in this call, so the row
                // keeps only the ids of the current login.
                if (dimID == null) {
                    contentValues.putNull(COL_DIMENSIONS_ID)
                }
                if (proID == null) {
                    contentValues.putNull(COL_PRO_ID)
                }
                if (talkID == null) {
                    contentValues.putNull(COL_TALK_ID)
                }
                // Null ids become "" so every placeholder is bound to a string. With dimID "d1"
                // and the others null, the arguments are ["d1", "", ""].
                val idState = arrayOf(dimID ?: "", proID ?: "", talkID ?: "")
                /* Update user*/
                db.update(TABLE_USERS, contentValues, "$COL_DIMENSIONS_ID = ? or $COL_PRO_ID = ? or $COL_TALK_ID = ?",
                        idState)
                // After the flag reset, only rows touched by the update carry IS_CURRENT_USER = 1,
                // so the first such row gives the cached id; use closes the cursor.
                db.query(TABLE_USERS, arrayOf(COL_ID), "$COL_IS_CURRENT_USER = 1", null, null, null, null).use { cursor ->
                    if (cursor.moveToFirst()) {
                        curUserId = cursor.getInt(0)
                    }
                }
            } else /* Set current user id */
            {
                //userId is an Int reported as long, we can safely cast it to int
                curUserId = userId.toInt()
            }
            /* End transaction */
            database.setTransactionSuccessful()
            database.endTransaction()
        }
    }

    /**
     * Returns the current user's ids as a JSON-like object, encoded by encoder, and throws when no
     * user is flagged current. Only non-null ids are written. For example, dimId "d1" and talkId
     * "t1" give { "dimensionsID" : "d1", "talkID" : "t1" } before encoding.
     */
    @Throws(PersistenceException::class)
    override fun getCurrentUser(): String? {
        return queryWithCursor("Users", arrayOf("DIMENSIONS_ID", "PRO_ID", "TALK_ID"), "IS_CURRENT_USER = 1") { _, cursor ->
            cursor.moveToFirst()
            if (cursor.count == 0) {
                logI("There is no current User")
                throw PersistenceException("No current user found.")
            }
            val dimId = cursor.getString(0)
            val proId = cursor.getString(1)
            val talkId = cursor.getString(2)
            // Tracks whether an earlier field was written, so ", " goes only between fields and
            // never before the first.
            var isPreviousAppended = false
            val user = StringBuffer("{ ")
            if (dimId != null) {
                user.append(String.format("\"dimensionsID\" : \"%s\"", dimId))
                isPreviousAppended = true
            }
            if (proId != null) {
                if (isPreviousAppended) {
                    user.append(", ")
                }
                user.append(String.format("\"proID\" : \"%s\"", proId))
                isPreviousAppended = true
            }
            if (talkId != null) {
                if (isPreviousAppended) {
                    user.append(", ")
                }
                user.append(String.format("\"talkID\" : \"%s\"", talkId))
            }
            user.append(" }")
            // An encoding failure becomes a PersistenceException, which queryWithCursor rethrows
            // instead of swallowing.
            try {
                return@queryWithCursor encoder.encode(user.toString())
            } catch (e: UnsupportedEncodingException) {
                throw PersistenceException("Cannot encode user info.")
            }
        }
    }

    /**
     * Returns the _id of the row with IS_CURRENT_USER = 1. A missing row, or a query error the
     * helper swallowed, both yield null, which becomes PersistenceException.
     */
    @Throws(PersistenceException::class)
    override fun getCurrentUserID(): Int {

        return queryWithCursor("Users", arrayOf(COL_ID), "$COL_IS_CURRENT_USER = 1", errorMessage = "Could not retrieve Current User ID") { _, cursor ->
            cursor.moveToFirst()
            if (cursor.count == 0) {
                logI("There is no current User")
                null
            } else {
                cursor.getInt(0)
            }
        } ?: throw PersistenceException("No current user found.")
    }

    /**
     * Stores a key/value pair for the current user, replacing any earlier value for that key, then
     * notifies the listener. The method throws when the key is null or no user is current.
     */
    @Throws(PersistenceException::class)
    override fun setUserData(key: String?, value: String?) {
        if (key == null) {
            logI("Please specify a valid key for UserData")
            throw PersistenceException("Please specify a valid key for UserData")
        }
        queryWithCursor("Users", arrayOf("_id"), "IS_CURRENT_USER = 1", errorMessage = "Could not set User Data for key - $key and value - $value") { db, cursor ->
            cursor.moveToFirst()
            if (cursor.count == 0) {
                logI("There is no current User")
                throw PersistenceException("No current user found.")
            }

            val userId = cursor.getInt(0)
            /* Set current user id */
            if (curUserId == null && userId >= 0) {
                curUserId = userId
            }
            val contentValues = createContentValues()
            put(contentValues, COL_KEY, key)
            put(contentValues, COL_VALUE, value)
            put(contentValues, COL_USER_ID, userId)
            // The UNIQUE (USER_ID, KEY) constraint with REPLACE means a second write of the same
            // key deletes the old row and inserts a new one with a new _id.
            db.insertWithOnConflict(
                    TABLE_USER_DATA, null, contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
            )
            dataStoreListener?.onUserDataChange(key, value)
        }
    }

    /**
     * Returns null for a null key or a missing entry. getCurrentUserID runs while the arguments
     * are built, so with no current user it throws before any query.
     */
    @Throws(PersistenceException::class)
    override fun getUserData(key: String?): String? {
        if (key == null) {
            logI("Please specify a valid key for UserData")
            return null
        }
        return queryWithCursor(TABLE_USER_DATA, arrayOf(COL_VALUE), "$COL_USER_ID = ? and $COL_KEY = ?",
                arrayOf("${getCurrentUserID()}", key), errorMessage = "Could not get User Data for key $key") { _, cursor ->
            cursor.moveToFirst()
            // Zero rows can only mean no entry for this key, since the user id was already
            // resolved.
            if (cursor.count == 0) {
                logI("There is no Active User or no entry for key $key on Active User")
                null
            } else {
                cursor.getString(0)
            }
        }
    }

    /**
     * Removes one key of the current user; the user id is resolved first, so no current user means
     * a PersistenceException.
     */
    @Throws(PersistenceException::class)
    override fun deleteUserData(key: String?) {
        if (key == null) {
            logI("Please specify a valid key for UserData")
            throw PersistenceException("Please specify a valid key for UserData")
        }

        val userId = getCurrentUserID()
        // The listener is told the value became null even when no row matched and nothing was
        // deleted.
        queryWithCatch(errorMessage = "Could not Delete User Data for key $key") { db ->
            db.delete(TABLE_USER_DATA, "$COL_USER_ID = ? and $COL_KEY = ?", arrayOf("$userId", key))
            /* Also notify listeners when remove User Data*/
            dataStoreListener?.onUserDataChange(key, null)
        }
    }

    /**
     * Global counterpart of setUserData: entries are keyed by KEY alone and not tied to any user.
     * A null key still throws PersistenceException.
     */
    override fun setGlobalData(key: String?, value: String?) {
        if (key == null) {
            logI("Please specify a valid key for GlobalData")
            throw PersistenceException("Please specify a valid key for GlobalData")
        }

        // UNIQUE (KEY) with REPLACE turns the insert into an overwrite when the key exists; the
        // listener then receives the new value.
        queryWithCatch(errorMessage = "Could not set GlobalData for key - $key and value - $value") { db ->
            val contentValues = createContentValues()
            put(contentValues, COL_KEY, key)
            put(contentValues, COL_VALUE, value)
            logI("Saving $value to $key in globalData")
            db.insertWithOnConflict(
                    TABLE_GLOBAL_DATA, null, contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE)
            /* Also notify listeners when insert/update Global Data */
            dataStoreListener?.onGlobalDataChange(key, value)
        }
    }

    /**
     * A null key returns null without logging, unlike the other null-key checks.
     */
    override fun getGlobalData(key: String?): String? {
        if (key == null) {
            return null
        }
        return queryWithCursor(TABLE_GLOBAL_DATA, arrayOf(COL_VALUE), "$COL_KEY = ?", arrayOf(key),
                errorMessage = "Error while getting Global Data value of $key") { _, cursor ->
            cursor.moveToFirst()
            if (cursor.count == 0) {
                logI("There is no GlobalData entry for key $key")
                null
            } else {
                cursor.getString(0)
            }
        }
    }

    /**
     * Deletes the key and then notifies with null, whether or not a row existed.
     */
    @Throws(PersistenceException::class)
    override fun deleteGlobalData(key: String?) {
        if (key == null) {
            logI("Please specify a valid key for GlobalData")
            throw PersistenceException("Please specify a valid key for GlobalData")
        }
        queryWithCatch(errorMessage = "Could not delete $key in GlobalData") { db ->
            db.delete(TABLE_GLOBAL_DATA, "$COL_KEY = ?", arrayOf(key))
            /* Also notify listeners when remove Global Data*/
            dataStoreListener?.onGlobalDataChange(key, null)
        }
    }

    /**
     * Alias for setGlobalData, so saveData and setGlobalData write the same table.
     */
    override fun saveData(key: String?, value: String?) {
        setGlobalData(key, value)
    }

    /**
     * Replaces any earlier listener; only one listener receives callbacks at a time.
     */
    override fun setListener(newDataStoreListener: IDataStoreListener) {
        dataStoreListener = newDataStoreListener
    }

    /**
     * Alias for getGlobalData.
     */
    override fun getData(key: String?): String? {
        return getGlobalData(key)
    }

    /**
     * Builds a string snapshot of each table except LogMessages, which dumpLog covers. Tenant
     * attributes and UserData and GlobalData values pass through decodeData. A table whose query
     * fails is left out, because dumpTable then returns null.
     */
    override fun dump(): MutableList<IDataStore.Table> {
        val tables = mutableListOf<IDataStore.Table>()

        /* Start with dumping Products content */
        val productsDump: (Cursor) -> List<String> = {
            listOf(it.getInt(0).toString(), it.getString(1), it.getString(2))
        }
        // Each lambda reads columns by position, so its indexes must match the column array passed
        // with it.
        dumpTable(TABLE_PRODUCTS, arrayOf(COL_ID, COL_NAME, COL_ATTRIBUTES), productsDump)?.let { tables.add(it) }

        // The link table is dumped without its _id, as (PRODUCT_ID, TENANT_ID) pairs.
        val tenantProductsMMDump: (Cursor) -> List<String> = {
            listOf(it.getInt(0).toString(), it.getInt(1).toString())
        }
        dumpTable(TABLE_TENANT_PRODUCTS_MM, arrayOf(COL_PRODUCT_ID, COL_TENANT_ID), tenantProductsMMDump)?.let { tables.add(it) }

        /* Dump Tenants data */
        dumpTable(TABLE_TENANTS, arrayOf(COL_NAME, COL_ATTRIBUTES, COL_IS_CURRENT_TENANT)) {
            // A NULL attributes value becomes "" rather than going through decodeData.
            listOf(it.getString(0), it.getString(1)?.let { v -> decodeData(v) } ?: "", it.getInt(2).toString())
        }?.let { tables.add(it) }

        // Seven values in the order of the column array below, with IS_CURRENT_USER last as 0 or
        // 1.
        val usersDump: (Cursor) -> List<String> = {
            listOf(it.getInt(0).toString(), it.getInt(1).toString(), it.getString(2), it.getString(3),
                    it.getString(4), it.getLong(5).toString(), it.getInt(6).toString())
        }
        dumpTable(TABLE_USERS, arrayOf(COL_ID, COL_TENANT_ID, COL_DIMENSIONS_ID, COL_PRO_ID, COL_TALK_ID,
                COL_LAST_LOGIN_DEVICE_TIME, COL_IS_CURRENT_USER), usersDump)?.let { tables.add(it) }

        dumpTable(TABLE_USER_DATA, arrayOf(COL_ID, COL_USER_ID, COL_KEY, COL_VALUE)) {
            listOf(it.getInt(0).toString(), it.getInt(1).toString(), it.getString(2),
                    it.getString(3)?.let { v -> decodeData(v) } ?: "")
        }?.let { tables.add(it) }

        dumpTable(TABLE_GLOBAL_DATA, arrayOf(COL_ID, COL_KEY, COL_VALUE)) {
            listOf(it.getInt(0).toString(), it.getString(1), it.getString(2)?.let { v -> decodeData(v) } ?: "")
        }?.let { tables.add(it) }

        return tables
    }

    /**
     * Appends one log row and then prunes the oldest rows when the count exceeds maxRecords. A
     * null entry is logged and ignored. The row carries curUserId, which is null until a user has
     * been set or read in this process.
     */
    override fun saveLogMessage(entry: OneAppLogEntry?, maxRecords: Int) {
        if (entry == null) {
            logE("Please specify a valid log entry for LogMessages",
                    Throwable("Please specify a valid log entry for LogMessages"))
            return
        }
        queryWithCatch(errorMessage = "Could not insert log to LogMessages") { db ->
            var contentValues = createContentValues()
            put(contentValues, COL_MESSAGE, entry.message)
            // Stores the numeric level value; createOneAppLogEntry maps it back with Level.from.
            put(contentValues, COL_LEVEL, entry.level.value)

            /* Log Info */
            val logInfo: LogInfo = entry.info
            put(contentValues, COL_SUPPORT_CODE, logInfo.supportID)
            put(contentValues, COL_CORRELATION_ID, logInfo.correlationID)
            put(contentValues, COL_TAG, logInfo.tag)
            put(contentValues, COL_DEVICE_TIME, simpleDateFormat.format(Date()))
            put(contentValues, COL_USER_ID, curUserId)
            // Only the LOG_CONTEXT extra is persisted; other extras are not stored.
            logInfo.extras?.let { extrasNotNull ->
                /* LOG ctx */
                put(contentValues, COL_LOG_CONTEXT, extrasNotNull[LogInfo.LOG_CONTEXT])
            }


            // LogMessages has no unique column besides _id, so REPLACE works as a plain insert; a
            // failed insert returns -1.
            val logId = db.insertWithOnConflict(TABLE_LOG_MESSAGES, null,
                    contentValues, SQLiteDatabase.CONFLICT_REPLACE)
            // The count grows only when a row was really written.
            if (logId > 0) {
                onInMemoryLogCountChange(1)
            }
        }
        /* If more logs than allowed by the log limit, delete to allow space in db*/
        if (inMemoryLogCount > maxRecords) {

            // For example, with a count of 105 and a maxRecords of 100, numPruneCount is 5.
            // moveToFirst plus move(4) lands on the fifth row, and deleting _id <= that id removes
            // the five rows at the head of the cursor.
            queryWithCursor("LogMessages", arrayOf("_id"),
                    errorMessage = "Could not get maxID from LogMessages") { db, cursor ->
                cursor.moveToFirst()

                /* Number of the oldest log messages over the limit */
                val numPruneCount = inMemoryLogCount - maxRecords

                /* Because the row ID of a table in SQLite is an increasing number we can use it to
                 * determine the range of records to remove */
                cursor.move(numPruneCount - 1)
                // The cursor is read in the order the query returns it, as the query has no ORDER
                // BY.
                val maxIdToDelete = cursor.getInt(0)
                // The number of rows actually deleted is subtracted, not numPruneCount, so the
                // count follows the table.
                val recordsDeleted = db.delete(TABLE_LOG_MESSAGES, "$COL_ID <= ?", arrayOf(maxIdToDelete.toString()))

                /* Update in memory log count to reflect log records deleted */
                onInMemoryLogCountChange(-recordsDeleted)
            }

        }
    }

    /**
     * Reads all log rows with SELECT *, so the columns arrive in table order and are mapped by the
     * INDEX_COL constants. It also resets inMemoryLogCount to the number of rows read. A swallowed
     * query error returns null.
     */
    override fun getAllLogMessages(): MutableList<OneAppLogEntry>? {
        return rawQueryWithCursor("SELECT * FROM LogMessages",
                errorMessage = "Could not get all log messages.") lambda@{ db, cursor ->
            val oneAppLogMessages = mutableListOf<OneAppLogEntry>()
            // The signature lets the cursor be null, so an empty list is returned in that case.
            if (cursor == null) {
                return@lambda oneAppLogMessages
            }
            /* We start with the oldest log message */
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                /* Map out the database entry to a log entry */
                val oneAppLogEntry = createOneAppLogEntry(cursor)
                oneAppLogMessages.add(oneAppLogEntry)
                cursor.moveToNext()
            }
            /* Update the in memory log count since we are getting this list from database */
            onInMemoryLogCountChange(cursor.count, true)

            oneAppLogMessages
        }
    }

    /**
     * Deletes every log row with _id up to and including sequenceNumber; for example, 42 removes
     * all remaining rows with ids 1 to 42. Negative values are logged and ignored.
     */
    override fun deleteLogMessages(sequenceNumber: Long) {
        if (sequenceNumber < 0) {
            logE("Please specify a valid sequenceNumber to remove log",
                    Throwable("Please specify a valid sequenceNumber to remove log"))
            return
        }
        queryWithCatch(errorMessage = "Could not remove record from log message.") { db ->
            /* Remove closed log message from the database */
            val recordsDeleted = db.delete(TABLE_LOG_MESSAGES, "$COL_ID <= ?",
                    arrayOf(sequenceNumber.toString()))
            /* Update in memory log count to reflect log records deleted */
            onInMemoryLogCountChange(-recordsDeleted)
        }
    }

    /**
     * Deletes exactly the listed ids, with one placeholder per id: [3, 7] becomes _id IN (?,?)
     * with arguments "3" and "7". An empty list is logged and ignored.
     */
    override fun deleteLogMessages(ids: MutableList<Long>) {
        if (ids.isEmpty()) {
            logE("Please specify a valid id list to remove logs",
                    Throwable("Please specify a valid id list to remove logs"))
            return
        }
        queryWithCatch(errorMessage = "Could not remove records from log message.") { db ->
            /* Remove closed log message from the database */
            val recordsDeleted = db.delete(TABLE_LOG_MESSAGES, "$COL_ID IN (${ids.map { _ -> "?" }.joinToString(",")})",
                    ids.map { logId: Long -> logId.toString() }.toTypedArray())
            /* Update in memory log count to reflect log records deleted */
            onInMemoryLogCountChange(-recordsDeleted)
        }
    }

    /**
     * getAllLogMessages already sets the count from the rows it reads; the assignment here writes
     * the same list size, or 0 when the read failed.
     */
    fun initInMemoryLogCount(blockInit: Boolean) {
        if (blockInit) {
            return
        }
        inMemoryLogCount = getAllLogMessages()?.count() ?: 0
    }

    /**
     * Maps the current row to an entry using the fixed column indexes; USER_ID is not read back.
     */
    private fun createOneAppLogEntry(cursor: Cursor): OneAppLogEntry {
        val logInfo = LogInfo(cursor.getString(INDEX_COL_TAG), cursor.getString(INDEX_COL_CORRELATION_ID),
                cursor.getString(INDEX_COL_SUPPORT_CODE))
        /* LOG ctx */
        val logCtx = cursor.getString(INDEX_COL_LOG_CONTEXT)
        if (logCtx != null) {
            logInfo.addExtra(LogInfo.LOG_CONTEXT, logCtx)
        }
        val logMessage = cursor.getString(INDEX_COL_MESSAGE)
        /* Avoid nullable log level when it is coming from here */
        val logLevel = Level.from(cursor.getInt(INDEX_COL_LEVEL)) ?: Level.INFO
        val oneAppLogEntry = OneAppLogEntry(logMessage, logLevel, logInfo)
        /* Update the sequence number of the log entry */
        oneAppLogEntry.sequenceNumber = cursor.getLong(INDEX_COL_ID)
        /* Update the device time of the log entry */
        oneAppLogEntry.deviceTime = cursor.getString(INDEX_COL_DEVICE_TIME)
        return oneAppLogEntry
    }

    /**
     * Returns the decoded text with DECODED_DATA_PREFIX when decoding succeeds. On any exception
     * it returns the input unchanged, so plain stored text still shows in dumps without the
     * prefix.
     */
    fun decodeData(data: String): String {
        try {
            return DECODED_DATA_PREFIX + encoder.decode(data)
        } catch (ex: Exception) {
            return data
        }
    }

    /**
     * Reads every row of the table with rowBlock and wraps the rows with the table name and
     * columns. The result is null when the query failed and the helper swallowed the error.
     */
    private fun dumpTable(table: String, columns: Array<String>,
                          rowBlock: (Cursor) -> List<String>): IDataStore.Table? {
        return queryWithCursor(table, columns,
                errorMessage = "Error while getting $table table contents") { _, cursor ->
            val rows = mutableListOf<List<String>>()
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                rows.add(rowBlock(cursor))
                cursor.moveToNext()
            }
            IDataStore.Table(table, columns, rows)
        }
    }

    /**
     * Gives a short name for this store to use in logging, separate from the database file name.
     */
    override fun getDbNameForLogging(): String {
        return DATABASE_NAME_LOGGING
    }

    /* Update the value of the in memory log count and returns new value */
    fun onInMemoryLogCountChange(count: Int, isInit: Boolean = false): Int {
        // The lock on this instance makes concurrent inserts and deletions adjust the counter
        // without losing updates.
        return synchronized(this) {
            if (isInit) {
                inMemoryLogCount = count
            } else {
                inMemoryLogCount += count
            }
            inMemoryLogCount
        }
    }

    /**
     * Dumps LogMessages with every column read by getString, so numbers appear as text and NULL
     * cells stay null; values are not run through decodeData.
     */
    fun dumpLog(): IDataStore.Table? {
        val logMessageColumns = arrayOf(COL_ID, COL_USER_ID, COL_CORRELATION_ID, COL_SUPPORT_CODE, COL_TAG, COL_LEVEL, COL_MESSAGE,
                COL_DEVICE_TIME, COL_LOG_CONTEXT)
        return queryWithCursor(TABLE_LOG_MESSAGES, logMessageColumns, errorMessage = "Error while getting LogMessages table contents") { _, cursor ->
            val rows = mutableListOf<List<String>>()
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                rows.add(logMessageColumns.indices.map { cursor.getString(it) })
                cursor.moveToNext()
            }
            IDataStore.Table(TABLE_LOG_MESSAGES, logMessageColumns, rows)
        }
    }

    /**
     * createV3Schema alters the table that createV2Schema makes, and LogMessages references Users
     * from createV1Schema. createSchema, from the base helper, gets each version number with its
     * creator.
     */
    override fun onCreateAllSchemas(database: SQLiteDatabase) {
        createSchema(3) { createV3Schema(database) }
        createSchema(2) { createV2Schema(database) }
        createSchema(1) { createV1Schema(database) }
    }

    /**
     * Creates the tables of the schema on version 1
     */
    fun createV1Schema(db: SQLiteDatabase) {
        // Every table gets an AUTOINCREMENT _id. The UNIQUE ... ON CONFLICT REPLACE clauses make
        // plain inserts overwrite, unless a statement names its own conflict rule, as the upserts
        // here do with CONFLICT_IGNORE.
        logI("Creating Products table.")
        db.execSQL("CREATE TABLE $TABLE_PRODUCTS " +
                "($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COL_NAME TEXT," +
                "$COL_ATTRIBUTES TEXT," +
                "UNIQUE ($COL_NAME) ON CONFLICT REPLACE );")

        logI("Creating Tenants table.")
        db.execSQL("CREATE TABLE $TABLE_TENANTS" +
                " ($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COL_NAME TEXT," +
                "$COL_ATTRIBUTES TEXT," +
                "$COL_IS_CURRENT_TENANT INTEGER," +
                "UNIQUE ($COL_NAME) ON CONFLICT REPLACE );")
        logI("Creating TenantProductsMM table.")
        // UNIQUE (PRODUCT_ID, TENANT_ID) allows each product to be linked to a tenant only once.
        db.execSQL("CREATE TABLE $TABLE_TENANT_PRODUCTS_MM " +
                "($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COL_PRODUCT_ID INTEGER," +
                "$COL_TENANT_ID INTEGER," +
                /* FKs */
                "FOREIGN KEY($COL_PRODUCT_ID) REFERENCES $TABLE_PRODUCTS ($COL_ID)," +
                "FOREIGN KEY($COL_TENANT_ID) REFERENCES $TABLE_TENANTS ($COL_ID), " +
                /* Make this a unique join */
                "UNIQUE ($COL_PRODUCT_ID, $COL_TENANT_ID) ON CONFLICT REPLACE );")

        logI("Creating users table.")
        // Each of the three external ids is unique on its own, so one id is enough to match a user
        // in upsertUser.
        db.execSQL("CREATE TABLE $TABLE_USERS " +
                "($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COL_TENANT_ID INTEGER," +
                "$COL_DIMENSIONS_ID TEXT," +
                "$COL_PRO_ID TEXT," +
                "$COL_TALK_ID TEXT," +
                "$COL_LAST_LOGIN_DEVICE_TIME INTEGER," +
                "$COL_IS_CURRENT_USER INTEGER," +
                /* Users are unique because we get local Id from either of the three */
                "UNIQUE ($COL_DIMENSIONS_ID) ON CONFLICT REPLACE, " +
                "UNIQUE ($COL_PRO_ID) ON CONFLICT REPLACE, " +
                "UNIQUE ($COL_TALK_ID) ON CONFLICT REPLACE, " +
                /* FKs */
                "FOREIGN KEY($COL_TENANT_ID) REFERENCES $TABLE_TENANTS ($COL_ID) );")

        logI("Creating UserData table.")
        // UNIQUE (USER_ID, KEY) gives each user one value per key, which setUserData relies on to
        // overwrite.
        db.execSQL("CREATE TABLE $TABLE_USER_DATA " +
                "($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COL_USER_ID INTEGER," +
                "$COL_KEY TEXT," +
                "$COL_VALUE TEXT," +
                /* FKs */
                "FOREIGN KEY($COL_USER_ID) REFERENCES $TABLE_USERS ($COL_ID), " +
                /* Key Value pairs*/
                "UNIQUE ($COL_USER_ID, $COL_KEY) ON CONFLICT REPLACE );")

        logI("Creating GlobalData table.")
        // GlobalData keys are unique across the table.
        db.execSQL("CREATE TABLE $TABLE_GLOBAL_DATA " +
                "($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COL_KEY TEXT," +
                "$COL_VALUE TEXT," +
                /* Key Value pairs*/
                "UNIQUE ($COL_KEY) ON CONFLICT REPLACE );")
    }

    /**
     * The column order here, after _id, fixes the INDEX_COL constants used by
     * createOneAppLogEntry; LOG_CONTEXT is added later by createV3Schema.
     */
    fun createV2Schema(db: SQLiteDatabase) {

        logI("Creating LogMessages table.")
        db.execSQL("CREATE TABLE $TABLE_LOG_MESSAGES " +
                "($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "$COL_USER_ID INTEGER," +
                "$COL_CORRELATION_ID TEXT," +
                "$COL_SUPPORT_CODE TEXT," +
                "$COL_TAG TEXT," +
                "$COL_LEVEL INTEGER," +
                "$COL_MESSAGE TEXT," +
                "$COL_DEVICE_TIME DATETIME," +
                "FOREIGN KEY($COL_USER_ID) REFERENCES $TABLE_USERS ($COL_ID));")
    }

    /**
     * ADD COLUMN appends LOG_CONTEXT as the ninth column, index 8, which INDEX_COL_LOG_CONTEXT
     * expects.
     */
    fun createV3Schema(db: SQLiteDatabase) {
        logI("Alert LogMessages table to add log context.")
        db.execSQL("ALTER TABLE $TABLE_LOG_MESSAGES ADD COLUMN $COL_LOG_CONTEXT TEXT")
    }

    /* Start helper functions */
    fun queryWithCatch(database: SQLiteDatabase = getDatabase(),
                       doReleaseDB: Boolean = true, errorMessage: String, block: (database: SQLiteDatabase) -> Unit) {
        // The block runs on the given database, and any exception is printed and logged with
        // errorMessage. An open transaction is ended without being marked successful, which rolls
        // back the caller's earlier steps. Only PersistenceException propagates, and the database
        // is released in finally when doReleaseDB is true.
        try {
            block(database)
        } catch (e: Exception) {
            e.printStackTrace()
            logE(errorMessage, e)
            // An error in one step of upsertTenant or upsertUser therefore rolls back the whole
            // transaction begun by that method.
            if (database.inTransaction()) {
                database.endTransaction()
            }
            if (e is PersistenceException) {
                throw e
            }
        } finally {
            if (doReleaseDB) {
                releaseDatabase(database)
            }
        }
    }

    /**
     * Runs a query and returns the block's result, or null when a non-PersistenceException error
     * was swallowed. The cursor is closed in finally, so a block must copy out what it needs
     * instead of keeping the cursor.
     */
    fun <I> queryWithCursor(
            table: String, columns: Array<String>, whereClause: String? = null,
            selectionArgs: Array<String>? = null, groupBy: String? = null,
            having: String? = null, orderBy: String? = null, database: SQLiteDatabase = getDatabase(),
            doReleaseDB: Boolean = true, errorMessage: String? = null, block: (database: SQLiteDatabase, cursor: Cursor) -> I): I? {
        var result: I? = null
        var cursor: Cursor? = null
        try {
            // All filters go through selection arguments; only the column names, table name and
            // the placeholder lists built by callers end up in the SQL text.
            cursor = database.query(table, columns, whereClause, selectionArgs, groupBy, having, orderBy)
            result = block(database, cursor)
        } catch (e: Exception) {
            e.printStackTrace()
            logE(errorMessage ?: "Could not run query on table $table with columns $columns", e)
            if (database.inTransaction()) {
                database.endTransaction()
            }
            if (e is PersistenceException) {
                throw e
            }
        } finally {
            cursor?.close()
            if (doReleaseDB) {
                releaseDatabase(database)
            }
        }
        return result
    }

    /**
     * Raw-SQL form of queryWithCursor with the same error handling and release rules. The block's
     * cursor parameter is nullable, so blocks check it before use.
     */
    fun <I> rawQueryWithCursor(
            rawQuery: String, args: Array<String>? = null, errorMessage: String? = null, database: SQLiteDatabase = getDatabase(),
            doReleaseDB: Boolean = true, block: (database: SQLiteDatabase, cursor: Cursor?) -> I): I? {
        var result: I? = null
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery(rawQuery, args)
            result = block(database, cursor)
        } catch (e: Exception) {
            e.printStackTrace()
            logE(errorMessage ?: "Could not run query", e)
            if (database.inTransaction()) {
                database.endTransaction()
            }
            if (e is PersistenceException) {
                throw e
            }
        } finally {
            cursor?.close()
            if (doReleaseDB) {
                releaseDatabase(database)
            }
        }
        return result
    }

    companion object {
        /**
         * Name of the database file opened through the base helper.
         */
        private const val DATABASE_NAME =
                "com.evmemex.oneapp.persistence.db.v1"
        private const val DATABASE_NAME_LOGGING =
                "SQLiteDataStore"
        /**
         * Matches the three creators: createV1Schema, createV2Schema and createV3Schema.
         */
        private const val SCHEMA_VERSION = 3 //1 - base tables, 2 - log messages, 3 - log context
        private const val SIMPLE_DATE_FORMAT =
                "yyyy-MM-dd'T'HH:mm:ssXXX"
        /**
         * Marks values in dump output that decodeData managed to decode.
         */
        const val DECODED_DATA_PREFIX = "[DECODED]: "

        /* Tables */
        const val TABLE_PRODUCTS = "Products"
        const val TABLE_TENANTS = "Tenants"
        const val TABLE_TENANT_PRODUCTS_MM = "TenantProductsMM"
        const val TABLE_USERS = "Users"
        const val TABLE_USER_DATA = "UserData"
        const val TABLE_GLOBAL_DATA = "GlobalData"
        const val TABLE_LOG_MESSAGES = "LogMessages"

        /* Columns */

        const val COL_ID = "_id"
        const val COL_NAME = "NAME"
        const val COL_ATTRIBUTES = "ATTRIBUTES"
        const val COL_TENANT_ID = "TENANT_ID"
        const val COL_DIMENSIONS_ID = "DIMENSIONS_ID"
        const val COL_PRO_ID = "PRO_ID"
        const val COL_TALK_ID = "TALK_ID"
        const val COL_LAST_LOGIN_DEVICE_TIME = "LAST_LOGIN_DEVICE_TIME"
        const val COL_IS_CURRENT_USER = "IS_CURRENT_USER"
        const val COL_IS_CURRENT_TENANT = "IS_CURRENT_TENANT"
        const val COL_USER_ID = "USER_ID"
        const val COL_KEY = "KEY"
        const val COL_VALUE = "VALUE"
        const val COL_PRODUCT_ID = "PRODUCT_ID"
        const val COL_MESSAGE = "MESSAGE"
        const val COL_LEVEL = "LEVEL"
        const val COL_SUPPORT_CODE = "SUPPORT_CODE"
        const val COL_CORRELATION_ID = "CORRELATION_ID"
        const val COL_TAG = "TAG"
        const val COL_DEVICE_TIME = "DEVICE_TIME"
        const val COL_LOG_CONTEXT = "LOG_CONTEXT"

        /**
         * Column indexes of the LogMessages table
         */
        private const val INDEX_COL_ID = 0
        /**
         * Positions follow the LogMessages column order from createV2Schema plus LOG_CONTEXT from
         * createV3Schema; reordering those columns would break createOneAppLogEntry.
         */
        private const val INDEX_COL_USER_ID = 1
        private const val INDEX_COL_MESSAGE = 6
        private const val INDEX_COL_LOG_CONTEXT = 8
        private const val INDEX_COL_CORRELATION_ID = 2
        private const val INDEX_COL_SUPPORT_CODE = 3
        private const val INDEX_COL_TAG = 4
        private const val INDEX_COL_LEVEL = 5
        private const val INDEX_COL_DEVICE_TIME = 7

        /**
         * Creates the single instance on first use, with the Context of that first call. It loads
         * the SQLCipher native libraries beforehand, except under unit tests.
         */
        @JvmStatic
        fun getInstance(context: Context): SQLiteDataStore {
            if (instance == null) {
                if (!isUnitTest()) {
                    SQLiteDatabase.loadLibs(context)
                }

                instance = SQLiteDataStore(context)
            }
            return instance!!
        }

        /**
         * Holds the single store; it is set once by getInstance and never cleared here.
         */
        private var instance: SQLiteDataStore? = null
    }
}
