/*
 * Relays JSON messages between native PropertyChangeListeners and WebViews that share one bus
 * instance. Each participant gets a random UUID, is wrapped, and is stored both in its type's list
 * and in the subscribers map keyed by that id. A native listener learns its id from a first
 * PropertyChangeEvent, and a page reads its id through a JavaScript interface. A page message
 * enters through WebViewEvents.fireEvent, which checks that the sender id belongs to the calling
 * webview and checks domains before doFireEvent. doFireEvent parses the message, applies
 * subscription actions, and fans the message out to webviews on the UI thread and to native
 * listeners on the calling thread. getInstance must run first with an Activity context, because
 * that sets the logger and lets doRun reach the UI thread.
 */
package com.evmemex.common.eventbus;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.mobile.common.logging.LogInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Small utility to allow apps and their potential webviews to "ride the same bus" as far as
 * events are concerned.
 * This Event bus works by fanning out to all observers ( Native listeners or web listeners).
 * Native listeners subscribe to apps by way of adding a PropertyChangeListener, while web listeners add a web view.
 */
public class EventBus {
    /**
     * Names of the objects exposed to pages; the event name is also the DOM event type dispatched
     * to webviews.
     */
    static final String UKG_PLATFORM_DOM_NAME = "UkgPlatform";
    static final String UKG_EVENT_DOM_NAME = "UKGEvent";
    static final String LOGCAT = "UKgEventBus";
    /**
     * Maps each data response action to its scope; a key's presence is what marks an action as a
     * data change.
     */
    private static final Map<String, String> dataActions = new HashMap<>();
    public static final String GET_USER_DATA_SUBSCRIPTION_RESPONSE = "getUserDataSubscriptionResponse";
    public static final String GET_USER_DATA_SUBSCRIPTION = "getUserDataSubscription";
    public static final String CANCEL_USER_DATA_SUBSCRIPTION = "cancelUserDataSubscription";
    public static final String GET_USER_DATA = "getUserData";
    public static final String GET_GLOBAL_DATA_SUBSCRIPTION_RESPONSE = "getGlobalDataSubscriptionResponse";
    public static final String GET_GLOBAL_DATA_SUBSCRIPTION = "getGlobalDataSubscription";
    public static final String CANCEL_GLOBAL_DATA_SUBSCRIPTION = "cancelGlobalDataSubscription";
    public static final String GET_GLOBAL_DATA = "getGlobalData";
    public static final String USER = "user";
    public static final String GLOBAL = "global";
    public static final String EVENT_NAME_APP = "UKGAppEvent";
    public static final String EVENT_NAME_SENDER_ID = "UKGAppSenderID";
    public static final String DOM_NAME_ID_PROVIDER = "UKGIdProvider";
    public static final String ACTION_SUBSCRIBE = "subscribe";
    public static final String ATTR_ACTION = "action";
    public static final String ATTR_MESSAGES = "messages";
    public static final String ATTR_SENDER_ID = "senderID";
    public static final String ATTR_RECIPIENT = "recipientID";
    public static final String ATTR_DATA = "data";
    public static final String ATTR_FORCE = "force";

    /**
     * Returned to pages by UkgPlatform.getPlatform.
     */
    static final String PLATFORM = "android";

    static {
        // For example, getGlobalDataSubscriptionResponse maps to "global", so its delivery is
        // matched against "global:<key>" data subscriptions.
        dataActions.put(GET_GLOBAL_DATA_SUBSCRIPTION_RESPONSE, GLOBAL);
        dataActions.put(GET_USER_DATA_SUBSCRIPTION_RESPONSE, USER);
    }

    /**
     * Set only by getInstance and used by every log call and domain check, so it is null until
     * getInstance has run.
     */
    private static ILogger logger;
    static EventBus instance = new EventBus();
    /**
     * Overwritten on each getInstance call, so the last caller's context decides whether doRun can
     * reach a UI thread.
     */
    static Context context;
    /**
     * Holds lowercased domains and is passed to the domain checker on every page-originated and
     * web delivery.
     */
    private final Set<String> allowedDomains = new HashSet<>();
    List<PropertyChangeListenerWrapper> pcListeners = new ArrayList<>();
    List<WebViewWrapper> webViewListeners = new ArrayList<>();
    /**
     * Keyed by component id and holding both wrapper kinds, so doFireEvent can resolve any sender;
     * entries are added and removed together with the lists.
     */
    Map<String, Subscriber> subscribers = new HashMap<>();
    private WebViewDomainChecker webViewDomainChecker;

