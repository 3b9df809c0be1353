/*
 * Performs an HTTP request described by a request message and answers asynchronously. The message
 * data supplies url, method and an optional configData object with a body and name/value header
 * pairs. A WebResource is created from the shared SessionFactory with the NONE retry policy, and
 * the matching GET, POST, PUT or DELETE call is issued. The background callback wraps the body and
 * status code in JSON, Base64-encodes them and fires an HTTP_REQUEST_RESPONSE message on the event
 * bus, for failures as well as successes. sendResponseSynchronously returns false, so the base
 * class sends no response of its own.
 */
package com.evmemex.oneapp.eventhandlers;

import android.content.Context;

import com.evmemex.mobile.common.actions.AppAction;
import com.evmemex.mobile.common.actions.AppMessage;
import com.evmemex.mobile.common.http.HttpRetryPolicy;
import com.evmemex.mobile.common.http.IHttpResponseHandler;
import com.evmemex.mobile.common.http.WebResource;
import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.mobile.common.session.SessionFactory;
import com.evmemex.oneapp.persistence.IDataStore;
import com.evmemex.oneapp.utils.Base64;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestHandler extends BaseHandler {

    private ILogger logger = LogFactory.getInstance().getLogger();

    static final String CONFIG_DATA = "configData";
    static final String URL = "url";
    static final String METHOD = "method";
    static final String HEADERS = "headers";
    static final String BODY = "body";
    static final String GET = "GET";
    static final String POST = "POST";
    static final String PUT = "PUT";
    static final String DELETE = "DELETE";
    /**
     * This handler's own encoder; it is used for HTTP replies in place of the injected encoder
     * field.
     */
    Base64 base64Handler = new Base64();
    /**
     * A method, so subclasses can substitute the session factory.
     */
    protected SessionFactory getSharedSessionFactory(IDataStore dataStore) {
        return SessionFactory.Companion.getShared(dataStore);
    }

    @Override
    protected void doHandleEvent() throws JSONException {
        // Reads requestMessage directly, so the data is parsed again rather than taken from
        // dataObject.
        executeHttpRequest(requestMessage);
    }

    void executeHttpRequest(AppMessage requestMessage) throws JSONException {
        JSONObject requestDataJson = requestMessage.getDataAsJSON();
        // url and method are required; getString throws JSONException when either is missing,
        // before any request is made.
        String url = requestDataJson.getString(URL);
        String method = requestDataJson.getString(METHOD);

        Map<String, String> headers = new HashMap<String, String>();
        JSONObject configDataJson = null;

        // Without configData, no body or headers are sent.
        if(requestDataJson.has(CONFIG_DATA)) {
            configDataJson = requestDataJson.getJSONObject(CONFIG_DATA);
        }
        String body = null;
        if(configDataJson != null) {

            if(configDataJson.has(BODY)) {
                body = configDataJson.getString(BODY);
            }
            JSONArray headerArray = null;
            if(configDataJson.has(HEADERS)) {
                headerArray = configDataJson.getJSONArray(HEADERS);
            } else {
                headerArray = new JSONArray();
            }



            // Headers arrive as an array such as [{"name":"Accept","value":"application/json"}].
            // Each entry needs both fields, and a repeated name keeps its last value because
            // entries go into a map.
            for (int i = 0; i < headerArray.length(); i++) {
                JSONObject headerJson = headerArray.getJSONObject(i);
                String name = headerJson.getString("name");
                String value = headerJson.getString("value");

                headers.put(name, value);
            }
        }


        SessionFactory sf = getSharedSessionFactory(persistenceMgr.getDataStore());

        WebResource request = sf.createWebResource(context, url, HttpRetryPolicy.NONE, persistenceMgr.getDataStore());

        // The method is matched case-insensitively. Any other method, for example PATCH, sends no
        // request and fires no reply.
        if(method.equalsIgnoreCase(GET)) {
            doHttpGet(request, headers, requestMessage);
        }else if(method.equalsIgnoreCase(POST)) {
            doHttpPost(request, headers, body, requestMessage);
        }else if(method.equalsIgnoreCase(PUT)) {
            doHttpPut(request, headers, body, requestMessage);
        }else if(method.equalsIgnoreCase(DELETE)) {
            doHttpDelete(request, headers, requestMessage);
        }
    }

    void doHttpDelete(WebResource request, Map<String, String> headers, AppMessage requestMessage) {
        // The last argument is a fixed client identification string that all four methods share.
        request.delete(getResponseHandler(requestMessage, base64Handler), headers, "UkgOneApp ukgpromobileapp Android");
    }

    void doHttpPut(WebResource request, Map<String, String> headers, String body, AppMessage requestMessage) {
        request.putJSON(getResponseHandler(requestMessage, base64Handler), headers, body, "UkgOneApp ukgpromobileapp Android");
    }

    void doHttpPost(WebResource request, Map<String, String> headers, String body, AppMessage requestMessage) {
        request.postJSON(getResponseHandler(requestMessage, base64Handler), headers, body, "UkgOneApp ukgpromobileapp Android");
    }

    void doHttpGet(WebResource request, Map<String, String> headers, AppMessage requestMessage) {
        request.get(getResponseHandler(requestMessage, base64Handler), headers, "UkgOneApp ukgpromobileapp Android");
    }

    IHttpResponseHandler<String> getResponseHandler(final AppMessage requestMessage, final Base64 encryptionHandler) {
        String senderID = requestMessage.senderID;

        // The anonymous handler reads eventBus, mySenderName and mySenderID from this handler when
        // the callback runs, not when it is created.
        @SuppressWarnings({"Convert2Diamond", "UnnecessaryLocalVariable"}) IHttpResponseHandler<String> handle = new IHttpResponseHandler<String>() {
			@Override
			public void handleSuccessfulResponseInBackground(long requestId, String response, int statusCode, Context context, String coreUrl) {

                try {
                    // Example: a 200 reply with body ok becomes {"body":"ok","responseCode":200},
                    // and that whole string is then Base64-encoded.
                    JSONObject res = new JSONObject();
					res.put("body", response);
                    res.put("responseCode", statusCode);
                    String resStrForm = res.toString();

                    resStrForm = encryptionHandler.encode(resStrForm);
                    AppMessage message = AppMessage.response(requestMessage, mySenderName, mySenderID, AppAction.HTTP_REQUEST_RESPONSE, resStrForm);
                    eventBus.doFireEvent(message.toJsonString());
                }catch (Exception e) {
                    // A failure while building or firing the reply is printed and logged with the
                    // URL and status; the caller then receives no reply.
                    e.printStackTrace();

                    logError(coreUrl, statusCode);
                }
			}

			@Override
			public void handleFailedResponseInBackground(long requestId, String response, int statusCode, Context context, String coreUrl) {

                // Failures reuse the success path, so the caller still gets the body and status
                // code; the error is logged afterwards.
                handleSuccessfulResponseInBackground(requestId, response, statusCode, context, coreUrl);
                logError(coreUrl, statusCode);
			}

			// The UI-thread callbacks are empty; all the work happens in the background ones.
			@Override
			public void handleSuccessfulResponseInUI(long requestId, String response, int statusCode, Context context, String coreUrl) {

			}

			@Override
			public void handleFailedResponseInUI(long requestId, String response, int statusCode, Context context, String coreUrl) {

			}
		};
        return handle;
    }

    void logError(String coreUrl, int statusCode) {

        logger.e("HTTP Error\nurl=" + coreUrl
                + ", code=" + statusCode
        );
    }

    @Override
    protected String getResponseData() throws JSONException {
        // This will never be called because sendResponseSynchronously is overridden below.
        return null;
    }

    @Override
    protected boolean sendResponseSynchronously() {
        // The reply is fired later from the response handler instead.
        return false;
    }
}
