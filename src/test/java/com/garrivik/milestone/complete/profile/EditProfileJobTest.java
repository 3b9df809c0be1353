/*
 * Signs alice in and takes the current spot from the memory cache. It gives the spot a single
 * SELECT custom field with no choices and opens CompleteProfileFragment with the bundle the
 * profile's edit button uses. The test then taps Save. It makes no assertion: it passes when the
 * profile screen is removed, meaning Save went through with the field left empty.
 */
package com.garrivik.milestone.complete.profile;

import android.os.Bundle;

import com.belvelor.common.R;
import com.evmemex.oneapp.FreshStart;
import com.garrivik.milestone.core.spot.models.CustomFieldDetails;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.TalkSession;
import com.garrivik.milestone.views.custom.LoadingButton;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editing one's profile: the spot's own fields are shown beside the name, and Save saves them. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest {

    private final TalkSession talk = new TalkSession("alice:Alice Adams");

    /**
     * FreshStart wraps the session, so it runs before the session is set up and after it is torn
     * down.
     */
    @Rule
    public final RuleChain chain = RuleChain.outerRule(new FreshStart()).around(talk);

    @Test
    public void aChoiceFieldWithNoChoicesYetIsSavedEmpty() {
        talk.signIn("alice");
        talk.openHome();
        talk.shown(SpotHomeFragment.class);
        // The cached spot is changed in place and then handed to the screen in the bundle.
        Spot spot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
        CustomFieldDetails team = new CustomFieldDetails();
        team.setId("team");
        team.setFieldName("Team");
        // No choice list is set, so the field has no choices to pick from.
        team.setInputType("SELECT");
        spot.setCustomFieldDetails(List.of(team));
        // As the profile's edit button opens it.
        Bundle bundle = new Bundle();
        bundle.putParcelable("current_channel", spot);
        bundle.putString("extra_from", "from_edit_profile");
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(talk.home, CompleteProfileFragment.class, bundle, true, true);
        CompleteProfileFragment profile = talk.shown(CompleteProfileFragment.class);

        LoadingButton save = profile.requireView().findViewById(R.id.btn_save);
        // Taps the inner button of the LoadingButton, not its wrapper.
        SignedInHome.tap(talk.home, save.getButton());
        // The screen closing after Save is the only sign checked that the save succeeded.
        talk.await(() -> !profile.isAdded());
    }
}
