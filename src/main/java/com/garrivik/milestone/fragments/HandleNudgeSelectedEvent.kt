/*
 * Handles a tapped nudge action by reading the action URL at the event's position in the sponsored
 * data. Three fixed URLs open in-app screens and then return. Any other URL is treated as a web
 * app link: it gets an https scheme if it has none, its query is parsed, and it continues only
 * when the appId parameter is non-empty. External actions open in a Chrome custom tab; the others
 * open in a web activity with the URL built by the web app repository.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.complete.profile.CompleteProfileFragment
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.events.NudgeSelectedEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils

internal fun FeedDetailFragment.handleNudgeSelectedEvent(nudgeSelectedEvent: NudgeSelectedEvent?) {
  val sponsoredData: SponsoredData = nudgeSelectedEvent!!.sponsoredData
  val position: Int = nudgeSelectedEvent.position
  // The position indexes into actions, so the event's position must lie within that list.
  val deepUrl: String = sponsoredData.actions[position].url
  val bundle = Bundle()

  SCLogsManager.getSCLogger().logDebug("FeedDetailFragment", deepUrl)

  //handle deepLinks for in-App flows
  when (deepUrl) {
    "inappaction://group/create" -> {
      openGroupCreateFragment()
      return
    }
    "inappaction://post/create" -> {
      bundle.putBoolean("is_edit", false)
      bundle.putInt("STATE", 0)
      loadFeedFragment(bundle)
      return
    }
    "inappaction://profile/pic/upload" -> {
      bundle.putParcelable("current_channel", SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo)
      bundle.putString("extra_from", "from_edit_profile")
      FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, CompleteProfileFragment::class.java, bundle, true,false)
      return
    }
  }

  // handle other deepLinks for webApps
  val finalUrl= StringBuilder()
  var queryParams: Map<String, String>? = null
  var appId : String? = null
  if(!deepUrl.contains("http://").isTrue
    && !deepUrl.contains("https://").isTrue){
    finalUrl.append("https://")
  }
  finalUrl.append(deepUrl)
  // A parse failure is only logged, so queryParams stays null and nothing opens.
  try {
    queryParams = StringUtils.getInstance().splitQuery(finalUrl.toString())
  } catch (e: Exception) {
    Logger.e(e)
  }
  if(queryParams!=null && queryParams.isNotEmpty()){
    appId = queryParams["appId"]
  }
  if (appId!=null &&!ObjectHelper.isEmpty(appId)) {
    val url: String = WebAppRepository.getInstance().buildWebAppUrl(requireActivity(),
            finalUrl.toString(), appId, "", "")!!
    // The custom tab receives the raw action URL, not finalUrl or the built url.
    if (sponsoredData.actions[position].isExternal) {
      loadChromeCustomTab(sponsoredData.actions[position].url)
    } else {
      loadWebActivity(url, sponsoredData.appName, appId)
    }
  }
}
