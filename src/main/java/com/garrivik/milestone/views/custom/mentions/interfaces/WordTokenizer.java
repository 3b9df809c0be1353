package com.garrivik.milestone.views.custom.mentions.interfaces;

/**
 * The tokenizer a MentionsEditText is given, with its config.
 */
public class WordTokenizer {
    private final WordTokenizerConfig config;

    public WordTokenizer(WordTokenizerConfig config) {
        this.config = config;
    }
}
