package com.garrivik.milestone.views.custom.mentions.interfaces;

/**
 * Something that can be mentioned in a MentionsEditText; its name is the text shown for it.
 */
public interface Mentionable {
    String getName();
}
