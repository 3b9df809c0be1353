/*
 * Exercises post search against a TalkSession server: bob's posts are created through the API,
 * alice signs in and opens home, and search is reached by calling searchHashTag on the current
 * fragment or through the toolbar's Search entry and its SearchView. Each test waits on the
 * results RecyclerView's adapter, then checks the rows, the no-result text, or how the rows change
 * when the adapter is handed a shorter list. FreshStart is the outer rule, so it is applied before
 * the session starts and ends after it.
 */
package com.garrivik.milestone.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.evmemex.oneapp.FreshStart;
import com.belvelor.common.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.search.adapter.SearchPostRecyclerAdapter;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.TalkSession;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A tapped hashtag opens the search screen with the tag, which searches the spot's posts on the
 * server and lists the ones whose text has it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    /**
     * Users are given as id:display name; the result rows are checked for the display name, such
     * as "Bob Brown".
     */
    private final TalkSession talk = new TalkSession("alice:Alice Adams", "bob:Bob Brown");

    @Rule
    public final RuleChain chain = RuleChain.outerRule(new FreshStart()).around(talk);

    @Test
    public void aHashtagSearchListsThePostsThatHaveIt() throws Exception {
        // Only one of the two posts has the #report tag, so a search that returned both would fail
        // the count of one below.
        talk.as("bob", "/post/create", new JSONObject().put("text", "Quarterly #report is out"));
        talk.as("bob", "/post/create", new JSONObject().put("text", "Lunch at noon"));
        talk.signIn("alice");
        talk.openHome();
        // Searched from the spot home: the splash's move to it clears the back stack.
        talk.shown(SpotHomeFragment.class);

        BaseFragment current = FragmentUtils.getInstance().getCurrentFragment(talk.home);
        current.searchHashTag("report");
        SearchHomeFragment search = talk.shown(SearchHomeFragment.class);
        RecyclerView results = search.requireView().findViewById(R.id.rv_search_result);
        // The answer arrives asynchronously; waiting for any row and then asserting exactly one
        // makes an extra match fail instead of being waited on.
        talk.await(() -> results.getAdapter().getItemCount() > 0);

        assertEquals(1, results.getAdapter().getItemCount());
        // Rows exist as child views only after a layout pass, so the list is laid out before the
        // first row's text is read.
        TalkSession.layOut(results);
        String row = TalkSession.texts(results.getChildAt(0)).toString();
        assertTrue(row, row.contains("Bob Brown"));
        assertTrue(row, row.contains("Quarterly #report is out"));
    }

    @Test
    public void aShorterListOfOtherPostsReplacesTheListedRows() throws Exception {
        talk.as("bob", "/post/create", new JSONObject().put("text", "Quarterly #report is out"));
        talk.as("bob", "/post/create", new JSONObject().put("text", "Annual #report is late"));
        talk.signIn("alice");
        talk.openHome();
        talk.shown(SpotHomeFragment.class);

        FragmentUtils.getInstance().getCurrentFragment(talk.home).searchHashTag("report");
        SearchHomeFragment search = talk.shown(SearchHomeFragment.class);
        RecyclerView results = search.requireView().findViewById(R.id.rv_search_result);
        // Both posts carry the tag, so the list starts from two rows before it is replaced.
        talk.await(() -> results.getAdapter().getItemCount() == 2);
        TalkSession.layOut(results);

        // The list that shows two rows is handed one other post.
        Post lunch = new Post();
        lunch.setUser(new SpotUser());
        lunch.getUser().setUsername("Bob Brown");
        lunch.setText("Lunch at noon");
        lunch.setSearchTextLocation("text");
        ((SearchPostRecyclerAdapter) results.getAdapter()).setPostList(Collections.singletonList(lunch));
        TalkSession.layOut(results);

        String row = TalkSession.texts(results.findViewHolderForAdapterPosition(0).itemView).toString();
        assertTrue(row, row.contains("Lunch at noon"));
        // With one item no holder may exist at position 1; a row left from the earlier list fails
        // here.
        assertNull(results.findViewHolderForAdapterPosition(1));
    }

    @Test
    public void theFeedsSearchFindsPostsByTheirWordsAndBackClosesIt() throws Exception {
        talk.as("bob", "/post/create", new JSONObject().put("text", "Quarterly #report is out"));
        talk.as("bob", "/post/create", new JSONObject().put("text", "Lunch at noon"));
        talk.signIn("alice");
        talk.openHome();

        View toolbar = talk.home.findViewById(R.id.toolbar);
        // Polls up to 20 s for a toolbar view whose text is Search, then taps it through the
        // activity.
        SignedInHome.tap(talk.home, SignedInHome.await("the feed's Search", 20_000, () -> SignedInHome.withText(toolbar, "Search")));
        SearchHomeFragment search = talk.shown(SearchHomeFragment.class);
        RecyclerView results = search.requireView().findViewById(R.id.rv_search_result);
        SearchView field = SignedInHome.openSearch(talk.home);
        field.setQuery("quarterly", true);
        // Each query must narrow the list to its single match, so a list that kept earlier rows
        // fails the count of one.
        talk.await(() -> SignedInHome.rowWith(results, "Quarterly #report is out") != null && results.getAdapter().getItemCount() == 1);
        field.setQuery("lunch", true);
        talk.await(() -> SignedInHome.rowWith(results, "Lunch at noon") != null && results.getAdapter().getItemCount() == 1);
        field.setQuery("holiday", true);
        talk.await(() -> search.requireView().findViewById(R.id.tv_no_result).isShown());
        SignedInHome.back(talk.home);
        // Back must remove the search fragment from the activity, not only hide it.
        talk.await(() -> !search.isAdded());
    }

    @Test
    public void aSearchWithNoMatchSaysSo() throws Exception {
        talk.as("bob", "/post/create", new JSONObject().put("text", "Lunch at noon"));
        talk.signIn("alice");
        talk.openHome();
        talk.shown(SpotHomeFragment.class);

        FragmentUtils.getInstance().getCurrentFragment(talk.home).searchHashTag("holiday");
        SearchHomeFragment search = talk.shown(SearchHomeFragment.class);
        // The no-result group is polled because the empty answer arrives asynchronously.
        talk.await(() -> search.requireView().findViewById(R.id.grp_no_result).getVisibility() == View.VISIBLE);
        TalkSession.layOut(search.requireView());
        TextView noResult = search.requireView().findViewById(R.id.tv_no_result);
        assertTrue(noResult.isShown());
        assertEquals(0, ((RecyclerView) search.requireView().findViewById(R.id.rv_search_result)).getAdapter().getItemCount());
        // The message is read through the fragment's getString, so it is compared with the app's
        // no_result_found text in the same resources.
        assertEquals(search.getString(R.string.no_result_found), noResult.getText().toString());
    }
}
