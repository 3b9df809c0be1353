package com.garrivik.milestone.events

/**
 * Mutable holder of a single boolean flag, isToHide, whose equality is by reference.
 */
class TabHideEvent(var isToHide: Boolean)
