/*
 * Checks how SpotApiService.parseResponse turns a failed server envelope into bus events. A
 * listener subscribes to five event types and collects them in posting order; it is registered
 * before each test and unregistered after it. fail() wraps an error object in an envelope with a
 * fixed path and request id. Known codes map to their own events, an unknown code to the generic
 * failure event, and an error missing either its code or its message posts nothing.
 */
package com.garrivik.milestone.core.parser

import com.garrivik.milestone.core.bootup.event.BootUpStateEvent
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.GarrivikFailedResponseEvent
import com.garrivik.milestone.events.RegistrationRequiredEvent
import com.garrivik.milestone.events.UnauthorizedAccess
import com.garrivik.milestone.events.UserBlockedEvent
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.squareup.otto.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A failed answer from the Talk server, as a service hands it to ErrorParser: each error code the
 * app knows becomes its own event, any other code the generic one, and a malformed error none.
 */
@RunWith(RobolectricTestRunner::class)
class ServerErrorsTest {
    /**
     * Events in the order the bus delivered them.
     */
    private val events = mutableListOf<Any>()
    private val listener = object {
        @Subscribe fun on(e: UnauthorizedAccess) { events.add(e) }
        @Subscribe fun on(e: RegistrationRequiredEvent) { events.add(e) }
        @Subscribe fun on(e: UserBlockedEvent) { events.add(e) }
        @Subscribe fun on(e: BootUpStateEvent) { events.add(e) }
        @Subscribe fun on(e: GarrivikFailedResponseEvent) { events.add(e) }
    }

    @Before
    fun listen() = BusProvider.getInstance().register(listener)

    @After
    fun stop() = BusProvider.getInstance().unregister(listener)

    private fun fail(error: String) {
        // success is false, and the error object is placed into the envelope exactly as given.
        val response: JsonObject = JsonParser.parseString(
            """{"p":"/v6/channel","i":"r1","success":false,"error":$error}""").asJsonObject
        SpotApiService.getInstance().parseResponse(response)
    }

    @Test
    fun eachKnownCodePostsItsEventAndOthersTheGenericOne() {
        fail("""{"code":1502,"msg":"Session ended"}""")
        fail("""{"code":1702,"msg":"Register first"}""")
        fail("""{"code":1208,"msg":"You are blocked"}""")
        // Code 426 carries a title, a detail and a url, which all go into the BootUpStateEvent.
        fail("""{"code":426,"msg":"Update","title":"New version","detail":"Please update","url":"https://store.example/app"}""")
        fail("""{"code":9999,"msg":"Something else"}""")

        // Codes map as follows: 1502 to UnauthorizedAccess, 1702 to RegistrationRequiredEvent,
        // 1208 to UserBlockedEvent and 426 to BootUpStateEvent. The unknown 9999 gives
        // GarrivikFailedResponseEvent. The blocked and generic events also carry the request path.
        assertEquals(listOf(
            UnauthorizedAccess("Session ended"),
            RegistrationRequiredEvent("Register first"),
            UserBlockedEvent("You are blocked", "/v6/channel"),
            BootUpStateEvent(2, "New version", "Please update", "https://store.example/app"),
            GarrivikFailedResponseEvent("Something else", "/v6/channel")), events)
    }

    @Test
    fun anErrorWithoutCodeOrMessagePostsNothing() {
        // Has a message but no code.
        fail("""{"msg":"no code"}""")
        // Has a code but no message.
        fail("""{"code":1502}""")

        assertEquals(emptyList<Any>(), events)
    }
}
