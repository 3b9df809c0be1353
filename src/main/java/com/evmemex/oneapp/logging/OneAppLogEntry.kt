/*
 * Stored log message; sequenceNumber, default -1, is the id pruneLogEntries deletes by.
 */
package com.evmemex.oneapp.logging

import com.evmemex.mobile.common.logging.LogInfo

data class OneAppLogEntry(
  val message: String,
  val level: Level,
  val info: LogInfo,
  val throwable: Throwable? = null
) {
      var deviceTime: String? = null
      var sequenceNumber : Long = -1
}
