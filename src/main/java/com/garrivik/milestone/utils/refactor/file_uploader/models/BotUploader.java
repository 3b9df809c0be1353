/*
 * Lazily creates one shared BotUploader, which acts as a FileUploadType whose sendRequest does
 * nothing, so a bot upload model sent here produces no follow-up request.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

/**
 * Perform necessary actions for File Upload for each Type
 */

public class BotUploader implements FileUploadType {

    private static volatile BotUploader mInstance;

    private BotUploader() {
    }


    /**
     * The volatile field plus the second null check inside the class lock mean every thread gets
     * the same fully built instance.
     */
    public static BotUploader getInstance() {
        if (mInstance == null) {
            synchronized (BotUploader.class) {
                if (mInstance == null) {
                    mInstance = new BotUploader();
                }
            }
        }
        return mInstance;
    }



    @Override
    public void sendRequest(FileUploaderModel fileUploaderModel) {

    }
}
