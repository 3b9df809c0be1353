/*
 * Reports a post made in a group as spam, adding the post id and group id before sending it
 * through the feed endpoint.
 */
package com.garrivik.milestone.home.feedslist.report;

import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel;
import com.garrivik.milestone.models.Post;

public class GroupFeedSpamReporter extends BaseSpamReporter implements ISpamReporter {

    public GroupFeedSpamReporter(Post currentPost) {
        super(currentPost);
    }

    @Override
    public void reportSpam(String type) {
        setType(type);
        getReportSpamRequest().set_post(currentPost.getId());
        // Takes the group id from getGroupId() and sets it even when null, unlike the comment
        // reporters' guarded getGroupInfo() lookup.
        getReportSpamRequest().set_group(currentPost.getGroupId());
        reportFeedSpam();
    }

    void deletePostFromDb(String _postId) {
        BusProvider.getInstance().post(new ActivityPostDBSealedModel.DeletePostByID(_postId));
    }
}
