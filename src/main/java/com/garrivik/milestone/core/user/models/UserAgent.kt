/*
 * Pairs an optional Os and App into a value that compares by both fields and can be passed between
 * Android components as a Parcelable. Each nullable field is written as a presence int (0 for
 * null, 1 otherwise) followed, when present, by that object's own parcel data. The private Parcel
 * constructor reads the fields back in the same order, so writeToParcel and that constructor must
 * change together.
 */
package com.garrivik.milestone.core.user.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.models.request.App
import com.garrivik.milestone.models.request.Os
import java.util.Objects
import kotlinx.parcelize.parcelableCreator

@JsonIgnoreProperties(ignoreUnknown = true)
class UserAgent : Parcelable {
    @SerializedName("os")
    var os: Os? = null

    @SerializedName("app")
    var app: App? = null

    constructor()
    constructor(os: Os?, app: App?) {
        this.os = os
        this.app = app
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val userAgent = other as UserAgent
        return os == userAgent.os &&
                app == userAgent.app
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal instances always share a hash
        // code.
        return Objects.hash(os, app)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (os == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            os!!.writeToParcel(dest, flags)
        }
        if (app == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            app!!.writeToParcel(dest, flags)
        }
    }

    private constructor(parcel: Parcel) {
        os = if (parcel.readInt() == 0) null else Os.CREATOR.createFromParcel(parcel)
        // Os is rebuilt through its CREATOR field and App through the parcelize creator; each must
        // read exactly what its writeToParcel wrote, or later reads shift.
        app = if (parcel.readInt() == 0) null else parcelableCreator<App>().createFromParcel(parcel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserAgent> = object : Parcelable.Creator<UserAgent> {
            override fun createFromParcel(parcel: Parcel): UserAgent = UserAgent(parcel)
            override fun newArray(size: Int): Array<UserAgent?> = arrayOfNulls(size)
        }
    }
}
