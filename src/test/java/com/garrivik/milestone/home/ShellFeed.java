package com.garrivik.milestone.home;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;

import com.belvelor.common.R;
import com.evmemex.oneapp.PageBus;
import com.evmemex.oneapp.shell.ShellSession;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.giphy.GiphyDialogFragment;
import com.garrivik.milestone.home.feed.create.FeedCreateFragment;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.service.refactor.PendingRequestWorkManager;
import com.garrivik.milestone.utils.TalkSession;
import com.garrivik.milestone.views.RichTextWebView;
import com.garrivik.talkserver.TalkServer;
import com.pelviza.dimensions.enterprise.DimTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Talk's feed as a user of the shell reaches it: signed in through the shell (alice), footer ->
 * Feed. Its floating button opens the editor, Post on the shell's toolbar sends what was typed,
 * and each card's ⋮ opens the post's menu.
 */
public final class ShellFeed {
    public final ShellSession session = new ShellSession();
    public FeedTabFragment feed;

    public static ShellFeed open(TalkServer server) throws Exception {
        ShellFeed f = new ShellFeed();
        f.session.signInWithTalk(server.url());
        f.session.openShell();
        PageBus footer = f.session.footer();
        JSONObject item = PageBus.data(footer.fire("getMenuItems", new JSONObject())).getJSONArray("menuItems").getJSONObject(0);
        footer.fire("navigateForward", new JSONObject().put("id", item.getString("id")).put("label", item.getString("label"))
                .put("url", item.getString("url")).put("type", item.getString("type")).put("showFloatingActionButton", true));
        f.feed = await("the feed", 20_000, () -> {
            FeedTabFragment t = SignedInHome.find(f.session.shell.getSupportFragmentManager(), FeedTabFragment.class);
            return t != null && t.isResumed() ? t : null;
        });
        return f;
    }

    /** The activity list. */
    public RecyclerView list() {
        return await("the activity list", 20_000, () -> (RecyclerView) feed.requireView().findViewById(R.id.post_list_recyler_view));
    }

    /** The card showing this text, in the list or its pinned posts, once it shows. */
    public View card(String text) {
        return await("the card of " + text, 20_000, () -> lists(text) ? find(list(), text) : null);
    }

