/*
 * Parcelable record of how a screen was reached: an optional deeplink model, optional push
 * notification data and an int navigation type. The parcel constructor reads the fields in exactly
 * the order writeToParcel writes them: deeplink, push data, then the int. Adding or reordering a
 * field therefore means changing both methods together.
 */
package com.garrivik.milestone.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.core.push_notification.PushNotificationData;
import com.garrivik.milestone.deeplink.DeeplinkModel;

public class MetaData implements Parcelable {
    private DeeplinkModel deeplinkModel;
    private PushNotificationData pushNotificationData;
    /**
     * Defaults to 0. The only named value is NAVIGATE_FROM_PUSH_NOTIFICATION, which is 1.
     */
    private int navationType = 0;
    public static final int NAVIGATE_FROM_PUSH_NOTIFICATION = 1;

    public PushNotificationData getPushNotificationData() {
        return pushNotificationData;
    }

    public void setPushNotificationData(PushNotificationData pushNotificationData) {
        this.pushNotificationData = pushNotificationData;
    }

    public MetaData() {

    }

    protected MetaData(Parcel in) {
        // Each nested parcelable is read with its own class's loader so its type can be rebuilt. A
        // null that writeParcelable wrote reads back as null.
        deeplinkModel = in.readParcelable(DeeplinkModel.class.getClassLoader());
        pushNotificationData = in.readParcelable(PushNotificationData.class.getClassLoader());
        navationType = in.readInt();
    }

    public int getNavationType() {
        return navationType;
    }

    public void setNavationType(int navationType) {
        this.navationType = navationType;
    }

    public DeeplinkModel getDeeplinkModel() {
        return deeplinkModel;
    }

    public void setDeeplinkModel(DeeplinkModel deeplinkModel) {
        this.deeplinkModel = deeplinkModel;
    }

    @Override
    public String
    toString() {
        return "MetaData{" +
                "deeplinkModel=" + deeplinkModel +
                ", pushNotificationData=" + pushNotificationData +
                ", navationType=" + navationType +
                '}';
    }

    /**
     * Android uses this creator to rebuild a MetaData from a parcel, and to size arrays of them.
     */
    public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
        @Override
        public MetaData createFromParcel(Parcel in) {
            return new MetaData(in);
        }

        @Override
        public MetaData[] newArray(int size) {
            return new MetaData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(deeplinkModel, flags);
        dest.writeParcelable(pushNotificationData, flags);
        dest.writeInt(navationType);
    }
}
