package com.garrivik.milestone.utils.refactor.file_uploader.models;

/**
 * Sends the request that follows a finished upload, one implementation per upload type (see
 * FileUploadTypeFactory).
 */
public interface FileUploadType<T extends FileUploaderModel> {

    void sendRequest(T fileUploaderModel);
}
