/*
 * Sends action requests and one generic request through the shared Retrofit service from
 * GarrivikManager. Each asynchronous reply becomes either an event on the BusProvider bus or a
 * call on a listener. actionSetCall reads the reply's success flag and error block to choose
 * between an update, delete or failure event, each tagged with the caller's id. The two list calls
 * parse the result array into QuickActions and post the whole list at once, or nothing.
 * getRequestResponse converts an org.json request for Gson and hands back the raw body text. No
 * method returns a value; results arrive only through callbacks.
 */
package com.garrivik.milestone.utils;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.events.ActionSearchEvent;
import com.garrivik.milestone.events.ActionSetCallInfo;
import com.garrivik.milestone.events.ActionSetCallInfoFailed;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.DeletePostEvent;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.quick_action.event.QuickActionEvent;
import com.garrivik.milestone.quick_action.model.QuickActions;
import com.garrivik.plugins.SCHelperDelegate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ExcludeGenerated
public class GarrivikContentManager {


    /**
     * Shared instance handed out by getInstance; the class keeps no other state, so any instance
     * behaves the same.
     */
    private static GarrivikContentManager garrivikContentManager;

    public GarrivikContentManager() {

    }

    /**
     * Creates the shared instance on the first call and returns that same one on later calls.
     */
    public static GarrivikContentManager getInstance() {

        if (garrivikContentManager == null)
            garrivikContentManager = new GarrivikContentManager();

        return garrivikContentManager;
    }