    EventBus() {
        setWebViewDomainChecker(new WebViewDomainChecker());
    }

    /**
     * Every call returns the same shared instance but replaces the static context and refetches
     * the logger.
     */
    public static EventBus getInstance(Context ctx) {
        context = ctx;
        logger = LogFactory.getInstance().getLogger();
        return instance;
    }

    static void setInstance(EventBus i) {
        instance = i;
    }

    public void setWebViewDomainChecker(WebViewDomainChecker pWebViewDomainChecker) {
        webViewDomainChecker = pWebViewDomainChecker;
    }

    public void addDomain(String domain) {
        // Lowercased so that domains are stored in one case; a null domain throws
        // NullPointerException.
        allowedDomains.add(domain.toLowerCase());
    }

    /**
     * Each call wraps the listener under a fresh UUID. The listener is then sent a sender-id event
     * whose new value is that id, which is the value doFireEvent later expects in senderID for its
     * messages.
     */
    public synchronized void rideTheBus(PropertyChangeListener pcl, String description) {
        String componentID = getNextComponentID();
        PropertyChangeListenerWrapper pclw = new PropertyChangeListenerWrapper(componentID, pcl, description);
        if (!pcListeners.contains(pclw)) {
            pcListeners.add(pclw);
            subscribers.put(pclw.id, pclw);

            //  Now, pass on an event to each listener so that they know who they are.
            PropertyChangeEvent pce = new PropertyChangeEvent(this,
                    EVENT_NAME_SENDER_ID, "", componentID);

            pclw.listener.propertyChange(pce);
        }
    }

    public synchronized void rideTheBus(PropertyChangeListener pcl) {
        rideTheBus(pcl, "Unknown PCL");
    }

    public synchronized void cancelSubscriptions(PropertyChangeListener pcl) {
        // Matches by identity and stops at the first match. The listener stays on the bus with
        // empty sets, which means every topic but no data keys.
        for (PropertyChangeListenerWrapper pclw : pcListeners) {
            if (pclw.listener == pcl) {
                pclw.clearSubscriptions();
                break;
            }
        }
    }

    public synchronized void cancelSubscriptions(WebView webView) {
        for (WebViewWrapper wvw : webViewListeners) {
            if (wvw.webView == webView) {
                wvw.clearSubscriptions();
                break;
            }
        }
    }

    /**
     * Finds the first wrapper holding this exact listener object; if none is found, nothing
     * changes.
     */
    public synchronized void getOffTheBus(PropertyChangeListener pcl) {
        int index = -1;
        for (int i = 0; i < pcListeners.size(); i++) {
            PropertyChangeListenerWrapper pclw = pcListeners.get(i);
            if (pclw.listener == pcl) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            // remove returns the wrapper, whose id is then used to drop the map entry, so the list
            // and map stay in step.
            subscribers.remove(pcListeners.remove(index).id);
        }
    }

    /**
     * A disabled native listener still receives messages sent with force set to true.
     */
    public synchronized void enable(PropertyChangeListener pcl, boolean enable) {
        for (int i = 0; i < pcListeners.size(); i++) {
            PropertyChangeListenerWrapper pclw = pcListeners.get(i);
            if (pclw.listener == pcl) {
                pclw.enabled = enable;
                break;
            }
        }
    }

    public synchronized boolean isOnTheBus(PropertyChangeListener pcl) {
        boolean onTheBus = false;
        for (PropertyChangeListenerWrapper pclw : pcListeners) {
            if (pclw.listener == pcl) {
                onTheBus = true;
                break;
            }
        }

        return onTheBus;
    }