    /** Whether a card shows this text now, the list laid out tall enough for all its cards. */
    public boolean lists(String text) {
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20_000);
        return find(list, text) != null;
    }

    /**
     * This view of the card showing text, once listed: the list, at its size on the screen, is
     * dragged with a finger through the window (a little at a time, held still before lifting so
     * it doesn't fling) until the view's centre lies inside the list's visible part.
     */
    public View reveal(String text, int id) {
        await("the card of " + text, 20_000, () -> lists(text));
        RecyclerView list = list();
        list.requestLayout();
        for (int i = 0; i < 30; i++) {
            await("the list at its size", 5_000, () -> !list.isLayoutRequested() && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
            View card = find(list, text), v = card == null ? null : card.findViewById(id);
            int[] l = new int[2];
            list.getLocationInWindow(l);
            float centre = v == null ? Float.MAX_VALUE : SignedInHome.centre(v)[1];
            if (v != null && v.isShown() && centre > l[1] && centre < l[1] + list.getHeight()) return v;
            float x = l[0] + list.getWidth() / 2f, y = l[1] + list.getHeight() / 2f;
            float dy = Math.max(-list.getHeight() / 3f, Math.min(list.getHeight() / 3f, y - centre));
            SignedInHome.drag(session.shell, x, y, dy);
        }
        throw new AssertionError("Not dragged into sight: " + text);
    }

    private static View find(View v, String text) {
        if (!(v instanceof ViewGroup)) return null;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View inner = find(g.getChildAt(i), text);
            if (inner != null) return inner;
            if (v instanceof RecyclerView && g.getChildAt(i).findViewById(R.id.report) != null
                    && SignedInHome.texts(g.getChildAt(i)).contains(text)) return g.getChildAt(i);
        }
        return null;
    }

    /** Taps the card's ⋮ and the item of its menu. */
    public static void menu(View card, int item) {
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        card.findViewById(R.id.report).performClick();
        PopupMenu menu = await("the post's menu", 10_000, () -> {
            PopupMenu m = ShadowPopupMenu.getLatestPopupMenu();
            return m != before && m != null && m.getMenu().findItem(item) != null ? m : null;
        });
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** The dialog that shows now, holding this view. */
    public static AlertDialog dialog(int view) {
        return await("the dialog", 20_000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(view) != null
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
    }

    /** Taps the shell's floating button and waits for the editor. */
    public FeedCreateFragment create() {
        session.shell.findViewById(com.evmemex.oneapp.R.id.floating_action_button).performClick();
        return editor();
    }

    public FeedCreateFragment editor() {
        return await("the editor", 20_000, () -> {
            FeedCreateFragment c = SignedInHome.find(session.shell.getSupportFragmentManager(), FeedCreateFragment.class);
            return c != null && c.isResumed() ? c : null;
        });
    }

    /** Opens the editor's GIF sheet and picks its first GIF. */
    public void pickGif(FeedCreateFragment create) {
        create.requireView().findViewById(R.id.gifs).performClick();
        GiphyDialogFragment sheet = await("the GIF sheet", 10_000, () ->
                SignedInHome.find(session.shell.getSupportFragmentManager(), GiphyDialogFragment.class));
        RecyclerView grid = (RecyclerView) ((ViewGroup) sheet.requireView().findViewById(R.id.giphy_grid_View)).getChildAt(0);
        await("the GIFs", 10_000, () -> {
            TalkSession.layOut(grid);
            return grid.getChildCount() > 0;
        });
        grid.getChildAt(0).performClick();
    }

    /** Types into the editor, as its page reports what is typed through its bridge. */
    public static void type(FeedCreateFragment create, String text) throws Exception {
        RichTextWebView editor = create.requireView().findViewById(R.id.richText);
        RichTextWebView.JsInterface bridge = (RichTextWebView.JsInterface) shadowOf(editor).getJavascriptInterface("androidJsBridge");
        JSONObject richText = new JSONObject().put("ops", new JSONArray().put(new JSONObject().put("insert", text + "\n")));
        bridge.executeRequest(new JSONObject().put("type", "onRichTextChange").put("methodName", "receivedResponseFromNative")
                .put("i", "1").put("data", new JSONObject().put("richText", richText).put("text", text)).toString());
    }

    /** Taps Post on the shell's toolbar once it is enabled, and waits for the editor to close. */
    public void post() {
        Toolbar toolbar = session.shell.findViewById(com.evmemex.oneapp.R.id.appShellToolbar);
        await("the post button", 10_000, () -> toolbar.getMenu().findItem(R.id.postFeed) != null
                && toolbar.getMenu().findItem(R.id.postFeed).isEnabled());
        toolbar.getMenu().performIdentifierAction(R.id.postFeed, 0);
        await("the feed again", 10_000, () -> SignedInHome.find(session.shell.getSupportFragmentManager(), FeedCreateFragment.class) == null);
    }

    /** Runs the upload service that the editor started for a post's attachments. */
    public static void runUpload() {
        Application application = ApplicationProvider.getApplicationContext();
        Intent upload = await("the upload started", 10_000, () -> shadowOf(application).getNextStartedService());
        Robolectric.buildService(UploadAttachmentService.class, upload).create().startCommand(0, 1);
    }

    /** The posts on the server holding this text, as this user finds them. */
    public static JSONArray posts(TalkUser user, String text) {
        try {
            return user.call("/v4/search/post/text", new JSONObject().put("searchText", text).put("_channel", user.channel))
                    .getJSONArray("posts");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the requests waiting in the offline queue, as the WorkManager job that the app enqueues
     * for them does on a device (Robolectric's application has no process name, so WorkManager
     * takes it for a secondary process and runs no job).
     */
    public static void runQueuedRequests() {
        try {
            DimTestSupport.worker(PendingRequestWorkManager.class, ApplicationProvider.getApplicationContext(), Data.EMPTY, 0).doWork();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
