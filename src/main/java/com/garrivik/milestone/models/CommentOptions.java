/*
 * Holds one comment setting, the feed page size, which stays 0 until set.
 */
package com.garrivik.milestone.models;

import com.garrivik.milestone.logger.LogField;

public class CommentOptions {
    @LogField
    private int feedPageSize;

    public int getFeedPageSize() {
        return feedPageSize;
    }

    public void setFeedPageSize(int feedPageSize) {
        this.feedPageSize = feedPageSize;
    }

    @Override
    public String toString() {
        // Prints the int between quotes, for example feedPageSize='20'.
        return "CommentOptions{" +
                "feedPageSize='" + feedPageSize + '\'' +
                '}';
    }
}
