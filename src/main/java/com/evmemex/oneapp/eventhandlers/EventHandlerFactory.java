/*
 * Builds the handler for an incoming request by reflection. The action's string becomes a class
 * name in this package, that class is created through its no-argument constructor, and the
 * services and sender identity are injected.
 */
package com.evmemex.oneapp.eventhandlers;

import com.evmemex.mobile.common.actions.AppMessage;

public class EventHandlerFactory {

    public static BaseHandler create(AppMessage msg, Services services, String senderName, String senderID) {
        BaseHandler bh;
        String handlerClassName = getHandlerName(msg);
        try {
            bh = (BaseHandler) Class.forName(handlerClassName).newInstance();
            bh.setRequestMessage(msg);
            bh.setEventBus(services.eventBus);
            bh.setEncoder(services.encoder);
            bh.setPersistenceMgr(services.persistenceMgr);
            bh.setContext(services.context);
            bh.setMySenderName(senderName);
            bh.setMySenderID(senderID);
        } catch (Exception e) {
            // Any failure here (no such class, a class that is not a BaseHandler, or a setter
            // throwing) falls back to a NoOpHandler, which sends no reply.
            bh = new NoOpHandler();
        }
        return bh;
    }

    private static String getHandlerName(AppMessage msg) {
        String pkg = EventHandlerFactory.class.getPackage().getName();
        // Example: "getUserDataSubscription" loses its suffix, its first letter is capitalised to
        // give "GetUserData", and the result is this package plus ".GetUserDataHandler".
        String action = msg.action.toString().replaceAll("Subscription$", "");
        action = action.substring(0, 1).toUpperCase() + action.substring(1);
        return pkg + "." + action + "Handler";
    }

}
