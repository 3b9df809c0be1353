/*
 * Gives Gson the generic map type for reading stored common folder entries.
 */
package com.garrivik.milestone.utils

import com.google.gson.reflect.TypeToken
import com.garrivik.milestone.core.webapps.model.DependentAppsResponse

internal class CommonAppsBundleTypeToken : TypeToken<HashMap<String, DependentAppsResponse>>()
