package com.garrivik.milestone.events

/**
 * Posted after a post was deleted, so lists can update.
 */
class UpdateDataEvent