    /**
     * Registers the webview under a new id and exposes three interfaces to its page. Android makes
     * added interfaces visible to the page only after the next page load.
     */
    public synchronized void rideTheBus(WebView webView, String description) {
        String componentID = getNextComponentID();
        WebViewWrapper wvw = new WebViewWrapper(componentID, webView, description);
        if (!webViewListeners.contains(wvw)) {
            webViewListeners.add(wvw);
            subscribers.put(wvw.id, wvw);

            //  Expose the component ID, the platform and the bus, as this webview, to the page.
            webView.addJavascriptInterface(new IDProvider(componentID), "UKGIdProvider");
            webView.addJavascriptInterface(new UkgPlatform(), UKG_PLATFORM_DOM_NAME);
            webView.addJavascriptInterface(new WebViewEvents(wvw), UKG_EVENT_DOM_NAME);
        }
    }

    public synchronized void rideTheBus(WebView webView) {
        rideTheBus(webView, "Unknown WebView");
    }

    /**
     * Removes the wrapper and its map entry but not the page's interfaces. Later page calls still
     * arrive with the old wrapper, but getSubscriberFromJSON now returns null, which differs from
     * the caller, so the event is dropped.
     */
    public synchronized void getOffTheBus(WebView webView) {
        int index = -1;
        for (int i = 0; i < webViewListeners.size(); i++) {
            WebViewWrapper wvw = webViewListeners.get(i);
            if (wvw.webView == webView) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            subscribers.remove(webViewListeners.remove(index).id);
        }
    }

    public synchronized void enable(WebView wv, boolean enable) {
        for (int i = 0; i < webViewListeners.size(); i++) {
            WebViewWrapper wvw = webViewListeners.get(i);
            if (wvw.webView == wv) {
                wvw.enabled = enable;
                break;
            }
        }
    }

    public synchronized boolean isOnTheBus(WebView webView) {
        boolean listenerOnTheBus = false;
        for (WebViewWrapper wvw : webViewListeners) {
            if (wvw.webView == webView) {
                listenerOnTheBus = true;
                break;
            }
        }
        return listenerOnTheBus;
    }

    /**
     * Removes all native and web listeners from the bus.
     */
    public void clear() {
        // Drops every wrapper and id without notifying anyone, and webviews keep their JavaScript
        // interfaces.
        pcListeners.clear();
        webViewListeners.clear();
        subscribers.clear();
    }

    /**
     * Overridable, so a subclass can supply its own component ids.
     */
    protected String getNextComponentID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Called from a page through WebViewEvents; the work runs through doRun, so it does nothing
     * unless context is an Activity. For example, if webview A's page sends A's senderID, s is A's
     * wrapper and the event proceeds, but if it sends B's id, s is B's wrapper, not A's, and the
     * event is logged and dropped. Any exception, including one from the domain check or from
     * malformed JSON, stops the send and is logged.
     */
    public void fireEvent(WebViewWrapper caller, String jsonString) {
        doRun(() -> {
            try {
                Subscriber s = getSubscriberFromJSON(jsonString);

                //  A page sends only as its own webview, so any other sender ID is unrecognized.
                if (s != caller) {
                    EventContext context = new EventContext(jsonString);
                    logW("Unrecognized sender: (" + context.senderID + ") from " + caller.description +
                            ". Event (" + context.action + ") not sent.", context);
                    return;
                }

                //  Check the sending webview's domain before firing.
                webViewDomainChecker.inspectWebViewDomain(caller, allowedDomains, logger);

                doFireEvent(jsonString);

            } catch (Exception e) {
                //  A malformed event from the page is dropped rather than thrown on the UI thread.
                logger.e("Event from " + caller.description + " not sent.", e);
            }
        });
    }

