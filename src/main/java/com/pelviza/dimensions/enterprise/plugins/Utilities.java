/*
 * Bridges a web layer to native Android features through one Cordova action, "performCommand",
 * whose single argument is a JSON string naming a command type (READ or WRITE) and an action.
 * execute parses it, checks the pair against two static whitelists and hands it to performRead or
 * performWrite, which do the work and reply with a JSON object holding command, status, msg and
 * sometimes value. The status and msg fields are instance state that each handler resets and then
 * reads when it builds that reply. Most replies go out at the end of the handler. Extended-auth
 * checks, OIDC checks and trace starts hand the prepared reply to a dialog or auth handler, which
 * sends it later. Storage, logging, push, auth and automation collaborators are reached through
 * protected getters that a subclass can override.
 */
package com.pelviza.dimensions.enterprise.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.work.WorkManager;

import com.pelviza.dimensions.enterprise.app.Installation;
import com.evmemex.oneapp.app.InstallationFileException;
import com.pelviza.dimensions.enterprise.auth.completionhandlers.OAuthHandlerForExtendedAuth;
import com.pelviza.dimensions.enterprise.auth.provider.AuthenticationProvider;
import com.pelviza.dimensions.enterprise.data.AutomationHelper;
import com.pelviza.dimensions.enterprise.data.DBMgr;
import com.pelviza.dimensions.enterprise.data.beans.OAuthCredentialBean;
import com.pelviza.dimensions.enterprise.data.beans.OAuthTokenBean;
import com.pelviza.dimensions.enterprise.data.beans.Person;
import com.pelviza.dimensions.enterprise.data.beans.Session;
import com.pelviza.dimensions.enterprise.emm.EMMConstants;
import com.pelviza.dimensions.enterprise.logging.ILogger;
import com.pelviza.dimensions.enterprise.logging.LogFactory;
import com.pelviza.dimensions.enterprise.logging.WFDLog;
import com.pelviza.dimensions.enterprise.notification.NotificationActionMgr;
import com.pelviza.dimensions.enterprise.notification.event.configuration.provider.PushEventConfiguration;
import com.pelviza.dimensions.enterprise.offline.punch.upload.OfflinePunchUploadService;
import com.pelviza.dimensions.enterprise.offline.punch.upload.OfflinePunchUploadServiceImpl;
import com.pelviza.dimensions.enterprise.session.SessionFactory;
import com.pelviza.dimensions.enterprise.util.PushNotificationUtils;
import com.pelviza.dimensions.enterprise.util.ResourceUtils;
import com.pelviza.dimensions.enterprise.util.SecureHeader;
import com.pelviza.dimensions.enterprise.util.WFDUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PermissionHelper;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilities extends DimensionsBasePlugin {

    /**
     * Keys of the reply object sent back to the web layer; COMMAND_VALUE and VALUE share the text
     * "value", so they name the same key.
     */
    protected static final String COMMAND = "command";
    protected static final String MESSAGE_STATUS = "status";
    protected static final String MESSAGE = "msg";
    protected static final String VALUE = "value";
    protected static final String COMMAND_TYPE = "type";
    protected static final String COMMAND_ACTION = "action";
    protected static final String COMMAND_VALUE = "value";
    /**
     * The only two accepted values of the "type" argument; validateCommandArgs rejects any other.
     */
    protected static final String READ = "READ";
    protected static final String WRITE = "WRITE";
    protected static final String DEVICE_INFO = "DEVICE_INFO";
    protected static final String START_TRACE = "START_TRACE";
    protected static final String STOP_TRACE = "STOP_TRACE";
    protected static final String GET_TRACE_MENU_OPTIONS = "GET_TRACE_MENU_OPTIONS";
    protected static final String GET_OFFLINE_PUNCH_MENU_OPTIONS = "GET_OFFLINE_PUNCH_MENU_OPTIONS";
    protected static final String SHARE_TRACE = "SHARE_TRACE";
    protected static final String SENDER_ID = "SENDER_ID";
    protected static final String NAVIGATE_TO_SYSTEM_SETTINGS = "NAVIGATE_TO_SYSTEM_SETTINGS";
    protected static final String APP_RESUME = "APP_RESUME";
    protected static final String APP_PAUSE = "APP_PAUSE";
    protected static final String CAN_SHOW_OPTIN_DIALOG = "CAN_SHOW_OPTIN_DIALOG";
    protected static final String AUTH = "AUTH";
    protected static final String CLEAR_ALL_TOKENS = "CLEAR_ALL_TOKENS";
    protected static final String PUSH_PAYLOAD = "PUSH_PAYLOAD";
    protected static final String EXTENDED_AUTH_CHECK = "EXTENDED_AUTH_CHECK";
    protected static final String OIDC_AUTH_CHECK = "OIDC_AUTH_CHECK";
    protected static final String AUTOMATION = "AUTOMATION";
    protected static final String AUTO_UPLOAD = "AUTO_UPLOAD";
    protected static final String CORDOVA_LOG_WRITE = "CORDOVA_LOG_WRITE";
    /**
     * Texts placed in the reply's msg field; they pair with the boolean status field so the caller
     * can tell success from failure.
     */
    protected static final String READ_SUCCESSFUL = "read successful";
    protected static final String READ_FAILED = "read failed";
    protected static final String READ_FAILED_NO_SESSION = "read failed, no session";
    protected static final String WRITE_SUCCESSFUL = "write successful";
    protected static final String WRITE_FAILED = "write failed";
    protected static final String WRITE_FAILED_NO_SESSION = "write failed, no session";
    protected static final String WRONG_ARGS = "Wrong command arguments";
    protected static final String SECURE_APP_HEADER = "SECURE_APP_HEADER";
    protected static final String SECURE_APP_HEADER_WITH_EXTRAS = "SECURE_APP_HEADER_WITH_EXTRAS";

    /**
     * Keys read from the JSON payload of the AUTH write action in handleAuthCredentials.
     */
    protected static final String ACCESS_TOKEN = "accessToken";
    protected static final String EXPIRES_IN_SECONDS = "expiresInSeconds";
    protected static final String REFRESH_TOKEN = "refreshToken";
    protected static final String OAUTH_ID_KEY = "oauthId";
    protected static final String OAUTH_SECRET_KEY = "oauthSecret";
    protected static final String DEVELOPER_NAME_KEY = "developerName";
    protected static final String OIDC_KEY = "hasOIDC";
    /**
     * Device property holding a JSON object whose lastRequestDate decides the appReviewRequested
     * flag in the device description.
     */
    protected static final String APP_EVENTS_METRICS_KEY = "app_events_metrics_key";
    protected static final String LAST_REQUEST_DATE = "lastRequestDate";
    protected static final String APP_REVIEW_REQUESTED = "appReviewRequested";
    private static final String LOG_PREFIX = "Utilities::";
    /**
     * A trace passcode shorter than this many characters (four) is refused by validatePasscode.
     */
    private static final int MIN_LENGTH_OF_PASSCODE = 4;
    /**
     * Static, so every plugin instance shares the same whitelists; initializeLists fills them
     * once.
     */
    private static final List<String> READ_ACTIONS = new ArrayList<>();
    private static final List<String> WRITE_ACTIONS = new ArrayList<>();

    /**
     * The plugin result is always OK, even for failed commands. Success or failure travels only in
     * the message's status and msg fields, so callers must inspect the body.
     */
    protected void sendCallback(CallbackContext callbackContext, JSONObject message) {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, message);
        callbackContext.sendPluginResult(pluginResult);
    }

    /**
     * The isEmpty guards make repeat calls cheap no-ops after the first fill. An action missing
     * from these lists is rejected by validateCommandArgs before any switch is reached, so a new
     * case in performRead or performWrite also needs its name added here. With the lists as they
     * stand, each listed action has a case, and the default branches act only as fallbacks.
     */
    protected void initializeLists() {
        if (READ_ACTIONS.isEmpty()) {
            READ_ACTIONS.add(DEVICE_INFO);
            READ_ACTIONS.add(GET_TRACE_MENU_OPTIONS);
            READ_ACTIONS.add(CAN_SHOW_OPTIN_DIALOG);
            READ_ACTIONS.add(APP_RESUME);
            READ_ACTIONS.add(APP_PAUSE);
            READ_ACTIONS.add(PUSH_PAYLOAD);
            READ_ACTIONS.add(EXTENDED_AUTH_CHECK);
            READ_ACTIONS.add(CLEAR_ALL_TOKENS);
            READ_ACTIONS.add(OIDC_AUTH_CHECK);
            READ_ACTIONS.add(SECURE_APP_HEADER);
            READ_ACTIONS.add(GET_OFFLINE_PUNCH_MENU_OPTIONS);
            READ_ACTIONS.add(SECURE_APP_HEADER_WITH_EXTRAS);
        }

        if (WRITE_ACTIONS.isEmpty()) {
            WRITE_ACTIONS.add(START_TRACE);
            WRITE_ACTIONS.add(STOP_TRACE);
            WRITE_ACTIONS.add(SHARE_TRACE);
            WRITE_ACTIONS.add(CORDOVA_LOG_WRITE);
            WRITE_ACTIONS.add(SENDER_ID);
            WRITE_ACTIONS.add(NAVIGATE_TO_SYSTEM_SETTINGS);
            WRITE_ACTIONS.add(AUTH);
            WRITE_ACTIONS.add(AUTOMATION);
            WRITE_ACTIONS.add(AUTO_UPLOAD);
        }
    }

    /**
     * Result of the command being handled. Each handler sets these to its success values first,
     * cases may flip them to failure, and the reply copies them at the end.
     */
    private Boolean status = true;
    private String msg = "";

    /**
     * Returns true for "performCommand" even when validation fails, because a reply is still sent.
     * Any other action returns false, which Cordova reports to the web layer as an invalid action.
     */
    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {

        initializeLists();

        if (action.equals("performCommand")) {
            // The first array element is JSON in string form, not a JSON object, so it is read as
            // a string and parsed. Malformed text throws JSONException out of execute.
            String argsString = data.getString(0);
            JSONObject argsJSON = new JSONObject(argsString);

            if (validateCommandArgs(argsJSON)) {
                String commandType = argsJSON.getString(COMMAND_TYPE);

                // validateCommandArgs has already limited the type to READ or WRITE, so one of
                // these two branches always runs here.
                if (READ.equals(commandType)) {
                    performRead(callbackContext, argsJSON);
                } else if (WRITE.equals(commandType)) {
                    performWrite(callbackContext, argsJSON);
                }
            } else {
                // This reply carries only status false and the WRONG_ARGS text; there is no
                // command or value key because the arguments could not be trusted to supply them.
                JSONObject message = new JSONObject();
                this.status = false;
                this.msg = WRONG_ARGS;
                message.put(MESSAGE_STATUS, this.status);
                message.put(MESSAGE, this.msg);
                sendCallback(callbackContext, message);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * OverrideUserAgent wins when both preferences are set; AppendUserAgent is consulted only when
     * the override is absent. Whichever is found is stored verbatim in MOBILE_APP_USER_AGENT. If
     * neither exists, the stored property is left as it was.
     */
    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        String preference = preferences.getString("OverrideUserAgent", null);
        if (preference != null) {
            this.getDBMgr().setDeviceProperty("MOBILE_APP_USER_AGENT", preference);
        } else {
            preference = preferences.getString("AppendUserAgent", null);
            if (preference != null) {
                this.getDBMgr().setDeviceProperty("MOBILE_APP_USER_AGENT", preference);
            }
        }
    }

    /**
     * optString yields "" when the value key is absent, so the helpers below receive an empty
     * string, not null. The session is resolved once up front even though only DEVICE_INFO uses
     * it.
     */
    private void performRead(CallbackContext callbackContext, JSONObject argsJSON) throws JSONException {

        JSONObject message = new JSONObject();

        this.status = true;
        this.msg = READ_SUCCESSFUL;
        String retString = "";

        String commandName = argsJSON.getString(COMMAND_ACTION);
        String value = argsJSON.optString(VALUE);

        Session session = getSession();

        WFDLog.d(LOG_PREFIX + "Reading values. Command=" + commandName);

        switch (commandName) {
            // Device info needs the session's person number; without a valid session the reply
            // reports failure with an empty value.
            case DEVICE_INFO:
                WFDLog.i(LOG_PREFIX + "Returning device info");
                //Get the device info.
                if (session != null) {
                    retString = getDeviceInfo(session);
                } else {
                    this.status = false;
                    this.msg = READ_FAILED_NO_SESSION;
                }
                break;
            case GET_TRACE_MENU_OPTIONS:
                retString = getLogTraceMenuOptions();
                WFDLog.i(LOG_PREFIX + "Returning trace menu options");
                break;
            case GET_OFFLINE_PUNCH_MENU_OPTIONS:
                retString = getOfflinePunchMenuOptions();
                WFDLog.i(LOG_PREFIX + "Returning offline punch menu options");
                break;
            // The payload is consumed on read, so a second PUSH_PAYLOAD call returns whatever is
            // stored by then, typically nothing.
            case PUSH_PAYLOAD:
                retString = getPushNavPayload();
                WFDLog.i(LOG_PREFIX + "Returning push notification navigation payload");
                break;
            // Resume and pause only update push registration state; their replies carry an empty
            // value.
            case APP_RESUME:
                WFDLog.i(LOG_PREFIX + "On Resume called");
                doOnResume();
                break;
            case APP_PAUSE:
                WFDLog.i(LOG_PREFIX + "On Pause called");
                doOnPause();
                break;
            case CAN_SHOW_OPTIN_DIALOG:
                WFDLog.i(LOG_PREFIX + "Returning opt-in info for device");
                retString = getOptInStatus();
                WFDLog.d(LOG_PREFIX + "Can show opt-in: " + retString);
                break;
            // The reply is fully built before the check with value "false" as its default and then
            // passed on. checkExtendedAuth either sends it unchanged or lets the auth handler send
            // it, so this case returns instead of breaking to the shared send below.
            case EXTENDED_AUTH_CHECK:
                WFDLog.i(LOG_PREFIX + "Checking extended auth for specified server");
                message.put(COMMAND, argsJSON.getString(COMMAND_ACTION));
                message.put(MESSAGE_STATUS, this.status);
                message.put(MESSAGE, this.msg);
                message.put(VALUE, Boolean.toString(false));
                checkExtendedAuth(value, callbackContext, message);
                return;
            // Same pattern as the extended auth check: a prepared reply with value "false" is
            // handed to the OIDC handler, which owns sending it.
            case OIDC_AUTH_CHECK:
                WFDLog.i(LOG_PREFIX + "Checking OIDC auth for specified server");
                message.put(COMMAND, argsJSON.getString(COMMAND_ACTION));
                message.put(MESSAGE_STATUS, this.status);
                message.put(MESSAGE, this.msg);
                message.put(VALUE, Boolean.toString(false));
                checkOIDCAuth(value, callbackContext, message);
                return;
            // Cancelling the upload needs a working service; any failure is logged and token
            // clearing still proceeds, so the reply value is "true" either way.
            case CLEAR_ALL_TOKENS:
                WFDLog.i(LOG_PREFIX + "Clearing auth tokens and credentials for specified server");
                try {
                    getOfflinePunchUploadService().cancelUpload();
                } catch (Exception e) {
                    WFDLog.e(LOG_PREFIX + "Exception when trying to cancel offline punch upload. Most likely trying to cancel the upload when no session is set: " + e, e);
                }
                retString = clearAuthTokens(value);
                break;
            // getSecureHeader returns "" when the server URL argument is empty, which is what
            // turns into a failure status here.
            case SECURE_APP_HEADER:
                WFDLog.i(LOG_PREFIX + "Encrypting and returning secure app header");
                retString = getSecureHeader(value);
                if (retString.isEmpty()) {
                    this.status = false;
                    this.msg = READ_FAILED;
                }
                break;
            case SECURE_APP_HEADER_WITH_EXTRAS:
                WFDLog.i(LOG_PREFIX + "Encrypting and returning secure app header with extra provided data");
                retString = getSecureHeaderWithProvidedData(value);
                if (retString.isEmpty()) {
                    this.status = false;
                    this.msg = READ_FAILED;
                }
                break;
            // Fallback for an action that passed validation but has no case; reports failure with
            // an empty value.
            default:
                this.status = false;
                this.msg = READ_FAILED;
                break;
        }

        // Shared reply for every case that did not return early; value is the helper's result or
        // "" for cases that produce none.
        message.put(COMMAND, commandName);
        message.put(VALUE, retString);
        message.put(MESSAGE_STATUS, this.status);
        message.put(MESSAGE, this.msg);
        sendCallback(callbackContext, message);
    }

    /**
     * Write replies carry no value key except for AUTOMATION, which adds one inside its case.
     */
    private void performWrite(CallbackContext callbackContext, JSONObject argsJSON) throws JSONException {

        JSONObject message = new JSONObject();

        this.status = true;
        this.msg = WRITE_SUCCESSFUL;

        String command = argsJSON.getString(COMMAND_ACTION);
        String value = argsJSON.optString(VALUE);

        switch (command) {
            // The reply is prepared now but sent by startLogTracing: at once if tracing is already
            // on, otherwise when the passcode dialog is dismissed.
            case START_TRACE:
                WFDLog.i(LOG_PREFIX + "Starting log tracing");
                message.put(COMMAND, command);
                message.put(MESSAGE_STATUS, this.status);
                message.put(MESSAGE, this.msg);
                startLogTracing(callbackContext, message);
                return;
            case STOP_TRACE:
                WFDLog.i(LOG_PREFIX + "Stopping log tracing");
                stopLogTracing();
                break;
            case SHARE_TRACE:
                WFDLog.i(LOG_PREFIX + "Sharing log trace");
                shareLogTrace();
                break;
            // Registration needs a session; without one the sender ID is not stored at all.
            case SENDER_ID:
                WFDLog.i(LOG_PREFIX + "Retrieving and registering push token for sender id");
                if (getSession() != null) {
                    registerPushSenderId(value);
                } else {
                    this.status = false;
                    this.msg = WRITE_FAILED_NO_SESSION;
                }
                break;
            case NAVIGATE_TO_SYSTEM_SETTINGS:
                WFDLog.i(LOG_PREFIX + "Navigating to application notification settings");
                askForNotificationPermission();
                break;
            // Credentials are stored only while a session exists; otherwise the reply reports
            // WRITE_FAILED_NO_SESSION.
            case AUTH:
                WFDLog.i(LOG_PREFIX + "Saving authentication credentials");
                if (getSession() != null) {
                    handleAuthCredentials(value);
                } else {
                    this.status = false;
                    this.msg = WRITE_FAILED_NO_SESSION;
                }
                break;
            // The automation result is returned under value. Parse or helper errors yield "",
            // while status stays true.
            case AUTOMATION:
                WFDLog.i(LOG_PREFIX + "Setting automation values");

                value = setAutomationValues(value);
                message.put(VALUE, value);
                break;
            // Routes a web log line into the native log at a level picked from its prefix; status
            // is always success.
            case CORDOVA_LOG_WRITE:
                writeCordovaToLog(value);
                break;
            case AUTO_UPLOAD:
                WFDLog.i(LOG_PREFIX + "Setting offline punch auto upload");
                if (getSession() != null) {
                    // The setting is the device's; the session user's punches are then scheduled,
                    // which the service skips while the setting is off.
                    OfflinePunchUploadService uploadService = getOfflinePunchUploadService();
                    // parseBoolean gives true only for "true" in any letter case; anything else,
                    // including an empty value, disables auto upload.
                    uploadService.setAutoUploadEnabled(Boolean.parseBoolean(value));
                    uploadService.scheduleUpload();
                } else {
                    this.status = false;
                    this.msg = WRITE_FAILED_NO_SESSION;
                }
                break;
            // Fallback for a validated write action with no case; reports failure.
            default:
                this.status = false;
                this.msg = WRITE_FAILED;
                break;
        }
        message.put(COMMAND, command);
        message.put(MESSAGE_STATUS, this.status);
        message.put(MESSAGE, this.msg);
        sendCallback(callbackContext, message);
    }

    /**
     * Result shape: {"personId", "appInstanceId", "mobileDevice": {"description": {...device
     * fields, "appVersion", "isEMMManaged", optional "isOrganizationalDevice", optional
     * "appReviewRequested"}, "permissions": {"push", "scan", "location"}}, "mobileDeviceType":
     * "ANDROID"}. getDeviceDescription must return JSON object text or the JSONException reaches
     * execute.
     */
    private String getDeviceInfo(Session session) throws JSONException {

        JSONObject ret = new JSONObject();
        JSONObject mobileDevice = new JSONObject();
        JSONObject description = new JSONObject(this.getDeviceDescription());
        JSONObject permissions = new JSONObject();

        String personNum = session.getPersonNum();
        String appInstanceId = getApplicationId();

        description.put("appVersion", getAppVersion());
        addEMMDeviceDescriptionInfo(description);
        addReviewRequestedDescriptionInfo(description);

        mobileDevice.put("description", description);
        permissions.put("push", getNotificationPermission());
        permissions.put("scan", getCameraPermission());
        permissions.put("location", getLocationPermission());
        mobileDevice.put("permissions", permissions);

        ret.put("personId", personNum);
        ret.put("appInstanceId", appInstanceId);
        ret.put("mobileDevice", mobileDevice);
        ret.put("mobileDeviceType", "ANDROID");

        return ret.toString();
    }

    private void addEMMDeviceDescriptionInfo(JSONObject deviceDescription) throws JSONException {
        // The stored EMM config may be replaced by an automation value in non-release builds. Any
        // non-empty text counts as EMM managed, even if it then fails to parse.
        String emmConfig = getAutomationEMMConfig(getDBMgr().getGlobalProperty(EMMConstants.Companion.getEMM_CONFIG()));
        if (!emmConfig.isEmpty()) {
            WFDLog.i(LOG_PREFIX + "Saved EMM configuration data found, EMM managed");
            deviceDescription.put("isEMMManaged", true);

            try {
                JSONObject emmConfigJSON = new JSONObject(emmConfig);
                // isOrganizationalDevice is added only when the key is present and the config
                // parses; otherwise the description simply lacks it.
                if (emmConfigJSON.has(EMMConstants.Companion.getEMM_IS_ORGANIZATIONAL_DEVICE())) {
                    deviceDescription.put("isOrganizationalDevice", emmConfigJSON.getBoolean(EMMConstants.Companion.getEMM_IS_ORGANIZATIONAL_DEVICE()));
                }
            } catch (Exception e) {
                WFDLog.e(LOG_PREFIX + "Error getting isOrganizationalDevice value from EMMConfig", e);
            }
        } else {
            WFDLog.i(LOG_PREFIX + "No saved EMM configuration data, not EMM managed");
            deviceDescription.put("isEMMManaged", false);
        }
    }

    private void addReviewRequestedDescriptionInfo(JSONObject deviceDescription) {
        // A review counts as requested once a non-zero request date has been recorded
        try {
            String event_metrics = this.getDBMgr().getDeviceProperty(APP_EVENTS_METRICS_KEY);
            if (event_metrics.isEmpty()) {
                WFDLog.i(LOG_PREFIX + "App events metrics is empty, app review requested is false");
                deviceDescription.put(APP_REVIEW_REQUESTED, false);
            } else {
                // getDouble throws when lastRequestDate is missing or not numeric; the catch below
                // then leaves appReviewRequested out of the description entirely. A stored date of
                // 0 reports false; any other number reports true.
                double lastRequestDate = new JSONObject(event_metrics).getDouble(LAST_REQUEST_DATE);
                WFDLog.i(LOG_PREFIX + "App events metrics is not empty, app review requested date is " + lastRequestDate);
                deviceDescription.put(APP_REVIEW_REQUESTED, lastRequestDate != 0);
            }
        } catch (Exception e) {
            WFDLog.e(LOG_PREFIX + "Error getting app-review-requested value from UserEventsData", e);
        }
    }

    /**
     * Uses the provided push sender ID / push app ID to retrieve the push token and to register the
     * device with that appID on the server.
     *
     * @param value The push app ID / push sender ID to register with.
     */
    private void registerPushSenderId(String value) {

        // A null or empty sender ID is ignored with no error, and the reply still says success.
        // The stored sender ID is what doOnResume later re-registers with.
        if (value != null && value.length() > 0) { //Set it.

            DBMgr mgr = getDBMgr();
            mgr.setSenderId(value);

            // Push registration follows the current permission: granted registers with the new ID;
            // otherwise any earlier registration is removed.
            if (getNotificationPermission()) {
                getPushNotificationUtils().register(value);
            } else {
                getPushNotificationUtils().deregister();
            }
        }
    }

    private void writeCordovaToLog(String value) {
        if (value != null) {
            // The level word is cut off at the first colon. Example: "INFO: ready" gives indexOf
            // 4, so the log line is "CordovaPlugin::: ready" at info level. With no colon, indexOf
            // is -1, Math.max makes it 0, and the whole text is kept.
            String logString = "CordovaPlugin::" + value.substring(Math.max(0, value.indexOf(':')));
            if (value.startsWith("INFO")) {
                WFDLog.i(logString);
            } else if (value.startsWith("ERROR")) {
                WFDLog.e(logString);
            } else {
                WFDLog.d(logString);
            }
        }
    }

    private void askForNotificationPermission() {
        // From API 33 notifications need the POST_NOTIFICATIONS runtime permission, so it is
        // requested directly. Older versions have no such permission, so the user is sent to the
        // app's notification settings.
        if (getSDKVersion() >= Build.VERSION_CODES.TIRAMISU) {
            requestPushPermission();
        } else {
            gotoNotificationSettings();
        }
    }

    protected void requestPushPermission() {
        String[] permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
        // Asks through Cordova's PermissionHelper with request code 0.
        PermissionHelper.requestPermission(this, 0, permissions[0]);
    }

    private void gotoNotificationSettings() {
        Intent intent = new Intent();
        Context context = getActivity().getApplicationContext();
        // API 26 and later read the package from Settings.EXTRA_APP_PACKAGE. Earlier releases are
        // given "app_package" and "app_uid" extras.
        if (getSDKVersion() >= Build.VERSION_CODES.O) {
            intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        getActivity().startActivity(intent);
    }

    /**
     * Tracks how often the opt-in prompt state has been queried. The reply's counter is the stored
     * value before any update, and canShowOptinDialog is the string "true" or "false".
     */
    private String getOptInStatus() throws JSONException {

        JSONObject ret = new JSONObject();
        String optIn = "false";
        Boolean optin = getNotificationPermission();
        int counter = getDBMgr().getOptInPromptCount();

        ret.put("notificationOptinCounter", counter);
        // Without permission the counter climbs to at most 6, and only a stored count of exactly 5
        // allows the dialog. Example: stored 4 replies 4/"false" and stores 5; next call replies
        // 5/"true" and stores 6; later calls reply 6/"false" and keep 6.
        if (!optin) {
            if (counter == 5) {
                optIn = "true";
            }
            if (counter + 1 <= 6) {
                getDBMgr().setOptInPromptCount(counter + 1);
            }
        } else {
            // reset count
            if ((counter != 1) && (counter != 6)) {
                WFDLog.i(LOG_PREFIX + "Resetting opt-in priming dialog count to 1");
                getDBMgr().setOptInPromptCount(1);
                ret.put("notificationOptinCounter", 1);
            }
        }

        ret.put("currentPermissionSetting", optin ? "ALLOWED" : "NOT_ALLOWED");
        ret.put("canShowOptinDialog", optIn);
        return ret.toString();
    }

    /**
     * Upon resume of the activity, the current notification setting is checked against the last
     * known notification setting (from on pause). If the two are different, take appropriate
     * register or deregister actions based on the opt-in status.
     */
    private void doOnResume() {

        Session session = getSession();

        // Acts only with a valid session and a previously stored sender ID, because registration
        // needs that ID.
        if (session != null && getDBMgr().getSenderId().length() > 0) {

            boolean current = getNotificationPermission();
            boolean saved = getDBMgr().getNotificationPermissionBeforeOnPause();
            // The saved value comes from doOnPause. When the permission is unchanged across the
            // pause, registration is left alone.
            if (current != saved) {
                if (current) {
                    WFDLog.d(LOG_PREFIX + "Notifications allowed");
                    String sender = getDBMgr().getSenderId();
                    getPushNotificationUtils().register(sender);
                } else {
                    WFDLog.d(LOG_PREFIX + "Notifications disallowed");
                    getPushNotificationUtils().deregister();
                }
            }
        }
    }

    /**
     * Snapshot taken on pause so doOnResume can detect a change the user made in system settings
     * while the app was away; APP_PAUSE must run before APP_RESUME for that comparison to be
     * meaningful.
     */
    private void doOnPause() {
        Boolean current = getNotificationPermission();
        DBMgr mgr = getDBMgr();
        mgr.setNotificationPermissionBeforeOnPause(current);
    }

    /**
     * Missing fields default through the opt getters to "", 0 or false. An empty realm skips
     * saving the realm and client credentials. Tokens are saved or deleted depending on what the
     * token bean reports. A parse failure deletes stored tokens and skips the socket requests.
     */
    private void handleAuthCredentials(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            boolean hasOIDCTokens = jsonObject.optBoolean(OIDC_KEY);
            OAuthCredentialBean credentialBean = new OAuthCredentialBean(jsonObject.optString(OAUTH_ID_KEY), jsonObject.optString(OAUTH_SECRET_KEY), jsonObject.optString(DEVELOPER_NAME_KEY));
            OAuthTokenBean tokens = new OAuthTokenBean(jsonObject.optString(ACCESS_TOKEN), jsonObject.optInt(EXPIRES_IN_SECONDS), jsonObject.optString(REFRESH_TOKEN), hasOIDCTokens, getCurrentTimeSeconds());
            String csrfToken = jsonObject.optString("csrf");
            String realm = jsonObject.optString("realm");
            if (!realm.isEmpty()) {
                getDBMgr().setRealmAndOAuthCreds(realm, credentialBean);
            }
            if (tokens.getHasOAuthTokens()) {
                getDBMgr().setUserOAuthTokens(tokens, null, null);
            } else {
                getDBMgr().deleteUserOAuthTokens(null, null);
            }
            sendWebSocketRequests(csrfToken);
        } catch (JSONException jsonException) {
            WFDLog.e(LOG_PREFIX + "Error reading authentication credentials", jsonException);
            getDBMgr().deleteUserOAuthTokens(null, null);
        }
    }

    /**
     * Integer division truncates toward zero, so 12,345 ms becomes 12 seconds; the result stamps
     * when the token pair was received.
     */
    protected long getCurrentTimeSeconds() {
        return (System.currentTimeMillis() / 1000L);
    }

    /**
     * Nothing happens without a non-empty CSRF token. With one, the token is saved, the event
     * configuration is requested, and any notification action saved at app launch is replayed.
     */
    protected void sendWebSocketRequests(String csrfToken) {
        if ((csrfToken != null) && (!csrfToken.isEmpty())) {
            // keep the CSRF token
            WFDLog.i(LOG_PREFIX + "Saving CSRF token");
            getDBMgr().setDeviceProperty("CSRF_TOKEN", csrfToken);
            // get the push event configuration
            WFDLog.i(LOG_PREFIX+"Sending web socket requests");
            WFDLog.d(LOG_PREFIX + "Retrieving event configuration");
            getDimensionsEventConfig().retrieveEvenConfiguration(csrfToken);
            // if we have a saved notification action bundle, send it
            String title = getDBMgr().getDeviceProperty("APP_LAUNCH_NOTIFICATION_TITLE");
            String actionPayload = getDBMgr().getDeviceProperty("APP_LAUNCH_NOTIFICATION_ACTION_PAYLOAD");
            String actionDisplayName = getDBMgr().getDeviceProperty("APP_LAUNCH_NOTIFICATION_ACTION_DISPLAY_NAME");
            // All three saved launch values are deleted before the check, so a partly saved action
            // is discarded rather than kept for a later login.
            getDBMgr().deleteDeviceProperty("APP_LAUNCH_NOTIFICATION_TITLE");
            getDBMgr().deleteDeviceProperty("APP_LAUNCH_NOTIFICATION_ACTION_PAYLOAD");
            getDBMgr().deleteDeviceProperty("APP_LAUNCH_NOTIFICATION_ACTION_DISPLAY_NAME");
            // The action is dispatched only when all three values are non-empty; POST_APP_LOGIN
            // marks it as replayed after login.
            if ((title.length() > 0) && (actionPayload.length() > 0) && (actionDisplayName.length() > 0)) {
                WFDLog.d(LOG_PREFIX + "Sending notification action");
                Bundle bundle = new Bundle();
                bundle.putString("com.pelviza.dimensions.enterprise.NOTIFICATION_TITLE", title);
                bundle.putString("com.pelviza.dimensions.enterprise.ACTION_PAYLOAD", actionPayload);
                bundle.putString("com.pelviza.dimensions.enterprise.ACTION_DISPLAY_NAME", actionDisplayName);
                bundle.putBoolean("com.pelviza.dimensions.enterprise.POST_APP_LOGIN", true);
                getNotificationActionMgr().handleNotificationAction(getActivity().getApplicationContext(), bundle);
            }
        }
    }

    /**
     * Lists what the trace menu can offer. Example: tracing on with a trace file present gives
     * ["STOP_TRACE","SHARE_TRACE"]; tracing off with no file gives ["START_TRACE"].
     */
    private String getLogTraceMenuOptions() {

        JSONArray arr = new JSONArray();

        if (getLogger().isTraceOn()) {
            arr.put(STOP_TRACE);
        } else {
            arr.put(START_TRACE);
        }

        if (getLogger().doesTraceFileExist()) {
            arr.put(SHARE_TRACE);
        }

        return arr.toString();
    }

    /**
     * Always the single option AUTO_UPLOAD.
     */
    private String getOfflinePunchMenuOptions() {
        JSONArray arr = new JSONArray();
        arr.put(AUTO_UPLOAD);
        return arr.toString();
    }

    /**
     * Only starting a trace requires the passcode prompt; if tracing is already on the reply goes
     * out at once with nothing changed.
     */
    private void startLogTracing(CallbackContext callbackContext, JSONObject message) {
        if (!getLogger().isTraceOn()) {
            promptUser(callbackContext, message);
        } else {
            sendCallback(callbackContext, message);
        }
    }

    private void stopLogTracing() {
        ILogger logger = getLogger();
        logger.stopTrace();
    }

    /**
     * The trace is copied to a temp file and that copy is shared. The FileProvider authority is
     * the application ID plus ".log.provider" and must match a provider declared in the manifest,
     * or getUriForFile throws. Any failure is only logged, and performWrite still reports success.
     */
    private void shareLogTrace() {

        Activity activity = getActivity();
        try {

            ILogger logger = getLogger();
            String path = logger.getTraceFilePath();

            // Let's make a copy to send.
            File logFile = new File(path);
            File sendFile = getTempFile();
            copy(logFile, sendFile);
            Uri fileToShare = getUriForFile(activity, WFDUtils.getBuildConfigStringProp("APPLICATION_ID") + ".log.provider", sendFile);

            // Get resources.
            ResourceUtils rUtil = getResourceUtils();
            String prompt = rUtil.getStringResource(activity, "diag_trace_file_share_prompt", "");
            String subject = rUtil.getStringResource(activity, "diag_trace_file_email_subject", "");
            String body = rUtil.getStringResource(activity, "diag_trace_file_email_body", "");

            //Display share options.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_EMAIL, "");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, body);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileToShare);
            // Lets the app chosen in the chooser read the content URI of the copied trace.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            activity.startActivity(Intent.createChooser(shareIntent, prompt));

        } catch (Exception e) {
            WFDLog.e(LOG_PREFIX + "Error displaying share trace options", e);
        }
    }

    /**
     * A one-shot read: the payload is deleted right after being fetched.
     */
    private String getPushNavPayload() {

        String retVal = getDBMgr().getDeviceProperty("NOTIFICATION_ACTION_PAYLOAD");

        //Clear it so we don't re-use old actions.
        getDBMgr().deleteDeviceProperty("NOTIFICATION_ACTION_PAYLOAD");

        return retVal;
    }

    private void checkExtendedAuth(String serverUrl, CallbackContext callbackContext, JSONObject message) {
        String lastRealm = getDBMgr().getLastUpdatedRealmForServer(serverUrl);
        Person lastLoggedInUser = getDBMgr().getLastLoggedInUserForServer(serverUrl);

        // An attempt needs a last user and a non-empty realm recorded for this server, plus
        // extendedAuth true in that user's mobile extras. Otherwise the prepared reply goes out
        // with value "false".
        if ((lastLoggedInUser != null) && (lastRealm != null) && (!lastRealm.isEmpty())) {
            WFDLog.d(LOG_PREFIX + "Last realm: " + lastRealm);
            WFDLog.d(LOG_PREFIX + "Last logged in user: " + WFDLog.mask(lastLoggedInUser.getPersonName()));

            boolean allowed = lastLoggedInUser.getMobileExtrasJSON().optBoolean("extendedAuth");
            if (allowed) {
                WFDLog.i(LOG_PREFIX + "Attempting to authenticate for last logged on user");
                // The handler receives the callback and the prepared reply, so it owns the
                // response from here on.
                OAuthHandlerForExtendedAuth oAuthHandlerForExtendedAuth = new OAuthHandlerForExtendedAuth(callbackContext, message, true, lastRealm, lastLoggedInUser.getPersonNum());
                getAuthProvider().authenticate(lastRealm, lastLoggedInUser.getPersonNum(), oAuthHandlerForExtendedAuth, false, false, false);
            } else {
                WFDLog.i(LOG_PREFIX + "Last user does not have access to extended authentication");
                sendCallback(callbackContext, message);
            }
        } else {
            WFDLog.i(LOG_PREFIX + "Could not find a realm or user to log in as");
            sendCallback(callbackContext, message);
        }
    }

    private String clearAuthTokens(String serverUrl) {
        // The stored header and its session flag are cleared first, whether or not a realm and
        // user are found below.
        getSecureHeader().clearStoredAppHeader();
        getDBMgr().deleteDeviceProperty("SECURE_HEADER_ALLOWED_FOR_SESSION_SERVER");

        String lastRealm = getDBMgr().getLastUpdatedRealmForServer(serverUrl);
        Person lastLoggedInUser = getDBMgr().getLastLoggedInUserForServer(serverUrl);

        if ((lastLoggedInUser != null) && (lastRealm != null) && (!lastRealm.isEmpty())) {
            WFDLog.i(LOG_PREFIX + "Retrieving Oauth credentials and tokens to deregister them with WFD");
            OAuthCredentialBean oAuthCreds = getDBMgr().getOAuthCredsByRealm(lastRealm);
            OAuthTokenBean oAuthTokens = getDBMgr().getUserOAuthTokens(lastRealm, lastLoggedInUser.getPersonNum());
            // Tokens are deregistered only when both the realm and the last user for this server
            // are known. The method returns "true" in every case.
            getAuthProvider().deregisterAccessAndRefreshTokens(lastRealm, lastLoggedInUser.getPersonNum(), oAuthCreds, oAuthTokens);
        } else {
            WFDLog.i(LOG_PREFIX + "Could not find a realm or user for serverURL=" + serverUrl);
        }

        return Boolean.TRUE.toString();
    }

    private void checkOIDCAuth(String serverUrl, CallbackContext callbackContext, JSONObject message) {
        // No local precondition is checked here; the handler receives the prepared reply and owns
        // sending it.
        OAuthHandlerForExtendedAuth oAuthHandlerForExtendedAuth = new OAuthHandlerForExtendedAuth(callbackContext, message, false, null, null);
        getAuthProvider().authenticateViaOIDC(serverUrl, oAuthHandlerForExtendedAuth);
    }

    private String setAutomationValues(String value) {
        String retVal = "";
        try {
            JSONObject valueJSON = new JSONObject(value);
            // The value must be JSON with an "autocmd" string; "cmdvalue" is optional and defaults
            // to "". Either caught error leaves the result as "".
            String automationCommand = valueJSON.getString("autocmd");
            String commandValue = valueJSON.optString("cmdvalue");
            // This should not work at all in a release build
            retVal = getAutomationHelper().handleAutomationValue(automationCommand, commandValue);
        } catch (JSONException jsonException) {
            WFDLog.e(LOG_PREFIX + "Issue parsing automation command", jsonException);
        } catch (IllegalStateException illegalStateException) {
            WFDLog.e(LOG_PREFIX + "Issue trying to set automation values, most likely a release build", illegalStateException);
        }

        return retVal;
    }

    private String getSecureHeader(String serverUrl) {
        String retVal = "";
        SecureHeader secureHeaderHandler = this.getSecureHeader();
        // clear out currently stored app header
        secureHeaderHandler.clearStoredAppHeader();
        // set device property flag as header will be set
        this.getDBMgr().setDeviceProperty("SECURE_HEADER_ALLOWED_FOR_SESSION_SERVER", Boolean.toString(true));
        // The stored header is cleared and the flag set even for an empty URL; the method then
        // returns "", which performRead reports as a failure.
        if (!serverUrl.isEmpty()) {
            // check EMM config to see if isOrganizationDevice flag needs set
            boolean isOrganizationDevice = false;
            String emmConfig = getAutomationEMMConfig(this.getDBMgr().getGlobalProperty(EMMConstants.Companion.getEMM_CONFIG()));
            if (!emmConfig.isEmpty()) {
                WFDLog.d(LOG_PREFIX + "Saved EMM configuration data found, checking for isOrganizationDevice flag");
                try {
                    JSONObject emmConfigJSON = new JSONObject(emmConfig);
                    if (emmConfigJSON.has(EMMConstants.Companion.getEMM_IS_ORGANIZATIONAL_DEVICE())) {
                        isOrganizationDevice = emmConfigJSON.getBoolean(EMMConstants.Companion.getEMM_IS_ORGANIZATIONAL_DEVICE());
                        WFDLog.d(LOG_PREFIX + "isOrganizationalDevice flag found, value: " + isOrganizationDevice);
                    }
                } catch (Exception e) {
                    WFDLog.e(LOG_PREFIX + "Error getting isOrganizationalDevice value from EMMConfig, setting false", e);
                }
            } else {
                WFDLog.i(LOG_PREFIX + "No saved EMM configuration data, setting isOrganizationalDevice to false");
            }

            // Uses the installation ID as the app instance and the resolved organizational-device
            // flag.
            retVal = secureHeaderHandler.getSecureHeader(serverUrl, getApplicationId(), isOrganizationDevice);
            WFDLog.i(LOG_PREFIX + "Header value result: " + WFDLog.mask(retVal));
        }

        return retVal;
    }

    private String getSecureHeaderWithProvidedData(String value) {
        String retVal = "";
        SecureHeader secureHeaderHandler = this.getSecureHeader();
        // clear out currently stored app header
        secureHeaderHandler.clearStoredAppHeader();
        // set device property flag as header will be set
        this.getDBMgr().setDeviceProperty("SECURE_HEADER_ALLOWED_FOR_SESSION_SERVER", Boolean.toString(true));

        // An empty value returns "" without parsing. A parse failure leaves url as "", so
        // getSecureHeader("") also yields "".
        if (!value.isEmpty()) {
            String url = "";
            //Extract provided values
            try {
                JSONObject valueJSON = new JSONObject(value);
                valueJSON.optBoolean("isOrganizationDevice");
                valueJSON.optString("appInstanceId");
                url = valueJSON.optString("url");

            } catch (JSONException jsonException) {
                WFDLog.e(LOG_PREFIX + "Issue parsing JSON for secure header generation: " + value);
            }
            // The header comes from the url field through getSecureHeader(String), which clears
            // the stored header and sets the session flag once more.
            retVal = getSecureHeader(url);
            WFDLog.i(LOG_PREFIX + "Header value result: " + WFDLog.mask(retVal));
        }

        return retVal;
    }

    /**
     * Checks that command property and action property are set and valid
     *
     * @param args The JSON object to validate
     * @return true if valid, false if invalid
     */
    protected boolean validateCommandArgs(JSONObject args) {

        String command = "";
        boolean commandValid = false;
        boolean actionValid = false;

        // A missing type key fails validation at once; a type other than READ or WRITE makes
        // commandValid false.
        try {
            command = args.getString(COMMAND_TYPE);
            commandValid = (command.equals(READ) || command.equals(WRITE));
        } catch (JSONException je) {
            WFDLog.e(LOG_PREFIX + "No command type");
            return false;
        }

        try {
            // The action is only read once the type is valid, and it must appear in the list for
            // that type; a missing action key fails validation.
            if (commandValid) {
                String action = args.getString(COMMAND_ACTION);
                actionValid = validateAction(command, action);
            }
        } catch (JSONException je) {
            WFDLog.e(LOG_PREFIX + "No command action");
            return false;
        }
        return (commandValid && actionValid);
    }

    /**
     * Any type other than READ is checked against the write list; validateCommandArgs only calls
     * this with READ or WRITE.
     */
    private boolean validateAction(String command, String action) {
        if (command.equals(READ)) {
            return READ_ACTIONS.contains(action);
        } else {
            return WRITE_ACTIONS.contains(action);
        }
    }

    protected DBMgr getDBMgr() {
        return DBMgr.getInstance();
    }

    protected SessionFactory getSharedSessionFactory(){ return SessionFactory.Companion.getShared(); }

    /**
     * A new header helper is built on each call, with the shared logger and a fixed app name.
     */
    protected SecureHeader getSecureHeader() {
        return getSharedSessionFactory().createSecureHeader(LogFactory.getLogger(), "UKGDimensions");
    }

    /**
     * Returns null unless the stored session has user name, URL and person number all set. Any
     * exception, including one from a null session, also yields null, and callers treat null as no
     * session.
     */
    private Session getSession() {
        Session session = null;
        try {
            DBMgr mgr = getDBMgr();
            session = mgr.getSession();

            if (session.getUserName() == null || session.getUrl() == null || session.getPersonNum() == null) {
                session = null;
            }
        } catch (Exception e) {
            WFDLog.e("Error getting session", e);
            session = null;
        }
        return session;
    }

    /**
     * Falls back to "" when the installation ID cannot be read, so device info then reports an
     * empty appInstanceId.
     */
    protected String getApplicationId() {
        String appId;
        try {
            appId = Installation.getId(getWFDUtils().getAppContext());
        } catch (InstallationFileException ioe) {
            appId = "";
            WFDLog.e(LOG_PREFIX + "There was an error reading the UUID", ioe);
        }
        return appId;
    }

    protected String getDeviceDescription() {
        return WFDUtils.getDeviceDescrition();
    }

    protected PushNotificationUtils getPushNotificationUtils() {
        return getWFDUtils().getPushNotificationUtils();
    }

    protected int getSDKVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    protected Activity getActivity() {
        return this.cordova.getActivity();
    }

    /**
     * API 33 and later check the POST_NOTIFICATIONS runtime permission; older versions ask
     * NotificationManagerCompat whether notifications are enabled for the app.
     */
    protected boolean getNotificationPermission() {
        Boolean permissionResult = false;

        if (getSDKVersion() >= Build.VERSION_CODES.TIRAMISU) {
            permissionResult = PermissionHelper.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS);
        } else {
            NotificationManagerCompat manager = NotificationManagerCompat.from(getActivity().getApplicationContext());
            permissionResult = manager.areNotificationsEnabled();
        }
        return permissionResult;
    }

    /**
     * Either coarse or fine location permission is enough to report location as granted.
     */
    protected boolean getLocationPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    protected boolean getCameraPermission() {
        return (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED);
    }

    protected String getAppVersion() {
        return WFDUtils.getBuildConfigStringProp("VERSION_NAME");
    }

    protected ILogger getLogger() {
        return LogFactory.getLogger();
    }

    /**
     * This method uses {@link ResourceUtils} for getting resource ids.
     */
    protected void promptUser(CallbackContext callbackContext, JSONObject message) {

        final AlertDialog dialog;

        ResourceUtils rUtil = getResourceUtils();
        Activity activity = getActivity();

        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), rUtil.getResourceId(activity, "AlertTheme", ResourceUtils.ResourceType.STYLE));

        // Numeric input only. The focus listener posts the keyboard request so it runs after the
        // field is attached and focused.
        final EditText passcodeEditText = new EditText(getActivity());
        passcodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        passcodeEditText.setOnFocusChangeListener((v, hasFocus) -> {
            //Show the keyboard whenever the field changes focus
            passcodeEditText.post(() -> {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(passcodeEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        });

        builder.setView(passcodeEditText);
        builder.setMessage(rUtil.getResourceId(activity, "alert_trace_file_user_prompt", ResourceUtils.ResourceType.STRING));

        // Both buttons get null listeners here, so the negative button just dismisses; the
        // positive button's listener is replaced once the dialog is shown.
        builder.setPositiveButton(rUtil.getResourceId(activity, "dialog_positive", ResourceUtils.ResourceType.STRING), null)
                .setNegativeButton(rUtil.getResourceId(activity, "dialog_negative", ResourceUtils.ResourceType.STRING), null);

        dialog = builder.create();

        dialog.setOnShowListener(dialogInterface -> {
                    // Replacing the click listener after show stops the dialog from closing on a
                    // short passcode; it closes only when validatePasscode accepts the text.
                    final Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setOnClickListener(view -> {
                        String passcode = passcodeEditText.getText().toString();
                        if (validatePasscode(passcode)) {
                            dialog.dismiss();
                            // The entered passcode is passed to the logger's startTrace.
                            getLogger().startTrace(passcode);
                        }
                    });

                    passcodeEditText.requestFocus();
                }
        );
        //Send the callback once the dialog is dismissed.
        dialog.setOnDismissListener(dialogInterface -> {
            // Runs for every dismissal, whether via accept, cancel or back, so the reply's success
            // status does not show whether tracing actually started.
            sendCallback(callbackContext, message);
        });
        dialog.show();
    }

    /**
     * Example: "123" is shorter than 4, so a toast is shown and false returned; "1234" passes.
     */
    protected boolean validatePasscode(String passcode) {
        boolean isValid = true;
        if (passcode.length() < MIN_LENGTH_OF_PASSCODE) {
            isValid = false;
            showToast();
        }
        return isValid;
    }

    protected void showToast() {
        Toast.makeText(getActivity(), getResourceUtils().getResourceId(getActivity(), "alert_trace_min_length_message",
                ResourceUtils.ResourceType.STRING),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies file from source to destination
     *
     * @param src  - the source file
     * @param dest - the destination file
     * @throws IOException if reading or writing fails
     */
    protected void copy(File src, File dest) throws IOException {

        try (
                InputStream in = new FileInputStream(src);
                OutputStream out = new FileOutputStream(dest)) {

            // Transfer bytes from src to dest
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Gets a new empty temp file to be used for sharing
     */
    protected File getTempFile() {
        return WFDUtils.createTempFile("trace.txt");
    }

    /**
     * Gets the uri for a file to be used for sharing
     */
    protected Uri getUriForFile(Context context, String authority, File tempFile) {
        return FileProvider.getUriForFile(context, authority, tempFile);
    }

    protected AuthenticationProvider getAuthProvider() {
        return getSharedSessionFactory().createAuthenticationProvider();
    }

    protected PushEventConfiguration getDimensionsEventConfig() {
        return this.getWFDUtils().getPushEventConfiguration();
    }

    protected NotificationActionMgr getNotificationActionMgr() {
        return this.getWFDUtils().getNotificationActionMgr();
    }

    protected WFDUtils getWFDUtils() {
        return WFDUtils.getInstance();
    }

    /**
     * A new service is built on each call over the application's WorkManager and DBMgr, so no
     * upload state is held by this plugin.
     */
    protected OfflinePunchUploadService getOfflinePunchUploadService() {
        return new OfflinePunchUploadServiceImpl(WorkManager.getInstance(getActivity().getApplicationContext()), this.getDBMgr());
    }

    protected AutomationHelper getAutomationHelper() {
        return AutomationHelper.getInstance();
    }

    /**
     * Returns the passed config unless this is a non-release build with the SET_EMM_DICT
     * automation value set, in which case the automation config replaces it. Any exception falls
     * back to the passed value.
     */
    protected String getAutomationEMMConfig(String defaultEMMConfig) {
        String retVal = defaultEMMConfig;

        try {
            // This should not work at all in a release build
            if (!getAutomationHelper().isReleaseBuild()) {
                // check value
                boolean automationValue = getAutomationHelper().hasAutomationValueSet("SET_EMM_DICT");
                if (automationValue) {
                    retVal = getAutomationHelper().getAutomationEMMConfig();
                    WFDLog.i(LOG_PREFIX + "Automation value for EMM config data set to: " + retVal);
                }
            }
        } catch (Exception e) {
            WFDLog.e(LOG_PREFIX + "There was an exception trying to use automation EMM config data", e);
        }

        return retVal;
    }

    /**
     * A new ResourceUtils on each call; resources are looked up by name at runtime.
     */
    protected ResourceUtils getResourceUtils() {
        return new ResourceUtils();
    }

}
