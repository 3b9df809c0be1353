/*
 * Holds the colour for mention text, built through Builder. The built object cannot change
 * afterwards, since its one field is final and its constructor is private.
 */
package com.garrivik.milestone.views.span;

import android.graphics.Color;

/**
 * How mentions are drawn in a MentionsEditText.
 */
public class MentionSpanConfig {
    public final int mentionTextColor;

    private MentionSpanConfig(int mentionTextColor) {
        this.mentionTextColor = mentionTextColor;
    }

    public static class Builder {
        /**
         * Stays Color.BLUE when setMentionTextColor is never called.
         */
        private int mentionTextColor = Color.BLUE;

        public Builder setMentionTextColor(int mentionTextColor) {
            this.mentionTextColor = mentionTextColor;
            return this;
        }

        public MentionSpanConfig build() {
            return new MentionSpanConfig(mentionTextColor);
        }
    }
}
