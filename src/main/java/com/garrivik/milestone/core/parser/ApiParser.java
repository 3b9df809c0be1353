/*
 * Turns a Gson response into a result object, for success or error, for an ApiService.
 */
package com.garrivik.milestone.core.parser;

import com.google.gson.JsonObject;

public interface ApiParser<T extends ApiService> {

    Object parseSuccess(JsonObject response, JsonObject data, T apiService);

    Object parseError(JsonObject response, T apiService);
}
