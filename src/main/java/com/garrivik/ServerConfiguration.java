/*
 * Holds the client's fixed configuration as static constants: a build flag, key strings, upload
 * endpoints, URL suffixes, numeric response codes, and relative REST paths grouped by feature such
 * as auth, spot, chat, feed, groups, admin, alerts and search. There is no mutable state and no
 * required call order; the only value computed at run time is the flag on the first field. Every
 * PATH_ value except the two translation entries begins with a slash, so appending one to
 * SUFFIX_REST puts exactly one slash between them.
 */
package com.garrivik;

/**
 * Final, so it cannot be subclassed. With no declared constructor the compiler supplies a public
 * no-argument one, but every member is static and is read as ServerConfiguration.NAME.
 */
public final class ServerConfiguration {
    /**
     * parseBoolean returns true only for "true", ignoring case, so this is false. Because it is
     * set by a method call, it is not a compile-time constant: readers see it at class
     * initialization, and branches on it are not removed by javac.
     */
    public static final boolean IS_ENTERPRISE = Boolean.parseBoolean("false");
    /**
     * Like every String field here set from a literal or a concatenation of literals, this is a
     * compile-time constant. javac copies its text into each class that reads it, so changing the
     * value requires recompiling those classes as well as this one.
     */
    public static final String GIPHY_API_KEY = "0D70D24F0C42DC7AF1134973ED73B887894FCDB44363723127BB7A7E532BF96228866AC9B407CDB8630EBC7F141B3C2A";
    public static final String DATABASE_ENCRYPTION_KEY = "4B5F54F4AD8F8386EBBF48C5200A77FB26D3CAA739597856056A64F6558A6435";
    public static final String APP_SECRET = "";
    public static final String _APP = "";
    public static final String TH_APP = "";
    public static final String TH_APP_SECRET = "";
    public static final String EMBEDLY_API_KEY = "5C420CF9EC8BE6056712F0A866A91B10C67C3A6B9BE4E420E00EAADAAB30DDC8AD629CCF308B1C1CB587E4E34BB2FB7E";
    public static final String DEVELOPER_KEY = "7B6EF2D3B22E0B6A25CA2009E34F6ECD286A24E2F40A628ABE96C7A7660BF19ADCE4B3573265DDFA2717E9EC9EC25B56F03F14F41A5FB1";
    /**
     * Already a full URL with scheme and host. Prefixing it with a server base or SUFFIX_REST
     * would produce a malformed address.
     */
    public static final String FILE_UPLOAD_URL = "https://uploads.exampleapp.example/v2/upload";
    /**
     * Ends with a slash, unlike SUFFIX_REST. Appending a PATH_ value, which starts with a slash,
     * would give a double slash at the join.
     */
    public static final String FILE_UPLOAD_SCHELPER = "https://uploads.exampleapp.example/";
    public static final String ENCRYPTION_KEY = "ENCRYPTION_KEY_PLACEHOLDER";
    public static final String RECAPTCHA_KEY = "0C6BEBD496110E4050E5571CF5646EEC706F5D93AF343E8388E7E2FC695DCFCDDBFC9545787CD565BD73EF7BEA214247DB508ACFDD5A3DAB";
    public static final String PRIVACY_POLICY = "https://www.company.example/privacy";
    public static final String TERMS_OF_USE = "https://www.company.example/terms-of-use";
    /**
     * Has no trailing slash, so joining it with a path stays clean. For example, SUFFIX_REST +
     * PATH_APP_CONFIG gives "/core-svc/app/config".
     */
    public static final String SUFFIX_REST = "/core-svc";
    /**
     * Folded at compile time into "/core-svc/socket.io". It repeats the "/core-svc" literal rather
     * than referencing SUFFIX_REST, so editing SUFFIX_REST does not change this value.
     */
    public static final String SUFFIX_SOCKET = "/core-svc" + "/socket.io";
    /**
     * Folds to "/web/build-manifest". SUFFIX_MICRO_APP_MANIFEST below folds to
     * "/apps/build-manifest", so the two differ only in their first segment.
     */
    public static final String SUFFIX_BUNDLE_MANIFEST = "/web" + "/build-manifest";
    public static final String SUFFIX_MICRO_APP_MANIFEST = "/apps" + "/build-manifest";
    //Dynamic auth urls
    public static final String PATH_WSO2_LOGIN_URL = "/wso2/loginurl/bydomain"; //start of WSO2 URL
    public static final String PATH_AUTH_FETCH_WSO2_USER_BY_TOKEN = "/wso2/user/bytoken";
    /**
     * The version segment (/v1, /v3, /v4) is part of each constant's text, so routes in this group
     * address different API versions. Bumping one constant's version leaves the others where they
     * are.
     */
    public static final String PATH_AUTH_GROUPE_SIGIN = "/v1/groupe/sign";
    public static final String PATH_AUTH_GROUPE_LOGIN_INFO = "/v3/groupe/login/info";
    public static final String PATH_AUTH_GROUPE_LOGIN_PW = "/v3/groupe/login/password";
    public static final String PATH_AUTH_FETCH_GROUPE_USER_BY_TOKEN = "/v3/groupe/user/bytoken";
    public static final String PATH_SPOT_USER_REGISTERED_EMAIL = "/get/user/registered/email";
    public static final String PATH_AUTH_PIN_LOGIN = "/v1/groupe/login/pin";
    public static final String PATH_AUTH_LOGIN_OTP = "/v3/groupe/login/otp";
    public static final String PATH_AUTH_RESEND_OTP_VERIFICATION_LINK = "/resend/login/otp";
    public static final String PATH_AUTH_LOGIN_OTP_VERIFY = "/v3/groupe/login/otp/verify";
    public static final String PATH_USER_RESEND_VERIFICATION_CODE = "/v3/user/resend/verificationcode";
    public static final String PATH_AUTH_CHANNEL_VERIFY = "/v4/groupe/channel/verify";
    public static final String PATH_AUTH_PIN_REGISTER = "/v4/groupe/user/register";
    public static final String PATH_AUTH_OTP_VERIFICATION = "/v4/groupe/user/verify";
    public static final String PATH_AUTH_FORGOT_PW = "/v3/password/reset";
    public static final String PATH_CUSTOM_LOGIN = "/mobile/custom/login";
    public static final String PATH_AUTH_FORGOT_PW_UPDATE = "/v3/password/reset/update";
    public static final String PATH_AUTH_CREDENTIALS_SET = "/v3/credentials/set";
    public static final String PATH_AUTH_FORGOT_USERNAME = "/v3/username/forgot";
    public static final String PATH_AUTH_PW_UPDATE = "/v3/password/update";
    public static final String PATH_AUTH_CHANGE_PIN = "/v3/pin/update";
    public static final String PATH_AUTH_CREATE_PIN = "/set/pin";
    public static final String PATH_AUTH_SECURITY_TOKENS = "/csrf";
    public static final String PATH_AUTH_PW_RESET_POLICY = "/tenant/passwordpolicy";
    public static final String PATH_AUTH_USER_LOGOUT = "/user/logout";
    /**
     * Same text as PATH_AUTH_USER_LOGOUT. Equal string literals are interned, so == between the
     * two is true and comparing them cannot tell them apart. Editing either declaration leaves the
     * other unchanged.
     */
    public static final String PATH_AUTH_USER_LOGOUT_CAS = "/user/logout";
    public static final String PATH_AUTH_USER_LOGOUT_GROUPE = "/groupe/logout";
    public static final String PATH_AUTH_USER_LOGOUT_WSO2 = "/wso2/logout";
    public static final String PATH_AUTH_USER_CHANNEL_REGISTER = "/v4/groupe/channel/register";
    public static final String PATH_AUTH_PIN_RESET = "/v1/pin/reset/update";
    public static final String PATH_AUTH_FORGOT_PW_HYBRID = "/wso2/password/reset";
    public static final String PATH_AUTH_PW_UPDATE_HYBRID = "/wso2/password/update";
    public static final String PATH_AUTH_FORGOT_PW_UPDATE_HYBRID = "/wso2/password/reset/update";
    public static final String PATH_AUTH_SEND_RESET_PIN_LINK = "/v1/pin/reset";
    public static final String PATH_THUMBSIGNIN_USER_REG = "/groupe/user/reg/thumbsignin";
    public static final String PATH_THUMBSIGNIN_USER_TOKEN = "/user/token/bythumbsign";
    /**
     * Declared long, so comparing it with an int status widens the int first. For example, an int
     * 426 == ERROR_UPDATE_APP evaluates to true.
     */
    public static final long ERROR_UPDATE_APP = 426;
    public static final long CODE_THUMBSIGNIN_ERROR = 1701;
    public static final String PATH_APP_VERSION_CHECK = "/app/version/check";
    // Spot
    public static final String PATH_SPOT_LAUNCH_URL = "/spot/launch_url";
    public static final String PATH_SPOT_USER_CHANNEL_STATUS = "/get/user/channel/status";
    /**
     * This and the next three constants are separate channel-list routes: "/v4/channels", two
     * under "/wso2/user/", and "/v5/user/channels". Each must be chosen by name, since none is
     * derived from another.
     */
    public static final String PATH_SPOT_CHANNEL_LIST = "/v4/channels";
    public static final String PATH_SPOT_CHANNEL_LIST_WSO2 = "/wso2/user/channels";
    public static final String PATH_SPOT_CHANNELS_WSO2_LIGHT = "/wso2/user/channels/light";
    public static final String PATH_SPOT_CHANNEL_LIST_GROUPE = "/v5/user/channels";
    public static final String PATH_SPOT_CHANNEL_CREATE = "/v2/channel/create";
    public static final String PATH_SPOT_CHANNEL_JOIN = "/channel/join";
    public static final String PATH_SPOT_CHANNEL_LEAVE = "/channel/leave";
    public static final String PATH_SPOT_CHANNEL_EXIT = "/channel/exit";
    public static final String PATH_SPOT_ENTERPRISE_SPOT_INFO = "/v4/enterprise/spot";
    public static final String PATH_SPOT_GET_CHANNEL_INFO = "/v6/channel";
    public static final String PATH_SPOT_BLOCKED_EMAIL_DOMAINS = "/v1/blocked/email/domains";
    public static final String PATH_UPDATE_CHANNEL_PREFERENCE = "/channel/preferences/update";
    // User
    public static final String PATH_USER_VERIFY_WSO2 = "/wso2/channel/verify";
    public static final String PATH_USER_REGISTER = "/user/register";
    public static final String PATH_USER_CREATE = "/user/create";
    public static final String PATH_USER_VERIFY = "/user/verify";
    public static final String PATH_USER_UPDATE = "/user/update";
    public static final String PATH_USER_RESET_PUSH_NOTIFICATION = "/user/notifications/reset";
    public static final String PATH_USER_FETCH_USER_BY_EMAIL = "/user/byemail";

