/*
 * Room cache of translations keyed by source text and target language, which can be looked up in
 * either direction.
 */
package com.garrivik.milestone.translate.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrivik.milestone.translate.models.Translation

@Dao
interface TranslationDao {
    /**
     * IGNORE keeps the first stored translation for a given source text and target language pair.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(translation: Translation): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(translation: List<Translation>): List<Long>

    @Query("SELECT * FROM translation where (sourceText = :sourceText AND targetLanguage = :targetLanguage)")
    suspend fun getTranslatedText(sourceText: String, targetLanguage: String): Translation

    /**
     * Reverse lookup that finds the row whose output equals translatedText and whose detected
     * source is the given language.
     */
    @Query("SELECT * FROM translation where (translatedText = :translatedText AND detectedSourceLanguage = :detectedSourceLanguage)")
    suspend fun getNonTranslatedText(translatedText: String, detectedSourceLanguage: String): Translation

    @Query("SELECT COUNT(*) FROM translation")
    suspend fun getTranslationsCount(): Int

    /**
     * Empties the whole translation cache.
     */
    @Query("DELETE FROM translation")
    suspend fun deleteAll()
}
