package com.garrivik.milestone.core.parser;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class LocalFieldStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        // Gson skips fields marked @LocalField and handles all others.
        return f.getAnnotation(LocalField.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