    /**
     * Resolves and validates the sender, then handles the action. A "subscribe" action replaces
     * the sender's topic set and is not delivered. Cancel actions update the data set and stop.
     * Get-subscription actions register the scope and key and then continue to normal delivery.
     * For a response such as getUserDataSubscriptionResponse with data.key "k", scope is "user"
     * and only holders of "user:k" match.
     */
    public void doFireEvent(String jsonString) throws JSONException {
        EventContext context = new EventContext(jsonString);

        Subscriber s = subscribers.get(context.senderID);
        if (s == null) {
            logW("Unrecognized sender: (" + context.senderID + "). Event" +
                    " (" + context.action + ") not sent.", context);
            return;
        }

        // canceled is checked only for the sender here; receivers are filtered separately in each
        // notify method.
        if (s.canceled) {
            logW("Rejecting message from sender: (" + context.senderID + ") " +
                    "as sender is canceled.", context);
            return;
        }

        if (context.action.equals(ACTION_SUBSCRIBE)) {
            JSONObject data = context.jsonObject.getJSONObject(ATTR_DATA);
            updateSubscriptions(context.senderID, data);
            return;
        } else {
            // Get-subscription requests have no return, so after registering they are also fanned
            // out like ordinary actions.
            if (context.action.equals(GET_USER_DATA_SUBSCRIPTION)) {
                updateDataSubscriptions(USER, context.senderID, context.jsonObject.getJSONObject(ATTR_DATA));
            } else if (context.action.equals(CANCEL_USER_DATA_SUBSCRIPTION)) {
                cancelDataSubscription(USER, context.senderID, context.jsonObject.getJSONObject(ATTR_DATA));
                return;
            } else if (context.action.equals(GET_GLOBAL_DATA_SUBSCRIPTION)) {
                updateDataSubscriptions(GLOBAL, context.senderID, context.jsonObject.getJSONObject(ATTR_DATA));
            } else if (context.action.equals(CANCEL_GLOBAL_DATA_SUBSCRIPTION)) {
                cancelDataSubscription(GLOBAL, context.senderID, context.jsonObject.getJSONObject(ATTR_DATA));
                return;
            }
        }

        boolean isDataChangeAction = isDataChangeAction(context.action);
        String scope = null;
        String dataKey = null;
        if (isDataChangeAction) {
            // getJSONObject and getString throw JSONException if data or key is missing, so no
            // listener is notified.
            JSONObject dataObject = context.jsonObject.getJSONObject(ATTR_DATA);
            dataKey = dataObject.getString("key");
            scope = dataActions.get(context.action);
        }

        logD("==> Incoming Event **** :" + context.jsonString, context);

        // Web delivery is posted to the UI thread while native delivery runs now on this thread,
        // so native listeners may receive the message first.
        notifyWebListeners(context, isDataChangeAction, dataKey, scope);

        notifyNativeListeners(context, isDataChangeAction, dataKey, scope);
    }

    private void notifyNativeListeners(EventContext context, boolean isDataChangeAction, String dataKey, String scope) {

        //  First, determine from the list of listeners 1 thru n, who's interested in this msg.
        for (PropertyChangeListenerWrapper pclw : pcListeners) {

            boolean subscribed = isSubscribed(pclw, context.action, isDataChangeAction, scope, dataKey);

            // Only a "force" value of "true", in any letter case, turns on forced delivery; a
            // missing value or "yes" gives false.
            boolean forceDeliver = Boolean.parseBoolean(( context.jsonObject.optString(ATTR_FORCE,"false")));

            if ((pclw.enabled || forceDeliver) && subscribed) {

                PropertyChangeEvent pce = new PropertyChangeEvent(this, EVENT_NAME_APP, "",
                        context.jsonString);

                //  Without a recipient ID, deliver to everyone but the sender; otherwise only to the recipient.
                if ((!pclw.id.equals(context.senderID) && context.recipientID == null) || (pclw.id.equals(context.recipientID))) {
                    logD("Delivering event to --PropertyChangeListener--: " + pclw.description +
                            " (id=" + pclw.id + ")", context);
                    pclw.listener.propertyChange(pce);
                    context.deliveries++;
                }
            }
        }

        // Marks the native half done; the delivery summary is logged only after the web half is
        // also done.
        context.onNativeDeliveriesDone();
    }

