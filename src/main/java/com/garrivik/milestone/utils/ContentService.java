/*
 * Retrofit interface for server calls that exchange Gson JsonObject values. Each method takes the
 * full request URL through @Url, so one client can reach any endpoint. Seven methods send a JSON
 * body by POST. callPostApi, callDeleteApi and callGetApi also take per-call headers, and
 * callPostCloudApi adds its key as a "key" query parameter. No request is sent until the returned
 * Call is executed or enqueued.
 */
package com.garrivik.milestone.utils;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit calls between app and server
 */
public interface ContentService {

    @POST
    Call<JsonObject> attendEvent(@Url String url, @Body JsonObject jsonObject);

    @POST
    Call<JsonObject> getRequestResponse(@Url String url, @Body JsonObject jsonObject);

    @POST
    Call<JsonObject> getSearchList(@Url String url, @Body JsonObject jsonObject);

    @POST
    Call<JsonObject> getActionList(@Url String url, @Body JsonObject jsonObject);

    @POST
    Call<JsonObject> getEventStatus(@Url String url, @Body JsonObject jsonObject);

    /**
     * The header map applies to this request only.
     */
    @POST
    Call<JsonObject> callPostApi(@Url String url, @HeaderMap Map<String, String> headerMap, @Body JsonObject jsonObject);

    // DELETE with a request body has to be declared through @HTTP
    @HTTP(method = "DELETE", hasBody = true)
    Call<JsonObject> callDeleteApi(@Url String url, @HeaderMap Map<String, String> headerMap, @Body JsonObject jsonObject);

    /**
     * A GET carries no body, so all of its input goes in the URL and the header map.
     */
    @GET
    Call<JsonObject> callGetApi(@Url String url, @HeaderMap Map<String, String> headerMap);

    @POST
    Call<JsonObject> callPostCloudApi(@Url String url, @Body JsonObject jsonObject, @Query("key") String apiKey);
}
