package com.evmemex.mobile.common.actions;

import android.util.Log;

/**
 * This class is used to keep track of all the actions.
 */
public enum AppAction {
    /**
     * Each constant's text is its wire name. toString returns it, AppMessage.toJSON writes it as
     * "action", and from() matches it back, so changing a text breaks any sender still using the
     * old one.
     */
    TENANT_FLOW_DONE("tenantFlowDone"),
    AUTH_FLOW_DONE("authFlowDone"),
    PRIMARY_AUTH_DONE("primaryAuthDone"),
    SECONDARY_AUTH_DONE("secondaryAuthDone"),


    GOTO_AUTH_FLOW("gotoAuthFlow"),
    /**
     * Uses a non-standard data format.  The request should have the following JSON data format
     * ```
     * {
     *     "action":"signOut",
     *     "data":{
     *         "tenant":"acme-int"
     *     }
     * }
     * ```
     *
     * The response should have the following JSON data format.
     * ```
     * {
     *     "respondingAction": "signOutResponse"
     * }
     * ```
     */
    SIGN_OUT("signOut"),
    /**
     * Uses a standard data format.  Data can be any valid JSON
     * ```
     * {
     *     "action":"signOutResponse",
     *     "data":{
     *         "error":null
     *     }
     * }
     * ```
     */
    SIGN_OUT_RESPONSE("signOutResponse"),
    ON_PAUSE("onPause"),
    ON_RESUME("onResume"),
    ON_SESSION_TIMEOUT("onSessionTimeout"),
    ON_USER_INACTIVITY_TIMEOUT("onUserInactivityTimeout"),
    /**
     * Requests and their replies pair up as X and X_RESPONSE. A reply built with
     * AppMessage.response carries the request's requestID, so the requester can match the two.
     */
    GET_MENU_ITEMS("getMenuItems"),
    GET_MENU_ITEMS_RESPONSE("getMenuItemsResponse"),
    NAVIGATE_FORWARD("navigateForward"),
    NAVIGATE_BACK("navigateBack"),
    NAVIGATE_INTERNALLY("navigateInternally"),
    /**
     * This message should be sent from a module to tell the home module it has finished its navigation.
     */
    NAVIGATION_COMPLETE("navigationComplete"),
    IS_UNSAVED_DATA_PRESENT("isUnsavedDataPresent"),
    IS_UNSAVED_DATA_PRESENT_RESPONSE("isUnsavedDataPresentResponse"),
    TOGGLE_NAV("toggleNav"),
    /**
     * This message is sent from the push handler to the home app during login to guarantee that the home app has attached the PushApp event listener.
     */
    ARE_YOU_READY("areYouReady"),
    ARE_YOU_READY_RESPONSE("areYouReadyResponse"),
    /**
     * The text uses "SubModule" with a capital M. from() matches case-sensitively, so senders must
     * use that exact casing.
     */
    ON_SUBMODULE_ERROR("onSubModuleError"),
    FATAL_ERROR("fatalError"),
    GO_MODAL("goModal"),
    CONFIRMATION_DIALOG("confirmationDialog"),
    CONFIRMATION_DIALOG_RESPONSE("confirmationDialogResponse"),

    /**
     * The data is represented as "{ \"subscriptionName\": \"subscribedNamed\" }"
     */
    FLOATING_ACTION_BUTTON_PRESSED("floatingActionButtonPressed"),
    /**
     * Uses a non-standard data format.  The request should have the following JSON data format.
     * ```
     * {
     *     "action":"showFloatingActionButton",
     *     "data":{
     *         "subscriptionName": "name of subscription calls itself in this case PerformAction",
     *         "isEnabled": true,
     *         "backgroundColor": "e2e2e2"
     *     }
     * }
     * ```
     */
    SHOW_FLOATING_ACTION_BUTTON("showFloatingActionButton"),
    HIDE_FLOATING_ACTION_BUTTON("hideFloatingActionButton"),
    HIDE_BOTTOM_NAV("hideBottomNav"),
    SHOW_BOTTOM_NAV("showBottomNav"),
    HIDE_TOOLBAR("hideToolbar"),
    SHOW_TOOLBAR("showToolbar"),
    /**
     * Uses a non-standard data format.  The request should have the following JSON data format.
     * ```
     * {
     *     "action":"addToolbarButton",
     *     "data":{
     *         "id": "id/name of toolbar button pressed",
     *         "title": "simple title of button",
     *         "isEnabled": true,
     *         "决定": "139,160,10"
     *     }
     * }
     * ```
     * The value for "decision" should be a rgb value 0-255
     *
     * This message is sent to the native app with an ID (prefer this message from a submodule), a toolbarButton with the named ID is created
     * When the toolbar button is pressed, the message TOOLBAR_BUTTON_PRESSED is sent out with an ID
     */
    ADD_TOOLBAR_BUTTON("addToolbarButton"),
    TOOLBAR_BUTTON_PRESSED("toolbarButtonPressed"),
    /**
     * Uses a non-standard data format.  The request should have the following JSON data format.
     * ```
     * {
     *     "action":"toolbarSubtitlePressed",
     *     "data":{
     *         "subscriptionName":"PerformAction",
     *         "subtitle":"notice the switch is on.."
     *     }
     * }
     * ```
     */
    TOOLBAR_SUBTITLE_PRESSED("toolbarSubtitlePressed"),

