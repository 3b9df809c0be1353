package com.garrivik.milestone.home.groups.requests

/**
 * A feed or chat group to create or update; FeedGroupService.createUpdateGroup copies it into the
 * request. _id and _owner are sent only on update, defaultGroup only for feed groups.
 */
class GroupCreateRequest {
    var _id: String? = null
    var _owner: String? = null
    @JvmField var groupName: String? = null
    @JvmField var groupDescription: String? = null
    @JvmField var groupIcon: String? = null
    @JvmField var groupStyle: String? = null
    @JvmField var type: String? = null
    @JvmField var security: String? = null
    var feedStyle: Boolean = false
    var chatEnabled: Boolean = false
    var defaultGroup: Boolean? = null
    var ugcEnabled: Boolean = false
    var sponsored_comment_enabled: Boolean = false
    var sponsored_like_enabled: Boolean = false
    var listInActivityFeed: Boolean = false
}
