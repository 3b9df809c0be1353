/*
 * Empty class that is not a data class, so each instance equals only itself.
 */
package com.garrivik.milestone.events

class ReAuthenticationFailedEvent
