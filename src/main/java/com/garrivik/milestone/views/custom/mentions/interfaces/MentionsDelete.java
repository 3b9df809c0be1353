package com.garrivik.milestone.views.custom.mentions.interfaces;

/**
 * Told when the user's editing breaks a mention, which is then removed from the text.
 */
public interface MentionsDelete {
    void onMentionDeleted(Mentionable mentionable);
}
