/*
 * Singleton gateway for feed work: posts, group posts, comments, reactions, pins, spam reports,
 * view and reaction analytics, and content moderation checks. Each request method registers an
 * ApiParser and this service for its route. It then builds JSON from a request model or a base
 * data object through getBaseRequestObject and marks it with supportSocketToRest. Finally it
 * either calls sendRequest directly or hands the object to doOfflineRequest followed by
 * startOfflineService. Responses come back through parseSuccess and parseError, which delegate to
 * the route's parser with this service as the IFeedService, and the callback methods post events
 * through BusProvider. Some callbacks also compose a recent-activity text from string resources
 * and the current user before posting OnGroupFeedRecentActivity.
 */
package com.garrivik.milestone.core.feed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.core.feed.parser.ActionGetCallParser;
import com.garrivik.milestone.core.feed.parser.ActionSetCallParser;
import com.garrivik.milestone.core.feed.parser.ActivityStickyFeedListApiParser;
import com.garrivik.milestone.core.feed.parser.CommentCreateApiParser;
import com.garrivik.milestone.core.feed.parser.CommentDeleteApiParser;
import com.garrivik.milestone.core.feed.parser.CommentEditApiParser;
import com.garrivik.milestone.core.feed.parser.CommentListApiParser;
import com.garrivik.milestone.core.feed.parser.ContentModerationCheckParser;
import com.garrivik.milestone.core.feed.parser.EnableDisableCommentParser;
import com.garrivik.milestone.core.feed.parser.FeedApiParser;
import com.garrivik.milestone.core.feed.parser.FeedCreateApiParser;
import com.garrivik.milestone.core.feed.parser.FeedDeleteApiParser;
import com.garrivik.milestone.core.feed.parser.FeedEditApiParser;
import com.garrivik.milestone.core.feed.parser.FeedListApiParser;
import com.garrivik.milestone.core.feed.parser.FeedModifiedDateParser;
import com.garrivik.milestone.core.feed.parser.GroupCommentCreateApiParser;
import com.garrivik.milestone.core.feed.parser.GroupFeedCreateApiParser;
import com.garrivik.milestone.core.feed.parser.GroupFeedListApiParser;
import com.garrivik.milestone.core.feed.parser.GroupStickyFeedListApiParser;
import com.garrivik.milestone.core.feed.parser.LikeApiParser;
import com.garrivik.milestone.core.feed.parser.PinUnpinApiParser;
import com.garrivik.milestone.core.feed.parser.ReportCommentApiParser;
import com.garrivik.milestone.core.feed.parser.ReportGroupCommentApiParser;
import com.garrivik.milestone.core.feed.parser.ReportSpamApiParser;
import com.garrivik.milestone.core.feed.parser.SpamTypeApiParser;
import com.garrivik.milestone.core.feed.parser.UnLikeApiParser;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.events.ActionGetCallInfo;
import com.garrivik.milestone.events.ActionSetCallInfo;
import com.garrivik.milestone.events.ActivityNonPinnedPostListViewModelEvent;
import com.garrivik.milestone.events.ActivityPinnedPostListViewModelEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.CreateCommentEvent;
import com.garrivik.milestone.events.CreateFeedPostErrorEvent;
import com.garrivik.milestone.events.CreateGroupCommentEvent;
import com.garrivik.milestone.events.CreateGroupPostEvent;
import com.garrivik.milestone.events.CreatePostEvent;
import com.garrivik.milestone.events.DeleteCommentEvent;
import com.garrivik.milestone.events.DeletePostEvent;
import com.garrivik.milestone.events.EditCommentEvent;
import com.garrivik.milestone.events.EditPostEvent;
import com.garrivik.milestone.events.EnableDisableCommentPostEvent;
import com.garrivik.milestone.events.FeedsLastModifiedEvent;
import com.garrivik.milestone.events.FetchFeedEvent;
import com.garrivik.milestone.events.FetchFeedFromDbEvent;
import com.garrivik.milestone.events.FetchGroupFeedEvent;
import com.garrivik.milestone.events.FetchGroupFeedFromDbEvent;
import com.garrivik.milestone.events.FetchPostByIdErrorEvent;
import com.garrivik.milestone.events.FetchPostByIdEvent;
import com.garrivik.milestone.events.GetCommentListEvent;
import com.garrivik.milestone.events.GetSpamTypesEvent;
import com.garrivik.milestone.events.GroupNonPinnedPostListViewModelEvent;
import com.garrivik.milestone.events.GroupPinnedPostListViewModelEvent;
import com.garrivik.milestone.events.OnContentModerationCheckFailure;
import com.garrivik.milestone.events.OnContentModerationCheckSuccess;
import com.garrivik.milestone.events.OnGroupFeedRecentActivity;
import com.garrivik.milestone.events.OnReactDataReceived;
import com.garrivik.milestone.events.OnReactionCountReceived;
import com.garrivik.milestone.events.OnViewsDataReceived;
import com.garrivik.milestone.events.PinUnpinEvent;
import com.garrivik.milestone.events.ReactPostEvent;
import com.garrivik.milestone.events.ReportCommentEvent;
import com.garrivik.milestone.events.ReportGroupCommentEvent;
import com.garrivik.milestone.events.ReportSpamComment;
import com.garrivik.milestone.events.ReportSpamEvent;
import com.garrivik.milestone.events.SpotlightPostFailureEvent;
import com.garrivik.milestone.events.SpotlightPostSuccessEvent;
import com.garrivik.milestone.extension.PostExtKt;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.ContentModerationModel;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.CommentCreateRequest;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.models.request.DeleteCommentRequest;
import com.garrivik.milestone.models.request.EnableDisableCommentRequest;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.models.request.GetCommentRequest;
import com.garrivik.milestone.models.request.LikeRequest;
import com.garrivik.milestone.models.request.NewLike;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.garrivik.milestone.models.request.ReportSpam;
import com.garrivik.milestone.models.request.SpamTypeResponse;
import com.garrivik.milestone.models.response.DeleteCommentResponse;
import com.garrivik.milestone.service.refactor.request_type.CreateRequestType;
import com.garrivik.milestone.utils.NotificationUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.StringUtils;
import com.garrivik.milestone.viewslikes.models.request.ViewsLikesRequest;
import com.garrivik.milestone.viewslikes.models.response.ReactionCount;
import com.garrivik.milestone.viewslikes.models.response.ViewsLikesAnalyticsData;
import com.garrivik.milestone.viewslikes.parser.ReactionCountParser;
import com.garrivik.milestone.viewslikes.parser.ViewsLikesParser;
import com.belvelor.common.R;

import java.util.Collections;
import java.util.List;

/**
 * Extends BaseApiService for the request plumbing (serviceMap, addApiParser, getBaseRequestObject,
 * supportSocketToRest, sendRequest and the offline helpers) and implements IFeedService, whose
 * callback methods receive parsed results.
 */
public class FeedApiService extends BaseApiService implements IFeedService {

    /**
     * Created lazily by getInstance. It is volatile so the unsynchronized first read in
     * getInstance sees a fully built instance published by another thread. Many request methods
     * register mInstance rather than this, which is the same object once getInstance has run.
     */
    private static volatile FeedApiService mInstance = null;

