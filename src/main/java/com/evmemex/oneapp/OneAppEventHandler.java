/*
 * Links the event bus and the persistent data store for the app shell. A "UKGAppSenderID" property
 * change stores the ID and subscribes it to a fixed list of AppShell actions. Each later
 * "UKGAppEvent" is parsed and handed to a handler that EventHandlerFactory builds from a Services
 * bundle. In the other direction, data-store callbacks turn global and user data changes into
 * subscription-response messages, and tenant updates set the log upload URL and the tenant ID.
 * requestID is one counter shared by subscriptions and outgoing messages.
 */
package com.evmemex.oneapp;

import android.content.Context;

import com.evmemex.common.eventbus.EventBus;
import com.evmemex.mobile.common.actions.AppAction;
import com.evmemex.mobile.common.actions.AppMessage;
import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.oneapp.eventhandlers.EventHandlerFactory;
import com.evmemex.oneapp.eventhandlers.Services;
import com.evmemex.oneapp.logging.LogPayloadUtils;
import com.evmemex.oneapp.logging.OneAppLogger;
import com.evmemex.oneapp.persistence.IDataStoreListener;
import com.evmemex.oneapp.persistence.PersistenceMgr;
import com.evmemex.oneapp.utils.Base64;
import com.evmemex.oneapp.utils.EventBusUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneAppEventHandler implements PropertyChangeListener, IDataStoreListener {
    static final String MY_SENDER_NAME = "OneAppEventHandler";
    /**
     * Service code that onTenantUpdated searches for among the tenant's instances to find the
     * logging URL.
     */
    private static final String KEY_LOG_SERVICE_CODE = "Mobile.App.Logging";

    private static final String KEY_TMS_TENANT = "tmsTenant";
    private static final String KEY_INSTANCES = "instances";
    private static final String KEY_SERVICE_CODE = "serviceCode";
    private static final String KEY_URL = "url";
    private static final String KEY_PRO = "pro";
    private static final String KEY_ID = "id";
    private final Context context;
    private final PersistenceMgr persistenceMgr;
    private final EventBus eventBus;

    /**
     * Null until the "UKGAppSenderID" event arrives, so events handled or messages sent before
     * then carry a null sender ID.
     */
    private String mySenderID;
    /**
     * Post-incremented on each subscription and each outgoing message, so each one gets the next
     * number: 0, 1, 2 and so on.
     */
    private int requestID = 0;
    ILogger logger;
    Base64 encoder;

    public OneAppEventHandler(Context context, PersistenceMgr persistenceMgr, EventBus eventBus) {
        this.context = context;
        this.persistenceMgr = persistenceMgr;
        this.eventBus = eventBus;
        LogFactory logFactory = LogFactory.getInstance();
        // Taken from LogFactory at construction. OneApp builds this handler after
        // configureAppLogger, so this is the OneAppLogger installed there.
        logger = logFactory.getLogger();
        this.encoder = new Base64();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String name = event.getPropertyName();
        String value = event.getNewValue().toString();

        if ("UKGAppEvent".equals(name)) {
            logger.d("OneAppEventHandler Got an event: " + value);
            try {
                AppMessage requestMessage = AppMessage.fromJSON(value);
                // A new Services bundle is built for each event, and the handler is chosen by
                // EventHandlerFactory from the parsed message.
                EventHandlerFactory.create(requestMessage, new Services(persistenceMgr, eventBus, encoder, context), MY_SENDER_NAME, mySenderID)
                        .handleEvent();
            } catch (JSONException e) {
                // Only JSON failures are caught here; other exceptions from the handler propagate
                // to the bus.
                logger.e("OneAppEventHandler exception: ", e);
            }
        }
        else if ("UKGAppSenderID".equals(name)) {
            logger.d("OneAppEventHandler Got sender ID: " + value);
            mySenderID = value;
            // Each sender-ID event subscribes again with the next requestID; earlier subscriptions
            // are not removed here.
            EventBusUtils.subscribeForEvents(eventBus, "AppShell", value, requestID++,
                    AppAction.DELETE_GLOBAL_DATA.toString(),
                    AppAction.DELETE_USER_DATA.toString(),
                    AppAction.GET_CURRENT_TENANT.toString(),
                    AppAction.GET_CURRENT_USER.toString(),
                    AppAction.GET_GLOBAL_DATA.toString(),
                    AppAction. GET_USER_DATA.toString(),
                    AppAction.GET_GLOBAL_DATA_SUBSCRIPTION.toString(),
                    AppAction. GET_USER_DATA_SUBSCRIPTION.toString(),
                    AppAction.HTTP_REQUEST.toString(),
                    AppAction.SET_GLOBAL_DATA.toString(),
                    AppAction.SET_USER_DATA.toString(),
                    AppAction.UPSERT_TENANT.toString(),
                    AppAction.UPSERT_USER.toString(),
                    AppAction.GET_DEVICE_INFO.toString(),
                    AppAction.GET_DIM_MOBILE_APP_HEADER.toString());
        }
    } // propertyChange

    public String getSenderID() {
        return mySenderID;
    }

    @Override
    public void onGlobalDataChange(String key, String value) {
        sendDataChangeEvent(AppAction.GET_GLOBAL_DATA_SUBSCRIPTION_RESPONSE, key, value);
        // The change event is sent first in every case. Support settings are reloaded only when
        // the "common.support" key changes.
        if("common.support".equals(key)) {
            OneAppLogger oneAppLogger = (OneAppLogger) this.logger;
            oneAppLogger.reloadAppSetting();
        }
    }

    @Override
    public void onUserDataChange(String key, String value) {
        sendDataChangeEvent(AppAction.GET_USER_DATA_SUBSCRIPTION_RESPONSE, key, value);
    }

    @Override
    public void onTenantUpdated(String tenantVal) {
        if (logger instanceof OneAppLogger) {
            try {
                // The stored value is Base64-encoded JSON. Its "pro" field holds JSON text, and
                // that text's "tmsTenant" field holds JSON text again, so each level is parsed
                // from a string.
                String tenantDecode = encoder.decode(tenantVal);
                JSONObject tenantJson = new JSONObject(tenantDecode);
                JSONObject tenantJsonPro = new JSONObject(tenantJson.optString(KEY_PRO));
                String tenantSTr = tenantJsonPro.optString(KEY_TMS_TENANT);
                JSONObject tenantObject = new JSONObject(tenantSTr);
                String tenantId = tenantObject.optString(KEY_ID);
                // A plain text check on the tenant string; the instances are parsed only when the
                // logging service code appears somewhere in it.
                if (tenantSTr.contains(KEY_LOG_SERVICE_CODE)) {
                    JSONArray tenantInstance = tenantObject.optJSONArray(KEY_INSTANCES);
                    for (int i = 0; i < tenantInstance.length(); i++) {
                        JSONObject serviceUrlArray = new JSONObject(tenantInstance.get(i).toString());
                        // Stops at the first instance whose serviceCode matches. Instances with
                        // other codes are skipped.
                        if (KEY_LOG_SERVICE_CODE.equals(serviceUrlArray.optString(KEY_SERVICE_CODE))) {
                            String url = serviceUrlArray.optString(KEY_URL);
                            // The tenant names its logging service, so uploads go there from now on.
                            ((OneAppLogger) logger).getLogUploadTask().configureWebResource(url, context);
                            break;
                        }
                    }
                }

                // Set whether or not a logging URL was found. optString yields an empty string
                // when "id" is absent.
                LogPayloadUtils.INSTANCE.setTenantId(tenantId);

            } catch (Exception e) {
                logger.e("Unable to get tenantId and url from tenant", e);

                //Ensures tenantId is empty and no payloads log to another company
                LogPayloadUtils.INSTANCE.setTenantId(null);
            }
        }
    }

    private void sendDataChangeEvent(AppAction action, String key, String value) {
        try {
            JSONObject data = new JSONObject();
            data.put("key", key);
            data.put("value", value);
            String dataStr = data.toString();
            // The message uses the current sender ID and the next requestID, and carries the
            // key/value pair as a JSON string.
            AppMessage message = new AppMessage(MY_SENDER_NAME, mySenderID, requestID++, action, dataStr);
            eventBus.doFireEvent(message.toJsonString());
        } catch (JSONException e) {
            logger.e("Unable to send data change event", e);
            // After logging, the JSON failure is rethrown unchecked, so it reaches the data store
            // that called the listener.
            throw new RuntimeException(e);
        }
    }
}
