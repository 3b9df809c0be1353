package com.garrivik.milestone.utils.download

import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.logger.SCLogsManager
import com.belvelor.common.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.File
import java.net.URL

/**
 * Downloads a URL into the given file on a background thread. The callbacks are called on that
 * thread: progress in percent while the size is known, then success with the saved path or
 * failure with a message. A cancelled download reports nothing more.
 */
class DownloadFileFromURL(
    private val fileUrl: String,
    private val filePath: String,
    private val callbacks: DownloadCallbacks?
) {
    private var job: Job? = null

    fun execute(): DownloadFileFromURL {
        job = GlobalScope.launch(Dispatchers.IO) {
            val file = File(filePath)
            try {
                file.parentFile?.mkdirs()
                val connection = URL(fileUrl).openConnection()
                val total = connection.contentLengthLong
                connection.getInputStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        while (isActive) {
                            val read = input.read(buffer)
                            if (read == -1) break
                            output.write(buffer, 0, read)
                            done += read
                            if (total > 0) callbacks?.downloadProgress((done * 100 / total).toInt())
                        }
                    }
                }
                if (!isActive) throw CancellationException()
                callbacks?.downloadSuccess(
                    AppHolder.getContext().getString(R.string.image_downloaded), file.absolutePath)
            } catch (e: CancellationException) {
                // A cancelled download leaves no partial file behind.
                file.delete()
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logWarn(e)
                file.delete()
                callbacks?.downloadFailed(AppHolder.getContext().getString(R.string.err_download_image))
            }
        }
        return this
    }

    fun cancelTask() {
        job?.cancel()
    }
}
