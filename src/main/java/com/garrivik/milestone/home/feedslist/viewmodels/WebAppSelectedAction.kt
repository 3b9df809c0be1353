/*
 * Looks up the web app behind a sponsored item for the spot held in the memory cache. When one
 * exists, it builds the app's URL from the event and sends the view model a UI event to open it.
 * Standalone apps go to LoadThirdPartyWebActivity and all others to LoadWebActivity.
 */
package com.garrivik.milestone.home.feedslist.viewmodels

import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.events.WebAppSelectedEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel
import com.garrivik.milestone.models.SponsoredData
import kotlin.jvm.internal.Ref

internal suspend inline fun BasePostListViewModel.webAppSelectedAction(
    data: SponsoredData,
    url: Ref.ObjectRef<String?>,
    event: WebAppSelectedEvent
) {
    val webApp = WebAppRepository.getInstance()
        .getWebAppById(
            SpotHomeUtilsMemoryCache.getInstance().currentSpotId,
            data.appId
        )
    webApp?.let {
        // The URL is written into the shared Ref so the caller can read it after this returns. If
        // no web app is found, the Ref keeps its old value.
        url.element =
            WebAppRepository.getInstance()
                .webAppUrlBuilder(
                    event
                )
        if (webApp.standalone) {
            sendBaseUIModelEvent(
                BasePostListUISealedModel.LoadThirdPartyWebActivity(
                    url.element!!,
                    event.sponsoredData.appName,
                    event.sponsoredData.appId
                )
            )
        } else {
            sendBaseUIModelEvent(
                BasePostListUISealedModel.LoadWebActivity(
                    url.element!!,
                    event.sponsoredData.appName,
                    event.sponsoredData.appId
                )
            )
        }
    }
}
