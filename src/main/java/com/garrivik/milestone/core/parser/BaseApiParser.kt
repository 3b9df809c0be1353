/*
 * Gives parser subclasses a gson property that reads the shared instance from JsonParseUtils.
 */
package com.garrivik.milestone.core.parser

import com.google.gson.Gson

abstract class BaseApiParser {
    protected val gson: Gson
        get() = JsonParseUtils.getGson()
}
