package com.garrivik.milestone.utils.thread.background;

import java.util.concurrent.ThreadPoolExecutor;

//Starts the thread pool Executor by supplying differnt priority threads
public abstract class ExecutorSupplier {

    /**
     * number of cores to decide the number of threads
     */
    public static final int NUMBER_OF_CORES =getNumberOfCores();

    /**
     * thread pool executor for background tasks
     */
    ThreadPoolExecutor mForBackgroundTasks;

    /**
     * thread pool executor for light weight background tasks
     */
    ThreadPoolExecutor mForLightWeightBackgroundTasks;


    /**
     * Both pools are sized as NUMBER_OF_CORES times this factor, so 1 leaves them at the halved
     * core count.
     */
    final int THREAD_POOL_MULTIPLIER=1;

    // keep-alive time of idle threads, in seconds
    final long THREAD_TIMEOUT=60L;

    /**
     *
     *Constructor
     */
    public ExecutorSupplier()
    {
    }

    /**
     * For heavy weight background tasks like fetching data from API
     * @return ThreadPoolExecutor
     */
    public ThreadPoolExecutor forBackgroundTasks() {
        // This is null until a subclass constructor assigns it.
        return mForBackgroundTasks;
    }

    /**
     * For light weight tasks like loading images in custom views(Hotspot)
     * @return ThreadPoolExecutor
     */
    public ThreadPoolExecutor forLightWeightBackgroundTasks() {
        return mForLightWeightBackgroundTasks;
    }

    /**
     *Gets half the number of available processors, or the count itself when there is only one.
     * @return The number of cores
     */
    private static int getNumberOfCores() {
        int numOfCores = Runtime.getRuntime().availableProcessors();

        // Halving uses integer division: 8 processors give 4, 3 give 1. A single processor is kept
        // as 1, so the result never drops to 0.
        if (numOfCores > 1) {
            numOfCores = (numOfCores / 2);
        }
        return numOfCores;
    }
}
