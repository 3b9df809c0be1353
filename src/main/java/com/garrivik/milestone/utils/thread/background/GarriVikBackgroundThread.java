package com.garrivik.milestone.utils.thread.background;

import com.garrivik.milestone.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Class for starting Background tasks
 */
public class GarriVikBackgroundThread {
    /**
     * Holds futures keyed by caller id until stopped. Entries are removed only through
     * stopRunningThread(String).
     */
    static Map<String, Future> taskMap = new HashMap<>();


    /**
     * Method for running heavyweight tasks like loading API's
     *
     * @param runnable object containing blocks of code
     * @return a future object @see Future Class
     */
    public static Future runHeavyWeightTask(Runnable runnable) {
        Future future = null;
        // Only PriorityRunnable instances go to the priority pool. Everything else goes to the
        // default supplier.
        if (runnable instanceof PriorityRunnable) {
            future = PriorityExecutorSupplier.getInstance().forBackgroundTasks().submit(runnable);
        } else {
            future = DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(runnable);
        }
        return future;
    }

    /**
     * No Future is returned, so these tasks cannot be cancelled later.
     */
    public static void runLightWeightTask(Runnable runnable) {
        if (runnable instanceof PriorityRunnable) {
            PriorityExecutorSupplier.getInstance().forLightWeightBackgroundTasks().submit(runnable);
        } else {
            DefaultExecutorSupplier.getInstance().forLightWeightBackgroundTasks().submit(runnable);
        }
    }

    public static void runHeavyWeightTask(Runnable runnable, String id) {
        Future future = runHeavyWeightTask(runnable);
        // Reusing an id replaces the earlier future, which can then no longer be cancelled by id.
        taskMap.put(id, future);
    }

    /**
     * This checks only the priority background queue. A task already running, or one sent to the
     * default pool, is left alone.
     */
    public static void stopRunningThread(Runnable runnable) {
        // submit queues a future task that wraps the runnable, so the entry wrapping it is removed.
        if (!PriorityExecutorSupplier.getInstance().forBackgroundTasks().getQueue().removeIf(task ->
                ((PriorityThreadPoolExecutor.PriorityFutureTask<?>) task).runnable == runnable)) {
            Logger.d("whats ", "happening");
        }
    }

    public static void stopRunningThread(String id) {
        if (taskMap.containsKey(id)) {
            // cancel(true) also interrupts a task that is already running. An unknown id is
            // ignored.
            taskMap.get(id).cancel(true);
            taskMap.remove(id);
        }
    }
}
