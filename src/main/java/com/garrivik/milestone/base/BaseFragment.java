/*
 * Serves as the common base for the app's fragments and ties each one to its host activity. It
 * sets up the toolbar, drawer, floating button, bottom navigation and status bar from the marker
 * interfaces a subclass implements. In embedded mode it often posts bus events instead of calling
 * the host directly. Subclasses call setupActionBar to apply the chrome, setTitle to label it, and
 * the show/dismiss progress methods around long work. The progress path shares a dialog, a
 * 60-second timeout runnable and a logging timer, and these are torn down together. Navigation
 * helpers open search, user feeds, profiles, custom tabs and video playback through FragmentUtils,
 * adding an overlay or replacing the current screen depending on which fragment is showing.
 */
package com.garrivik.milestone.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garrivik.auth.TalkAuthManager;
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider;
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.activities.PlayYoutubeVideoActivity;
import com.garrivik.milestone.auth.TalkLoginFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.base.marker.DisplayFab;
import com.garrivik.milestone.base.marker.DisplayFooter;
import com.garrivik.milestone.base.marker.HideToolbar;
import com.garrivik.milestone.base.marker.ShowProfileIcon;
import com.garrivik.milestone.base.marker.TitleOnly;
import com.garrivik.milestone.base.marker.TitleSideBarOnly;
import com.garrivik.milestone.chromecustomtab.CustomTabActivityHelper;
import com.garrivik.milestone.chromecustomtab.CustomTabsHelper;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.InsideNavBackEvent;
import com.garrivik.milestone.events.InsideNavCompleteEvent;
import com.garrivik.milestone.events.LoaderTimeOutEvent;
import com.garrivik.milestone.events.ShowHideFooterView;
import com.garrivik.milestone.events.ShowHideToolbarView;
import com.garrivik.milestone.events.ShowTryAgainLaterViewEvent;
import com.garrivik.milestone.events.StartBrowserActivity;
import com.garrivik.milestone.events.ToggleFloatingActionButton;
import com.garrivik.milestone.events.UserFeedRefreshEvent;
import com.garrivik.milestone.fragments.ChatListFragment;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.fragments.UserPostsListFragment;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.home.chats.groups.fragments.ChatGroupListFragment;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment;
import com.garrivik.milestone.home.feed.create.FeedCreateFragment;
import com.garrivik.milestone.home.feedslist.ActivityPostListFragment;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.home.groups.joined.JoinListFragment;
import com.garrivik.milestone.home.webapp.fragment.WebappListFragment;
import com.garrivik.milestone.listener.DrawerLocker;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.permision.FragmentManagePermission;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.search.SearchHomeFragment;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.ObjectUtils;
import com.garrivik.milestone.views.custom.ESProgressDialog;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;
import com.evmemex.mobile.common.actions.IEventPublisher;
import com.evmemex.mobile.common.helper.ActivityHelper;
import com.evmemex.mobile.common.view.IOneAppView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base Fragment class to perform some fragment related actions
 *
 */
public class BaseFragment extends FragmentManagePermission implements BaseView, IOneAppView {
    /**
     * Created lazily by initializeProgressDialog and set back to null after each dismissal, so
     * every new show builds a fresh dialog.
     */
    private ESProgressDialog progressDialog = null;
    /**
     * Subclasses set this to false to make applyThemeStatusBarColor return without changing the
     * window's status bar.
     */
    protected boolean shouldTintStatusBar = true;
    private Handler notLeakyHandler;
    /**
     * True only when setUserVisibleHint ran while the view already existed; it does not record
     * whether the fragment is visible.
     */
    protected boolean isViewShown = false;
    /**
     * Public and mutable, so a caller can replace the default provider before the fragment uses
     * it.
     */
    public ICoroutineContextProvider coroutineContextProvider = new DefaultCoroutineContextProvider();

    /**
     * Values accepted by handleUserClick and listed in the UserClick annotation; any other value
     * is treated as USER_OPEN_PROFILE.
     */
    public static final int USER_OPEN_PROFILE = 100;
    public static final int USER_OPEN_FEED = 101;
    private boolean isHomeAsUpEnabled;

    /**
     * Logs how long a progress dialog has waited; it is cancelled and recreated on each show and
     * cancelled on each dismiss.
     */
    private Timer mTimer = null;
    /**
     * Seconds counted by the timer task, reset to zero on each show and raised by 5 on each tick.
     */
    private int mSeconds = 0;
    /**
     * Pending 60-second timeout for the progress dialog; it is non-null only between a show and
     * the matching dismiss or clearTimeOutToSearch.
     */
    private Runnable timeoutRunnable = null;
    /**
     * Bound to the looper of the thread that constructs the fragment; it only runs
     * timeoutRunnable.
     */
    private Handler timerHandler = new Handler();

    /**
     * Holds the blocked-user dialog while it is on screen, so onUserBlockedAlert never stacks a
     * second copy.
     */
    private AlertDialog alertDialog = null;

    /**
     * The purpose of the method is to get instance of the handler. It is recommended to use these handler methods for any post delayed operations across the app.
     * This handler will prevent memory leaks.
     */
    public Handler getNotLeakyHandler() {
        // Created on first use on the main looper and then reused; onStop clears its queue, so
        // delayed work posted here does not outlive the stop.
        if (notLeakyHandler == null) {
            notLeakyHandler = new Handler(Looper.getMainLooper());
        }
        return notLeakyHandler;
    }


