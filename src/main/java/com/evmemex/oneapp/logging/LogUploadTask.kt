/*
 * Periodically reads stored log messages and keeps those at or below the configured level. It
 * uploads them in batches of at most 100 and deletes each batch from the store once the upload is
 * accepted. The task hands itself to the executor from its constructor, then loops and sleeps
 * period milliseconds between passes. Passes do nothing until configureWebResource has set the
 * endpoint.
 */
package com.evmemex.oneapp.logging

import android.content.Context
import com.evmemex.mobile.common.http.HttpRetryPolicy
import com.evmemex.mobile.common.http.WebResource
import com.evmemex.mobile.common.session.SessionFactory
import com.evmemex.oneapp.persistence.IDataStore
import java.util.concurrent.ExecutorService

open class LogUploadTask(
  var period: Int,
  var level: Level,
  private val dataStore: IDataStore,
  executorService: ExecutorService
) : Runnable {

  private val logUploadHelper: LogUploadHelper = LogUploadHelper()
  private var webResource: WebResource? = null

  /**
   * Because the task is submitted here, the loop can start before configureWebResource runs; those
   * early passes return because webResource is still null.
   */
  init {
    executorService.execute(this)
  }

  fun configureWebResource(loggingBaseUrl: String?, context: Context) {
    var baseUrl = loggingBaseUrl ?: DEFAULT_LOGGING_URL
    // The /bulk/ path is appended to whichever base is used, including the default.
    baseUrl = baseUrl.plus(LOG_API)
    webResource = getSessionFactory().createWebResource(context, baseUrl, HttpRetryPolicy.NONE, dataStore)
  }

  open fun getSessionFactory(): SessionFactory {
    return SessionFactory.getShared(dataStore)
  }

  override fun run() {
    while (!stop()) {
      uploadLogEntries()
      Thread.sleep(period.toLong())
    }
  }

  private fun uploadLogEntries() {
    val oneAppLogEntries = dataStore.getAllLogMessages()

    if (oneAppLogEntries.isNullOrEmpty()) return

    if (webResource == null) return

    // Lower level values are kept: with a threshold value of 3, an entry of value 2 passes and one
    // of 4 is dropped.
    val filteredLogEntries = oneAppLogEntries?.filter { logEntry -> logEntry.level.value <= level.value }

    if (filteredLogEntries.isNullOrEmpty()) return

    // For example, 250 entries yield batches of 100, 100 and 50.
    var splitList = filteredLogEntries.chunked(MAX_UPLOAD_LOG_COUNT)

    onUpload(splitList)
  }

  open fun onUpload(splitList: List<List<OneAppLogEntry>>) {
    getUploadHelper().onUpload(webResource!!, splitList) {
      pruneLogEntries(it)
    }
  }
  open fun getUploadHelper(): LogUploadHelper {
    return logUploadHelper
  }

  open fun pruneLogEntries(entries: List<OneAppLogEntry>): List<Long> {
    val logIds = entries.map { e -> e.sequenceNumber }
    println("uploadLogEntries: deleting entries which id in $logIds ")
    dataStore.deleteLogMessages(logIds)
    return logIds
  }

  protected open fun stop(): Boolean {
    return false
  }


  companion object {
    private const val LOG_API = "/bulk/"
    private const val MAX_UPLOAD_LOG_COUNT = 100
    private const val DEFAULT_LOGGING_URL = "https://mobile-logger.example"

  }
}
