/*
 * Marks fields to include in logged JSON; runtime retention lets Gson see the mark through
 * reflection.
 */
package com.garrivik.milestone.logger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LogField {
}