    /**
     * Posts request to url and reports the outcome on the bus, each event carrying id so
     * subscribers can match it to this request. Returns at once; all handling happens in the
     * callback.
     */
    public void actionSetCall(String url, JsonObject request, final String id) {
        Logger.d("actionSetCall url: " + url);
        Logger.d("actionSetCall request: " + request);

        GarrivikManager.getService().attendEvent(url, request).enqueue(new Callback<JsonObject>() {
            @ExcludeGenerated
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    Logger.d("actionSetCall response: " + String.valueOf(response.body()));
                    // toString gives the field's JSON text, so contains matches both a boolean
                    // true and the string "true". A missing success field or a null body throws
                    // here and lands in the outer catch.
                    String success = response.body().get("success").toString();
                    if (success.contains("true")) {
                        SCLogsManager.getSCLogger().logInfo("action on event successful ");
                        BusProvider.getInstance().post(new ActionSetCallInfo(response.body().getAsJsonObject("result"), id));
                    } else if (success.contains("false")) {
                        // With success false, error.responseType picks the event: UPDATE_FEED
                        // posts the error's feed object as the new item, DELETE_FEED posts a
                        // delete event, and any other type posts nothing.
                        if (!ObjectHelper.isEmpty(response.body().getAsJsonObject("error").get("responseType"))) {
                            String type = response.body().getAsJsonObject("error").get("responseType").getAsString();
                            if (ObjectHelper.isSame(type, "UPDATE_FEED")) {
                                BusProvider.getInstance().post(new ActionSetCallInfo(response.body().getAsJsonObject("error").getAsJsonObject("feed"), id));
                            } else if (ObjectHelper.isSame(type, "DELETE_FEED")) {
                                // Only the id is set on this Post; the finally block posts the
                                // delete event even if setting it fails, reading the error msg as
                                // plain text through getAsString.
                                Post post = new Post();
                                try {
                                    post.setId(id);
                                } catch (Exception e) {
                                    SCLogsManager.getSCLogger().logError(e);

                                } finally {
                                    BusProvider.getInstance().post(new DeletePostEvent(post, response.body().getAsJsonObject("error").get("msg").getAsString()));
                                }


                            }
                        } else {
                            SCLogsManager.getSCLogger().logWarn("action on event failed ");
                            // Without a responseType the failure message comes from toString, so a
                            // string msg keeps its JSON quotes, e.g. the msg Denied arrives as
                            // "Denied" with the quote marks.
                            BusProvider.getInstance().post(new ActionSetCallInfoFailed(response.body().getAsJsonObject("error").get("msg").toString(), id));
                        }
                    }

                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError(e);
                    // Any parse error is reported as a failure using the body's error message when one is present.
                    String msg = "";
                    // If the body or error.msg is absent this lookup throws as well and msg keeps
                    // its default.
                    try {
                        msg = response.body().getAsJsonObject("error").get("msg").toString();
                    } catch (Exception ignored) {
                    }
                    BusProvider.getInstance().post(new ActionSetCallInfoFailed(msg, id));
                }
            }

            @ExcludeGenerated
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Logger.d("actionSetCall response: " + Log.getStackTraceString(t));
                SCLogsManager.getSCLogger().logError(t.getMessage());
                // A null message marks a transport failure, unlike the server-reported failures
                // above, which always pass a string.
                BusProvider.getInstance().post(new ActionSetCallInfoFailed(null, id));

            }
        });

    }

    /**
     * Fetches the action list for url and posts a QuickActionEvent holding every parsed entry, or
     * logs and posts nothing.
     */
    public void actionGetQuickActions(String url, JsonObject request) {

        GarrivikManager.getService().getActionList(url, request).enqueue(new Callback<JsonObject>() {
            @ExcludeGenerated
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    JsonArray actionArray = new JsonArray();
                    List<QuickActions> actionList = new ArrayList<QuickActions>();
                    try {
                        // A null body or a missing result throws here; the inner catch logs a
                        // warning and no event is posted.
                        actionArray = response.body().getAsJsonArray("result");
                        for (int i = 0; i < actionArray.size(); i++) {
                            // Each element is cast to JsonObject and turned back into text so the
                            // project's Gson can map it; a non-object element throws and drops the
                            // whole list, not just that entry.
                            String action = ((JsonObject) actionArray.get(i)).toString();
                            QuickActions actions = JsonParseUtils.getGson().fromJson(action, QuickActions.class);
                            actionList.add(actions);
                        }
                        BusProvider.getInstance().post(new QuickActionEvent(actionList));
                    } catch (Exception e) {
                        SCLogsManager.getSCLogger().logWarn(e);
                    }
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError(e);
                }

            }

            @ExcludeGenerated
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (t != null && t.getMessage() != null) {
                    SCLogsManager.getSCLogger().logError(t.getMessage());
                }
            }
        });

    }


    /**
     * Same parsing as actionGetQuickActions, but the list is posted as an ActionSearchEvent.
     */
    public void actionGetActionSearchResult(String url, JsonObject request) {

        GarrivikManager.getService().getSearchList(url, request).enqueue(new Callback<JsonObject>() {
            @ExcludeGenerated
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    JsonArray actionArray = new JsonArray();
                    List<QuickActions> actionList = new ArrayList<QuickActions>();
                    try {
                        actionArray = response.body().getAsJsonArray("result");
                        for (int i = 0; i < actionArray.size(); i++) {
                            String action = ((JsonObject) actionArray.get(i)).toString();
                            QuickActions actions = JsonParseUtils.getGson().fromJson(action, QuickActions.class);
                            actionList.add(actions);
                        }
                        BusProvider.getInstance().post(new ActionSearchEvent(actionList));
                    } catch (Exception e) {
                        SCLogsManager.getSCLogger().logWarn(e);
                    }
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError(e);
                }

            }

            @ExcludeGenerated
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (t != null && t.getMessage() != null) {
                    SCLogsManager.getSCLogger().logError(t.getMessage());
                }
            }
        });

    }

    /**
     * Sends _requestObject to the talk vanity URL with path appended as is, then gives
     * serviceListners either the body text or an error text.
     */
    public void getRequestResponse(final SCHelperDelegate.GarrivikServiceListener serviceListners,JSONObject _requestObject, String path) {

        Logger.d("url: " + PreferenceManager.getTalkVanityUrl());
        Logger.d("request: " + _requestObject);
        // Goes through JSON text to turn the org.json object into the Gson type the service method
        // takes.
        JsonObject request = JsonParser.parseString(_requestObject.toString()).getAsJsonObject();
        GarrivikManager.getService().getRequestResponse(PreferenceManager.getTalkVanityUrl() + path, request).enqueue(new Callback<JsonObject>() {
            @ExcludeGenerated
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    SCLogsManager.getSCLogger().logInfo("success on getting action call on event ");
                    Logger.d("response: " + String.valueOf(response.body()));
                    // Retrofit leaves the body null for non-2xx responses, so those reach failure
                    // with the HTTP status message.
                    if (response.body() == null) {
                        serviceListners.failure(response.message());
                        return;
                    }
                    serviceListners.success(response.body().toString());
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError(e);
                }

            }

            @ExcludeGenerated
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The error is logged only when the throwable has a message; the listener's failure callback always runs.
                if (t != null && t.getMessage() != null) {
                    SCLogsManager.getSCLogger().logError(t.getMessage());

                }
                // With no message, String.valueOf(t) gives the throwable's class name, or the text
                // "null" when t itself is null.
                serviceListners.failure(t != null && t.getMessage() != null ? t.getMessage() : String.valueOf(t));
            }
        });
    }
}
