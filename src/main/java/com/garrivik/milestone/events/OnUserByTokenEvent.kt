/*
 * Declares an empty plain class with no fields, so equality between instances is identity.
 */
package com.garrivik.milestone.events

class OnUserByTokenEvent
