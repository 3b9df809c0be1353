package com.garrivik.milestone.utils

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.permision.PermissionFlowUtils
import com.garrivik.milestone.permision.distinct
import com.belvelor.common.R
import java.util.TimeZone
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Calendar utils
 *
 * @constructor
 */
class CalendarUtils private constructor() : BaseUtils(),
    RetainClass {

    val permissionFlowUtils: PermissionFlowUtils
        /**
         * Get a new or used instance of [PermissionFlowUtils]
         *
         * @return
         */
        @ExcludeGenerated get() {
            // Nothing is cached here. Each access returns PermissionFlowUtils.instance.
            return PermissionFlowUtils.getInstance()
        }

    /**
     * Given an Activity, Event start and End Time, Title, Description and Reminder minutes adds an event to the Device's Primary Calendar
     *
     * @param activity
     * @param start
     * @param end
     * @param title
     * @param description
     * @param location
     * @param reminderMinutes
     */
    fun addEventToCalendar(
        activity: Context,
        start: Long,
        end: Long,
        title: String,
        description: String?,
        location: String?,
        reminderMinutes: Int
    ) {
        val permissions = arrayOf(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
        )
        // Permissions are requested on every call, and the answer reaches the collector launched
        // below.
        permissionFlowUtils.requestPermissions(permissions)
        // Launching new job
        // The cast throws if the Context is not an AppCompatActivity. A collector from an earlier
        // call would add that call's event, so it is cancelled and this call's collector replaces
        // it.
        job?.cancel()
        job = (activity as AppCompatActivity).lifecycleScope.launch {
            (activity as AppCompatActivity).lifecycle.repeatOnLifecycle(
                Lifecycle.State.STARTED
            ) {
                (permissionFlowUtils.collectPermissions()
                    .distinct(permissions))
                    .collect {
                        // The event is added only when both calendar permissions are granted.
                        // Anything less is just logged.
                        if (it.allGranted) {
                            SCLogsManager.getSCLogger().logInfo(
                                "READ_CALENDAR & WRITE_CALENDAR permissions are granted"
                            )
                            // Add the event to the Calendar
                            // Launching on Main Thread in sync with the caller Thread
                            withContext(Dispatchers.Main) {
                                // addEvent shows Toasts, so it must run on a thread with a
                                // Looper, and Main provides one.
                                addEvent(
                                    activity,
                                    start,
                                    end,
                                    title,
                                    description,
                                    location,
                                    reminderMinutes
                                )
                            }
                        } else {
                            SCLogsManager.getSCLogger().logDebug(
                                "READ_CALENDAR & WRITE_CALENDAR Permissions Not Granted"
                            )
                        }
                    }
            }
        }
    }

    /**
     * Add an event to the device's calendar app
     *
     * @param context
     * @param start
     * @param end
     * @param title
     * @param description
     * @param location
     * @param reminderMinutes
     */
    @ExcludeGenerated
    fun addEvent(
        context: Context,
        start: Long,
        end: Long,
        title: String,
        description: String?,
        location: String?,
        reminderMinutes: Int
    ) {
        //Before adding try to query the calendar to see if this event already exists
        if (ifEventExists(
                context,
                start,
                end,
                title,
                description,
                location
            )
        ) {
            // A duplicate is not inserted again. ifEventExists has already shown its own Toast.
            return
        }

        // Get Primary Calendar ID of Device
        val calendarID = getPrimaryCalendarID(context)
        val values = ContentValues()
        // DTSTART and DTEND are milliseconds since the epoch, in UTC.
        values.put(CalendarContract.Events.DTSTART, start)
        values.put(CalendarContract.Events.DTEND, end)
        values.put(CalendarContract.Events.TITLE, title)
        values.put(CalendarContract.Events.DESCRIPTION, description)
        values.put(CalendarContract.Events.CALENDAR_ID, calendarID)
        // The Calendar provider rejects event inserts that lack EVENT_TIMEZONE. The device's
        // default zone ID is used, for example "Asia/Kolkata".
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        // A reminderMinutes of zero or less sets no alarm, and no reminder row is written below.
        values.put(CalendarContract.Events.HAS_ALARM, if (reminderMinutes > 0) 1 else 0)
        values.put(CalendarContract.Events.EVENT_LOCATION, location)
        // If the insert returns null, nothing further happens and no Toast is shown.
        val uri = context.contentResolver?.insert(CalendarContract.Events.CONTENT_URI, values)
        if (uri != null) {
            // get the event ID that is the last element in the Uri
            val eventID = uri.lastPathSegment?.toLong()
            if (eventID != null) {
                SCLogsManager.getSCLogger().logDebug("Event is added to Calendar with eventID : $eventID")
                // Schedule a reminder for the event if requested
                if (reminderMinutes > 0) {
                    SCLogsManager.getSCLogger().logDebug(
                        "Adding reminder to the Event with Id $eventID. " +
                                "Reminder minutes $reminderMinutes"
                    )
                    val reminders = ContentValues()
                    reminders.put(CalendarContract.Reminders.MINUTES, reminderMinutes)
                    reminders.put(CalendarContract.Reminders.EVENT_ID, eventID)
                    reminders.put(
                        CalendarContract.Reminders.METHOD,
                        CalendarContract.Reminders.METHOD_ALERT
                    )
                    // If the reminder insert fails, the error is logged and the event row already
                    // inserted remains.
                    try {
                        // Adding Reminders
                        context.contentResolver?.insert(
                            CalendarContract.Reminders.CONTENT_URI, reminders
                        )
                        // The "event added" Toast appears only when a reminder was requested and
                        // its insert did not throw. Events without a reminder are added silently.
                        Toast.makeText(
                            context,
                            context.getString(R.string.event_added),
                            Toast.LENGTH_SHORT
                        ).show()
                    } catch (e: Exception) {
                        SCLogsManager.getSCLogger().logError(e)
                    }
                }
            }
        }
    }

    /**
     * Check if event exists before adding.
     *
     * @param context
     * @param start
     * @param end
     * @param title
     * @param description
     * @param location
     * @return true if the event exists with the details passed, false otherwise
     */
    @ExcludeGenerated
    fun ifEventExists(
        context: Context,
        start: Long,
        end: Long,
        title: String,
        description: String?,
        location: String?
    ): Boolean {
        val projection = arrayOf(
            CalendarContract.Instances._ID,
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END
        )

        // This is to search for an event at a specific over the supplied times
        val searchBuilder: Uri.Builder = CalendarContract.Instances.CONTENT_URI.buildUpon()
        // The Instances URI needs the begin and end millis as path segments, in that order. It
        // returns the instances that fall within that window.
        ContentUris.appendId(searchBuilder, start)
        ContentUris.appendId(searchBuilder, end)

        val titleSelection = CalendarContract.Instances.TITLE + " = ?"
        // A missing description or location is stored as NULL, which "= ?" can't bind or match.
        val descriptionSelection = CalendarContract.Instances.DESCRIPTION + if (description == null) " IS NULL" else " = ?"
        val locationSelection = CalendarContract.Instances.EVENT_LOCATION + if (location == null) " IS NULL" else " = ?"

        // Build SelectionClause here
        val selection: String = "(($titleSelection) AND ($descriptionSelection) " +
                "AND ($locationSelection))"

        val selectionArgs: Array<String> = listOfNotNull(title, description, location).toTypedArray()
        val cursor: Cursor? = context.contentResolver
            .query(
                searchBuilder.build(),
                projection,
                selection,
                selectionArgs,
                null
            )
        var exists = false
        // Only exactly one matching instance counts as existing. Zero matches, or two or more,
        // report false.
        if (cursor != null && cursor.count == 1) {
            SCLogsManager.getSCLogger().logDebug(
                "Event exists with the query options"
            )
            exists = true
            Toast.makeText(
                context,
                context.getString(R.string.event_already_added),
                Toast.LENGTH_SHORT
            ).show()
            // The cursor is closed on both branches before returning.
            cursor.close()
        } else {
            cursor?.close()
        }
        return exists
    }

    /**
     * Get primary calendar id for the device
     *
     * @param context
     * @return
     */
    @ExcludeGenerated
    private fun getPrimaryCalendarID(context: Context): Long {
        // Run query
        val uri = CalendarContract.Calendars.CONTENT_URI
        // Defaulting to 1(As assumed that 1 is the common Primary Calendar's Calendar ID in Android)
        var calendarID: Long = 1
        // getLong(0) and getLong(3) below depend on this column order. Reordering the projection
        // means updating those indices.
        val projection = arrayOf(
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.NAME,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.IS_PRIMARY
        )
        // IS_PRIMARY flag . COLUMN INDEX 3
        // CALENDAR_ID COLUMN INDEX 0
        val calCursor: Cursor? = context.contentResolver.query(
            uri, projection,
            CalendarContract.Calendars.VISIBLE + "=1",
            null,
            null
        )
        // If the query returns no cursor, or no visible calendar is primary, the default of 1 is
        // returned.
        if (calCursor != null) {
            SCLogsManager.getSCLogger().logDebug(
                "Calendars Query cursor count " + calCursor.count
            )
            while (calCursor.moveToNext()) {
                val currentCalendarID = calCursor.getLong(0)
                val isPrimary = calCursor.getLong(3)
                SCLogsManager.getSCLogger().logDebug(
                    "CalendarID : $currentCalendarID, isPrimary : $isPrimary")
                // The first visible calendar flagged primary wins, and the loop stops there.
                if (isPrimary.toInt() == 1) {
                    SCLogsManager.getSCLogger().logDebug(
                        "Assigning Primary CalendarID of device as " + currentCalendarID
                    )
                    calendarID = currentCalendarID
                    break
                }
            }
            calCursor.close()
        }
        SCLogsManager.getSCLogger().logDebug("Primary CalendarID of Device is $calendarID")
        return calendarID
    }

    /**
     * For given time-zone, generate its acronym. If time zone not
     * supplied will take from the default device even
     *
     * @param text
     * @return acronym for time zone passed else, "" if input is empty
     */
    fun getAcronym(text: String = TimeZone.getDefault().displayName): String {
        if (ObjectHelper.isEmpty(text)) {
            return ""
        }

        // Each space-separated word contributes its first character. For example, "India Standard
        // Time" gives "IST". The default argument is the long display name in the default locale.
        val words: List<String> = text.split(" ")
        val acronym = StringBuilder()
        for (word in words) {
            acronym.append(word[0])
        }
        return acronym.toString()
    }

    /** Singleton Instance Helper companion */
    companion object {
        @Volatile
        private var mInstance: CalendarUtils? = null

        /** Job for intercepting permission request for calendar */
        private var job: Job? = null

        /**
         * If there is no valid instance, it will create a new one with double safety.
         *
         * @return an instance that is completely initialized (not partially)
         */
        @JvmStatic
        fun getInstance(): CalendarUtils {
            if (mInstance == null) {
                synchronized(CalendarUtils::class.java) {
                    // Inside the block, checked again if other threads make it in
                    if (mInstance == null) {
                        // The constructor is private, so this is the only place an instance is
                        // created.
                        mInstance = CalendarUtils()
                    }
                }
            }
            return mInstance!!
        }
    }
}
