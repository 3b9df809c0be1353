/*
 * Finishes a Cordova plugin call after an authentication attempt by filling the supplied JSON
 * result and sending it through the callback. Success and failure both send a PluginResult with
 * status OK; the outcome travels as the string "true" or "false" under "value", optionally with
 * the user's stored OAuth tokens added first. JSON errors are only logged, so the callback is
 * still sent.
 */
package com.pelviza.dimensions.enterprise.auth.completionhandlers;

import com.pelviza.dimensions.enterprise.auth.IAuthenticationCompletionHandler;
import com.pelviza.dimensions.enterprise.auth.IPostOAuthActionHandler;
import com.pelviza.dimensions.enterprise.data.DBMgr;
import com.pelviza.dimensions.enterprise.data.beans.OAuthTokenBean;
import com.pelviza.dimensions.enterprise.logging.WFDLog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class OAuthHandlerForExtendedAuth implements IAuthenticationCompletionHandler {

    private static final String LOG_PREFIX = "OAuthHandlerForExtendedAuth::";
    private final CallbackContext callbackContext;
    private final JSONObject resultSet;
    private final boolean shouldReturnOAuthTokens;
    private final String realm;
    private final String personNum;

    public OAuthHandlerForExtendedAuth(CallbackContext callbackContext, JSONObject resultSet,
                                       boolean shouldReturnOAuthTokens, String realm,
                                       String personNum) {
        this.callbackContext = callbackContext;
        this.resultSet = resultSet;

        this.shouldReturnOAuthTokens = shouldReturnOAuthTokens;
        this.realm = realm;
        this.personNum = personNum;
    }

    @Override
    public void handleSuccessfulAuth(IPostOAuthActionHandler postOAuthActionHandler) {
        // The post-auth action runs before any tokens are read or the result is sent.
        postOAuthActionHandler.handlePostAction();
        try {
            addTokensToResults();
            // Stored as the string "true", not a JSON boolean.
            resultSet.put("value", Boolean.toString(true));
        } catch (JSONException e) {
            WFDLog.e(LOG_PREFIX + "Error setting the plugin result value to true");
        }
        this.sendCallback();
    }

    @Override
    public void handleFailedAuth() {
        try {
            addTokensToResults();
            resultSet.put("value", Boolean.toString(false));
        } catch (JSONException e) {
            WFDLog.e(LOG_PREFIX + "Error setting the plugin result value to false");
        }
        this.sendCallback();
    }

    /**
     * Only when token return was requested, loads the tokens for this realm and person number from
     * the database and adds accessToken, expiresInSeconds and refreshToken to the result. A
     * JSONException here is logged and swallowed, so the caller still sets "value".
     */
    private void addTokensToResults() {
        try {
            if (this.shouldReturnOAuthTokens) {
                OAuthTokenBean oAuthTokens = this.getDBMgr().getUserOAuthTokens(this.realm, this.personNum);
                this.resultSet.put("accessToken", oAuthTokens.getAccessToken());
                this.resultSet.put("expiresInSeconds", oAuthTokens.getExpiresInSeconds());
                this.resultSet.put("refreshToken", oAuthTokens.getRefreshToken());
            }
        } catch (JSONException e) {
            WFDLog.e(LOG_PREFIX + "Error adding the OAuth tokens to the plugin result");
        }
    }

    protected void sendCallback() {
        // Status is OK for both outcomes; receivers read "value" to tell them apart.
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, resultSet);
        callbackContext.sendPluginResult(pluginResult);
    }

    //ABSTRACTIONS
    public DBMgr getDBMgr() {
        return DBMgr.getInstance();
    }
}
