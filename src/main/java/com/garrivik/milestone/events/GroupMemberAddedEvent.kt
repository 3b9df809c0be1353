/*
 * Mutable plain class with a count and nullable error text, compared by reference rather than by
 * value.
 */
package com.garrivik.milestone.events

class GroupMemberAddedEvent(var count :Int ,var errorMsg : String?) {
}
