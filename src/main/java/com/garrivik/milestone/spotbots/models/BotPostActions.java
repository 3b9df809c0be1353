/*
 * Models a group of actions on a bot post: an orientation string, an order value, the owning post
 * id and a list of BotPostActionData. List elements are parceled through
 * BotPostActionData.CREATOR, so each action carries its own nested lists and style along with it.
 * The string, the int order, the list and the post id are written and read in one matching
 * sequence.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BotPostActions implements Parcelable {
    String orientation;
    /**
     * This is a plain int, so it is 0 when the JSON omits it. This class does not compare on it
     * itself.
     */
    int order;
    List<BotPostActionData> data;
    String botPostId;

    public BotPostActions() {
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public List<BotPostActionData> getData() {
        return data;
    }

    public void setData(List<BotPostActionData> data) {
        this.data = data;
    }

    public String getBotPostId() {
        return botPostId;
    }

    public void setBotPostId(String botPostId) {
        this.botPostId = botPostId;
    }

    /**
     * Mirrors writeToParcel: orientation, order as an int, the typed action list, then botPostId.
     */
    protected BotPostActions(Parcel in) {
        orientation = in.readString();
        order = in.readInt();
        data = in.createTypedArrayList(BotPostActionData.CREATOR);
        botPostId = in.readString();
    }

    public static final Creator<BotPostActions> CREATOR = new Creator<BotPostActions>() {
        @Override
        public BotPostActions createFromParcel(Parcel in) {
            return new BotPostActions(in);
        }

        @Override
        public BotPostActions[] newArray(int size) {
            return new BotPostActions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orientation);
        dest.writeInt(order);
        dest.writeTypedList(data);
        dest.writeString(botPostId);
    }

    @Override
    public String toString() {
        return "BotPostActions{" +
                "orientation='" + orientation + '\'' +
                ", order=" + order +
                ", data=" + data +
                ", botPostId='" + botPostId + '\'' +
                '}';
    }
}
