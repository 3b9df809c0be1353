package com.garrivik.milestone.events

/**
 * Asks the shell to show its try-again-later view after the Talk session timed out.
 */
class ShowTryAgainLaterViewEvent
