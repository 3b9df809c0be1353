/*
 * Finds where real content starts in a feed list, skipping placeholder rows for a loader, an empty
 * feed or no connection.
 */
package com.garrivik.milestone.home.feedslist;

import com.garrivik.milestone.home.feedslist.annotations.PostViewTypes;
import com.garrivik.milestone.models.Post;

import java.util.List;

public class FeedListUtils {

    /**
     * Scans from index 0 and returns the first index that is not a placeholder. It returns -1 for
     * a null or empty list, or for a list made only of placeholders; for example, [loader, post]
     * gives 1.
     */
    public static int getLatestPostIndex(List<Post> postList){
        int latestPostIndex = -1;
        if(postList != null && !postList.isEmpty()) {
            for (int z = 0; z < postList.size(); z++) {
                Post post = postList.get(z);
                if (!isEmptyPost(post)) {
                    latestPostIndex = z;
                    break;
                }
            }
        }
        return latestPostIndex;
    }

    /**
     * A null post counts as not a placeholder, so the scan stops on it.
     */
    private static boolean isEmptyPost(Post post) {
        return post != null && (post.getPostViewType() == PostViewTypes.SPOT_PROGRESS_LOADER_VIEW ||
                post.getPostViewType() == PostViewTypes.SPOT_FEEDS_EMPTY_VIEW ||
                post.getPostViewType() == PostViewTypes.SPOT_NO_INTERNET_VIEW
        );
    }

}
