/*
 * Singleton API service for bot features. It builds and sends the "/bot/action" and
 * "/channel/user/channelbot" requests for the current spot, registering a parser and itself under
 * each path before sending. parseSuccess and parseError hand a reply to the given parser, with
 * this service as the callback target. handleBotActions and handleSpotBotList publish results on
 * the event bus as FetchBotChatEvent and GetBotListEvent.
 */
package com.garrivik.milestone.spotbots;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.FetchBotChatEvent;
import com.garrivik.milestone.events.GetBotListEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.spotbots.models.ActionControlData;
import com.garrivik.milestone.spotbots.models.SpotBotInfo;
import com.garrivik.milestone.spotbots.parser.BotInfoParser;
import com.garrivik.milestone.spotbots.parser.BotListParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BotService extends BaseApiService implements IBotService {
    /**
     * volatile makes the instance fully visible to other threads once it is assigned, which the
     * double-checked locking in getInstance relies on.
     */
    private static volatile BotService mInstance;

    private BotService() {

    }


    public static BotService getInstance() {

        // Checked once without the lock and again inside it, so two racing first calls still
        // create only one instance.
        if (mInstance == null) {
            synchronized (BotService.class) {
                if (mInstance == null) {
                    mInstance = new BotService();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseSuccess(ApiParser parser, JsonObject response, JsonObject requestObject) {
        return parser.parseSuccess(requestObject, response, this);
    }

    @Override
    public Object parseError(ApiParser parser, JsonObject errorObject) {
        return parser.parseError(errorObject, this);
    }

    @Override
    public void addApiService(String apiKey, IBotService service) {
        // The first service registered for a key is kept; later registrations for the same key are
        // ignored.
        if (serviceMap.containsKey(apiKey)) {
            return;
        }
        serviceMap.put(apiKey, service);
    }

    @Override
    public void getBotAction(String channelBotId, HashMap<String, Object> customData, List<ActionControlData> actionData) {
        String apiPath = "/bot/action";
        JsonObject body = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        body.addProperty("channelBotId", channelBotId);
        // A null or empty map adds no "customData" property at all.
        if (customData != null && customData.size() > 0) {
            JsonObject customDataJson = new JsonObject();
            Iterator<Map.Entry<String, Object>> itr = customData.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, Object> entry = itr.next();
                String key = entry.getKey();
                // Each value must already be a JsonElement; any other type fails the cast with a
                // ClassCastException.
                customDataJson.add(key, (JsonElement) customData.get(key));
            }

            body.add("customData", customDataJson);
        }
        Gson gson = getGson();
        // actionData is serialised with Gson and then parsed back into a JSON array for the
        // "actionData" property.
        String data = gson.toJson(actionData);
        body.add("actionData", JsonParseUtils.getJsonArray(data));
        JsonObject requestObject = getBaseRequestObject(apiPath, body, 0, true);
        // Parser and service are registered under the same apiPath used in the request object,
        // before the request is sent.
        addApiParser(apiPath, BotInfoParser.getInstance());
        addApiService(apiPath, getInstance());
        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    @Override
    public void handleBotActions(List<Post> response) {
        // Results reach subscribers only through the bus; nothing is returned to the caller.
        BusProvider.getInstance().post(new FetchBotChatEvent(response));
    }

    @Override
    public void getSpotBotList() {
        String apiPath = "/channel/user/channelbot";
        JsonObject body = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        JsonObject requestObject = getBaseRequestObject(apiPath, body, 0, true);
        addApiParser(apiPath, BotListParser.getInstance());
        addApiService(apiPath, getInstance());
        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    @Override
    public void handleSpotBotList(List<SpotBotInfo> spotBotInfoList) {
        BusProvider.getInstance().post(new GetBotListEvent(spotBotInfoList));
    }
}
