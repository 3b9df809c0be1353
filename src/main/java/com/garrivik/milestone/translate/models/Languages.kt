/*
 * Room entity for one language, also Parcelable and read by Jackson, which skips unknown JSON
 * fields.
 */
package com.garrivik.milestone.translate.models

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.garrivik.milestone.logger.LogField
import kotlinx.parcelize.Parcelize

/**
 * The language code is the primary key, so each code has exactly one row.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@Entity(tableName = "languages")
data class Languages(
    @PrimaryKey @LogField var language: String = "",
    var name: String = "",
    var scriptLanguage: String = "",
    var isSelected: Boolean = false,
) : Parcelable
