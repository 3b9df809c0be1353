/*
 * Checks that a debug log call made directly inside a Thread subclass's run() throws nothing on
 * that thread and reaches Robolectric's captured log tagged with its caller's class and method.
 * The log is written on another thread, so the test polls the captured logs instead of reading
 * them once.
 */
package com.garrivik.milestone.logger;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrivik.milestone.home.SignedInHome;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A log call made straight from a thread's run(), as FeedDetailFragment's AddCommentThread makes one. */
@RunWith(RobolectricTestRunner.class)
public class SCLogsManagerTest {

    static class Sender extends Thread {
        @Override
        public void run() {
            SCLogsManager.getSCLogger().logDebug("comment sent");
        }
    }

    @Test
    public void logFromAThreadsRunIsTaggedWithItsCallerAndLeavesTheThreadRunning() throws InterruptedException {
        AtomicReference<Throwable> died = new AtomicReference<>();
        Sender sender = new Sender();
        // Catches anything that would end the thread, because an exception on another thread would
        // not fail the test by itself.
        sender.setUncaughtExceptionHandler((thread, e) -> died.set(e));
        sender.start();
        // Joins first, so the handler has run by the time died is read.
        sender.join();
        assertNull(died.get());
        // The shell's logger writes on its own thread.
        boolean logged = false;
        // Polls up to 100 * SLOW times with a 100 ms sleep after each round; with SLOW at 1 that
        // is about ten seconds.
        for (int i = 0; i < 100 * SignedInHome.SLOW && !logged; i++, Thread.sleep(100)) {
            // The expected tag is the nested class's binary name, a colon and the calling method,
            // such as "SCLogsManagerTest$Sender:run()".
            logged = ShadowLog.getLogs().stream().anyMatch(log -> log.tag.equals("SCLogsManagerTest$Sender:run()")
                    && log.msg.contains("comment sent"));
        }
        assertTrue(logged);
    }
}
