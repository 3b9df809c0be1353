/*
 * Declares the feed service contract, an ApiService covering posts, group posts, sticky and
 * spotlight lists, comments, reactions, spam reports, pinning, content moderation and view or like
 * analytics. All methods return void. Work is requested through get, create, send and do methods,
 * and results are passed in through received, on and handle methods that take the resulting
 * models. Several result methods take back the request object or an index that was given to the
 * request, such as FeedRequest or commentPos, so a handler has the context the request started
 * with. addApiService accepts further services of this type under a string name.
 */
package com.garrivik.milestone.core.feed;

import com.google.gson.JsonObject;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.events.ReportSpamComment;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.ContentModerationModel;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.CommentCreateRequest;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.models.request.DeleteCommentRequest;
import com.garrivik.milestone.models.request.EnableDisableCommentRequest;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.models.request.GetCommentRequest;
import com.garrivik.milestone.models.request.NewLike;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.garrivik.milestone.models.request.ReportSpam;
import com.garrivik.milestone.models.request.SpamTypeResponse;
import com.garrivik.milestone.models.response.DeleteCommentResponse;
import com.garrivik.milestone.viewslikes.models.request.ViewsLikesRequest;
import com.garrivik.milestone.viewslikes.models.response.ReactionCount;
import com.garrivik.milestone.viewslikes.models.response.ViewsLikesAnalyticsData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface IFeedService extends ApiService {

    /**
     * The two report kinds are distinct int constants, 1000 for posts and 1001 for comments. Code
     * can therefore compare against them rather than bare numbers.
     */
    int REPORT_TYPE_POST = 1000;
    int REPORT_TYPE_COMMENT = 1001;

    /**
     * SOURCE retention means the compiler discards this annotation, so it exists only for
     * source-level tools and cannot be read by reflection at runtime. As a member of an interface
     * it is implicitly public and static, and it declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ReportType {
    }

    //Service creation
    void addApiService(String apiName, IFeedService service);

    //Feed apis calls
    void getFeed(FeedRequest feedRequest);

    /**
     * The isUpdated flag lets the same callback deliver both a first load of a post and a changed
     * version of it.
     */
    void receivedFeed(Post post, boolean isUpdated);

    void receivedFeedErrorResponse(String errorMessage);

    void getFeedList(FeedRequest feedRequest);

    /**
     * The handler receives the originating FeedRequest along with the posts, so it can see which
     * request produced this page. The group and sticky list callbacks below follow the same
     * pattern.
     */
    void receivedFeedList(List<Post> posts, FeedRequest feedRequest);

    void getGroupFeedList(FeedRequest feedRequest);

    void receivedGroupFeedList(List<Post> posts, FeedRequest feedRequest);

    void postCreated(Post post);

    void groupPostCreated(Post post);

    void groupPostCreateError(int errorCode, String errorMessage);

    void postDeleted(Post commentPost, String message);

    void postEdited(Post post);

    void getStickyFeedList(FeedRequest feedRequest);

    void receivedStickyFeedList(List<Post> posts, FeedRequest feedRequest);

    void getGroupStickyFeedList(FeedRequest feedRequest);

    void receivedGroupStickyFeedList(List<Post> posts, FeedRequest feedRequest);

    void getComments(GetCommentRequest getCommentRequest);

    /**
     * Comments arrive with a total count and an int nextCursor for fetching the following page.
     */
    void receivedComments(int count, int nextCursor, List<Comment> commentData);

    void createComment(CommentCreateRequest createCommentRequest);

    void createGroupComment(CommentCreateRequest createCommentRequest);

    void editComment(CommentCreateRequest createCommentRequest);

    void commentCreated(CommentCreateResponse commentCreateResponse);

    void groupCommentCreated(CommentCreateResponse commentCreateResponse);

    void commentEdited(CommentCreateResponse commentCreateResponse);

    void deleteComment(DeleteCommentRequest deletePostRequest);

    void commentDeleted(DeleteCommentResponse deleteCommentResponse);

    void enableDisableComment(EnableDisableCommentRequest enableDisableCommentRequest);

    /**
     * The enable and disable outcome comes back as the affected post plus a message string.
     */
    void handleEnableDisableCommentResponse(Post commentPost, String message);

    void deletePost(String variable, String groupId);

    /**
     * Reacting takes the post, user and post author IDs with a page number. Undoing a reaction, by
     * contrast, takes the existing likeId, and both results are delivered as a NewLike.
     */
    void doReactRequest(String postId, String userId, String postAuthorId, int page);

    void onReact(NewLike newLike);

    void doUnReactRequest(String postId, String variables, String likeId);

    void onUnReact(NewLike newLike);

    void reportSpam(ReportSpam reportSpam);

    /**
     * The commentPos passed to getSpamTypes comes back here unchanged in type, so the handler
     * knows which comment position the spam type list belongs to.
     */
    void receivedSpamTypes(List<SpamTypeResponse> spamTypeResponseList, int commentPos);

    void receivedSpamReport(ReportSpam reportSpam);

    void createGroupPost(PostCreateRequest postCreateRequest);

    void createPost(PostCreateRequest postCreateRequest);

    void editPost(PostCreateRequest postCreateRequest);

    void fetchLastModified(FeedRequest feedRequest);

    void sendReactionsCountRequest(String postId, String groupId, String userId);

    void receivedReactionCount(ReactionCount reactionCount);

    void reportComment(ReportSpam reportSpam);

    /**
     * Comment report results come back as a ReportSpamComment event rather than the ReportSpam
     * request type used to send them.
     */
    void receivedCommentReport(ReportSpamComment data);

    void onSpotlightPostSuccess(List<Post> spotlightPosts);

    void onSpotlightPostFailure(String message, int code);

    void reportCommentInGroup(ReportSpam reportSpam);

    void receivedGroupCommentReport(ReportSpamComment data);

    void onContentModerationSuccess(ContentModerationModel moderationModel);

    void onContentModerationFailure(String message, int code);

    //Analytics
    void sendPostViewRequest(ViewsLikesRequest request);

    /**
     * View and like analytics and react analytics each have their own callback, though both carry
     * the same ViewsLikesAnalyticsData type.
     */
    void receivePostViewLikeData(ViewsLikesAnalyticsData data);

    void sendPostReadsRequest(ViewsLikesRequest request);

    void receivePostReactData(ViewsLikesAnalyticsData data);

    void sendPostReactRequest(ViewsLikesRequest request);

    void sendPostLikesRequest(ViewsLikesRequest request);

    void pinPost(String groupId);

    void unPinPost(String groupId);

    /**
     * A single callback reports both outcomes of pinning and unpinning, with isSuccessCode telling
     * them apart, and it also carries the user name and post type.
     */
    void handlePinUnpinResponse(Post commentPost, String message, String userName, String postType, boolean isSuccessCode);

    void getSpamTypes(String parentId, int commentPos);

    /**
     * A final modifier on a parameter of an abstract interface method is not part of the
     * signature, so implementations are free to omit it. The tag given here is returned as the tag
     * of onActionSetCallSuccess.
     */
    void actionSetCall(String actionPrefix, JsonObject jsonObject, final String tag);

    void onActionSetCallSuccess(String event, String tag);

    void onActionSetCallFailure(String message, int code);

    /**
     * The postId passed to the get call reappears in onActionGetCallSuccess next to the returned
     * event and cId.
     */
    void actionGetCall(String key, JsonObject jsonObject, final String tag, String postId);

    void onActionGetCallSuccess(String event, String cId, String postId);

    void onActionGetCallFailure(String message, int code);

    void onLastModifiedDateAPIComplete(String prefix, String groupId, String postId);

    /**
     * Moderation checks take the feed text, comment text and post ID. Results are delivered
     * through onContentModerationSuccess or onContentModerationFailure.
     */
    void checkContentModeration(String feedText, String commentText, String postId);

    void markSpotlightPostRead(List<String> readUnreadPosts);
}