    // Chat
    public static final String PATH_CHAT_SEEN = "/chat/seen";
    public static final String PATH_CHAT_BlOCK_USER = "/chat/blockuser";
    public static final String PATH_CHAT_UNBlOCK_USER = "/chat/unblockuser";
    public static final String PATH_CHAT_MESSAGES = "/chat/messages";
    public static final String PATH_CHAT_MESSAGE_SEEN_BROADCAST = "/chat/message/seen";
    public static final String PATH_CHAT_NMESSAGES_SEEN_BROADCAST = "/chat/Nmessages/seen";
    public static final String PATH_CHAT_TYPING = "/chat/typing";
    public static final String PATH_CHAT_CREATE = "/chat/create";
    public static final String PATH_CHAT_DELETE = "/chat/delete";
    public static final String PATH_CHAT_NOTIFICATIONS_SET = "/chat/notifications/set";
    public static final String PATH_CHAT_CLEAR = "/chat/clear";
    public static final String PATH_CHAT_LEAVE = "/chat/leave";
    /**
     * Starts with "/group/" rather than "/chat/", unlike PATH_CHAT_SEEN_ACK below. The two
     * acknowledgement routes therefore do not share a prefix.
     */
    public static final String PATH_CHAT_SEEN_ACK_GROUP = "/group/messages/seen/ack";
    public static final String PATH_CHAT_SEEN_ACK = "/chat/seen/ack";
    /**
     * Uses the plural "/chats/" and a capital C in "unreadCount". URL paths are case-sensitive, so
     * the text must match exactly.
     */
    public static final String PATH_CHAT_UNREAD_COUNT = "/chats/unreadCount";


