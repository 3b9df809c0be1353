package com.garrivik.milestone.events

/**
 * Asks the alert badge to show the unread alert count again.
 */
class UpdateAlertCountEvent
