/*
 * Mutable plain class holding one target id string, compared by reference rather than by value.
 */
package com.garrivik.milestone.events

class GroupMute (var targetId : String) {
}