    // feeds
    public static final String PATH_FEED_GET_COMMENTS = "/v2/comments";
    public static final String PATH_FEED_COMMENT_EDIT = "/comment/edit";
    public static final String PATH_FEED_GROUP_FEED = "/v5/group/feed";
    public static final String PATH_FEED_SOCIAL_FEED = "/v7/socialfeed";
    public static final String PATH_FEED_POST_CREATE_GROUP = "/v2/post/create/forgroup";
    public static final String PATH_FEED_COMMENT_CREATE_GROUP = "/comment/create/forgroup";
    /**
     * The last segment is "_delete", with a leading underscore, while PATH_FEED_POST_DELETE uses
     * plain "/post/delete".
     */
    public static final String PATH_FEED_COMMENT_DELETE = "/v2/comment/_delete";
    public static final String PATH_FEED_POST_DELETE = "/post/delete";
    public static final String PATH_FEED_REACT = "/react";
    public static final String PATH_FEED_SPAM_TYPE = "/spamtypes";
    public static final String PATH_FEED_REPORT_COMMENT_GROUP = "/v2/report/comment/ingroup";
    public static final String PATH_FEED_REPORT_COMMENT = "/v2/report/comment";
    public static final String PATH_FEED_POST_EDIT = "/post/edit";
    public static final String PATH_FEED_GET_POSTS = "/v4/posts";
    public static final String PATH_FEED_TRANSCODE_RETRY = "/transcode/retry";
    public static final String PATH_FEED_COMMENT_CREATE = "/comment/create";
    public static final String PATH_FEED_POST_PIN = "/post/pin";
    public static final String PATH_FEED_POST_UNPIN = "/post/unpin";
    public static final String PATH_FEED_FEED_LAST_MODIFIED_DATE = "/post/lastmodifieddate";
    public static final String PATH_FEED_UNREACT = "/unreact";
    public static final String PATH_FEED_REPORT_SPAM = "/reportspam";
    public static final String PATH_FEED_POST_CREATE = "/post/create";
    public static final String PATH_FEED_REACTION = "/v2/reactions";
    public static final String PATH_FEED_REACTIONS_COUNT = "/v2/reactions/count";
    public static final String PATH_FEED_ACTED_ON_POSTS = "/acted/on/posts";
    public static final String PATH_FEED_GROUP_FEED_STICKY = "/v2/group/feed/sticky";
    public static final String PATH_FEED_GROUP_UNREAD_TAB_COUNT = "/groups/unread/count";
    public static final String PATH_FEED_GROUP_USER_GROUP_UNJOINED = "/v1/user/groups/unjoined";
    public static final String PATH_FEED_GROUP_USER_GROUP_LEAVE = "/user/group/leave";
    public static final String PATH_FEED_GROUP_USER_GROUP_JOIN = "/user/group/join";
    public static final String PATH_FEED_GROUP_NOTIFICATION_SET = "/group/notifications/set";
    /**
     * The value is the "/v4/user/groups/meta" route, not a path ending in "joined". Search by
     * value when tracing what this constant requests.
     */
    public static final String PATH_FEED_GROUP_USER_GROUP_JOINED = "/v4/user/groups/meta";
    public static final String PATH_FEED_DISABLE_COMMENT = "/disable/comments/for/post";
    public static final String PATH_FEED_STICKY_FEED = "/v1/sticky/posts";
    public static final String PATH_FEED_GENERIC_CARD_POST_CREATE = "/generic-card/post/create";
    public static final String PATH_FEED_GENERIC_CARD_POST_CREATE_GROUP = "/generic-card/post/create/forgroup";
    public static final String PATH_FEED_CHANNEL_POST_READBY = "/post/readBy";
    public static final String PATH_FEED_POST_VIEWS = "/post/views";
    /**
     * Listed in the feed group, but its text begins with "/chat/".
     */
    public static final String PATH_FEED_CHAT_VIEWERS = "/chat/viewers";

