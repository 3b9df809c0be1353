package com.garrivik.milestone.service.refactor;

import java.util.Set;
import java.util.TreeSet;

/**
 * Helpers for running the pending requests.
 */
public final class RequestExecutorUtil {

    private RequestExecutorUtil() {
    }

    /**
     * The priorities in ascending order, so boot-up requests (0) run before gets, creates and
     * uploads.
     */
    public static Set<Integer> getSortedSet(Set<Integer> priorities) {
        return new TreeSet<>(priorities);
    }
}
