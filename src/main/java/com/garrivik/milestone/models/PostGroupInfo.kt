/*
 * Holds a post group's id, name, description and optional preferences, read from JSON by Gson or
 * Jackson and passed between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must keep the same field order, so any added field must be written and
 * read at the same position.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.core.parser.LocalField
import com.garrivik.milestone.logger.LogField

@JsonIgnoreProperties(ignoreUnknown = true)
data class PostGroupInfo(
    @SerializedName("_id")
    @LogField
    var id: String = "",

    @SerializedName("name")
    var name: String = "",

    @SerializedName("description")
    var description: String = "",

    @SerializedName(value = "preferences")
    var spotGroupPreferences: SpotGroupPreferences? = null,

    @LocalField
    @LogField
    var postId: String? = null
) : Parcelable {
    override fun toString(): String {
        return "PostGroupInfo { _id='${id}', name='${name}', description='${description}', " +
                "postId='${postId}', preferences='${spotGroupPreferences}'}"
    }

    class Creator : Parcelable.Creator<PostGroupInfo> {
        /**
         * Reads id, name and description, then the preference flag, in writeToParcel's order; the
         * three !! hold because those properties are non-null when written.
         */
        override fun createFromParcel(source: Parcel): PostGroupInfo = PostGroupInfo(
            source.readString()!!, source.readString()!!, source.readString()!!,
            if (source.readInt() == 0) null else SpotGroupPreferences.CREATOR.createFromParcel(source),
            source.readString()
        )

        override fun newArray(size: Int): Array<PostGroupInfo?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static Java field, which Android looks up by reflection when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PostGroupInfo> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeString(description)
        // A leading flag marks whether the preferences follow
        if (spotGroupPreferences == null) {
            writeInt(0)
        } else {
            writeInt(1)
            spotGroupPreferences!!.writeToParcel(this, flags)
        }
        // Written last and possibly null, matching the final nullable readString.
        writeString(postId)
    }
}
