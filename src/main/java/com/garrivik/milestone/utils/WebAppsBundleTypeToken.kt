/*
 * Gives Gson the generic map type for reading stored web app entries.
 */
package com.garrivik.milestone.utils

import com.google.gson.reflect.TypeToken
import com.garrivik.milestone.core.webapps.model.WebAppResponse

internal class WebAppsBundleTypeToken : TypeToken<HashMap<String, WebAppResponse>>()
