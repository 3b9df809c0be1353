/*
 * Uploads local files over HttpURLConnection in three ways: a raw PUT of the file bytes (with or
 * without progress reporting), a single-call authorised multipart POST whose JSON reply is checked
 * for a success flag, and a stepwise multipart POST. The stepwise POST is built by
 * multipartPostUtility, then addFormField/addFilePart, then finish or getUploadResponseCode with
 * getResponseMessage. Each file-sending entry point first reads the File directly; if that throws,
 * it reopens the attachment through the content resolver, copies it to a cache file and sends that
 * copy instead. While streaming, the instance is registered on the Otto bus, so
 * onCancelUploadToServer can store a pause or cancel event that the chunk loops check before
 * writing. The shared fields boundary, httpConn, outputStream and writer carry state between the
 * stepwise calls, so those calls must run in that order on one instance.
 */
package com.garrivik.milestone.utils.refactor.file_uploader;

import android.net.Uri;
import android.provider.MediaStore;

import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.app_usage.DataTracker;
import com.garrivik.milestone.core.OfflineRequestRepository;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.events.BotDeleteResponseEvent;
import com.garrivik.milestone.events.BotUploadResponseEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.service.helper.OnUploadProgress;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer;
import com.squareup.otto.Subscribe;
import com.belvelor.common.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This utility class provides an abstraction layer for sending multipart
 * HTTP requests and raw file uploads.
 */

@ExcludeGenerated
public class MultipartUtility {

    /**
     * Multipart separator, rebuilt from the current time for each multipart request; addFormField,
     * addFilePartHelper and the closing calls all write this same value, so it must not change
     * mid-request.
     */
    private String boundary;
    /**
     * Multipart headers and part separators must end in CRLF, not just LF.
     */
    private static final String LINE_FEED = "\r\n";
    private final String CONNECTION = "Connection";
    private final String KEEP_ALIVE = "Keep-Alive";
    private final String ENC_TYPE = "ENCTYPE";
    private final String MULTI_PART_FORM_DATA = "multipart/form-data";
    private final String POST = "POST";
    private final String PUT = "PUT";
    private final String DELETE = "DELETE";
    /**
     * Connection used only by the stepwise multipart flow; the PUT, authorised POST and DELETE
     * paths open their own local connections.
     */
    private HttpURLConnection httpConn;
    /**
     * Charset passed to multipartPostUtility; it encodes the writer's text and is declared in each
     * form field's Content-Type.
     */
    private String charset;
    /**
     * Raw body stream of the current request: file bytes go here directly while headers go through
     * writer, which is why writer is flushed before each raw write.
     */
    private OutputStream outputStream;
    private PrintWriter writer;
    /**
     * Monitor the upload thread waits on while paused; onCancelUploadToServer calls notifyAll on
     * it when a resume event arrives.
     */
    private final Object pauseWorkerLock = new Object();
    /**
     * One reused progress event whose feed id or attachment id identifies the current upload for
     * onCancelUploadToServer, and whose percent is the last value posted.
     */
    private UploadProgressToServer uploadProgressToServer = new UploadProgressToServer();
    /**
     * Last pause/cancel event accepted by onCancelUploadToServer; null until one matches the
     * current upload.
     */
    private CancelUploadToServer cancelUploadToServer;
    private BotUploadResponseEvent botUploadResponseEvent = new BotUploadResponseEvent();
    private BotDeleteResponseEvent botDeleteResponseEvent = new BotDeleteResponseEvent();
    private static volatile MultipartUtility mInstance;

    /**
     * boundary stays null until a multipart request is started.
     */
    public MultipartUtility() {
        boundary = null;
    }

    /**
     * Sends the file as a raw PUT with progress. The catch covers failures inside the helper as
     * well as opening the file, so a failed first attempt is retried once from a content-resolver
     * copy; an exception from that retry is rethrown.
     */
    public boolean multipartPutUtility(String requestURL, File uploadFile, String uniqueID, int listSize, int positionInList, OnUploadProgress onUploadProgress, ImageFilePaths imageFilePaths
    ) throws IOException {


        try (FileInputStream inputStream = new FileInputStream(uploadFile)) {
            return multipartPutUtilityHelper(requestURL, uploadFile, uniqueID, listSize, positionInList, onUploadProgress, inputStream);
        } catch (Exception err) {
            // The failed helper may already have registered this instance on the bus, so it is
            // unregistered before the retry registers again.
            unRegisterBusEvent();

            Uri uriForUpload;
            if (imageFilePaths.getAttachment() != null && imageFilePaths.getAttachment().getDocumentUri() != null) {
                uriForUpload = Uri.parse(imageFilePaths.getAttachment().getDocumentUri());
            } else {
                uriForUpload = FileUtils.getInstance().getFileUri(uploadFile, imageFilePaths.getAttachment());
            }

            // The resolver stream is cast to FileInputStream; any other stream type throws
            // ClassCastException out of this method.
            try (FileInputStream inputStream = (FileInputStream) AppHolder.getContext().getContentResolver().openInputStream(uriForUpload)) {
                // The temporary copy is named by the current time in milliseconds inside the app
                // cache directory.
                File f = new File(AppHolder.getContext().getCacheDir().getPath(), (String.valueOf(System.currentTimeMillis())));
                // A failed copy is only not logged; the retry still reads whatever f contains.
                if (FileUtils.getInstance().copyFile(inputStream, f))
                    Logger.i("Copy File Success");

                try (FileInputStream filePointer = new FileInputStream(f)) {
                    return multipartPutUtilityHelper(requestURL, uploadFile, uniqueID, listSize, positionInList, onUploadProgress, filePointer);
                } catch (Exception e) {
                    unRegisterBusEvent();
                    throw e;
                } finally {
                    // The cache copy is deleted whether the retry succeeds or throws.
                    f.delete();
                }
            }
        }


    }

