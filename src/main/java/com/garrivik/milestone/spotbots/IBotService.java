/*
 * Contract for the bot API service. Some methods start bot action and bot list requests, matching
 * handlers receive the parsed posts or bot infos, and a hook registers a service per key.
 */
package com.garrivik.milestone.spotbots;

import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.spotbots.models.ActionControlData;
import com.garrivik.milestone.spotbots.models.SpotBotInfo;

import java.util.HashMap;
import java.util.List;

public interface IBotService extends ApiService {
    void addApiService(String apiKey, IBotService service);

    void getBotAction(String channelBotId, HashMap<String, Object> customData, List<ActionControlData> actionData);

    void handleBotActions(List<Post> response);

    void getSpotBotList();

    void handleSpotBotList(List<SpotBotInfo> spotBotInfoList);
}
