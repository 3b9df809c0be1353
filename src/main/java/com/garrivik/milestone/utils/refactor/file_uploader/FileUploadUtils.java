package com.garrivik.milestone.utils.refactor.file_uploader;

import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.response.FileUploadResponseModel;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer;
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to perform actual file upload
 */

public class FileUploadUtils {

    /**
     * Instance of this class
     */
    private static volatile FileUploadUtils mInstance;

    /**
     * The PauseThreadLock used to pause file uploading worker thread
     */
    final Object pauseWorkerLock = new Object();

    /**
     * The {@link CancelUploadToServer} whose pause state is checked while uploading.
     */
    CancelUploadToServer cancelUploadToServer;

    /**
     * The {@link UploadProgressToServer} instance to post the progress
     * During file upload
     */
    UploadProgressToServer uploadProgressToServer;

    /**
     * The Map to know whether a request is present on queue or not
     */
    Map<String, Boolean> isExecutingRequestMap;

    //Constants
    final String LINE_END = "\r\n";
    final String TWO_HYPENS = "--";
    /**
     * Must match the boundary in MULTI_PART_BOUNDARY, or the server cannot split the body into
     * parts.
     */
    final String BOUNDARY = "*****";
    final String POST = "POST";
    final String CONNECTION = "Connection";
    final String KEEP_ALIVE = "Keep-Alive";
    final String ENC_TYPE = "ENCTYPE";
    final String MULTI_PART_FORM_DATA = "multipart/form-data";
    final String CONTENT_TYPE = "Content-Type";
    final String MULTI_PART_BOUNDARY = "multipart/form-data;boundary=*****";
    /**
     * The file name is closed with a quote and a CRLF in getDataOutPutStream.
     */
    final String FILE_NAME_KEY = "Content-Disposition: form-data; name=\"uploaded_file\";filename=\"";

    /**
     * private default constructor
     */
    private FileUploadUtils() {
        uploadProgressToServer = new UploadProgressToServer();
    }

