package com.garrivik.milestone.spotbots.events;

import com.garrivik.milestone.spotbots.models.BotPostActionData;

import java.util.HashMap;

/**
 * A bot action the user chose, with the values entered for it, to be sent to the bot.
 */
public class BotPostActionEvent {

    private final BotPostActionData actionData;
    private final HashMap<String, Object> values;

    public BotPostActionEvent(BotPostActionData actionData, HashMap<String, Object> values) {
        this.actionData = actionData;
        this.values = values;
    }

    public BotPostActionData getActionData() {
        return actionData;
    }

    public HashMap<String, Object> getValues() {
        return values;
    }
}
