/*
 * Declares an empty class with no state, so only its type carries meaning.
 */
package com.garrivik.milestone.events

class HideSpotlightListEvent