    /**
     * Streams the bytes as the PUT body with no multipart envelope, pauses or stops on bus events,
     * reports progress within this file's share of 0–90%, and returns true only for HTTP 200.
     */
    private boolean multipartPutUtilityHelper(String requestURL, File uploadFile, String uniqueID, int listSize, int positionInList, OnUploadProgress onUploadProgress, FileInputStream inputStream) throws IOException {
        registerBusEvent();
        // The type comes from the file path; Content-Type is sent only when it is known and is not
        // the generic octet-stream value.
        String fileMimeType = uploadFile != null ? FileUtils.getInstance().getMimeType(Uri.parse(uploadFile.toString())) : null;

        SCLogsManager.getSCLogger().logInfo("uploadFile: " + uploadFile);

        URL url = new URL(requestURL);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod(PUT);

        if (ObjectHelper.isNotEmpty(fileMimeType) && !fileMimeType.equals("application/octet-stream")) {
            connection.setRequestProperty("Content-Type", fileMimeType);
        }

        // For a FileInputStream, available() is the count of bytes left to read, so the declared
        // fixed length equals the file size.
        int totalBytesToWrite = inputStream.available();
        connection.setFixedLengthStreamingMode(totalBytesToWrite);


        outputStream = connection.getOutputStream();

        // Resetting the shared progress event to this id lets onCancelUploadToServer match
        // pause/cancel events to this upload.
        uploadProgressToServer.setFeedId(uniqueID);
        uploadProgressToServer.setErrorMessage(null);
        uploadProgressToServer.setUploadFinished(false);
        // Blocks before the first byte if this upload is already paused.
        checkPauseWorkLock(uniqueID);

        // The buffer is the smaller of the bytes available (at least 1) and 1048576 (1 MiB), so one
        // chunk never exceeds 1 MiB in memory.
        byte[] buffer = new byte[Math.max(1, Math.min(inputStream.available(), 1048576))];
        int bytesRead;
        // Progress is split evenly over the list: listSize 3 and positionInList 2 give
        // totalPercent 30, lowerPercent 30 and upperPercent 60.
        float totalPercent = 90f / listSize;
        float lowerPercent = totalPercent * (positionInList - 1);
        float upperPercent = totalPercent * (positionInList);

        // Each chunk waits while paused, stops on cancel, then writes and reports progress from
        // the bytes still available.
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            checkPauseWorkLock(uniqueID);
            // received cancel upload event
            if ((cancelUploadToServer != null && cancelUploadToServer.isCancelUpload()) || (onUploadProgress != null && onUploadProgress.isCancelled())) {
                SCLogsManager.getSCLogger().logDebug("Upload cancelled");
                break;
            }
            outputStream.write(buffer, 0, bytesRead);
            // After a read, available() is the number of bytes still unsent, which
            // calculateUploadPercent turns into a percentage.
            calculateUploadPercent(inputStream.available(), totalBytesToWrite, lowerPercent, upperPercent, onUploadProgress, uniqueID);
        }
        outputStream.flush();
        inputStream.close();
        unRegisterBusEvent();
        SCLogsManager.getSCLogger().logInfo("cancelUploadToServer: " + cancelUploadToServer);

