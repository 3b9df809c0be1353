/*
 * Lets the user pick a start and end date-time and a PIN, then exports the log entries recorded
 * between those instants to a document of their choosing, with each line encrypted, and offers to
 * email that file. The date and time pickers fill the two text fields and store epoch values in
 * start and end, which also bound the range offered by the next picker. Submitting runs the view
 * model's checks in a fixed order, then asks the system to create a document. The chosen URI comes
 * back in onActivityResult, which loads the logs and calls save, whose finally block passes the
 * URI to postFeedBack.
 */
package com.garrivik.milestone.logger

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R
import com.belvelor.common.databinding.ActivitySavelogBinding
import java.io.BufferedWriter
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import java.text.MessageFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.SecretKey

/**
 * The lateinit helpers and view model are assigned in initializeViewModel, which onCreate calls
 * before any listener can use them.
 */
class SaveLogToFileActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySavelogBinding
    private lateinit var logAESUtil: LogAESUtil
    private lateinit var extLoggerUtil: ExtLoggerUtil
    private lateinit var saveLogToFileViewModel: SaveLogToFileViewModel
    /**
     * URI of the document returned by the create-document request; it is written to and then
     * attached to the feedback email.
     */
    private var mUri: Uri? = null
    /**
     * Chosen start and end instants in epoch milliseconds, where 0 means not chosen yet;
     * onActivityResult uses them as the query range.
     */
    var start: Long = 0
    var end: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySavelogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs before any listener is registered, so the submit handler and save can rely on the
        // view model and the encryption helper.
        initializeViewModel()
        val toolbar = binding.toolbarLogger
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)
        val spot = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
        // The theme from the cached spot is applied only when the spot, its preferences and its
        // theme are all present; otherwise the current theme stays.
        spot?.preferences?.spotTheme?.let {
            AppTheme.getInstance(binding.root.context).setCurrentSpotTheme(it)
        }
        GenericSpotThemeImpl.getInstance(binding.root.context).shareLog(binding.root)
        toolbar.setTitleTextColor(AppTheme.getInstance(toolbar.context).whiteTextColor)
        toolbar.setSubtitleTextColor(AppTheme.getInstance(toolbar.context).whiteTextColor)
        // TYPE_NULL keeps the soft keyboard from opening, so these fields get text only from the
        // pickers.
        binding.startDateTimeEditText.inputType = InputType.TYPE_NULL
        binding.endDateTimeEditText.inputType = InputType.TYPE_NULL
        binding.startDateTimeEditText.setOnClickListener {
            // Clearing start first makes getDateTimeSetter fall back to its default lower bound,
            // three days back at midnight, instead of the old choice.
            start = 0
            getDateTimeSetter(
                binding.startDateTimeEditText,
                getString(R.string.start_date_select),
                getString(R.string.start_time_select), true
            ) { epoch ->
                Logger.d("start " + DateTimeUtils.getInstance().dateAsString(Date(epoch)))
                start = epoch
            }
        }
        // The end icon does the same as tapping the field itself, so both ways of opening the
        // picker reset and set the value alike.
        binding.startDateInputLayout.setEndIconOnClickListener {
            start = 0
            getDateTimeSetter(
                binding.startDateTimeEditText,
                getString(R.string.start_date_select),
                getString(R.string.start_time_select), true
            ) { epoch ->
                Logger.d("start " + DateTimeUtils.getInstance().dateAsString(Date(epoch)))
                start = epoch
            }
        }
        binding.endDateTimeEditText.setOnClickListener {
            // Clearing end first lets the end picker reach up to today; start keeps its value, so
            // the end picker cannot go earlier than the chosen start day.
            end = 0
            getDateTimeSetter(
                binding.endDateTimeEditText,
                getString(R.string.end_date_select),
                getString(R.string.end_time_select), false
            ) { epoch ->
                Logger.d("end " + DateTimeUtils.getInstance().dateAsString(Date(epoch)))
                end = epoch
            }
        }
        binding.endDateInputLayout.setEndIconOnClickListener {
            end = 0
            getDateTimeSetter(
                binding.endDateTimeEditText,
                getString(R.string.end_date_select),
                getString(R.string.end_time_select), false
            ) { epoch ->
                Logger.d("end " + DateTimeUtils.getInstance().dateAsString(Date(epoch)))
                end = epoch
            }
        }
        // The checks run in this order, and the first one that fails shows its own toast and
        // stops: empty fields, matching PINs, the date text, then the start and end instants. The
        // document picker opens only when all of them pass.
        binding.submitButton.setButtonOnClickListener(View.OnClickListener {
            if (!saveLogToFileViewModel.validateEmptyData(
                    binding.startDateTimeEditText.text.toString(),
                    binding.endDateTimeEditText.text.toString(),
                    binding.pinView.pin,
                    binding.confirmPinView.pin
                )
            ) {
                Toast.makeText(this, getString(R.string.error_logger), Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }
            if (!saveLogToFileViewModel.validatePinData(
                    binding.pinView.pin,
                    binding.confirmPinView.pin
                )
            ) {
                Toast.makeText(this, getString(R.string.pin_confirm_pin_same), Toast.LENGTH_SHORT)
                    .show()
                return@OnClickListener
            }
            // Unlike the other three checks, this one shows its toast when validateDate returns
            // true.
            if (saveLogToFileViewModel.validateDate(
                    binding.startDateTimeEditText.text.toString(),
                    binding.endDateTimeEditText.text.toString()
                )
            ) {
                Toast.makeText(this, getString(R.string.error_logger_date), Toast.LENGTH_SHORT)
                    .show()
                return@OnClickListener
            }
            if (!saveLogToFileViewModel.validateStartEndDate(start, end)) {
                Toast.makeText(this, getString(R.string.error_logger_valid_date), Toast.LENGTH_SHORT)
                    .show()
                return@OnClickListener
            }
            createNewFile()
        })
    }

    /**
     * Both helpers are shared instances from getInstance, and the factory builds the view model so
     * it lives as long as this activity.
     */
    private fun initializeViewModel() {
        logAESUtil = LogAESUtil.getInstance()
        extLoggerUtil = ExtLoggerUtil.getInstance()
        val provider = ViewModelProvider(this, SaveLogToFileViewModelFactory())
        saveLogToFileViewModel = provider[SaveLogToFileViewModel::class.java]
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens a date picker limited to a day range, then a time picker; once both are confirmed it
     * writes the formatted local date-time into the field and passes its epoch value to callback.
     * The local start and end below shadow the fields, so within this method they are the
     * normalised picker bounds. Example: with nothing chosen on 10 March, the bounds are 7 March
     * 00:00 to 11 March 00:00, so 7 to 10 March can be picked.
     */
    private fun getDateTimeSetter(
        autoCompleteTextView: AutoCompleteTextView, titleTextDate: String,
        titleTextTime: String, isStartSelection: Boolean, callback: (Long) -> Unit
    ) {
        val calendar = Calendar.getInstance()
        val calendarTime = Calendar.getInstance()
        val endDate = if (end == 0L) calendar.timeInMillis else end
        val end = normaliseEndDate(endDate)
        // Default selectable range starts three days back at midnight
        calendar.add(Calendar.DATE, -3)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        val startDate = if (start == 0L) calendar.timeInMillis else start
        val start = normaliseStartDate(startDate)
        val constraintsBuilder = CalendarConstraints.Builder()
        val dateValidatorMin: CalendarConstraints.DateValidator =
            DateValidatorPointForward.from(start)
        // DateValidatorPointForward allows days on or after start, and DateValidatorPointBackward
        // allows days strictly before end. That is why normaliseEndDate moves end to the next
        // midnight, which keeps the end day itself selectable.
        val dateValidatorMax: CalendarConstraints.DateValidator = DateValidatorPointBackward.before(end)
        val listValidators = ArrayList<CalendarConstraints.DateValidator>()
        listValidators.add(dateValidatorMin)
        listValidators.add(dateValidatorMax)
        val validators = CompositeDateValidator.allOf(listValidators)
        constraintsBuilder.setValidator(validators)
        val dateFormatterPattern = MaterialDatePicker.Builder.datePicker()
            .setTheme(R.style.Widget_AppTheme_MaterialDatePicker)
            .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
            .setTitleText(titleTextDate)
            .setCalendarConstraints(constraintsBuilder.build()).build()
        dateFormatterPattern.show(supportFragmentManager, "DATE_PICKER")
        // The date picker's selection is UTC midnight of the chosen day. The time picker starts at
        // 00:00 for a start value and at the current time for an end value.
        dateFormatterPattern.addOnPositiveButtonClickListener { selection ->
            val timeFormat = MaterialTimePicker.Builder()
                .setTitleText(titleTextTime)
                .setTheme(R.style.Widget_AppTheme_MaterialTimePicker)
                .setTimeFormat(TimeFormat.CLOCK_12H)
                .setHour(if (isStartSelection) 0 else calendarTime[Calendar.HOUR_OF_DAY])
                .setMinute(if (isStartSelection) 0 else calendarTime[Calendar.MINUTE])
                .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                .build()
            timeFormat.show(supportFragmentManager, "TIME_PICKER")
            // The year, month and day are read from the selection in UTC and set on a cleared
            // local calendar, so the chosen day stays the same in any time zone. The picked hour
            // and minute are then added, and seconds and milliseconds stay zero.
            timeFormat.addOnPositiveButtonClickListener {
                val calendarF: Calendar = Calendar.getInstance()
                val calendarUtc: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                calendarUtc.timeInMillis = selection
                calendarF.clear()
                calendarF.set(
                    calendarUtc[Calendar.YEAR],
                    calendarUtc[Calendar.MONTH],
                    calendarUtc[Calendar.DAY_OF_MONTH]
                )
                calendarF[Calendar.HOUR_OF_DAY] = timeFormat.hour
                calendarF[Calendar.MINUTE] = timeFormat.minute
                autoCompleteTextView.setText(
                    DateTimeUtils.getInstance()
                        .timeAndDateFormatter(calendarF.timeInMillis)
                )
                callback.invoke(calendarF.timeInMillis)
            }
        }
    }

    /**
     * Returns the local midnight after the given day. Example: 10 March 14:30 becomes 11 March
     * 00:00:00. Milliseconds are left as they were.
     */
    private fun normaliseEndDate(date: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        calendar.add(Calendar.DATE, 1)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        return calendar.timeInMillis
    }

    /**
     * Returns local midnight at the start of the same day, for example 10 March 14:30 becomes 10
     * March 00:00:00. Milliseconds are left as they were.
     */
    private fun normaliseStartDate(date: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        return calendar.timeInMillis
    }

    /**
     * Asks the system for a new plain-text document with a suggested file name. The result is
     * handled in onActivityResult under CREATE_DOCUMENT_REQUEST.
     */
    private fun createNewFile() {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TITLE, "traces.txt")
        }
        @Suppress("DEPRECATION")
        startActivityForResult(intent, CREATE_DOCUMENT_REQUEST)
    }

    /**
     * Writes a header line holding the base64 IV and salt, each followed by " *** ". Every log
     * entry after that is built as "time type tag text", encrypted with the same key and GCM spec,
     * and written on its own line. The key is derived from the confirm PIN and the new salt; if
     * the PIN is null, a null key goes to encryptLogFile.
     */
    @Throws(IOException::class)
    private fun save(uri: Uri?, logs: List<ExtLogger>) {
        var os: OutputStream? = null
        try {
            ColoriseUtil.coloriseProgressDrawable(
                binding.progressBar,
                AppTheme.getInstance(this).primaryColor
            )
            binding.progressBar.visibility = View.VISIBLE
            os = contentResolver.openOutputStream(uri!!)
            val writer: Writer = BufferedWriter(OutputStreamWriter(os))
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
            sdf.timeZone = TimeZone.getDefault()
            // Entries use the device's default time zone and a numeric offset, for example
            // "2024-03-10 14:30:05 +0100".
            sdf.format(Date())
            val rb = StringBuilder()
            val pin = binding.confirmPinView.pin
            var encryptKey: SecretKey? = null
            val salt = logAESUtil.generateSalt(32, "SHA1PRNG")
            if (pin != null) {
                encryptKey = logAESUtil.generateKey(pin, salt)
            }
            val gcmParameterSpec = logAESUtil.generateGCMParamSpec()
            // Header line: base64 IV and salt, followed by one encrypted line per log entry
            writer.write(logAESUtil.toBase64(gcmParameterSpec.iv))
            writer.write(" *** ")
            writer.write(logAESUtil.toBase64(salt) + " *** ")
            writer.write(System.getProperty("line.separator"))
            for (logger in logs) {
                // One builder is reused across the loop, so its length is reset before each entry
                // is built.
                rb.setLength(0)
                rb.append(sdf.format(Date(logger.time)))
                rb.append(" ")
                    .append(logger.type)
                    .append(" ")
                    .append(logger.tag)
                    .append(" ")
                    .append(logger.text)
                val encrypted = logAESUtil.encryptLogFile(rb.toString(), encryptKey, gcmParameterSpec)
                writer.write(encrypted)
                writer.write(System.getProperty("line.separator"))
            }
            writer.flush()
        } finally {
            os?.flush()
            os?.close()
            binding.progressBar.visibility = View.GONE
            postFeedBack(uri)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        if (requestCode == CREATE_DOCUMENT_REQUEST) {
            // A cancelled or failed document request leaves the screen unchanged, and no logs are
            // read.
            if (resultCode != RESULT_OK) {
                return
            }
            try {
                val logs: List<ExtLogger>? =
                    ExtLoggerUtil.getInstance().getAllLogsBetweenDates(start, end)
                mUri = resultData?.data
                // Only the read and write grant bits of the result flags are kept, and those are
                // the ones made persistable for the document URI.
                val takeFlags: Int? = resultData?.flags?.and(
                    (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                )
                if (mUri != null && takeFlags != null) {
                    AppHolder.getContext().contentResolver.takePersistableUriPermission(mUri!!, takeFlags)
                }
                // When no entries fall between start and end, a toast is shown and no file content
                // is written.
                if (ObjectHelper.getSize(logs) == 0) {
                    Toast.makeText(this, getString(R.string.error_logger_logs), Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                logs?.let { save(mUri, it) }
            } catch (e: IOException) {
                // IOException from save is rethrown unchecked, and this method returns nothing to
                // report it.
                throw RuntimeException(e)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, resultData)
        }
    }

    /**
     * Builds an email whose recipient depends on the build: release builds whose flavor contains
     * "prod" use one address, and all others use the second. Sending with ACTION_SEND and a mailto
     * selector limits the chooser to mail apps while still allowing the file attachment, and the
     * read grant lets the mail app open that URI.
     */
    private fun postFeedBack(uriFile: Uri?) {
        val feedbackSubject = getString(R.string.troubleshoot_subject) +
                getString(R.string.app_name) +
                " Android App"
        val emailAddress: String = if (BaseApplication.configDetails.buildType == "release" && BaseApplication.configDetails.flavor.lowercase(
                Locale.getDefault()
            ).contains("prod")
        ) {
            "support@company.example"
        } else {
            "dev@company.example"
        }
        val emailIntent: Intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
        }
        val emailSelectorIntent: Intent = Intent(Intent.ACTION_SEND).apply {
            selector = emailIntent
            putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
            putExtra(Intent.EXTRA_SUBJECT, feedbackSubject)
            putExtra(
                Intent.EXTRA_TEXT,
                getFeedbackExtraSubject(this@SaveLogToFileActivity, "")
            )
            putExtra(Intent.EXTRA_STREAM, uriFile)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // The chooser opens only if some app handles mailto, and then only after a 500 ms delay on
        // the main looper. If no app handles it, nothing is shown.
        if (emailIntent.resolveActivity(packageManager) != null) {
            Handler(Looper.getMainLooper()).postDelayed({
                startActivity(
                    Intent.createChooser(
                        emailSelectorIntent,
                        resources.getString(R.string.sending_mail)
                    )
                )
            }, 500)
        }
    }

    /**
     * Builds the email body: the feedback text, three blank lines, then one line each for device,
     * network type, OS version, app version, the two stored bundle versions, network strength and
     * provider name, followed by the getExtraSubject footer. The pattern has 28 placeholders, {0}
     * to {27}, matching the 28 arguments by position. The manufacturer's first letter is
     * uppercased, so "samsung" becomes "Samsung".
     */
    private fun getFeedbackExtraSubject(ctx: Context, feedback: String): String {
        val deviceManufacturer =
            Build.MANUFACTURER.substring(0, 1).uppercase(Locale.getDefault()) +
                    Build.MANUFACTURER.substring(1)
        return MessageFormat.format(
            "{0}{1}{2} {3} {4}{5}{6} {7}{8}{9} {10}{11}{12} {13}{14}{15} {16}{17} {18}{19}{20}{21} {22}{23}{24} {25}{26}{27}",
            feedback,
            "\n\n\n",
            ctx.getString(R.string.device_info),
            deviceManufacturer,
            Build.MODEL,
            "\n",
            ctx.getString(R.string.network_info),
            NetworkUtils.getInstance().getNetworkTypeInfo(),
            "\n",
            ctx.getString(R.string.device_os),
            Build.VERSION.RELEASE,
            "\n",
            ctx.getString(R.string.app_version),
            BaseApplication.configDetails.versionName,
            "\n",
            "Task Bundle Version:",
            PreferenceManager.getLong(
                "actions-MANIFEST_DEPLOYED_VERSION",
                0L
            ).toString(),
            "\n",
            "Micro Apps Bundle Version:",
            PreferenceManager.getString(
                "WEB_APP_BUNDLE_MANIFEST_VERSION",
                ""
            ).toString(),
            "\n",
            ctx.getString(R.string.network_speed),
            NetworkUtils.getInstance().networkStrength,
            "\n",
            ctx.getString(R.string.network_name),
            NetworkUtils.getInstance().getNetworkProviderName(),
            "\n",
            getExtraSubject(ctx)
        )
    }

    /**
     * Returns a footer like "----\n<sent_via> <app name> Android App\n----" followed by three
     * blank lines and "<sent_from> <Manufacturer> <Model>".
     */
    private fun getExtraSubject(ctx: Context): String {
        val deviceManufacturer =
            Build.MANUFACTURER.substring(0, 1).uppercase(Locale.getDefault()) +
                    Build.MANUFACTURER.substring(1)
        return MessageFormat.format("{0}{1} {2} {3}{4}{5} {6} {7}", "----\n", ctx.getString(
            R.string.sent_via), ctx.getString(R.string.app_name),
            "Android App\n----",
            "\n\n\n", ctx.getString(R.string.sent_from), deviceManufacturer, Build.MODEL)
    }

    companion object {
        /**
         * Request code that links createNewFile's document request to its result in
         * onActivityResult.
         */
        private const val CREATE_DOCUMENT_REQUEST = 1
    }
}
