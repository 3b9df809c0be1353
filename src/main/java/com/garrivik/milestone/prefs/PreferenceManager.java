/*
 * Persists app settings, session tokens and cached objects in a key-value preference store through
 * BasePreferenceManager's typed get, save and remove helpers, exposing most entries as static
 * getter/setter pairs. Objects and lists are turned into JSON text with Gson, and string maps with
 * org.json, then saved under a fixed key or under a prefix with a user, group or channel id
 * appended. Reads supply a default for absent entries, and most JSON reads catch parse errors, log
 * them through SCLogsManager and return null, an empty value or a fresh object. Reading, saving
 * and clearing the app token run under the class lock, and setServerURL wipes every stored entry
 * before saving the new URL.
 */
package com.garrivik.milestone.prefs;

import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.UserInfo;
import com.garrivik.milestone.models.request.SpamTypeResponse;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.StringUtils;
import com.belvelor.common.R;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and each read or write goes through the inherited get, save, remove and
 * clear helpers, so callers use the class without an instance.
 */
@ExcludeGenerated
public class PreferenceManager extends BasePreferenceManager {

    /**
     * Key names, some used as whole keys and some as prefixes that callers' ids are appended to;
     * changing any string leaves values stored under the old name unreachable.
     */
    public static final String USER_LIST = "user_list";
    public static final String CHAHHEL_LIST = "channel_list";
    public static final String WM_APP_LIST = "wm_app_list";
    public static final String SERVER_URL = "server_url";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String SSID = "ssid";
    /**
     * Prefix completed by a counsellor id in saveUserInfo and getUserInfo, e.g. id "42" gives the
     * key "user_info42".
     */
    public static final String USER_INFO = "user_info";
    public static final String BLOCKED_DOMAINS = "BLOCKED_DOMAINS";
    /**
     * UNREAD_COUNT, UNREAD_FEED_TAB_COUNT and UNREAD_CHAT_COUNT are prefixes completed by a
     * channel group id, so each group keeps its own counters.
     */
    public static final String UNREAD_COUNT = "unread_count";
    public static final String UNREAD_FEED_TAB_COUNT = "unread_feed_tab_count";
    public static final String UNREAD_CHAT_COUNT = "unread_chat_count";
    public static final String FIRST_VISIT_HOME = "first_visit_home";
    public static final String IS_BUNDLE_DOWNLOADING = "IS_BUNDLE_DOWNLOADING";
    private static final String TALK_VANITY_URL = "vanity_url";
    private static final String TALK_TENANT_ID = "tenantId";
    private static final String DIMENSION_USER_ID = "dimUserId";
    private static final String LONGITUDE_FETCHED = "longitude_fetched";
    private static final String LATITUDE_FETCHED = "lattude_fetched";
    private static final String ALTITUDE_FETCHED = "altitude_fetched";
    static final String WSO_CHANNEL_ID = "wso2_channel_id";
    private static final String TAG = "GarrivikApp.PreferenceManager";
    public static final String USER_FIRST_NAME = "user_first_name";
    public static final String USER_LAST_NAME = "user_last_name";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_MODIFIED_TIME = "user_modified_time";
    /**
     * Shared Gson built lazily by setAdaptors; only methods that call setAdaptors use it, while
     * the map savers create a plain Gson on each call.
     */
    static Gson gson;
    private static final String BADGE_COUNT = "badge_count";
    public static final String OAUTH_ACCESS_TOKEN = "oauth_access_token";
    private static final String CONNECTIVITY_CHANGE_TIMESTAMP = "connectionChanged";
    static final String ANALYTICS_ENABLED = "analytics_enabled";
    static final String APP_AUTO_START = "autostart_enabled";
    private static final String APP_AUTO_TRANSLATE = "autotranslate_enabled";
    static final String CHAT_SELECTION_MODE = "chat_selectionMode";
    private static final String APP_IN_BACKGROUND = "app_in_background";
    public static final String WEB_APP_BUNDLE_MANIFEST_VERSION = "WEB_APP_BUNDLE_MANIFEST_VERSION";
    public static final String APP_VERSION_CODE = "APP_VERSION_CODE";
    private static final String JUST_LOGGEDIN_HYBRID = "just_logged_in_hybrid";
    private static final String FORCE_BUNDLE_FROM_LOCAL = "FORCE_BUNDLE_FROM_LOCAL";

    public static final String NON_HIDDEN_WEB_APP = "NON_HIDDEN_WEB_APP";
    /**
     * Only getTokenForApp, saveAppToken and clearCustomLogin touch this key, and all three hold
     * the class lock while doing so.
     */
    private static final String APP_TOKEN = "APP_TOKEN";
    public static final String USER_MOBILE_NUMBER="user_mobile_number";
    public static final String CHANNEL_COLOR = "channel_color";
    public static final String CHANNEL_LOCATION_NAME="channel_location_name";
    public static final String CHANNEL_LOCATION_ID ="channel_location_id";
    public static final String CHANNEL_DATA_OUTDATED = "channel_data_out_dated";
    public static final String IS_APP_BAR_EXPANDED = "is_app_expanded";
    public static final String SHOW_USER_LOCATION = "show_user_loc";

    private static final String FEEDS_LAST_MODIFIED_DATE = "FEEDS_LAST_MODIFIED_DATE";
    public static final String APP_USAGE_SYNC_DATE = "app_usage_sync_date";
    public static final String CLOUD_CDN_COOKIE = "Cloud-CDN-Cookie";
    private static final String SHOULD_SHOW_UPDATE_BADGE_IN_POST_LIST = "shouldShowUpdateBadgeInPostList";
    public static final String CHANNEL_UPDATED_TIME = "channel_updated_time";
    public static final String APP_LOCALE = "APP_LOCALE";

    public static final String PREVIOUS_CHANNEL = "previous_channel";
    /**
     * CSRF_TOKEN_ID and XSRF_TOKEN_ID hold the name of the key under which the token itself is
     * stored, not the token; see saveCSRFToken.
     */
    public static final String CSRF_TOKEN_ID = "CSRF_TOKEN_ID";
    public static final String XSRF_TOKEN_ID = "XSRF_TOKEN_ID";
    public static final String XSRF_TOKEN_NAME = "XSRF_TOKEN_NAME";
    private static final String CURRENT_CHANNEL_COVER_IMAGE = "current_channel_cover_image";
    private static final String CURRENT_CHANNEL_INFO = "current_channel_info";
    public static final String TRANSCODE_POST_ID = "transcode_post_id";
    public static final String SCAN_POST_ID = "scan_post_id";
    private static final String FORCE_REST_DEBUG = "force_rest_debug";
    private static final String RELOAD_SOCIAL_FEED = "_reload_social_feed";

