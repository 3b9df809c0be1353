package com.garrivik.milestone.utils.download

import android.content.Context
import android.os.Environment
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.thread.CoroutinesTask
import java.io.File
import java.net.URL

/**
 * The download for releases below API 29 (DownloadFileTaskNewAPi serves 29 and above): saves the
 * URL into the public Downloads folder and hands the absolute path to the listener. A failed
 * download only logs, and the listener is not called.
 */
class DownloadFileTask(
    contextRF: Context?,
    private val urlToDownload: String?,
    private val fileName: String?,
    private val listener: ResponseListener?
) : CoroutinesTask<Void, Int, String?>() {

    constructor(contextRF: Context?, urlToDownload: String?, listener: ResponseListener?) :
            this(contextRF, urlToDownload, null, listener)

    fun interface ResponseListener {
        fun getResponse(fullPath: String)
    }

    override fun doInBackground(vararg params: Void): String? {
        return try {
            val name = if (fileName.isNullOrEmpty()) FileUtils.instance.getFileName(urlToDownload ?: "") else fileName
            val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            directory.mkdirs()
            val file = File(directory, name)
            URL(urlToDownload).openStream().use { input ->
                file.outputStream().use { output -> input.copyTo(output) }
            }
            file.absolutePath
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            null
        }
    }

    override fun onPostExecute(result: String?) {
        result?.let { listener?.getResponse(it) }
    }
}
