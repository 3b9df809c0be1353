/*
 * Gathers column names as compile-time string constants so that table definitions, queries and
 * annotation arguments can share one spelling per column; the constant names and their string
 * values do not follow one pattern, so code must use the constants rather than retype the strings.
 */
package com.garrivik.milestone.core.data.tables.columns

object Columns {

    /**
     * The value matches Android's conventional row id column name.
     */
    const val COL_SESSION_ID = "_id"
    const val COL_CHAT_ID = "id_chat"
    const val COL_SPOT_ID = "id_spot"
    const val COL_SYNCING = "syncing"
    const val COL_IN_PROGRESS = "inProgress"

    const val COL_NOTIFICATION_ID = "id_notif"
    const val COL_PNID = "pnId"

    const val COLUMN_LANGUAGE = "language"
    const val COLOUMN_SELECTED = "isSelected"

    const val COLUMN_SPOT_USER = "spotUser"
    const val COLUMN_SPOT_ID = "spotId"
    const val COLUMN_MODIFIED_AT = "modifiedAt"
    const val COLUMN_IS_SYNCED = "isSynced"

    /**
     * Holds a different string from COL_CHAT_ID, so the two are not interchangeable in one table.
     */
    const val COLUMN_CHAT_ID = "chatID"
    const val COLUMN_SENDERS_ID = "sendersID"
    const val COLUMN_CHAT_TEXT = "chatText"

    const val COLUMN_CHAT_READ_STATUS = "chatReadStatus"
    const val COLUMN_CHAT_UPLOAD_PERCENT = "chatUploadPercent"
    const val COLUMN_CHAT_IS_UPLOADED_TO_BUCKET = "chatIsUploadedToBucket"

    const val COLUMN_CHAT_IS_SELECTED = "chatIsSelected"
    const val COLUMN_CHAT_IS_BLOCKED = "chatIsBlocked"
    const val COLUMN_CHAT_IS_BLOCKEDBY = "chatIsBlockedBy"
    const val COLUMN_CHAT_IS_CHAT_GROUP = "chatIsChatGroup"
    const val COLUMN_CHAT_IS_NOTIFY = "chatIsNotify"
    const val COLUMN_CHAT_IS_FOR_REVIEW = "chatIsForReview"
    const val COLUMN_CHAT_IS_EXCEEDED_UPLOAD_LIMIT = "chatIsExceededUploadLimit"
    const val COLUMN_CHAT_IS_UPLOAD_PAUSED = "chatIsUploadPaused"
    const val COLUMN_CHAT_IS_DELETED = "chatIsDeleted"
    const val COLUMN_CHAT_FILE_EXTENSION_NOT_SUPPORTED = "chatIsFileExtensionNotSupported"
    const val COLUMN_CHAT_UNREAD_LABEL = "chatUnreadLabel"
    const val COLUMN_CHAT_TASK_DATA = "taskData"
}
