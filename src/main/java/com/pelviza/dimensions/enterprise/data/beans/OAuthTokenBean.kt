/*
 * Holds an OAuth token set, where hasOAuthTokens requires non-empty access and refresh tokens.
 */
package com.pelviza.dimensions.enterprise.data.beans

data class OAuthTokenBean @JvmOverloads constructor(
        val accessToken: String? = null,
        val expiresInSeconds: Int = 0,
        val refreshToken: String? = "",
        val oidcFlag: Boolean = false,
        val expirationDateInSeconds: Long = 0L
) {
    val hasOAuthTokens: Boolean =
            if (accessToken != null && accessToken.isNotEmpty() && refreshToken != null && refreshToken.isNotEmpty())
                true
            else
                false

    /**
     * Computed once at construction from seconds converted to milliseconds, so with the default 0
     * it is true.
     */
    val accessTokenExpired: Boolean = System.currentTimeMillis() > expirationDateInSeconds * 1000
}
