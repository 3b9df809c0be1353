/*
 * Callback that delivers a list of web apps found by a search, along with an icon resource and a
 * title.
 */
package com.garrivik.milestone.callbacks;

import com.garrivik.milestone.core.webapps.model.WebAppInfo;

import java.util.List;

public interface MultipleAppPreviewCallback {
    void searchAppResult(List<WebAppInfo> webAppInfoList, int iconSrc,String title);
}
