package com.garrivik.milestone.home;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent;
import com.garrivik.milestone.core.network.socket.SocketConnectionManager;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.ClearInfoUtil;
import com.garrivik.talkserver.TalkServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app as its host launches it: the host product (PRO here) hands Talk the user's access token
 * through its token provider, HomeActivity starts from the launcher, signs in against the Talk
 * server and opens the channel's home (SpotHomeFragment).
 */
public final class SignedInHome {
    public static final String PRO_TOKENS = "com.ultimatesoftware.ultipromobile.provider.ProTokenProvider";
    /** How many times longer than its figure a wait may take: see await. */
    public static final int SLOW = 3;
    /** A one-pixel PNG: the bytes of an image a test picks. */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    private static final List<ActivityController<HomeActivity>> STARTED = new ArrayList<>();

    public final HomeActivity activity;
    public final SpotHomeFragment spotHome;

    private SignedInHome(HomeActivity activity, SpotHomeFragment spotHome) {
        this.activity = activity;
        this.spotHome = spotHome;
    }

    /** Signs login in on server and waits (up to 20 s) for the channel's home. */
    public static SignedInHome open(TalkServer server, String login) {
        HomeActivity activity = launch(server, login);
        SpotHomeFragment spotHome = await("the channel's home", 20_000,
                () -> find(activity.getSupportFragmentManager(), SpotHomeFragment.class));
        return new SignedInHome(activity, spotHome);
    }

    /**
     * Ends what open and launch started: the activities are destroyed (their screens leave the
     * app's event bus) and the user is signed out as the app does it (ClearInfoUtil: socket,
     * repositories, database rows, preferences), so the next test signs in afresh. Call it after
     * each test.
     */
    public static void signOut() throws InterruptedException {
        for (ActivityController<HomeActivity> c : STARTED) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        STARTED.clear();
        ShadowLooper.idleMainLooper();
        // The database rows can't be cleared on the main thread.
        Thread clear = new Thread(ClearInfoUtil::clearData);
        clear.start();
        clear.join();
        ShadowLooper.idleMainLooper();
    }

