package com.garrivik.milestone.events

/**
 * An event class used to communicate that some content has been created
 */
class ContentCreationEvent
