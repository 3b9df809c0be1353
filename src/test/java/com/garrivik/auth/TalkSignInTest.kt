package com.garrivik.auth

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.SendSecondaryAuthSuccess
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.thread.background.DefaultExecutorSupplier
import com.garrivik.talkserver.TalkServer
import com.squareup.otto.Subscribe
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Signing in to Talk with the parent product's token, as TalkAppHandler asks TalkAuthManager to,
 * against the Talk server stand-in: security tokens, custom login, the user behind the Talk token
 * and the spot, then the result the shell is told.
 */
@RunWith(RobolectricTestRunner::class)
class TalkSignInTest {
    private val results = mutableListOf<SendSecondaryAuthSuccess>()
    private val listener = object {
        @Subscribe
        fun onResult(event: SendSecondaryAuthSuccess) {
            synchronized(results) { results.add(event) }
        }
    }

    @Before
    fun pointTheAppAtTheServer() {
        PreferenceManager.setTalkVanityUrl(server.url())
        BusProvider.getInstance().register(listener)
    }

    @After
    fun forgetTheSignIn() {
        BusProvider.getInstance().unregister(listener)
        TalkAuthManager.clearInstance()
    }

    @Test
    fun theParentTokenSignsInAndKeepsTheTalkToken() {
        TalkAuthManager.getInstance(ApplicationProvider.getApplicationContext()).callSecurityTokens("alice")

        val result = awaitResult()
        assertTrue(result.isSuccess)
        assertFalse(PreferenceManager.getAppToken().isNullOrEmpty())
        assertEquals("alice", UserRepository.instance.currentUserId)
    }

    @Test
    fun aTokenTheServerRefusesEndsTheSignInWithAFailure() {
        TalkAuthManager.getInstance(ApplicationProvider.getApplicationContext()).callSecurityTokens("mallory")

        val result = awaitResult()
        assertFalse(result.isSuccess)
        // The refusal also clears the session on a background thread; it must be over before the
        // next sign-in starts, or it wipes that one's preferences half-way.
        awaitSessionCleared()
        assertTrue(PreferenceManager.getAppToken().isNullOrEmpty())
    }

    // Network answers arrive on the main looper, so it is run until the sign-in reports back.
    private fun awaitResult(): SendSecondaryAuthSuccess {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            synchronized(results) { results.firstOrNull()?.let { return it } }
            Thread.sleep(25)
        }
        assertNotNull("the sign-in never reported back", results.firstOrNull())
        return results.first()
    }

    private fun awaitSessionCleared() {
        val pool = DefaultExecutorSupplier.getInstance().forBackgroundTasks()
        repeat(400) {
            if (pool.activeCount == 0 && pool.queue.isEmpty()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        fail("the session clear never ended")
    }

    companion object {
        private lateinit var server: TalkServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = TalkServer.start("alice:Alice Adams:admin")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
        }
    }
}
