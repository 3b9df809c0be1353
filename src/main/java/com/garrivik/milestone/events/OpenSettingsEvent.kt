/*
 * Carries one permission string; instances with equal permissions compare equal.
 */
package com.garrivik.milestone.events

data class OpenSettingsEvent(val permission: String)