    /**
     * This removes toolbar buttons and subtitle buttons without removing the back button or text.
     * Meant to be used between the life of module and when it can display its own buttons
     *
     * {@link #SHOW_TOOLBAR} and {@link #HIDE_TOOLBAR} should still be called.
     */
    CLEAR_TOOLBAR("clearToolbar"),

    /**
     * This clears the page stack in the mobile app.
     * Request should have the following JSON data format
     * ```
     * {
     *     "action":"clearPageStack",
     *     "data":{
     *         RECIPIENT_ID:"android-host"
     *         "source": "name of app making the request"
     *     }
     * }
     * ```
     *
     * There is no response.
     */
    CLEAR_PAGE_STACK("clearPageStack"),
    /**
     * This message is sent to the native app with a URL, opened in browser from toolbar
     * Uses a non-standard data format.  The request should have the following JSON data format.
     * ```
     * {
     *     "action":"openInSystemBrowser",
     *     "data":{
     *         RECIPIENT_ID:"android-host"
     *         "source": "name of app making the request",
     *         "url": "url of browser to open"
     *     }
     * }
     * ```
     *
     * There is no response.
     */
    OPEN_IN_SYSTEM_BROWSER("openInSystemBrowser"),
    OPEN_IN_SYSTEM_BROWSER_RESPONSE("openInSystemBrowserResponse"),
    GET_APP_INFO("getAppInfo"),
    GET_APP_INFO_RESPONSE("getAppInfoResponse"),
    GET_DIM_MOBILE_APP_HEADER("getDimMobileAppHeader"),
    GET_DIM_MOBILE_APP_HEADER_RESPONSE("getDimMobileAppHeaderResponse"),
    SUBSCRIBE("subscribe"),

    /**
     * Uses a non-standard data format.  The request should have the following JSON data format.
     * ```
     * {
     *     "action":"httpRequest",
     *     "data":{
     *         "url":"https://jsonplaceholder.typicode.com/todos",
     *         "method":"GET",
     *         "params":"",
     *         "useAuth" : false
     *     }
     * }
     * ```
     *
     * params are an ampersand separated list of key value pairs (ie. a=1&b=2)
     */
    HTTP_REQUEST("httpRequest"),
    /**
     * Uses a non-standard data format.  The response is a string
     */
    HTTP_REQUEST_RESPONSE("httpRequestResponse"),

