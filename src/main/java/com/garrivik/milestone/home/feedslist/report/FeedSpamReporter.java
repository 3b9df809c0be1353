/*
 * Reports a whole post as spam: it sets the type, puts the post id on the request and sends it
 * through the base class.
 */
package com.garrivik.milestone.home.feedslist.report;

import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel;
import com.garrivik.milestone.models.Post;

public class FeedSpamReporter extends BaseSpamReporter implements ISpamReporter {

    public FeedSpamReporter(Post currentPost) {
        super(currentPost);
    }

    @Override
    public void reportSpam(String type) {
        setType(type);
        getReportSpamRequest().set_post(currentPost.getId());
        reportFeedSpam();
    }

    /**
     * Posts a delete-by-id event on the bus instead of touching a database directly.
     */
    void deletePostFromDb(String _postId) {
        BusProvider.getInstance().post(new ActivityPostDBSealedModel.DeletePostByID(_postId));
    }
}
