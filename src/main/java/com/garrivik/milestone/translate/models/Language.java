/*
 * Wraps the list of supported languages.
 */
package com.garrivik.milestone.translate.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" of the supported-languages response.
 */
public class Language {
    /**
     * Starts empty, so the getter returns an empty list, not null, when nothing sets it.
     */
    private List<Languages> languages = new ArrayList<>();

    public List<Languages> getlanguages() {
        return languages;
    }

    @Override
    public String toString() {
        return "Language{languages=" + languages + '}';
    }
}
