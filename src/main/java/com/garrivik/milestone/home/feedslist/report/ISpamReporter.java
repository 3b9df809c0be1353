package com.garrivik.milestone.home.feedslist.report;

import com.garrivik.milestone.models.Post;

import java.util.List;

/**
 * Reports a post or comment as spam and drops it from the list on screen.
 */
public interface ISpamReporter {

    Post getPost();

    /**
     * Removes the reported post from the given list and returns the list.
     */
    List<Post> reportSpam(List<Post> postArrayList);

    /**
     * Sends the report to the server with the chosen spam type.
     */
    void reportSpam(String type);
}
