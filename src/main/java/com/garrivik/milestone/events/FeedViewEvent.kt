/*
 * Has no fields; as a plain class, equality is by identity.
 */
package com.garrivik.milestone.events

class FeedViewEvent
