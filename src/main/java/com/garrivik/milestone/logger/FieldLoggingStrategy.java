/*
 * Gson exclusion strategy that serializes only fields marked with LogField and never leaves out a
 * whole class.
 */
package com.garrivik.milestone.logger;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class FieldLoggingStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(LogField.class) == null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
