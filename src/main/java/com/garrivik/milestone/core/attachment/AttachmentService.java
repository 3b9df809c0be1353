/*
 * Lazily created singleton that requests signed URLs for stored files and submits file keys for
 * scanning, then forwards results as event-bus posts. The three signed-URL methods share one
 * shape: wrap the key with the current spot id, set the caller's path under "i", register a parser
 * built around the caller's helper plus this service, convert to REST with POST, send, and return
 * the "i" value. hitScanRequest sends a list of keys to the scan path, whose service and parser
 * are also registered once at construction. handleSignedUrl, handleNoTranscodeSignedUrl and
 * handleScanResponse are the result side, each posting one event type per outcome.
 */
package com.garrivik.milestone.core.attachment;

import com.google.gson.JsonObject;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.core.attachment.parser.AttachmentScanParser;
import com.garrivik.milestone.core.attachment.parser.AttachmentSignedUrlParser;
import com.garrivik.milestone.core.attachment.parser.VideoNoTranscodeSignedUrlParser;
import com.garrivik.milestone.core.attachment.parser.VideoSignedUrlParser;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.OnAttachmentScanFailResponseEvent;
import com.garrivik.milestone.events.OnAttachmentScanSuccessResponseEvent;
import com.garrivik.milestone.events.VideoSignedNoTranscodeUrlEvent;
import com.garrivik.milestone.events.VideoSignedUrlEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.AttachmentScanResponse;
import com.garrivik.milestone.models.SignedUrl;
import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl;
import com.garrivik.milestone.service.helper.OnApiHelper;
import com.garrivik.milestone.service.helper.OnAttachmentApiHelper;
import com.garrivik.milestone.service.helper.OnNoTranscodeVideoApiHelper;

import java.util.List;

public class AttachmentService extends BaseApiService implements IAttachmentService {

    /**
     * Volatile so a thread that reads a non-null reference also sees the constructor's work,
     * including the scan registrations it makes.
     */
    private static volatile AttachmentService instance;


    private AttachmentService() {
        super();
        // Registers the scan path's service and parser once when the singleton is built, so they
        // are in place before any hitScanRequest call.
        addBroadCastApisAndService();
    }

    private void addBroadCastApisAndService() {
        addApiService(PATH_SCAN, this);
        addApiParser(PATH_SCAN, AttachmentScanParser.getInstance());
    }

    /**
     * Get AttachmentService instance.
     */
    public static AttachmentService getInstance() {
        // The outer check avoids locking after creation; the inner check stops two threads that
        // both saw null from each constructing an instance.
        if (instance == null) {
            synchronized (AttachmentService.class) {
                if (instance == null) {
                    instance = new AttachmentService();
                }
            }
        }
        return instance;
    }

    @Override
    public Object parseSuccess(ApiParser parser, JsonObject objResponse, JsonObject objRequest) {
        // The parser is given the request first, then the response, then this service.
        return parser.parseSuccess(objRequest, objResponse, this);
    }

    @Override
    public Object parseError(ApiParser parser, JsonObject objResponse) {
        return parser.parseError(objResponse, this);
    }

    @Override
    public void addApiService(String path, IAttachmentService service) {
        // The first service stored for a path wins; repeated registrations from the fetch methods
        // leave the map unchanged.
        if (serviceMap.containsKey(path)) {
            return;
        }
        serviceMap.put(path, service);
    }

    @Override
    public String fetchSignedUrl(String key, String path, OnApiHelper onApiHelper) {
        JsonObject data = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        data.addProperty("key", key);
        // The data object, holding the spot base fields and key, is merged with the base request
        // built from that same data.
        JsonObject objRequest = mergeJsonObjects(data, getBaseRequestObject(PATH_SIGNED_URL, data, 0));
        objRequest.addProperty("i", path);
        // A parser is obtained for the caller's helper on every call; whether it replaces the one
        // already stored for this path depends on addApiParser.
        AttachmentService.getInstance().addApiParser(IAttachmentService.PATH_SIGNED_URL, VideoSignedUrlParser.getInstance(onApiHelper));
        AttachmentService.getInstance().addApiService(IAttachmentService.PATH_SIGNED_URL, getInstance());
        supportSocketToRest(objRequest, "POST");
        AttachmentService.getInstance().sendRequest(objRequest);
        // Reads back the "i" value set above, so the caller gets the path it passed in.
        return ExtensionsKt.optString(objRequest, "i");
    }