    /**
     * Guards sentNavCompleteEvent so the navigation-complete event is posted at most once per
     * fragment instance; onCreate resets it.
     */
    private Boolean sentNavCompleteEvent = false;
    /**
     * Returns null when the host is not a BaseActivity, so callers must null-check before using
     * it.
     */
    public ActionBar getActionBar() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getSupportActionBar();
        }
        return null;
    }
    /**
     * Set only when the attaching context implements ActivityHelper and cleared in onDestroy; the
     * embedded-mode title and subtitle methods dereference it without a check.
     */
    protected ActivityHelper activityHelper;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof test runs first, so the cast is reached only for matching contexts.
        if (context instanceof ActivityHelper) {
            try {
                activityHelper = (ActivityHelper) context;
            } catch (ClassCastException e) {
                SCLogsManager.getSCLogger().logDebug("Context is not instanceOf ActivityHelper. "+e.getMessage());
            }
        }
    }

    // Fragment methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset here so a recreated instance can post its navigation-complete event again.
        sentNavCompleteEvent = false;
        //To prevent error state of app due to session timeout
        if (BaseApplication.configDetails.isEmbeddedMode()) {
            // In embedded mode, a timed-out session makes the fragment post
            // ShowTryAgainLaterViewEvent as soon as it is created, before any content loads.
            boolean isSessionTimedOut = TalkAuthManager.Companion.getInstance(requireContext()).getIsSessionTimedOut();
            if (isSessionTimedOut) {
                BusProvider.getInstance().post(new ShowTryAgainLaterViewEvent());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Embedded mode drops every menu item, so the later findItem in onPrepareOptionsMenu
        // returns null and the alert badge update does nothing.
        if (BaseApplication.configDetails.isEmbeddedMode()) {
            menu.clear();
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null) {
            // A plain color background decides the status bar tint; any other drawable leaves the
            // status bar unchanged.
            if (view.getBackground() instanceof ColorDrawable) {
                int fragmentBgColor = ((ColorDrawable) view.getBackground()).getColor();
                applyThemeStatusBarColor(fragmentBgColor);
            }

            // The view must be focusable and hold focus, or the key listener below never receives
            // the BACK key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener((view1, keyCode, keyEvent) -> {
                // Reacting only to ACTION_UP gives one callback per press; the subclass result is
                // returned, so true consumes the key and false lets the activity handle back.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    return onFragmentBackPressed();
                }
                return false;
            });
            //When open this view in embedded mode, the bottom navigation is not displayed/shown on the view. Therefore we should avoid the
            // spacing on the bottom
            if (shouldHideBottomSpace()) {
                // Removes the bottom padding that the hidden bottom navigation would otherwise
                // need.
                hideBottomSpace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            // Detaches the key listener before the view is torn down so the lambda stops
            // referencing this fragment.
            getView().setOnKeyListener(null);
        }
        super.onDestroyView();
    }

    /**
     * Default lets the activity handle back; subclasses override and return true to consume the
     * key.
     */
    protected boolean onFragmentBackPressed() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isViewShown = getView() != null;
    }

    // Set custom toolbar at activity level
    public Toolbar getToolbar() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            // Asks the activity to build its action bar when the toolbar is missing, then returns
            // whatever the activity holds afterwards.
            if (((BaseActivity) getActivity()).getmToolbar() == null) {
                ((BaseActivity) getActivity()).setupActionBar();
            }
            return ((BaseActivity) getActivity()).getmToolbar();
        }
        return null;
    }

    //// Toolbar related work
    //region toolbar related methods
    //These are the subset of actionbar related public methods and it will enhance the usage of the actionbar
    // For fragments use the methods to update the toolbar as per your need ***********************

    /**
     * Set the toolbar bg color
     * The status bar color is updated as well
     */
    protected void setToolbarBgColor() {
        // Uses the theme's primary dark color for the toolbar; applyThemeStatusBarColor then
        // darkens it further for the status bar.
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            int primaryDarkColor = AppTheme.getInstance(toolbar.getContext()).getPrimaryDarkColor();
            setToolbarBgColor(primaryDarkColor);
        } else {
            SCLogsManager.getSCLogger().logDebug("Toolbar is null");
        }
    }


    /**
     * The method will update the toolbar bg color
     *
     * @param bgColor the toolbar bg color
     */
    protected void setToolbarBgColor(int bgColor) {
        // Tints the status bar before the toolbar, and does so even when the host is not a
        // BaseActivity.
        applyThemeStatusBarColor(bgColor);
        if (getActivity() != null && getActivity() instanceof BaseActivity) {

            CollapsingToolbarLayout collapsingToolbarLayout = ((BaseActivity) getActivity()).getCollapsingToolbarLayout();
            if (collapsingToolbarLayout != null) {
                // Background and content scrim get the same color so the toolbar looks identical
                // when expanded and when collapsed.
                collapsingToolbarLayout.setBackgroundColor(bgColor);
                collapsingToolbarLayout.setContentScrimColor(bgColor);
            }

        }
    }

    /**
     * Hide the entire appbar layout
     */
    private void hideActionBar() {
        // Only a HomeActivity host can show or hide its app bar; with any other host these two
        // helpers do nothing.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).managerAppBarVisibility(false);
        }
    }

    private void showActionBar() {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).managerAppBarVisibility(true);
        }
    }

    /**
     * Shows the appbar and applies the toolbar bg color
     */
    protected void setUpCollapsedAppToolbar() {
        showActionBar();
        // Called for its side effect of creating the activity toolbar when it does not exist yet.
        getToolbar();
        setToolbarBgColor();
    }


    /**
     * Method to set the title only in the action bar
     */
    protected void showTitleOnly() {
        showActionBar();
        setToolbarBgColor();
        // Invisible back arrow
        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        setupDrawer(false);
    }


    /**
     * Whether this fragment shows the bottom navigation.
     */
    private boolean supportBottomNavigation() {
        // The fragments listed here keep the bottom navigation; manageBottomNavigation and
        // shouldHideBottomSpace both read this list.
        return (this instanceof SpotHomeFragment || this instanceof ActivityPostListFragment ||
                this instanceof ChatTabFragment || this instanceof WebappListFragment ||
                this instanceof JoinListFragment || this instanceof ChatListFragment ||
                this instanceof FeedTabFragment||this instanceof ChatGroupListFragment);
    }

    private void manageBottomNavigation() {
        // HomeActivity hosts always get an explicit true or false, so the previous fragment's
        // setting never carries over.
        if (getActivity() instanceof HomeActivity && supportBottomNavigation()) {
            ((HomeActivity) getActivity()).manageBottomNavigationVisibility(true);
        } else if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).manageBottomNavigationVisibility(false);
        }
    }

    /**
     * Must match isCollapsingToolbarEnabled, which repeats the same condition for callers.
     */
    private void manageCollapsingToolbar() {
        //Only post lists should collapse
        if (getActivity() instanceof HomeActivity && (this instanceof ActivityPostListFragment || this instanceof FeedTabFragment)) {
            ((HomeActivity) getActivity()).manageCollapsingToolbar(true);
        } else if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).manageCollapsingToolbar(false);
        }
    }


    protected void showTitleAndBackIconOnly() {
        showActionBar();
        setToolbarBgColor();
        // The drawer state is left unchanged here; setupActionBar locks it right after calling
        // this method.
        enabledBack(true);
    }


    protected void setUpTitleSideBarOnly() {
        showActionBar();
        setToolbarBgColor();
        enabledBack(false);
        // Refreshes the alert badge by invalidating the menu, which leads to onPrepareOptionsMenu.
        setAlertBadgeCount();
    }

    private boolean shouldHideBottomSpace() {
        // True only in embedded mode for fragments that would normally show the bottom navigation.
        return BaseApplication.configDetails.isEmbeddedMode() && supportBottomNavigation();
    }

    /**
     * Sets up the action bar, drawer, fab and bottom navigation based on the marker interfaces of this fragment
     */
    public void setupActionBar() {
        // The order below matters: bottom navigation and collapsing state are set first, then the
        // profile icon, then exactly one toolbar mode, then the FAB, and in embedded mode the
        // footer and toolbar events.
        Logger.d("current fragment: " + this);
        // Display , hide bottom navigation based on the current instance

        manageBottomNavigation();
        manageCollapsingToolbar();
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).showProfileIcon(this instanceof ShowProfileIcon);
        }


        // Marker precedence is TitleOnly, then BackAndTitleOnly, then TitleSideBarOnly. A fragment
        // that implements none of them gets a hidden app bar and a locked drawer. A fragment
        // implementing both TitleOnly and TitleSideBarOnly therefore shows the title only.
        if (this instanceof TitleOnly) {
            showTitleOnly();
        } else if (this instanceof BackAndTitleOnly) {
            showTitleAndBackIconOnly();
            setupDrawer(false);
        } else if (this instanceof TitleSideBarOnly) {
            setUpTitleSideBarOnly();
            setupDrawer(true);
        } else {
            hideActionBar();
            setupDrawer(false);
        }
        // Example: a fragment that implements DisplayFab and BackAndTitleOnly gets a back arrow, a
        // locked drawer and a visible FAB.
        if (this instanceof DisplayFab) {
            enableFab(true);
        } else {
            enableFab(false);
        }

        // Footer and toolbar visibility events are posted only in embedded mode; otherwise the
        // host's footer and toolbar are not touched by this method.
        if(BaseApplication.configDetails.isEmbeddedMode()) {
            if(this instanceof DisplayFooter) {
                showHideFooter(true);
            } else {
                showHideFooter(false);
            }
        }
        if (BaseApplication.configDetails.isEmbeddedMode()) {
            if(this instanceof HideToolbar){
                showHideToolbar(false);
            } else {
                showHideToolbar(true);
            }
        }
    }


    protected void enableFab(boolean enable) {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).enableFab(enable);
        }
        // The event is posted whatever the host is, so listeners are told about the change even
        // when the host is not a HomeActivity.
        BusProvider.getInstance().post(new ToggleFloatingActionButton(enable));
    }

    protected void showHideFooter(boolean enable) {
        BusProvider.getInstance().post(new ShowHideFooterView(enable));
    }

    protected void showHideToolbar(boolean enable) {
        BusProvider.getInstance().post(new ShowHideToolbarView(enable));
    }

    protected void hideBottomSpace(){
        View view = getView();
        if (view != null) {
            // Only the bottom padding is zeroed; the left, top and right padding are kept.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
        }
    }

    protected void setupDrawer(boolean isEnable) {
        // Only hosts implementing DrawerLocker can lock or unlock the drawer.
        if (getActivity() != null && getActivity() instanceof DrawerLocker) {
            ((DrawerLocker) getActivity()).setDrawerEnabled(isEnable);
        }
    }

    protected void enabledBack(boolean isEnable) {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).showBackButton(isEnable);
        }
    }

    protected void setAlertBadgeCount() {
        if (getActivity() != null) {
            // invalidateOptionsMenu makes the activity rebuild its menu, which calls
            // onPrepareOptionsMenu and then updateAlertMenuItem.
            getActivity().invalidateOptionsMenu();
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The alert item is present only in menus that inflate it; a null item is ignored by
        // updateAlertMenuItem.
        MenuItem menuItem = menu.findItem(R.id.item_alert);
        updateAlertMenuItem(menuItem);
    }


    /**
     * update the alert menu item depending upon if count is there or not in case of count is not there hide the badge item
     *
     * @param menuItemAlert
     */
    private void updateAlertMenuItem(MenuItem menuItemAlert) {

        // Needs the item, its action view and the count text view to all exist; otherwise nothing
        // is updated.
        if (menuItemAlert != null && menuItemAlert.getActionView() != null && menuItemAlert.getActionView().findViewById(R.id.tv_alert_count) != null) {
            SCTextView scTextView = (SCTextView) menuItemAlert.getActionView().findViewById(R.id.tv_alert_count);
            int count = SpotHomeUtilsMemoryCache.getInstance().getUnreadUpdateCount();
            String strCount = "";
            // Example mapping: 0 or a negative count hides the badge, 42 shows 42, and 150 shows
            // 99+.
            if (count > 0 && count < 100) {
                strCount = String.valueOf(count);
            } else if (count >= 100) {
                strCount = "99+";
            } else {
                strCount = "";
            }

            if (ObjectHelper.isEmpty(strCount)) {
                scTextView.setVisibility(View.INVISIBLE);
            } else {
                scTextView.setText(strCount);
                scTextView.setVisibility(View.VISIBLE);
                ColoriseUtil.coloriseViewDrawable(scTextView, AppTheme.getInstance(scTextView.getContext()).getAccentColor());
                ColoriseUtil.coloriseText(scTextView, AppTheme.getInstance(scTextView.getContext()).getWhiteTextColor());
            }
            // The accessibility description uses the raw count, so 150 is read as 150 even though
            // the badge shows 99+.
            menuItemAlert.getActionView().findViewById(R.id.main_alert_layout).setContentDescription(getString(R.string.alert_desc, count));

        }
    }


    /**
     * Method to publish the unread chat count
     */
    public void setChatTabCount(String chatUnreadCount) {

        // The badge is forwarded to the SpotHomeFragment found by that tag in the activity's
        // manager; if there is no such fragment, nothing happens.
        FragmentManager fragmentManager = null;
        if (getActivity() != null) {
            fragmentManager = getActivity().getSupportFragmentManager();
        }
        Fragment fragment = null;
        if (fragmentManager != null) {
            // The found fragment is cast to SpotHomeFragment, so that tag must only ever be used
            // for that class.
            fragment = fragmentManager.findFragmentByTag("SpotHomeFragment");
        }
        if (fragment != null && getActivity() != null) {
            ((SpotHomeFragment) fragment).setBadgeCountByType(chatUnreadCount, 17);
        }
    }


    /**
     * Method to publish the unread chat tab count
     */
    public void setChatCountOnTopTab(String chatTabginUnreadCount) {

        // Only direct children of this fragment are searched, and each ChatTabFragment among them
        // gets the count.
        if (!getChildFragmentManager().getFragments().isEmpty()) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof ChatTabFragment)
                    ((ChatTabFragment) fragment).setBadgeCountForChat(chatTabginUnreadCount);
            }
        }

    }

    /**
     * Method to publish the unread chanel tab count .
     */
    public void setChanelCountOnTopTab(String chatTabginUnreadCount) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (BaseApplication.configDetails.isEmbeddedMode()) {
            // In embedded mode the FeedTabFragment is a sibling rather than a child, so the parent
            // manager is searched instead.
            fragmentManager = getParentFragmentManager();
        }
        if (!fragmentManager.getFragments().isEmpty()) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof FeedTabFragment)
                    ((FeedTabFragment) fragment).setBadgeCountforChannel(chatTabginUnreadCount);
            }
        }

    }


    /**
     * Method to publish the unread group chat count
     */
    public void setGroupTabCount(String feedGrpCount) {
        // Same lookup as setChatTabCount, but it passes the group badge type to SpotHomeFragment.
        String chatTabJoinUnreadCount = String.valueOf(feedGrpCount);
        FragmentManager fragmentManager = null;
        if (getActivity() != null) {
            fragmentManager = getActivity().getSupportFragmentManager();
        }
        Fragment fragment = null;
        if (fragmentManager != null) {
            fragment = fragmentManager.findFragmentByTag("SpotHomeFragment");
        }
        if (fragment != null && getActivity() != null) {
            ((SpotHomeFragment) fragment).setBadgeCountByType(chatTabJoinUnreadCount, 24);
        }
    }

    /**
     * Setting title on the action bar for Activity
     */
    public void setTitle(final String title) {
        // The navigation-complete event is attempted before the HomeActivity check, so it is
        // posted whatever the host is.
        sentNavCompleteEvent(title);
        if (getActivity() instanceof HomeActivity) {
            // The activity's built-in title is disabled and the custom title container is shown,
            // so the text appears in the custom title view.
            setTitleEnabled(false);
            getActivity().findViewById(R.id.cl_title_root).setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).setToolbarTitle(title);
        }
    }


    public void setTitleForPreviewPage(String title) {
        // Acts only in embedded mode; an empty or null title is sent as an empty string.
        if (BaseApplication.configDetails.isEmbeddedMode()) {
            if (ObjectHelper.isEmpty(title)) {
                activityHelper.setToolbarPageTitle("");
            } else {
                activityHelper.setToolbarPageTitle(title);
            }
        }
    }

    public void sentNavCompleteEvent(String title) {
        // Posts at most once per instance, and only in embedded mode when the arguments set
        // isSecondaryPage to true.
        if (!sentNavCompleteEvent && shouldSendNavCompleteEvent()) {
            // Falls back to an empty package name when the class has no package object.
            String packageName = getClass().getPackage() == null ? "" : getClass().getPackage().getName();
            InsideNavCompleteEvent insideNavCompleteEvent = new InsideNavCompleteEvent(title, packageName
                    , getClass().getSimpleName());
            BusProvider.getInstance().post(insideNavCompleteEvent);
            sentNavCompleteEvent = true;
        }
    }

    /**
     * Setting subtitle on actionbar for activity
     */
    public void setSubtitle(String subtitle) {
        // HomeActivity gets the raw subtitle, while in embedded mode the helper gets a visibility
        // flag plus the text.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setToolbarSubtitle(subtitle);
        }

        if (BaseApplication.configDetails.isEmbeddedMode()) {
            if (ObjectHelper.isEmpty(subtitle)) {
                // An empty subtitle hides the helper's subtitle instead of showing blank text.
                activityHelper.setToolbarSubtitle(false, "", null);
            } else {
                activityHelper.setToolbarSubtitle(true, subtitle, null);
            }
        }
    }


    /**
     * Hide/show the action bar title
     */
    private void setTitleEnabled(boolean enable) {
        // Wraps the HomeActivity call so callers need no host type check.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setTitleEnabled(enable);
        }
    }

    /**
     * Both getters return null when the host is not a HomeActivity.
     */
    protected SCTextView getToolbarTitleView() {
        if (getActivity() instanceof HomeActivity) {
            return ((HomeActivity) getActivity()).getToolbarTitleView();
        }
        return null;
    }
    protected SCTextView getToolbarSubtitleView() {
        if (getActivity() instanceof HomeActivity) {
            return ((HomeActivity) getActivity()).getToolbarSubtitleView();
        }
        return null;
    }

    //endregion

    //region back button option related methods

    /**
     * On click of the back button toolbar it should take back to the previous fragment
     *
     * @param item the menu item selected
     * @return the result of the super implementation
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow goes through doBack, which in embedded mode posts an event
        // instead of pressing back on the activity.
        if (id == android.R.id.home) {
            onBackPress();
        }
        return super.onOptionsItemSelected(item);
    }


    public void clearBackStack() {

        FragmentManager manager = this.getFragmentManager();
        // Pops back to the first entry inclusive, which empties the whole back stack in one call;
        // an empty stack is left alone.
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

    }

    /**
     * Method various types of backward actions
     */
    private void onBackPress() {
        // Routes through doBack so embedded mode and standalone mode each use their own back
        // handling.
        doBack(getActivity());
    }

    //endregion

    /**
     * Show error message
     *
     * @param errorMessage the error message to display
     */
    @Override
    public void showErrorMessage(final String errorMessage) {
        // The activity is checked again inside the runnable because the fragment may detach before
        // the runnable runs.
        runOnUIThread(() -> {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Displays dialog messages to user
     */
    @SuppressLint("InflateParams")
    @Override
    public void showDialogMessage(String message) {
        runOnUIThread(() -> {
            if (getActivity() != null) {
                View dialogLayout;
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Uses the same dialog layout as the blocked-user alert, but shows the message in
                // the title view at 16sp and hides the message view.
                dialogLayout = inflater.inflate(R.layout.layout_dialog, null, false);
                SCTextView tvTitle = dialogLayout.findViewById(R.id.tv_alert_title);
                SCTextView tvMsg = dialogLayout.findViewById(R.id.tv_alert_message);
                tvMsg.setVisibility(View.GONE);
                tvTitle.setText(message);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                ColoriseUtil.coloriseText(tvTitle, AppTheme.getInstance(tvTitle.getContext()).getDarkTextColor());

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(dialogLayout);
                builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss());
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.show();
                // The button is tinted after show because AlertDialog creates its buttons only
                // when it is shown.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(dialogLayout.getContext()).getPrimaryColor());
            }
        });
    }

    /**
     * Show error message
     *
     * @param errorMessageRes the error message resource id to display
     */
    @Override
    public void showErrorMessage(final int errorMessageRes) {
        runOnUIThread(() -> {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(errorMessageRes), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void runOnUIThread(final Runnable runnable) {
        // Captures the activity when the call is made; if the fragment is detached, the runnable
        // is not run at all.
        final WeakReference<Activity> activityRef = new WeakReference<>(getActivity());
        Activity activity = activityRef.get();
        if (activity != null) {
            // Activity.runOnUiThread runs at once on the UI thread and posts otherwise, so the
            // inner call always runs the runnable on the UI thread.
            activity.runOnUiThread(() -> activity.runOnUiThread(runnable));
        }
    }

    /**
     * Removes any callbacks or messages from handler to prevent leaks
     */
    @Override
    public void onStop() {
        super.onStop();
        if (notLeakyHandler != null) {
            // A null token removes every pending callback and message on this handler, cancelling
            // all delayed work posted through getNotLeakyHandler.
            notLeakyHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        activityHelper = null;
        // Dismissing here also cancels the logging timer and the pending timeout, so they stop
        // with the fragment.
        dismissProgressDialog();
    }

    protected void updateLastModifiedDate(Post createdPost) {
        // A null or empty post leaves the stored dates unchanged.
        if (ObjectHelper.isEmpty(createdPost)) {
            return;
        }
        Calendar current = Calendar.getInstance();
        current.setTime(createdPost.getModifiedAt());
        // Calendar is lenient by default, so overflowing seconds roll into the next minute; for
        // example, 10:00:59 becomes 10:01:01.
        current.set(Calendar.SECOND, current.get(Calendar.SECOND) + 2);

        String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        String lastModifiedDate = DateTimeUtils.getInstance().dateAsString(current.getTime());
        // Posts without a group update only the spot-wide date; group posts update both the group
        // date and the spot-wide date.
        if (ObjectHelper.isEmpty(createdPost.getGroupId())) {
            PreferenceManager.setLastModifiedDate(lastModifiedDate, spotId);
        } else {
            PreferenceManager.setLastModifiedDateGroup(lastModifiedDate, spotId, createdPost.getGroupId());
            // Group posts also update the spot level date for pull to refresh
            PreferenceManager.setLastModifiedDate(lastModifiedDate, spotId);
        }
    }


    /**
     * Opens the given url in a Chrome custom tab, falling back to a plain view intent.
     *
     * @param urlAsString the url to open; a missing scheme is guessed
     */
    public void loadChromeCustomTabs(String urlAsString) {
        // In some cases the URL may not contain protocol
        if (ObjectHelper.isEmpty(Uri.parse(urlAsString).getScheme())) {
            // URLUtil.guessUrl result is used only when the input is non-empty, does not already
            // start with http and the guess does, so other schemes keep the raw text.
            String tempUrl = URLUtil.guessUrl(urlAsString);
            Logger.d(urlAsString + " guess url: " + tempUrl);
            if (ObjectHelper.isNotEmpty(urlAsString) && !urlAsString.startsWith("http") && tempUrl.startsWith("http")) {
                urlAsString = tempUrl;
            }
        }


        // The back arrow bitmap replaces the tab's default close icon.
        Bitmap backButton = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back);
        // Sets skipBackgroundCheck on the hosting activity's own intent before the browser comes
        // to the front, so later readers of that intent see the flag.
        getActivity().getIntent().putExtra("skipBackgroundCheck", true);
        // The tab toolbar uses the theme's primary dark color and shows the page title and a share
        // item.
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder()
                .addDefaultShareMenuItem()
                .setShowTitle(true)
                .setToolbarColor(AppTheme.getInstance(getActivity()).getPrimaryDarkColor())
                .setCloseButtonIcon(backButton);
        CustomTabsIntent customTabsIntent = intentBuilder.build();
        // Keep alive our service browser
        CustomTabsHelper.addKeepAliveExtra(getActivity(), customTabsIntent.intent);
        Uri url = Uri.parse(urlAsString);
        CustomTabActivityHelper.openCustomTab(
                getActivity(), customTabsIntent, url, (activity, uri) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                });

    }


    /**
     * Performs the search in case of user typed Hashtag in the post
     *
     * @param hashTag
     */
    public void searchHashTag(String hashTag) {
        // Condition to not perform the search while user type the hashtag while chat selection on going
        if (PreferenceManager.isChatinselectionMode()) {
            return;
        }
        if (getActivity() != null) {
            Bundle arguments = new Bundle();
            arguments.putString("search_string", hashTag);
            // The tab index is passed as-is for SearchHomeFragment to read.
            arguments.putInt("tab_selection", 2);
            BaseFragment currentFragment = FragmentUtils.getInstance().getCurrentFragment(getActivity());
            // From these feed and chat screens the search screen is added on top, so the current
            // screen stays underneath; from any other screen it replaces the current one.
            if (currentFragment instanceof SpotHomeFragment
                    || currentFragment instanceof GroupPostListFragment
                    || currentFragment instanceof ChatFragment
                    || currentFragment instanceof FeedDetailFragment
                    || currentFragment instanceof UserPostsListFragment) {
                //Even if the search fragment is available, it should be opened as overlay
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), SearchHomeFragment.class, arguments, true, true);
            } else {
                // Replace is used here, so the current fragment's view is swapped out instead of
                // kept underneath.
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(getActivity(), SearchHomeFragment.class, arguments, true);
            }
        }
    }


    /**
     * CLASS retention keeps the annotation out of runtime reflection; it exists for the lint check
     * on handleUserClick's argument.
     */
    @IntDef({USER_OPEN_PROFILE, USER_OPEN_FEED})
    @Retention(RetentionPolicy.CLASS)
    public @interface UserClick {
    }

    /***
     * Public method to handle user click, it will decide either open/load the user feed or profile
     * use {@link UserClick} to pass type
     * @param userId
     * @param userName
     * @param handleBy {@link UserClick}
     */
    public void handleUserClick(String userId, String userName, @UserClick int handleBy) {
        Logger.d("handleUserClick() called with: userId = [" + userId + "], userName = [" + userName + "], handleType = [" + handleBy + "]");
        // Unknown values fall through to the profile branch together with USER_OPEN_PROFILE.
        switch (handleBy) {
            case USER_OPEN_FEED:
                openUserFeed(userId, userName);
                break;
            case USER_OPEN_PROFILE:
            default:
                openUserProfile(userId, userName);
                break;
        }
    }

    private void openUserProfile(String userId, String userName) {
        // Only the id and username are set on the SpotUser passed to the profile screen.
        SpotUser spotUser = new SpotUser();
        spotUser.setId(userId);
        spotUser.setUsername(userName);
        Bundle arguments = new Bundle();
        arguments.putParcelable("extra_user_info", spotUser);
        // The context is cast to Activity, so this expects to be attached to an activity host.
        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), arguments);
    }

    /**
     * Opens the posts list of the given user, or refreshes it when already shown
     *
     * @param userName
     */
    private void openUserFeed(String userId, String userName) {

        Bundle arguments = new Bundle();
        arguments.putString("user_id", userId);
        arguments.putString("user_name", userName);
        if (getActivity() != null) {
            BaseFragment currentFragment = FragmentUtils.getInstance().getCurrentFragment(getActivity());
            // When the user posts list is already on top, a refresh event is posted instead of
            // stacking a second copy.
            if (currentFragment instanceof UserPostsListFragment) {
                BusProvider.getInstance().post(new UserFeedRefreshEvent(userId, userName));
            } else if (currentFragment instanceof SpotHomeFragment
                    || currentFragment instanceof GroupPostListFragment
                    || currentFragment instanceof ChatFragment
                    || currentFragment instanceof FeedDetailFragment) {
                // Added as an overlay from the same screens searchHashTag uses, except that
                // UserPostsListFragment is handled by the refresh branch above.
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), UserPostsListFragment.class, arguments, true, true);
            } else {
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(getActivity(), UserPostsListFragment.class, arguments, true);
            }
        }
    }

    protected void delayedFragmentClose() {
        // A new handler on the calling thread's looper is used instead of the shared one, so
        // onStop does not cancel this close.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // After 500 ms the fragment leaves through doBack, so embedded mode gets an
            // InsideNavBackEvent instead.
            doBack(getActivity());
            handler.removeCallbacksAndMessages(null);
        }, 500L);

    }


    /*
     *Apply the tint to the status bar color.
     * @param fragmentBgColor
     */
    public void applyThemeStatusBarColor(int fragmentBgColor) {
        // Returns early when the subclass disabled tinting or the app runs embedded, because in
        // embedded mode updateStatusBar sets the color instead.
        if (!shouldTintStatusBar) {
            return;
        }
        if (BaseApplication.configDetails.isEmbeddedMode()) {
            return;
        }
        int alpha = Color.alpha(fragmentBgColor);
        // Each channel is scaled to 80 percent and alpha is kept; for example, 0xFF3366CC becomes
        // argb(255, 41, 82, 163).
        int red = Math.round(Color.red(fragmentBgColor) * 0.8f);
        int green = Math.round(Color.green(fragmentBgColor) * 0.8f);
        int blue = Math.round(Color.blue(fragmentBgColor) * 0.8f);

        int darkColor = Color.argb(alpha, Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));

        Window window = getActivity().getWindow();
        // The window must draw system bar backgrounds and drop the translucent flag, or
        // setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(darkColor);
    }

    public void loadFeedFragment(Bundle data) {
        // The caller's bundle is changed in place so the create screen opens in new-post mode.
        data.putBoolean("is_edit", false);
        data.putInt("STATE", 0);
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), FeedCreateFragment.class, data, true, false);
        }
        // The analytics event fires even when there is no activity and nothing is opened.
        triggerEvent("create_post");
    }

    public void openGroupCreateFragment() {
        Bundle data = new Bundle();
        // The style value is passed as-is for GroupCreateFragment to read.
        data.putInt("groupStyle", 10);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupCreateFragment.class, data, true, true);
    }


    /**
     * This method is used to show and hide menu item
     */
    protected void setMenuItemVisibility(MenuItem item, boolean enable) {
        // Null-safe so callers can pass the result of findItem directly.
        if (item != null) {
            item.setVisible(enable);
        }
    }


    /**
     * This method is used to enable and disable menu item
     */
    protected void setMenuItemEnable(MenuItem item, boolean enable) {
        if (item != null) {
            item.setEnabled(enable);
        }
    }

    /**
     * @return true if collapsing toolbar is enabled. It is going to be enabled where
     * {@link ActivityPostListFragment} or {@link FeedTabFragment}
     * are present
     */
    public boolean isCollapsingToolbarEnabled() {
        // Must match manageCollapsingToolbar, which applies the same rule to the host.
        return getActivity() instanceof HomeActivity && (this instanceof ActivityPostListFragment || this instanceof FeedTabFragment);
    }

    private void initializeProgressDialog() {
        // Reuses an existing dialog, so repeated calls before a dismissal share one instance.
        if (progressDialog != null) {
            return;
        }
        progressDialog = new ESProgressDialog(getContext());
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            // The dialog cannot be cancelled by the user and closes only through
            // dismissProgressDialog or the 60-second timeout; this flag is set only when the
            // dialog has a window.
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Shows the progress dialog
     */
    public void showProgressDialog(final String message) {
        // A call while the dialog is already showing, or while the activity is finishing, returns
        // without rearming anything.
        if ((progressDialog != null && progressDialog.isShowing()) || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Dialogs must be shown on the UI thread; other callers are moved there through the
        // activity.
        if (ObjectUtils.getInstance().isMainThread()) {
            showProgressDialogThreadIndependent(message);
        } else if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showProgressDialogThreadIndependent(message));
        }
    }

    private void showProgressDialogThreadIndependent(String message) {
        initializeProgressDialog();
        SCLogsManager.getSCLogger().logInfo("showProgressDialog " + message);
        // A timeout left from an earlier show is kept rather than reset, so it fires 60 s after
        // that first show and logs the first message.
        if (timeoutRunnable == null) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs on timerHandler's looper and only acts while the dialog is still
                    // showing when the 60 s end.
                    SCLogsManager.getSCLogger().logInfo(String.format("progressDialog.isShowing() %s %s", progressDialog.isShowing(), message));
                    if (progressDialog.isShowing()) {
                        dismissProgressDialog();
                        // After the forced dismissal, LoaderTimeOutEvent tells listeners which
                        // message timed out.
                        BusProvider.getInstance().post(new LoaderTimeOutEvent(message));
                    }
                }
            };
            SCLogsManager.getSCLogger().logInfo("timerHandler.postDelayed " + message);
            timerHandler.postDelayed(timeoutRunnable, 60000L);
        } else {
            SCLogsManager.getSCLogger().logWarn("showProgressDialog loader is already running");
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Any previous timer is cancelled before a new one starts, so only one logging task is
        // active at a time.
        mTimer = new Timer();
        mSeconds = 0;
        // Logs every 5 seconds how long the response has been awaited
        TimerTask waitLogTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread; for example, the third tick logs 15
                // seconds.
                mSeconds += 5;
                SCLogsManager.getSCLogger().logInfo(String.format(Locale.ENGLISH, "Waiting response of %s since %d seconds", message, mSeconds));
            }
        };
        mTimer.scheduleAtFixedRate(waitLogTask, 5000L, 5000L);
        // Shown last, after the timeout and the logging timer are both set up.
        progressDialog.show();
    }

    /**
     * Dismisses the progress dialog
     */
    public void dismissProgressDialog() {
        if (mTimer != null) {
            // The logging timer stops on every call, even when no dialog is showing.
            mTimer.cancel();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            // Dismissal also happens on the UI thread; from other threads it is posted through the
            // activity when one exists.
            if (ObjectUtils.getInstance().isMainThread()) {
                dismissProgressDialogThreadIndependent();
            } else if (getActivity() != null) {
                getActivity().runOnUiThread(this::dismissProgressDialogThreadIndependent);
            }
        } else {
            // With no visible dialog, only the pending timeout is removed, so a show whose dialog
            // never appeared is not left armed.
            clearTimeOutToSearch();
        }
    }

    private void dismissProgressDialogThreadIndependent() {
        if (progressDialog != null) {
            // Dismisses, removes the timeout, then drops the reference, so the next show starts
            // from a fresh dialog with a new 60 s timeout.
            progressDialog.dismiss();


            String message = "dismissProgressDialog ";
            if (timeoutRunnable != null) {
                timerHandler.removeCallbacks(timeoutRunnable);
                timeoutRunnable = null;
                message = message + " timerHandler.removeCallbacks";
            }
            SCLogsManager.getSCLogger().logInfo(message);
            progressDialog = null;
        }
    }

    public boolean isProgressDialogDisplaying() {

        // False both before the first show and after any dismissal, since the reference is cleared
        // then.
        return progressDialog != null && progressDialog.isShowing();

    }

    public void onUserBlockedAlert() {
        // Only one blocked-user alert can be on screen; further calls return while it is showing.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        View dialogLayout;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        dialogLayout = inflater.inflate(R.layout.layout_dialog, null, false);
        SCTextView tvTitle = dialogLayout.findViewById(R.id.tv_alert_title);
        SCTextView tvMsg = dialogLayout.findViewById(R.id.tv_alert_message);
        ColoriseUtil.coloriseText(tvTitle, AppTheme.getInstance(tvTitle.getContext()).getDarkTextColor());
        tvTitle.setText(R.string.block);
        tvMsg.setText(R.string.blocked_users_description);
        // Returns before building the dialog when the fragment has no context.
        if (getContext() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogLayout);
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            // Clearing the field in the OK handler lets a later call show the alert again.
            alertDialog = null;
        });
        // Not cancelable, so the OK button is the only way to close it and clear the reference.
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(dialogLayout.getContext()).getPrimaryColor());
    }

    public void clearTimeOutToSearch() {
        // Removes only the timeout; the dialog and the logging timer are left as they are.
        if (timeoutRunnable != null) {
            SCLogsManager.getSCLogger().logInfo("clearTimeOutToSearch");
            timerHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
    }

    public void removeOverlay(Fragment fragment) {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The overlay leaves with the push animations, and commitAllowingStateLoss lets the
        // removal go through even after the activity saved its state.
        transaction.setCustomAnimations(R.anim.pushdownin, R.anim.pushupout);
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    public void resetAppToFresh() {
        if (getActivity() == null) {
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // Each fragment is removed in its own commit; TalkLoginFragment is then loaded by replace
        // on the emptied activity.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commit();
            }
        }
        FragmentUtils.getInstance().loadFragmentWithTagForReplace(getActivity(), TalkLoginFragment.class, null, false);
    }

    public void finishCurrentFragment(){
        if(getActivity()==null){
            return;
        }
        if(BaseApplication.configDetails.isEmbeddedMode()){
            // In embedded mode the back navigation is delegated through the event bus instead of
            // the local back stack.
            BusProvider.getInstance().post(new InsideNavBackEvent());
        }else{
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if(fragmentManager !=null){
                try{
                    // Pops synchronously only when an entry exists; any exception from the pop is
                    // logged as a warning instead of being thrown.
                    if(fragmentManager.getBackStackEntryCount()!=0){
                        fragmentManager.popBackStackImmediate();
                    }
                }catch (Exception e){
                    SCLogsManager.getSCLogger().logWarn(e);
                }
            }
        }
    }

    protected void triggerScreenView(String title) {
        // Both analytics helpers pass their argument straight to FireBaseUtil.
        FireBaseUtil.getInstance().triggerScreenView(getActivity(), title);
    }

    protected void triggerEvent(String title) {
        FireBaseUtil.getInstance().triggerEvent(title);
    }

    protected void doBack(Activity activity){
        // In embedded mode, back always becomes an InsideNavBackEvent, even when no activity is
        // given.
        if(BaseApplication.configDetails.isEmbeddedMode()){
            BusProvider.getInstance().post(new InsideNavBackEvent());
        }else if(activity!=null){
            activity.onBackPressed();
        }
    }


    private Boolean shouldSendNavCompleteEvent() {
        // False whenever the app is not embedded, whatever the arguments say.
        if(!BaseApplication.configDetails.isEmbeddedMode()){
            return false;
        }
        Bundle arguments = getArguments();
        return arguments != null && arguments.getBoolean("isSecondaryPage", false);
    }

    public void updateStatusBar() {
        // In embedded mode the status bar always gets the theme default color, since
        // applyThemeStatusBarColor skips embedded mode.
        if(BaseApplication.configDetails.isEmbeddedMode()&&getActivity()!=null){
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int primaryColor = AppTheme.getInstance(getContext()).getDefaultColor(1);
            window.setStatusBarColor(primaryColor);
        }
    }

    public void startBrowserActivity(StartBrowserActivity searchContentEvent) {
        try {
            String urlString = searchContentEvent.getUrl();
            String videoID = searchContentEvent.getVideoId();
            // The pattern is tried only when the event carries no video id; group 1 captures the
            // id after the short-link slash or after watch?v=, v/, embed/ or user/ segments, up to
            // &, #, ?, ] or a newline.
            if (ObjectHelper.isEmpty(videoID)) {
                String patternYoutube = "http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w\u200c\u200b#]+/)+))([^&#?\\]\\n]+)";
                Pattern compiledPattern = Pattern.compile(patternYoutube);
                Matcher matcher = compiledPattern.matcher(urlString);
                if (matcher.find()) {
                    videoID = matcher.group(1);
                }
            }

            // A found id opens the in-app player; anything else, including a URL the pattern does
            // not match, opens in a custom tab.
            if (ObjectHelper.isNotEmpty(videoID)) {
                // Sets the same skipBackgroundCheck flag as loadChromeCustomTabs before leaving
                // for the player activity.
                requireActivity().getIntent().putExtra("skipBackgroundCheck", true);
                Intent intent = new Intent(requireActivity(), PlayYoutubeVideoActivity.class);
                intent.putExtra("videoId", videoID);
                startActivity(intent);
            } else {
                loadChromeCustomTabs(urlString);
            }
        } catch (Exception exception) {
            // Any failure, such as a null URL reaching the matcher or a missing activity in
            // requireActivity, is logged instead of thrown.
            SCLogsManager.getSCLogger().logError(exception);
        }
    }

    /**
     * Does nothing in this class; subclasses override it to show the message.
     */
    @Override
    public void showInfoMessage(@Nullable String s) {
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void setEventPublisher(@Nullable IEventPublisher iEventPublisher) {

    }
}
