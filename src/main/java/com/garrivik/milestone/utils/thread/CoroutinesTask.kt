package com.garrivik.milestone.utils.thread

import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One-shot task whose status only moves from PENDING to RUNNING to FINISHED; a finished task
 * cannot be restarted.
 */
abstract class CoroutinesTask<Params, Progress, Result> {

    protected var isCancelled = false
    var status = Status.PENDING

    /**
     * Executes the task with the specified parameters. A task can be executed only once;
     * any further call only logs an error.
     *
     * [onPreExecute] runs on the main thread, [doInBackground] on a background dispatcher
     * and [onPostExecute] back on the main thread.
     *
     * @param params The parameters of the task.
     */
    fun execute(vararg params: Params) {
        // Only a PENDING task starts; any other status logs and returns without running a
        // callback.
        if (status != Status.PENDING) {
            when (status) {
                Status.RUNNING -> SCLogsManager.getSCLogger().logError(
                        "Can't execute: Its already running.")
                Status.FINISHED -> SCLogsManager.getSCLogger()
                        .logError("Can't execute: it has already been executed, can be executed only once")
                else -> {
                }
            }
            return
        }
        // Set before anything is launched, so a second execute call on this instance is rejected.
        status = Status.RUNNING
        GlobalScope.launch(Dispatchers.Default) {
            // onPreExecute completes on the main thread before doInBackground starts.
            withContext(Dispatchers.Main) {
                onPreExecute()
            }
            val result = doInBackground(*params)
            // Marked FINISHED before switching to the main thread, so execute calls from then on
            // are refused.
            status = Status.FINISHED
            withContext(Dispatchers.Main) {
                Logger.d("after doInBackground ${status.name}--$isCancelled")
                // cancel already posted onPostExecute(null), so the computed result is dropped to
                // avoid a second call.
                if (!isCancelled) {
                    onPostExecute(result)
                }
            }
        }
    }

    /**
     * Cancel the Task. After this function call onPostExecute result is called with result as null.
     */
    fun cancel() {
        // Only sets flags; doInBackground keeps running until it returns by itself.
        isCancelled = true
        status = Status.FINISHED
        GlobalScope.launch(Dispatchers.Main) {
            Logger.d("after cancel ${status.name}--$isCancelled")
            onPostExecute(null)
        }
    }

    /**
     * Runs on the UI thread before doInBackground starts.
     */
    protected open fun onPreExecute() {}

    /**
     * @param params The parameters of the coroutinesTask.
     *
     * @return A result, defined by the subclass of this coroutinesTask.
     *
     * @see .onPreExecute()
     * @see .onPostExecute
     * @see .publishProgress
     */
    protected abstract fun doInBackground(vararg params: Params): Result

    /**
     * Runs on the UI thread: Using this to update the UI from any thread by simply calling publishProgress().
     *
     * @see .publishProgress
     */
    protected open fun onProgressUpdate(vararg values: Progress) {}

    /**
     * Runs on the UI thread after [.doInBackground].
     *
     *
     * It is not called with the computed result if the task was cancelled or in case of any
     * exception in doInBackground(); [cancel] calls it with null instead.
     *
     * @param result The result of the operation computed by [.doInBackground].
     */
    protected open fun onPostExecute(result: Result?) {}

    /**
     * This method can be invoked from [.doInBackground] to
     * publish updates on the UI thread while the background computation is still running. Each
     * call to this method will trigger the execution of [.onProgressUpdate]
     *
     * @param progress The progress values to update the UI with.
     * @see .onProgressUpdate
     * @see .doInBackground
     */
    fun publishProgress(vararg progress: Progress) {
        GlobalScope.launch(Dispatchers.Main) {
            // Progress posted after cancel is discarded.
            if (!isCancelled) {
                onProgressUpdate(*progress)
            }
        }
    }
}
