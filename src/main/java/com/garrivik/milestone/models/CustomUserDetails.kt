/*
 * Parcelable holder for one custom user field's name, id, value and type; fieldType is marked
 * @LocalField, and identity rests on fieldId alone.
 */
package com.garrivik.milestone.models

import android.os.Parcelable
import com.garrivik.milestone.core.parser.LocalField
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomUserDetails(
    var fieldName: String? = "",
    var fieldId: String? = "",
    var fieldValue: String? = "",

    @LocalField
    var fieldType: String? = null
) : Parcelable {

    override fun toString(): String {
        return "CustomUserDetails {fieldId='$fieldId', fieldName='$fieldName', fieldValue='$fieldValue', fieldType='$fieldType' }"
    }

    /**
     * Only fieldId is compared, through ObjectHelper.isExactlySame, so two entries that differ in
     * name, value or type still count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is CustomUserDetails) {
            ObjectHelper.isExactlySame(fieldId, other.fieldId)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return fieldId?.hashCode() ?: 0
    }
}
