/*
 * Provides one shared instance of date and time helpers that parse, compare and format timestamp
 * strings, build relative labels for lists and posts, and format durations. Each method builds its
 * own SimpleDateFormat for each call, so no formatter is shared between threads; the only shared
 * state is the instance and the fixed pattern list that parseDate walks. Relative labels come from
 * two paths: getDateTime and getDateTimeGroupListing count calendar days through getDays and
 * getStartDate, while getTimeDiffText counts elapsed seconds. setTimeDescription then wraps text
 * from getTimeDiffText. Localized words come from string resources read through context.
 */
package com.garrivik.milestone.utils

import android.text.format.DateUtils
import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.logger.SCLogsManager
import com.belvelor.common.R
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class DateTimeUtils private constructor() : BaseUtils(), RetainClass {

    /**
     * parseDate tries these patterns in exactly this order, so moving an entry changes which
     * pattern wins for input that more than one of them can read.
     */
    private val formats = arrayOf(
        DATE_FORMAT_ISO, DATE_FORMAT_ISO_NO_TIME, DATE_WITH_TIMEZONE,
        DATE_FORMAT_SEARCH_API, DATE_FORMAT_LOGGER, DATE_FORMAT_TIME_ONLY,
        DATE_FORMAT_DATE_ONLY, DATE_FORMAT_TMP_FILE_NAME, COOKIE_DATE
    )

    companion object {

        // These duration constants are in seconds, not milliseconds, so ONE_DAY is 86400. Code
        // that compares against epoch millis multiplies by 1000 first.
        const val ONE_SECOND: Long = 1
        const val ONE_MINUTE = ONE_SECOND * 60
        const val ONE_HOUR = ONE_MINUTE * 60
        const val ONE_DAY = ONE_HOUR * 24

        const val DATE_LOGGER = "yyyy-MM-dd, hh:mm a"
        const val DATE_FORMAT_TMP_FILE_NAME = "yyyyMMdd_HHmmss"
        const val DATE_FORMAT_END_DATE = "h:mma  '('z')'"
        const val DATE_FORMAT_START_DATE = "E, MMM d, yyyy, h:mma '('z')'"
        const val DATE_FORMAT_POLL_LAST_DATE = "dd MMM yyyy"
        const val DATE_FORMAT_CUSTOM_ATTRIBUTE = "MMM dd, yyyy"
        const val DATE_FORMAT_TIME_ONLY = "HH:mm:ss a"
        const val DATE_FORMAT_DATE_ONLY = "MM/dd/yyyy"
        const val DATE_FORMAT_LOGGER = "dd/MM/yyyy"
        const val DATE_FORMAT_SEARCH_UI = "dd/MM/yyyy"
        const val DATE_FORMAT_SEARCH_API = "yyyy-MM-dd"
        const val DATE_FORMAT_ISO_NO_TIME = "yyyy-MM-dd'T00:00:00.000Z'"
        // The trailing 'Z' is quoted, so it is matched as a literal letter and not read as a zone.
        // Methods that need UTC set the formatter's time zone themselves.
        const val DATE_FORMAT_ISO = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        // This is the same layout that java.util.Date.toString produces, for example "Tue Jan 02
        // 10:15:00 GMT 2018".
        const val COOKIE_DATE = "EEE MMM dd HH:mm:ss zzz yyyy"
        // Here the unquoted Z is an RFC 822 offset such as +0530, so the zone is parsed from the
        // text.
        const val DATE_WITH_TIMEZONE = "yyyy-MM-dd HH:mm:ss Z"

        // @Volatile makes sure that a thread which skips the lock in getInstance sees a fully
        // built instance.
        @Volatile
        private var mInstance: DateTimeUtils? = null

        @JvmStatic
        fun getInstance(): DateTimeUtils {
            // This is double-checked locking. The outer check avoids taking the lock once the
            // instance exists, and the inner check stops two threads that both passed the outer
            // check from each creating an instance.
            if (mInstance == null) {
                synchronized(DateTimeUtils::class.java) {
                    if (mInstance == null) {
                        mInstance = DateTimeUtils()
                    }
                }
            }
            return mInstance!!
        }
    }

    /**
     * Integer division truncates, so 1999 ms becomes 1 second.
     */
    val currentTimeInSeconds: Long
        get() = System.currentTimeMillis() / 1000

    /**
     * Formats epoch millis with the [DATE_LOGGER] pattern in the default locale.
     */
    fun timeAndDateFormatter(dt: Long): String {
        val sdf = SimpleDateFormat(DATE_LOGGER, Locale.getDefault())
        return sdf.format(dt)
    }

    fun datesAfter(dateAsString1: String?, dateAsString2: String?): Boolean {
        // A null or empty argument on either side gives false, so false can mean "not after" or
        // "could not compare".
        if (dateAsString1 != null && !ObjectHelper.isEmpty(dateAsString1)
            && dateAsString2 != null && !ObjectHelper.isEmpty(dateAsString2)
        ) {

            // No zone is set here, but both strings go through the same formatter, so they are
            // read in the same zone and their order is preserved.
            val dateFormat = SimpleDateFormat(DATE_FORMAT_ISO, Locale.US)
            try {
                val date1: Date? = dateFormat.parse(dateAsString1)
                val date2: Date? = dateFormat.parse(dateAsString2)

                // Date.after is strict, so two equal instants give false.
                return date1?.after(date2) ?: false
            } catch (e: Exception) {
                // A string that does not parse is logged, and the method falls through to return
                // false.
                SCLogsManager.getSCLogger().logWarn(e)
            }
        }

        return false
    }

    fun dateAsString(date: Date?): String? {

        if (date == null) return null

        val dateFormat = SimpleDateFormat(DATE_FORMAT_ISO, Locale.US)
        // UTC is set because the pattern writes a literal Z, so the printed digits have to be UTC
        // for that suffix to hold.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")

        return dateFormat.format(date)
    }

    /**
     * Get date as String in desired format
     * @param date : date object
     * @param outputFormatter : desired string format
     * @return
     */
    fun dateAsStringOfFormat(date: Date?, outputFormatter: String?): String? {

        if (date == null) return null
        if (outputFormatter == null) return null
        if (outputFormatter.isEmpty()) return null

        // The pattern string is used as given. SimpleDateFormat throws IllegalArgumentException
        // for an invalid pattern, and this method does not catch it.
        val dateFormat = SimpleDateFormat(outputFormatter, Locale.getDefault())
        dateFormat.timeZone = TimeZone.getDefault()

        return dateFormat.format(date)
    }

    @ExcludeGenerated
    fun isYesterday(dateAsString: String): Boolean {
        val dateFormat = SimpleDateFormat(DATE_FORMAT_ISO, Locale.US)
        // UTC is set so the stamp is read as UTC before being compared with the device's local
        // day.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            val date: Date? = dateFormat.parse(dateAsString)
            date?.let {
                val dateInMillis = date.time
                // Moving the instant 24 hours forward and asking whether that lands on today tests
                // whether the original fell on the local day before today. For example, a stamp at
                // 23:00 yesterday becomes 23:00 today, so the result is true.
                val yesterdayInMillis = dateInMillis + ONE_DAY * 1000
                DateUtils.isToday(yesterdayInMillis)
            } ?: run {
                false
            }

        } catch (e: ParseException) {
            SCLogsManager.getSCLogger().logWarn(e)
            false
        }
    }

    fun isBeforeYesterday(dateAsString: String): Boolean {
        val dateFormat = SimpleDateFormat(DATE_FORMAT_ISO, Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            val date: Date? = dateFormat.parse(dateAsString)
            date?.let {
                // This cutoff is a rolling 24 hours before now, not the start of a calendar day. A
                // stamp 25 hours old is true, while one from late yesterday may be false.
                val yesterdayInMillis = System.currentTimeMillis() - ONE_DAY * 1000
                date.before(Date(yesterdayInMillis))
            } ?: run {
                false
            }
        } catch (e: ParseException) {
            SCLogsManager.getSCLogger().logWarn(e)
            false
        }
    }

    fun parseNotificationDate(dateString: String): Long {

        // An empty string, a parse failure, or any other exception all give 0, so 0 doubles as "no
        // date".
        if (ObjectHelper.isEmpty(dateString)) return 0

        val dateFormat = SimpleDateFormat(DATE_FORMAT_ISO, Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")

        return try {
            val date: Date? = dateFormat.parse(dateString)
            date?.let {
                date.time
            } ?: run {
                0
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            0
        }
    }

    /**
     * Returns Date in user's desired format after parsing
     * @param dateString
     * @param outputFormatter
     * @return
     */
    fun parseDate(dateString: String, outputFormatter: String): String {
        var date: Date?
        var parsedDate = ""
        // Patterns are tried in array order and the first one that parses wins; if none parse, the
        // result is "". DateFormat.parse(String) may stop before the end of the text, so an
        // earlier, shorter pattern can match a longer string and drop the rest, so the ISO patterns
        // are listed before DATE_FORMAT_SEARCH_API.
        for (format in formats) {
            val localDateFmt: DateFormat = SimpleDateFormat(format, Locale.US)
            // Strict parsing for the dd/MM/yyyy pattern rejects day and month values that are out
            // of range, instead of rolling them into another date.
            if (format == DATE_FORMAT_LOGGER) localDateFmt.isLenient = false
            try {
                // parse(String) throws rather than returning null on failure, so the !! below
                // holds whenever this line returns.
                date = localDateFmt.parse(dateString)
                // The output uses the device's locale and zone, so the same input can print
                // differently on different devices.
                val dateFormat = SimpleDateFormat(outputFormatter, Locale.getDefault())
                parsedDate = dateFormat.format(date!!)
                break
            } catch (e: ParseException) {
                // not in this format, try the next one
            }
        }
        return parsedDate
    }

    /**
     * returns 1 if date1 > date2, -1 if date2 > date1, 0 if both are same.
     *
     * @param date1
     * @param date2
     * @return
     */
    fun compareDate(date1: Date?, date2: Date?): Int {
        // Null counts as earlier than any date, so two nulls are equal, null versus a date gives
        // -1, and a date versus null gives 1.
        if (date1 == null && date2 == null) {
            return 0
        } else if (date1 == null) {
            return -1
        } else if (date2 == null) {
            return 1
        } else {
            // Date.compareTo already gives -1, 0 or 1, which matches the contract above.
            return date1.compareTo(date2)
        }
    }

    fun getDateTime(date: Date): String {
        var dateTime = ""
        val cal = Calendar.getInstance()
        cal.time = date
        val yearDateFormat: DateFormat = SimpleDateFormat("yyyy", Locale.getDefault())
        // days counts whole local calendar days from date up to now. A stamp at 23:50 yesterday
        // viewed at 00:10 today gives 1, not 0.
        val days = getDays(Date(), date)
        if (days == 0L) {
            dateTime = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(cal.time)
        } else if (days == 1L) {
            val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
            dateTime = context.getString(R.string.yesterday) + " " + timeFormat.format(cal.time)
        } else if (days <= 6) {
            dateTime = SimpleDateFormat("EEE hh:mm a", Locale.getDefault()).format(cal.time)
        } else {
            // Comparing the formatted four-digit years decides whether the year can be left out. A
            // date from last December viewed in January gets the full form.
            dateTime =
                if (yearDateFormat.format(
                        Date()
                    ).equals(yearDateFormat.format(cal.time), ignoreCase = true)
                ) {
                    SimpleDateFormat("dd MMM hh:mm a", Locale.getDefault()).format(cal.time)
                } else {
                    SimpleDateFormat(
                        "dd MMM yyyy hh:mm a",
                        Locale.getDefault()
                    ).format(cal.time)
                }
        }
        return dateTime
    }

    fun getDateTimeGroupListing(date: Date): String {
        var dateTime = ""
        val cal = Calendar.getInstance()
        cal.time = date
        // This uses the same day buckets as getDateTime, but gives shorter labels: time only, the
        // word for yesterday, a weekday, or a date with no time.
        val days = getDays(Date(), date)
        val yearDateFormat: DateFormat = SimpleDateFormat("yyyy", Locale.getDefault())
        if (days == 0L) {
            dateTime = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(cal.time)
        } else if (days == 1L) {
            dateTime = context.getString(R.string.yesterday)
        } else if (days <= 6) {
            dateTime = SimpleDateFormat("EEE", Locale.getDefault()).format(cal.time)
        } else {
            dateTime =
                if (yearDateFormat.format(
                        Date()
                    ).equals(yearDateFormat.format(cal.time), ignoreCase = true)
                ) {
                    SimpleDateFormat("dd MMM", Locale.getDefault()).format(cal.time)
                } else {
                    SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(cal.time)
                }
        }
        return dateTime
    }

    private fun getDays(date1: Date, date2: Date): Long {
        // Both ends are moved to local midnight, so only the calendar date counts and the time of
        // day does not.
        val differenceInTime = getStartDate(date1).timeInMillis - getStartDate(date2).timeInMillis
        // Rounding instead of truncating absorbs days that are 23 or 25 hours long at
        // daylight-saving changes. For example, 23 hours divided by 24 rounds to 1.
        return Math.round(differenceInTime.toDouble() / TimeUnit.DAYS.toMillis(1))
    }

    private fun getStartDate(date: Date): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar
    }

    fun getDurationBySec(duration: Int): String {
        // Worked example: 3725 seconds gives min=62, hrs=1, mint=2 and sec=5, which prints
        // "01:02:05". 125 seconds has no hours, so it prints "02:05".
        val min = duration / 60 // after this line min is in Minutes
        val hrs = min / 60
        val mint = min - hrs * 60
        val sec = duration % 60
        val totalTime: String
        if (hrs > 0) {
            val strHrs = String.format("%02d", hrs)
            val strMin = String.format("%02d", mint)
            val strSec = String.format("%02d", sec)
            totalTime = "$strHrs:$strMin:$strSec"
        } else {
            val strMinutes = String.format("%02d", mint)
            val strSec = String.format("%02d", sec)
            totalTime = "$strMinutes:$strSec"
        }
        return totalTime
    }

    fun getTimeDiffText(actualTime: Long): String {
        val stringUtils = getStringUtils()
        var msgTime = ""
        val postedOn = Date(actualTime)
        val now = System.currentTimeMillis()
        var diff = (now - actualTime) / 1000
        // day counts full 86400-second blocks since actualTime, not calendar days. A post 30 hours
        // old is day 1, and one 20 hours old stays in the else branch.
        val day = diff / 86400
        when {
            day == 1L -> {
                val date = SimpleDateFormat(", hh:mm aaa", Locale.getDefault())
                msgTime = context.getString(R.string.yesterday) + date.format(postedOn)
            }
            day in 2..364 -> msgTime =
                SimpleDateFormat("MMM dd, hh:mm aaa", Locale.getDefault()).format(postedOn)
            day >= 365 -> msgTime =
                SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(postedOn)
            else -> {
                // diff becomes whole hours. ONE_SECOND * 24 equals 24, so this branch covers 1 to
                // 23 hours.
                diff /= ONE_HOUR
                if (diff in 1L until ONE_SECOND * 24) {
                    msgTime = stringUtils.getPluralValue(R.plurals.hour, diff)
                } else {
                    // Under an hour, the text falls back to whole minutes, and then to seconds
                    // below a minute.
                    diff = (now - actualTime) / (1000 * 60)
                    if (diff >= 1) {
                        msgTime = stringUtils.getPluralValue(R.plurals.min, diff)
                    } else {
                        diff = (now - actualTime) / (1000)
                        // Gaps of 0 or 1 second, and any negative gap from a future actualTime,
                        // end up as the "now" string.
                        if (diff > 1) {
                            msgTime = stringUtils.getPluralValue(R.plurals.sec, diff)
                        } else {
                            msgTime = context.getString(R.string.now)
                        }
                    }
                }
            }
        }
        return msgTime
    }

    @ExcludeGenerated
    fun getStringUtils(): StringUtils {
        return StringUtils.getInstance()
    }

    fun setTimeDescription(username: String, time: String): String {
        // The checks match the localized text that getTimeDiffText produced, so they hold only if
        // the plural and description resources keep those fragments. The "now" and "yesterday"
        // forms are checked first.
        return when {
            time == context.resources.getString(R.string.now)
                    || time.contains(context.resources.getString(R.string.yesterday)) -> context.resources.getString(
                R.string.userPosted_now_desc,
                username,
                time
            )
            time.contains(context.resources.getString(R.string.min_desc))
                    || time.contains(context.resources.getString(R.string.hr_desc))
                    || time.contains(context.resources.getString(R.string.sec_desc)) -> context.resources.getString(
                R.string.userPosted_ago_desc,
                username,
                time
            )
            else -> return context.resources.getString(R.string.userPosted_on_desc, username, time)
        }
    }

    fun getAlertHeaderText(date: Date): Int {

        return when {
            // The result is a string resource id, not text. An instant whose next-day shift lands
            // on today counts as yesterday, and anything older, or any future date, falls to
            // update_past.
            DateUtils.isToday(date.time) -> R.string.update_today
            DateUtils.isToday(date.time + DateUtils.DAY_IN_MILLIS) -> R.string.update_yesterday
            else -> R.string.update_past
        }
    }

    /*
        Here Url is like - https://images.example/298f015a692e5a64_1514940737.80796559.jpg?crop=45,293&w=300&h=240
     */
    fun getTimeFromFile(url: String?): String {
        var url = url ?: return ""

        if (!ObjectHelper.isEmpty(url) && url.startsWith("http")) {
            try {
                // This takes the text from the last '/' up to the last '.', so the query string
                // and extension are dropped. If there is no '.', or the last '.' comes before the
                // last '/', substring throws and the original url is kept.
                val extractFileName = url.substring(url.lastIndexOf('/'), url.lastIndexOf('.'))
                // min(13, length) keeps the start index from going negative when the name is
                // shorter than 13 characters. In that case the whole segment, including its
                // leading '/', is returned.
                url = extractFileName.substring(extractFileName.length - Math.min(13, extractFileName.length))
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logInfo("user image url caught in exception " + e.message + " hence returning original url")
            }

        }
        return url
    }

    fun getCurrentDateTime(): String {
        // The pattern has no separators other than '_', and the zone is fixed to UTC, so the stamp
        // can be used in a file name and sorts in time order.
        val fmt = SimpleDateFormat(DATE_FORMAT_TMP_FILE_NAME, Locale.US)
        fmt.timeZone = TimeZone.getTimeZone("UTC")
        return fmt.format(Date())
    }

    /**
     * Trim times are in milliseconds; the length is returned in seconds, as getDurationBySec reads it.
     */
    fun getVideoDuration(start: Int, end: Int): Int {
        // Integer division drops the remainder. For example, a start of 1500 and an end of 4700
        // gives 3 seconds.
        return (end - start) / 1000
    }
}
