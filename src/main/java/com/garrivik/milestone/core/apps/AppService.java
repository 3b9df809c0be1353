/*
 * Lazily created singleton that builds app-related API requests and turns their parsed results
 * into event-bus posts or a listener callback. The four fetch-style methods (fetchWebAppList,
 * fetchWebAppListRefreshUserSession, getAppInfo, checkForceAppUpdate) follow one order: build a
 * request body, register a parser and this service under the request path, call
 * supportSocketToRest with POST, then send. The handle methods are the result side: they receive a
 * request id or flag and post a matching event, except handleWebAppInfo, which calls a listener.
 * Registrations go into the inherited serviceMap, shared by every call on the singleton.
 */
package com.garrivik.milestone.core.apps;

import com.google.gson.JsonObject;
import com.garrivik.milestone.core.apps.parser.AppVersionCheckParser;
import com.garrivik.milestone.core.apps.parser.WebAppListParser;
import com.garrivik.milestone.core.apps.parser.WebAppListRefreshUserSessionParser;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.FlexibleAppUpdateEvent;
import com.garrivik.milestone.events.GetWebAppListEvent;
import com.garrivik.milestone.events.GetWebAppListRefreshUserSessionEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.prefs.security.SecureUtils;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.plugins.SCHelperDelegate;

public class AppService extends BaseApiService implements IAppService {

    /**
     * Volatile so that a thread seeing a non-null reference also sees the finished constructor,
     * which the double-checked lookup in getInstance depends on.
     */
    private static volatile AppService mInstance;

    private AppService() {
        super();
    }

    /**
     * Get AppService instance.
     */
    public static AppService getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (AppService.class) {
                if (mInstance == null) {
                    mInstance = new AppService();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseSuccess(ApiParser parser, JsonObject objResponse, JsonObject objRequest) {
        // The parser receives the request before the response, the reverse of this method's
        // parameter order, plus this service itself as a third argument.
        return parser.parseSuccess(objRequest, objResponse, this);
    }

    @Override
    public Object parseError(ApiParser parser, JsonObject objResponse) {
        return parser.parseError(objResponse, this);
    }

    @Override
    public void addApiService(String path, IAppService service) {
        // The first service registered for a path is kept and later ones are ignored, so the fetch
        // methods can register on every call without replacing an entry.
        if (serviceMap.containsKey(path)) {
            return;
        }
        serviceMap.put(path, service);
    }

    @Override
    public void handleWebAppList(String requestId) {
        BusProvider.getInstance().post(new GetWebAppListEvent(requestId));
    }

    @Override
    public void handleWebAppListRefreshUserSession(String requestId) {
        BusProvider.getInstance().post(new GetWebAppListRefreshUserSessionEvent(requestId));
    }

    @Override
    public void handleWebAppInfo(String requestId) {
        SCHelperDelegate.GarrivikServiceListener garrivikServiceListener = SCHelperDelegate.Companion.getGarrivikServiceListener();
        // With no listener registered the request id is dropped without any event or error.
        if (garrivikServiceListener == null)
            return;

        garrivikServiceListener.success(requestId);
    }

    @Override
    public void fetchWebAppList() {
        // The body carries the spot id current at call time, so requests made before and after a
        // spot change are sent with different ids.
        JsonObject objRequest = AppService.getInstance().getBaseRequestObject("/v3/channel/apps/list", getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId()), 0, true);
        // The same path also gets WebAppListRefreshUserSessionParser in
        // fetchWebAppListRefreshUserSession; which one handles a reply depends on how addApiParser
        // treats a path that is already registered.
        AppService.getInstance().addApiParser("/v3/channel/apps/list", WebAppListParser.getInstance());
        AppService.getInstance().addApiService("/v3/channel/apps/list", getInstance());
        AppService.getInstance().supportSocketToRest(objRequest, "POST");
        AppService.getInstance().sendRequest(objRequest);
    }

    @Override
    public void fetchWebAppListRefreshUserSession() {
        JsonObject objRequest = AppService.getInstance().getBaseRequestObject("/v3/channel/apps/list", getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId()), 0, true);
        AppService.getInstance().addApiParser("/v3/channel/apps/list", WebAppListRefreshUserSessionParser.getInstance());
        AppService.getInstance().addApiService("/v3/channel/apps/list", getInstance());
        AppService.getInstance().supportSocketToRest(objRequest, "POST");
        AppService.getInstance().sendRequest(objRequest);
    }

    @Override
    public void getAppInfo(JsonObject dataObject) {
        // The caller's dataObject is merged into the base data alongside the spot id, and the
        // reply goes to WebAppListParser, the same parser fetchWebAppList uses.
        JsonObject objRequest = AppService.getInstance().getBaseRequestObject("/apps/info", getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId(), dataObject), 0, true);
        AppService.getInstance().addApiParser("/apps/info", WebAppListParser.getInstance());
        AppService.getInstance().addApiService("/apps/info", getInstance());
        AppService.getInstance().supportSocketToRest(objRequest, "POST");
        AppService.getInstance().sendRequest(objRequest);
    }

    @Override
    public void checkForceAppUpdate(boolean isEnterPrise) {
        JsonObject objRequest = null;
        JsonObject metaData = new JsonObject();

        // The _app and secret fields are added only when isEnterPrise is true; otherwise the
        // metadata holds just user_agent.
        if (isEnterPrise) {
            metaData.addProperty("_app", SecureUtils.decrypt(""));
            metaData.addProperty("secret", SecureUtils.decrypt(""));
        }

        metaData.add("user_agent", convertToJsonObject(SCDeviceUtil.getUserData()));
        // The body is built without getBaseDataObject or a spot id, and false is passed where the
        // other requests here pass true.
        objRequest = AppService.getInstance().getBaseRequestObject("/app/version/check", metaData, 0, false);
        AppService.getInstance().addApiParser("/app/version/check", AppVersionCheckParser.getInstance());
        AppService.getInstance().addApiService("/app/version/check", getInstance());
        AppService.getInstance().supportSocketToRest(objRequest, "POST");
        AppService.getInstance().sendRequest(objRequest);
    }

    @Override
    public void handleForceAppUpdate(boolean isForced) {
        BusProvider.getInstance().post(new FlexibleAppUpdateEvent(isForced));
    }

    @Override
    public void shareAnalyticsData(String packageName, String appName, String url) {
        JsonObject objRequest = null;
        String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        // The three-argument getBaseRequestObject is used, and _app, name, url and token are then
        // written straight onto the request object, not into the data built from spotId.
        objRequest = AppService.getInstance().getBaseRequestObject("/analytics/event/app/open", getBaseDataObject(spotId), 0);
        setUserId(objRequest);
        setChannelId(objRequest, spotId);
        objRequest.addProperty("_app", packageName);
        objRequest.addProperty("name", appName);
        objRequest.addProperty("url", url);
        objRequest.addProperty("token", PreferenceManager.getAppToken());
        // Only a service is registered for this path, with no parser, and addPostApiFlags takes
        // the place of supportSocketToRest.
        AppService.getInstance().addApiService("/analytics/event/app/open", getInstance());
        AppService.getInstance().addPostApiFlags(objRequest);
        AppService.getInstance().sendRequest(objRequest);
    }
}
