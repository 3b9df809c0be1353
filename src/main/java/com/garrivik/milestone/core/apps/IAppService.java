/*
 * Contract for the app service: request methods that send app-list, app-info, version-check and
 * analytics calls, and handle methods through which their results are delivered.
 */
package com.garrivik.milestone.core.apps;

import com.google.gson.JsonObject;
import com.garrivik.milestone.core.parser.ApiService;

public interface IAppService extends ApiService {
    /**
     * AppService keeps the first service registered for a path.
     */
    void addApiService(String path, IAppService service);

    void handleWebAppList(String requestId);

    void handleWebAppListRefreshUserSession(String requestId);

    void handleWebAppInfo(String requestId);

    void fetchWebAppList();

    void fetchWebAppListRefreshUserSession();

    void getAppInfo(JsonObject jsonObject);

    /**
     * The flag selects whether enterprise fields are added.
     */
    void checkForceAppUpdate(boolean isEnterPrise);

    void handleForceAppUpdate(boolean isForced);

    void shareAnalyticsData(String packageName, String appName, String url);
}
