/*
 * Holds a user's admin standing and permission flags for a spot, filled by Gson from JSON using
 * the key in each SerializedName annotation. The outer object carries the owner flag and the id.
 * The consolidated permissions nest in two levels: a group for the spot itself and a group for its
 * users, each split into sections of boolean action flags. Callers walk down from
 * consolidatedPermissions, and any level is null when its key is absent, so each step needs a null
 * check.
 */
package com.garrivik.milestone.core.spot.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the fields from the keys named in their annotations, and absent keys keep the
 * defaults below.
 */
class SpotAdminDetail {
    @SerializedName("isOwner")
    var isOwner = false

    @SerializedName("consolidatedPermissions")
    var consolidatedPermissions: ConsolidatedPermissions? = null

    /**
     * Mapped from the "_id" key, and stays an empty string when the response has no id.
     */
    @SerializedName("_id")
    var id: String = ""

   /**
    * Declared inner, so each instance is tied to an enclosing SpotAdminDetail, and the same holds
    * for each nested type below.
    */
   inner class ConsolidatedPermissions {
        @SerializedName("SPOT")
        var spot: Spot? = null

        @SerializedName("USERS")
        var users: Users? = null

       /**
        * Each nested section is a small set of action flags, and a flag missing from the JSON
        * reads as false.
        */
       inner class Users {
            @SerializedName("_SHOW")
            var show = false

            @SerializedName("PENDING_VERIFICATIONS")
            var pendingVerification: PendingVerification? = null

            /**
             * The "PENDING_APPROVALS" key fills this field with a PendingApproval section.
             */
            @SerializedName("PENDING_APPROVALS")
            var pendingAdminDetail: PendingApproval? = null

            @SerializedName("ACTIVE")
            var active: Active? = null

            @SerializedName("BLOCKED_USERS")
            var blockedUsers: BlockedUsers? = null

            @SerializedName("INVITATION")
            var invitation: Invitation? = null

           inner class Invitation {
                @SerializedName("VIEW")
                var view = false

                @SerializedName("SEND")
                var send = false

                @SerializedName("DISCARD")
                var discard = false
            }

           inner class BlockedUsers {
                @SerializedName("VIEW")
                var view = false

                @SerializedName("UNBLOCK")
                var unblock = false
            }

           inner class Active {
                @SerializedName("VIEW")
                var view = false

                @SerializedName("BLOCK")
                var block = false

                @SerializedName("DELETE")
                var delete = false
            }

           inner class PendingApproval {
                @SerializedName("VIEW")
                var view = false

                @SerializedName("APPROVE")
                var approve = false

                @SerializedName("REJECT")
                var reject = false
            }

           inner class PendingVerification {
                @SerializedName("VIEW")
                var view = false

                @SerializedName("GET_CODE")
                var getCode = false
            }
        }

       inner class Spot {
            @SerializedName("_SHOW")
            var show = false

            @SerializedName("PERMISSIONS")
            var permissions: Permissions? = null

            @SerializedName("BRANDING")
            var branding: Branding? = null

            @SerializedName("SOCIAL")
            var social: Social? = null

           inner class Social {
                @SerializedName("VIEW")
                var view = false

                @SerializedName("UPDATE")
                var update = false
            }

           inner class Branding {
                @SerializedName("VIEW")
                var view = false

                @SerializedName("UPDATE")
                var update = false
            }

           /**
            * Unlike the other sections, this one has no VIEW flag, only UPDATE.
            */
           inner class Permissions {
                @SerializedName("UPDATE")
                var update = false
            }
        }
    }
}
