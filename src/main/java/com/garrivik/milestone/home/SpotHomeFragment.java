/*
 * Hosts a spot's home screen: a ViewPager of tabs whose order comes from the presenter, paired
 * with a bottom navigation bar built by HomeActivity, where menu item ids equal tab types.
 * onCreateView and onViewCreated attach the presenter, save the spot passed in the arguments, and
 * lay out the pager and the bar. Tab switches arrive from the bar or as Otto events, and each is
 * resolved to a pager index through the presenter. mSelectedTab keeps the tab type so
 * onHiddenChanged can tell the matching child fragment it was shown or hidden. Other public
 * methods use FragmentUtils to open detail, share, chat and scanning screens on top.
 */
package com.garrivik.milestone.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.TitleOnly;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ContentSharedEvent;
import com.garrivik.milestone.events.SelectAppTabEvent;
import com.garrivik.milestone.events.SelectBotTabEvent;
import com.garrivik.milestone.events.SelectChatTabEvent;
import com.garrivik.milestone.events.SelectFeedTabEvent;
import com.garrivik.milestone.events.SelectFirstTabEvent;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.fragments.GroupFragment;
import com.garrivik.milestone.fragments.HomeNavigateFragment;
import com.garrivik.milestone.fragments.WebAppScrollFragment;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment;
import com.garrivik.milestone.home.feedslist.ActivityPostListFragment;
import com.garrivik.milestone.home.webapp.fragment.WebappListFragment;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SpotPreferences;
import com.garrivik.milestone.models.Tab;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.scanner.WebScanningFragment;
import com.garrivik.milestone.share.ShareFragment;
import com.garrivik.milestone.spotbots.fragments.SpotBotListFragment;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.user.directory.UserDirectoryFragment;
import com.garrivik.milestone.utils.ClearInfoUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.NotificationUtils;
import com.squareup.otto.Subscribe;
import com.belvelor.common.R;

import java.util.List;

/**
 * Implements the presenter's view contract, so the presenter can call back into the scanning
 * launchers and isFromSharing. It also serves as the bottom bar's item selection listener.
 */
