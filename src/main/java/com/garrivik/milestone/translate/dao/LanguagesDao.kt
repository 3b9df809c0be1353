/*
 * Room queries that store languages and move the isSelected flag between them.
 */
package com.garrivik.milestone.translate.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrivik.milestone.translate.models.Languages

@Dao
interface LanguagesDao {
    /**
     * IGNORE keeps any existing row with the same language code, including its isSelected value.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(languages: Languages): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(languages: List<Languages>): List<Long>

    /**
     * Returns one row whose flag matches isSelected, which defaults to true.
     */
    @Query("SELECT * FROM languages where (isSelected = :isSelected)")
    suspend fun getAllSelectedLanguages(isSelected: Boolean = true): Languages

    @Query("SELECT * FROM languages")
    suspend fun getAllLanguages(): List<Languages>

    /**
     * Rewrites every row whose flag equals previousValue; (false, true) clears all selections so
     * updateSupportedInlineLanguage(code, true) can then mark one.
     */
    @Query("UPDATE languages SET isSelected = :isSelected where (isSelected = :previousValue)")
    suspend fun updateSupportedLanguage(isSelected: Boolean, previousValue: Boolean)

    @Query("UPDATE languages SET isSelected = :isSelected where (language = :selectedLangCode)")
    suspend fun updateSupportedInlineLanguage(selectedLangCode: String, isSelected: Boolean)
}