        // A bus cancel event or onUploadProgress.isCancelled() returns false here.
        if ((cancelUploadToServer != null && cancelUploadToServer.isCancelUpload()) || (onUploadProgress != null && onUploadProgress.isCancelled())) {
            SCLogsManager.getSCLogger().logInfo("Upload cancelled, returning");
            return false;
        }
        SCLogsManager.getSCLogger().logDebug("Getting response message after upload");
        // Reading the response message completes the request; it only happens when the upload was
        // not cancelled.
        String responseMessage = connection.getResponseMessage();
        int responseCode = connection.getResponseCode();
        SCLogsManager.getSCLogger().logInfo(String.format(Locale.ENGLISH, "File upload to signedUrl response: %d : %s", responseCode, responseMessage));
        // Only 200 counts as success; 201 or 204 return false.
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * Same first attempt and resolver-copy retry as multipartPutUtility, but the helper sends no
     * Content-Type header and no progress updates.
     */
    public boolean multipartPutUtilityWithNoProgress(String requestURL, File uploadFileName, String uniqueID, int listSize, int positionInList, OnUploadProgress onUploadProgress, ImageFilePaths imageFilePaths
    ) throws IOException {

        try (FileInputStream inputStream = new FileInputStream(uploadFileName)) {
            return multipartPutUtilityWithNoProgressHelper(requestURL, uploadFileName, uniqueID, listSize, positionInList, onUploadProgress, inputStream);
        } catch (Exception err) {
            unRegisterBusEvent();
            Uri uriForUpload;
            if (imageFilePaths.getAttachment() != null && imageFilePaths.getAttachment().getDocumentUri() != null) {
                uriForUpload = Uri.parse(imageFilePaths.getAttachment().getDocumentUri());
            } else {
                uriForUpload = FileUtils.getInstance().getFileUri(uploadFileName, imageFilePaths.getAttachment());
            }

            try (FileInputStream inputStream = (FileInputStream) AppHolder.getContext().getContentResolver().openInputStream(uriForUpload)) {
                File f = new File(AppHolder.getContext().getCacheDir().getPath(), (String.valueOf(System.currentTimeMillis())));
                if (FileUtils.getInstance().copyFile(inputStream, f))
                    Logger.i("Copy File Success");

                try (FileInputStream filePointer = new FileInputStream(f)) {
                    return multipartPutUtilityWithNoProgressHelper(requestURL, uploadFileName, uniqueID, listSize, positionInList, onUploadProgress, filePointer);
                } catch (Exception e) {
                    unRegisterBusEvent();
                    throw e;
                } finally {
                    f.delete();
                }
            }
        }
    }

