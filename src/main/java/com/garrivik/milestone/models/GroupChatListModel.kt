/*
 * Holds two optional lists, one of Chats and one of Groups, that can be read from JSON and carried
 * through an Android Parcel. Unknown JSON properties are ignored, and both fields are marked
 * LogField. Each list is written as a presence flag, then its count, then its elements, and the
 * Parcel constructor reads them back in that order with chats first. equals and hashCode are
 * overridden to compare and hash only the two lists.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.garrivik.milestone.logger.LogField
import com.garrivik.milestone.models.response.Groups
import java.util.Objects
import kotlinx.parcelize.parcelableCreator

@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupChatListModel(
    @field:LogField
    var chats: List<Chats>? = null,
    @field:LogField
    var groupsToJoin: List<Groups>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            // A 0 flag means the writer had a null list. An empty list arrives as flag 1 with
            // count 0 and is rebuilt as an empty ArrayList.
            if (it == 0) null
            else {
                val list: ArrayList<Chats> = arrayListOf()
                val size = parcel.readInt()
                for (i in 0 until size) {
                    list.add(parcelableCreator<Chats>().createFromParcel(parcel))
                }
                list
            }
        },
        parcel.readInt().let {
            if (it == 0) null
            else {
                val list: ArrayList<Groups> = arrayListOf()
                val size = parcel.readInt()
                for (i in 0 until size) {
                    // Each Groups is rebuilt by its own CREATOR, so it must read exactly what
                    // Groups.writeToParcel wrote, or every later read shifts.
                    list.add(Groups.CREATOR.createFromParcel(parcel))
                }
                list
            }
        }
    ) {
    }

    override fun hashCode(): Int {
        return Objects.hash(chats, groupsToJoin)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as GroupChatListModel
        return chats == other.chats && groupsToJoin == other.groupsToJoin
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // chats must be written before groupsToJoin, because the constructor reads them in that
        // order.
        if (this.chats == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(chats?.size ?: 0)
            this.chats?.forEach { chat: Chats ->
                chat.writeToParcel(parcel, flags)
            }
        }

        if (groupsToJoin == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(groupsToJoin?.size ?: 0)
            groupsToJoin?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupChatListModel> {
        override fun createFromParcel(parcel: Parcel): GroupChatListModel {
            return GroupChatListModel(parcel)
        }

        override fun newArray(size: Int): Array<GroupChatListModel?> {
            return arrayOfNulls(size)
        }
    }

}