    // approvalfeeds
    public static final String PATH_FEED_APPROVAL_POST_CREATE_GROUP = "/genericapproval/post/create/forgroup";
    public static final String PATH_FEED_APPROVAL_POST_CREATE = "/genericapproval/post/create";
    // channel
    public static final String PATH_CHANNEL_SCREEN_JOIN = "/channel/screen/join";
    public static final String PATH_CHANNEL_SCREEN_LEAVE = "/channel/screen/leave";
    public static final String PATH_CHANNEL_BRANDING_UPDATE = "/channel/branding/update";
    public static final String PATH_CHANNEL_ACTIONS_ENABLED = "/channel/actions/enable";

    //Users Directory
    public static final String PATH_USER_NOTIFICATION_SETTINGS = "/v2/user/notification/settings";
    public static final String PATH_USER_NOTIFICATION_SETTINGS_UPDATE = "/v2/user/notification/settings/update";
    public static final String PATH_USER_PROFILE = "/v2/user/profile";
    public static final String PATH_USER_PROFILE_UPDATE = "/v2/user/profile/update";
    public static final String PATH_USER_DIRECTORY_LIST = "/v5/channel/users";
    public static final String PATH_USER_SPOT_ADMIN_DETAILS = "/spot/admin/details";
    /**
     * Same text as PATH_UPDATE_CHANNEL_PREFERENCE in the Spot group. The two are equal by value
     * but declared separately, so editing one does not update the other.
     */
    public static final String PATH_CHANNEL_PREFERENCE_UPDATE = "/channel/preferences/update";
    // Chat Group
    public static final String PATH_CHAT_GROUP_LIST = "/v4/chat_group/list";
    public static final String PATH_CHAT_GROUP_EXPLORE = "/chat_group/explore";
    // Groups
    public static final String PATH_GROUP_CHAT_GROUP_CREATE = "/group/create";
    public static final String PATH_GROUP_CHAT_MEMBER_LIST = "/v2/group/members/list";
    public static final String PATH_GROUP_CHAT_NON_MEMBERS = "/group/nonmembers";
    public static final String PATH_GROUP_CHAT_GROUP_DELETE = "/group/delete";
    public static final String PATH_GROUP_CHAT_GROUP_MEMBERS_REPLACE = "/group/replace/members";
    public static final String PATH_GROUP_CHAT_GROUP_UPDATE = "/group/update";
    public static final String PATH_GROUP_CHAT_MAKE_GROUP_ADMIN = "/role/users/make/group/admin";
    public static final String PATH_GROUP_CHAT_REMOVE_GROUP_ADMIN = "/role/users/remove/group/admin";
    // Register User
    public static final String PATH_ADMIN_REQUEST_APPROVE = "/admin/users/approve";
    public static final String PATH_ADMIN_INVITATION_REJECT = "/admin/users/reject";
    public static final String PATH_ADMIN_INVITED_USERS = "/invitedusers";
    public static final String PATH_ADMIN_DELETE_INVITATION = "/delete/invitation";
    public static final String PATH_ADMIN_INVITE_USERS = "/admin/invite/users";
    public static final String PATH_ADMIN_ACTIVATE = "/admin/v2/activate";
    public static final String PATH_ADMIN_INVITE_USER_MESSAGE = "/v1/admin/invite/users/message";
    public static final String PATH_ADMIN_USERS_WAITING_APPROVAL = "/admin/users/waiting/approval";
    /**
     * Uses "pending-approval" with a hyphen. Its text is not the waiting-approval route above with
     * "/count" appended.
     */
    public static final String PATH_ADMIN_PENDING_APPROVAL_COUNT = "/admin/users/pending-approval/count";
    public static final String PATH_ADMIN_USER_VERIFICATION_CODE = "/get/user/verification/code";
    public static final String PATH_ADMIN_PENDING_VERIFICATION_USERS = "/admin/users/pending/verification";
    public static final String PATH_ADMIN_USERS_BLOCK = "/admin/users/block";
    public static final String PATH_ADMIN_USERS_BLOCKED = "/admin/users/blocked";
    public static final String PATH_ADMIN_USERS_UNBLOCK = "/admin/users/unblock";
    public static final String PATH_ADMIN_USER_DELETE = "/admin/users/delete";
    public static final String PATH_ADMIN_USER_STATUS = "/admin/users/status";
    //Task Action
    public static final String PATH_TASK_TAB_COUNT = "/action/feed/notify";
    public static final String PATH_TASK_CHANNEL_ACTION_LIST = "/channel/apps/actions";
    public static final String PATH_TASK_CHANNEL_NLP_APP_SEARCH = "/channel/nlp/apps/search";
    // App Analysis
    public static final String PATH_APP_USAGE = "/user/appuse";
    public static final String PATH_USER_LIST = "/users";
    /**
     * Differs from PATH_GROUP_CHAT_MAKE_GROUP_ADMIN only by lacking the "/group" segment. The same
     * relation holds between PATH_USER_REMOVE_ADMIN and PATH_GROUP_CHAT_REMOVE_GROUP_ADMIN.
     */
    public static final String PATH_USER_MAKE_ADMIN = "/role/users/make/admin";
    public static final String PATH_USER_REMOVE_ADMIN = "/role/users/remove/admin";
    public static final String PATH_APPS_INFO = "/apps/info";
    public static final String PATH_BOT_ACTION = "/bot/action";
    public static final String PATH_BOT_CHANNEL_BOT_LIST = "/channel/user/channelbot";
    public static final String PATH_USER_DIRECTORY_SEARCH_LIST = "/v3/search/user";
    public static final String PATH_LITE_USER_CHANNEL_LIST = "/user/channels/lite";
    public static final String PATH_LITE_GROUPS_LIST = "/groups/list/lite";
    public static final String PATH_LITE_CHAT_LIST = "/chat/list/lite";
    public static final String PATH_LITE_CURRENT_CHANNEL = "/current/channel/lite";
    public static final String PATH_UNREAD_ALERTS_COUNT = "/get/unread/alerts/count";
    public static final String PATH_APP_CHANNEL_APPS_LIST = "/v3/channel/apps/list";
    public static final String PATH_AUTH_EMAIL_MOBILE_LIST = "/user/email_mobile/list";
    public static final String PATH_HELP_TIPS = "/helptips";
    /* Approvals */
    public static final String PATH_GROUP_PENDING_MEMBERS = "/admin/group/users/waiting/approval";
    /**
     * Equals PATH_GROUP_PENDING_MEMBERS with "count" appended directly, without a slash.
     * "/admin/group/users/waiting/approval" + "count" gives this value.
     */
    public static final String PATH_GROUP_PENDING_MEMBER_COUNT = "/admin/group/users/waiting/approvalcount";
    public static final String PATH_GROUP_ACCEPT_MEMBERS = "/admin/add/gatedgroup/users";
    public static final String PATH_GROUP_REJECT_MEMBERS = "/admin/reject/gatedgroup/users";

