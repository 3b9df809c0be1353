package com.garrivik.milestone.splash;

import com.evmemex.oneapp.FreshStart;
import com.garrivik.milestone.auth.TalkLoginFragment;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.utils.TalkSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HomeActivity opened as the launcher opens it shows the splash, which routes to Talk's sign-in
 * page when there is no Talk session, and to the spot home when the user has signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    private final TalkSession talk = new TalkSession("alice:Alice Adams", "bob:Bob Brown");

    @Rule
    public final RuleChain chain = RuleChain.outerRule(new FreshStart()).around(talk);

    @Test
    public void withoutASessionTheSplashOpensTheSignInPage() {
        talk.openHome();
        talk.shown(TalkLoginFragment.class);
    }

    @Test
    public void afterSignInTheSplashOpensTheSpotHome() {
        talk.signIn("alice");
        talk.openHome();
        talk.shown(SpotHomeFragment.class);
    }
}
