/*
 * Stateless marker class whose type alone carries the meaning.
 */
package com.garrivik.milestone.events

class GoogleJoinEvent
