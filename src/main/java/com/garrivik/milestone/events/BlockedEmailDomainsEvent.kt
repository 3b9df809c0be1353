/*
 * Wraps a mutable ArrayList of blocked email domain strings.
 */
package com.garrivik.milestone.events

data class BlockedEmailDomainsEvent(val blockedEmailDomains: ArrayList<String>)