    /**
     * PUT body streaming with pause and cancel checks only; the fixed length comes from the stream
     * that is actually read.
     */
    private boolean multipartPutUtilityWithNoProgressHelper(String requestURL, File uploadFileName, String uniqueID, int listSize, int positionInList, OnUploadProgress onUploadProgress, InputStream inputStream) throws IOException {
        registerBusEvent();


        SCLogsManager.getSCLogger().logInfo("uploadFile: " + uploadFileName);

        URL url = new URL(requestURL);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod(PUT);


        // The declared length comes from the stream passed in, so it matches the bytes that are
        // written.
        long totalBytesToWrite = inputStream.available();
        connection.setFixedLengthStreamingMode(totalBytesToWrite);

        outputStream = connection.getOutputStream();
        uploadProgressToServer.setFeedId(uniqueID);
        uploadProgressToServer.setErrorMessage(null);
        uploadProgressToServer.setUploadFinished(false);
        checkPauseWorkLock(uniqueID);

        byte[] buffer = new byte[Math.max(1, Math.min(inputStream.available(), 1048576))];
        int bytesRead;

        while ((bytesRead = inputStream.read(buffer)) != -1) {
            checkPauseWorkLock(uniqueID);
            // received cancel upload event
            if ((cancelUploadToServer != null && cancelUploadToServer.isCancelUpload()) || (onUploadProgress != null && onUploadProgress.isCancelled())) {
                SCLogsManager.getSCLogger().logDebug("Upload cancelled");
                break;
            }
            outputStream.write(buffer, 0, bytesRead);
        }
        outputStream.flush();
        inputStream.close();
        unRegisterBusEvent();
        SCLogsManager.getSCLogger().logInfo("cancelUploadToServer: " + cancelUploadToServer);

        // A cancel returns false without reading the server's response.
        if ((cancelUploadToServer != null && cancelUploadToServer.isCancelUpload()) || (onUploadProgress != null && onUploadProgress.isCancelled())) {
            SCLogsManager.getSCLogger().logInfo("Upload cancelled, returning");
            return false;
        }
        SCLogsManager.getSCLogger().logDebug("Getting response message after upload");
        String responseMessage = connection.getResponseMessage();
        int responseCode = connection.getResponseCode();
        SCLogsManager.getSCLogger().logInfo(String.format(Locale.ENGLISH, "File upload to signedUrl response: %d : %s", responseCode, responseMessage));
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * Authorised multipart POST of one file. If the first attempt throws, the fallback Uri is
     * chosen in this order: the attachment's document Uri, then MediaStore video or image content
     * by asset id, then FileUtils.getFileUri.
     */
    boolean multipartPostUtilitywithAuthorisation(String requestURL, File uploadFile, String assetId, int listSize, int positionInList, String authToken, String filePartName, ImageFilePaths imageFilePaths) throws IOException {

        try (FileInputStream inputStream = new FileInputStream(uploadFile)) {
            return multipartPostUtilitywithAuthorisationHelper(requestURL, uploadFile, assetId, listSize, positionInList, authToken, filePartName, inputStream);
        } catch (Exception err) {
            unRegisterBusEvent();
            Uri attachmentUri;
            if (imageFilePaths.getAttachment() != null && imageFilePaths.getAttachment().getDocumentUri() != null) {
                attachmentUri = Uri.parse(imageFilePaths.getAttachment().getDocumentUri());
            } else if (imageFilePaths.getAttachment() != null && imageFilePaths.getAttachment().getAssetId() != null
                    && imageFilePaths.getAttachment().getAttachmentType().equals("video")) {
                // Appending the asset id to the external video content Uri addresses that single
                // MediaStore row.
                attachmentUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, imageFilePaths.getAttachment().getAssetId());
            } else if (imageFilePaths.getAttachment() != null && imageFilePaths.getAttachment().getAssetId() != null
                    && imageFilePaths.getAttachment().getAttachmentType().equals("image")) {
                attachmentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageFilePaths.getAttachment().getAssetId());
            } else {
                attachmentUri = FileUtils.getInstance().getFileUri(uploadFile, imageFilePaths.getAttachment());
            }

            try (FileInputStream inputStream = (FileInputStream) AppHolder.getContext().getContentResolver().openInputStream(attachmentUri)) {
                File f = new File(AppHolder.getContext().getCacheDir().getPath(), (String.valueOf(System.currentTimeMillis())));
                if (FileUtils.getInstance().copyFile(inputStream, f))
                    Logger.i("Copy File Success");

                try (FileInputStream filePointer = new FileInputStream(f)) {
                    return multipartPostUtilitywithAuthorisationHelper(requestURL, uploadFile, assetId, listSize, positionInList, authToken, filePartName, filePointer);
                } catch (Exception e) {
                    unRegisterBusEvent();
                    throw e;
                } finally {
                    f.delete();
                }
            }
        }
    }

    /**
     * Adds the channel, user and URL-encoded filename as query parameters and sends one file part.
     * It then parses the JSON reply, posting a retry event on failure or a BotUploadResponseEvent
     * on success.
     */
    private boolean multipartPostUtilitywithAuthorisationHelper(String requestURL, File uploadFile, String attachmentId, int listSize, int positionInList, String authToken, String filePartName, FileInputStream inputStream) throws IOException {
        registerBusEvent();

        SCLogsManager.getSCLogger().logInfo("uploadFile: " + uploadFile);
        String currentSpotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        String currentUserId = UserRepository.getInstance().getCurrentUserId();
        // The boundary is "===" + current milliseconds + "===", so two requests started in the
        // same millisecond share a boundary.
        boundary = "===" + System.currentTimeMillis() + "===";
        // URLEncoder uses form encoding, so "my photo.jpg" becomes "my+photo.jpg" in the query.
        requestURL = requestURL + "?_channel=" + currentSpotId + "&_user=" + currentUserId + "&filename=" + URLEncoder.encode(uploadFile.getName(), "UTF-8");
        URL url = new URL(requestURL);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod(POST);
        connection.setRequestProperty(CONNECTION, KEEP_ALIVE);
        connection.addRequestProperty("Authorization", authToken);
        connection.setRequestProperty(ENC_TYPE, MULTI_PART_FORM_DATA);
        connection.setRequestProperty("Content-Type", MULTI_PART_FORM_DATA + "; boundary=" + boundary);
        // Only the connect timeout is set; reads use the connection's default timeout.
        connection.setConnectTimeout(2000); // set timeout to 2 seconds
        // Chunked mode means the multipart body length never has to be computed in advance.
        connection.setChunkedStreamingMode(1024); // this will chunk the file by 1024 and upload to server

        outputStream = connection.getOutputStream();
        // Autoflush on PrintWriter applies only to println/printf/format, not append, so the
        // explicit flush calls are what push headers out ahead of the raw file bytes.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"), true);

        writer.append("--" + boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"" + filePartName + "\"; filename=\"" + uploadFile.getName() + "\"").append(LINE_FEED);
        // Encoding leaves the extension intact, so the guess still works on the encoded name.
        writer.append("Content-Type: " + guessContentType(URLEncoder.encode(uploadFile.getName(), "UTF-8"))).append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.flush();
        uploadProgressToServer.setAttachmentId(attachmentId);
        uploadProgressToServer.setErrorMessage(null);
        uploadProgressToServer.setUploadFinished(false);
        checkPauseWorkLock(attachmentId);

        int fileSize = inputStream.available();
        byte[] buffer = new byte[Math.max(1, Math.min(inputStream.available(), 1048576))];
        int bytesRead;
        float totalPercent = 90f / listSize;
        float lowerPercent = totalPercent * (positionInList - 1);
        float upperPercent = totalPercent * (positionInList);

        // Here the chunk is written before the cancel check, and progress goes only to the bus
        // because no OnUploadProgress is passed.
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            checkPauseWorkLock(attachmentId);
            outputStream.write(buffer, 0, bytesRead);
            DataTracker.getInstance().appendBytesSent(bytesRead);
            calculateUploadPercent(inputStream.available(), fileSize, lowerPercent, upperPercent, null, attachmentId);
            // received cancel upload event
            if (cancelUploadToServer != null && cancelUploadToServer.isCancelUpload() ) {
                SCLogsManager.getSCLogger().logInfo("Upload cancelled");
                break;
            }
        }

        outputStream.flush();
        inputStream.close();
        // The part's trailing CRLF and closing boundary are written even after a cancel.
        writer.append(LINE_FEED);
        writer.append("--" + boundary + "--").append(LINE_FEED);
        writer.flush();

        unRegisterBusEvent();
        SCLogsManager.getSCLogger().logInfo(cancelUploadToServer + "");
        // A cancel also deletes the stored offline request with the event's post id and returns
        // false.
        if (cancelUploadToServer != null && cancelUploadToServer.isCancelUpload()) {
            SCLogsManager.getSCLogger().logInfo("Upload cancelled, returning");
            OfflineRequestRepository.getInstance().deleteOfflineRequest(cancelUploadToServer.getPostId());
            return false;
        }
        SCLogsManager.getSCLogger().logDebug("Waiting for response code");
        String responseMessage = connection.getResponseMessage();
        StringBuilder response = new StringBuilder();
        int responseCode = connection.getResponseCode();

        // The body is read only for 200; any other status leaves responseStr empty for the parse
        // below.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
        }
        SCLogsManager.getSCLogger().logInfo(String.format(Locale.ENGLISH, "File upload to %s response: %d : %s", requestURL, responseCode, responseMessage));

        String responseStr = response.toString();
        try {
            // The reply is expected to be JSON whose "success" field parses as a boolean. On
            // false, the "error" object's "msg" is shown through a retry event. If parsing throws,
            // a retry event with the generic failure string is posted and execution falls through
            // to the final check.
            Map<String, String> responseMap = PreferenceManager.jsonToMap(responseStr);
            Boolean success = Boolean.parseBoolean(responseMap.get("success"));
            if (!success) {
                Map<String, String> data = PreferenceManager.jsonToMap(responseMap.get("error"));
                String msg = "Some error occurred";
                if (data != null) msg = data.get("msg");
                Logger.d(msg);
                SCLogsManager.getSCLogger().logDebug("MultipartUtility : Pausing upload | Some error: " + msg);
                BusProvider.getInstance().post(new ShowRetryUploadPost(attachmentId, true, msg));
                return false;
            }
            botUploadResponseEvent.setResponse(responseMap.get("result"));
            botUploadResponseEvent.setAttachmentId(attachmentId);
            BusProvider.getInstance().post(botUploadResponseEvent);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
            SCLogsManager.getSCLogger().logDebug("MultipartUtility : Pausing upload | exception");
            BusProvider.getInstance().post(new ShowRetryUploadPost(attachmentId, true, AppHolder.getContext().getString(R.string.request_fail_upload)));
        }
        // True needs both HTTP 200 and a non-empty "result" stored in botUploadResponseEvent.
        return responseCode == HttpURLConnection.HTTP_OK && !ObjectHelper.isEmpty(botUploadResponseEvent.getResponse());
    }

    /**
     * Starts the stepwise multipart POST. The bus registration made here is dropped by
     * getResponseMessage or killConnectionOnInvalidResponse.
     */
    public void multipartPostUtility(String requestURL, String charset) throws IOException {
        registerBusEvent();
        multipartUtility(requestURL, charset, POST);
    }

    /**
     * Opens httpConn with app authorisation and the multipart headers, then opens the body stream
     * and writer; every header must be set before getOutputStream is called.
     */
    private void multipartUtility(String requestURL, String charset, String method) throws IOException {
        this.charset = charset;
        // creates a unique boundary based on time stamp
        boundary = "===" + System.currentTimeMillis() + "===";
        URL url = new URL(requestURL);

        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod(method);
        // The app token is sent as a Bearer token.
        String header = "Bearer " + PreferenceManager.getAppToken();
        httpConn.addRequestProperty("Authorization", header);

        if (ObjectHelper.isNotEmpty(PreferenceManager.getCdnCookie())) {
            header = "Cloud-CDN-Cookie=" + PreferenceManager.getCdnCookie();
            httpConn.addRequestProperty("Cookie", header);

        }
        // The XSRF header is added only when both its name and its value are non-empty; the stored
        // name is used as the header name.
        if (ObjectHelper.isNotEmpty(PreferenceManager.getXSRFTokenName()) && ObjectHelper.isNotEmpty(PreferenceManager.getXSRFToken())) {
            String xsrf_header = PreferenceManager.getXSRFToken();
            httpConn.addRequestProperty(PreferenceManager.getXSRFTokenName(), xsrf_header);
        }

        httpConn.setRequestProperty(CONNECTION, KEEP_ALIVE);
        httpConn.setRequestProperty(ENC_TYPE, MULTI_PART_FORM_DATA);
        httpConn.setRequestProperty("Content-Type",
                MULTI_PART_FORM_DATA + "; boundary=" + boundary);
        httpConn.setRequestProperty("User-Agent", "Android");
        httpConn.setConnectTimeout(2000); // set timeout to 2 seconds
        httpConn.setChunkedStreamingMode(1024); // this will chunk the file by 1024 and upload to server
        // Getting the output stream connects, so no request property can be changed after this
        // line.
        outputStream = httpConn.getOutputStream();
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    /**
     * Writes one text/plain part; nothing is escaped, so a quote in name or a boundary-like line
     * in value goes into the body as is.
     */
    public void addFormField(String name, String value) {
        writer.append("--" + boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=" + charset).append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        writer.flush();
    }

    /**
     * Adds one file part to the stepwise request, retrying from a content-resolver copy if the
     * first attempt throws. If no Uri can be built, the part is skipped with only a warning, and
     * the method returns normally.
     */
    public void addFilePart(String fieldName, File uploadFile, String uniqueID, int listSize, int positionInList, OnUploadProgress onUploadProgress, ImageFilePaths imageFilePaths) throws IOException {

        try (FileInputStream inputStream = new FileInputStream(uploadFile)) {
            addFilePartHelper(fieldName, uploadFile, uniqueID, listSize, positionInList, onUploadProgress, inputStream);
        } catch (Exception err) {
            Uri uri;
            if (imageFilePaths.getAttachment() != null && imageFilePaths.getAttachment().getDocumentUri() != null) {
                uri = Uri.parse(imageFilePaths.getAttachment().getDocumentUri());
            } else {
                uri = FileUtils.getInstance().getFileUri(uploadFile, imageFilePaths.getAttachment());
            }

            // Without a Uri there is nothing to copy from, so no exception is raised for this
            // case.
            if (uri != null) {
                try (FileInputStream inputStream = (FileInputStream) AppHolder.getContext().getContentResolver().openInputStream(uri)) {
                    File f = new File(AppHolder.getContext().getCacheDir().getPath(), (String.valueOf(System.currentTimeMillis())));
                    if (FileUtils.getInstance().copyFile(inputStream, f))
                        Logger.i("Copy File Success");
                    try (FileInputStream filePointer = new FileInputStream(f)) {
                        addFilePartHelper(fieldName, uploadFile, uniqueID, listSize, positionInList, onUploadProgress, filePointer);
                    } finally {
                        f.delete();
                    }
                }
            } else
                SCLogsManager.getSCLogger().logWarn("uri is null cannot add");
        }

    }

    /**
     * Writes the part headers through writer, flushes them, streams the raw bytes to outputStream,
     * then ends the part with CRLF. The closing boundary is left to finish or
     * getUploadResponseCode.
     */
    private void addFilePartHelper(String fieldName, File uploadFile, String uniqueID, int listSize, int positionInList, OnUploadProgress onUploadProgress, FileInputStream inputStream) throws IOException {
        uploadProgressToServer.setFeedId(uniqueID);
        uploadProgressToServer.setErrorMessage(null);
        uploadProgressToServer.setUploadFinished(false);
        checkPauseWorkLock(uniqueID);

        String fileName = uploadFile.getName();
        String encodeURL = URLEncoder.encode(fileName, "UTF-8");
        writer.append("--" + boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append(LINE_FEED);
        writer.append("Content-Type: " + guessContentType(encodeURL)).append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.flush();

        uploadProgressToServer.setFeedId(uniqueID);
        uploadProgressToServer.setErrorMessage(null);
        uploadProgressToServer.setUploadFinished(false);


        int fileSize = inputStream.available();
        byte[] buffer = new byte[Math.max(1, Math.min(inputStream.available(), 1048576))];
        int bytesRead;
        float totalPercent = 90f / listSize;
        float lowerPercent = totalPercent * (positionInList - 1);
        float upperPercent = totalPercent * (positionInList);
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            checkPauseWorkLock(uniqueID);
            // received cancel upload event
            if ((cancelUploadToServer != null && cancelUploadToServer.isCancelUpload()) || (onUploadProgress != null && onUploadProgress.isCancelled())) {
                SCLogsManager.getSCLogger().logDebug("Upload cancelled");
                break;
            }
            outputStream.write(buffer, 0, bytesRead);
            DataTracker.getInstance().appendBytesSent(bytesRead);
            calculateUploadPercent(inputStream.available(), fileSize, lowerPercent, upperPercent, onUploadProgress, uniqueID);
        }

        // The raw stream is flushed before writer appends the part's trailing CRLF, keeping the
        // bytes in order.
        outputStream.flush();
        inputStream.close();
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Guesses from the file extension, e.g. "a.png" gives image/png; unknown extensions fall back
     * to application/octet-stream.
     */
    private static String guessContentType(String fileName) {
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        return contentType != null ? contentType : "application/octet-stream";
    }

    /**
     * Maps bytes left in one file onto that file's slice of the overall progress and posts it when
     * it has moved enough.
     */
    private void calculateUploadPercent(int bytesToUpload, int fileSize, float lowerPercent, float upperPercent, OnUploadProgress onUploadProgress, String uniqueID) {
        SCLogsManager.getSCLogger()
                .logDebug("calculateUploadPercent() called with: bytesToUpload = [" + bytesToUpload + "], fileSize = [" + fileSize + "], startPercent = [" + lowerPercent + "], endPercent = [" + upperPercent + "], onUploadProgress = [" + onUploadProgress + "]");
        // Example: fileSize 1000, bytesToUpload 250, lowerPercent 30 and upperPercent 60 give (100
        // − 25) × 0.30 + 30 = 52.5.
        float calculateUploadPercent = ((100f - ((bytesToUpload * 100f) / fileSize)) * ((upperPercent - lowerPercent) / 100f)) + lowerPercent;
        // Updates are posted only when the new value is more than one point above the last posted
        // int; with the example, 52.5 after a stored 50 posts 52.
        if ((calculateUploadPercent - uploadProgressToServer.getPercent()) > 1) {
            // Progress is suppressed only when the stored event is for this id and is a cancel.
            if (cancelUploadToServer == null || !cancelUploadToServer.getPostId().equalsIgnoreCase(uniqueID) || !cancelUploadToServer.isCancelUpload()){
                uploadProgressToServer.setPercent((int) calculateUploadPercent);
                SCLogsManager.getSCLogger().logDebug("upload percent: " + calculateUploadPercent + " : " + this);
                BusProvider.getInstance().post(uploadProgressToServer);
                if (onUploadProgress != null)
                    onUploadProgress.uploadProgress(uploadProgressToServer);
            }
        }
    }

    /**
     * Blocks only if the stored event's post id matches this id, ignoring case. The while loop
     * re-checks isPauseUpload after each wake so spurious wakeups do not resume. An interrupt
     * restores the interrupt flag and lets the upload continue.
     */
    private void checkPauseWorkLock(String postId) {
        if (cancelUploadToServer != null && cancelUploadToServer.getPostId().equalsIgnoreCase(postId)) {
            synchronized (pauseWorkerLock) {
                try {
                    SCLogsManager.getSCLogger().logInfo("feed id: " + postId + " : isPauseUpload" + cancelUploadToServer.isPauseUpload());
                    while (cancelUploadToServer.isPauseUpload()) {
                        SCLogsManager.getSCLogger().logInfo("-");
                        pauseWorkerLock.wait();
                    }
                } catch (InterruptedException e) {
                    Logger.e(e);
                    Thread.currentThread().interrupt();

                }
            }
        }
    }

    /**
     * Ends the body with CRLF and the closing boundary and closes the writer, which closes the
     * body stream; only then can the status be read. The body itself is read later with
     * getResponseMessage.
     */
    public int getUploadResponseCode() throws IOException {
        SCLogsManager.getSCLogger().logDebug("getting response code");
        writer.append(LINE_FEED).flush();
        writer.append("--" + boundary + "--").append(LINE_FEED);
        writer.close();
        int responseCode = httpConn.getResponseCode();
        SCLogsManager.getSCLogger().logDebug("response code: " + responseCode);
        return responseCode;
    }

    /**
     * Reads the response body from the server and closes the connection.
     */

    public String getResponseMessage() throws IOException {
        // HttpURLConnection.getInputStream throws IOException for error statuses, so this is meant
        // for a successful response; lines are joined with no separator.
        String response = "";
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            response += line;
        }
        reader.close();
        httpConn.disconnect();
        unRegisterBusEvent();
        SCLogsManager.getSCLogger().logDebug("response received after file upload");
        return response;
    }

    /**
     * in case response code is not 200 we need to kill the connection
     */
    public void killConnectionOnInvalidResponse() {

        try {
            // If closing the input throws, the flush is skipped, but the connection is still
            // released and the bus unregistered below.
            if (httpConn != null)
                httpConn.getInputStream().close();

            if (writer != null)
                writer.flush();

            if (httpConn != null)
                httpConn.disconnect();
        } catch (IOException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        } finally {
            if (httpConn != null)
                httpConn.disconnect();
        }

        // Sits outside the try, so it also runs after an IOException has been caught and logged.
        unRegisterBusEvent();
    }

    /**
     * Completes the request and receives response from the server.
     *
     * @return a list of Strings as response in case the server returned
     * status OK, otherwise an exception is thrown.
     * @throws IOException
     */
    public List<String> finish() throws IOException {
        // Lines of the reply are kept separately. Any status other than 200 throws instead of
        // returning, so a returned list always comes from a 200 response.
        List<String> response = new ArrayList<String>();
        writer.append(LINE_FEED).flush();
        writer.append("--" + boundary + "--").append(LINE_FEED);
        writer.close();

        // checks server's status code first
        int status = httpConn.getResponseCode();
        if (status == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
            reader.close();
            httpConn.disconnect();
        } else {
            throw new IOException("Server returned non-OK status: " + status);
        }
        return response;
    }


    /**
     * Any exception from register is caught and logged, so a registration failure never stops an
     * upload.
     */
    private void registerBusEvent() {
        try {
            BusProvider.getInstance().register(this);
            SCLogsManager.getSCLogger().logInfo("register bus success" + this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logInfo("register bus failed");
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Can run more than once per upload (at the end of a helper and again in a retry catch); a
     * failing unregister is logged rather than thrown.
     */
    private void unRegisterBusEvent() {
        try {
            BusProvider.getInstance().unregister(this);
            SCLogsManager.getSCLogger().logInfo("unregister bus success" + this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logInfo("unregister bus failed");
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Sends the JSON string as the body of a DELETE with the same channel/user query parameters,
     * posts a BotDeleteResponseEvent, and returns true only for 200.
     */
    boolean multipartDeleteUtility(String requestURL, String jsonObject, String authToken, String uniqueId) throws IOException {

        String currentSpotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        String currentUserId = UserRepository.getInstance().getCurrentUserId();
        // Unlike the upload POST, no filename parameter is added here.
        requestURL = requestURL + "?_channel=" + currentSpotId + "&_user=" + currentUserId;
        URL url = new URL(requestURL);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod(DELETE);
        connection.addRequestProperty("Authorization", authToken);
        connection.setRequestProperty("content-type", "application/json;  charset=utf-8");
        // The body is written as UTF-8 to match the charset declared in the content-type header.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8));
        writer.write(jsonObject);
        writer.flush();
        writer.close();
        String responseMessage = connection.getResponseMessage();
        StringBuilder response = new StringBuilder();
        int responseCode = connection.getResponseCode();

        if (responseCode == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
        }
        SCLogsManager.getSCLogger().logInfo(String.format(Locale.ENGLISH, "File upload to %s response: %d : %s", requestURL, responseCode, responseMessage));
        SCLogsManager.getSCLogger().logInfo(String.format(Locale.ENGLISH, "File upload to %s response: %d : %s", requestURL, responseCode, responseMessage));

        String responseStr = response.toString();
        SCLogsManager.getSCLogger().logInfo(responseStr);
        // The delete event is posted for every status, carrying only uniqueId, so receivers cannot
        // tell success from failure through it.
        botDeleteResponseEvent.setUniqueId(uniqueId);
        BusProvider.getInstance().post(botDeleteResponseEvent);
        return responseCode == HttpURLConnection.HTTP_OK;
    }


    /**
     * Bus handler that accepts a pause, resume or cancel event only when its post id exactly
     * equals the current progress event's feed id or attachment id.
     */
    @Subscribe
    public void onCancelUploadToServer(CancelUploadToServer cancelEvent) {
        SCLogsManager.getSCLogger().logInfo("cancel upload: " + cancelEvent);
        if (cancelEvent != null && uploadProgressToServer != null && (ObjectHelper.isExactlySame(uploadProgressToServer.getFeedId(), cancelEvent.getPostId()) || ObjectHelper.isExactlySame(uploadProgressToServer.getAttachmentId(), cancelEvent.getPostId()))) {
            cancelUploadToServer = cancelEvent;
            // A cancel also unregisters so no further events reach this upload. A resume (neither
            // cancel nor pause) wakes the thread blocked in checkPauseWorkLock. A pause is only
            // stored, and the upload blocks at its next check.
            if (cancelUploadToServer.isCancelUpload())
                unRegisterBusEvent();
            else if (!cancelUploadToServer.isPauseUpload())
                synchronized (pauseWorkerLock) {
                    pauseWorkerLock.notifyAll();
                }
        }
    }
}
