/*
 * Holds one recent post (its likes, comments, author, attachments, counts and display text) and
 * flattens it into an Android Parcel and back by hand. writeToParcel and the Parcel constructor
 * must read and write the same fields in the same order, because a Parcel carries no field names.
 * Each nullable list or nested object is preceded by a 0/1 presence flag that the constructor
 * checks before reading. CREATOR is the entry point Android uses to rebuild instances, and it
 * delegates to that constructor.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.parcelableCreator

/**
 * Each property has a default, so the class can be built with no arguments and filled in
 * afterwards through its var fields.
 */
data class RecentPost(
        var _likes: List<RecentPostLike>? = null,
        var _comments: List<RecentPostComment>? = null,
        var userCommented: Boolean = false,
        var userLiked: Boolean = false,
        var __v: Int = 0,
        var modifiedAt: Date? = null,
        var createdAt: Date? = null,
        var _user: RecentPostUser? = null,
        var _channel: String = "",
        var _group: String = "",
        var sponsoredData: SponsoredData? = null,
        var deleted: Boolean = false,
        var isMarkedSpam: Boolean = false,
        var user: String = "",
        var likes: Int = 0,
        var comments: Int = 0,
        var text: String = "",
        var attachments: List<Attachment>? = null,
        var type: String = "",
        var content: String = "",
        var subtitle: String = "",
        var templateData: TemplateData? = null,
        var recentActivityText: String = ""
) : Parcelable {

    // Nullable lists and objects are preceded by a presence flag (0 = null)
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { hasLikes ->
                if (hasLikes!=0) MutableList(parcel.readInt()) {parcel.readParcelable<RecentPostLike>(RecentPost::class.java.classLoader)!!} else null
            },
            parcel.readInt().let { hasComments ->
                if (hasComments!=0) MutableList(parcel.readInt()) {parcel.readParcelable<RecentPostComment>(RecentPost::class.java.classLoader)!!} else null
            },
            parcel.readInt()!=0,
            parcel.readInt()!=0,
            parcel.readInt(),
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?,
            parcel.readParcelable(RecentPost::class.java.classLoader),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt().let {
                // parcelableCreator looks up the Parcelable.Creator for SponsoredData by its
                // reified type, so the bytes written by sponsoredData.writeToParcel are read back
                // without a class-name header.
                if(it!=0)parcelableCreator<SponsoredData>().createFromParcel(parcel) else null
            },
            parcel.readInt()!=0,
            parcel.readInt()!=0,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt().let { hasAttachments ->
                if (hasAttachments!=0) MutableList(parcel.readInt()) {Attachment.CREATOR.createFromParcel(parcel)} else null
            },
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt().let {
                // TemplateData is read through its CREATOR directly, mirroring writeToParcel with
                // no class-name header, just as attachments are.
                if(it!=0)TemplateData.CREATOR.createFromParcel(parcel) else null
            },
            parcel.readString()!!
    )

    /**
     * The layout is flag, count and items for each list, so a list of two likes writes 1, 2 and
     * then two parcelables, while a null list writes a single 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list writes 1 and then 0, so it comes back as an empty list rather than null.
        if(_likes==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(_likes!!.count())
            _likes!!.forEach { parcel.writeParcelable(it,flags) }
        }
        if(_comments==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(_comments!!.count())
            _comments!!.forEach { parcel.writeParcelable(it,flags) }
        }
       // The nested also calls only sequence three writes: userCommented, userLiked, then __v,
       // matching the constructor's reads.
       parcel.writeInt(if(userCommented) 1 else 0).also { parcel.writeInt(if(userLiked) 1 else 0).also { parcel.writeInt(__v) } }
        // The dates go through Java serialization, which can carry null, so they need no presence
        // flag.
        parcel.writeSerializable(modifiedAt)
        parcel.writeSerializable(createdAt)
        // writeParcelable records null itself and readParcelable returns it, so _user has no
        // explicit presence flag.
        parcel.writeParcelable(_user,flags)
        parcel.writeString(_channel)
        parcel.writeString(_group)
       // The flag is written before the object's own bytes, because the constructor reads the flag
       // first to decide whether to call the creator.
       if (sponsoredData==null) parcel.writeInt(0) else {
           parcel.writeInt(1)
       sponsoredData!!.writeToParcel(parcel,flags)
       }
        parcel.writeInt(if(deleted) 1 else 0).also { parcel.writeInt(if(isMarkedSpam) 1 else 0).also { parcel.writeString(user) } }
        parcel.writeInt(likes).also { parcel.writeInt(comments).also { parcel.writeString(text) } }
        if(attachments==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(attachments!!.count())
            // Items are written without a class name, so each is read back as a plain Attachment
            // through Attachment.CREATOR.
            attachments!!.forEach { it.writeToParcel(parcel,flags) }
        }
        parcel.writeString(type)
        parcel.writeString(content)
        parcel.writeString(subtitle)
        if (templateData==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            templateData!!.writeToParcel(parcel,flags)
        }
        // recentActivityText is the last field written, and it must also stay the last field the
        // constructor reads.
        parcel.writeString(recentActivityText)

    }

    /**
     * Returning 0 reports that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Android framework finds it as the class's static
     * CREATOR field; newArray only allocates an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<RecentPost> {
        override fun createFromParcel(parcel: Parcel): RecentPost {
            return RecentPost(parcel)
        }

        override fun newArray(size: Int): Array<RecentPost?> {
            return arrayOfNulls(size)
        }
    }
}
