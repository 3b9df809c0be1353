package com.garrivik.milestone.utils.thread.background;

import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Priority tasks run in the background pool, and one still waiting there can be stopped. */
@RunWith(RobolectricTestRunner.class)
public class GarriVikBackgroundThreadTest {

    @Test
    public void aWaitingPriorityTaskStoppedByItsRunnableNeverRuns() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        List<Future<?>> busy = new ArrayList<>();
        try {
            // Every thread of the pool is kept busy, so the next task waits in the queue.
            for (int i = 0; i < PriorityExecutorSupplier.getInstance().forBackgroundTasks().getMaximumPoolSize(); i++) {
                busy.add(GarriVikBackgroundThread.runHeavyWeightTask(new PriorityRunnable(1) {
                    @Override
                    public void run() {
                        try {
                            release.await();
                        } catch (InterruptedException ignored) {
                        }
                    }
                }));
            }
            PriorityRunnable task = new PriorityRunnable(1) {
                @Override
                public void run() {
                }
            };
            Future<?> stopped = GarriVikBackgroundThread.runHeavyWeightTask(task);
            GarriVikBackgroundThread.stopRunningThread(task);
            release.countDown();
            for (Future<?> f : busy) f.get(5, TimeUnit.SECONDS);
            assertThrows(TimeoutException.class, () -> stopped.get(500, TimeUnit.MILLISECONDS));
        } finally {
            release.countDown();
        }
    }
}
