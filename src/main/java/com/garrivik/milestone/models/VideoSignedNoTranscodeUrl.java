/*
 * Holds the storage keys, file names and signed URLs for a video and its thumbnail under the JSON
 * names Gson maps through SerializedName, and compares instances by value across all eleven
 * fields. The no-arg constructor starts every field empty, and Gson uses it, so any JSON key that
 * is absent stays empty rather than null. Accessors exist for key, thumbnailKey and the put and
 * plain signed URLs of the video and the thumbnail. videoFileName, thumbnailFileName, signedUrl,
 * getVideoSignedUrl and getThumbnailSignedUrl are reached only through deserialization, toString,
 * equals and hashCode.
 */
package com.garrivik.milestone.models;

import com.google.gson.annotations.SerializedName;
import com.garrivik.milestone.logger.LogField;

import java.util.Objects;

public class VideoSignedNoTranscodeUrl {

    @SerializedName("key")
    @LogField
    private String key;

    @SerializedName("videoFileName")
    private String videoFileName;

    @SerializedName("thumbnailFileName")
    private String thumbnailFileName;

    @SerializedName("signedUrl")
    private String signedUrl;

    /**
     * The put and get variants are separate JSON keys and separate fields, so setting one leaves
     * the other and the unprefixed videoSignedUrl unchanged.
     */
    @SerializedName("putVideoSignedUrl")
    private String putVideoSignedUrl;

    @SerializedName("getVideoSignedUrl")
    private String getVideoSignedUrl;

    @SerializedName("videoSignedUrl")
    private String videoSignedUrl;

    @SerializedName("putThumbnailSignedUrl")
    private String putThumbnailSignedUrl;

    @SerializedName("getThumbnailSignedUrl")
    private String getThumbnailSignedUrl;

    @SerializedName("thumbnailSignedUrl")
    private String thumbnailSignedUrl;

    @SerializedName("thumbnailKey")
    @LogField
    private String thumbnailKey;

    /**
     * Every field starts as an empty string, so getters return empty rather than null unless a
     * setter or the JSON supplies null.
     */
    public VideoSignedNoTranscodeUrl() {
        key = "";
        videoFileName = "";
        thumbnailFileName = "";
        signedUrl = "";
        putVideoSignedUrl = "";
        getVideoSignedUrl = "";
        videoSignedUrl = "";
        putThumbnailSignedUrl = "";
        getThumbnailSignedUrl = "";
        thumbnailSignedUrl = "";
        thumbnailKey = "";
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPutVideoSignedUrl() {
        return putVideoSignedUrl;
    }

    public void setPutVideoSignedUrl(String putVideoSignedUrl) {
        this.putVideoSignedUrl = putVideoSignedUrl;
    }

    public String getVideoSignedUrl() {
        return videoSignedUrl;
    }

    public void setVideoSignedUrl(String videoSignedUrl) {
        this.videoSignedUrl = videoSignedUrl;
    }

    public String getPutThumbnailSignedUrl() {
        return putThumbnailSignedUrl;
    }

    public void setPutThumbnailSignedUrl(String putThumbnailSignedUrl) {
        this.putThumbnailSignedUrl = putThumbnailSignedUrl;
    }

    public String getThumbnailSignedUrl() {
        return thumbnailSignedUrl;
    }

    public void setThumbnailSignedUrl(String thumbnailSignedUrl) {
        this.thumbnailSignedUrl = thumbnailSignedUrl;
    }

    public String getThumbnailKey() {
        return thumbnailKey;
    }

    public void setThumbnailKey(String thumbnailKey) {
        this.thumbnailKey = thumbnailKey;
    }

    @Override
    public String toString() {
        // Prints all eleven fields quoted, including those without getters, which makes this the
        // readable view of them.
        return "VideoSignedNoTranscodeUrl{" +
                "key='" + key + '\'' +
                ", videoFileName='" + videoFileName + '\'' +
                ", thumbnailFileName='" + thumbnailFileName + '\'' +
                ", signedUrl='" + signedUrl + '\'' +
                ", putVideoSignedUrl='" + putVideoSignedUrl + '\'' +
                ", getVideoSignedUrl='" + getVideoSignedUrl + '\'' +
                ", videoSignedUrl='" + videoSignedUrl + '\'' +
                ", putThumbnailSignedUrl='" + putThumbnailSignedUrl + '\'' +
                ", getThumbnailSignedUrl='" + getThumbnailSignedUrl + '\'' +
                ", thumbnailSignedUrl='" + thumbnailSignedUrl + '\'' +
                ", thumbnailKey='" + thumbnailKey + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass never equals this class, and Objects.equals treats
        // two nulls as equal, field by field.
        if (o == null || getClass() != o.getClass()) return false;
        VideoSignedNoTranscodeUrl that = (VideoSignedNoTranscodeUrl) o;
        return Objects.equals(key, that.key) &&
                Objects.equals(videoFileName, that.videoFileName) &&
                Objects.equals(thumbnailFileName, that.thumbnailFileName) &&
                Objects.equals(signedUrl, that.signedUrl) &&
                Objects.equals(putVideoSignedUrl, that.putVideoSignedUrl) &&
                Objects.equals(getVideoSignedUrl, that.getVideoSignedUrl) &&
                Objects.equals(videoSignedUrl, that.videoSignedUrl) &&
                Objects.equals(putThumbnailSignedUrl, that.putThumbnailSignedUrl) &&
                Objects.equals(getThumbnailSignedUrl, that.getThumbnailSignedUrl) &&
                Objects.equals(thumbnailSignedUrl, that.thumbnailSignedUrl) &&
                Objects.equals(thumbnailKey, that.thumbnailKey);

    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, so equal instances always share a
        // hash.
        return Objects.hash(key, videoFileName, thumbnailFileName, signedUrl, putVideoSignedUrl, getVideoSignedUrl, videoSignedUrl, putThumbnailSignedUrl, getThumbnailSignedUrl, thumbnailSignedUrl, thumbnailKey);
    }
}
