/*
 * Enumerates kinds of cache queue, each carrying a string code returned by getType. Some codes
 * differ from the constant names; for example, POSTWITHIMAGE returns "POST_IMAGE".
 */
package com.garrivik.milestone.utils;

@ExcludeGenerated
public enum CacheQueueType {

    GENERAL("GENERAL"),
    GET("GET"),
    POSTWITHIMAGE("POST_IMAGE"),
    CHATPOSTWITHIMAGE("CHAT_POST_IMAGE"),
    PROFILEPICWITHIMAGE("PROFILE_PIC_IMAGE"),
    LIKE("LIKE");

    private final String type;

    CacheQueueType(final String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
