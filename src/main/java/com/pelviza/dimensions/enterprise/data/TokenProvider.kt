/*
 * Serves a stored OAuth access token to callers through a read-only content provider. query
 * accepts only the tokens URI and requires the tenantId and personNum query parameters. It passes
 * them to getTokens, which reads an OAuthTokenBean through getDbMgr and puts the token into a map.
 * query then returns that token as a one-row cursor, and getType gives the item MIME type for the
 * same URI.
 */
package com.pelviza.dimensions.enterprise.data

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.net.Uri
import com.pelviza.dimensions.enterprise.data.beans.OAuthTokenBean
import com.pelviza.dimensions.enterprise.util.WFDUtils
import net.sqlcipher.Cursor
import net.sqlcipher.MatrixCursor

open class TokenProvider : ContentProvider() {

    companion object {
        /**
         * Appended to the APPLICATION_ID build config value to form the authority that both the
         * matcher and getType use.
         */
        val AUTHORITY_SUFFIX = ".provider.TokenProvider"
        const val PATH_TOKENS = "tokens"
        const val CODE_TOKENS = 100
        const val COL_OAUTH_ACCESS_TOKEN = "oauth_access_token"
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor {
        when (match.match(uri)) {

            CODE_TOKENS ->{
                val cols = arrayOf(COL_OAUTH_ACCESS_TOKEN)
                val tenantId = uri.getQueryParameter("tenantId")
                val personNum = uri.getQueryParameter("personNum")

                // tenantId is checked before personNum, so a URI missing both reports tenantId as
                // required.
                if(!tenantId.isNullOrEmpty()) {

                    if(personNum.isNullOrEmpty()) {
                        throw IllegalArgumentException("personNum is required")
                    }

                    val map: HashMap<String, String> = getTokens(tenantId, personNum)

                    // The cursor always holds exactly one row, and its column is "" when no access
                    // token is stored.
                    val cursor = MatrixCursor(cols)
                    val row = cursor.newRow()
                    row.add(map[COL_OAUTH_ACCESS_TOKEN])
                    return cursor

                } else {
                    throw IllegalArgumentException("tenantId is required")
                }
            }

            else -> throw IllegalArgumentException("Unknown uri: $uri")
        }
    }

    fun getTokens(tenantId: String, personNum: String) : HashMap<String, String> {

        val map: HashMap<String, String> = HashMap()

        val tokenBean: OAuthTokenBean = getDbMgr().getUserOAuthTokens(tenantId, personNum);

        // A null access token is stored as "", so the map always contains this key.
        map[COL_OAUTH_ACCESS_TOKEN] = if (tokenBean.accessToken != null) tokenBean.accessToken else ""

        return map
    }

    override fun getType(uri: Uri): String {
        return when (match.match(uri)) {

            // For example, APPLICATION_ID "a.b" gives
            // "vnd.android.cursor.item/a.b.provider.TokenProvider.tokens".
            CODE_TOKENS -> {
                "vnd.android.cursor.item/${WFDUtils.getBuildConfigStringProp(
                    "APPLICATION_ID"
                )}$AUTHORITY_SUFFIX.$PATH_TOKENS"
            }

            else -> throw IllegalArgumentException("Unknown uri: $uri")
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // insert, delete and update all throw, so callers can only read through query and getType.
        throw IllegalOperationException("Insert operation not permitted for the headless authentication.")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw IllegalOperationException("Delete operation not permitted for the headless authentication.")
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        throw IllegalOperationException("Update operation not permitted for the headless authentication.")
    }

    /**
     * Open so that a subclass can supply another DBMgr for getTokens.
     */
    open fun getDbMgr() : DBMgr {
        return DBMgr.getInstance();
    }

    /**
     * The getter builds a new UriMatcher on every read, so each query or getType call constructs
     * one.
     */
    val match: UriMatcher
        get() {
            val match =
                UriMatcher(UriMatcher.NO_MATCH)
            val authority = "${WFDUtils.getBuildConfigStringProp("APPLICATION_ID")}$AUTHORITY_SUFFIX"
            match.addURI(authority, PATH_TOKENS, CODE_TOKENS)
            return match
        }
}
