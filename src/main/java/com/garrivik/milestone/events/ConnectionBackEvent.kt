package com.garrivik.milestone.events

/**
 * An event class used to communicate that the connection has been restored
 */
class ConnectionBackEvent
