/*
 * Turns JSON event-bus messages into shell actions: handleEvent parses each message and hands it
 * to the first branch whose action matches, which mostly forwards to ShellActivityHelper for
 * navigation, visibility, dialogs and modal state. setSubscriptions registers the same twenty
 * action names that handleEvent dispatches. The browser and logger-option actions are
 * request/response: they build a data object carrying a success flag and send a reply through
 * helper.sendEventBusMessage. Any JSONException raised while handling is caught and logged, so a
 * malformed message is dropped without a reply.
 */
package com.evmemex.oneapp.shell;

import com.evmemex.common.eventbus.EventBus;
import com.evmemex.mobile.common.actions.AppAction;
import com.evmemex.mobile.common.actions.AppMessage;
import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.oneapp.logging.Level;
import com.evmemex.oneapp.logging.OneAppLogger;
import com.evmemex.oneapp.shell.menu.Menu;
import com.evmemex.oneapp.utils.EventBusUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShellEventHandler {

  /**
   * LOG_LEVEL carries the level's numeric value and LOG_LEVEL_NAME its string form; the same keys
   * are read from SET requests and written into both logger-option responses.
   */
  static final String LOG_LEVEL = "level";

  static final String LOG_LEVEL_NAME = "levelName";

  // <settings> package private
  static String LOG_MAX_RECORDS = "maxRecords";

  // </settings>

  static final String LOG_UPLOAD_PERIOD = "logUploadPeriodMillis";
  /**
   * Used as a key in every response built here, and also read from the data of ON_SUBMODULE_ERROR
   * messages.
   */
  static final String SUCCESS = "success";

  private final ShellActivityHelper helper;
  private ILogger logger;

  public ShellEventHandler(ShellActivityHelper helper) {
    this.helper = helper;
    // The logger-option handlers cast this logger to OneAppLogger, so they need LogFactory to
    // return that type; a ClassCastException there is not caught by the JSONException handler.
    logger = LogFactory.getInstance().getLogger();
  }

  /**
   * Only the first matching action runs, and an action with no branch is ignored without a log
   * entry.
   */
  public void handleEvent(final String eventMessage) {
    try {
      AppMessage appMessage = AppMessage.fromJSON(eventMessage);
      if (appMessage.isAction(AppAction.NAVIGATE_FORWARD)) {
        // Menu.fromJSON needs an "id" field; without it a JSONException is thrown and logged, and
        // no navigation happens.
        final Menu menu = Menu.fromJSON(appMessage.getDataAsJSON());
        helper.doNavigateForward(menu);
      } else if (appMessage.isAction(AppAction.NAVIGATE_BACK)) {
        helper.doNavigateBack();
      } else if (appMessage.isAction(AppAction.TOGGLE_NAV)) {
        helper.toggleNav();
      } else if (appMessage.isAction(AppAction.NAVIGATION_COMPLETE)) {
        helper.onNavigationComplete(appMessage);
      } else if (appMessage.isAction(AppAction.HIDE_BOTTOM_NAV)) {
        // Bottom-nav show and hide act on the footer web view.
        helper.hideAppShellComponent(helper.footerWebView);
      } else if (appMessage.isAction(AppAction.SHOW_BOTTOM_NAV)) {
        helper.showAppShellComponent(helper.footerWebView);
      } else if (appMessage.isAction(AppAction.HIDE_TOOLBAR)) {
        helper.hideAppShellComponent(helper.appShellToolbar);
      } else if (appMessage.isAction(AppAction.SHOW_TOOLBAR)) {
        helper.showAppShellComponent(helper.appShellToolbar);
      } else if (appMessage.isAction(AppAction.CLEAR_PAGE_STACK)) {
        helper.clearPageStack();
      } else if (appMessage.isAction(AppAction.SHOW_FLOATING_ACTION_BUTTON)) {
        helper.showAppShellComponent(helper.floatingActionButton);
      } else if (appMessage.isAction(AppAction.HIDE_FLOATING_ACTION_BUTTON)) {
        helper.hideAppShellComponent(helper.floatingActionButton);
      } else if (appMessage.isAction(AppAction.FATAL_ERROR)) {
        helper.showFatalErrorDialog();
      } else if (appMessage.isAction(AppAction.CONFIRMATION_DIALOG)) {
        JSONObject jsonData = appMessage.getDataAsJSON();
        String message = jsonData.optString("message");
        String positiveButtonText = jsonData.optString("positiveButtonText");
        String negativeButtonText = jsonData.optString("negativeButtonText");
        // optString yields "" for a missing key, so only message and positive text are required.
        // For example, {"message":"Leave?","positiveButtonText":"OK"} shows the dialog with an
        // empty negative label.
        boolean hasRequiredFields = !message.isEmpty() && !positiveButtonText.isEmpty();
        if (hasRequiredFields) {
          helper.runConfirmationDialog(appMessage, message, positiveButtonText, negativeButtonText);
        } else {
          logger.e("could not show the confirmation dialog without message and positiveButtonText.");
        }
      } else if (appMessage.isAction(AppAction.GO_MODAL)) {
        JSONObject jsonData = appMessage.getDataAsJSON();
        // getBoolean throws when "modal" is missing or not boolean, so goModal is skipped and the
        // error is logged.
        boolean modal = jsonData.getBoolean("modal");
        helper.goModal(modal);
      } else if (appMessage.isAction(AppAction.GOTO_AUTH_FLOW)) {
        // The data field is checked before it is read. The helper receives a null context both
        // when there is no data and when the data has no "context" key.
        String context =
            appMessage.toJSON().has(AppMessage.DATA)
                ? appMessage.getDataAsJSON().optString("context", null)
                : null;

        helper.gotoAuthFlow(context);
      } else if (appMessage.isAction(AppAction.OPEN_IN_SYSTEM_BROWSER)) {
        JSONObject jsonData = appMessage.getDataAsJSON();
        // A missing "url" throws here, before any response is built, so the requester gets no
        // reply.
        String url = jsonData.getString("url");
        boolean success = helper.openInSystemBrowser(url);
        JSONObject data = new JSONObject();
        data.put(SUCCESS, success);
        // On failure the data becomes {"success":false,"error":{...}}; on success it is just
        // {"success":true}.
        if (!success) {
          JSONObject error = AppMessage.error(
                  "https://app.example/mobile/errors/invalid-browser-url",
                  "Unable to open the requested Url in browser",
                  "No Activity found to handle Intent");
          data.put("error", error);
        }
        // The reply is built from the incoming request, with this shell's sender ID and the
        // matching response action.
        AppMessage responseMsg = AppMessage.response(
                appMessage,
                "ShellActivity",
                helper.senderID,
                AppAction.OPEN_IN_SYSTEM_BROWSER_RESPONSE,
                data.toString());
        helper.sendEventBusMessage(responseMsg.toJsonString());

      } else if (appMessage.isAction(AppAction.GET_LOGGER_OPTIONS)) {
        handleGetLoggerOptions(appMessage);
      } else if (appMessage.isAction(AppAction.SET_LOGGER_OPTIONS)) {
        handleSetLoggerOptions(appMessage);
      } else if (appMessage.isAction(AppAction.ON_SUBMODULE_ERROR)) {
        JSONObject jsonData = appMessage.getDataAsJSON();
        // Acts only on an explicit failure, which needs success present and false plus an error
        // object; anything else is ignored.
        if (jsonData.has(SUCCESS) && !jsonData.getBoolean(SUCCESS) && jsonData.has("error")) {
          JSONObject error = jsonData.getJSONObject("error");
          if (error.has("type")) {
            String errorType = error.getString("type");
            logger.d("Received " + AppAction.ON_SUBMODULE_ERROR + " with the error type " + errorType);
            // handle the session timeout case
            if (errorType.contains("talk-session-timeout")) {
              helper.showSubmoduleSessionTimeoutView();
            }
          }
        }
      } else if (appMessage.isAction(AppAction.LAUNCH_SPINNER)) {
        helper.toggleSpinnerDialog(appMessage);
      }

    } catch (JSONException je) {
      logger.e("ShellActivity exception: ", je);
    }
  }

  /**
   * Always reports success together with the current settings from populateLoggingOptions.
   */
  private void handleGetLoggerOptions(final AppMessage appMessage) throws JSONException {
    JSONObject data = new JSONObject();
    data.put(SUCCESS, true);
    populateLoggingOptions(data);

    AppMessage responseMsg =
        AppMessage.response(
            appMessage,
            "ShellActivity",
            helper.senderID,
            AppAction.GET_LOGGER_OPTIONS_RESPONSE,
            data.toString());
    helper.sendEventBusMessage(responseMsg.toJsonString());
  }

  /**
   * Writes four keys: numeric level, level name, max record count and upload period in
   * milliseconds.
   */
  private void populateLoggingOptions(JSONObject toPopulate) throws JSONException {
    OneAppLogger logger = (OneAppLogger) this.logger;

    toPopulate.put(LOG_LEVEL, logger.getLoggerLevel().getValue());
    toPopulate.put(LOG_LEVEL_NAME, logger.getLoggerLevel().toString());
    toPopulate.put(LOG_MAX_RECORDS, logger.getMaxRecords());
    toPopulate.put(LOG_UPLOAD_PERIOD, logger.getUploadPeriodMillis());
  }

  private void handleSetLoggerOptions(final AppMessage appMessage) throws JSONException {
    OneAppLogger logger = (OneAppLogger) this.logger;
    JSONObject dataNode = appMessage.getDataAsJSON();

    // A missing level reaches Level.from as -1. Missing maxRecords or upload period fall back to
    // the current values, so a request carrying only a level changes only the level.
    int desiredLevel = dataNode.optInt(LOG_LEVEL, -1);
    int maxRecords = dataNode.optInt(LOG_MAX_RECORDS, logger.getMaxRecords());
    int uploadPeriod = dataNode.optInt(LOG_UPLOAD_PERIOD, logger.getUploadPeriodMillis());

    Level level = Level.from(desiredLevel);
    boolean success = true;

    // When Level.from gives null, nothing is applied at all, even if valid maxRecords or period
    // values were sent.
    if (level == null) {
      this.logger.e("Invalid logging level: " + desiredLevel);
      success = false;
    } else {
      logger.applySettings(level, maxRecords, uploadPeriod);
    }

    JSONObject data = new JSONObject();
    data.put(SUCCESS, success);
    // The reply reports the settings as they stand after the attempt, so a failed request echoes
    // the unchanged values alongside success false.
    populateLoggingOptions(data);

    AppMessage responseMsg =
        AppMessage.response(
            appMessage,
            "ShellActivity",
            helper.senderID,
            AppAction.SET_LOGGER_OPTIONS_RESPONSE,
            data.toString());
    helper.sendEventBusMessage(responseMsg.toJsonString());
  }

  public void setSubscriptions(EventBus eventBus, String senderName, String senderID) {
    int startingRequestID = 0;
    // Adding a branch to handleEvent needs a matching name here, or the bus is never asked for
    // that action.
    EventBusUtils.subscribeForEvents(
        eventBus,
        senderName,
        senderID,
        startingRequestID,
        AppAction.GO_MODAL.toString(),
        AppAction.FATAL_ERROR.toString(),
        AppAction.CONFIRMATION_DIALOG.toString(),
        AppAction.NAVIGATE_FORWARD.toString(),
        AppAction.NAVIGATE_BACK.toString(),
        AppAction.NAVIGATION_COMPLETE.toString(),
        AppAction.HIDE_TOOLBAR.toString(),
        AppAction.SHOW_TOOLBAR.toString(),
        AppAction.HIDE_BOTTOM_NAV.toString(),
        AppAction.SHOW_BOTTOM_NAV.toString(),
        AppAction.TOGGLE_NAV.toString(),
        AppAction.CLEAR_PAGE_STACK.toString(),
        AppAction.SHOW_FLOATING_ACTION_BUTTON.toString(),
        AppAction.HIDE_FLOATING_ACTION_BUTTON.toString(),
        AppAction.GOTO_AUTH_FLOW.toString(),
        AppAction.SET_LOGGER_OPTIONS.toString(),
        AppAction.GET_LOGGER_OPTIONS.toString(),
        AppAction.OPEN_IN_SYSTEM_BROWSER.toString(),
        AppAction.ON_SUBMODULE_ERROR.toString(),
        AppAction.LAUNCH_SPINNER.toString());
  }
}
