/*
 * Checks the posts an admin pins in the shell's activity tab, plus one announcement shown in bob's
 * own feed. Every test first sets up posts through TalkUser server calls: alice, the admin,
 * creates or pins them, and bob writes the posts she pins in the first test. Only then does it
 * open the UI (ShellFeed or SignedInHome) and await what the views show. The server state lives
 * for the whole class, and the first test counts pinned posts through pinned(). That is why the
 * tests that add a pin remove it in a finally block.
 */
package com.garrivik.milestone.home.feedslist;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvelor.common.R;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.home.feed.create.ImagePostTest;
import com.garrivik.milestone.complete.profile.CompleteProfileFragment;
import com.garrivik.milestone.fragments.BottomSheetFragment;
import com.garrivik.milestone.fragments.EditSelectedProfilePicFragment;
import com.garrivik.milestone.utils.TalkSession;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.postCardViews.SponsoredEventAnnoCardView;
import com.nguyenhoanglam.imagepicker.model.Asset;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

/** Posts an admin pinned, as the activity tab's sticky header lists them. */
@RunWith(RobolectricTestRunner.class)
public class PinnedPostsTest {
    /**
     * The field is static and both a class rule and a rule, so JUnit applies it around the whole
     * class as well as around each test. Only alice's user spec carries the admin part, and she is
     * the one who pins and creates sponsored posts.
     */
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown");

    @Test
    public void twoPinnedPostsShowInTheStickyHeaderAndOneIsUnpinnedFromItsMenu() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        TalkUser alice = TalkUser.signIn(talk.server.url(), "alice");
        for (String text : new String[]{"Parking closed Friday", "New badges at the desk"}) {
            // Bob writes each post and alice pins it by the id that bob.post returns, both in
            // alice's channel. After the loop the server holds two pinned posts.
            alice.call("/post/pin", new JSONObject().put("_post", bob.post(text)).put("_channel", alice.channel));
        }
        ShellFeed feed = ShellFeed.open(talk.server);
        // The lambda yields the sticky list only when it is shown, has exactly two children, its
        // first child has a non-zero width and both texts are present. Otherwise it yields null
        // and the wait goes on.
        RecyclerView sticky = await("both pinned posts in the sticky header", 20_000, () -> {
            RecyclerView r = feed.feed.requireView().findViewById(R.id.sticky_posts_list_recycler_view);
            return r != null && r.isShown() && r.getChildCount() == 2 && r.getChildAt(0).getWidth() > 0
                    && texts(r).containsAll(List.of("Parking closed Friday", "New badges at the desk")) ? r : null;
        });

