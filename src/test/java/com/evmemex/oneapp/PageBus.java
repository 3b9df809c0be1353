package com.evmemex.oneapp;

import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

/**
 * Plays a web page that the shell put on the event bus: fires events through the page's UKGEvent
 * interface with the ID from UKGIdProvider, as www/bus.js does, and reads the last event the bus
 * delivered to the page (its document.dispatchEvent script).
 */
public class PageBus {
    private static final String DISPATCH_PREFIX = "document.dispatchEvent(new CustomEvent('UKGEvent', ";

    private final WebView webView;
    private final String sender;
    private int requestID;

    public PageBus(WebView webView, String sender) {
        this.webView = webView;
        this.sender = sender;
    }

    public WebView webView() {
        return webView;
    }

    /** How many events this page has fired; the last one's requestID. */
    public int requestCount() {
        return requestID;
    }

    public String senderID() {
        return (String) call("UKGIdProvider", "getID");
    }

    /** Fires the event, lets the main looper run, and returns the last event delivered to the page. */
    public JSONObject fire(String action, JSONObject data) throws JSONException {
        JSONObject message = new JSONObject()
                .put("action", action)
                .put("sender", sender)
                .put("senderID", senderID())
                .put("requestID", String.valueOf(++requestID))
                .put("data", data);
        call("UKGEvent", "fireEvent", message.toString());
        ShadowLooper.idleMainLooper();
        return lastDelivered();
    }

    /** The message of the last UKGEvent dispatched in the page, or null if none was. */
    public JSONObject lastDelivered() throws JSONException {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        if (script == null || !script.startsWith(DISPATCH_PREFIX)) {
            return null;
        }
        String event = script.substring(DISPATCH_PREFIX.length(), script.length() - 2);
        return new JSONObject(event).getJSONObject("detail");
    }

    /** A message's data, which the bus carries either as an object or as JSON text. */
    public static JSONObject data(JSONObject message) throws JSONException {
        Object data = message.get("data");
        return data instanceof JSONObject ? (JSONObject) data : new JSONObject(data.toString());
    }

    public static String b64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String unb64(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    private Object call(String interfaceName, String method, Object... args) {
        Object target = shadowOf(webView).getJavascriptInterface(interfaceName);
        try {
            for (java.lang.reflect.Method m : target.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError(interfaceName + "." + method + " not found");
    }
}
