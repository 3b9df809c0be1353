/*
 * Runs three searches: posts by text, posts by user, and users. It then republishes their parsed
 * results as event-bus events. Each search method builds a base request from its request model and
 * registers a parser and this singleton under the endpoint. It then sets the request up for POST
 * over REST and sends it. parseSuccess and parseError pass the parser this service.
 * handleSearchPostResponse picks the event from the endpoint string; handleSearchUserResponse
 * always posts one user event. The inherited serviceMap is keyed by endpoint and shared by every
 * search method.
 */
package com.garrivik.milestone.core.search;

import com.google.gson.JsonObject;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.search.parser.SearchPostParser;
import com.garrivik.milestone.core.search.parser.SearchUserParser;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.SearchPostWithTextResponse;
import com.garrivik.milestone.events.SearchUserPostResponse;
import com.garrivik.milestone.events.SearchUserWithTextResponse;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.request.SearchPostWithTextRequest;
import com.garrivik.milestone.models.request.SearchUserPostRequest;
import com.garrivik.milestone.models.request.SearchUserRequest;

import java.util.List;

public class SearchService extends BaseApiService implements ISearchService {

    /**
     * volatile is needed for double-checked locking, so another thread cannot see a reference to
     * an object that is not fully built.
     */
    private static volatile SearchService mInstance = null;

    private SearchService() {
    }

    public static SearchService getInstance() {
        // The unsynchronized check skips the lock once the instance exists. The inner check stops
        // two threads that both passed it from each building an instance.
        if (null == mInstance) {
            synchronized (SearchService.class) {
                if (null == mInstance) {
                    mInstance = new SearchService();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseSuccess(ApiParser apiParser, JsonObject response, JsonObject request) {
        // The parser takes the request before the response, the reverse of this method's own
        // parameter order.
        return apiParser.parseSuccess(request, response, this);
    }

    @Override
    public Object parseError(ApiParser apiParser, JsonObject error) {
        return apiParser.parseError(error, this);
    }

    @Override
    public void addApiService(String endPoint, ISearchService service) {
        // The first registration for an endpoint wins, so repeated searches leave the existing
        // entry in place.
        if (serviceMap.containsKey(endPoint)) {
            return;
        }
        serviceMap.put(endPoint, service);
    }

    @Override
    public void searchPostWithText(SearchPostWithTextRequest searchPostWithTextRequest) {
        String endPoint = "/v4/search/post/text";
        JsonObject request = getBaseRequestObject(endPoint, convertToJsonObject(searchPostWithTextRequest), 0, true);
        // Registration happens before sendRequest so the parser and service are already mapped
        // when this endpoint's response is handled. Both post searches share SearchPostParser.
        addApiParser(endPoint, SearchPostParser.getInstance());
        addApiService(endPoint, SearchService.getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    @Override
    public void searchUserPost(SearchUserPostRequest searchUserTextRequest) {
        String endPoint = "/v4/search/post/user";
        JsonObject request = getBaseRequestObject(endPoint, convertToJsonObject(searchUserTextRequest), 0, true);
        addApiParser(endPoint, SearchPostParser.getInstance());
        addApiService(endPoint, SearchService.getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    @Override
    public void searchUser(SearchUserRequest searchUserRequest) {
        String endPoint = "/search/user";
        JsonObject request = getBaseRequestObject(endPoint, convertToJsonObject(searchUserRequest), 0, true);
        addApiParser(endPoint, SearchUserParser.getInstance());
        addApiService(endPoint, SearchService.getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    @Override
    public void handleSearchPostResponse(List<Post> postList, String endPoint, String searchTerm) {
        // A null or blank endpoint posts no event.
        if (endPoint == null || endPoint.trim().isEmpty()) {
            return;
        }
        // Matching ignores case, and only the text search carries searchTerm. For example,
        // "/V4/SEARCH/POST/TEXT" posts SearchPostWithTextResponse with the term, while
        // "/v4/search/post/user" posts SearchUserPostResponse without it. Any other endpoint posts
        // nothing.
        if (endPoint.equalsIgnoreCase("/v4/search/post/text")) {
            BusProvider.getInstance().post((new SearchPostWithTextResponse(searchTerm,postList)));
        }else if (endPoint.equalsIgnoreCase("/v4/search/post/user")) {
            BusProvider.getInstance().post((new SearchUserPostResponse(postList)));
        }
    }

    @Override
    public void handleSearchUserResponse(List<SpotUser> userList) {
        // The list is posted as given, with no null or empty check.
        BusProvider.getInstance().post((new SearchUserWithTextResponse(userList)));
    }
}
