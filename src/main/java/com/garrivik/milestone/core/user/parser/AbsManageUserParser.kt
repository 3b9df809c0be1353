package com.garrivik.milestone.core.user.parser

import com.google.gson.JsonArray
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ObjectHelper

/**
 * abstract admin user parser
 */
abstract class AbsManageUserParser : BaseApiParser(), ApiParser<IUserService> {
    /**
     * parse the json array list of user
     * @param dataArray user json array
     * @return user list
     */
    fun getUserList(dataArray: JsonArray): java.util.ArrayList<SpotUser> {
        // Builds one SpotUser per array element, in array order; an empty array gives an empty
        // list.
        val userList = java.util.ArrayList<SpotUser>()
        for (i in 0 until dataArray.size()) {
            val json = dataArray[i].asJsonObject
            // Each element must be an object whose "_user" field holds the user; a non-empty
            // top-level "email" replaces the parsed user's email.
            val user = gson.fromJson(json["_user"], SpotUser::class.java)
            // email id is add for admin user list
            if (ObjectHelper.isNotEmpty(json.optString("email"))) user.email =
                json.optString("email")
            userList.add(user)
        }
        return userList
    }
}
