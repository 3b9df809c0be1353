/*
 * Runs a full-screen developer dialog for sending test messages through the app logger and for
 * inspecting the stored log table. Click handlers set up in initViews send messages, delete stored
 * messages by sequence number, reload the display, or apply limit and period settings. Sends and
 * deletes then schedule a reload on the main looper after a delay. A reload fills two count labels
 * and renders the table returned by dumpLog as HTML in a WebView. show posts itself to the
 * activity's UI thread, and doSuper gates the super calls in onCreate and onViewCreated as well as
 * the show runnable.
 */
package com.evmemex.oneapp.utils.dev

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputEditText
import com.evmemex.mobile.common.logging.ILogger
import com.evmemex.mobile.common.logging.LogFactory
import com.evmemex.mobile.common.logging.LogInfo
import com.evmemex.oneapp.R
import com.evmemex.oneapp.logging.Level
import com.evmemex.oneapp.logging.OneAppLogger
import com.evmemex.oneapp.persistence.IDataStore
import com.evmemex.oneapp.persistence.SQLiteDataStore

class LoggerTesterDialog(val activity: Activity, val dataStore: IDataStore) :
    DialogFragment(), DevDialog {
    /**
     * This is a var, so another ILogger can be assigned, but applySetting casts it to
     * OneAppLogger.
     */
    var logger: ILogger = LogFactory.getInstance().logger
    /**
     * When this is false, the super calls in onCreate and onViewCreated are skipped and the show
     * runnable does nothing.
     */
    var doSuper: Boolean = true

    private lateinit var closeBtn: ImageView
    private lateinit var inMemoryCount: TextView
    private lateinit var totalCount: TextView
    private lateinit var recordsWebView: WebView
    private lateinit var refreshBtn: TextView
    private lateinit var deleteBtn: TextView
    private lateinit var delSequenceNumberInput: TextInputEditText

    private lateinit var send1Btn: TextView
    private lateinit var send100Btn: TextView
    private lateinit var applySettingBtn: TextView

    private lateinit var levelGroup: RadioGroup
    private lateinit var tagInput: TextInputEditText
    private lateinit var correlationIdInput: TextInputEditText
    private lateinit var supportCodeInput: TextInputEditText
    private lateinit var msgInput: TextInputEditText

    private lateinit var maxLimitInput: TextInputEditText
    private lateinit var uploadPeriodInput: TextInputEditText


    override fun onCreate(savedInstanceState: Bundle?) {
        if (doSuper) {
            super.onCreate(savedInstanceState)
        }

        // The style is set in onCreate, before the view is created, so it takes effect: a
        // frameless, full-screen light theme with no title bar.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dialog_logger_tester, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (doSuper) {
            super.onViewCreated(view, savedInstanceState)
        }
        // Binding must come before loadDataFromDB, which writes to these lateinit fields; reading
        // them unbound throws UninitializedPropertyAccessException.
        initViews(view)

        loadDataFromDB()
    }

    override fun show() {
        // Callers on any thread are handed off to the UI thread, where runOnUiThread runs the
        // runnable at once if already on it.
        activity.runOnUiThread(dialogRunnable)
    }

    fun initViews(view: View) {
        closeBtn = view.findViewById(R.id.btn_close)
        recordsWebView = view.findViewById(R.id.first_last_records)
        totalCount = view.findViewById(R.id.total_count)
        inMemoryCount = view.findViewById(R.id.in_memory_count)
        refreshBtn = view.findViewById(R.id.btn_refresh)
        deleteBtn = view.findViewById(R.id.btn_delete)
        delSequenceNumberInput = view.findViewById(R.id.sequence_num_input)

        // Send A message to logger
        levelGroup = view.findViewById(R.id.level_group)
        tagInput = view.findViewById(R.id.tag_input)
        correlationIdInput = view.findViewById(R.id.correlation_id_input)
        supportCodeInput = view.findViewById(R.id.support_code_input)
        msgInput = view.findViewById(R.id.message_input)

        // set logger config
        maxLimitInput = view.findViewById(R.id.max_limit_input)
        uploadPeriodInput = view.findViewById(R.id.upload_period_input)

        send1Btn = view.findViewById(R.id.btn_send_1)
        send100Btn = view.findViewById(R.id.btn_send_100)
        applySettingBtn = view.findViewById(R.id.btn_apply_setting)

        closeBtn.setOnClickListener() {
            dismiss()
        }

        refreshBtn.setOnClickListener() {
            loadDataFromDB()
        }

        deleteBtn.setOnClickListener() {
            deleteMessages()
        }

        send1Btn.setOnClickListener() {
            send1Message()
        }

        send100Btn.setOnClickListener() {
            send100Message()
        }

        applySettingBtn.setOnClickListener() {
            applySetting()
        }
    }

    fun send1Message() {
        sendMessages(1)
    }

    fun send100Message() {
        sendMessages(100)
    }

    /**
     * One LogInfo built from the tag, correlation and support code fields is shared by every
     * message in the batch, while the message text is read again on each iteration. If the checked
     * id matches none of the five levels (for example -1 when nothing is checked), nothing is
     * logged, but a refresh is still scheduled.
     */
    fun sendMessages(count: Int) {
        val info = LogInfo(
            tagInput.text.toString(),
            correlationIdInput.text.toString(),
            supportCodeInput.text.toString()
        )

        when (levelGroup.checkedRadioButtonId) {
            R.id.level_debug -> {
                for (i in 1..count) {
                    logger.d(
                        msg = msgInput.text.toString(),
                        info
                    )
                }
            }

            R.id.level_info -> {
                for (i in 1..count) {
                    logger.i(
                        msg = msgInput.text.toString(),
                        info
                    )
                }
            }

            R.id.level_error -> {
                for (i in 1..count) {
                    logger.e(
                        msg = msgInput.text.toString(),
                        info
                    )
                }
            }

            R.id.level_warn -> {
                for (i in 1..count) {
                    logger.w(
                        msg = msgInput.text.toString(),
                        info
                    )
                }
            }

            R.id.level_verbose -> {
                for (i in 1..count) {
                    logger.v(
                        msgInput.text.toString(),
                        info
                    )
                }
            }
        }
        // The delay grows with the batch, giving the writes time to reach the store before the
        // reload: 100 messages wait 2000 ms, and any other count waits 500 ms.
        if (count == 100) {
            refreshDBDataWithDelay(2_000)
        } else {
            refreshDBDataWithDelay(500)
        }
    }

    fun deleteMessages() {
        // Empty or non-numeric input such as "abc" returns without deleting or refreshing, while
        // "42" passes 42L to deleteLogMessages.
        val targetSequence = delSequenceNumberInput.text.toString().toLongOrNull() ?: return
        dataStore.deleteLogMessages(targetSequence)

        refreshDBDataWithDelay(1_000)
    }

    private fun refreshDBDataWithDelay(delays: Long) {
        // Posting to the main looper runs the reload on the UI thread once the delay has elapsed.
        Handler(Looper.getMainLooper()).postDelayed({
            loadDataFromDB()
        }, delays)

    }

    fun loadDataFromDB() {
        // The count labels are only updated for a SQLiteDataStore, and a null message list counts
        // as 0.
        if (dataStore is SQLiteDataStore) {
            val messages = dataStore.getAllLogMessages()
            val total = "Total Count: ${messages?.size ?: 0}"
            val inMemory = "In-memory Count: ${dataStore.onInMemoryLogCountChange(0)}"

            inMemoryCount.text = inMemory
            totalCount.text = total
        }

        // The table is rendered whatever type of store is in use.
        showFirstLastRecords(recordsWebView)
    }

    private fun showFirstLastRecords(recordsWebView: WebView) {
        val tableString = getFirstAndLastRecords()
        // A null dump leaves the WebView showing whatever it last displayed.
        tableString?.let {
            recordsWebView.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
        }
    }

    private fun getFirstAndLastRecords(): String? {
        val sqLiteDataStore = dataStore as SQLiteDataStore
        val dumpTable = sqLiteDataStore.dumpLog()

        return dumpTable?.let {
            // The HTML is assembled in order: table start, a title spanning the column count, the
            // header row, one plainRow per dumped row, table end, and a trailing line break.
            StringBuffer().apply {
                append(DevUtilsTableHelper.startTable())
                append(
                    DevUtilsTableHelper.tableTitle(
                        it.name,
                        it.columnNames.size
                    )
                )

                append(DevUtilsTableHelper.headerRow(it.columnNames))

                dumpTable.rows.forEach {
                    append(DevUtilsTableHelper.plainRow(it))
                }
                append(DevUtilsTableHelper.endTable())

                append("<br/>")
            }.toString()
        }
    }

    /**
     * The getter builds a new Runnable on each access. Its check runs at execution time, so an
     * activity that is not an AppCompatActivity never shows the dialog.
     */
    private val dialogRunnable: Runnable
        get() = Runnable {
            if (activity is AppCompatActivity && doSuper) {
                show(activity.supportFragmentManager, "LoggerTester")
            }
        }

    fun applySetting() {
        val limit = maxLimitInput.text.toString()
        val period = uploadPeriodInput.text.toString()
        val limitValue = limit.toIntOrNull()
        val periodValue = period.toIntOrNull()
        // Both fields must parse as Int, or nothing is applied. For example, "500" and "30" lead
        // to applySettings(Level.INFO, 500, 30), and the level is always INFO.
        if (limitValue != null && periodValue != null) {
            (logger as OneAppLogger)?.applySettings(Level.INFO, limitValue, periodValue)
            println("Apply maxLimit = $limit, uploadPeriod = $period success]")
        }
    }
}
