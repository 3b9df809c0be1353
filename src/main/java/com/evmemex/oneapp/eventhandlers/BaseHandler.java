/*
 * Base for handlers that answer an event-bus request message. EventHandlerFactory injects the
 * services and the request through the setters. handleEvent then parses the request data as JSON,
 * runs the subclass's doHandleEvent and, unless the subclass opts out, builds a response message
 * and fires it on the event bus. Subclasses record the outcome in pass and message, which
 * createResponseObject turns into JSON.
 */
package com.evmemex.oneapp.eventhandlers;

import android.content.Context;

import com.evmemex.common.eventbus.EventBus;
import com.evmemex.mobile.common.actions.AppAction;
import com.evmemex.mobile.common.actions.AppMessage;
import com.evmemex.oneapp.persistence.PersistenceMgr;
import com.evmemex.oneapp.utils.Base64;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHandler {

    /**
     * Null unless the request has non-null data; subclasses that read it assume data was sent.
     */
    protected JSONObject dataObject;
    protected PersistenceMgr persistenceMgr;
    protected EventBus eventBus;
    protected Base64 encoder;
    protected Context context;
    protected AppMessage requestMessage;
    protected String mySenderName;
    protected String mySenderID;
    /**
     * Starts true; handlers set it to false on failure, and it becomes the response's success
     * field.
     */
    protected boolean pass = true;
    /**
     * Error text; when non-null it is Base64-encoded into the response's message field.
     */
    protected String message;

    final public void handleEvent() throws JSONException {
        // Data is parsed before doHandleEvent reads dataObject, and the response is built
        // afterwards, so getResponseData sees the result. A JSONException from any step
        // propagates, and no response is sent.
        if (requestMessage != null && requestMessage.data != null) {
            dataObject = requestMessage.getDataAsJSON();
        }
        doHandleEvent();
        if (sendResponseSynchronously()) {
            sendResponse();
        }
    }

    protected void sendResponse() throws JSONException {
        // The response action is the request action's string plus "Response"; for example, X is
        // looked up as XResponse. When the lookup yields null, nothing is fired.
        AppAction resActn = AppAction.from(requestMessage.action.toString() + "Response");
        if (resActn != null) {
            String data = getResponseData();
            AppMessage am = AppMessage.response(requestMessage, mySenderName, mySenderID, resActn, data);
            String result = am.toJsonString();
            eventBus.doFireEvent(result);
        }
    }

    public void setPersistenceMgr(PersistenceMgr persistenceMgr) {
        this.persistenceMgr = persistenceMgr;
    }

    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void setRequestMessage(AppMessage requestMessage) {
        this.requestMessage = requestMessage;
    }

    public void setEncoder(Base64 encoder) {
        this.encoder = encoder;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setMySenderName(String mySenderName) {
        this.mySenderName = mySenderName;
    }

    public void setMySenderID(String mySenderID) {
        this.mySenderID = mySenderID;
    }

    protected JSONObject createResponseObject(Object value) throws JSONException {
        return createResponseObject(value, null);
    }

    /**
     * Example: with pass true, value "abc", key "k" and no message, the result is
     * {"success":true,"value":"abc","key":"k"}. A null value or key is left out rather than
     * written as null.
     */
    protected JSONObject createResponseObject(Object value, String key) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("success", pass);
        if (value != null) {
            result.put("value", value);
        }
        if (key != null) {
            result.put("key", key);
        }
        if (message != null) {
            // If encoding throws UnsupportedEncodingException, this plain, unencoded text is sent
            // instead.
            String encodedMsg = "unknown error.";
            try {
                encodedMsg = encoder.encode(message);
            } catch (UnsupportedEncodingException uee) {}
            result.put("message", encodedMsg);
        }
        return result;
    }

    protected abstract void doHandleEvent() throws JSONException;
    protected abstract String getResponseData() throws JSONException;

    /**
     * Handlers that answer later, such as HttpRequestHandler, return false and fire their own
     * response.
     */
    protected boolean sendResponseSynchronously() {
        return true;
    }

    protected JSONObject createResponseObject() throws JSONException {
        return createResponseObject(null);
    }

    protected String getStringAttribute(JSONObject obj, String attrName, String defaultValue) throws JSONException {
        String result = defaultValue;
        // The default is returned only when the attribute is absent; a present attribute is read
        // with getString.
        if (obj.has(attrName)) {
            result = obj.getString(attrName);
        }
        return result;
    }
}
