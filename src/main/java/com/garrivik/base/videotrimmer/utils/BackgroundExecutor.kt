package com.garrivik.base.videotrimmer.utils

import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.utils.ExcludeGenerated

import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

/**
 * Execute things in a background thread without dealing with Runnable, AsyncTask, ...
 */
@ExcludeGenerated
object BackgroundExecutor {

    // Fields ------------------------------------------------------------------------------------------------------------------------------------------------
    private val executor: ScheduledExecutorService by lazy { Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2) }

    /**
     * List of tasks still running, with their ids.
     */
    private val tasksList = ArrayList<Task>()

    /**
     * Serial of the task running on the current thread.
     */
    private val currentSerial = ThreadLocal<String?>()

    // Methods -----------------------------------------------------------------------------------------------------------------------------------------------
    private fun directExecute(runnable: Runnable, delay: Long): Future<*>? {
        // A positive delay goes to schedule; otherwise the runnable is submitted at once. The
        // returned Future is what lets cancelAll cancel it.
        var future: Future<*>?
        if (delay > 0) {
            require(executor != null) { "The executor set does not support scheduling" }
            future = executor!!.schedule(runnable, delay, TimeUnit.MILLISECONDS)
        } else if (executor is ExecutorService) {
            future = executor.submit(runnable)
        } else {
            future = null
            executor.execute(runnable)
        }
        return future
    }

    @Synchronized
    fun execute(task: Task) {
        // If a tracked task with the same serial has executionAsked set, this task is not
        // submitted. Its future stays null and that task's postExecute starts it later.
        val future: Future<*>?

        if (task.serial != null && isTaskRunning(task.serial!!)) {
            future = null
        } else {
            task.executionAsked = true
            future = directExecute(task, task.remainingDelay)
        }

        // Only tasks with an id or serial are tracked. A task already managed has run or been
        // cancelled, so it is not added again.
        if ((task.id != null || task.serial != null) && !task.managed.get()) {
            task.future = future
            tasksList.add(task)
        }
    }

    private fun isTaskRunning(serial: String): Boolean {
        for (task in tasksList) {
            if (task.executionAsked && serial == task.serial) {
                return true
            }
        }

        return false
    }


    /**
     * Returns the earliest added task with this serial, so queued tasks of one serial start in
     * insertion order.
     */
    private fun removeTask(serial: String): Task? {
        val size = tasksList.size
        for (i in 0 until size) {
            if (serial == tasksList[i].serial) {
                return tasksList.removeAt(i)
            }
        }

        return null
    }

    /**
     * Cancel tasks using their id
     */
    @Synchronized
    fun cancelAll(id: String, mayInterruptIfRunning: Boolean) {
        var i = tasksList.size
        // Walks backwards so removeAt does not shift entries still to be visited.
        while (i-- > 0) {
            val task = tasksList[i]
            if (id == task.id) {
                // ----- If future is not null it's because the task has been submitted to executor service
                if (task.future != null) {
                    task.future!!.cancel(mayInterruptIfRunning)
                    // The managed flag makes postExecute run only once, whether it is reached from
                    // here or from run. That call also starts the next task of the same serial.
                    if (!task.managed.getAndSet(true)) {
                        task.postExecute()
                    }
                } else if (!task.executionAsked) {
                    tasksList.removeAt(i)
                }
            }
        }
    }

    // Classes -----------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * This class is to be used instead of [Runnable].
     *
     * Create an instance of task and override the execute() method
     */
    abstract class Task
    /**
     * Task constructor to set up the delay and id
     * @param id The id of the task, or empty
     * @param delay The delay before executing, or 0
     * @param serial The tasks with the same serial will be executed in serial, or empty
     */ constructor(id: String, delay: Long, serial: String) : Runnable {

        internal var executionAsked = false
        internal var future: Future<*>? = null
        internal val managed = AtomicBoolean()
        internal var id: String? = null
        internal var serial: String? = null
        internal var remainingDelay: Long = 0
        private var targetTimeMillis: Long = 0

        /**
         * The method to override to perform a task in the background thread.
         */
        abstract fun execute()

        // An empty id or serial is stored as null, so the task is not tracked by that key. A delay
        // of 0 or less means run at once.
        init {
            if (id.isNotEmpty()) {
                this.id = id
            }

            if (serial.isNotEmpty()) {
                this.serial = serial
            }

            if (delay > 0) {
                this.remainingDelay = delay
                this.targetTimeMillis = System.currentTimeMillis() + delay
            }
        }

        override fun run() {
            // Runs at most once: returns early if cancelAll or an earlier run already claimed the
            // task.
            if (managed.getAndSet(true)) {
                return
            }

            try {
                currentSerial.set(serial)
                execute()
            } finally {
                postExecute()
            }
        }

        internal fun postExecute() {
            // Only if the id or serial is not null we remove it from the list
            if (id != null || serial != null) {
                // Initialize variable at thread level
                currentSerial.set(null)

                synchronized(BackgroundExecutor) {
                    // We remove the active task
                    tasksList.remove(this)

                    val serial = serial
                    if (serial != null) {
                        var next = removeTask(serial)
                        if (next != null) {
                            if (next.remainingDelay != 0L) {
                                // The delay is recomputed from the time left, clamped at 0 so a
                                // deadline already passed runs at once.
                                next.remainingDelay = max(0L, next.targetTimeMillis - System.currentTimeMillis())
                            }
                            BackgroundExecutor.execute(next)
                        }
                    }
                }
            }
        }
    }
}