    /**
     * Starts the alerts routes. Most sit under "/user/alerts", but PATH_ALERTS_SEEN drops the
     * "/user" prefix.
     */
    public static final String PATH_USER_ALERTS = "/user/alerts";
    public static final String PATH_USER_ALERTS_ADD = "/user/alerts/add";
    public static final String PATH_ALERTS_SEEN = "/alerts/seen";
    public static final String PATH_USER_ALERTS_READALL = "/user/alerts/readall";
    public static final String PATH_USER_ALERTS_READ_SELECTED = "/user/alerts/read/selected";
    public static final String PATH_APP_ANALYTICS_APP_OPEN = "/analytics/event/app/open";

    //Search
    public static final String PATH_SEARCH_POST_TEXT = "/v4/search/post/text";
    public static final String PATH_SEARCH_USER_POST = "/v4/search/post/user";
    public static final String PATH_SEARCH_USER = "/search/user";
    //Translate
    public static final String PATH_TRANSLATE = "https://translation.googleapis.com/language/translate/v2";
    /**
     * Like PATH_TRANSLATE, this is an absolute URL of the public Cloud Translation v2 API, here
     * its languages listing. Neither should be prefixed with a server base or SUFFIX_REST.
     */
    public static final String PATH_TRANSLATE_LANG = "https://translation.googleapis.com/language/translate/v2/languages";