    @Override
    public String fetchAttachmentSignedUrl(String key, String path, OnAttachmentApiHelper onApiHelper) {
        JsonObject data = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        data.addProperty("key", key);
        // Same request shape as fetchSignedUrl, but sent to the v4 path with a parser built from
        // an OnAttachmentApiHelper.
        JsonObject objRequest = mergeJsonObjects(data, getBaseRequestObject(PATH_ATTACHMENT_SIGNED_URL, data, 0));
        objRequest.addProperty("i", path);
        AttachmentService.getInstance().addApiParser(IAttachmentService.PATH_ATTACHMENT_SIGNED_URL, AttachmentSignedUrlParser.getInstance(onApiHelper));
        AttachmentService.getInstance().addApiService(IAttachmentService.PATH_ATTACHMENT_SIGNED_URL, getInstance());
        supportSocketToRest(objRequest, "POST");
        AttachmentService.getInstance().sendRequest(objRequest);
        return ExtensionsKt.optString(objRequest, "i");
    }

    @Override
    public void handleSignedUrl(String requestId, SignedUrl data) {
        BusProvider.getInstance().post(new VideoSignedUrlEvent(requestId, data));
    }

    @Override
    public String fetchNoTranscodeSignedUrl(String key, String path, OnNoTranscodeVideoApiHelper onNoTranscodeVideoApiHelper) {
        JsonObject data = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        data.addProperty("key", key);
        // Same request shape as fetchSignedUrl, but sent to the v3 path with a parser built from
        // the no-transcode helper.
        JsonObject objRequest = mergeJsonObjects(data, getBaseRequestObject(PATH_NO_TRANSCODE_SIGNED_URL, data, 0));
        objRequest.addProperty("i", path);
        AttachmentService.getInstance().addApiParser(IAttachmentService.PATH_NO_TRANSCODE_SIGNED_URL, VideoNoTranscodeSignedUrlParser.getInstance(onNoTranscodeVideoApiHelper));
        AttachmentService.getInstance().addApiService(IAttachmentService.PATH_NO_TRANSCODE_SIGNED_URL, getInstance());
        supportSocketToRest(objRequest, "POST");
        AttachmentService.getInstance().sendRequest(objRequest);
        return ExtensionsKt.optString(objRequest, "i");
    }

    @Override
    public void handleNoTranscodeSignedUrl(String requestId, VideoSignedNoTranscodeUrl data) {
        BusProvider.getInstance().post(new VideoSignedNoTranscodeUrlEvent(requestId, data));
    }

    @Override
    public void handleScanResponse(List<AttachmentScanResponse> attachmentScanResponses, boolean isSuccess) {
        // Both outcomes carry the same list; only the event type tells subscribers whether the
        // scan succeeded.
        if (isSuccess) {
            BusProvider.getInstance().post(new OnAttachmentScanSuccessResponseEvent(attachmentScanResponses));
        } else {
            BusProvider.getInstance().post(new OnAttachmentScanFailResponseEvent(attachmentScanResponses));
        }
    }

    @Override
    public void hitScanRequest(List<String> keys) {
        JsonObject data = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        // The keys are placed as a JSON array under "files"; unlike the signed-URL requests, no
        // "i" field is set.
        data.add("files", convertToJsonArray(keys));
        JsonObject objRequest = mergeJsonObjects(data, getBaseRequestObject(PATH_SCAN, data, 0));
        AttachmentService.getInstance().addApiParser(IAttachmentService.PATH_SCAN, AttachmentScanParser.getInstance());
        AttachmentService.getInstance().addApiService(IAttachmentService.PATH_SCAN, getInstance());
        // Null is passed as the method here, where the signed-URL requests pass POST.
        supportSocketToRest(objRequest, null);
        AttachmentService.getInstance().sendRequest(objRequest);
    }
}
