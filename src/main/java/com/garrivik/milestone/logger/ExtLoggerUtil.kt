/*
 * Writes, reads and deletes log entries through the log DAO, which every method fetches anew with
 * TalkDatabase.getInstance().logDao(). Writes and deletes launch a coroutine in a new scope and
 * return at once, so callers get no signal when the work finishes or fails. Reads block the
 * calling thread with runBlocking until a launched job ends, then return whatever list that job
 * stored. One shared instance lives in the companion object, and clearInstance drops it.
 */
package com.garrivik.milestone.logger

import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.utils.ExcludeGenerated
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ExtLoggerUtil {

    /***************************************************INSERT LOG************************************************************************/

    @ExcludeGenerated
    fun addLogToDB(type:String,tag: String,text:String) {
        // Insert and pruning run in order inside this one coroutine, so the new row is written
        // before old rows are removed.
        CoroutineScope(Dispatchers.IO).launch {
            val exLogDao = TalkDatabase.getInstance().logDao()
            exLogDao.insertAll(ExtLogger(type,tag,text))
            // keep only the last four days of logs
            val calendar = Calendar.getInstance()
            // The cutoff is now minus four calendar days. Called at 10:00 on the 9th, it is 10:00
            // on the 5th.
            calendar.add(Calendar.DAY_OF_MONTH, -4)
            // deleteOlderThanDate launches its own coroutine, so this coroutine does not wait for
            // the prune.
            deleteOlderThanDate(calendar.getTimeInMillis())
        }
    }

    @ExcludeGenerated
    fun addAllLogsToDB(logs:List<ExtLogger>){
        // Unlike addLogToDB, a bulk insert never triggers any pruning.
        CoroutineScope(Dispatchers.IO).launch {
            val exLogDao = TalkDatabase.getInstance().logDao()
            exLogDao.insertAllLogs(logs)
        }
    }

    /***********************************************************FETCH LOGS************************************************************************/

    fun getAllLogs(): List<ExtLogger>? {
        return runBlocking {
            var logs: List<ExtLogger>? = null
            // The job runs in its own scope, not as a child of runBlocking. The captured var
            // carries its result back.
            CoroutineScope(Dispatchers.Default).launch {
                val exLogDao = TalkDatabase.getInstance().logDao()
                logs = exLogDao.getAllLogs()
            }.join()
            logs
        }
    }

    @ExcludeGenerated
    @Throws(InterruptedException::class)
    fun getAllLogsFromDate(start:Long): List<ExtLogger>? {
        return runBlocking {
            var logs: List<ExtLogger>? = null
            CoroutineScope(Dispatchers.Default).launch {
                val exLogDao = TalkDatabase.getInstance().logDao()
                // start is passed to the DAO as is. Its unit must match the stored timestamps,
                // such as the epoch milliseconds used by addLogToDB.
                logs = exLogDao.getAllLogsFromDate(start)
            }.join()
            logs
        }
    }

    fun getAllLogsBetweenDates(start:Long,end:Long): List<ExtLogger>? {
        return runBlocking {
            var logs: List<ExtLogger>? = null
            CoroutineScope(Dispatchers.Default).launch {
                val exLogDao = TalkDatabase.getInstance().logDao()
                // Both bounds go to the DAO unchanged. Whether they are inclusive depends on the
                // DAO query.
                logs = exLogDao.getAllLogsBetweenDates(start,end)
            }.join()
            logs
        }
    }

    @ExcludeGenerated
    @Throws(InterruptedException::class)
    fun getAllLogsByTag(tag:String): List<ExtLogger>? {
        return runBlocking {
            var logs: List<ExtLogger>? = null
            CoroutineScope(Dispatchers.Default).launch {
                val exLogDao = TalkDatabase.getInstance().logDao()
                // Each tag and text lookup below blocks the caller in the same way and returns
                // null if its job fails.
                logs = exLogDao.getAllLogsByTag(tag)
            }.join()
            logs
        }
    }

    @ExcludeGenerated
    @Throws(InterruptedException::class)
    fun getAllLogsByTagFromDate(start:Long,tag:String): List<ExtLogger>? {
        return runBlocking {
            var logs: List<ExtLogger>? = null
            CoroutineScope(Dispatchers.Default).launch {
                val exLogDao = TalkDatabase.getInstance().logDao()
                logs = exLogDao.getAllLogsByTagFromDate(start,tag)
            }.join()
            logs
        }
    }

    @ExcludeGenerated
    @Throws(InterruptedException::class)
    fun getAllLogsByTagBetweenDates(start:Long,end:Long,tag:String): List<ExtLogger>? {
        return runBlocking {
            var logs: List<ExtLogger>? = null
            CoroutineScope(Dispatchers.Default).launch {
                val exLogDao = TalkDatabase.getInstance().logDao()
                logs = exLogDao.getAllLogsByTagBetweenDates(start,end,tag)
            }.join()
            logs
        }
    }

    @ExcludeGenerated
    @Throws(InterruptedException::class)
    fun getAllLogsByTagAndText(tag:String,text:String): List<ExtLogger>? {
        return runBlocking {
            var logs: List<ExtLogger>? = null
            CoroutineScope(Dispatchers.Default).launch {
                val exLogDao = TalkDatabase.getInstance().logDao()
                logs = exLogDao.getAllLogsByTagAndText(tag,text)
            }.join()
            logs
        }
    }

    @ExcludeGenerated
    @Throws(InterruptedException::class)
    fun getAllLogsByTagAndTextFromDate(start:Long,tag:String,text:String): List<ExtLogger>? {
        return runBlocking {
            var logs: List<ExtLogger>? = null
            CoroutineScope(Dispatchers.Default).launch {
                val exLogDao = TalkDatabase.getInstance().logDao()
                logs = exLogDao.getAllLogsByTagAndTextFromDate(start,tag,text)
            }.join()
            logs
        }
    }

    @ExcludeGenerated
    @Throws(InterruptedException::class)
    fun getAllLogsByTagAndTextBetweenDates(start:Long,end:Long,tag:String,text:String): List<ExtLogger>? {
        return runBlocking {
            var logs: List<ExtLogger>? = null
            CoroutineScope(Dispatchers.Default).launch {
                val exLogDao = TalkDatabase.getInstance().logDao()
                // This is the narrowest query, filtered by time range, tag and text together.
                logs = exLogDao.getAllLogsByTagAndTextBetweenDates(start,end,tag,text)
            }.join()
            logs
        }
    }

    /*************************************************DELETE LOGS**********************************************************************/

    @ExcludeGenerated
    fun deleteAll() {
        // Uses the Default dispatcher and returns before the table is cleared. A read made right
        // after may still see old rows.
        CoroutineScope(Dispatchers.Default).launch {
            val exLogDao = TalkDatabase.getInstance().logDao()
            exLogDao.deleteAll()
        }
    }

    @ExcludeGenerated
    fun deleteOld() {
        CoroutineScope(Dispatchers.IO).launch {
            val exLogDao = TalkDatabase.getInstance().logDao()
            // The rule for which rows count as old lives in the DAO, not in this class.
            exLogDao.deleteOld()
        }
    }

    /**
     * time is the epoch-millisecond cutoff passed in by addLogToDB.
     */
    fun deleteOlderThanDate(time:Long) {
        CoroutineScope(Dispatchers.Default).launch {
            val exLogDao = TalkDatabase.getInstance().logDao()
            exLogDao.deleteOlderThanDate(time)
        }
    }

    companion object {

        /**
         * Volatile makes an instance written by one thread visible to the others.
         */
        @Volatile
        private var mInstance: ExtLoggerUtil? = null

        /**
         * An existing instance is returned without locking. Otherwise a new one is built while
         * holding the companion's lock.
         */
        fun createInstance(): ExtLoggerUtil = mInstance
            ?: synchronized(this) {
                mInstance = ExtLoggerUtil()
                return mInstance!!
            }

        @JvmStatic
        fun getInstance(): ExtLoggerUtil { return mInstance ?: createInstance() }

        @ExcludeGenerated
        fun clearInstance() {
            // The next getInstance call builds a fresh instance. Coroutines already launched by
            // the old one keep running.
            mInstance = null
        }
    }
}