    /**
     * Differs from PATH_CHAT_MESSAGES only by the leading "/v2" segment.
     */
    public static final String PATH_CHAT_MESSAGES_SEARCH = "/v2/chat/messages";
    //Consent tracking
    public static final String PATH_AUTH_CONSENT_SAVE = "/user/consent/save";
    public static final String PATH_AUTH_CONSENT_CHECK = "/user/consent/check";
    public static final String PATH_ATTACHMENT_SIGNED_URL = "/v2/signedurl";
    /**
     * Shares "/signedurl" with PATH_ATTACHMENT_SIGNED_URL and differs only in version, "/v3"
     * versus "/v2". Picking the wrong constant silently calls the other route.
     */
    public static final String PATH_ATTACHMENT_SIGNED_URL_NO_TRANSCODE = "/v3/signedurl";
    /**
     * Declared long like the other numeric codes here, so an int code compared against it is
     * widened before the comparison.
     */
    public static final long CHAT_DISABLED_ERROR_CODE = 11075;
    /**
     * Has no version segment, so SUFFIX_REST + PATH_CONTENT_MODERATION_CHECK gives
     * "/core-svc/content/moderation/check".
     */
    public static final String PATH_CONTENT_MODERATION_CHECK = "/content/moderation/check";

    public static final String PATH_APP_CONFIG = "/app/config";
    /**
     * Like PATH_APP_CONFIG above, it sits outside any commented group. Its text is
     * "/role/update/broadcast", which shares only the "/role" prefix with the admin routes under
     * "/role/users".
     */
    public static final String PATH_ROLE_UPDATE_BROADCAST = "/role/update/broadcast";
}
