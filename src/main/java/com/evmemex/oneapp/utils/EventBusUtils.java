/*
 * Subscribes a receiver on the event bus by firing one SUBSCRIBE message whose payload lists the
 * event names under "messages". Any failure while building or firing the message is logged with
 * the class name and not rethrown, so callers cannot tell whether the subscription went out.
 */
package com.evmemex.oneapp.utils;

import com.evmemex.common.eventbus.EventBus;
import com.evmemex.mobile.common.actions.AppAction;
import com.evmemex.mobile.common.actions.AppMessage;
import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBusUtils {
  public static void subscribeForEvents(EventBus eventBus, String className,
      String receiverID, int receiverNumber,
      String... eventList) {
    ILogger logger = LogFactory.getInstance().getLogger();
    try {

      JSONObject payload = new JSONObject();
      JSONArray messages = new JSONArray();

      // With no event names the message still goes out, with an empty array.
      for(String event : eventList) {
        messages.put(event);
      }

      payload.put("messages", messages);
      AppMessage message = new AppMessage(className, receiverID,
          receiverNumber, AppAction.SUBSCRIBE, payload.toString());

      eventBus.doFireEvent(message.toJsonString());
    }
    catch(Exception ex) {
      logger.e(className + ": unable to subscribe for events", ex);
    }
  }
}
