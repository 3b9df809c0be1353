/*
 * Holds one contact as a parcelable data class, copyable through a secondary constructor. Contacts
 * sort case-insensitively by display name, but equality and hashing use only name and vcf, so
 * contacts that differ only in email, mobile, image or selection count as equal.
 */
package com.garrivik.milestone.contact

import android.os.Parcelable
import com.garrivik.milestone.core.parser.LocalField
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.parcelize.Parcelize
import java.util.Locale
import java.util.Objects

/**
 * Individual contact, including email and mobile
 */
@Parcelize
data class ContactModel(
    // name is actually display name. Not first/last.
    var name: String="",
    var firstName: String = "",
    var lastName: String = "",
    var vcf: String = "",
    @LocalField var lookupKey: String? = null,
    @LocalField var email: String? = null,
    @LocalField var mobile: String? = null,
    @LocalField var isSelected: Boolean = false,
    @LocalField var imageUri:String? = null
) : Comparable<ContactModel>, Parcelable {

    /**
     * True only when name, firstName, lastName and vcf are all empty; lookupKey, email, mobile and
     * imageUri are ignored.
     */
    fun isEmpty(): Boolean {
        return ObjectHelper.isEmpty(this.name)
                && ObjectHelper.isEmpty(this.firstName)
                && ObjectHelper.isEmpty(this.lastName)
                && ObjectHelper.isEmpty(this.vcf)
    }

    /**
     * Lowercasing with the default locale makes the order case-insensitive: "bob" against "Alice"
     * compares "bob" with "alice" and is positive. "Alice" and "alice" compare as 0 yet are not
     * equal.
     */
    override operator fun compareTo(other: ContactModel): Int {
        return name.lowercase(Locale.getDefault())
            .compareTo(other.name.lowercase(Locale.getDefault()))
    }

    /**
     * Starts from the default values, then copies every property; a new property must also be
     * added here or copies will silently keep its default.
     */
    constructor(contactModel: ContactModel) : this(
    ) {
        name=contactModel.name
        firstName = contactModel.firstName
        lastName = contactModel.lastName
        isSelected = contactModel.isSelected
        imageUri = contactModel.imageUri
        vcf = contactModel.vcf
        email = contactModel.email
        mobile = contactModel.mobile
        lookupKey = contactModel.lookupKey
    }

    /**
     * Leaves out name, lookupKey, email and mobile.
     */
    override fun toString(): String {
        return "ContactModel(firstName='$firstName', lastName='$lastName', isSelected=$isSelected" +
                ", imageUri=$imageUri, " +
                " vCardString=$vcf)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other == null || javaClass != other.javaClass) {
            return false
        } else if (other is ContactModel) {
            // Only name and vcf decide equality, which matches hashCode below.
            return (name == other.name) && (vcf == other.vcf)
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return Objects.hash(name, vcf)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