    /**
     * Uses a non-standard data format.  The request should have the following JSON data format.
     * ```
     * {
     *     "action":"setGlobalData",
     *     "data":{
     *         "key":"globalTimeout",
     *         "data":6000
     *     }
     * }
     * ```
     * The variable in data should have a JSON string
     */
    SET_GLOBAL_DATA("setGlobalData"),
    SET_GLOBAL_DATA_RESPONSE("setGlobalDataResponse"),
    /**
     * The <code>data</code> optional parameter is a list of keys to GET.  If defined, the response should ONLY return data that is matched by this list
     * Uses a non-standard data format.  The request should have the following JSON data format.
     * ```
     * {
     *     "action":"getGlobalData",
     *     "data":{
     *         "key":"globalTimeout"
     *     }
     * }
     * ```
     * The response should have the following JSON data format.
     * ```
     * {
     *     "action":"getGlobalDataResponse",
     *     "data":{
     *         "key":"globalTimeout"
     *     }
     * }
     * ```
     * The variable in data should have a JSON string
     */
    GET_GLOBAL_DATA("getGlobalData"),
    GET_GLOBAL_DATA_RESPONSE("getGlobalDataResponse"),
    /**
     * When data in the <code>subscriptionName</code> changes this subscriber will be notified with a getGlobalDataSubscriptionResponse message
     * <pre>{
     *   action: 'getGlobalDataSubscription',
     *   data: {
     *     subscriptionName: 'loggedInUserSubscription'
     *   }
     * }
     * </pre>
     * * The variable in data should have a JSON string
     */
    GET_GLOBAL_DATA_SUBSCRIPTION("getGlobalDataSubscription"),
    /**
     * A message of this response type will be sent when data changes for the requester's registered <code>subscriptionName</code>.
     * Returns all the data that corresponds to that subscription.  This data will include global data, user applicable tenant data, and user data
     * <pre>{
     *  action: 'getGlobalDataSubscriptionResponse',
     *  data: {
     *    logginerPrefs: {
     *      globalSessionTimeout: 6000,
     *    },
     *    userPrefs: {
     *      userSessionTimeout: 5000,
     *    }
     *  }
     * }
     * </pre>
     */
    GET_GLOBAL_DATA_SUBSCRIPTION_RESPONSE("getGlobalDataSubscriptionResponse"),
    /**
     * The <code>subscriptionName</code> fields should match one that was previous used for a `getGlobalDataSubscription` call.
     * <pre>{
     *  action: 'cancelGlobalDataSubscription',
     *  data: {
     *    subscriptionName: 'loggedInUserSubscription'
     *  }
     * }</pre>
     * * The variable in data should have a JSON string
     */
    CANCEL_GLOBAL_DATA_SUBSCRIPTION("cancelGlobalDataSubscription"),
    /**
     * The response should have the following JSON data format.
     * <pre>{
     *   action: 'cancelGlobalDataSubscriptionResponse',
     *   data: {
     *     error: 'there was an error'
     *   }
     * }</pre>
     */
    CANCEL_GLOBAL_DATA_SUBSCRIPTION_RESPONSE("cancelGlobalDataSubscriptionResponse"),
    /**
     * Uses a non-standard data format.  The request should have the following JSON data format.
     * ```
     * {
     *     "action":"deleteGlobalData",
     *     "data":{
     *         "key":"globalTimeout"
     *     }
     * }
     * ```
     */
    DELETE_GLOBAL_DATA("deleteGlobalData"),
    DELETE_GLOBAL_DATA_RESPONSE("deleteGlobalDataResponse"),

    /**
     * This message is used to notify all who are interested in a particular piece of data that the data changed.
     */
    DATA_CHANGE("dataChange"),

    /**
     * Uses a non-standard data format.  The request should have the following JSON data format.
     * ```
     * {
     *     "action":"setUserData",
     *     "data":{
     *         "key":"userTimeout",
     *         "data":5000
     *     }
     * }
     * ```
     * The variable in data should have a JSON string
     */
    SET_USER_DATA("setUserData"),
    SET_USER_DATA_RESPONSE("setUserDataResponse"),
    /**
     * The <code>data</code> optional parameter is a list of keys to GET.  If defined, the response should ONLY return data that is matched by this list
     * Uses a non-standard data format.  The request should have the following JSON data format.
     * ```
     * {
     *     "action":"getUserData",
     *     "data":{
     *         "key":"userTimeout"
     *     }
     * }
     * ```
     * The response should have the following JSON data format.
     * ```
     * {
     *     "action":"getUserDataResponse",
     *     "data":{
     *         "key":"userTimeout"
     *     }
     * }
     * ```
     * The variable in data should have a JSON string
     */
    GET_USER_DATA("getUserData"),
    GET_USER_DATA_RESPONSE("getUserDataResponse"),
    /**
     * When data in the <code>subscriptionName</code> changes this subscriber will be notified with a getUserDataSubscriptionResponse message
     * <pre>{
     *   action: 'getUserDataSubscription',
     *   data: {
     *     subscriptionName: 'userPrefsSubscription'
     *   }
     * }
     * </pre>
     * * The variable in data should have a JSON string
     */
    GET_USER_DATA_SUBSCRIPTION("getUserDataSubscription"),
    /**
     * A message of this response type will be sent when data changes for the requester's registered <code>subscriptionName</code>.
     * Returns all the data that corresponds to that subscription.
     * <pre>{
     *  action: 'getUserDataSubscriptionResponse',
     *  data: {
     *    userPrefs: {
     *      userSessionTimeout: 5000,
     *    }
     *  }
     * }
     * </pre>
     */
    GET_USER_DATA_SUBSCRIPTION_RESPONSE("getUserDataSubscriptionResponse"),
    /**
     * The <code>subscriptionName</code> fields should match one that was previous used for a `getUserDataSubscription` call.
     * <pre>{
     *  action: 'cancelUserDataSubscription',
     *  data: {
     *    subscriptionName: 'userPrefsSubscription'
     *  }
     * }</pre>
     * * The variable in data should have a JSON string
     */
    CANCEL_USER_DATA_SUBSCRIPTION("cancelUserDataSubscription"),
    /**
     * The response should have the following JSON data format.
     * <pre>{
     *   action: 'cancelUserDataSubscriptionResponse',
     *   data: {
     *     error: 'there was an error'
     *   }
     * }</pre>
     */
    CANCEL_USER_DATA_SUBSCRIPTION_RESPONSE("cancelUserDataSubscriptionResponse"),
    /**
     * Uses a non-standard data format.  The request should have the following JSON data format.
     * ```
     * {
     *     "action":"deleteUserData",
     *     "data":{
     *         "key":"userTimeout"
     *     }
     * }
     * ```
     */
    DELETE_USER_DATA("deleteUserData"),
    DELETE_USER_DATA_RESPONSE("deleteUserDataResponse"),

