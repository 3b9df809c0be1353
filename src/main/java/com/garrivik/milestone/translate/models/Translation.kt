package com.garrivik.milestone.translate.models

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * Translation
 * Translation entity to store translation details
 */
@Parcelize
@Entity(tableName = "translation")
data class Translation(
    var translatedText: String = "",
    var detectedSourceLanguage: String = "",
    var sourceText: String = "",
    @PrimaryKey var targetLanguage: String = ""
) : Parcelable
