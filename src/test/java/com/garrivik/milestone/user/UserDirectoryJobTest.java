package com.garrivik.milestone.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.common.R;
import com.evmemex.oneapp.FreshStart;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.user.directory.UserDirectoryFragment;
import com.garrivik.milestone.user.profile.UserProfileFragment;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.TalkSession;
import com.garrivik.talkserver.TalkServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The user directory lists the spot's members from the server; tapping one opens their profile,
 * which the server fills in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDirectoryJobTest {

    private final TalkSession talk = new TalkSession("alice:Alice Adams", "bob:Bob Brown", "carol:Carol Cole");

    @Rule
    public final RuleChain chain = RuleChain.outerRule(new FreshStart()).around(talk);

    @Test
    public void theDirectoryListsTheMembersAndOpensAProfile() {
        talk.signIn("alice");
        talk.openHome();
        // As the spot home's directory entry opens it: the splash's move to it clears the back stack.
        talk.shown(SpotHomeFragment.class);
        FragmentUtils.getInstance().loadFragment(talk.home, UserDirectoryFragment.class, null, true);
        UserDirectoryFragment directory = talk.shown(UserDirectoryFragment.class);
        RecyclerView users = directory.requireView().findViewById(R.id.rv_user_list);
        talk.await(() -> users.getAdapter() != null && users.getAdapter().getItemCount() >= 2);

        TalkSession.layOut(users);
        View bobRow = null;
        for (int i = 0; i < users.getChildCount(); i++) {
            if (TalkSession.texts(users.getChildAt(i)).contains("Bob Brown")) bobRow = users.getChildAt(i);
        }
        assertTrue("Bob is listed", bobRow != null);
        bobRow.performClick();

        UserProfileFragment profile = talk.shown(UserProfileFragment.class);
        talk.await(() -> "bob@talk.invalid".contentEquals(
                ((android.widget.TextView) profile.requireView().findViewById(R.id.tv_email_address)).getText()));
        // Fragments show their title in the toolbar's title view; the activity's own title is off.
        assertEquals("Bob Brown", talk.home.getToolbarTitleView().getText().toString());
    }

    @Test
    public void afterASearchIsClearedScrollingListsEveryPage() {
        // 45 members: the server gives them in pages of 20, 20 and 5.
        List<String> members = new ArrayList<>(List.of("alice:Alice Adams"));
        for (int i = 1; i < 45; i++) members.add(String.format("m%02d:Member %02d", i, i));
        talk.server.stop();
        talk.server = TalkServer.start(members.toArray(new String[0]));
        PreferenceManager.setTalkVanityUrl(talk.server.url());
        talk.signIn("alice");
        talk.openHome();
        talk.shown(SpotHomeFragment.class);
        FragmentUtils.getInstance().loadFragment(talk.home, UserDirectoryFragment.class, null, true);
        UserDirectoryFragment directory = talk.shown(UserDirectoryFragment.class);
        RecyclerView users = directory.requireView().findViewById(R.id.rv_user_list);
        talk.await(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 20);

        SearchView field = SignedInHome.openSearch(talk.home);
        field.setQuery("Member 4", true);
        talk.await(() -> users.getAdapter().getItemCount() == 5);
        // Emptied, the field brings the whole list back from its first page.
        field.setQuery("", false);
        talk.await(() -> users.getAdapter().getItemCount() == 20 && !directory.isLoading());
        // Scrolled to its end twice, the list holds every member.
        for (int page = 1; page <= 2; page++) {
            TalkSession.layOut(users);
            users.scrollToPosition(users.getAdapter().getItemCount() - 1);
            TalkSession.layOut(users);
            talk.await(() -> !directory.isLoading());
        }
        assertEquals(45, users.getAdapter().getItemCount());
    }
}