    public static final String DIFF_SPOT_INFO = "diff_spot_info";
    public static final String SAVE_USER_LOG_LEVEL = "user_log_level";
    public static final String MANIFEST_BUNDLE_COMMON_APPS = "MANIFEST_BUNDLE_COMMON_APPS";
    public static final String MANIFEST_BUNDLE_WEB_APPS = "MANIFEST_BUNDLE_WEB_APPS";
    public static final String SKIP_NOTIFICATION_DIALOG ="skip_notification_dialog" ;
    private static final String INLINE_LANG = "inline_lang";
    private static final String CUSTOM_AUTH_TYPE = "auth_type";
    private static final String LAUNCHED_BY = "launchedBy";
    public static final String APPEARANCE_TYPE = "appearance_type";
    public static final String APP_LOCALE_RESETTED = "APP_LOCALE_RESETTED";

    static final String COOKIE_VALUE = "cookie_value";
    static final String SECURITY_TYPE = "security_type";

    public static boolean isAutoTranslateEnabled(){
        return false;
    }

    public static int getAutoTranslateCounter() {
        // -1 is returned until a counter has been saved, which lets callers tell a never-set
        // counter from a counter at zero.
        return getInt("auto_translate_counter", -1);
    }

    public static void setAutoTranslateCounter(int counter){
        saveInt("auto_translate_counter", counter);
    }



    public static String getInlineLangCode(){
        return getString(INLINE_LANG, "");
    }

    public static void saveInlineLangCode(String lang){
        saveString(INLINE_LANG, lang);
    }


    public static void setCustomAuthType(String type) {
        saveString(CUSTOM_AUTH_TYPE, type);
    }

    public static void clearCustomAuthType() {
        // Clearing writes an empty string rather than removing the key, so getCustomAuthType
        // returns "" in both cases.
        saveString(CUSTOM_AUTH_TYPE, "");
    }

    public static String getCustomAuthType() {
        return getString(CUSTOM_AUTH_TYPE, "");
    }


    //SavedLogoutUrl
    public static void saveLogoutUrl(String value) {
        saveString("logoutUrl", value);
    }

    public static String getLogoutUrl() {
        return getString("logoutUrl", "");
    }

    //save notification message
    public static void saveNotification(String id, String value) {
        // The caller's id is used as the raw key, so it shares one key space with every other
        // entry here; an id equal to another key name overwrites that entry.
        saveString(id, value);
    }

    public static String getNotification(String id) {
        return getString(id, "");
    }

    //save badge count
    public static void saveBadgeCount(int value) {
        saveInt(BADGE_COUNT, value);
    }

    public static int getBadgeCount() {
        return getInt(BADGE_COUNT, 0);
    }

    public static int getAppVersionCode() {
        return getInt(APP_VERSION_CODE,0);
    }

    public static void saveAppVersionCode(int code) {
        saveInt(APP_VERSION_CODE,code);
    }

    public static String getWso2ChannelId() {
        return getString(WSO_CHANNEL_ID,"");
    }

    public static void setWso2ChannelId(String wso2ChannelId) {
        saveString(WSO_CHANNEL_ID,wso2ChannelId);
    }

    // The token is read and written back here while other threads save or clear it: the three run
    // one at a time, or a read from before a save would write the old token (or none) back over it.
    private static synchronized String getTokenForApp() {
        String token =getString(APP_TOKEN, null);
        saveString(APP_TOKEN,token);

        return token;
    }

    public static synchronized void saveAppToken(String token) {
        saveString(APP_TOKEN, token);
    }

    public static String getAppToken() {
        // Not synchronized itself, but it only delegates to the synchronized getTokenForApp, so
        // the lock still applies.
        return getTokenForApp();
    }

    public static void saveCookieValue(String cookieValue) {
        saveString(COOKIE_VALUE,cookieValue);
    }

    public static String getCookieValue() {
      return   getString(COOKIE_VALUE,"");
    }

    public static void saveChannelCoverImageUrl(String coverImageUrl) {
        saveString(CURRENT_CHANNEL_COVER_IMAGE, coverImageUrl);
    }

    public static String getChannelCoverImageUrl() {
        return getString(CURRENT_CHANNEL_COVER_IMAGE,"");
    }

