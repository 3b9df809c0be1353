/*
 * Wraps a single public flag reporting whether leaving a chat succeeded.
 */
package com.garrivik.milestone.models;

public class ChatLeaveEvent {
    public boolean chatLeaveSuccess = false;

    public ChatLeaveEvent(boolean chatLeaveSuccess) {
        this.chatLeaveSuccess = chatLeaveSuccess;
    }
}
