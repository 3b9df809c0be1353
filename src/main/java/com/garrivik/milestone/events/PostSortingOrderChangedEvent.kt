/*
 * Has no fields, so the type itself is the only signal carried.
 */
package com.garrivik.milestone.events

class PostSortingOrderChangedEvent
