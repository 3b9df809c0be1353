/*
 * Carries no data; only its type sets it apart from other events.
 */
package com.garrivik.milestone.events

class ReAuthenticateTalkEvent
