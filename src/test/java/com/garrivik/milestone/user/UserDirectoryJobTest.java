package com.garrivik.milestone.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.common.R;
import com.evmemex.oneapp.FreshStart;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.user.directory.UserDirectoryFragment;
import com.garrivik.milestone.user.profile.UserProfileFragment;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.TalkSession;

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
}
