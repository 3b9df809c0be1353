/*
 * Maps an integer upload type to the shared FileUploadType instance that sends the follow-up
 * request after files are uploaded.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

/**
 * Return specific Image Upload Request handler
 */

public class FileUploadTypeFactory {

    private static volatile FileUploadTypeFactory mInstance;

    private FileUploadTypeFactory() {
    }

    public static FileUploadTypeFactory getInstance() {
        if (mInstance == null) {
            synchronized (FileUploadTypeFactory.class) {
                if (mInstance == null) {
                    mInstance = new FileUploadTypeFactory();
                }
            }
        }
        return mInstance;
    }


    public FileUploadType getFileUploadType(int type) {
        switch (type) {
            case 0: { // feed
                return FeedImageUploader.getInstance();
            }
            case 2: { // profile
                return ProfileImageUploader.getInstance();
            }
            case 1: { // chat
                return ChatImageUploader.getInstance();
            }
            case 5: { // comment attachment
                return CommentAttachmentUploader.getInstance();
            }
            case 3: { // bot
                return BotUploader.getInstance();
            }
            // Any value without a case, such as 4 or a negative number, falls back to the feed
            // uploader, so an unknown type is handled as a feed post instead of failing.
            default:
                return FeedImageUploader.getInstance();

        }
    }
}
