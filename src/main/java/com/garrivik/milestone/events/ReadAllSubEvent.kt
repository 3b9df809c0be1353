/*
 * Carries nothing; listeners can tell it apart only by its type.
 */
package com.garrivik.milestone.events

class ReadAllSubEvent
