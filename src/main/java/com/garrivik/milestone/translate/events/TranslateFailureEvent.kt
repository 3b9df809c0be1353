package com.garrivik.milestone.translate.events

/**
 * Translate event for a translation that could not be made.
 */
class TranslateFailureEvent