    /**
     * Wraps the message once as {"detail": message} for a CustomEvent. If doRun drops the runnable
     * because context is not an Activity, onWebDeliveriesDone never runs and the summary is never
     * logged.
     */
    private void notifyWebListeners(EventContext context, boolean isDataChangeAction, String dataKey, String scope) throws JSONException {
        JSONObject oth = new JSONObject();
        oth.put("detail", context.jsonObject);

        doRun(() -> {
            try {
                // A URISyntaxException is rethrown unchecked inside the runnable, so no webview
                // receives the message and the web half never finishes.
                webViewDomainChecker.inspectWebViewDomains(webViewListeners, allowedDomains, logger);
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }

            for (WebViewWrapper wvw : webViewListeners) {
                // Unlike native delivery, the sender is not excluded when there is no recipient,
                // so a sending webview gets its own broadcast if it is subscribed.
                boolean subscribed = isSubscribed(wvw, context.action, isDataChangeAction, scope, dataKey);

                if (wvw.canceled) {
                    logD("Will not deliver to webview as cancel flag is true.", context);
                    continue;
                }

                // Forced and data change messages are delivered even to disabled webviews.
                boolean forceDeliver = Boolean.parseBoolean(( context.jsonObject.optString(ATTR_FORCE,"false"))) || isDataChangeAction;

                if ((wvw.enabled || forceDeliver) && subscribed) {

                    //  If a recipient is set and this listener is not it, don't send the message.
                    if (context.recipientID != null && !wvw.id.equals(context.recipientID)) {
                        continue;
                    }

                    // The JSON is passed as an object literal, so quotes in the payload can't break out of the script.
                    String script = String.format("document.dispatchEvent(new CustomEvent('UKGEvent', %s))", oth);
                    logD("Delivering event to --WebView--: " + wvw.description +
                            " (id=" + wvw.id + ")", context);
                    // evaluateJavascript must be called on the UI thread, which this runnable runs
                    // on; the null callback discards the script's result.
                    wvw.webView.evaluateJavascript(script, null);
                    context.deliveries++;

                }
            }

            context.onWebDeliveriesDone();
        });

    }

    private boolean isSubscribed(Subscriber s, String action,
                                 boolean isDataChangeAction,
                                 String scope,
                                 String dataKey) {
        // Ordinary actions are matched against topics, where an empty set means all topics. Data
        // changes are matched against "scope:key" entries, where an empty set matches nothing.
        return ! isDataChangeAction ?
                s.isSubscribed(action) :
                s.isSubscribedForData(scope, dataKey);
    }

    private boolean isDataChangeAction(String action) {
        return EventBus.dataActions.containsKey(action);
    }

    /**
     * Replaces the whole topic set, so an empty messages array means the subscriber receives every
     * topic. Non-string entries are stored by their text form, for example 5 becomes "5".
     */
    private void updateSubscriptions(String senderId, JSONObject data) throws JSONException {
        Subscriber subscriber = subscribers.get(senderId);
        if (subscriber != null) {
            synchronized (subscriber.subscriptions) {
                subscriber.subscriptions.clear();
                JSONArray messages = data.getJSONArray(ATTR_MESSAGES);
                for (int i = 0; i < messages.length(); i++) {
                    subscriber.subscriptions.add(messages.get(i).toString());
                }
            }
        }
    }

    /**
     * The subscriber is not null-checked because doFireEvent has already confirmed the sender
     * exists. subscribeForData takes the same monitor again, which Java allows because monitors
     * are reentrant.
     */
    void updateDataSubscriptions(String scope, String senderID, JSONObject data) throws JSONException  {
        Subscriber subscriber = subscribers.get(senderID);
        synchronized (subscriber.dataSubscriptions) {
            String key = data.getString("key");
            subscriber.subscribeForData(scope, key);
        }
    }

    void cancelDataSubscription(String scope, String senderID, JSONObject data) throws JSONException {
        Subscriber subscriber = subscribers.get(senderID);
        synchronized (subscriber.dataSubscriptions) {
            String key = data.getString("key");
            subscriber.unSubscribeForData(scope, key);
        }
    }

