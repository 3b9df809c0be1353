/*
 * Holds one action record that is filled from JSON through Gson key names and Jackson settings,
 * plus two properties marked LocalField that have no JSON key. Sorting uses only the order
 * property, while equality and hashing cover every property. For Android parcels, writeToParcel
 * puts the fields into the parcel in a fixed order and the CREATOR companion reads them back in
 * that same order. Nested CalendarData and PostData values are written and read by their own
 * writeToParcel and CREATOR. Adding or removing a property means editing equals, hashCode,
 * writeToParcel and createFromParcel together.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.core.parser.LocalField

/**
 * Jackson skips JSON properties with no matching member instead of failing, and each
 * SerializedName gives the Gson key, so the JSON key "_id" fills id; every constructor parameter
 * has a default, so an absent key leaves an empty string, false, zero, null or an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Action(
        @SerializedName("_id")
        var id: String = "",
        @SerializedName("url")
        var url: String = "",
        @SerializedName("isExternal")
        var isExternal: Boolean = false,
        @SerializedName("responsePath")
        var responsePath: String = "",
        @SerializedName("getState")
        var getState: String = "",
        @SerializedName("setState")
        var setState: String = "",
        @SerializedName("selectedState")
        var selectedState: String = "",
        @SerializedName("normalState")
        var normalState: String = "",
        @SerializedName("actionType")
        var actionType: String = "",
        @SerializedName("actionId")
        var actionId: String = "",
        @SerializedName("status")
        var status: String = "",
        @SerializedName("calendarData")
        var calendarData: CalendarData? = null,
        @SerializedName("isDisabled")
        var isDisabled: Boolean = false,
        @SerializedName("readReceiptEnabled")
        var isReadReceiptEnabled: Boolean = false,
        @SerializedName("userAccepted")
        var userAccepted: Boolean = false,
        @SerializedName("order")
        var order: Int = 0,
        @SerializedName("postData")
        var postData: List<PostData> = emptyList(),
        @LocalField
        var parentId: String? = null,
        @LocalField
        var isWaiting: Boolean = false) : Parcelable, Comparable<Action> {

    // Prints every property except order, and prints parentId under the label linkId, so log lines
    // show that label rather than the property name.
    override fun toString(): String {
        return "Action { " +
                "id='$id', " +
                "responsePath='$responsePath', " +
                "url='$url', " +
                "getState='$getState', " +
                "setState='$setState', " +
                "selectedState='$selectedState', " +
                "normalState='$normalState', " +
                "actionType='$actionType', " +
                "actionId='$actionId', " +
                "status='$status', " +
                "isExternal=$isExternal, " +
                "linkId='$parentId', " +
                "isWaiting=$isWaiting, " +
                "readReceiptEnabled=${isReadReceiptEnabled}, " +
                "isUserAccepted=$userAccepted, " +
                "isDisabled=$isDisabled, " +
                "postData=$postData, " +
                "calendarData=$calendarData" +
                "}"
    }

    // Orders by order alone: actions with order 2 and 5 give a negative result, and two actions
    // that both have order 3 give 0 even when every other property differs.
    override fun compareTo(other: Action): Int {
        return order.compareTo(other.order)
    }

    // Returns 0 because nothing written to the parcel is a file descriptor.
    override fun describeContents(): Int {
        return 0;
    }

    // Checks every property, the local parentId and isWaiting included, so two actions with the
    // same id but different isWaiting are unequal; the same properties feed hashCode, which keeps
    // equal objects hashing alike.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Action) return false
        if (id != other.id) return false
        if (url != other.url) return false
        if (isExternal != other.isExternal) return false
        if (responsePath != other.responsePath) return false
        if (getState != other.getState) return false
        if (setState != other.setState) return false
        if (selectedState != other.selectedState) return false
        if (normalState != other.normalState) return false
        if (actionType != other.actionType) return false
        if (actionId != other.actionId) return false
        if (status != other.status) return false
        if (calendarData != other.calendarData) return false
        if (isDisabled != other.isDisabled) return false
        if (isReadReceiptEnabled != other.isReadReceiptEnabled) return false
        if (userAccepted != other.userAccepted) return false
        if (order != other.order) return false
        if (postData != other.postData) return false
        if (parentId != other.parentId) return false
        if (isWaiting != other.isWaiting) return false
        return true
    }

    // Folds each property into the result with a multiplier of 31, counting booleans as 1 or 0;
    // Kotlin's hashCode on a nullable value gives 0 for null, which covers calendarData and
    // parentId, and Int overflow simply wraps.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + (if (isExternal) 1 else 0)
        result = 31 * result + responsePath.hashCode()
        result = 31 * result + getState.hashCode()
        result = 31 * result + setState.hashCode()
        result = 31 * result + selectedState.hashCode()
        result = 31 * result + normalState.hashCode()
        result = 31 * result + actionType.hashCode()
        result = 31 * result + actionId.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + calendarData.hashCode()
        result = 31 * result + (if (isDisabled) 1 else 0)
        result = 31 * result + (if (isReadReceiptEnabled) 1 else 0)
        result = 31 * result + (if (userAccepted) 1 else 0)
        result = 31 * result + order
        result = 31 * result + postData.hashCode()
        result = 31 * result + parentId.hashCode()
        result = 31 * result + (if (isWaiting) 1 else 0)
        return result
    }

    // Writes in a fixed order that createFromParcel must read in exactly the same order; adding,
    // dropping or moving one write without the matching read shifts every later value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(url)
            writeInt(if (isExternal) 1 else 0)
            writeString(responsePath)
            writeString(getState)
            writeString(setState)
            writeString(selectedState)
            writeString(normalState)
            writeString(actionType)
            writeString(actionId)
            writeString(status)
            // A 0 or 1 marker tells the reader whether a CalendarData block follows, since nothing
            // else in the stream says so.
            if (calendarData == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The safe call is needed because a mutable property cannot be smart cast after
                // the null check.
                calendarData?.writeToParcel(parcel, flags)
            }
            writeInt(if (isDisabled) 1 else 0)
            writeInt(if (isReadReceiptEnabled) 1 else 0)
            writeInt(if (userAccepted) 1 else 0)
            writeInt(order)

            //write size and individual item
            writeInt(postData.size)
            // The size written just above lets the reader know how many items to read: two items
            // give 2 followed by two item blocks. The lambda parameter hides the list property of
            // the same name, so inside it postData is one item.
            postData.forEach { postData ->
                postData.writeToParcel(parcel, flags)
            }

            // writeString accepts null, so an absent parentId is written as null.
            writeString(parentId)
            writeInt(if (isWaiting) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Action> {
        override fun createFromParcel(parcel: Parcel): Action {
            parcel.run {
                // The !! throws if a null string is read; these properties are non-null Strings,
                // so the writer never puts null in these slots.
                val id = readString()!!
                val url = readString()!!
                // Any nonzero int reads as true, matching the 1 or 0 the writer uses.
                val isExternal = readInt() != 0
                val responsePath = readString()!!
                val getState = readString()!!
                val setState = readString()!!
                val selectedState = readString()!!
                val normalState = readString()!!
                val actionType = readString()!!
                val actionId = readString()!!
                val status = readString()!!
                val isCalendarData = readInt()
                // Marker 0 yields null; any other value reads a CalendarData block through its own
                // creator.
                val calendarData = if (isCalendarData == 0) null else CalendarData.CREATOR.createFromParcel(this)
                val isDisabled = readInt() != 0
                val isReadReceiptEnabled = readInt() != 0
                val userAccepted = readInt() != 0
                val order = readInt()

                val postData = mutableListOf<PostData>()
                val subItemsSize = readInt()
                // The size prefix sets how many PostData blocks are read; after reading 2 items,
                // the next read is parentId.
                repeat(subItemsSize) {
                    postData.add(PostData.CREATOR.createFromParcel(parcel))
                }

                // Read without !! so a null parentId stays null.
                val parentId = readString()
                val isWaiting = readInt() != 0

                // Arguments are positional and must follow the constructor's parameter order.
                return Action(
                        id, url, isExternal, responsePath,
                        getState, setState, selectedState, normalState,
                        actionType, actionId, status, calendarData,
                        isDisabled, isReadReceiptEnabled, userAccepted, order,
                        postData, parentId, isWaiting)
            }
        }

        /**
         * Creates the array used when a parcel holds several actions; every slot starts as null.
         */
        override fun newArray(size: Int): Array<Action?> {
            return arrayOfNulls(size)
        }
    }
}
