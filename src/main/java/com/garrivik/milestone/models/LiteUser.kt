/*
 * A Gson-mapped user: the "profileImage" key fills imageUrl, and any missing key stays an empty
 * string.
 */
package com.garrivik.milestone.models

import com.google.gson.annotations.SerializedName

class LiteUser {
    @SerializedName("name")
    var name : String = ""

    @SerializedName("_id")
    var id: String = ""

    @SerializedName("profileImage")
    var imageUrl : String = ""
}
