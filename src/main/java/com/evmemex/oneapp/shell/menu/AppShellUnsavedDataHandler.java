/*
 * Holds navigation back until the current page confirms that leaving is acceptable.
 * setDependencies must run first; a sender-ID property event then sets senderID and subscribes to
 * the unsaved-data response. setRequestedMenu picks the forward target, where null means go back,
 * and checkForUnsavedDataAndNavigateWhenDone asks the page over the event bus or navigates at once
 * if the menu doesn't track unsaved data. The reply comes back through propertyChange: false
 * navigates, and true opens a dialog whose positive button navigates and whose negative button
 * does nothing.
 */
package com.evmemex.oneapp.shell.menu;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.evmemex.common.eventbus.EventBus;
import com.evmemex.mobile.common.actions.AppAction;
import com.evmemex.mobile.common.actions.AppMessage;
import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.oneapp.shell.AppShellEventPublisher;
import com.evmemex.oneapp.utils.ConfirmationDialogListener;
import com.evmemex.oneapp.utils.EventBusUtils;
import com.evmemex.oneapp.utils.UnsavedDataDialog;
import com.evmemex.oneapp.utils.ViewUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.json.JSONException;

public class AppShellUnsavedDataHandler implements PropertyChangeListener, ConfirmationDialogListener {
  /**
   * The same name goes on outgoing requests and on the subscription for their responses.
   */
  final String mySenderName = "UnsavedDataHandler";

  private MenuMgr.IMenuHandler menuHandler;
  private MenuMgr menuMgr;
  private EventBus eventBus;

  private Activity activity;

  private String senderID;
  /**
   * A null value means the next navigation goes back. It stays set across calls until replaced.
   */
  private Menu requestedMenu;
  /**
   * Incremented once per request, and also passed as the starting ID when subscribing.
   */
  int requestID = 0;
  protected ViewUtils viewUtils;
  private ILogger logger;
  private UnsavedDataHandlerListener listener;

  public AppShellUnsavedDataHandler() {
  }

  public void setDependencies(MenuMgr menuMgr, MenuMgr.IMenuHandler menuHandler, EventBus eventBus, AppCompatActivity activity, ViewUtils viewUtils) {
    this.menuMgr = menuMgr;
    this.menuHandler = menuHandler;
    this.eventBus = eventBus;
    this.activity = activity;
    this.viewUtils = viewUtils;
    this.logger = LogFactory.getInstance().getLogger();
  }

  public void checkForUnsavedDataAndNavigateWhenDone() {
    Menu currentMenu = menuMgr.getCurrentMenu();

    if (currentMenu != null && currentMenu.supportsUnsavedData()) {
      // The post-increment means the first request uses ID 0. senderID is still null if no
      // sender-ID event has arrived yet.
      AppMessage appMessage = new AppMessage(mySenderName, senderID, requestID++, AppAction.IS_UNSAVED_DATA_PRESENT, null);
      try {
        eventBus.doFireEvent(appMessage.toJsonString());
      } catch (JSONException je) {
        logger.e("Unable to send unsaved data request", je);
        // Rethrown unchecked, so the caller sees the failure and no navigation happens.
        throw new RuntimeException(je);
      }
    } else {
      // Current view doesn't care about unsaved data.  Continue with navigation request.
      navigate();
    }
  }

  /**
   * The direction is chosen when navigation happens, not when it is requested, so setRequestedMenu
   * must be called before the check starts.
   */
  public void navigate() {
    if (requestedMenu != null) {
      navigateForward(requestedMenu);
    } else {
      navigateBack();
    }
  }
  
  void navigateForward(Menu menu) {
    // Each navigation gets a new publisher carrying the senderID held at that moment.
    menuMgr.goForward(menuHandler, menu, new AppShellEventPublisher(eventBus, senderID));
  }

  void navigateBack() {
    Menu currentMenu = menuMgr.getCurrentMenu();
    // Without a listener, menus that have no URL fall back to menuMgr.goBack.
    if (currentMenu != null && currentMenu.getUrl() == null && listener != null) {
      // For slide out menus (which have no associated URL) allow the listener to handle the navigation.
      listener.navigateBackForSlideOut();
    } else {
      menuMgr.goBack(menuHandler, new AppShellEventPublisher(eventBus, senderID));
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    String name = event.getPropertyName();
    // Both property kinds deliver their payload as the string form of the new value.
    String value = event.getNewValue().toString();
    if ("UKGAppEvent".equals(name)) {
      logger.d("AppShellUnsavedDataHandler Got an event: " + value);
      try {
        AppMessage appMessage = AppMessage.fromJSON(value);

        if (appMessage.isAction(AppAction.IS_UNSAVED_DATA_PRESENT_RESPONSE)) {
          // getBoolean throws if "unsavedData" is missing, which is logged and leaves the user
          // where they are, with no prompt.
          boolean unsavedData = appMessage.getDataAsJSON().getBoolean("unsavedData");
          if (!unsavedData) {
            navigate();
          } else {
            promptUserToContinue();
          }
        }
      } catch (JSONException je) {
        logger.e("AppShellUnsavedDataHandler exception: ", je);
      }

    } else if ("UKGAppSenderID".equals(name)) {
      logger.d("AppShellUnsavedDataHandler Got sender ID: " + value);
      this.senderID = value;
      // Every sender-ID event subscribes again, using the request counter as it stands.
      EventBusUtils.subscribeForEvents(
          eventBus,
          mySenderName,
          value,
          requestID,
          AppAction.IS_UNSAVED_DATA_PRESENT_RESPONSE.toString()
      );
    }
  }

  void promptUserToContinue() {
    // This handler is the dialog's listener, so the button callbacks below decide whether
    // navigation continues.
    new UnsavedDataDialog(activity, viewUtils, this).show();
  }

  public void setRequestedMenu(Menu requestedMenu) {
    this.requestedMenu = requestedMenu;
  }

  @Override
  public void onPositiveButtonPress() {
    // user confirmed to discard the unsaved data.
    // continue navigating
    navigate();
  }

  @Override
  public void onNegativeButtonPress() {
    // user relented. stay on the current view.
  }

  public void setListener(UnsavedDataHandlerListener listener) {
    this.listener = listener;
  }

  public interface UnsavedDataHandlerListener {
    void navigateBackForSlideOut();
  }
}
