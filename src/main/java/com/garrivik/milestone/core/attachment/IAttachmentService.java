/*
 * Contract for the attachment service: the endpoint paths it uses, request methods for signed URLs
 * and file scans, and handle methods through which their parsed results are delivered.
 */
package com.garrivik.milestone.core.attachment;

import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.models.AttachmentScanResponse;
import com.garrivik.milestone.models.SignedUrl;
import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl;
import com.garrivik.milestone.service.helper.OnApiHelper;
import com.garrivik.milestone.service.helper.OnAttachmentApiHelper;
import com.garrivik.milestone.service.helper.OnNoTranscodeVideoApiHelper;

import java.util.List;

public interface IAttachmentService extends ApiService {
    /**
     * Three signed-URL endpoints that differ only in version prefix; AttachmentService pairs each
     * with its own parser and helper type.
     */
    String PATH_SIGNED_URL = "/v2/signedurl";
    String PATH_NO_TRANSCODE_SIGNED_URL = "/v3/signedurl";
    String PATH_ATTACHMENT_SIGNED_URL = "/v4/signedurl";
    /**
     * Scan endpoint, registered with its service and parser when AttachmentService is constructed
     * as well as on each hitScanRequest.
     */
    String PATH_SCAN = "/v1/scan";

    void addApiService(String path, IAttachmentService service);

    /**
     * Returns the value placed under "i", which is the path argument.
     */
    String fetchSignedUrl(String key, String path, OnApiHelper onApiHelper);

    String fetchAttachmentSignedUrl(String key, String path, OnAttachmentApiHelper onAttachmentApiHelper);

    void handleSignedUrl(String requestId, SignedUrl data);

    String fetchNoTranscodeSignedUrl(String key, String path, OnNoTranscodeVideoApiHelper onNoTranscodeVideoApiHelper);

    void handleNoTranscodeSignedUrl(String requestId, VideoSignedNoTranscodeUrl data);

    void handleScanResponse(List<AttachmentScanResponse> attachmentScanResponse, boolean isSuccess);

    void hitScanRequest(List<String> keys);
}