    UPSERT_TENANT("upsertTenant"),
    UPSERT_TENANT_RESPONSE("upsertTenantResponse"),
    GET_CURRENT_TENANT("getCurrentTenant"),
    GET_CURRENT_TENANT_RESPONSE("getCurrentTenantResponse"),
    UPSERT_USER("upsertUser"),
    UPSERT_USER_RESPONSE("upsertUserResponse"),
    GET_CURRENT_USER("getCurrentUser"),
    GET_CURRENT_USER_RESPONSE("getCurrentUserResponse"),


    GET_DEVICE_INFO("getDeviceInfo"),
    GET_DEVICE_INFO_RESPONSE("getDeviceInfoResponse"),
    GET_LOGGER_OPTIONS("getLoggerOptions"),
    GET_LOGGER_OPTIONS_RESPONSE("getLoggerOptionsResponse"),
    SET_LOGGER_OPTIONS("setLoggerOptions"),
    SET_LOGGER_OPTIONS_RESPONSE("setLoggerOptionsResponse"),

    LAUNCH_SPINNER("launchSpinner"),
    CUSTOM_ACTION("customAction"),

    /**
     * This is the fallback from() returns for any text that matches no constant, including null.
     * It must stay declared so that lookup never fails.
     */
    UNKNOWN_ACTION("unknownAction");

    private final String text;

    /**
     * Runs once per constant when the enum loads, so each text is fixed for the life of the
     * process.
     */
    AppAction(String text) {
        this.text = text;
    }

    /**
     * Returns the wire text, not the constant name. Comparisons through toString, such as
     * AppMessage.isAction, therefore compare wire texts, and name() gives the Java identifier.
     */
    @Override
    public String toString() {
        return text;
    }

    /**
     * Returns {@link AppAction} which matches {@link #text}
     * <p/>
     * Default is {@link #UNKNOWN_ACTION}
     *
     * @param actionName text of the action to look up
     * @return the matching action, or {@link #UNKNOWN_ACTION}
     */
    public static AppAction from(String actionName) {
        // This stays null only when no constant matched.
        AppAction appAction = null;

        // values() returns a fresh copy on every call, so each lookup is a linear scan over all
        // constants. If two constants ever shared a text, the first one declared would win.
        for (AppAction action : AppAction.values()) {
            // The comparison is exact and case-sensitive. Calling equals on the constant's text
            // keeps a null actionName from throwing; it simply matches nothing.
            if (action.text.equals(actionName)) {
                appAction = action;
                break;
            }
        }

        // Unmatched input is logged but not thrown. This lets AppMessage.fromJSON still build a
        // message whose action is unrecognized.
        if (appAction == null) {
            appAction = UNKNOWN_ACTION;
            Log.e("mobile-common", "Unknown app action: " + actionName);
        }
        return appAction;
    }
}
