package com.garrivik.milestone.translate.models

import android.os.Parcelable
import androidx.room.Entity
import kotlinx.parcelize.Parcelize

/**
 * Translation
 * Translation entity to store translation details. A row is keyed by its source text and target
 * language, so each text keeps one translation per language.
 */
@Parcelize
@Entity(tableName = "translation", primaryKeys = ["sourceText", "targetLanguage"])
data class Translation(
    var translatedText: String = "",
    var detectedSourceLanguage: String = "",
    var sourceText: String = "",
    var targetLanguage: String = ""
) : Parcelable