    /**
     * Private, so getInstance is the only way to obtain the service. Construction registers the
     * fixed routes at once, so those routes have a service and parser before any request method is
     * called.
     */
    private FeedApiService() {
        addBroadCastApisAndService();
    }

    /**
     * Double-checked locking. The outer null check avoids taking the class lock on every call. The
     * inner check, under the lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static FeedApiService getInstance() {
        if (mInstance == null) {
            synchronized (FeedApiService.class) {
                if (mInstance == null) {
                    mInstance = new FeedApiService();
                }
            }
        }
        return mInstance;
    }

    /**
     * Linear search that returns the first index whose post id equals postId ignoring case. It
     * returns -1 when nothing matches or the list is null or empty. Example: ids [a1, B2] with
     * postId "b2" yields 1. postId must be non-null whenever the list has elements, because
     * equalsIgnoreCase is invoked on it.
     */
    public static int getPostIndexFromList(List<Post> postList, String postId) {
        if (postList != null && postList.size() > 0) {
            for (int i = 0; i < postList.size(); i++) {
                if (postId.equalsIgnoreCase(postList.get(i).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Pre-registers route-to-service and route-to-parser pairs. The plain, generic card and
     * approval create routes share FeedCreateApiParser, while every forgroup create route uses
     * GroupFeedCreateApiParser. Pin and unpin share PinUnpinApiParser, which is why
     * handlePinUnpinResponse checks the route string. Request methods repeat addApiService for
     * their route, and the override below keeps this first registration.
     */
    private void addBroadCastApisAndService() {
        //create post
        addApiService("/post/create", this);
        addApiParser("/post/create", FeedCreateApiParser.getInstance());

        //create generic card post
        addApiService("/generic-card/post/create", this);
        addApiParser("/generic-card/post/create", FeedCreateApiParser.getInstance());

        //create approval post
        addApiService("/genericapproval/post/create", this);
        addApiParser("/genericapproval/post/create", FeedCreateApiParser.getInstance());

        addApiService("/genericapproval/post/create/forgroup", this);
        // The group variants are registered separately because their responses need
        // GroupFeedCreateApiParser rather than the plain create parser.
        addApiParser("/genericapproval/post/create/forgroup",
                GroupFeedCreateApiParser.getInstance());

        //create generic card post in group
        addApiService("/generic-card/post/create/forgroup", this);
        addApiParser("/generic-card/post/create/forgroup",
                GroupFeedCreateApiParser.getInstance());

        addApiService("/v2/post/create/forgroup", this);
        addApiParser("/v2/post/create/forgroup",
                GroupFeedCreateApiParser.getInstance());

        //edit post
        addApiService("/post/edit", this);
        addApiParser("/post/edit", FeedEditApiParser.getInstance());

        //create comment
        addApiService("/comment/create", this);
        addApiParser("/comment/create", CommentCreateApiParser.getInstance());

        //create group comment
        addApiService("/comment/create/forgroup", this);
        addApiParser("/comment/create/forgroup", GroupCommentCreateApiParser.getInstance());

        //report spam
        addApiService("/reportspam", this);
        addApiParser("/reportspam", ReportSpamApiParser.getInstance());

        //get comments
        addApiService("/v2/comments", this);
        addApiParser("/v2/comments", CommentListApiParser.getInstance());

        //get post
        addApiService("/v4/posts", this);
        // The same route and parser are registered again by getFeed on every call, so a fetch
        // works even when the entries are missing from the maps.
        addApiParser("/v4/posts", FeedApiParser.getInstance());

        addApiService("/v2/report/comment", this);
        addApiParser("/v2/report/comment", ReportCommentApiParser.getInstance());

        addApiService("/v2/report/comment/ingroup", this);
        addApiParser("/v2/report/comment/ingroup", ReportGroupCommentApiParser.getInstance());

        addApiService("/post/pin", this);
        addApiParser("/post/pin", PinUnpinApiParser.getInstance());

        addApiService("/post/unpin", this);
        addApiParser("/post/unpin", PinUnpinApiParser.getInstance());

        addApiService("/comment/edit", this);
        addApiParser("/comment/edit", CommentEditApiParser.getInstance());

        //doReact
        addApiService("/react", this);
        addApiParser("/react", LikeApiParser.getInstance());

        //unreact
        addApiService("/unreact", this);
        addApiParser("/unreact", UnLikeApiParser.getInstance());

        //enable disable comment on post
        addApiService("/disable/comments/for/post", this);
        addApiParser("/disable/comments/for/post", EnableDisableCommentParser.getInstance());
    }

    /**
     * Keeps the first service registered for a route. A second registration for an existing key
     * returns without replacing it, so the repeated calls from each request method are harmless
     * and cannot swap the callback target.
     */
    @Override
    public void addApiService(String api, IFeedService apiService) {
        if (serviceMap.containsKey(api)) {
            return;
        }
        serviceMap.put(api, apiService);
    }

    // get a single Feed
    @Override
    public void getFeed(FeedRequest feedRequest) {
        // Single-post fetch through the shared sendFeedRequest path. The parser is re-registered
        // on every call before the request goes out.
        final String api = "/v4/posts";
        addApiParser(api, FeedApiParser.getInstance());
        sendFeedRequest(feedRequest, api);
    }

    @Override
    public void receivedFeed(Post post, boolean force) {
        // The force flag is carried unchanged from the parsed response onto FetchPostByIdEvent.
        BusProvider.getInstance().post(new FetchPostByIdEvent(post, force));
    }

    @Override
    public void receivedFeedErrorResponse(String error) {
        // Error text is forwarded as-is on FetchPostByIdErrorEvent; no retry or logging happens
        // here.
        BusProvider.getInstance().post(new FetchPostByIdErrorEvent(error));
    }

    @Deprecated
    public void receivedFeedListFromDb(List<Post> postList) {
        // Posts a list the caller has already loaded, without any request or filtering.
        BusProvider.getInstance().post(new FetchFeedFromDbEvent(postList));
    }

    @Deprecated
    public void receivedGroupFeedListFromDb(List<Post> postList) {
        // Group counterpart of receivedFeedListFromDb, posting FetchGroupFeedFromDbEvent with the
        // list unchanged.
        BusProvider.getInstance().post(new FetchGroupFeedFromDbEvent(postList));
    }

    // get all Feeds list
    @Override
    public void getFeedList(FeedRequest feedRequest) {
        // Activity feed fetch through the same pipeline as getFeed, using FeedListApiParser.
        // Results come back as a list together with the originating FeedRequest.
        final String api = "/v7/socialfeed";
        addApiParser(api, FeedListApiParser.getInstance());
        sendFeedRequest(feedRequest, api);
    }

    @Override
    public void receivedFeedList(List<Post> postList, FeedRequest feedRequest) {
        // Routes by page. Page 0 goes to ActivityNonPinnedPostListViewModelEvent. Any other page
        // goes to FetchFeedEvent, and so does a request without options or a null request.
        // Example: getPageNumber() == 2 posts FetchFeedEvent with the same list and request.
        if (feedRequest != null && feedRequest.getOptions() != null
                && feedRequest.getOptions().getPageNumber() == 0) {
            BusProvider.getInstance().post(new ActivityNonPinnedPostListViewModelEvent(postList,
                    feedRequest));
        } else {
            BusProvider.getInstance().post(new FetchFeedEvent(postList, feedRequest));
        }
    }

    /**
     * Removes from responsePostList, in place, each post whose id exactly matches a cached post's
     * id. For each cached post only the first match is removed, and the loop then breaks, so
     * indexing never continues past an element removed mid-loop. The bound is re-read through
     * ObjectHelper.getSize on each pass. Example: response ids [p1, p2, p3] with cache [p2] leaves
     * [p1, p3].
     */
    private void removeCachedFromResponse(List<Post> responsePostList,
                                          List<Post> cachedPostList) {
        for (Post postFromCache : cachedPostList) {
            for (int i = 0; i < ObjectHelper.getSize(responsePostList); i++) {
                Post postFromResponse = responsePostList.get(i);
                if (ObjectHelper.isExactlySame(postFromCache.getId(), postFromResponse.getId())) {
                    responsePostList.remove(postFromResponse);
                    break;
                }
            }
        }
    }

    // get group Feeds list
    @Override
    public void getGroupFeedList(FeedRequest feedRequest) {
        // Group feed fetch. Same pipeline as the activity feed, with GroupFeedListApiParser and
        // its own route.
        final String api = "/v5/group/feed";
        addApiParser(api, GroupFeedListApiParser.getInstance());
        sendFeedRequest(feedRequest, api);
    }

    @Override
    public void receivedGroupFeedList(List<Post> postList, FeedRequest feedRequest) {
        // Page 0 is posted as received to GroupNonPinnedPostListViewModelEvent. Later pages are
        // first sorted in place by Post's natural ordering, then posted as FetchGroupFeedEvent.
        // Collections.sort needs a modifiable list, and the caller's list is reordered.
        if (feedRequest != null && feedRequest.getOptions() != null
                && feedRequest.getOptions().getPageNumber() == 0) {
            BusProvider.getInstance().post(
                    new GroupNonPinnedPostListViewModelEvent(postList, feedRequest));
        } else {
            Collections.sort(postList);
            BusProvider.getInstance().post(new FetchGroupFeedEvent(postList, feedRequest));
        }
    }

    @Override
    public void createPost(PostCreateRequest postCreateRequest) {
        // Plain create route. createGroupPost and editPost reuse the two-argument overload with
        // their own route and parser.
        final String api = "/post/create";
        addApiParser(api, FeedCreateApiParser.getInstance());
        createPost(postCreateRequest, api);
    }

    /**
     * Shared body for create, group create and edit. It serializes the model, fixes up richText
     * and wraps the result with getBaseRequestObject. It then merges the serialized data with that
     * wrapper and queues the merged object through doOfflineRequest and startOfflineService
     * instead of sendRequest.
     */
    public void createPost(PostCreateRequest postCreateRequest, String api) {
        JsonObject jsonObject = convertToJsonObject(postCreateRequest);
        // The serialized richText field is always dropped first. It is put back only when the
        // model's rich text is non-empty, as the JsonElement that JsonParseUtils.getJsonObject
        // builds from it. With empty rich text the key is absent from the request.
        jsonObject.remove("richText");
        if (ObjectHelper.isNotEmpty(postCreateRequest.getRichText())) {
            JsonElement richtextObject = JsonParseUtils.getJsonObject(postCreateRequest.getRichText());
            jsonObject.add("richText", richtextObject);
        }
        JsonObject dataAndHeaders = getBaseRequestObject(api, jsonObject, 0, true);
        // mergeJsonObjects combines the model fields with the object returned by
        // getBaseRequestObject into the single request object that is queued.
        JsonObject requestObject = mergeJsonObjects(jsonObject, dataAndHeaders);
        // Registers mInstance, so this public overload depends on the singleton having been
        // created through getInstance.
        addApiService(api, mInstance);
        supportSocketToRest(requestObject, "POST");
        doOfflineRequest(requestObject, CreateRequestType.getTYPE());
        startOfflineService();
    }

    @Override
    public void postCreated(Post post) {
        // Only posts whose spot id exactly equals the current spot id are broadcast. A null post,
        // or one from another spot, is logged and dropped. This uses ObjectHelper.isExactlySame,
        // whereas groupPostCreated compares spot ids ignoring case.
        if (post != null && ObjectHelper.isExactlySame(post.getSpotId(),
                SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId())) {
            SCLogsManager.getSCLogger().logInfo("Broadcasting create post");
            BusProvider.getInstance().post(new CreatePostEvent(post, null));
        } else {
            SCLogsManager.getSCLogger().logInfo(
                    "Not broadcasting create post, user is in different spot");
        }
    }

    @Override
    public void createGroupPost(PostCreateRequest postCreateRequest) {
        // Group creation shares createPost's body but is registered with GroupFeedCreateApiParser,
        // so its response arrives at groupPostCreated.
        final String api = "/v2/post/create/forgroup";
        addApiParser(api, GroupFeedCreateApiParser.getInstance());
        createPost(postCreateRequest, api);
    }

    @Override
    public void groupPostCreated(Post post) {
        // ignore posts that belong to a spot other than the current one
        if (!ObjectHelper.isEmpty(post) && !ObjectHelper.isEmpty(post.getSpotId())) {
            // The spot filter applies only when both the post and its spot id are non-empty. It
            // returns early when no current spot is set or the ids differ ignoring case. A null
            // post or a post without a spot id skips the filter and is broadcast.
            String currentSpotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
            if (ObjectHelper.isEmpty(currentSpotId)
                    || !currentSpotId.equalsIgnoreCase(post.getSpotId())) {
                return;
            }
        }
        // CreateGroupPostEvent is posted before the recent-activity text is computed. The same
        // Post object is then mutated below and posted again in OnGroupFeedRecentActivity.
        BusProvider.getInstance().post(new CreateGroupPostEvent(post));

        // Sponsored posts get the app name and template title joined with no separator, and only
        // when both parts are non-empty. Otherwise their text is left unchanged. Example: app name
        // "Foo" and title "Sale" give "FooSale".
        if (post != null && post.getType().equalsIgnoreCase("SPONSORED")) {
            if (!ObjectHelper.isEmpty(post.getSponsoredData()) &&
                    !ObjectHelper.isEmpty(post.getSponsoredData().getAppName()) &&
                    !ObjectHelper.isEmpty(post.getTemplateData()) &&
                    !ObjectHelper.isEmpty(post.getTemplateData().getTitle())) {
                post.setRecentActivityText(post.getSponsoredData().getAppName() +
                        post.getTemplateData().getTitle());
            }
        } else if (post == null || post.getUser() == null || !ObjectHelper.isEmpty(post.getText())) {
            String activityText = null;
            if (post != null && post.getUser() != null) {
                activityText = String.format(AppHolder.getContext().getString(
                        R.string.user_posted_text), post.getUser().getName(),
                        StringUtils.getInstance().removeHtmlTags(post.getText()));
                post.setRecentActivityText(activityText);
            }
        } else if (post.getAttachments().size() == 1) {
            if (post.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("image")) {
                if ("image/gif".equalsIgnoreCase(post.getAttachments().get(0).getMimeType())) {
                    post.setRecentActivityText(String.format(AppHolder.getContext().
                            getString(R.string.user_posted_gif), post.getUser().getName()));
                } else {
                    post.setRecentActivityText(String.format(AppHolder.getContext().
                            getString(R.string.user_posted_image), post.getUser().getName()));
                }
            } else if (post.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("video")) {
                post.setRecentActivityText(String.format(AppHolder.getContext().
                        getString(R.string.user_posted_video), post.getUser().getName()));
            } else if (post.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("file")) {
                post.setRecentActivityText(String.format(AppHolder.getContext().
                        getString(R.string.user_posted_document), post.getUser().getName()));
            }
        } else if (post.getAttachments().size() > 1) {
            if (post.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("image")) {
                if ("image/gif".equalsIgnoreCase(post.getAttachments().get(0).getMimeType())) {
                    post.setRecentActivityText(String.format(AppHolder.getContext().
                            getString(R.string.user_posted_gifs), post.getUser().getName()));
                } else {
                    post.setRecentActivityText(String.format(AppHolder.getContext().
                            getString(R.string.user_posted_images), post.getUser().getName()));
                }
            } else if (post.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("video")) {
                post.setRecentActivityText(String.format(AppHolder.getContext().
                        getString(R.string.user_posted_videos), post.getUser().getName()));
            } else if (post.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("file")) {
                post.setRecentActivityText(String.format(AppHolder.getContext().
                        getString(R.string.user_posted_documents), post.getUser().getName()));
            }
        }
        // Posted with true for every post that reaches this point. Comment and reaction callbacks
        // post the same event type with false.
        BusProvider.getInstance().post(
                new OnGroupFeedRecentActivity(post, true));
    }

    @Override
    public void groupPostCreateError(int statusCode, String error) {
        // Carries the HTTP-style status code and error text from the create parser unchanged.
        BusProvider.getInstance().post(new CreateFeedPostErrorEvent(statusCode, error));
    }

    @Override
    public void editPost(PostCreateRequest postCreateRequest) {
        // Edits reuse the create body, including the richText handling and the doOfflineRequest
        // path, under the edit route.
        final String api = "/post/edit";
        addApiParser(api, FeedEditApiParser.getInstance());
        createPost(postCreateRequest, api);
    }

    @Override
    public void postEdited(Post post) {
        // The second argument of EditPostEvent is always null from this callback.
        BusProvider.getInstance().post(new EditPostEvent(post, null));
    }

    // delete post
    @Override
    public void deletePost(String spotId, String postId) {
        // The data comes from getBaseDataObject for the given spot plus the post id under _id.
        // Like creates, it is queued through doOfflineRequest rather than sent directly.
        final String api = "/post/delete";
        final JsonObject dataObject = getBaseDataObject(spotId);
        dataObject.addProperty("_id", postId);
        final JsonObject requestObject = getBaseRequestObject(api, dataObject, 0, true);
        addApiParser(api, FeedDeleteApiParser.getInstance());
        addApiService(api, mInstance);
        supportSocketToRest(requestObject, "POST");
        doOfflineRequest(requestObject, CreateRequestType.getTYPE());
        startOfflineService();
    }

    @Override
    public void postDeleted(Post post, String error) {
        // Both the post and any error string are forwarded together, so subscribers check the
        // error to tell failure from success.
        BusProvider.getInstance().post(new DeletePostEvent(post, error));
    }

    @Override
    public void createComment(CommentCreateRequest commentCreateRequest) {
        // Top-level comment route. editComment and createGroupComment reuse the two-argument
        // overload with their own route and parser.
        final String api = "/comment/create";
        addApiParser(api, CommentCreateApiParser.getInstance());
        createComment(commentCreateRequest, api);
    }

    /**
     * Shared by comment create, group comment create and comment edit. The parent id is chosen in
     * order: the post id when set, else the parent id, else the case id. Example: with no _post
     * but _parent "c7", the parent id is "c7".
     */
    public void createComment(CommentCreateRequest commentCreateRequest, String api) {
        String parentId;
        if (ObjectHelper.isNotEmpty(commentCreateRequest.get_post())) {
            parentId = commentCreateRequest.get_post();
        } else if (ObjectHelper.isNotEmpty(commentCreateRequest.get_parent())) {
            parentId = commentCreateRequest.get_parent();
        } else {
            parentId = commentCreateRequest.getCaseId();
        }
        // Set on the model before serialization, so parentIdToExecuteFirst becomes part of the
        // JSON only when shouldAddParentId accepts the chosen id.
        if (shouldAddParentId(parentId)) {
            commentCreateRequest.setParentIdToExecuteFirst(parentId);
        }
        // Unlike createPost there is no merge step: the serialized request goes straight into
        // getBaseRequestObject.
        JsonObject jsonObject = convertToJsonObject(commentCreateRequest);
        JsonObject requestObject = getBaseRequestObject(api, jsonObject, 0, true);
        addApiService(api, mInstance);
        supportSocketToRest(requestObject, "POST");
        doOfflineRequest(requestObject, CreateRequestType.getTYPE());
        startOfflineService();
    }

    @Override
    public void commentCreated(CommentCreateResponse commentCreateResponse) {
        // CreateCommentEvent and the comment notification happen for every response. The
        // recent-activity block below runs only when the response embeds a post that has a user
        // and text.
        BusProvider.getInstance().post(new CreateCommentEvent(commentCreateResponse));
        NotificationUtils.getInstance().showCommentNotification(commentCreateResponse);

        if (commentCreateResponse.get_post() != null &&
                commentCreateResponse.get_post().getUser() != null &&
                commentCreateResponse.get_post().getText() != null) {
            String userName = "";
            String textToDisplay = "";
            // The commenter is shown as the localized "you" string when the comment's user name
            // equals the current user name ignoring case, and as the raw user name otherwise.
            if (commentCreateResponse.getUser().
                    equalsIgnoreCase(UserRepository.getInstance().getCurrentUserName())) {
                userName = AppHolder.getContext().getString(R.string.you);
            } else {
                userName = commentCreateResponse.getUser();
            }

            // Display text is the comment text when non-empty. Otherwise, with attachments, it is
            // a plural label for their count, chosen by precedence: video, file, gif, then image
            // as the default. Example: two file attachments and no text give the file plural for
            // 2. With neither text nor attachments it stays empty.
            if (!ObjectHelper.isEmpty(commentCreateResponse.getText())) {
                textToDisplay = commentCreateResponse.getText();
            } else if (commentCreateResponse.getAttachments() != null
                    && !commentCreateResponse.getAttachments().isEmpty()) {
                if (PostExtKt.isTypeVideo(commentCreateResponse)) {
                    textToDisplay =
                            StringUtils.getInstance().getPluralValue(R.plurals.video,
                                    commentCreateResponse.getAttachments().size());
                } else if (PostExtKt.isTypeFile(commentCreateResponse)) {
                    textToDisplay =
                            StringUtils.getInstance().getPluralValue(R.plurals.file,
                                    commentCreateResponse.getAttachments().size());
                } else if (PostExtKt.isMimeTypeGif(commentCreateResponse)) {
                    textToDisplay =
                            StringUtils.getInstance().getPluralValue(R.plurals.gif,
                                    commentCreateResponse.getAttachments().size());
                } else {
                    textToDisplay =
                            StringUtils.getInstance().getPluralValue(R.plurals.image,
                                    commentCreateResponse.getAttachments().size());
                }
            }
            String lastActivityText = null;
            // An empty parent marks a top-level comment and uses user_commented_post. A non-empty
            // parent marks a reply and uses user_replied_post. Both take the commenter name, then
            // the display text.
            if (ObjectHelper.isEmpty(commentCreateResponse.getParent())) {
                lastActivityText = String.format(AppHolder.getContext().getString(
                        R.string.user_commented_post), userName, textToDisplay);
                commentCreateResponse.get_post().setRecentActivityText(lastActivityText);
            } else {
                lastActivityText = String.format(AppHolder.getContext().getString(
                        R.string.user_replied_post), userName, textToDisplay);
                commentCreateResponse.get_post().setRecentActivityText(lastActivityText);
            }

            // The embedded post takes the comment's modified time, and its user id is overwritten
            // with the commenter's id. The recent-activity event therefore carries the latest
            // actor. get_user() must be non-null here.
            commentCreateResponse.get_post().setModifiedAt(commentCreateResponse.getModifiedAt());
            commentCreateResponse.get_post().getUser().setId(commentCreateResponse.get_user().getId());
            BusProvider.getInstance().post(new OnGroupFeedRecentActivity(
                    commentCreateResponse.get_post(), false));
        }
    }

    @Override
    public void editComment(CommentCreateRequest commentCreateRequest) {
        // Edits go through createComment, so they get the same parent-id choice and offline
        // queueing as new comments.
        final String api = "/comment/edit";
        addApiParser(api, CommentEditApiParser.getInstance());
        createComment(commentCreateRequest, api);
    }

    @Override
    public void commentEdited(CommentCreateResponse commentCreateResponse) {
        BusProvider.getInstance().post(new EditCommentEvent(commentCreateResponse));
    }

    @Override
    public void deleteComment(DeleteCommentRequest deleteCommentRequest) {
        // Sent with sendRequest rather than the doOfflineRequest path that createComment uses.
        final String api = "/v2/comment/_delete";
        addApiParser(api, CommentDeleteApiParser.getInstance());
        //let the comment's own request run first when needed
        if (shouldAddParentId(deleteCommentRequest.get_id())) {
            deleteCommentRequest.setParentIdToExecuteFirst(deleteCommentRequest.get_id());
        }
        JsonObject jsonObject = convertToJsonObject(deleteCommentRequest);
        JsonObject requestObject = getBaseRequestObject(api, jsonObject, 0, true);
        addApiService(api, mInstance);
        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    @Override
    public void commentDeleted(DeleteCommentResponse deleteCommentResponse) {
        // Forwards the parsed delete response unchanged on DeleteCommentEvent.
        BusProvider.getInstance().post(new DeleteCommentEvent(deleteCommentResponse));
    }

    @Override
    public void createGroupComment(CommentCreateRequest commentCreateRequest) {
        // Group comments share createComment's body, but GroupCommentCreateApiParser delivers
        // their result to groupCommentCreated.
        final String api = "/comment/create/forgroup";
        addApiParser(api, GroupCommentCreateApiParser.getInstance());
        createComment(commentCreateRequest, api);
    }

    @Override
    public void groupCommentCreated(CommentCreateResponse commentCreateResponse) {
        BusProvider.getInstance().post(new CreateGroupCommentEvent(commentCreateResponse));
    }

    @Override
    public void enableDisableComment(EnableDisableCommentRequest enableDisableCommentRequest) {
        // Overwrites the request's _channel with the current spot and its _user with the current
        // user before serialization, so caller-supplied values for these fields are replaced.
        enableDisableCommentRequest
                .set_channel(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        enableDisableCommentRequest.set_user(UserRepository.getInstance().getCurrentUserId());
        final String api = "/disable/comments/for/post";
        final JsonObject dataObject = convertToJsonObject(enableDisableCommentRequest);
        final JsonObject requestObject = getBaseRequestObject(api, dataObject, 0, true);
        addApiParser(api, EnableDisableCommentParser.getInstance());
        addApiService(api, mInstance);
        // Marked through supportSocketToRest with a null method, unlike most routes here, which
        // pass POST. It is sent directly, not queued.
        supportSocketToRest(requestObject, null);
        sendRequest(requestObject);
    }

    @Override
    public void handleEnableDisableCommentResponse(Post post, String errorMessage) {
        // The post and error message travel together, so subscribers check the error to tell
        // failure from success.
        BusProvider.getInstance().post(new EnableDisableCommentPostEvent(post, errorMessage));
    }

    @Override
    public void pinPost(String postId) {
        // Builds data for the current spot with the post id as both _post and
        // parentIdToExecuteFirst. That key is set unconditionally, not through shouldAddParentId
        // as in reactions. The id is also written as "i" on the object returned by
        // getBaseRequestObject rather than on the data object.
        final String api = "/post/pin";
        final JsonObject dataObject = getBaseDataObject(
                SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        dataObject.addProperty("_post", postId);
        dataObject.addProperty("parentIdToExecuteFirst", postId);
        final JsonObject requestObject = getBaseRequestObject(api, dataObject, 0, true);
        requestObject.addProperty("i", postId);
        addApiParser(api, PinUnpinApiParser.getInstance());
        addApiService(api, mInstance);
        supportSocketToRest(requestObject, "POST");
        doOfflineRequest(requestObject, CreateRequestType.getTYPE());
        startOfflineService();
    }

    @Override
    public void unPinPost(String postId) {
        // Mirror of pinPost that differs only in route. Both share PinUnpinApiParser and
        // handlePinUnpinResponse.
        final String api = "/post/unpin";
        final JsonObject dataObject = getBaseDataObject(
                SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        dataObject.addProperty("_post", postId);
        dataObject.addProperty("parentIdToExecuteFirst", postId);
        final JsonObject requestObject = getBaseRequestObject(api, dataObject, 0, true);
        requestObject.addProperty("i", postId);
        addApiParser(api, PinUnpinApiParser.getInstance());
        addApiService(api, mInstance);
        supportSocketToRest(requestObject, "POST");
        doOfflineRequest(requestObject, CreateRequestType.getTYPE());
        startOfflineService();
    }

    @Override
    public void handlePinUnpinResponse(Post post, String api, String errorMessage,
                                       String postId, boolean userPin) {
        // Pin and unpin share one parser, so the route string is checked ignoring case. Anything
        // else, including null, posts nothing. postId and userPin are passed through untouched.
        if (api != null && (api.equalsIgnoreCase("/post/pin")
                || api.equalsIgnoreCase("/post/unpin"))) {
            BusProvider.getInstance().post(new PinUnpinEvent(post,
                    errorMessage, api, postId, userPin));
        }
    }

    @Override
    public void getSpamTypes(String spotId, int spamType) {
        // The parser is obtained with spamType and with the id that
        // JsonParseUtils.getRequestResponseId reads from this request object. The request must
        // therefore be built before the parser is registered. receivedSpamTypes later carries
        // spamType on the event.
        final String api = "/spamtypes";
        JsonObject dataObject = getBaseDataObject(spotId);
        JsonObject requestObject = getBaseRequestObject(api, dataObject, 0, true);
        addApiParser(api, SpamTypeApiParser.getInstance(spamType, JsonParseUtils.getRequestResponseId(requestObject)));
        addApiService(api, mInstance);
        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    @Override
    public void receivedSpamTypes(List<SpamTypeResponse> spamTypeList, int spamType) {
        BusProvider.getInstance().post(new GetSpamTypesEvent(spamTypeList, spamType));
    }

    @Override
    public void reportSpam(ReportSpam reportSpam) {
        // Post-level report: the post id becomes parentIdToExecuteFirst when shouldAddParentId
        // accepts it, then the private reportSpam overload queues the request.
        final String api = "/reportspam";
        addApiParser(api, ReportSpamApiParser.getInstance());
        if (shouldAddParentId(reportSpam.get_post())) {
            reportSpam.setParentIdToExecuteFirst(reportSpam.get_post());
        }
        reportSpam(reportSpam, api);
    }

    @Override
    public void receivedSpamReport(ReportSpam reportSpam) {
        BusProvider.getInstance().post(new ReportSpamEvent(reportSpam));
    }

    @Override
    public void reportComment(ReportSpam reportSpam) {
        // Comment-level report under its own route and parser, keyed by the comment id rather than
        // the post id.
        final String api = "/v2/report/comment";
        addApiParser(api, ReportCommentApiParser.getInstance());
        //let the comment's own request run first when needed
        if (shouldAddParentId(reportSpam.get_comment())) {
            reportSpam.setParentIdToExecuteFirst(reportSpam.get_comment());
        }
        reportComment(reportSpam, api);
    }

    /**
     * Only forwards to reportSpam. Comment reports share the serialization and offline queueing of
     * spam reports and differ only in route and parser.
     */
    private void reportComment(ReportSpam reportSpam, String api) {
        reportSpam(reportSpam, api);
    }

    @Override
    public void receivedCommentReport(ReportSpamComment reportSpamComment) {
        BusProvider.getInstance().post(new ReportCommentEvent(reportSpamComment));
    }

    @Override
    public void receivedGroupCommentReport(ReportSpamComment reportSpamComment) {
        BusProvider.getInstance().post(new ReportGroupCommentEvent(reportSpamComment));
    }

    @Override
    public void reportCommentInGroup(ReportSpam reportSpam) {
        // Group comment report through the same forwarding path, with ReportGroupCommentApiParser.
        final String api = "/v2/report/comment/ingroup";
        addApiParser(api, ReportGroupCommentApiParser.getInstance());
        reportComment(reportSpam, api);
    }

    @Override
    public void getComments(GetCommentRequest getCommentRequest) {
        // The GetCommentRequest is serialized as the data and sent directly. The callback gets the
        // total count, the page number and that page's comments.
        final String api = "/v2/comments";
        JsonObject dataObject = convertToJsonObject(getCommentRequest);
        JsonObject requestObject = getBaseRequestObject(api, dataObject, 0, true);
        addApiParser(api, CommentListApiParser.getInstance());
        addApiService(api, mInstance);
        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    @Override
    public void receivedComments(int commentCount, int pageNumber, List<Comment> commentList) {
        // The three values are carried onto GetCommentListEvent in the same order they arrive.
        BusProvider.getInstance().post(new GetCommentListEvent(commentCount, pageNumber, commentList));
    }

    @Override
    public void sendPostViewRequest(ViewsLikesRequest viewsLikesRequest) {
        // A null request sends nothing.
        if (viewsLikesRequest != null) {
            final String api;
            // Route choice: /post/views when a post id is present or no chat id is present, and
            // /chat/viewers only when the post id is empty and a chat id is set. Example: _post
            // empty and _chat "x" give /chat/viewers; both empty give /post/views.
            if (ObjectHelper.isNotEmpty(viewsLikesRequest.get_post()) ||
                    !ObjectHelper.isNotEmpty(viewsLikesRequest.get_chat())) {
                api = "/post/views";
            } else {
                api = "/chat/viewers";
            }
            final JsonObject jsonObject = getBaseRequestObject(api,
                    setUserId(convertToJsonObject(viewsLikesRequest)), 0, true);
            addApiParser(api, ViewsLikesParser.getInstance());
            addApiService(api, getInstance());
            // Only the post views route is marked with POST for supportSocketToRest; the chat
            // route passes null.
            if (api.equals("/post/views")) {
                supportSocketToRest(jsonObject, "POST");
            } else {
                supportSocketToRest(jsonObject, null);
            }
            sendRequest(jsonObject);
        }
    }

    @Override
    public void sendPostLikesRequest(ViewsLikesRequest viewsLikesRequest) {
        if (viewsLikesRequest != null) {
            // Same route, parser and body as sendPostReactRequest; both go to /v2/reactions
            // through ViewsLikesParser.
            final String api = "/v2/reactions";
            final JsonObject jsonObject = getBaseRequestObject(api,
                    setUserId(convertToJsonObject(viewsLikesRequest)), 0, true);
            addApiParser(api, ViewsLikesParser.getInstance());
            addApiService(api, getInstance());
            supportSocketToRest(jsonObject, "POST");
            sendRequest(jsonObject);
        }
    }

    @Override
    public void sendPostReadsRequest(ViewsLikesRequest viewsLikesRequest) {
        if (viewsLikesRequest != null) {
            // Same shape as the views and likes requests, under the read-by route and with the
            // same ViewsLikesParser.
            final String api = "/post/readBy";
            final JsonObject jsonObject = getBaseRequestObject(api,
                    setUserId(convertToJsonObject(viewsLikesRequest)), 0, true);
            addApiParser(api, ViewsLikesParser.getInstance());
            addApiService(api, getInstance());
            supportSocketToRest(jsonObject, "POST");
            sendRequest(jsonObject);
        }
    }

    @Override
    public void receivePostViewLikeData(ViewsLikesAnalyticsData viewsLikesAnalyticsData) {
        BusProvider.getInstance().post(new OnViewsDataReceived(viewsLikesAnalyticsData));
    }

    /**
     * Serializes the report and queues it through doOfflineRequest and startOfflineService. Shared
     * by post, comment and group comment reports.
     */
    private void reportSpam(ReportSpam reportSpam, String api) {
        JsonObject jsonObject = convertToJsonObject(reportSpam);
        JsonObject requestObject = getBaseRequestObject(api, jsonObject, 0, true);
        addApiService(api, mInstance);
        supportSocketToRest(requestObject, "POST");
        doOfflineRequest(requestObject, CreateRequestType.getTYPE());
        startOfflineService();
    }

    /**
     * Same offline queueing as reportSpam, applied to a LikeRequest model under the given route.
     */
    private void sendLikeRequest(LikeRequest likeRequest, String api) {
        JsonObject jsonObject = convertToJsonObject(likeRequest);
        JsonObject requestObject = getBaseRequestObject(api, jsonObject, 0, true);
        addApiService(api, mInstance);
        supportSocketToRest(requestObject, "POST");
        doOfflineRequest(requestObject, CreateRequestType.getTYPE());
        startOfflineService();
    }

    /**
     * Shared by every feed fetch: single post, activity feed, group feed and both sticky lists.
     * Device data from SCDeviceUtil.getUserData is added under user_agent in the data. force is
     * set on the object returned by getBaseRequestObject, not in the data. Fetches always use
     * sendRequest, never the offline path.
     */
    private void sendFeedRequest(FeedRequest feedRequest, String api) {
        JsonObject dataObject = convertToJsonObject(feedRequest);
        dataObject.add("user_agent",
                convertToJsonObject(SCDeviceUtil.getUserData()));
        JsonObject dataAndHeaders = getBaseRequestObject(api, dataObject, 0, true);
        dataAndHeaders.addProperty("force", feedRequest.isForce());
        addApiService(api, mInstance);
        supportSocketToRest(dataAndHeaders, "POST");
        sendRequest(dataAndHeaders);
    }

    /**
     * Builds the data by hand from the current user, the current spot and the transcode id instead
     * of using getBaseDataObject. Only the service is registered for the route.
     */
    public void retryVideoTranscode(String transcodeId) {
        final JsonObject dataObject = new JsonObject();
        dataObject.addProperty("_user", UserRepository.getInstance().getCurrentUserId());
        dataObject.addProperty("_channel", SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        dataObject.addProperty("_transcode", transcodeId);
        final JsonObject requestObject = getBaseRequestObject("/transcode/retry", dataObject,
                0, true);
        addApiService("/transcode/retry", mInstance);
        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    @Override
    public Object parseSuccess(ApiParser apiParser, JsonObject parseData,
                               JsonObject requestData) {
        // The route's parser receives the original request, the response and this service as the
        // IFeedService to report results to.
        return apiParser.parseSuccess(requestData, parseData, this);
    }

    @Override
    public Object parseError(ApiParser apiParser, JsonObject parseData) {
        // Error counterpart of parseSuccess; the parser gets only the error payload and this
        // service, without the request.
        return apiParser.parseError(parseData, this);
    }

    @Override
    public void fetchLastModified(FeedRequest feedRequest) {
        // FeedModifiedDateParser gets the request's channel and group ids through setIds. setIds
        // returns the parser, which is what gets registered for the route.
        addApiParser("/post/lastmodifieddate", FeedModifiedDateParser.getInstance()
                .setIds(feedRequest.get_channel(), feedRequest.get_group()));
        sendFetchLastModified(feedRequest, "/post/lastmodifieddate");
    }

    /**
     * Like sendFeedRequest, but it adds neither user_agent nor force.
     */
    private void sendFetchLastModified(FeedRequest feedRequest, String api) {
        SCLogsManager.getSCLogger().logInfo("sendFetchLastModified: ");
        JsonObject dataObject = convertToJsonObject(feedRequest);
        JsonObject dataAndHeaders = getBaseRequestObject(api, dataObject, 0, true);
        addApiService(api, mInstance);
        supportSocketToRest(dataAndHeaders, "POST");
        sendRequest(dataAndHeaders);
    }

    @Override
    public void onLastModifiedDateAPIComplete(String lastModifiedDateString,
                                              String spotId, String groupId) {
        // Note the argument order: FeedsLastModifiedEvent takes spot id, group id, then the date
        // string.
        BusProvider.getInstance().post(new FeedsLastModifiedEvent(spotId, groupId, lastModifiedDateString));
    }

    @Override
    public void actionSetCall(String api, JsonObject requestObject, final String extraId) {
        // Generic call for a caller-chosen route. It uses the three-argument getBaseRequestObject
        // with null data and merges the caller's requestObject into it. It then adds extra_id,
        // which matches the extraId the success callback takes. addPostApiFlags is used here
        // instead of the supportSocketToRest step used elsewhere.
        JsonObject dataAndHeaders = getBaseRequestObject(api, null, 0);
        JsonObject mergedObject = mergeJsonObjects(dataAndHeaders, requestObject);
        mergedObject.addProperty("extra_id", extraId);
        addApiService(api, getInstance());
        addApiParser(api, ActionSetCallParser.getInstance());
        addPostApiFlags(mergedObject);
        sendRequest(mergedObject);
    }

    @Override
    public void onActionSetCallSuccess(String responseData, String extraId) {
        // The raw response string is parsed with Gson's JsonParser. Malformed JSON throws
        // JsonSyntaxException, and a top level that is not an object makes getAsJsonObject throw
        // IllegalStateException; in both cases no event is posted.
        BusProvider.getInstance().post(new ActionSetCallInfo(JsonParser.parseString(responseData)
                .getAsJsonObject(), extraId));
    }

    @Override
    public void onActionSetCallFailure(String responseData, int statusCode) {

    }

    @Override
    public void actionGetCall(String api, JsonObject requestObject, final String extraId, String actionId) {
        // Same as actionSetCall, plus extra_actionId, and registered with ActionGetCallParser.
        JsonObject dataAndHeaders = getBaseRequestObject(api, null, 0);
        JsonObject mergedObject = mergeJsonObjects(dataAndHeaders, requestObject);
        mergedObject.addProperty("extra_id", extraId);
        mergedObject.addProperty("extra_actionId", actionId);
        addApiService(api, getInstance());
        addApiParser(api, ActionGetCallParser.getInstance());
        addPostApiFlags(mergedObject);
        sendRequest(mergedObject);
    }

    @Override
    public void onActionGetCallSuccess(String responseData, String extraId, String actionId) {
        // Same parsing as onActionSetCallSuccess. Both the extra id and the action id are carried
        // on ActionGetCallInfo.
        BusProvider.getInstance().post(new ActionGetCallInfo(JsonParser.parseString(responseData)
                .getAsJsonObject(), extraId, actionId));
    }

    @Override
    public void onActionGetCallFailure(String responseData, int statusCode) {

    }

    @Override
    public void getStickyFeedList(FeedRequest feedRequest) {
        // Activity pinned posts, fetched through sendFeedRequest with
        // ActivityStickyFeedListApiParser.
        final String api = "/v1/sticky/posts";
        addApiParser(api, ActivityStickyFeedListApiParser.getInstance());
        sendFeedRequest(feedRequest, api);
    }

    @Override
    public void receivedStickyFeedList(List<Post> postList, FeedRequest feedRequest) {
        // Always posts the pinned-list event. Unlike receivedFeedList, there is no routing by page
        // number.
        BusProvider.getInstance().post(
                new ActivityPinnedPostListViewModelEvent(postList, feedRequest));
    }

    @Override
    public void doReactRequest(String spotId, String postId, String _comment, int like) {
        // Targets a comment when _comment is non-empty and the post otherwise; only one of
        // _comment and _post is sent. parentIdToExecuteFirst is based on postId even for comment
        // reactions, when shouldAddParentId accepts it. The like int goes under reaction and the
        // current user name under user. The request is queued through doOfflineRequest.
        String api = "/react";
        JsonObject dataObject = getBaseDataObject(spotId);
        if (ObjectHelper.isNotEmpty(_comment)) {
            dataObject.addProperty("_comment", _comment);
        } else {
            dataObject.addProperty("_post", postId);
        }

        if (shouldAddParentId(postId)) {
            dataObject.addProperty("parentIdToExecuteFirst", postId);
        }
        dataObject.addProperty("reaction", like);
        dataObject.addProperty("user", UserRepository.getInstance().getCurrentUserName());
        JsonObject requestObject = getBaseRequestObject(api, dataObject, 0, true);
        addApiParser(api, LikeApiParser.getInstance());
        addApiService(api, mInstance);
        supportSocketToRest(requestObject, "POST");
        doOfflineRequest(requestObject, CreateRequestType.getTYPE());
        startOfflineService();
    }

    @Override
    public void doUnReactRequest(String spotId, String postId, String _comment) {
        // Same shape as doReactRequest without the reaction value, routed to /unreact with
        // UnLikeApiParser.
        String api = "/unreact";
        JsonObject dataObject = getBaseDataObject(spotId);
        if (ObjectHelper.isNotEmpty(_comment)) {
            dataObject.addProperty("_comment", _comment);
        } else {
            dataObject.addProperty("_post", postId);
        }

        if (shouldAddParentId(postId)) {
            dataObject.addProperty("parentIdToExecuteFirst", postId);
        }
        dataObject.addProperty("user", UserRepository.getInstance().getCurrentUserName());
        JsonObject requestObject = getBaseRequestObject(api, dataObject, 0, true);
        addApiParser(api, UnLikeApiParser.getInstance());
        addApiService(api, mInstance);
        supportSocketToRest(requestObject, "POST");
        doOfflineRequest(requestObject, CreateRequestType.getTYPE());
        startOfflineService();
    }

    @Override
    public void sendReactionsCountRequest(String spotId, String postId, String commentId) {
        // commentId takes precedence over postId. When both are empty neither key is added, and
        // only the spot data and user name are sent. Sent directly rather than queued.
        final String api = "/v2/reactions/count";
        final JsonObject dataObject = getBaseDataObject(spotId);
        if (!ObjectHelper.isEmpty(commentId)) {
            dataObject.addProperty("_comment", commentId);
        } else if (!ObjectHelper.isEmpty(postId)) {
            dataObject.addProperty("_post", postId);
        }
        dataObject.addProperty("user", UserRepository.getInstance().getCurrentUserName());
        final JsonObject requestObject = getBaseRequestObject(api, dataObject, 0, true);
        addApiParser(api, ReactionCountParser.getInstance());
        addApiService(api, mInstance);
        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    @Override
    public void sendPostReactRequest(ViewsLikesRequest viewsLikesRequest) {
        if (viewsLikesRequest != null) {
            final String api = "/v2/reactions";
            final JsonObject jsonObject = getBaseRequestObject(api,
                    setUserId(convertToJsonObject(viewsLikesRequest)), 0, true);
            addApiParser(api, ViewsLikesParser.getInstance());
            addApiService(api, getInstance());
            supportSocketToRest(jsonObject, "POST");
            sendRequest(jsonObject);
        }
    }

    @Override
    public void receivedReactionCount(ReactionCount reactionCount) {
        BusProvider.getInstance().post(new OnReactionCountReceived(reactionCount));
    }

    @Override
    public void onReact(NewLike react) {
        // ReactPostEvent with true is posted for every reaction; onUnReact posts it with false.
        // The activity block runs only when the reaction carries its post, and it then needs the
        // post's user, the reaction user and getUserDetails to be non-null.
        BusProvider.getInstance().post(new ReactPostEvent(react, true));
        if (react.get_post() != null) {
            String performerName = "";
            String reactionTargetName = "";
            String lastActivityText = "";
            // The target is the localized "your" when the post author's name equals the current
            // user name ignoring case, and otherwise the author's name with "'s" appended. The
            // actor is the localized "you" for the current user, and otherwise the reacting user
            // name. Example: another user reacting to a post by author N gives target "N's".
            if (react.get_post().getUser().getName().
                    equalsIgnoreCase(UserRepository.getInstance().getCurrentUserName())) {
                reactionTargetName = AppHolder.getContext().
                        getString(R.string.your);
            } else {
                reactionTargetName = react.get_post().getUser().getName() + "'s";
            }
            if (react.getUser()
                    .equalsIgnoreCase(UserRepository.getInstance()
                            .getCurrentUserName())) {
                performerName = AppHolder.getContext().getString(R.string.you);
            } else {
                performerName = react.getUser();
            }
            lastActivityText = String.format(AppHolder.getContext()
                    .getString(R.string.user_reacted_post), performerName,
                    reactionTargetName);
            // As in commentCreated, the post takes the reaction's modified time and the reactor's
            // user id before OnGroupFeedRecentActivity is posted with false.
            react.get_post().setRecentActivityText(lastActivityText);
            react.get_post().setModifiedAt(react.getModifiedAt());
            react.get_post().getUser().setId(react.getUserDetails().getId());
            BusProvider.getInstance().post(new OnGroupFeedRecentActivity(
                    react.get_post(), false));
        }
    }

    @Override
    public void onUnReact(NewLike react) {
        // Unlike onReact, no recent-activity text is built for an unreaction.
        BusProvider.getInstance().post(new ReactPostEvent(react, false));
    }

    @Override
    public void receivePostReactData(ViewsLikesAnalyticsData viewsLikesAnalyticsData) {
        BusProvider.getInstance().post(new OnReactDataReceived(viewsLikesAnalyticsData));
    }

    @Override
    public void getGroupStickyFeedList(FeedRequest feedRequest) {
        // Group pinned posts through sendFeedRequest with GroupStickyFeedListApiParser; results
        // reach receivedGroupStickyFeedList.
        final String api = "/v2/group/feed/sticky";
        addApiParser(api, GroupStickyFeedListApiParser.getInstance());
        sendFeedRequest(feedRequest, api);
    }

    @Override
    public void receivedGroupStickyFeedList(List<Post> postList, FeedRequest feedRequest) {
        BusProvider.getInstance().post(
                new GroupPinnedPostListViewModelEvent(postList, feedRequest));
    }

    @Override
    public void onSpotlightPostSuccess(List<Post> postList) {
        // Forwards the spotlight list unchanged; the failure counterpart below carries the message
        // and status code.
        BusProvider.getInstance().post(new SpotlightPostSuccessEvent(postList));
    }

    @Override
    public void onSpotlightPostFailure(String message, int statusCode) {
        BusProvider.getInstance().post(new SpotlightPostFailureEvent(message, statusCode));
    }

    @Override
    public void markSpotlightPostRead(List<String> postIds) {
        // Sends the post ids as a JSON array under postIds in the current spot's data. Only the
        // service is registered for this route.
        final String api = "/acted/on/posts";
        JsonObject dataObject = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        dataObject.add("postIds", convertToJsonArray(postIds));
        JsonObject requestObject = getBaseRequestObject(api, dataObject, 0, true);
        addApiService(api, getInstance());
        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    @Override
    public void checkContentModeration(String text, String userId, String channelId) {
        final String api = "/content/moderation/check";
        // Data is built for the given channel and carries _user and the text to check. The two
        // callbacks below post the success and failure events.
        JsonObject dataObject = getBaseDataObject(channelId);
        dataObject.addProperty("_user", userId);
        dataObject.addProperty("text", text);
        JsonObject requestObject = getBaseRequestObject(api, dataObject, 0, true);
        addApiService(api, getInstance());
        addApiParser(api, ContentModerationCheckParser.getInstance());
        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    @Override
    public void onContentModerationSuccess(ContentModerationModel contentModerationModel) {
        BusProvider.getInstance().post(new OnContentModerationCheckSuccess(contentModerationModel));
    }

    @Override
    public void onContentModerationFailure(String message, int statusCode) {
        BusProvider.getInstance().post(new OnContentModerationCheckFailure(message, statusCode));
    }
}