    public static void saveUserInfo(String counsellorId, UserInfo userInfo) {
        // The shared Gson skips final, static and transient fields, so such fields of UserInfo are
        // neither written here nor restored by getUserInfo.
        Gson gson = setAdaptors();

        String data = null;
        try {
            data = gson.toJson(userInfo, UserInfo.class);
            SCLogsManager.getSCLogger().logInfo("saveUserInfo ", userInfo);

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        // If serialization throws, data is still null and null is saved under the key, so a failed
        // save also replaces any earlier value.
        saveString(USER_INFO + counsellorId, data);
    }

    public static UserInfo getUserInfo(String counsellorId) {
        Gson gson = setAdaptors();
        UserInfo userInfo ;
        try {

            // Gson returns null for a null string, so when nothing is stored the result is null; a
            // fresh UserInfo is returned only when parsing throws.
            userInfo = gson.fromJson(getString(USER_INFO + counsellorId, null), UserInfo.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
            userInfo = new UserInfo();
        }
        return userInfo;
    }
    public static void saveDiferentSpotInfo(Spot spotInfo) {
        Gson gson = setAdaptors();

        String data = null;
        try {
            data = gson.toJson(spotInfo, Spot.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        // There is a single slot for this Spot, so each call replaces the previous one; as in
        // saveUserInfo, a failed serialization stores null.
        saveString(DIFF_SPOT_INFO , data);
    }

    public static Spot getDiferentSpotInfo() {
        Gson gson = setAdaptors();
        Spot spotInfo;
        try {

            // An absent entry gives null and a parse error gives an empty Spot, so callers have to
            // handle both outcomes.
            spotInfo = gson.fromJson(getString(DIFF_SPOT_INFO, null), Spot.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
            spotInfo = new Spot();
        }
        return spotInfo;
    }

    public static void saveToken(String key, Map<String, String> map) {
        // Stores the map exactly as putChannelMap does, under the caller's own key.
        putChannelMap( key,  map);
    }

    public static void putChannelMap(String key, Map<String, String> map) {
        Gson gson = new Gson();
        // A plain Gson writes the map as a flat JSON object, e.g. {"time":"1500"}, which jsonToMap
        // reads back into the same entries.
        String string = gson.toJson(map);
        saveString(key, string);
    }

    /**
     * @desc : Get map of values stored under the specified key
     * @params : key - The name of the preference to retrieve.
     * @returns : Returns the stored map, or null if none could be read.
     */
    public static Map<String, String> getChannelMap(String key) {
        String json = "";
        Map<String, String> map = null;
        try {
             // An absent key falls back to "", which jsonToMap turns into null; a malformed value
             // throws, is logged as a warning, and also leaves null.
             json = getString(key, "");
            map = jsonToMap(json);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return map;
    }

    public static Map<String, String> jsonToMap(String json) throws JSONException {

        Map<String, String> map = new HashMap<>();
        // Null or empty input returns null rather than an empty map, so the map created above is
        // only returned for real JSON.
        if (json == null || json.equals("")) {
            return null;
        }
        JSONObject jObject = new JSONObject(json);
        Iterator<?> keys = jObject.keys();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            // getString coerces each top-level value to text, e.g. {"a":1} gives the entry a ->
            // "1", so numbers and booleans come back as strings.
            String value = jObject.getString(key);
            map.put(key, value);

        }
        return map;
    }

    public static Map<String, Object> jsonToMapObject(String json) throws JSONException {

        Map<String, Object> map = new HashMap<String, Object>();
        if (json == null || json.equals("")) {
            return null;
        }
        JSONObject jObject = new JSONObject(json);
        Iterator<?> keys = jObject.keys();

        // only the "result" entry is kept
        while (keys.hasNext()) {
            String key = (String) keys.next();
            if (key.equals("result")) {
                // getJSONObject throws JSONException when "result" is not an object, and that
                // exception reaches the caller; input without a "result" key gives an empty map.
                JSONObject value = jObject.getJSONObject(key);
                map.put(key, value);
            }

        }
        return map;
    }


    public static void saveConnectionChangeTimestamp(long timeStamp) {
        saveLong(CONNECTIVITY_CHANGE_TIMESTAMP, timeStamp);
    }

    public static long getConnectivityChangeTimestamp() {
        // 0 is returned until a connectivity change has been recorded.
        return getLong(CONNECTIVITY_CHANGE_TIMESTAMP, 0L);
    }

    public static void saveAnalyticsEnabled(boolean isAnalyticsEnabled) {
        saveBoolean(ANALYTICS_ENABLED, isAnalyticsEnabled);
    }

    public static boolean isAnalyticsEnabled() {
        return getBoolean(ANALYTICS_ENABLED, false);
    }

    public static void saveAutoStartEnabled(boolean isAutoStartEnabled) {
        saveBoolean(APP_AUTO_START, isAutoStartEnabled);
    }

    public static boolean isAutoStartEnabled() {
        return getBoolean(APP_AUTO_START, false);
    }

    public static void saveChatInSelectionMode(boolean isInSelectionMode) {
        saveBoolean(CHAT_SELECTION_MODE, isInSelectionMode);
    }

    public static boolean isChatinselectionMode() {
        return getBoolean(CHAT_SELECTION_MODE, false);
    }

    public static void setwasinBackground(boolean value) {
        saveBoolean(APP_IN_BACKGROUND,value);
    }

    public static boolean wasinBackground() {
        return getBoolean(APP_IN_BACKGROUND,false);
    }

    public static void saveLocation(Location location) {
        if(location!=null) {
            // The double's raw bits are stored as a long and decoded with longBitsToDouble in
            // getLocation, so coordinates round-trip exactly.
            saveLong(LATITUDE, Double.doubleToLongBits(location.getLatitude()));
            saveLong(LONGITUDE, Double.doubleToLongBits(location.getLongitude()));
        }
        else {
            // A null location stores 0L, whose bits decode to 0.0, so getLocation then returns
            // {0.0, 0.0}, the same as when nothing was ever saved.
            saveLong(LATITUDE, 0L);
            saveLong(LONGITUDE, 0L);
        }

    }

    public static void saveFetchedChannelsLocation(Location location) {
        if(location!=null) {
            saveLong(LATITUDE_FETCHED, Double.doubleToLongBits(location.getLatitude()));
            saveLong(LONGITUDE_FETCHED, Double.doubleToLongBits(location.getLongitude()));
            // Altitude is kept as well so getSavedLocation can rebuild a full Location from the
            // three stored values.
            saveLong(ALTITUDE_FETCHED, Double.doubleToLongBits(location.getAltitude()));
        }
        else {
            saveLong(LATITUDE_FETCHED, 0L);
            saveLong(LONGITUDE_FETCHED, 0L);
            saveLong(ALTITUDE_FETCHED, 0L);
        }

    }
    public static double[] getLocation() {
        // Index 0 holds latitude and index 1 longitude, both decoded from the bits written by
        // saveLocation.
        double[] coordinates = new double[2];
        coordinates[0] = Double.longBitsToDouble(getLong(LATITUDE, 0L));
        coordinates[1] = Double.longBitsToDouble(getLong(LONGITUDE, 0L));
        return coordinates;
    }
    /****
     * Returns the location saved at the time of channel fetch
     * @return
     */
    public static Location getSavedLocation() {
        // Values never saved decode from the 0L default to 0.0, so a Location at 0,0 with altitude
        // 0 is returned rather than null.
        double[] coordinates = new double[3];
        coordinates[0] = Double.longBitsToDouble(getLong(LATITUDE_FETCHED, 0L));
        coordinates[1] = Double.longBitsToDouble(getLong(LONGITUDE_FETCHED, 0L));
        coordinates[2] = Double.longBitsToDouble(getLong(ALTITUDE_FETCHED, 0L));
        Location location = new Location("");
        location.setLatitude(coordinates[0]);
        location.setLongitude(coordinates[1]);
        location.setAltitude(coordinates[2]);
        return location;

    }

    /*
   * Functions to save and return SSID to and from preferences respectively
   */
    public static void saveSSID(String ssid) {
        if (ssid != null)
            saveString(SSID, ssid);
        else
            saveString(SSID, null);
    }

    public static String getSSID() {
        // Defaults to null, not "", so callers must null-check the SSID.
        return getString(SSID, null);
    }


    public static void saveSecurityType(String securityType) {
        saveString(SECURITY_TYPE, securityType);
    }


    //SaveGroupId
    public static void saveGroupId(String value) {
        saveString("groupId", value);
    }

    public static String getGroupId() {
        return getString("groupId", "");
    }
    public static void saveGroupName(String value) {
        saveString("groupName", value);
    }

    public static String getGroupName() {
        return getString("groupName", "");
    }
    public static void saveTargetUserId(String value) {
        saveString("userId", value);
    }

    public static String getTargetUserId() {
        return getString("userId", "");
    }
    public static void saveWebAppUrl(String value) {
        saveString("app_url",value);
    }

    public static String getWebappUrl() {
        // Unlike most string getters here, the default is null, so a missing web app URL has to be
        // null-checked.
        return getString("app_url",null);
    }
    public static void saveWebAppId(String webAppId) {
        saveString("app_Id",webAppId);
    }

    public static String getWebAppId() {
        return getString("app_Id", "");
    }


    public static boolean getTabVisibilty() {
        // Defaults to true: the tab counts as visible until something saves false.
        return getBoolean("tab_visible", true);
    }

    public static void setTabVisibilty(boolean value) {
        saveBoolean("tab_visible", value);
    }

    public static boolean doActionFeedRefresh() {
        return getBoolean("do_action_feed_refresh", false);
    }

    public static void setActionFeedRefresh(boolean value) {
        saveBoolean("do_action_feed_refresh", value);
    }

    public static boolean doRefresh() {
        return getBoolean("do_refresh", false);
    }

    public static void setRefresh(boolean value) {
        saveBoolean("do_refresh", value);
    }

    public static boolean isLocationPermission() {
        // Defaults to true until setLocationPermission(false) is saved.
        return getBoolean("loc_perm", true);
    }

    public static void setLocationPermission(boolean value) {
        saveBoolean("loc_perm", value);
    }

    public static int getAppUpdateStatus() {
        return getInt("app_update", 0);
    }

    public static void setAppUpdateStatus(int code) {
        saveInt("app_update", code);
    }

    public static int getAppUpdateAvailableCounter() {
        return getInt("app_update_counter", 0);
    }

    public static void setAppUpdateAvailableCounter(int code  ) {
        saveInt("app_update_counter", code);
    }

    public static boolean isForcedUpdate() {
        return getBoolean("app_update_forced", false);
    }

    public static void setForcedUpdate(boolean value) {
        saveBoolean("app_update_forced", value);
    }
    public static void saveFeedTabCount(String count,String channelGroupId) {
        // The count is kept as text per group under prefix plus id, e.g. group "g7" gives
        // "unread_feed_tab_countg7"; unset groups read as "0".
        saveString(UNREAD_FEED_TAB_COUNT+channelGroupId, count);
    }

    public static String getFeedTabCount(String channelGroupId) {
        return getString(UNREAD_FEED_TAB_COUNT+channelGroupId, "0");
    }

    public static void saveUnreadCount(String count,String channelGroupId) {
        saveString(UNREAD_COUNT+channelGroupId, count);
    }

    public static String getUnreadCount(String channelGroupId) {
        return getString(UNREAD_COUNT+channelGroupId, "0");
    }

    public static void saveChatUnReadCount(int unReadCount, String channelGroupId) {
        saveInt(UNREAD_CHAT_COUNT+channelGroupId, unReadCount);
    }

    public static int getChatUnReadCount(String channelGroupId) {
        // Stored as an int per group, unlike the string-valued feed and unread counts; unset
        // groups read as 0.
        return getInt(UNREAD_CHAT_COUNT+channelGroupId, 0);

    }

    public static void setShowNewUpdateBadgeInPostList(boolean value) {
        saveBoolean(SHOULD_SHOW_UPDATE_BADGE_IN_POST_LIST,value);
    }

    public static boolean shouldShowNewUpdateBadgeInPostList() {
       return getBoolean(SHOULD_SHOW_UPDATE_BADGE_IN_POST_LIST,false);
    }

    public static boolean isNewPostCreated() {
        return getBoolean( "newPostCreated",false);
    }

    public static void setNewPostCreated(boolean value) {
        saveBoolean( "newPostCreated",value);
    }

    public static void saveUserLastSeenActivityTime(String GroupId, Long time) {
        Map<String, String> channelMap = null;
        Gson gson = new Gson();
        // Loads the existing map for this group so other entries saved under the same key survive
        // and only "time" is replaced.
        channelMap = getChannelMap(GroupId);
        if (channelMap == null)
            channelMap = new HashMap<String, String>();
        // The timestamp is stored as text, e.g. 1500L becomes "1500", and parsed back by
        // getUserLastSeenActivityTime.
        channelMap.put("time", String.valueOf(time));
        String json = gson.toJson(channelMap);
        saveString(GroupId, json);
        PreferenceManager.putChannelMap(GroupId, channelMap);
    }


    /**
     * Get last seen activity time for the given channel
     */
    public static Long getUserLastSeenActivityTime(String GroupId) {
        Long timestamp = 0l;
        try {
            // With no stored map the result stays 0; a map lacking "time" makes Long.valueOf(null)
            // throw NumberFormatException, which is logged and also yields 0.
            Map<String, String> map = getChannelMap(GroupId);
            if (map != null) {
                String timestampString = map.get("time");
                timestamp = Long.valueOf(timestampString);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return timestamp;
    }

    public static void saveChannelListUpdatedTime(long token) {
        saveLong(CHANNEL_UPDATED_TIME,token);
    }

    public static long getChannelListUpdatedTime() {
        return getLong(CHANNEL_UPDATED_TIME,0L);
    }





    /** Post Notification Id**/
    public static String getPostNotificationId() {
        return getString("postNotificationId", "");
    }

    public static void setPostNotificationId(String value) {
        saveString("postNotificationId", value);
    }

    /*****************New Post notification**/
    public static boolean isNavigateToPostList () {
      return  getBoolean("navigateToPostList",false);
    }

    public static void setNavigateToPostList(boolean value) {
        saveBoolean("navigateToPostList", value);
    }

    /***************
     * This method saves the local image cache map.
     * @param map
     */
    public static void saveLocalImageCacheList(Map<String, String> map) {

        Gson gson = new Gson();
        String json = gson.toJson(map);
        // The whole map is replaced on each save, with no merge with what was stored before.
        saveString("localImageCache", json);
    }



    /**
     * @desc : Get the stored local image cache map
     */
    public static Map<String, String> getLocalImageCacheList() {
        String json = "";
        Map<String, String> map = null;
        try {
            json = getString("localImageCache", "");
            // An absent entry yields null through jsonToMap, not an empty map.
            map = jsonToMap(json);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return map;
    }

    /**
     * This method saves the colors of images for channels
     * @param map
     */
    public static void saveChannelImageColor(Map<String, String> map) {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        saveString("channelImageColor", json);
    }

    public static Map<String, String> getChannelImageColor() {
        String json = "";
        Map<String, String> map = null;
        try {
            // Any stored or default value that jsonToMap cannot parse as a JSON object is logged
            // as a warning, and the method returns null.
            json = getString("channelImageColor", String.valueOf(R.color.transparent_button));
            map = jsonToMap(json);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return map;
    }

    public static void saveTargetNotificationSetting(String channelId, boolean mute) {
        // The channel id itself is the key, sharing the key space with all other entries; channels
        // never saved read as true.
        saveBoolean(channelId, mute);
    }

    public static boolean getTargetNotificationSetting(String channelId) {
        return getBoolean(channelId, true);
    }

    public static void saveLaunchURL(String launchUrl) {
        saveString("launchURL", launchUrl);
    }

    public static String getLaunchURL() {
        return getString("launchURL", "");
    }

    public static boolean isFromFeedListPage() {
        return getBoolean("FromFeedListPage", false);
    }

    public static void setFromFeedListPage(boolean value) {
        saveBoolean("FromFeedListPage", value);
    }

    public static void setChannelDataOutdated(boolean value) {
        saveBoolean(CHANNEL_DATA_OUTDATED, value);
    }

    public static boolean isChannelDataOutDated() {
        return getBoolean(CHANNEL_DATA_OUTDATED, false);
    }

    public static String getUserLogLevel() {
        // "INFO" is returned until a level has been saved under SAVE_USER_LOG_LEVEL.
        return getString(SAVE_USER_LOG_LEVEL, "INFO");
    }

    public static boolean isShowUserLocation() {
        return getBoolean(SHOW_USER_LOCATION, false);
    }


    public static String getEmail() {
        // This literal equals USER_EMAIL, so both names address the same stored entry.
        return getString( "user_email", null);
    }

    public static void setEmail(String value) {
        saveString("user_email", value);
    }

    public static String getMobileNumber() {
        return getString(USER_MOBILE_NUMBER, null);
    }

    public static void setMobileNumber(String value) {
        saveString(USER_MOBILE_NUMBER, value);
    }

    public static Long getUserModifiedTime() {
        // This literal equals USER_MODIFIED_TIME, so both names address the same entry; 0 means no
        // time has been saved.
        return getLong("user_modified_time", 0L);
    }

    public static void setUserModifiedTime(Long userModifiedTime) {
        saveLong("user_modified_time", userModifiedTime);
    }

    /*** This gets the last updated help screen version**/
    public static String getHelpScreenVersion() {
        return getString("helpScreenVersion", null);
    }
    public static void saveHelpScreenVersion(String version) {
        saveString("helpScreenVersion", version);
    }

    private static Gson setAdaptors() {
        // Built once on first use and then reused by every caller of setAdaptors.
        if (gson == null) {
            // Gson skips any field carrying at least one of these modifiers; default Gson already
            // skips static and transient, so the added effect is that final fields are skipped
            // too.
            int target = Modifier.FINAL | Modifier.STATIC | Modifier.TRANSIENT;
            GsonBuilder builder = new GsonBuilder().excludeFieldsWithModifiers(target);
            gson = builder.create();
        }
        return gson;
    }

    public static void saveUnexecutedTrigger(int dbTrigger) {
        saveInt("connectivityTrigger", dbTrigger);
    }

    public static int getUnexecutedTrigger() {
        // -1 is returned when no trigger has been saved.
        return getInt("connectivityTrigger", -1);
    }

    public static void saveViewWidthForCallOutsCard(int actualViewWidth) {
        saveInt("callouts_view_width", actualViewWidth);
    }

    public static int getViewWidthForCallOutsCard() {
        return getInt("callouts_view_width", 0);
    }

    public static void setServerURL(String serverURL) {

        clear();   // Clear all data when server changes
        // Must come after clear(): saving first would have the new URL wiped by the same call.
        saveString(SERVER_URL, serverURL);
    }


    /**
     * Get/save the profile pic server urls
     *
     * @param localImagePath
     */
    public static void saveProfilePicServerUrl(String localImagePath) {
        saveString("ProfilePicServerUrl", localImagePath);
    }


    public static String getProfilePicServerUrl() {
        return getString("ProfilePicServerUrl", "");
    }


    public static void saveProfilePicServerThumbNailUrl(String localImagePath) {
        saveString("ProfilePicServerThumbNailUrl", localImagePath);
    }

    public static String getProfilePicServerThumbNailUrl() {
        return getString("ProfilePicServerThumbNailUrl", "");
    }

     public static void saveSpamType(String userId, List<SpamTypeResponse> spotBotInfoList ) {

        Gson gson = setAdaptors();
        String data = null;
        try {
            // The TypeToken keeps the element type, so Gson writes and reads each item as
            // SpamTypeResponse rather than as a generic map.
            Type fooType = new TypeToken<List<SpamTypeResponse>>() {
            }.getType();
            data = gson.toJson(spotBotInfoList, fooType);
            SCLogsManager.getSCLogger().logInfo("saveSpamtypes "+ ObjectHelper.getSize(spotBotInfoList));

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        // The key is the user id followed by "spam_types", e.g. "u1spam_types"; a failed
        // serialization stores null there.
        saveString(userId+"spam_types", data);
    }

    public static List<SpamTypeResponse> getSpamTypes(String userId) {
        Gson gson = setAdaptors();
        List<SpamTypeResponse> thumbnailInfoList;
        try {
            Type listType = new TypeToken<List<SpamTypeResponse>>() {
            }.getType();
            // Nothing stored gives null, and a parse error is logged and returns null too, so null
            // is the only failure signal.
            thumbnailInfoList = gson.fromJson(getString(userId+"spam_types", null), listType);
            SCLogsManager.getSCLogger().logInfo(""+thumbnailInfoList);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
            return null;
        }
        return thumbnailInfoList;
    }

    public static void saveExploreList(String userId, List<Groups> exploreList ) {

        Gson gson = setAdaptors();
        String data = null;
        try {
            Type fooType = new TypeToken<List<Groups>>() {
            }.getType();
            data = gson.toJson(exploreList, fooType);
            SCLogsManager.getSCLogger().logInfo("exploreList "+ ObjectHelper.getSize(exploreList));

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        // The key is the user id followed by "explore", the same key getExploreList reads; a
        // failed serialization stores null.
        saveString(userId+"explore", data);
    }

    public static List<Groups> getExploreList(String userId) {
        Gson gson = setAdaptors();
        List<Groups> thumbnailInfoList;
        try {
            Type listType = new TypeToken<List<Groups>>() {
            }.getType();
            // Returns null both when nothing is stored and when parsing fails.
            thumbnailInfoList = gson.fromJson(getString(userId+"explore", null), listType);
            SCLogsManager.getSCLogger().logInfo(""+ ObjectHelper.getSize(thumbnailInfoList));
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
            return null;
        }
        return thumbnailInfoList;
    }

    public static void saveJoinedList(String userId, List<Groups> joinList ) {

        Gson gson = setAdaptors();
        String data = null;
        try {
            Type fooType = new TypeToken<List<Groups>>() {
            }.getType();
            data = gson.toJson(joinList, fooType);
            SCLogsManager.getSCLogger().logInfo("joinList "+ObjectHelper.getSize(joinList));

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        // The key is the user id followed by "join", matching getJoinedList; a failed
        // serialization stores null.
        saveString(userId+"join", data);
    }

    public static List<Groups> getJoinedList(String userId) {
        Gson gson = setAdaptors();
        List<Groups> thumbnailInfoList;
        try {
            Type listType = new TypeToken<List<Groups>>() {
            }.getType();
            thumbnailInfoList = gson.fromJson(getString(userId+"join", null), listType);
            SCLogsManager.getSCLogger().logInfo(""+ObjectHelper.getSize(thumbnailInfoList));
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
            return null;
        }
        return thumbnailInfoList;
    }

    public static Spot getPreviousChannel() {
        Gson gson = setAdaptors();
        try {
            // An absent entry reads as ""; Gson gives null for empty input, and a parse failure is
            // logged and returns null as well.
            return gson.fromJson(getString(PREVIOUS_CHANNEL,""),Spot.class);
        }catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            return null;
        }

    }
    public static void savePreviousChannel(Spot info) {
        Gson gson = setAdaptors();
        String spotInfo;
        try {
            spotInfo = gson.toJson(info,Spot.class);
            saveString(PREVIOUS_CHANNEL,spotInfo);
        }catch (Exception e) {
            // On a serialization failure the entry is overwritten with null, so the earlier
            // channel is not left behind.
            saveString(PREVIOUS_CHANNEL,null);
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    public static boolean isGroupChecked() {
        return getBoolean( "Group value",false);
    }

    public static void setGroupChecked(boolean value) {
        saveBoolean("Group value", value);
    }

    public static boolean isOneOnOneChecked() {
        return getBoolean( "oneOne value",false);
    }

    public static void setOneOnOneChecked(boolean value) {
        saveBoolean("oneOne value", value);
    }

    public static void saveLoginUrl(String loginUrl) {
        saveString("loginUrl", loginUrl);
    }

    public static String getLoginUrl() {
        return getString("loginUrl", "");
    }
    public static boolean isUserLogedIn() {
        return getBoolean("isUserLogedIn", false);
    }

    public static void setUserLogedIn(boolean isLogedIn) {
        saveBoolean("isUserLogedIn", isLogedIn);
    }

    public static boolean isAuthValid() {
        // Defaults to true until setAuthValid(false) is saved.
        return getBoolean("auth", true);
    }

    public static void setAuthValid(boolean isAuthValid) {
        saveBoolean("auth", isAuthValid);
    }

    public static void saveCurrentChannelInfo(Spot currentchannelInfo) {
        Gson gson = setAdaptors();
        // Unlike the other Spot savers, serialization errors here are not caught and propagate to
        // the caller.
        String currentChannelJsonString = gson.toJson(currentchannelInfo);
        saveString(CURRENT_CHANNEL_INFO,currentChannelJsonString);
    }

    public static Spot getCurrentChannelInfo() {
        Spot currentChannelInfo = null;
        Gson gson = setAdaptors();
       String currentChannelJson = getString(CURRENT_CHANNEL_INFO,null);
       try {
           // Returns null when nothing is stored or when parsing fails; the failure is logged as a
           // warning.
           currentChannelInfo = gson.fromJson(currentChannelJson,Spot.class);
       }catch (Exception e){
           SCLogsManager.getSCLogger().logWarn(e);
       }
       return currentChannelInfo;
    }


    public static void saveBlockedDomains(List<String> blockedDomains) {

        Gson gson = setAdaptors();
        String data = null;
        try {
            Type fooType = new TypeToken<List<String>>() {
            }.getType();
            data = gson.toJson(blockedDomains, fooType);
            SCLogsManager.getSCLogger().logInfo("Set Blocked Domains" + ObjectHelper.getSize(blockedDomains));

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        // A failed serialization stores null, which getBlockedDomains reads back as an empty list.
        saveString(BLOCKED_DOMAINS, data);

    }

    public static List<String> getBlockedDomains() {
        List<String> thumbnailInfoList = new ArrayList<String>();
        Gson gson = setAdaptors();
        try {
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            List<String> parsedList = gson.fromJson(getString(BLOCKED_DOMAINS, ""), listType);
            // Gson returns null for the empty default, so the initial empty list is kept and this
            // method does not return null.
            if (parsedList != null) thumbnailInfoList = parsedList;
            SCLogsManager.getSCLogger().logInfo("Get Blocked Domains"+ ObjectHelper.getSize(thumbnailInfoList));
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return thumbnailInfoList;
    }

    public static void saveCdnCookie(String cdnCookie) {
        saveString(CLOUD_CDN_COOKIE, cdnCookie);
    }

    public static String getCdnCookie () {
        return getString(CLOUD_CDN_COOKIE, null);
    }

    // save and get temp user id
    public static void saveTempUserId(String userid) {
        saveString("TEMP_USER_ID", userid);
    }

    public static String getTempUserId() {
        return getString("TEMP_USER_ID", null);
    }


    public static boolean isFirstTimelaunch() {
        // Reads as true until setFirstTimeLaunch(false) is saved.
        return getBoolean( "firstTime",true);
    }

    public static void setFirstTimeLaunch(boolean value) {
        saveBoolean("firstTime", value);
    }

    public static void setLastModifiedDate(String lastModifiedDate,String userId) {
        // Read, modify and write back one JSON map shared by all users: other users' dates are
        // kept and only this user's entry is replaced.
        Map<String, String> feedsLastModifiedDateMap = loadMap(FEEDS_LAST_MODIFIED_DATE);
        if (ObjectHelper.isEmpty(feedsLastModifiedDateMap)) {
            feedsLastModifiedDateMap = new HashMap<String, String>();
        }
        feedsLastModifiedDateMap.put(userId, lastModifiedDate);
        saveMap(feedsLastModifiedDateMap, FEEDS_LAST_MODIFIED_DATE);
    }

    /**
     * This will return the lastModifiedDate time.
     *
     * @param userId
     * @return
     */
    public static String getLastModifiedDate(String userId) {
        Map<String, String> feedsLastModifiedDateMap = loadMap(FEEDS_LAST_MODIFIED_DATE);
        if (feedsLastModifiedDateMap != null && feedsLastModifiedDateMap.size() != 0) {
            // An empty or unreadable map gives "", but a map that lacks this user gives null, so
            // callers may see either value.
            return feedsLastModifiedDateMap.get(userId);
        } else {
            return "";
        }
    }

    public static void setLastModifiedDateGroup(String lastModifiedDate,String userId,String groupId) {
        // Same scheme per group: the map lives under FEEDS_LAST_MODIFIED_DATE followed by the
        // group id and holds one date per user.
        Map<String, String> feedsLastModifiedDateMap = loadMap(FEEDS_LAST_MODIFIED_DATE+groupId);
        if (ObjectHelper.isEmpty(feedsLastModifiedDateMap)) {
            feedsLastModifiedDateMap = new HashMap<String, String>();
        }
        feedsLastModifiedDateMap.put(userId, lastModifiedDate);
        saveMap(feedsLastModifiedDateMap, FEEDS_LAST_MODIFIED_DATE+groupId);
    }

    /**
     * This will return the lastModifiedDate time for the given group.
     *
     * @param userId
     * @return
     */
    public static String getLastModifiedDateGroup(String userId ,String groupId) {
        Map<String, String> feedsLastModifiedDateMap = loadMap(FEEDS_LAST_MODIFIED_DATE+groupId);
        if (feedsLastModifiedDateMap != null && feedsLastModifiedDateMap.size() != 0) {
            // As in getLastModifiedDate, an empty map gives "" while a missing user in a non-empty
            // map gives null.
            return feedsLastModifiedDateMap.get(userId);
        } else {
            return "";
        }
    }

    /***** Handle home record ********/
    public static boolean isFirstVisitedHome() {
        return getBoolean(FIRST_VISIT_HOME, true);
    }

    public static void setFirstVisitHome(boolean value) {
        saveBoolean(FIRST_VISIT_HOME, value);
    }


    public static String getAppUsageSyncDate() {
        return getString(APP_USAGE_SYNC_DATE, null);
    }
    public static void setAppUsageSyncDate(String date) {
        saveString(APP_USAGE_SYNC_DATE, date);
    }

    public static void addToTranscodePostIds(String postId) {
        // A missing set is replaced with an empty one before adding; an id already present leaves
        // the set unchanged, but the set is still written back.
        Set<String> postIds = getTranscodePostIds();
        if (postIds == null) {
            postIds = new HashSet<>();
        }
        postIds.add(postId);
        setTranscodePostIds(postIds);
    }

    public static boolean removeFromTranscodePostIds(String postId) {
        boolean isDeleted =false;
        Set<String> postIds = getTranscodePostIds();
        // The set is written back only when it was non-empty; the result reports whether the id
        // was present.
        if (postIds != null && postIds.size() != 0) {
            isDeleted = postIds.remove(postId);
            setTranscodePostIds(postIds);
        }
        return isDeleted;
    }

    public static Set<String> getTranscodePostIds() {
        // Returns null when nothing has been saved.
        return getStringSet(TRANSCODE_POST_ID, null);
    }

    private static void setTranscodePostIds(Set<String> postIds) {
        saveStringSet(postIds, TRANSCODE_POST_ID);
    }

    public static void addToScanPostIds(String postId) {
        // Same add and remove scheme as the transcode ids, stored under SCAN_POST_ID.
        Set<String> postIds = getScanPostIds();
        if (postIds == null) {
            postIds = new HashSet<>();
        }
        postIds.add(postId);
        setScanPostIds(postIds);
    }

    public static boolean removeFromScanPostIds(String postId) {
        boolean isDeleted =false;
        Set<String> postIds = getScanPostIds();
        if (postIds != null && postIds.size() != 0) {
            isDeleted = postIds.remove(postId);
            setScanPostIds(postIds);
        }
        return isDeleted;
    }

    public static Set<String> getScanPostIds() {
        return getStringSet(SCAN_POST_ID, null);
    }

    private static void setScanPostIds(Set<String> postIds) {
        saveStringSet(postIds, SCAN_POST_ID);
    }

    private static void saveMap(Map<String, String> inputMap, String preferenceKey) {
        // JSONObject turns the map into a flat object, e.g. a map u1 -> "x" becomes {"u1":"x"},
        // which loadMap reads back.
        saveString(preferenceKey,(new JSONObject(inputMap)).toString());
    }

    private static Map<String, String> loadMap(String preferenceKey) {
        Map<String, String> outputMap = new HashMap<String, String>();
        try {
            // An absent entry falls back to "{}", so the result is an empty map rather than null.
            String jsonString = getString(preferenceKey, (new JSONObject()).toString());
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keysItr = jsonObject.keys();
            while(keysItr.hasNext()) {
                String key = keysItr.next();
                // The cast expects string values; a non-string value throws, the error is logged,
                // and the entries copied before it are returned.
                String value = (String) jsonObject.get(key);
                outputMap.put(key, value);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

        return outputMap;
    }

    /*
      * Save  Appearance to prefrence
      */
    public static void saveAppearanceType(String appaerenceType,String chnannelGroupId) {
        saveString(APPEARANCE_TYPE+chnannelGroupId, appaerenceType);
    }

    /*
            * Returns Appearance type
            */
    public static String getAppearanceType() {
        // Reads with the current spot id from SpotHomeUtilsMemoryCache, so a value is found only
        // when that id matches the group id passed to saveAppearanceType.
        return getString(APPEARANCE_TYPE+SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId(),"");
    }

    public static boolean isGridType() {
        // Reads as true until setGridType(false) is saved.
        return getBoolean("gridType",true);
    }

    public static boolean isSkippedNotification() {
        return getBoolean(SKIP_NOTIFICATION_DIALOG, false);
    }

    public static void setSkipNotification(boolean value) {
        saveBoolean(SKIP_NOTIFICATION_DIALOG, value);
    }

    public static void setGridType(boolean value) {
        saveBoolean("gridType", value);
    }
/****************
     * This stores the color of the channel
     * @param color
     */
    public static void saveCurrentChannelColor(String color,String currentCGId) {
        // The key is CHANNEL_COLOR plus the group id; getCurrentChannelColor returns null for
        // groups with no saved color.
        saveString(CHANNEL_COLOR+currentCGId, color);
    }

    public static String getCurrentChannelColor(String currentCGId) {
        return getString(CHANNEL_COLOR+currentCGId, null);
    }

    public static void saveAutoTranslateEnabled(boolean isAutoTranslateEnabled) {
        saveBoolean(APP_AUTO_TRANSLATE, isAutoTranslateEnabled);
    }


    public static void saveReloadSocialFeed(String channelId, boolean value) {
        if (value) {
            // The key is the channel id followed by "_reload_social_feed", e.g.
            // "c1_reload_social_feed"; false hands null to saveBoolean instead of storing false.
            saveBoolean(channelId+RELOAD_SOCIAL_FEED, true);
        } else {
            saveBoolean(channelId+RELOAD_SOCIAL_FEED,null);
        }
    }

    public static boolean isReloadSocialFeed(String channelId) {
        // Reads with false as its default, the value expected when no reload is pending for the
        // channel.
        return getBoolean(channelId+RELOAD_SOCIAL_FEED,false);
    }

    public static void saveCSRFToken(String csrfToken) {
        // Two-step lookup: CSRF_TOKEN_ID names the key, e.g. a stored name "abc" means the token
        // is saved under "abc"; with no name stored, nothing is saved.
        String tokenName = getString(CSRF_TOKEN_ID,"");
        if(!TextUtils.isEmpty(tokenName)) {
            saveString(tokenName, csrfToken);
        }
    }

    public static void saveXSRFToken(String csrfToken) {
        // XSRF counterpart of saveCSRFToken: the key name comes from XSRF_TOKEN_ID, and nothing is
        // saved without one.
        String tokenName = getString(XSRF_TOKEN_ID,"");
        if(!TextUtils.isEmpty(tokenName)) {
            saveString(tokenName, csrfToken);
        }
    }

    public static void saveXSRFTokenName(String xsrfTokenName) {
        saveString(XSRF_TOKEN_NAME, xsrfTokenName);
    }

    public static String getXSRFTokenName() {
        return getString(XSRF_TOKEN_NAME,"");
    }

    public static String getCSRFToken() {
        // Follows the same indirection, reading the token from the key whose name is stored under
        // CSRF_TOKEN_ID.
        String tokenName = getString(CSRF_TOKEN_ID,"");
        return getString(tokenName,"");
    }

    public static String getXSRFToken() {
        // Reads the token from the key whose name is stored under XSRF_TOKEN_ID, matching
        // saveXSRFToken.
        String tokenName = getString(XSRF_TOKEN_ID,"");
        return getString(tokenName,"");
    }


    public static void setJustLoggedInHybrid(boolean justLoggedInHybrid) {
        saveBoolean(JUST_LOGGEDIN_HYBRID,justLoggedInHybrid);
    }

    public static boolean isJustLoggedInHybrid( ){
        return getBoolean(JUST_LOGGEDIN_HYBRID,false);
    }

    public static void saveForceRest(boolean isforce){
        saveBoolean(FORCE_REST_DEBUG, isforce);
    }
    public static boolean isForceRest(){
        return getBoolean(FORCE_REST_DEBUG, false);
    }

    public static void forceBundleFromLocal(boolean isforce){
        saveBoolean(FORCE_BUNDLE_FROM_LOCAL, isforce);
    }

    public static boolean isForceBundleFromLocal(){
        return getBoolean(FORCE_BUNDLE_FROM_LOCAL, false);
    }

    public static void setTalkVanityUrl(String vanityUrl) {
        saveString(TALK_VANITY_URL, vanityUrl);
    }

    public static String getTalkVanityUrl() {
        return getString(TALK_VANITY_URL, null);
    }

    /***
     * Method to get the domain name from the saved vanity url.
     * @return  domain name, or the vanity url itself when it is empty
     */
    public static String getServerURL() {
        String hostUrl = getTalkVanityUrl();
        // A URL that ObjectHelper reports non-empty is reduced to its domain by StringUtils; an
        // empty or null URL is returned unchanged.
        if (!ObjectHelper.isEmpty(hostUrl)) return StringUtils.getInstance().getDomainNameFrom(hostUrl);
        else return hostUrl;
    }

    /****
     * Method to get the path from the saved vanity url.
     * @return  path, or the vanity url itself when it is empty
     */
    public static String getServerPath() {
        String hostUrl = getTalkVanityUrl();
        // Same rule as getServerURL, but StringUtils extracts the path part of the vanity URL.
        if (!ObjectHelper.isEmpty(hostUrl)) return StringUtils.getInstance().getPathFrom(hostUrl);
        else return hostUrl;
    }


    public static void setTalkTenantId(String tenantId) {
        saveString(TALK_TENANT_ID,tenantId);
    }

    public static String getTalkTenantId() {
        return getString(TALK_TENANT_ID,null);
    }

    public static void setDimensionUserId(String userId) {
        saveString(DIMENSION_USER_ID,userId);
    }

    public static void setLaunchedBy(String launchedBy) {
        saveString(LAUNCHED_BY, launchedBy);
    }

    public static String getLaunchedBy() {
    return getString(LAUNCHED_BY,null);
    }

    public static String getDimensionUserId() {
        return getString(DIMENSION_USER_ID,null);
    }

    public static String getCsrfCookie() {
        // Returns the stored key name, not the token; getCSRFToken resolves the name to the token.
        return getString(CSRF_TOKEN_ID,"");
    }

    public static String getXsrfID() {
        // Returns the stored key name for the XSRF token, which getXSRFToken resolves to the
        // value.
        return getString(XSRF_TOKEN_ID,"");
    }

    public  static synchronized void clearCustomLogin() {
        // Static synchronized shares the class lock with getTokenForApp and saveAppToken, so
        // removing the app token cannot fall between that read and its write-back; only these five
        // keys are removed.
        remove(APP_TOKEN);
        remove(OAUTH_ACCESS_TOKEN);
        remove(DIMENSION_USER_ID);
        remove(TALK_VANITY_URL);
        remove(TALK_TENANT_ID);
    }
}