    /**
     * Method to get and instance of FileUploadUtils class
     *
     * @return the singleton instance of this class
     */
    public static FileUploadUtils getInstance() {
        // Double-checked locking on a volatile field, so the progress object is built once.
        if (mInstance == null) {
            synchronized (FileUploadUtils.class) {
                if (mInstance == null) {
                    mInstance = new FileUploadUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Method to get the instance of HttpUrlConnection
     */
    @ExcludeGenerated
    public HttpURLConnection getHttpUrlConnection(String _endpoint) {
        HttpURLConnection httpUrlConnection = null;
        try {
            URL url = new URL(_endpoint);
            // Returns null on any failure, including a malformed endpoint; callers must check for
            // null.
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setRequestMethod(POST);
            // 2000 ms limit on connecting only; reads use the default timeout.
            httpUrlConnection.setConnectTimeout(2000);
            // Chunked mode, set before connecting, streams the body in 1024-byte chunks instead of
            // buffering the whole file to learn its length.
            httpUrlConnection.setChunkedStreamingMode(1024);
            httpUrlConnection.setRequestProperty(CONNECTION, KEEP_ALIVE);
            httpUrlConnection.setRequestProperty(ENC_TYPE, MULTI_PART_FORM_DATA);
            httpUrlConnection.setRequestProperty(CONTENT_TYPE, MULTI_PART_BOUNDARY);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            httpUrlConnection = null;
        }
        return httpUrlConnection;
    }

    /**
     * Method to get the dos from httpUrlConnection
     *
     * @param _conn httpConnection
     * @return dataOutputStream
     */
    @ExcludeGenerated
    public DataOutputStream getDataOutPutStream(HttpURLConnection _conn, String fileName) {
        DataOutputStream dataOutputStream = null;
        try {
            // Opening the output stream connects. The part header follows: "--*****", CRLF, the
            // Content-Disposition line, then a blank line before the file bytes.
            dataOutputStream = new DataOutputStream(_conn.getOutputStream());
            dataOutputStream.writeBytes(TWO_HYPENS + BOUNDARY + LINE_END);
            dataOutputStream.writeBytes(FILE_NAME_KEY +
                    fileName.trim() + "\"" + LINE_END);
            dataOutputStream.writeBytes(LINE_END);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            dataOutputStream = null;
        }
        return dataOutputStream;
    }

    /**
     * Method to write file to the data output stream
     *
     * @param _fileInputStream filerOutPutStream
     * @param dataOutputStream dataOutPutStream
     * @param requestFile      actual file
     * @return dataOutPutStream
     */
    @ExcludeGenerated
    public DataOutputStream writeFileToOutPutStream(FileInputStream _fileInputStream,
                                                    DataOutputStream dataOutputStream,
                                                    File requestFile, String postId,
                                                    int imageFilePaths, int position) {
        // Blocks before any progress state is reset if this post's upload is paused.
        checkPauseWorkLock(postId);
        uploadProgressToServer.setFeedId(postId);
        uploadProgressToServer.setErrorMessage(null);
        uploadProgressToServer.setUploadFinished(false);
        // With a null input stream the given stream is returned with no file bytes and no closing
        // boundary.
        if (_fileInputStream != null) {
            try {
                int bytesAvailable = _fileInputStream.available();
                // At most 1 MiB (1024 * 1024) is read per chunk; available() sets the actual chunk
                // size.
                final int MAX_BUFFER_SIZE = 1048576;
                int bufferSize = Math.min(bytesAvailable, MAX_BUFFER_SIZE);
                byte[] buffer = new byte[bufferSize];
                int bytesRead = _fileInputStream.read(buffer, 0, bufferSize);
                // Upload progress of all files together fills up to 90 percent
                float onePhotoUploadingPercent = 90F / imageFilePaths;
                // Position is 1-based. With 3 files and position 2, this file's progress runs from
                // 30 to 60.
                float startingPercent = onePhotoUploadingPercent * (position - 1);
                float endingPercent = onePhotoUploadingPercent * position;
                while (bytesRead > 0) {
                    // Checked on every chunk, so a pause takes effect within one chunk.
                    checkPauseWorkLock(postId);
                    dataOutputStream.write(buffer, 0, bytesRead);
                    bytesAvailable = _fileInputStream.available();
                    bufferSize = Math.min(bytesAvailable, MAX_BUFFER_SIZE);
                    bytesRead = _fileInputStream.read(buffer, 0, bufferSize);
                    calculateUploadPercent(bytesAvailable, (int) requestFile.length(), postId, startingPercent, endingPercent);
                }
                dataOutputStream.writeBytes(LINE_END);
                // Closing delimiter "--*****--" ends the multipart body; nothing may be written
                // after it.
                dataOutputStream.writeBytes(TWO_HYPENS + BOUNDARY + TWO_HYPENS + LINE_END);
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
                return null;
            }
        }
        return dataOutputStream;
    }

    /**
     * Method is to check of {@link #cancelUploadToServer}'s pauseUpload state, if true then this thread
     * will wait(pause) till its notified for the change in the state of pauseUpload to false(true
     * represents pause uplaod)
     *
     * @param feedId feedId of the required {@link #cancelUploadToServer}
     */
    @ExcludeGenerated
    private void checkPauseWorkLock(String feedId) {
        // Only the upload whose post id matches the watched CancelUploadToServer can be paused.
        if (cancelUploadToServer != null && cancelUploadToServer.getPostId()
                .equalsIgnoreCase(feedId)) {
            synchronized (pauseWorkerLock) {
                try {
                    // Waits in a loop to survive spurious wakeups. Whoever clears the pause flag
                    // must call notify on pauseWorkerLock.
                    while (cancelUploadToServer.isPauseUpload()) {
                        pauseWorkerLock.wait(); //pause the Thread
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and lets the upload continue instead of staying
                    // paused.
                    Thread.currentThread().interrupt();
                    SCLogsManager.getSCLogger().logWarn(e);
                }
            }
        }
    }

    /**
     * Method to post the upload percentage using bus,
     * using {@link UploadProgressToServer} class for communication.
     *
     * @param remainingBytes number of remaining bytes to be uploaded
     * @param fileLength     size of the total file
     * @param feedId         feedId of the upload
     */
    @ExcludeGenerated
    private void calculateUploadPercent(int remainingBytes, int fileLength, String feedId,
                                        float startingPercent, float endingPercent) {
        float dividingAmount = 100F;
        // Maps the fraction sent onto this file's share. Example: 500 of 1000 bytes left, range 30
        // to 60 gives 50 * 0.3 + 30 = 45.
        int percent = (int) (((dividingAmount - ((dividingAmount * remainingBytes) / fileLength)) *
                ((endingPercent - startingPercent) / dividingAmount)) + startingPercent);
        uploadProgressToServer.setPercent(percent);
        // The same UploadProgressToServer object is posted each time, so subscribers see its
        // latest values.
        BusProvider.getInstance().post(uploadProgressToServer);
    }

    /**
     * Method to get the server response
     *
     * @param inputStream serverResponse
     * @return serverResponse
     */
    @ExcludeGenerated
    public String getServerResponseFromInputStream(InputStream inputStream) {
        try {
            char[] buffer = new char[1024];
            StringBuilder responseStr = new StringBuilder();
            InputStreamReader reader = new InputStreamReader(inputStream);
            int bytesRead;
            // Reads to end of stream; the stream is not closed here.
            while ((bytesRead = reader.read(buffer)) != -1) {
                responseStr.append(buffer, 0, bytesRead);
            }
            return responseStr.toString().trim();
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // Null only when reading fails; an empty body gives "".
        return null;
    }

    /**
     * Method to get the server response model from string message after uploading file
     *
     * @param serverResponseMessage the file upload response
     * @return FileUploadResponseModel
     */
    public FileUploadResponseModel getFileUploadModelFromResponse(String serverResponseMessage) {
        // Null or empty input returns null instead of parsing.
        if (serverResponseMessage == null || serverResponseMessage.isEmpty()) {
            SCLogsManager.getSCLogger().logError("Server response is empty");
            return null;
        }
        Logger.d("File Upload server response: " + serverResponseMessage);
        // Gson parse errors are not caught and reach the caller.
        return JsonParseUtils.getGson()
                .fromJson(serverResponseMessage, FileUploadResponseModel.class);
    }

    /**
     * Check if this request is already being uplaoded
     *
     * @param _id request's id (any request postId, commntId etc..)
     * @return boolean
     */
    public boolean isExecutingRequest(String _id) {
        // Only key presence counts; executeRquest always stores true.
        return getIsExecutingRequestMap().containsKey(_id);
    }

    /**
     * This method will return the isExecutingRequestMap and initialize it if needed
     *
     * @return Map<String, Boolean>
     */
    private Map<String, Boolean> getIsExecutingRequestMap() {
        if (isExecutingRequestMap == null)
            isExecutingRequestMap = new HashMap<>();
        return isExecutingRequestMap;
    }


    /**
     * Method to add the given _id to request list
     *
     * @param _id requests id
     */
    public void executeRquest(String _id) {
        getIsExecutingRequestMap().put(_id, true);
    }


    /**
     * Method to remove the _id from the execution List
     *
     * @param _id requests id
     */
    public void removeRequest(String _id) {
        getIsExecutingRequestMap().remove(_id);
    }

    /**
     * This will clear all requests
     */
    public void clearAllRequest() {
        // Does not create the map if it was never used.
        if (isExecutingRequestMap != null)
            isExecutingRequestMap.clear();
    }
}
