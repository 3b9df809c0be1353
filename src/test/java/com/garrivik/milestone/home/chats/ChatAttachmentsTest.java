/*
 * Sends a GIF and a gallery image from alice's one-to-one chat with bob, then checks both from
 * bob's side through TalkUser and in alice's message list. Bob's earlier text is message one, the
 * GIF message two and the image message three, and every server count follows those numbers.
 * ShellFeed.runUpload is called after each pick before the server is checked. A
 * SocketConnectionEvent is posted while the image is still only in alice's list, so the chat's
 * catch-up runs mid-upload.
 */
package com.garrivik.milestone.home.chats;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.common.R;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.fragments.BottomSheetFragment;
import com.garrivik.milestone.giphy.GiphyDialogFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.nguyenhoanglam.imagepicker.model.Asset;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A GIF and an image sent from a one-to-one chat's attachment sheet. */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentsTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown");

    @Test
    public void gifAndImageSentReachTheServerAndShowInTheConversation() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        bob.sendChat("alice", "Here is the plan");
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        ChatFragment chat = ChatFragmentTest.openChat(home, "bob", "Bob Brown");

        // GIFs: the sheet opens the GIF picker and the first GIF is tapped.
        openSheet(home, chat, null).requireView().findViewById(R.id.ll_gifs).performClick();
        GiphyDialogFragment giphy = await("the GIF picker", 10_000,
                () -> find(home.activity.getSupportFragmentManager(), GiphyDialogFragment.class));
        // The grid's first child is the GIF list; null comes back until that list has a child, so
        // await keeps waiting while the picker fills.
        ViewGroup gifs = await("the GIFs", 10_000, () -> {
            ViewGroup grid = giphy.getView() == null ? null : giphy.requireView().findViewById(R.id.giphy_grid_View);
            ViewGroup list = grid == null ? null : (ViewGroup) grid.getChildAt(0);
            return list != null && list.getChildCount() > 0 ? list : null;
        });
        gifs.getChildAt(0).performClick();
        ShellFeed.runUpload();
        // Two messages: bob's opening text and the GIF.
        await("the GIF on the server", 20_000, () -> messages(bob).length() == 2);

        // Gallery: the image picker hands back the chosen image.
        BottomSheetFragment sheet = openSheet(home, chat, find(home.activity.getSupportFragmentManager(), BottomSheetFragment.class));
        sheet.requireView().findViewById(R.id.ll_gallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home.activity).getNextStartedActivityForResult();
        File image = SignedInHome.png("team.png");
        ArrayList<Asset> picked = new ArrayList<>();
        picked.add(new Asset(7, "team.png", image.getPath(), Uri.fromFile(image)));
        // Answers the picker's request the way the image picker would: RESULT_OK, with one asset
        // for the generated PNG file under the ImagePickerAssets extra.
        shadowOf(home.activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("ImagePickerAssets", picked));
        // The socket connects again while the image uploads (as after a network change): the chat asks
        // for the messages after its last row, the image the server does not have yet.
        RecyclerView rows = chat.requireView().findViewById(R.id.rv_chat);
        // Three rows: bob's text, the GIF and the image's row, which is listed before the upload
        // finishes; the reconnect below must come after it.
        await("the image's row", 10_000, () -> ((ChatAdapter) rows.getAdapter()).getMChatList().size() == 3);
        BusProvider.getInstance().post(new SocketConnectionEvent(1));
        ShellFeed.runUpload();
        // Returns the array itself once it holds three messages, so the checks below all read that
        // one snapshot.
        JSONArray sent = await("the image on the server", 30_000, () -> messages(bob).length() == 3 ? messages(bob) : null);

        JSONObject gif = sent.getJSONObject(1).getJSONArray("attachments").getJSONObject(0);
        assertEquals("image/gif", gif.getString("mimeType"));
        JSONObject png = sent.getJSONObject(2).getJSONArray("attachments").getJSONObject(0);
        // The stored attachment is fetched from its a_url and must equal the PNG bytes exactly.
        try (InputStream in = new URL(png.getString("a_url")).openStream()) {
            assertArrayEquals(SignedInHome.PNG, in.readAllBytes());
        }
        // The GIF and the image are the last rows.
        await("both in the conversation", 10_000, () -> rows.getChildCount() >= 2
                && image(rows.getChildAt(rows.getChildCount() - 2)) instanceof GifDrawable
                && image(rows.getChildAt(rows.getChildCount() - 1)) != null);
        // The earlier message is listed once, whatever pages the chat fetched meanwhile.
        for (long end = System.currentTimeMillis() + 2_000; System.currentTimeMillis() < end; ) {
            await("the earlier message listed once", 1_000, () -> ((ChatAdapter) rows.getAdapter()).getMChatList().stream()
                    .filter(c -> "Here is the plan".equals(c.getText())).count() == 1);
        }
    }

    /**
     * Taps the chat's media button, then waits for a sheet that has a view and is not previous;
     * null for previous means no earlier sheet.
     */
    private static BottomSheetFragment openSheet(SignedInHome home, ChatFragment chat, BottomSheetFragment previous) {
        chat.requireView().findViewById(R.id.chat_media).performClick();
        return await("the attachment sheet", 10_000, () -> {
            BottomSheetFragment f = find(home.activity.getSupportFragmentManager(), BottomSheetFragment.class);
            return f != null && f != previous && f.getView() != null ? f : null;
        });
    }

    /**
     * Checked exceptions are wrapped so the call can sit inside the await lambdas; the
     * AssertionError fails the test with the cause attached.
     */
    private static JSONArray messages(TalkUser bob) {
        try {
            return bob.callForArray("/chat/messages", new JSONObject().put("_target", "alice").put("isGroup", false)
                    .put("_channel", bob.channel));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The row's picture; none while the row is still the upload card. */
    private static Object image(View row) {
        // findViewById gives null when the row has no post_image view, which is the upload card's
        // case.
        ImageView picture = row.findViewById(R.id.post_image);
        return picture == null ? null : picture.getDrawable();
    }
}