public class SpotHomeFragment extends BaseFragment implements SpotHomeFragmentPresenterContract.FragmentView,
        TitleOnly, NavigationBarView.OnItemSelectedListener {

    /**
     * Holds a tab type, not a pager index. It starts as the first tab's type, and onHiddenChanged
     * reads it to choose which child fragment to notify.
     */
    public int mSelectedTab;
    /**
     * True only between onResume and onPause; the scanning launchers read it to drop requests
     * while paused.
     */
    public boolean isScreenVisible;
    /**
     * Created once and kept across view recreation. onDestroyView only detaches it, and the next
     * onCreateView attaches this fragment to it again.
     */
    private SpotHomeFragmentPresenterContract.Presenter<Spot> mPresenter;
    private BottomNavigationView mBottomNavigationView;
    /**
     * Set in onAttach only when the host context implements OnSpotChanged. It stays null
     * otherwise, and setBundledData then skips the callback.
     */
    private OnSpotChanged onSpotChanged;

    private void logSpotHomeObject(String methodName) {
        Logger.d("SPOTHOMEINSTANCE", this + "  " + methodName);
    }

    /**
     * Runs before the view exists, so these window changes act on the host activity. Each time the
     * fragment is created it clears the no-limits and system-bar-background flags, switches soft
     * input to pan, enables the options menu and clears cookies.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        logSpotHomeObject("onCreate");
        Logger.d("Notification: ", "spothome onCreate");
        setHasOptionsMenu(true);
        adjustSoftInputKeyBoard();
        ClearInfoUtil.clearCookies();
    }

    /**
     * Creates the presenter and calls create() only on the first call, but attaches this view on
     * every call, so a view rebuilt after onDestroyView gets the same presenter back.
     */
    private void initializePresenter() {
        if (mPresenter == null) {
            mPresenter = new SpotHomePresenter();
            mPresenter.create();
        }
        mPresenter.attachView(this);
    }

    /**
     * Must run after initializePresenter because it saves through getPresenter(). When arguments
     * are present, the Spot under "current_channel" goes first to the host callback and is then
     * saved by the presenter with the activity as context. Without arguments nothing happens.
     */
    private void setBundledData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Spot spotObj = bundle.getParcelable("current_channel");
            if (onSpotChanged != null) {
                onSpotChanged.spotInfo(spotObj);
            }
            Logger.d("CurrentSpotId", spotObj.getId());
            logSpotHomeObject("Save currentSpot id");
            getPresenter().saveCurrentSpot(getActivity(), spotObj);
        }
    }


    private void adjustSoftInputKeyBoard() {
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    public SpotHomeFragmentPresenterContract.Presenter<Spot> getPresenter() {
        return mPresenter;
    }

    /**
     * Menu item ids are tab types, so the id is both stored in mSelectedTab and mapped to a pager
     * index by the presenter. Returning false tells the Material bar not to mark the item itself,
     * which is why the item is checked by hand first. Nothing happens before the view and the bar
     * exist.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (getView() != null && mBottomNavigationView != null) {
            mSelectedTab = item.getItemId();
            ViewPager viewPager = getView().findViewById(R.id.viewpager);
            viewPager.setCurrentItem(getPresenter().getTabIndexByType(item.getItemId()));
            mBottomNavigationView.getMenu().findItem(item.getItemId()).setChecked(true);
        }
        return false;
    }

    /**
     * Ucg enable flag is taken from user spot preference,
     * if its null then its taken from current spot preference
     * if both are null then we return true
     *
     * @return is Ucg enabled
     */
    private boolean isUcgEnabled() {
        // The user's own preference wins over the spot's even when it is false; for example, user
        // false and spot true gives false.
        SpotPreferences userPreference = SpotHomeUtilsMemoryCache.getInstance().getUserSpotPreferences();
        if (userPreference != null && userPreference.getUgcEnabled() != null) {
            return userPreference.getUgcEnabled();
        }
        Spot currentSpotInfo = getCurrentSpot();
        if (currentSpotInfo != null && currentSpotInfo.getPreferences() != null && currentSpotInfo.getPreferences().getUgcEnabled() != null) {
            return currentSpotInfo.getPreferences().getUgcEnabled();
        }
        return true;

    }

    /**
     * Keeps the host as the spot change listener only when it implements OnSpotChanged.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnSpotChanged) {
            onSpotChanged = (OnSpotChanged) (HomeActivity) context;
        }
    }


    /**
     * The presenter must exist before setBundledData saves the spot, and a join request is sent
     * only when the activity was not started from content sharing. The layout is inflated without
     * attaching it to the container, and the first-visit flag is cleared once the home has been
     * shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initializePresenter();
        setBundledData();
        if (!isFromSharing()) {
            getPresenter().sendChannelJoinRequest();
        }
        View view = inflater.inflate(R.layout.fragment_spot_home, container, false);
        logSpotHomeObject("onCreateView");

        if (PreferenceManager.isFirstVisitedHome()) {
            PreferenceManager.setFirstVisitHome(false);
        }
        return view;
    }

    /**
     * Builds the pager and the bar from the inflated view. It then cancels any shown notification
     * whose id is the hashCode of the current spot id held by SpotHomeUtilsMemoryCache.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(getView());
        if (null != getActivity()) {
            NotificationUtils.getInstance().cancelNotification(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId().hashCode());
        }
    }

    /**
     * The presenter's tab list must hold at least one tab, since the first one seeds mSelectedTab.
     * That assignment comes after the bar setup, so it overrides whatever initializeBottomNavView
     * set.
     */
    private void initializeViews(View rootView) {
        List<Tab> tabs = getPresenter().setUpTabOrder();
        initializeViewPager(rootView);
        initializeBottomNavView(tabs);
        mSelectedTab = tabs.get(0).getTabType();
    }

    /**
     * An offscreen limit of 4 keeps pages within four positions of the current one alive, so
     * switching among nearby tabs does not rebuild their fragments.
     */
    private void initializeViewPager(View rootView) {
        ViewPager viewPager = rootView.findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(4);
        initializeViewPagerAdapter();
    }

    /**
     * The bar comes from HomeActivity and is built from the same tab order. With a single tab no
     * listener is set, so taps never move the pager; with two or more tabs this fragment handles
     * selections. When detached it returns early and leaves mBottomNavigationView null.
     */
    private void initializeBottomNavView(List<Tab> tabOrder) {
        if (getActivity() == null) {
            return;
        }
        mBottomNavigationView = ((HomeActivity) getActivity()).setupBottomNavigationMenu(tabOrder);
        if (tabOrder.size() == 1) {
            // A single tab of type 23 is recorded here at once; initializeViews then sets the same
            // value again from the first tab.
            if (tabOrder.get(0).getTabType() == 23) {
                mSelectedTab = 23;
            }
        } else {
            mBottomNavigationView.setOnItemSelectedListener(this);
        }
    }

    /**
     * Badges are keyed by tab type, which is also the menu item id. The count arrives as text: "3"
     * parses to 3 and the badge gets the theme's accent color. "0", a negative number, or text
     * such as "abc" (logged as a warning) all yield 0 and remove the badge. Calls made before the
     * bar exists, or after onDestroyView, only log and return.
     */
    public void setBadgeCountByType(final String count, int tabType) {
        Logger.d("homeactivity tab type: " + tabType);
        if (mBottomNavigationView == null) {
            SCLogsManager.getSCLogger().logDebug("Returning because bottom sheet is null");
            return;
        }
        BadgeDrawable badge = mBottomNavigationView.getOrCreateBadge(tabType);
        int unreadCount = 0;
        try {
            unreadCount = Integer.parseInt(count);
        } catch (NumberFormatException nfe) {
            SCLogsManager.getSCLogger().logWarn(nfe);
        }
        if (unreadCount > 0) {
            badge.setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).getAccentColor());
        } else {
            badge.setNumber(0);
            mBottomNavigationView.removeBadge(tabType);
        }
    }

    /**
     * The adapter gets the child fragment manager, so tab fragments are children of this fragment
     * and onHiddenChanged can find them through getChildFragmentManager(). It is called from
     * onViewCreated, where getView() already returns the inflated view.
     */
    private void initializeViewPagerAdapter() {

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(),
                getPresenter());
        if (getView() == null) {
            return;
        }
        ViewPager viewPager = getView().findViewById(R.id.viewpager);
        viewPager.setAdapter(viewPagerAdapter);
    }


    /**
     * The presenter's bus subscriptions start here and end in onDetach, a wider span than this
     * fragment's own Otto registration.
     */
    @Override
    public void onStart() {
        getPresenter().registerEventBus();
        super.onStart();
    }

    @Override
    public void onResume() {
        logSpotHomeObject("onResume");
        setAlertBadgeCount();
        isScreenVisible = true;
        BusProvider.getInstance().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        logSpotHomeObject("onPuase");
        isScreenVisible = false;
        super.onPause();
    }

    /**
     * Ends the presenter bus registration begun in onStart. The null check covers a fragment
     * detached before onCreateView created the presenter.
     */
    @Override
    public void onDetach() {
        if (getPresenter() != null) {
            getPresenter().unRegisterEventBus();
        }
        logSpotHomeObject("onDetach");
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Inside runOnUIThread it logs the click event, then opens UserDirectoryFragment with no
     * arguments and adds it to the back stack.
     */
    @SuppressWarnings("unused")
    public void onUserList() {
        runOnUIThread(() -> {
            triggerEvent("menu_user_directory_click");
            FragmentUtils.getInstance().loadFragment(getActivity(), UserDirectoryFragment.class, null, true);
        });
    }

    /**
     * Always goes to pager position 0, whatever tab type sits there.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onSelectFirstTabEvent(final SelectFirstTabEvent selectFirstTabEvent) {
        onTabEventByIndex();
    }

    /**
     * The feed event maps to tab type 15 when the cache reports no groups and to 24 when it does.
     * loadFeedTabFragment makes the same choice.
     */
    @Subscribe
    public void onSelectFeedTabEvent(final SelectFeedTabEvent selectFeedTabEvent) {
        if (!SpotHomeUtilsMemoryCache.getInstance().hasGroups()) {
            onTabEvent(15);
        } else {
            onTabEvent(24);
        }
    }

    @Subscribe
    public void onSelectBotTabEvent(final SelectBotTabEvent selectBotTabEvent) {
        onTabEvent(19);
    }

    /**
     * Resolves the type to an index before touching any view, and mSelectedTab is updated even
     * when the view is gone. It clears the back stack before jumping to the page without
     * animation. Any exception thrown inside the lambda is logged instead of propagated.
     */
    public void onTabEvent(final int tabType) {
        runOnUIThread(() -> {
            try {
                int tabIndex = getPresenter().getTabIndexByType(tabType);
                mSelectedTab = tabType;
                if (getView() != null) {
                    ViewPager viewPager = getView().findViewById(R.id.viewpager);
                    if (viewPager != null) {
                        clearBackStack();
                        viewPager.setCurrentItem(tabIndex, false);
                        mBottomNavigationView.getMenu().findItem(tabType).setChecked(true);
                    }
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        });
    }

    /**
     * Unlike onTabEvent, it does not clear the back stack, and it reads the tab type at index 0
     * only when the view exists.
     */
    private void onTabEventByIndex() {
        runOnUIThread(() -> {
            try {
                if (getView() != null) {
                    mSelectedTab = getPresenter().getTabTypeByIndex(0);
                    ViewPager viewPager = getView().findViewById(R.id.viewpager);
                    if (viewPager != null) {
                        viewPager.setCurrentItem(0, false);
                        mBottomNavigationView.getMenu().findItem(mSelectedTab).setChecked(true);
                    }
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        });
    }


    @Subscribe
    public void onSelectGroupTabEvent(final SelectChatTabEvent selectGroupTabEvent) {
        onTabEvent(17);
    }

    @Subscribe
    public void onSelectAppTabEvent(final SelectAppTabEvent selectAppTabEvent) {
        onTabEvent(18);
    }

    /**
     * Share permission follows isUcgEnabled. When allowed, ShareFragment is added on top of this
     * screen with the event's bundle. When not allowed, a short toast is shown and nothing opens.
     * The debug log is written even if the activity is gone.
     */
    @Subscribe
    public void onContentShared(final ContentSharedEvent contentSharedEvent) {
        if (isUcgEnabled()) {
            // Share feed using common fragment from here
            if (getActivity() != null) {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), ShareFragment.class, contentSharedEvent.getBundle(), true, true);
            }
            SCLogsManager.getSCLogger().logDebug("CONTENT_SHARING_LOG_TAG", "Feed Fragment is Loaded");
        } else {
            Toast.makeText(getContext(), getString(R.string.no_permission_to_post), Toast.LENGTH_SHORT).show();
            SCLogsManager.getSCLogger().logDebug("CONTENT_SHARING_LOG_TAG", "UGC Permission are not there for the user");
        }
    }

    /**
     * Opens FeedDetailFragment on the back stack with the post id, the notification flag and STATE
     * fixed at 0.
     */
    public void loadFeedDetailView(String postId, boolean fromNotification) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        bundle.putBoolean("from_notification", fromNotification);
        bundle.putInt("STATE", 0);
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), FeedDetailFragment.class, bundle, true, true);
        }
    }

    /**
     * Goes through the event bus after 300 ms instead of calling onSelectFeedTabEvent directly, so
     * the switch happens only if a subscriber is registered when the event is posted.
     */
    public void loadPostListTab() {
        getNotLeakyHandler().postDelayed(() -> BusProvider.getInstance().post(new SelectFeedTabEvent()), 300);
    }

    public void loadPostListFragment() {
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), ActivityPostListFragment.class, null, true, true);
        }
    }

    /**
     * Uses the same group check as onSelectFeedTabEvent, but opens a screen on top instead of
     * switching tabs. It opens ActivityPostListFragment when there are no groups and
     * FeedTabFragment when there are.
     */
    public void loadFeedTabFragment() {
        if (getActivity() != null) {
            if (!SpotHomeUtilsMemoryCache.getInstance().hasGroups()) {
                loadPostListFragment();
            } else {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), FeedTabFragment.class, null, true, true);
            }
        }
    }

    public void loadGroupFragment() {
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupFragment.class, null, true, true);
        }
    }

    public void loadChatFragment() {
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), ChatTabFragment.class, null, true, true);
        }
    }

    public void loadBotFragment() {
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), SpotBotListFragment.class, null, true, true);
        }
    }

    /**
     * Puts the ids, the group name and both flags into the bundle. It opens ChatFragment with
     * loadFragment rather than the add variant the other loaders use.
     */
    public void loadChatListFragment(String userId, String groupId,
                                     String chatId, boolean isFromNotification, String groupName,Boolean isFromTask) {
        Bundle bundle = new Bundle();
        bundle.putString("chatId", chatId);
        bundle.putString("targetUsersId", userId);
        bundle.putString("groupId", groupId);
        bundle.putString("groupName", groupName);
        bundle.putBoolean("from_notification", isFromNotification);
        bundle.putBoolean("isTask", isFromTask);

        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragment(getActivity(), ChatFragment.class, bundle, true);
        }
    }

    /**
     * The no-argument form opens no chat screen; it switches to tab type 17, as a
     * SelectChatTabEvent does.
     */
    public void loadChatListFragment() {
        onTabEvent(17);
    }


    /**
     * The XML string is passed unchanged under BUNDLE_KEY_SCANNED_BARCODES. The scanner is added
     * on top with the last flag false, unlike the feed, group, chat and bot loaders here.
     */
    @Override
    public void launchWebScanningFragment(String scannedBarcodesXML) {
        runOnUIThread(() -> {
            // isScreenVisible is true only between onResume and onPause, so a scan request that
            // arrives while paused is dropped, not queued. While hidden under a micro app, the
            // micro app opens the scanning screen itself.
            if (isScreenVisible && !isHidden()) {
                DisplayUtils.getInstance().hideKeyboard(mBottomNavigationView);
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_SCANNED_BARCODES", scannedBarcodesXML);
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), WebScanningFragment.class, bundle, true, false);
            }
        });
    }

    /**
     * Checks only isScreenVisible, not isHidden(), so unlike web scanning it still opens while
     * this fragment is hidden but resumed. showGallery is forwarded as BUNDLE_KEY_ALLOW_GALLERY
     * next to a fixed true QR code flag.
     */
    @Override
    public void launchQrCodeScanningFragment(boolean showGallery) {
        runOnUIThread(() -> {
            if (isScreenVisible) {
                DisplayUtils.getInstance().hideKeyboard(mBottomNavigationView);
                Bundle bundle = new Bundle();
                bundle.putBoolean("BUNDLE_KEY_SCAN_QRCODES", true);
                bundle.putBoolean("BUNDLE_KEY_ALLOW_GALLERY", showGallery);
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), WebScanningFragment.class, bundle, true, false);
            }
        });
    }

    /**
     * Reads IS_FROM_CONTENT_SHARING from the host activity's intent. It returns false when the
     * flag, the intent or the activity is missing. onCreateView skips the join request when it is
     * true.
     */
    @Override
    public boolean isFromSharing() {
        if (getActivity() == null || getActivity().getIntent() == null) {
            return false;
        }
        return getActivity().getIntent().getBooleanExtra("IS_FROM_CONTENT_SHARING", false);
    }

    private Spot getCurrentSpot() {
        return SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
    }

    /**
     * Releases the view side while the presenter survives. It detaches the view, drops the bar
     * reference so later badge calls return early, clears the pager adapter, and stops the Otto
     * delivery begun in onResume.
     */
    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mBottomNavigationView != null) {
            mBottomNavigationView = null;
        }
        if (getView() != null && getView().findViewById(R.id.viewpager) != null) {
            getView().<ViewPager>findViewById(R.id.viewpager).setAdapter(null);
        }
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * Runs when this fragment is shown or hidden by a fragment transaction. Both branches look
     * among the child fragments for the type tied to mSelectedTab and notify it. With no children
     * nothing happens, and any exception is logged as a warning.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            // On showing, most cases refresh the child's action bar or tell the child it is
            // visible again; tab type 16 also reloads group data.
            if (!hidden) {
                // to edit action bar after changes on back pressed
                if (!getChildFragmentManager().getFragments().isEmpty()) {
                    switch (mSelectedTab) {
                        case 15:
                            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                                if (fragment instanceof ActivityPostListFragment) {
                                    ((ActivityPostListFragment) fragment).onFragmentHidden(false);
                                }
                            }
                            break;

                        // Besides the chat tab's action bar, this case re-registers the event bus
                        // of any ActivityPostListFragment among the children.
                        case 17:
                            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                                if (fragment instanceof ChatTabFragment) {
                                    ((ChatTabFragment) fragment).setupActionBar();

                                }
                                if (fragment instanceof ActivityPostListFragment) {
                                    ((ActivityPostListFragment) fragment).registerEventBus();
                                }
                            }
                            break;
                        case 23:
                            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                                if (fragment instanceof HomeNavigateFragment) {
                                    ((HomeNavigateFragment) fragment).onFragmentHidden(false);
                                }
                            }
                            break;
                        case 19:
                            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                                if (fragment instanceof SpotBotListFragment) {
                                    ((SpotBotListFragment) fragment).setupActionBar();
                                }
                            }
                            break;
                        case 18:
                            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                                if (fragment instanceof WebappListFragment) {
                                    ((WebappListFragment) fragment).setupActionBar();
                                }
                            }
                            break;
                        case 21:
                            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                                if (fragment instanceof WebAppScrollFragment) {
                                    ((WebAppScrollFragment) fragment).setupActionBar();
                                }
                            }
                            break;
                        case 16:
                            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                                if (fragment instanceof GroupFragment) {
                                    ((GroupFragment) fragment).setupActionBar();
                                    ((GroupFragment) fragment).getGroupData();
                                    ((GroupFragment) fragment).onFragmentHidden(false);
                                }
                            }
                            break;
                        case 24:
                            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                                if (fragment instanceof FeedTabFragment) {
                                    ((FeedTabFragment) fragment).onFragmentHidden(false);
                                }
                            }
                            break;

                    }
                }
            } else {

                // Hiding notifies only tab types 16, 24, 15 and 23; other types get no call.
                if (!getChildFragmentManager().getFragments().isEmpty()) {
                    switch (mSelectedTab) {
                        case 16:
                            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                                if (fragment instanceof GroupFragment) {
                                    ((GroupFragment) fragment).onFragmentHidden(true);
                                }
                            }
                            break;
                        case 24:
                            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                                if (fragment instanceof FeedTabFragment) {
                                    ((FeedTabFragment) fragment).onFragmentHidden(true);
                                }
                            }
                            break;

                        case 15:
                            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                                if (fragment instanceof ActivityPostListFragment) {
                                    ((ActivityPostListFragment) fragment).onFragmentHidden(true);
                                }
                            }
                            break;
                        case 23:
                            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                                if (fragment instanceof HomeNavigateFragment) {
                                    ((HomeNavigateFragment) fragment).onFragmentHidden(true);
                                }
                            }
                            break;
                    }
                }
            }
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }


    /**
     * The host receives the Spot read from the arguments before the presenter saves it.
     */
    public interface OnSpotChanged {
        void spotInfo(Spot spotObj);
    }
}
