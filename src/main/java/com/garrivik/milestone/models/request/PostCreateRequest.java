/*
 * Builds the body of a create or edit post request and carries it between Android components as a
 * Parcelable. A new instance gets a fresh ObjectId string as its _id. It also starts with an empty
 * attachment list and a new TemplateData, so callers can fill both without null checks. Parcel
 * reading and writing share one fixed order of fifteen values, from _user through cmSignature, and
 * must change together. Jackson ignores unknown JSON properties, and Gson writes cmSignature as
 * cm_signature.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.ArrayList;
import java.util.List;

import org.bson.types.ObjectId;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PostCreateRequest implements Parcelable {

    private String _user;

    private String _channel;

    private String text;

    private String richText;

    private String user;

    private String _id;

    /**
     * Starts empty rather than null, though setAttachments can replace it with any list, null
     * included.
     */
    private List<Attachment> attachments = new ArrayList<>();

    private String type;

    private String template;

    /**
     * Like attachments, starts as a fresh TemplateData. setTemplateData or the Parcel constructor
     * replaces it wholesale.
     */
    private TemplateData templateData = new TemplateData();
    private String _location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    private String location;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    private boolean isEdit;

    public String get_location() {
        return _location;
    }

    public void set_location(String _location) {
        this._location = _location;
    }


    /**
     * Gives each new request its own id at creation, since ObjectId.toString yields a 24-character
     * hex string. The id exists from the start, so it can be copied into other objects, as
     * PostwithImageInfo's constructors do.
     */
    public PostCreateRequest() {
        this._id = new ObjectId().toString();
    }


    /**
     * Does not go through the default constructor, so no new ObjectId is made. _id comes from the
     * Parcel, and attachments and templateData are whatever was written, not the defaults.
     */
    protected PostCreateRequest(Parcel in) {
        _user = in.readString();
        _channel = in.readString();
        text = in.readString();
        richText = in.readString();
        user = in.readString();
        _id = in.readString();
        // Pairs with writeTypedList and rebuilds each Attachment through Attachment.CREATOR.
        attachments = in.createTypedArrayList(Attachment.CREATOR);
        type = in.readString();
        template = in.readString();
        templateData = in.readParcelable(TemplateData.class.getClassLoader());
        _location = in.readString();
        location = in.readString();
        isEdit = in.readByte() != 0;
        _group = in.readString();
        cmSignature = in.readString();
    }

    public static final Creator<PostCreateRequest> CREATOR = new Creator<PostCreateRequest>() {
        @Override
        public PostCreateRequest createFromParcel(Parcel in) {
            return new PostCreateRequest(in);
        }

        @Override
        public PostCreateRequest[] newArray(int size) {
            return new PostCreateRequest[size];
        }
    };


    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public TemplateData getTemplateData() {
        return templateData;
    }

    public void setTemplateData(TemplateData templateData) {
        this.templateData = templateData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_user() {
        return _user;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }


    public String get_group() {
        return _group;
    }

    public void set_group(String _group) {
        this._group = _group;
    }

    private String _group;

    /**
     * Gson sends this as cm_signature. Jackson has no matching annotation here, so it uses
     * cmSignature from the getter.
     */
    @SerializedName("cm_signature")
    private String cmSignature;

    public String getCmSignature() {
        return cmSignature;
    }

    public void setCmSignature(String cmSignature) {
        this.cmSignature = cmSignature;
    }


    /**
     * Prints fourteen of the fifteen parcelled fields and leaves out cmSignature.
     */
    @Override
    public String toString() {
        return "PostCreateRequest{" +
                "_user='" + _user + '\'' +
                ", _channel='" + _channel + '\'' +
                ", text='" + text + '\'' +
                ", richText='" + richText + '\'' +
                ", user='" + user + '\'' +
                ", _id='" + _id + '\'' +
                ", attachments=" + attachments +
                ", type='" + type + '\'' +
                ", template='" + template + '\'' +
                ", templateData=" + templateData +
                ", _location='" + _location + '\'' +
                ", location='" + location + '\'' +
                ", isEdit=" + isEdit +
                ", _group='" + _group + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_user);
        dest.writeString(_channel);
        dest.writeString(text);
        // When ObjectHelper.isEmpty judges richText empty, an empty string is written in its
        // place. The reading side then gets "" in that case instead of the held value.
        if (ObjectHelper.isEmpty(richText)) {
            dest.writeString("");
        } else {
            dest.writeString(richText);
        }

        dest.writeString(user);
        dest.writeString(_id);
        // Pairs with createTypedArrayList in the Parcel constructor, so the element type must stay
        // Attachment on both sides.
        dest.writeTypedList(attachments);
        dest.writeString(type);
        dest.writeString(template);
        dest.writeParcelable(templateData, flags);
        dest.writeString(_location);
        dest.writeString(location);
        // isEdit travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (isEdit ? 1 : 0));
        dest.writeString(_group);
        dest.writeString(cmSignature);
    }
}
