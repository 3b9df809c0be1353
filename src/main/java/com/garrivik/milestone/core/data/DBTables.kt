/*
 * Holds the string names of the program's data tables as compile-time constants, one per table, so
 * callers can refer to a table by a Kotlin name instead of repeating the literal. The object has
 * no state or behavior and only groups the values under one namespace.
 */
package com.garrivik.milestone.core.data

/**
 * Each const val is inlined into the calling code at compile time, so a changed value reaches
 * callers only when they are recompiled.
 */
object DBTables {

    const val SPOT = "Spot"
    const val POST = "POST"
    const val USER_REGISTER = "UserRegister"
    const val APP_USAGE_SESSION = "AppUsageSession"
    const val SCHEDULED_APP_DATA = "ScheduledAppData"
    /**
     * Several constant names differ from their values: this one is "UserListData", NEW_COMMENT is
     * "Comment", and CUSTOM_USER_DETAILS ends in a lowercase "details". When tracing a table
     * through stored data, search for the string rather than the constant name.
     */
    const val SCHEDULED_USERLIST_DATA = "UserListData"
    const val TEMPLATE_DATA = "TemplateData"
    const val TEMPLATE_DATA_DATE = "TemplateDataDate"
    const val PUSH_NOTIFICATIONS = "PushNotificationData"
    /**
     * Values do not share one case style: this one and USER_ALERTS are lower snake case, while the
     * others are upper snake or Pascal case. Copy each string exactly rather than deriving it from
     * the constant name.
     */
    const val SPOT_USER = "spot_user"
    const val OFFLINE_REQUEST = "OfflineRequest"
    const val POST_GROUP_INFO = "POST_GROUP_INFO"
    const val TASK_DATA = "TASK_DATA"
    const val REMINDER_TYPE = "REMINDER_TYPE"
    const val POST_LIKES_DATA = "POST_LIKES_DATA"
    const val BLOCKED_BY = "BLOCKED_BY"
    const val BOT_POST = "BotPost"
    const val BOT_POST_CONTROL_OPTIONS = "BotPostControlOptions"
    const val BOT_POST_ACTION_DATA = "BotPostActionData"
    const val BOT_POST_DATA = "BotPostData"
    const val BOT_POST_STYLE = "BotPostStyle"
    const val BOT_POST_CUSTOM_DATA = "BotPostCustomData"
    const val BOT_POST_RESPONSE_STYLE = "BotPostResponseStyle"
    const val BOT_POST_NORMAL_STYLE = "BotPostNormalStyle"
    const val BOT_POST_SELECTED_STYLE = "BotPostSelectedStyle"
    const val BOT_POST_CONTENT = "BotPostContent"
    const val ATTACHMENT = "Attachment"
    const val BOT_POST_ACTION_CONTROL_DATA = "BotPostActionControlData"
    const val BOT_POST_INNER_CUSTOM_DATA = "BotPostInnerCustomData"
    const val BOT_POST_CONTROL_DATA = "BotPostControlData"
    const val BOT_POST_ACTIONS = "BotPostActions"
    const val BOT_POST_ACTION_STYLE = "BotPostActionStyle"
    const val USER_SPOT_ACCESS = "UserSpotAccess"
    const val APPROVAL_CC_USER_DATA = "ApprovalCCUserData"
    const val APPROVAL_DATA = "ApprovalData"
    const val APPROVAL_ORDER_DATA = "ApprovalOrderData"
    const val APPROVAL_STATUS_DATA = "ApprovalStatusData"
    const val HELP_TIPS_RULES = "HelpTipsRules"
    const val CHAT_INFO = "ChatInfo"
    const val COMMENT_INFO = "CommentInfo"
    const val WEBAPP_INFO = "WebAppInfo"
    const val EMBEDLY_INFO = "EmbedlyInfo"
    const val CHAT_EXPLORE_INFO = "ChatExploreInfo"
    const val CHAT_JOINED_INFO = "ChatJoinedInfo"
    const val USER_PREFERENCES_INFO = "UserPreferencesInfo"
    const val USER_ALERTS = "user_alerts"
    const val USER_DETAIL = "UserDetail"
    const val CUSTOM_USER_DETAILS = "CustomUserdetails"
    const val NEW_COMMENT = "Comment"
    const val CHATS = "Chats"
    const val SPONSORED_DATA = "SponsoredData"
    const val SPOT_TOKENS = "SPOT_TOKENS"
    const val CREATE_USER = "CreateUser"
    const val LANGUAGES = "Languages"
    const val VALUE_FORMAT = "ValueFormat"
    const val SPOT_THEME = "SpotTheme"
    const val TRANSLATION = "Translation"
    const val GROUP_INFO = "GroupInfo"
    const val ORDER_DATA_DATERANGE = "OrderDataDateRange"
    const val ACTION_CALENDAR_DATA = "ACTION_CALENDAR_DATA"
    const val USER_LAST_SEEN_ACTIVITY = "UserLastSeenActivity"
    const val SPONSORED_DATA_ACTION = "SPONSORED_DATA_ACTION"

}
