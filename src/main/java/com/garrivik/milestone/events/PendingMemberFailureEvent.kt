/*
 * Carries an error message that may be null; equality compares that message.
 */
package com.garrivik.milestone.events

data class PendingMemberFailureEvent(val errorMsg: String?)
