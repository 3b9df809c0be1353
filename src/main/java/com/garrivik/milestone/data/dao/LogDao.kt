/*
 * Declares the Room queries over the logs table: inserts, reads filtered by time, tag and text,
 * and deletes by age. Room supplies the implementation, and every call suspends.
 */
package com.garrivik.milestone.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.garrivik.milestone.logger.ExtLogger

/**
 * The stored log lines, which the troubleshooting screen exports. Times are epoch milliseconds;
 * every list is oldest first.
 */
@Dao
interface LogDao {
    /**
     * Without an onConflict argument Room's default strategy is ABORT, so a row that clashes on a
     * unique key throws.
     */
    @Insert
    suspend fun insertAll(vararg logs: ExtLogger)

    @Insert
    suspend fun insertAllLogs(logs: List<ExtLogger>)

    @Query("SELECT * FROM logs ORDER BY time ASC")
    suspend fun getAllLogs(): List<ExtLogger>

    @Query("SELECT * FROM logs WHERE time >= :start ORDER BY time ASC")
    suspend fun getAllLogsFromDate(start: Long): List<ExtLogger>

    /**
     * BETWEEN includes both ends: with start 1000 and end 2000, rows at exactly 1000 and 2000 are
     * returned, and a start after the end returns nothing.
     */
    @Query("SELECT * FROM logs WHERE time BETWEEN :start AND :end ORDER BY time ASC")
    suspend fun getAllLogsBetweenDates(start: Long, end: Long): List<ExtLogger>

    @Query("SELECT * FROM logs WHERE tag = :tag ORDER BY time ASC")
    suspend fun getAllLogsByTag(tag: String): List<ExtLogger>

    @Query("SELECT * FROM logs WHERE time >= :start AND tag = :tag ORDER BY time ASC")
    suspend fun getAllLogsByTagFromDate(start: Long, tag: String): List<ExtLogger>

    @Query("SELECT * FROM logs WHERE time BETWEEN :start AND :end AND tag = :tag ORDER BY time ASC")
    suspend fun getAllLogsByTagBetweenDates(start: Long, end: Long, tag: String): List<ExtLogger>

    /**
     * The text matches when it contains the given text anywhere.
     */
    @Query("SELECT * FROM logs WHERE tag = :tag AND text LIKE '%' || :text || '%' ORDER BY time ASC")
    suspend fun getAllLogsByTagAndText(tag: String, text: String): List<ExtLogger>

    /**
     * A % or _ inside text acts as a LIKE wildcard because it is not escaped, and SQLite's LIKE
     * ignores ASCII case by default.
     */
    @Query("SELECT * FROM logs WHERE time >= :start AND tag = :tag AND text LIKE '%' || :text || '%' ORDER BY time ASC")
    suspend fun getAllLogsByTagAndTextFromDate(start: Long, tag: String, text: String): List<ExtLogger>

    @Query("SELECT * FROM logs WHERE time BETWEEN :start AND :end AND tag = :tag AND text LIKE '%' || :text || '%' ORDER BY time ASC")
    suspend fun getAllLogsByTagAndTextBetweenDates(start: Long, end: Long, tag: String, text: String): List<ExtLogger>

    @Query("DELETE FROM logs")
    suspend fun deleteAll()

    /**
     * Keeps the last four days of logs, as addLogToDB does.
     */
    @Query("DELETE FROM logs WHERE time < (CAST(strftime('%s', 'now') AS INTEGER) - 4 * 24 * 60 * 60) * 1000")
    suspend fun deleteOld()

    /**
     * Rows at exactly time stay; only strictly earlier rows are deleted.
     */
    @Query("DELETE FROM logs WHERE time < :time")
    suspend fun deleteOlderThanDate(time: Long)
}