    /**
     * runOnUiThread runs the task at once when already on the UI thread and posts it otherwise;
     * with any non-Activity context the task is dropped.
     */
    void doRun(Runnable runnable) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        }
    }

    /**
     * Throws JSONException if senderID is missing, and returns null for an id that is not
     * registered.
     */
    private Subscriber getSubscriberFromJSON(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        String componentID = json.getString(ATTR_SENDER_ID);

        return subscribers.get(componentID);
    }

    private void logD(String message, EventContext context) {
        Object[] logContent = getLogContent(logger, message, context);
        logger.d((String) logContent[0], (LogInfo) logContent[1]);
    }

    private void logW(String message, EventContext context) {
        Object[] logContent = getLogContent(logger, message, context);
        logger.w((String) logContent[0], (LogInfo) logContent[1]);
    }

    /**
     * Produces, for example, "EventBus: (x/7): message" for action x and message id 7, and tags
     * the log with LOGCAT.
     */
    private static Object[] getLogContent(ILogger logger, String message, EventContext context) {
        LogInfo logInfo = logger.getDefaultLogInfo();
        logInfo.tag = LOGCAT;
        String content = String.format("EventBus: (%s/%d): %s",
                context.action, context.id, message);

        return new Object[]{content, logInfo};
    }


    static class UkgPlatform {
        @JavascriptInterface
        public String getPlatform() {
            return PLATFORM;
        }
    }

    /**
     * Given to a page as UKGIdProvider so that getID supplies the senderID the page must put in
     * its messages.
     */
    public static class IDProvider {
        String id;

        public IDProvider(String id) {
            this.id = id;
        }

        @JavascriptInterface
        public String getID() {
            return id;
        }
    }

    //  A webview's UKGEvent interface: what its page fires is sent as that webview.
    class WebViewEvents {
        /**
         * Fixed when the interface is added, so the caller's identity comes from which webview
         * made the call, not from the message body.
         */
        final WebViewWrapper wvw;

        WebViewEvents(WebViewWrapper wvw) {
            this.wvw = wvw;
        }

        @JavascriptInterface
        public void fireEvent(String jsonString) {
            // Android calls JavascriptInterface methods on a background thread; fireEvent moves
            // the work to the UI thread through doRun.
            EventBus.this.fireEvent(wvw, jsonString);
        }
    }

    //  This class encapsulates all the info we need for a given message/event.
    static class EventContext {
        /**
         * Static counter shared by all messages, so the first parsed message gets id 1. fireEvent
         * also parses rejected messages to log them, which consumes ids.
         */
        public static long msgID;
        public String jsonString;
        public String action;
        public JSONObject jsonObject;
        public long id;
        public String senderID;  //  Who fired the message.
        public String recipientID; //  Who's the recipient.
        public long startTime;
        public int deliveries = 0;
        public boolean webDeliveriesDone, nativeDeliveriesDone;

        public EventContext(String message) throws JSONException {
            jsonString = message;
            jsonObject = new JSONObject(message);
            action = jsonObject.getString(ATTR_ACTION);
            senderID = jsonObject.getString(ATTR_SENDER_ID);
            // The null fallback leaves recipientID null when the attribute is absent, which is
            // what selects broadcast delivery.
            recipientID = jsonObject.optString(ATTR_RECIPIENT, null);
            this.id = ++msgID;
            startTime = System.currentTimeMillis();
        }

        /**
         * Whichever half finishes second triggers onDone; the lock on this context keeps both
         * halves from seeing the other as unfinished.
         */
        public void onWebDeliveriesDone() {
            synchronized (this) {
                webDeliveriesDone = true;
                if (nativeDeliveriesDone) {
                    onDone();
                }
            }
        }

        public void onNativeDeliveriesDone() {
            synchronized (this) {
                nativeDeliveriesDone = true;
                if (webDeliveriesDone) {
                    onDone();
                }
            }
        }

        /**
         * deliveries is the sum of web and native deliveries, and the duration is measured from
         * parsing to the second half finishing.
         */
        public void onDone() {
            long duration = System.currentTimeMillis() - startTime;
            String logMsg = String.format("Message delivered to %d recipients in %d ms.", deliveries, duration);
            Object[] logContent = getLogContent(logger, logMsg, this);
            logger.d((String) logContent[0], (LogInfo) logContent[1]);
        }

    }

}
