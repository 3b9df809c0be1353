package com.garrivik.milestone.views.custom.mentions.interfaces;

/**
 * Settings of a WordTokenizer; the defaults are the only ones used.
 */
public class WordTokenizerConfig {

    public static class Builder {
        public WordTokenizerConfig build() {
            return new WordTokenizerConfig();
        }
    }
}