        // The ⋮ of the first card (the one fully in sight across the screen), tapped, offers Unpin;
        // confirmed, the post leaves the header.
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        boolean parkingFirst = texts(sticky.getChildAt(0)).contains("Parking closed Friday");
        View report = feed.reveal(parkingFirst ? "Parking closed Friday" : "New badges at the desk", R.id.report);
        SignedInHome.tap(feed.session.shell, report);
        // The menu is compared by identity with the one captured before the tap. Until the tap
        // shows a new menu, getLatestPopupMenu still returns the old one (or null), so the lambda
        // yields null.
        PopupMenu menu = await("the pinned post's menu", 10_000, () -> ShadowPopupMenu.getLatestPopupMenu() != before
                ? ShadowPopupMenu.getLatestPopupMenu() : null);
        // Robolectric does not draw popups, so the menu's click listener is called directly with
        // the iv_pin item, which the comment above calls Unpin.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.iv_pin));
        // The confirmation dialog is located by its title view, and its positive button confirms
        // the unpin.
        ShellFeed.dialog(R.id.tv_alert_title).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("one pinned post on the server", 20_000, () -> {
            // Each poll runs ShellFeed's queued requests before asking the server, so the unpin
            // request can go out while the test waits.
            ShellFeed.runQueuedRequests();
            // The count drops from the two pins made above to one.
            return pinned(alice) == 1;
        });
        // Example: if parkingFirst is true, the parking post was unpinned, so "New badges at the
        // desk" must be the only card left.
        String kept = parkingFirst ? "New badges at the desk" : "Parking closed Friday";
        await("the other post alone in the header", 10_000, () -> sticky.getChildCount() == 1 && texts(sticky).contains(kept));
    }

    @Test
    public void pinnedAnnouncementReadsTitleDescriptionThenItsActionWhichOpensItsScreen() throws Exception {
        TalkUser alice = TalkUser.signIn(talk.server.url(), "alice");
        JSONArray actions = new JSONArray().put(new JSONObject().put("_id", "photo").put("actionType", "INAPPACTION")
                .put("url", "inappaction://profile/pic/upload").put("normalState", "Add your photo"));
        // The post is a sponsored ANNOUNCEMENT with empty text; its title and description sit in
        // templateData. The id from the create response goes into pin, and the same JSON object is
        // reused for the unpin in finally.
        JSONObject pin = new JSONObject().put("_channel", alice.channel).put("_post", alice.call("/post/create",
                new JSONObject().put("_channel", alice.channel).put("text", "").put("type", "SPONSORED").put("template", "ANNOUNCEMENT")
                        .put("templateData", new JSONObject().put("title", "Open day").put("description", "Bring a friend"))
                        .put("sponsoredData", new JSONObject().put("appName", "People").put("eventId", "open").put("actions", actions)))
                .getString("_id"));
        alice.call("/post/pin", pin);
        // The finally block unpins even when an assertion fails, so the first test still counts
        // two pins.
        try {
            ShellFeed feed = ShellFeed.open(talk.server);
            View buttons = feed.reveal("Open day", R.id.action_button_container);
            // The card is taken as the direct parent of the button container, so its title and
            // description are looked up inside that same card.
            View card = (View) buttons.getParent();
            View title = card.findViewById(R.id.event_title), description = card.findViewById(R.id.event_description);
            // The card reads its title, its description, then its action, which opens its screen.
            assertEquals("Bring a friend", ((TextView) description).getText().toString());
            // The rows must not overlap vertically: the title ends at or above the description's
            // top, and the description ends at or above the buttons.
            assertTrue(title.getBottom() <= description.getTop() && description.getBottom() <= buttons.getTop());
            // The container's first child is the LoadingButton of the only action, and the tap
            // goes to its inner button.
            SignedInHome.tap(feed.session.shell, ((LoadingButton) ((ViewGroup) buttons).getChildAt(0)).getButton());
            await("the profile photo screen", 10_000, () ->
                    SignedInHome.find(feed.session.shell.getSupportFragmentManager(), CompleteProfileFragment.class));
        } finally {
            // The class's other tests count the pinned posts.
            alice.call("/post/unpin", pin);
        }
    }

    @Test
    public void pinnedSponsoredPostWithThreeActionsOpensTheThirdOnesPage() throws Exception {
        TalkUser alice = TalkUser.signIn(talk.server.url(), "alice");
        JSONArray actions = new JSONArray();
        for (String name : new String[]{"policy", "hr", "faq"}) {
            // Three external NAVIGATE actions are created in order: policy, hr, faq. Their indexes
            // are 0, 1 and 2.
            actions.put(new JSONObject().put("_id", name).put("actionType", "NAVIGATE").put("isExternal", true)
                    .put("url", "https://handbook.example/" + name).put("normalState", "Open " + name));
        }
        JSONObject pin = new JSONObject().put("_channel", alice.channel).put("_post", alice.call("/post/create",
                new JSONObject().put("_channel", alice.channel).put("text", "").put("type", "SPONSORED").put("template", "SURVEY")
                        .put("subtitle", "Leave policy").put("sponsoredData", new JSONObject().put("appName", "People").put("actions", actions)))
                .getString("_id"));
        alice.call("/post/pin", pin);
        try {
            ShellFeed feed = ShellFeed.open(talk.server);
            // The card gives each action's button the action's index as its id.
            LoadingButton third = (LoadingButton) feed.reveal("Leave policy", 2);
            SignedInHome.tap(feed.session.shell, third.getButton());
            // getNextStartedActivity yields null until the tap starts an activity, so the wait
            // ends once an intent is recorded.
            Intent page = await("the third action's page", 10_000, () -> shadowOf(feed.session.shell).getNextStartedActivity());
            // The URL ending in faq shows that index 2 maps to the third action rather than to the
            // first or second.
            assertEquals("https://handbook.example/faq", String.valueOf(page.getData()));
        } finally {
            // The class's other tests count the pinned posts.
            alice.call("/post/unpin", pin);
        }
    }

    /**
     * Returns the length of the posts array from the sticky-posts endpoint for the user's channel.
     * Any failure is rethrown as an unchecked AssertionError with the cause attached.
     */
    private static int pinned(TalkUser user) {
        try {
            return user.call("/v1/sticky/posts", new JSONObject().put("_channel", user.channel)).getJSONArray("posts").length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void announcementShowsItsTitleDescriptionAndTwoActionsAndItsPhotoActionOpensThePicker() throws Exception {
        TalkUser alice = TalkUser.signIn(talk.server.url(), "alice");
        JSONArray actions = new JSONArray()
                .put(new JSONObject().put("_id", "photo").put("actionType", "INAPPACTION")
                        .put("url", "inappaction://profile/pic/upload").put("normalState", "Add your photo"))
                .put(new JSONObject().put("_id", "read").put("actionType", "NAVIGATE")
                        .put("url", "handbook.example/?appId=handbook").put("normalState", "Read the handbook"));
        // This post is never pinned. It is an ANNOUNCEMENT with a title, time, description and
        // location, and its two actions are an in-app photo upload and a handbook link.
        alice.call("/post/create", new JSONObject().put("_channel", alice.channel).put("text", "")
                .put("type", "SPONSORED").put("template", "ANNOUNCEMENT")
                .put("templateData", new JSONObject().put("title", "Welcome week").put("time", "Monday 9:00")
                        .put("description", "Say hello to the team").put("location", "Hall B"))
                .put("sponsoredData", new JSONObject().put("appName", "People").put("eventId", "welcome").put("actions", actions)));
        // The home is opened as bob, so he sees alice's announcement in his feed.
        SignedInHome home = SignedInHome.open(talk.server, "bob");

        ViewPager pager = home.spotHome.requireView().findViewById(R.id.viewpager);
        // Page 0 of the home pager is the feed tab, and page 0 of its inner pager is the activity
        // tab that holds the card.
        FeedTabFragment feed = (FeedTabFragment) pager.getAdapter().instantiateItem(pager, 0);
        ViewPager feedPager = feed.requireView().findViewById(R.id.pager);
        Fragment activityTab = (Fragment) feedPager.getAdapter().instantiateItem(feedPager, 0);
        SponsoredEventAnnoCardView card = await("the announcement with its title, date, description, place and actions", 20_000, () -> {
            // The tab fragment may not have created its view yet, so the lambda yields null and
            // the wait continues.
            if (activityTab.getView() == null) return null;
            TalkSession.layOut(activityTab.requireView());
            SponsoredEventAnnoCardView c = SignedInHome.find(activityTab.requireView(), SponsoredEventAnnoCardView.class);
            // "PEOPLE" is the appName "People" as the card shows it, in capitals.
            return c != null && texts(c).containsAll(List.of("PEOPLE", "Welcome week", "Monday 9:00", "Say hello to the team",
                    "Hall B", "Add your photo", "Read the handbook")) ? c : null;
        });
        // It reads title, date, description, place, then its actions; no placeholder label, no header
        // with a ⋮, and no empty row of the views it leaves unfilled
        View[] rows = {card.getEventTitleView(), card.getEventDateView(), card.getEventDetailsView(),
                card.getEventLocationView(), card.getActionButtonContainer()};
        // Each row must end at or above the next row's top: title, date, details, location, then
        // actions.
        for (int i = 1; i < rows.length; i++) assertTrue(rows[i - 1].getBottom() <= rows[i].getTop());
        assertFalse(texts(card).contains("Action button"));
        assertNull(card.findViewById(R.id.report));
        // Each of these views must exist in the card, because findViewById is dereferenced
        // directly. None may be shown, since the post fills none of them.
        for (int id : new int[]{R.id.iv_attachment, R.id.show_more_doc_text, R.id.spon_expand_collapse, R.id.spon_expandable_text}) {
            assertFalse(card.findViewById(id).isShown());
        }
        // Child 0 is the photo action, the first entry in the actions array.
        LoadingButton photo = (LoadingButton) card.getActionButtonContainer().getChildAt(0);
        photo.getButton().performClick();
        CompleteProfileFragment profile = await("the profile photo screen", 10_000, () -> home.visible(CompleteProfileFragment.class));
        LoadingButton save = profile.requireView().findViewById(R.id.btn_save);
        // The label is read before the profile is saved, to be compared again at the end.
        assertEquals("Save", save.getButton().getText().toString());
        profile.requireView().findViewById(R.id.btn_update_photo).performClick();
        BottomSheetFragment sheet = await("the photo picker", 10_000, () -> {
            BottomSheetFragment f = SignedInHome.find(home.activity.getSupportFragmentManager(), BottomSheetFragment.class);
            return f != null && f.getView() != null ? f : null;
        });

        // A photo picked from the gallery opens the crop screen, its two buttons labelled.
        File image = ImagePostTest.image = SignedInHome.png("me.png");
        Robolectric.setupContentProvider(ImagePostTest.MediaStoreImages.class, MediaStore.AUTHORITY);
        sheet.requireView().findViewById(R.id.ll_gallery).performClick();
        // Tapping the gallery starts an activity for a result. Its intent is captured so the
        // picker's answer can be delivered back to it.
        ShadowActivity.IntentForResult picker = shadowOf(home.activity).getNextStartedActivityForResult();
        ArrayList<Asset> picked = new ArrayList<>();
        picked.add(new Asset(7, "me.png", image.getPath(), Uri.fromFile(image)));
        // The answer is RESULT_OK with a single Asset for the PNG under the "ImagePickerAssets"
        // extra, which leads to the crop screen.
        shadowOf(home.activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("ImagePickerAssets", picked));
        EditSelectedProfilePicFragment crop = await("the crop screen", 10_000, () -> home.visible(EditSelectedProfilePicFragment.class));
        assertEquals("Cancel", ((TextView) crop.requireView().findViewById(R.id.cancel)).getText().toString());
        assertEquals("Choose", ((TextView) crop.requireView().findViewById(R.id.choose)).getText().toString());

        // Back on the profile, Save keeps its word once it has saved and closed the screen
        SignedInHome.tap(home.activity, crop.requireView().findViewById(R.id.cancel));
        // The check is by identity: cancelling the crop must return to the same profile fragment,
        // not a new one.
        await("the profile again", 10_000, () -> home.visible(CompleteProfileFragment.class) == profile);
        SignedInHome.tap(home.activity, save.getButton());
        // The wait ends once the fragment is no longer added, meaning the save closed the screen.
        await("the profile saved and closed", 10_000, () -> !profile.isAdded());
        assertEquals("Save", save.getButton().getText().toString());
    }
}
