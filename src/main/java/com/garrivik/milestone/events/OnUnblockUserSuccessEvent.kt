/*
 * Declares an empty plain class, so only its type carries meaning and equality is identity.
 */
package com.garrivik.milestone.events

class OnUnblockUserSuccessEvent
