/*
 * Carries a non-null error message; equality compares that message.
 */
package com.garrivik.milestone.events

data class RecipientBlockedEvent (val errorMessage:String)
