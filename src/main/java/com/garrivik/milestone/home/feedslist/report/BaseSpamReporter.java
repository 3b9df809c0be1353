/*
 * Base for spam reporters. It holds the reported post and the type, builds one ReportSpam request
 * on first use for subclasses to fill in, sends it through the feed API and can remove the
 * reported post from a feed list. Subclasses set the type first, then add their ids to
 * getReportSpamRequest() and send.
 */
package com.garrivik.milestone.home.feedslist.report;

import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.ReportSpam;
import com.garrivik.milestone.utils.FeedUtils;

import java.util.List;

public abstract class BaseSpamReporter implements ISpamReporter {

    Post currentPost;
    String type;
    /**
     * Built on first use and then reused, so every field set on it stays on the same request for
     * as long as the reporter lives.
     */
    private ReportSpam reportSpamRequest;

    public BaseSpamReporter(Post post){
        this.currentPost = post;
    }

    public Post getCurrentPost() {
        return currentPost;
    }

    public void setCurrentPost(Post currentPost) {
        this.currentPost = currentPost;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Post getPost() {
        return currentPost;
    }

    public ReportSpam getReportSpamRequest() {
        if(reportSpamRequest != null){
            return reportSpamRequest;
        }

        createReportSpamRequest();
        return reportSpamRequest;
    }

    /**
     * Copies the current user id, the current spot id as the channel, and the type as they stand
     * at this moment. A later setType call does not reach a request that already exists.
     */
    private void createReportSpamRequest(){
        ReportSpam reportSpam = new ReportSpam();
        reportSpam.set_user(UserRepository.getInstance().getCurrentUserId());
        reportSpam.set_channel(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        reportSpam.set_type(type);
        this.reportSpamRequest = reportSpam;
    }

    public void reportFeedSpam(){
        FeedApiService.getInstance().reportSpam(getReportSpamRequest());
    }

    @Override
    public List<Post> reportSpam(List<Post> postArrayList) {
        //remove post from list
        if(getPost() != null && getPost().getId() != null){
            // Looks the post up by id and removes it from the passed list itself. With no post, no
            // id or no match, the list is returned unchanged.
            Post tempPost = FeedUtils.getInstance().getPostFromList(postArrayList, getPost().getId());
            if(tempPost != null){
                postArrayList.remove(tempPost);
            }
        }
        return postArrayList;
    }


    abstract void deletePostFromDb(String _postId);
}
