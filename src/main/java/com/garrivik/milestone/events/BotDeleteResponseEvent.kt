/*
 * Holds an optional uniqueId that defaults to null when omitted.
 */
package com.garrivik.milestone.events

class BotDeleteResponseEvent (var uniqueId: String? = null)
