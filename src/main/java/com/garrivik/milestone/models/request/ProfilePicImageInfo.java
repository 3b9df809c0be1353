/*
 * Pairs a profile image upload request with the image files to send, and lets the bundle travel
 * between Android components as a Parcelable. The constructor that takes a
 * UserProfileUploadRequest copies that request's id and user id. _id and _user then match the
 * request at construction but are not kept in step afterwards. Parcel reading and writing share
 * the order _id, image list, _user, profileImage, upload request.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.core.user.models.UserProfileUploadRequest;

import java.util.ArrayList;
import java.util.List;

public class ProfilePicImageInfo implements Parcelable {

    String _id;
    List<ImageFilePaths> imageFilePathsList;

    public String get_user() {
        return _user;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    /**
     * Filled from the upload request by the two-argument constructor, or directly through
     * set_user.
     */
    String _user;

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    String profileImage;
    UserProfileUploadRequest userProfileUploadRequest;

    public UserProfileUploadRequest getUserProfileUploadRequest() {
        return userProfileUploadRequest;
    }

    public void setUserProfileUploadRequest(UserProfileUploadRequest userProfileUploadRequest) {
        this.userProfileUploadRequest = userProfileUploadRequest;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public List<ImageFilePaths> getImageFilePathsList() {
        return imageFilePathsList;
    }

    public void setImageFilePathsList(List<ImageFilePaths> imageFilePathsList) {
        this.imageFilePathsList = imageFilePathsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these five writes must match the reads in the Parcel constructor exactly.
        dest.writeString(this._id);
        // writeList writes each element by its runtime type, so ImageFilePaths must be a type
        // Parcel can write, such as a Parcelable or Serializable.
        dest.writeList(this.imageFilePathsList);
        dest.writeString(this._user);
        dest.writeString(this.profileImage);
        dest.writeParcelable(userProfileUploadRequest, flags);
    }

   /**
    * Leaves every field null, for callers that fill the object through setters.
    */
   public ProfilePicImageInfo() {
    }

    protected ProfilePicImageInfo(Parcel in) {
        this._id = in.readString();
        // readList fills an existing list rather than returning one, so a fresh ArrayList is
        // created first.
        this.imageFilePathsList = new ArrayList<ImageFilePaths>();
        // Elements are rebuilt with ImageFilePaths' class loader.
        in.readList(this.imageFilePathsList, ImageFilePaths.class.getClassLoader());
        this._user = in.readString();
        this.profileImage = in.readString();
        // Pairs with writeParcelable and uses UserProfileUploadRequest's class loader to recreate
        // the request.
        this.userProfileUploadRequest = in.readParcelable(UserProfileUploadRequest.class.getClassLoader());
    }

    /**
     * userProfileUploadRequest must be non-null, because its id and user are read at once.
     * profileImage is not set here and stays null.
     */
    public ProfilePicImageInfo(List<ImageFilePaths> imageFilePathsList, UserProfileUploadRequest userProfileUploadRequest) {
        this.imageFilePathsList = imageFilePathsList;
        this.userProfileUploadRequest = userProfileUploadRequest;
        this._id = this.userProfileUploadRequest.get_id();
        this._user = this.userProfileUploadRequest.get_user();
    }

    public static final Creator<ProfilePicImageInfo> CREATOR = new Creator<ProfilePicImageInfo>() {
        @Override
        public ProfilePicImageInfo createFromParcel(Parcel source) {
            return new ProfilePicImageInfo(source);
        }

        @Override
        public ProfilePicImageInfo[] newArray(int size) {
            return new ProfilePicImageInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ProfilePicImageInfo{" +
                "_id='" + _id + '\'' +
                ", imageFilePathsList=" + imageFilePathsList +
                ", _user='" + _user + '\'' +
                ", profileImage='" + profileImage + '\'' +
                ", userProfileUploadRequest=" + userProfileUploadRequest +
                '}';
    }
}
