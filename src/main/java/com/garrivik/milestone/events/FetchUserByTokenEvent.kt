/*
 * Wraps one UserCreate in a mutable property, so a receiver can replace it after the event is
 * built.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.core.user.models.UserCreate

data class FetchUserByTokenEvent(var userCreate: UserCreate)
