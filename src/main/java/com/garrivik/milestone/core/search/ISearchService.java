/*
 * Declares the search contract: starting text-based post searches, user-post searches and user
 * searches from request models, receiving the parsed post or user lists, and registering which
 * service handles an endpoint's response.
 */
package com.garrivik.milestone.core.search;

import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.request.SearchPostWithTextRequest;
import com.garrivik.milestone.models.request.SearchUserPostRequest;
import com.garrivik.milestone.models.request.SearchUserRequest;

import java.util.List;

public interface ISearchService extends ApiService {
    void addApiService(String endPoint, ISearchService service);
    /**
     * One handler serves both post searches, so the endpoint tells the implementation which search
     * produced the list.
     */
    void handleSearchPostResponse(List<Post> postList, String endPoint,String searchTerm);
    void handleSearchUserResponse(List<SpotUser> userList);
    void searchPostWithText(SearchPostWithTextRequest searchPostWithTextRequest);
    void searchUserPost(SearchUserPostRequest searchUserPostRequest);
    void searchUser(SearchUserRequest userRequest);
}
