package com.evmemex.mobile.common.actions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A java object that models messages sent across the WebView interface.  Handles serialization and deserialization to/from JSON
 */
public class AppMessage {
    /**
     * These keys are shared by fromJSON and toJSON, so the two sides of the wire format change
     * together.
     */
    public static String SENDER_NAME = "sender";
    public static String DATA = "data";
    public static String SENDER_ID = "senderID";
    public static String RECIPIENT_ID = "recipientID";
    public static String REQUEST_ID = "requestID";
    public static String RESPONDING_TO = "respondingTo";
    public static String ACTION = "action";
    private static final String FORCE = "force";

    public String senderName;
    public String respondingTo; //optional: sender's name of action request, if response
    public String senderID;
    public String recipientID; //optional
    public int requestID;
    public boolean force;
    public AppAction action;
    public String data;

    /**
     *
     * @param senderName Name of sender
     * @param senderID ID of sender
     * @param recipientID ID of recipient
     * @param requestID ID of request
     * @param action action type for message
     * @param data optional data in the message
     */
    private AppMessage(String senderName, String senderID, String recipientID, int requestID, AppAction action, String data) {
        this.senderName = senderName;
        this.senderID = senderID;
        this.recipientID = recipientID;
        this.requestID = requestID;
        this.action = action;
        this.data = data;
        // Every constructed message starts unforced. fromJSON overrides the flag afterwards from
        // the incoming JSON.
        this.setForce(false);
    }

    /**
     * This is used for sending a message that broadcast to all
     * @param senderName Name of sender
     * @param senderID ID of sender
     * @param requestID ID of request
     * @param action action type for message
     * @param data optional data in the message
     */
    public AppMessage(String senderName, String senderID, int requestID, AppAction action, String data) {
        // A null recipientID marks the message as addressed to no one in particular.
        this(senderName, senderID, null, requestID, action, data);
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    /**
     * Creates message to respond to this one, and populates the new messages respondingTo field
     * @param msg the message being responded to
     */
    public static AppMessage response(AppMessage msg, String senderName, String senderID, AppAction action, String data) {
        // The reply is addressed back to the original sender and keeps its requestID. respondingTo
        // holds the original sender's name.
        String recipient = msg.senderName;
        String recipientID = msg.senderID;
        int requestID = msg.requestID;
        AppMessage message = new AppMessage(senderName, senderID, recipientID, requestID, action, data);
        message.respondingTo = recipient;
        return message;
    }

    /**
     * Deserializes JSON into a AppMessage object
     * @param json this is a message sent, when converted from json
     * @throws JSONException
     */
    public static AppMessage fromJSON(String json) throws JSONException {
        JSONObject msgObj = new JSONObject(json);
        String recipientID = null;
        if(msgObj.has(RECIPIENT_ID)) {
            recipientID = msgObj.getString(RECIPIENT_ID);
        }
        // senderName, senderID, requestID and action are required, and getString throws
        // JSONException when one is absent. requestID travels as a string: "42" becomes 42, while
        // a non-numeric value throws NumberFormatException.
        AppMessage appMessage = new AppMessage(
            msgObj.getString(SENDER_NAME),
            msgObj.getString(SENDER_ID),
            recipientID,
            Integer.parseInt(msgObj.getString(REQUEST_ID)),
            AppAction.from(msgObj.getString(ACTION)),
            null
        );
        if (msgObj.has(RESPONDING_TO)) {
            appMessage.respondingTo = msgObj.getString(RESPONDING_TO);
        }
        if (msgObj.has(DATA)) {
            // Object or array data is kept as its serialized text, so data is always a String or
            // null.
            Object data = msgObj.get(DATA);
            if (data instanceof String) {
                appMessage.data = (String)data;
            } else {
                appMessage.data = data.toString();
            }
        }
        // Accepts either a JSON boolean or a string. Only "true" in any letter case sets force.
        appMessage.setForce(Boolean.parseBoolean(msgObj.optString(FORCE, "false")));
        return appMessage;
    }

    /**
     * Instantiates a JSON object to describe "error" fields
     *
     * @throws JSONException
     */
    public static JSONObject error(String type, String title, String details) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("type", type);
        obj.put("title", title);
        obj.put("detail", details);
        return obj;
    }

    /**
     * Compare {@link AppMessage} action enum val w/ param action enum value
     */
    public boolean isAction(AppAction action) {
        return this.action.toString().equals(action.toString());
    }

    /**
     * Instantiates a JSON obj from this message's data
     *
     * @throws JSONException
     */
    public JSONObject getDataAsJSON() throws JSONException {
        // Only object data parses. Array data or plain text throws JSONException.
        return new JSONObject(this.data);
    }

    /**
     * Converts AppMessage into a JSON object.
     *
     * @throws JSONException
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject msgObj = new JSONObject();
        msgObj.put(SENDER_NAME, this.senderName);
        // A null respondingTo or recipientID leaves that key out of the output.
        msgObj.put(RESPONDING_TO, this.respondingTo);
        msgObj.put(SENDER_ID, this.senderID);
        msgObj.put(SENDER_NAME, this.senderName);
        msgObj.put(RECIPIENT_ID, this.recipientID);
        // Written as a string to match the Integer.parseInt in fromJSON.
        msgObj.put(REQUEST_ID, Integer.toString(this.requestID));
        msgObj.put(FORCE, Boolean.toString(this.force));
        msgObj.put(ACTION, this.action.toString());
        // Data that parses as an object is nested as JSON, and anything else goes in as a raw
        // string. A round trip through fromJSON and toJSON therefore keeps object data as an
        // object.
        if (this.data != null) {
            try {
                JSONObject dataObj = new JSONObject(this.data);
                msgObj.put(DATA, dataObj);
            } catch (JSONException ex) {
                //In case of non-JSON data, just drop it in as a string
                msgObj.put(DATA, this.data);
            }
        }
        return msgObj;
    }

    public String toJsonString() throws JSONException {
        return toJSON().toString();
    }
}
