/*
 * Sends quick-action list and keyword-search requests for a spot id and turns their parsed answers
 * into bus events. Each fetch builds a base data object and wraps it in a request for the actions
 * path. It registers a parser and this service for that path, then sends the request as a POST.
 * The parser is handed this service and reports back through the handle methods. Those methods
 * post QuickActionEvent or ActionSearchEvent for subscribers such as the quick-action sheet.
 */
package com.garrivik.milestone.quick_action;

import com.google.gson.JsonObject;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.events.ActionSearchEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.quick_action.event.QuickActionEvent;
import com.garrivik.milestone.quick_action.model.QuickActions;
import com.garrivik.milestone.quick_action.parser.ActionListParser;
import com.garrivik.milestone.quick_action.parser.SearchResultParser;

import java.util.List;

public class ActionService extends BaseApiService implements IActionService {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance from any
     * thread.
     */
    private static volatile ActionService mInstance;

    private ActionService() {
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static ActionService getInstance() {
        if (mInstance == null) {
            synchronized (ActionService.class) {
                if (mInstance == null) {
                    mInstance = new ActionService();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseSuccess(ApiParser apiParser, JsonObject response, JsonObject requestObject) {
        // Passes this service along so the parser can hand its result to the handle methods below.
        return apiParser.parseSuccess(requestObject, response, this);
    }

    @Override
    public Object parseError(ApiParser apiParser, JsonObject responseObject) {
        return apiParser.parseError(responseObject, this);
    }

    @Override
    public void addApiService(final String apiPath, final IActionService apiService) {
        // Keeps the first service registered for a path. Later calls for the same path leave the
        // map unchanged.
        if (serviceMap.containsKey(apiPath)) return;
        serviceMap.put(apiPath, apiService);
    }

    @Override
    public void fetchActionList(final String sid) {
        final JsonObject data = getBaseDataObject(sid);
        final JsonObject message = getBaseRequestObject("/channel/apps/actions", data, 0, true);
        addApiParser("/channel/apps/actions", ActionListParser.getInstance());
        addApiService("/channel/apps/actions", getInstance());
        supportSocketToRest(message, "POST");
        sendRequest(message);
    }

    @Override
    public void fetchSearchList(final String sid, final String keyword) {
        final JsonObject data = getBaseDataObject(sid);
        data.addProperty("keyword", keyword);
        final JsonObject message = getBaseRequestObject("/channel/apps/actions", data, 0, true);
        // Same path as the full list. The search differs only by the keyword in the data and by
        // this parser.
        addApiParser("/channel/apps/actions", SearchResultParser.getInstance());
        addApiService("/channel/apps/actions", getInstance());
        supportSocketToRest(message, "POST");
        sendRequest(message);
    }

    @Override
    public void handleQuickActionListResponse(final List<QuickActions> list) {
        // Called with the parsed list. Subscribers registered on the bus receive it as a
        // QuickActionEvent.
        BusProvider.getInstance().post(new QuickActionEvent(list));
    }

    @Override
    public void handleSearchListResponse(final List<QuickActions> list) {
        BusProvider.getInstance().post(new ActionSearchEvent(list));
    }
}