    /** Starts HomeActivity from the launcher with login's token in the host's provider. */
    public static HomeActivity launch(TalkServer server, String login) {
        // -Dhome.log=true shows the app's log while a test runs.
        if (Boolean.getBoolean("home.log")) ShadowLog.stream = System.out;
        HostTokens.accessToken = login;
        Robolectric.setupContentProvider(HostTokens.class, PRO_TOKENS);
        PreferenceManager.setTalkVanityUrl(server.url());
        PreferenceManager.setLaunchedBy("PRO");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(ApplicationProvider.getApplicationContext(), HomeActivity.class);
        dropSocket();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent);
        STARTED.add(controller);
        // HomeActivity fetches the security tokens as it is created; let them arrive before its
        // splash screen starts, which would fetch a second pair meanwhile and may mix the two.
        controller.create();
        await("the security tokens", 10_000, () -> !PreferenceManager.getXSRFToken().isEmpty());
        return controller.start().postCreate(null).resume().visible().get();
    }

    /** A process starts without the app's socket: drop the one an earlier test bound to its server. */
    public static void dropSocket() {
        try {
            SocketConnectionManager.getInstance().closeSocket();
            Field instance = SocketConnectionManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until probe gives a value (not null, not false), or fails after ms times
     * SLOW. The waits are what a step takes on an idle machine; CI runs two test JVMs on two cores,
     * where the same step was seen to take twice as long.
     */
    public static <T> T await(String what, long ms, Supplier<T> probe) {
        long end = System.currentTimeMillis() + ms * SLOW;
        while (true) {
            // The app's clock moves with the test's, so delayed work and layout passes run.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
            // Up to 50 ms, but what other threads post to the main thread runs at once, as on a
            // device: the app gives some replies only a short real time to reach their screen.
            try {
                for (int i = 0; i < 10 && ShadowLooper.shadowMainLooper().isIdle(); i++) Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Opens a post's screen by its id and waits for the post's card. The screen drops a fetched
     * post that comes before it has said it is current (its view model waits 200 ms of real time
     * for that), which a loaded test machine can miss; the screen then fetches the post again on
     * the socket's next connect, as it does for a post that never loaded.
     */
    public static FeedDetailFragment openLoadedPost(HomeActivity activity, String postId, String channelId) {
        FeedDetailFragment detail = openPost(activity, postId, channelId);
        RecyclerView list = detail.requireView().findViewById(com.belvelor.common.R.id.rv_feed_detail);
        for (int tries = 1; ; tries++) {
            try {
                await("the post", 10_000, () -> list.getChildCount() > 0);
                return detail;
            } catch (AssertionError e) {
                if (tries == 3) throw e;
                BusProvider.getInstance().post(new SocketConnectionEvent(SocketConnectionEvent.ACTION_SOCKET_CONNECTED));
            }
        }
    }

    /** Opens a post's screen by its id, as a tap on its alert does, and waits for its view. */
    public static FeedDetailFragment openPost(HomeActivity activity, String postId, String channelId) {
        Bundle args = new Bundle();
        args.putString("post_id", postId);
        args.putString("channel_id", channelId);
        // Added over the current screen, as a post card or an alert opens it: the screen under it
        // stays.
        FragmentUtils.getInstance().loadFeedDetail(activity, args, FragmentUtils.getInstance().getCurrentFragment(activity));
        return await("the post screen", 20_000, () -> {
            FeedDetailFragment f = find(activity.getSupportFragmentManager(), FeedDetailFragment.class);
            return f != null && f.getView() != null ? f : null;
        });
    }

    /** The first fragment of this type in the manager or its children's managers. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) {
                T child = find(f.getChildFragmentManager(), type);
                if (child != null) return child;
            }
        }
        return null;
    }

    /** The activity's first fragment of this type once it has its view, else null. */
    public <T extends Fragment> T shown(Class<T> type) {
        T f = find(activity.getSupportFragmentManager(), type);
        return f != null && f.getView() != null ? f : null;
    }

    /** The activity's first fragment of this type once it is visible, else null. */
    public <T extends Fragment> T visible(Class<T> type) {
        T f = find(activity.getSupportFragmentManager(), type);
        return f != null && f.isVisible() ? f : null;
    }

    /** The first view of this type, v or under it, else null. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The row of the list that shows this text, else null. */
    public static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The view under v that shows this text, else null. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Writes PNG to the app's files under this name, as an image on the device to pick. */
    public static File png(String name) throws IOException {
        File file = new File(ApplicationProvider.getApplicationContext().getFilesDir(), name);
        Files.write(file.toPath(), PNG);
        return file;
    }

    /** The texts of every TextView shown under v. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The host product's token provider: one row with the user's OAuth access token. */
    public static class HostTokens extends QueryProvider {
        public static volatile String accessToken;

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"oauth_access_token"});
            cursor.addRow(new Object[]{accessToken});
            return cursor;
        }
    }

    /** Another app's provider that tests only query (and read): it writes nothing and has no type. */
    public abstract static class QueryProvider extends ContentProvider {
        @Override public boolean onCreate() {
            return true;
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Taps v as a finger does: a touch down and up at its centre, sent through the window that
     * shows it, an activity's or a dialog's (performClick on v would skip whichever view really
     * takes the touch).
     */
    public static void tap(android.view.Window.Callback window, View v) {
        await("on screen: " + v, 5_000, () -> v.isShown() && v.getWidth() > 0);
        float[] at = centre(v);
        float x = at[0], y = at[1];
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Drags a finger from (x, y) by dy through the window, a little at a time and held still
     * before lifting so the list or page under it doesn't fling.
     */
    public static void drag(android.view.Window.Callback window, float x, float y, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50 * step, android.view.MotionEvent.ACTION_MOVE, x, y + dy * step / 5, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 650, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The toolbar's search field, open: its search icon tapped where the screen shows one. */
    public static androidx.appcompat.widget.SearchView openSearch(android.app.Activity activity) {
        View toolbar = activity.findViewById(com.belvelor.common.R.id.toolbar);
        androidx.appcompat.widget.SearchView field = await("the search icon", 10_000,
                () -> find(toolbar, androidx.appcompat.widget.SearchView.class));
        if (field.isIconified()) tap(activity, field.findViewById(com.belvelor.common.R.id.search_button));
        View text = field.findViewById(com.belvelor.common.R.id.search_src_text);
        await("the open field", 5_000, () -> text.isShown() && text.getWidth() > 0);
        return field;
    }

    /** Presses and lets go of the device's Back key. */
    public static void back(android.app.Activity activity) {
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Where v's centre shows in its window. A view turned or scaled about its centre (a card's
     * reactions strip is turned 180 degrees) keeps its centre, though its corners move.
     */
    public static float[] centre(View v) {
        View parent = (View) v.getParent();
        int[] at = new int[2];
        parent.getLocationInWindow(at);
        return new float[]{at[0] + v.getLeft() - parent.getScrollX() + v.getWidth() / 2f,
                at[1] + v.getTop() - parent.getScrollY() + v.getHeight() / 2f};
    }
}
