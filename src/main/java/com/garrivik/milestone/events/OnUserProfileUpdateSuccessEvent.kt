/*
 * Declares an empty plain class whose only information is its type, so equality is identity.
 */
package com.garrivik.milestone.events

class OnUserProfileUpdateSuccessEvent
