package com.garrivik.milestone.utils.refactor.file_uploader;

import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles all fileUpload task
 */

public class FileUploadManager {

    /**
     * Volatile so that a thread skipping the lock in getInstance never sees a partly built
     * instance.
     */
    private static volatile FileUploadManager mInstance;


    /**
     * Default constructor
     */
    private FileUploadManager() {

    }

    /**
     * Method to get singleton instance for FileUploadManager
     *
     * @return FileUploadManager
     */
    public static FileUploadManager getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists yet.
        if (mInstance == null) {
            synchronized (FileUploadManager.class) {
                if (mInstance == null) {
                    mInstance = new FileUploadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Creates an {@link UploadFileToServer} for the given model and keeps it in the list.
     *
     * @param fileUploaderModel model to upload file
     */
    public void uploadFileToServer(FileUploaderModel fileUploaderModel) {
        // The list holds each UploadFileToServer until nullifyReferenceForId removes it by unique
        // id.
        getUploadFileToServer().add(new UploadFileToServer(fileUploaderModel));
    }

    /**
     * Method is to return List of {@link UploadFileToServer}, creating it if needed
     *
     * @return List<UploadFileToServer>
     */
    private List<UploadFileToServer> getUploadFileToServer() {
        // Created on first access, so callers never get null.
        if (uploadFileToServerList == null)
            uploadFileToServerList = new ArrayList<>();
        return uploadFileToServerList;
    }

    /**
     * This method will remove the reference of cancelled feedId request
     *
     * @param uniqueId feedId or commentId of cancelled request
     */
    public void nullifyReferenceForId(String uniqueId) {
        List<UploadFileToServer> list = getUploadFileToServer();
        if (!list.isEmpty()) {
            // A null or empty id is ignored.
            if (uniqueId == null || uniqueId.isEmpty())
                return;
            int size = list.size();
            // Only the first case-insensitive match is removed. Returning right after the removal
            // keeps the cached size valid.
            for (int i = 0; i < size; i++) {
                if (uniqueId.equalsIgnoreCase(list.get(i).getFileUploaderModel().getUniqueId())) {
                    list.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * List of {@link UploadFileToServer}
     */
    private List<UploadFileToServer> uploadFileToServerList;

}
