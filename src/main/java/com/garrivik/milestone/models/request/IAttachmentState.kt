/*
 * Groups eight Int compile-time constants, 301 through 308, used as attachment state codes.
 */
package com.garrivik.milestone.models.request

object IAttachmentState {
  /**
   * Each value is distinct, so one code identifies exactly one state.
   */
  const val IS_TRIM_NOT_COMPLETED = 301
  const val IS_COMPRESS_SUCCESS = 302
  const val IS_NOT_HAVING_SIGNED_URL = 303
  const val IS_NOT_UPLOADED = 304
  const val IS_UPLOADED = 305
  const val IS_SCAN_REQ_SENT = 306
  const val IS_SCANNED_SUCCESS = 307
  const val IS_SCANNED_FAILED = 308
}
