/*
 * Describes a service that parses Gson responses, registers an ApiParser per request path, hands
 * success and error parsing to a given parser, uploads files and exposes its Gson instance.
 */
package com.garrivik.milestone.core.parser;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garrivik.milestone.base.marker.RetainClass;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;

public interface ApiService extends RetainClass {
    /**
     * Retry counting starts from zero.
     */
    int INITIAL_RETRY_COUNT = 0;

    void parseResponse(JsonObject response);

    void addApiParser(String path, ApiParser parser);

    Object parseSuccess(ApiParser parser, JsonObject response, JsonObject data);

    Object parseError(ApiParser parser, JsonObject response);

    void uploadFile(FileUploaderModel postModel);

    /**
     * Gets gson.
     *
     * @return gson
     */
    Gson getGson();
}
