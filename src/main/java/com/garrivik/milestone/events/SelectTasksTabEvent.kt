package com.garrivik.milestone.events

/**
 * Asks the home screen to select the tasks tab.
 */
class SelectTasksTabEvent
