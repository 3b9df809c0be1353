package com.garrivik.milestone.events

/**
 * Event payload for mandatory attribute of user
 * @property isEmptyAvailable boolean flag if any mandatory attribute is not present
 */
data class OnMandatoryCustomAttributesEvent(val isEmptyAvailable: Boolean)
