/*
 * Holds OAuth client credentials, and isOAuthAllowed is true only when clientId, clientSecret and
 * appKey are all non-empty.
 */
package com.pelviza.dimensions.enterprise.data.beans

data class OAuthCredentialBean @JvmOverloads constructor(val clientId: String? = null, val clientSecret: String = "" , val appKey: String = "" ) {
    val isOAuthAllowed: Boolean =
   if (clientId != null && clientId.isNotEmpty() && clientSecret.isNotEmpty() && appKey.isNotEmpty()){
      true
   } else {
      false
   }
}
