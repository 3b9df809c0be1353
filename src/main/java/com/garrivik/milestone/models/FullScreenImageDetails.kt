/*
 * Bundles a list of image strings, a selected position, an optional Post, an optional Chats list
 * and four integer bounds (top, left, width, height) so they can pass through an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order. Each
 * nullable object is preceded by a 0/1 presence flag, and the chat list also by its element count.
 * Android rebuilds instances through the CREATOR companion.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class FullScreenImageDetails(
    var imageList: List<String>? = null,
    var position: Int = 0,
    var post: Post? = null,
    var chat: List<Chats>? = null,
    var top: Int = 0,
    var left: Int = 0,
    var width: Int = 0,
    var height: Int = 0
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.readInt(),
        parcel.readInt().let { if (it==0) null else Post.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let {
            // The chat list is read as a flag, then a count, then each Chats in order, so an empty
            // list comes back empty rather than null.
            if (it != 0) {
                val list=ArrayList<Chats>()
                val size=parcel.readInt()
                for (i in 0 until size){
                    list.add(parcelableCreator<Chats>().createFromParcel(parcel))
                }
                list
            } else null
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(imageList)
        parcel.writeInt(position)
        if (post==null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            post?.writeToParcel(parcel, flags)
        }
        if (chat==null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(chat?.size ?:0)
            chat?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // The four bounds go last, matching the final four readInt calls in the constructor.
        parcel.writeInt(top)
        parcel.writeInt(left)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FullScreenImageDetails> {
        override fun createFromParcel(parcel: Parcel): FullScreenImageDetails {
            return FullScreenImageDetails(parcel)
        }

        override fun newArray(size: Int): Array<FullScreenImageDetails?> {
            return arrayOfNulls(size)
        }
    }
}
