/*
 * Declares an empty class with no fields, so only its type carries meaning.
 */
package com.garrivik.milestone.events

class HandleShareIntentEvent {
}
