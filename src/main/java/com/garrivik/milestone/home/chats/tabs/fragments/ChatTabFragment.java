/*
 * Hosts the chat screen: a view pager with two tabs, the user's chats and joinable chat groups,
 * plus the toolbar menu, floating action button routing and bus events. The fragment registers on
 * the bus in onCreate and unregisters in onDestroy. Views are found in onViewCreated, and the
 * pager adapter is attached in onActivityCreated. A tab listener keeps mSelectedTab current, and
 * setBadgeCountForChat reads it to decide whether the first tab shows an unread badge.
 * isScreenVisible gates bus-driven action button presses, and only changes in embedded mode.
 */
package com.garrivik.milestone.home.chats.tabs.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.alert.AlertFragment;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.DisplayFab;
import com.garrivik.milestone.base.marker.DisplayFooter;
import com.garrivik.milestone.base.marker.DisplayInBottomToolbar;
import com.garrivik.milestone.base.marker.TitleSideBarOnly;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.events.BottomNavDoubleClickEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.FloatingActionButtonPressed;
import com.garrivik.milestone.events.ScrollToTopEvent;
import com.garrivik.milestone.fragments.ChatListFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.chats.groups.fragments.ChatGroupListFragment;
import com.garrivik.milestone.home.chats.tabs.adapters.ChatTabViewPagerAdapter;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.user.directory.UserDirectoryFragment;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.views.GarrivikViewPager;
import com.garrivik.milestone.views.custom.SCTabLayout;
import com.squareup.otto.Subscribe;
import com.belvelor.common.R;

/**
 * Fragment with 2 tabs
 * Chats and Chat Groups
 */
public class ChatTabFragment extends BaseFragment implements TitleSideBarOnly, DisplayFab, DisplayFooter, DisplayInBottomToolbar {

    /**
     * Created once and kept across view recreation, so the same adapter is reattached to each new
     * pager.
     */
    private ChatTabViewPagerAdapter mChatTabViewPagerAdapter;
    private SCTabLayout mTabLayout;
    private GarrivikViewPager mViewPager;
    /**
     * Starts at 0, so no badge appears until the second tab has been selected.
     */
    private int mSelectedTab = 0;

    /**
     * Stays true outside embedded mode, because only onHiddenChanged in embedded mode changes it.
     */
    private boolean isScreenVisible = true;

    /**
     * Default constructor
     */
    public ChatTabFragment() {
        //default constructor is required
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Paired with the unregister in onDestroy; the subscriber methods below receive events for
        // the whole fragment lifetime, not just while the view exists.
        BusProvider.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        // Configure the toolbar only if this fragment is the visible page; otherwise
        // setUserVisibleHint or onResume does it later.
        if (getUserVisibleHint()) {
            setupActionBar();
        }
        getSelectedTab();

    }

    /**
     * Tracks the selected tab and updates the chat badge count on selection
     */
    private void getSelectedTab() {
        // Selecting the groups tab loads the stored unread count for the current spot onto the
        // chats tab badge. Selecting the chats tab passes "0", and the badge is removed.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mSelectedTab = tab.getPosition();
                if (mSelectedTab == 1) {
                    setBadgeCountForChat(PreferenceManager.getUnreadCount(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId()));
                } else {
                    setBadgeCountForChat("0");
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTabLayout();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_chat_tab, menu);
        MenuItem itemAlert = menu.findItem(R.id.item_alert);
        MenuItem menuItemSearch = menu.findItem(R.id.item_directory);
        Drawable searchDrawable = menuItemSearch.getIcon();
        // Mutates the menu icon's drawable to white.
        searchDrawable.setTint(ContextCompat.getColor(requireContext(), R.color.white));
        // The alert item uses a custom action view whose clicks go to this listener, not to
        // onOptionsItemSelected, so it opens the alert screen here.
        View actionViewAlert = itemAlert.getActionView();
        actionViewAlert.setOnClickListener(v -> {
            triggerEvent("alert_open");
            if (getActivity() != null) {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), AlertFragment.class, null, true, false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.item_directory) {
            triggerEvent("home_search_open");
            if (getActivity() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("FROM_WHERE", "FROM_CHAT");
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), UserDirectoryFragment.class, bundle, true, false);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Initialise the tab layout and viewpager for the chat screen
     */
    private void initTabLayout() {
        if (mChatTabViewPagerAdapter == null) {
            // Only the second title is upper-cased; setupWithViewPager builds the tabs from these
            // adapter titles.
            String[] tabTitles = {getString(R.string.my_chat), getString(R.string.join_chat_group).toUpperCase()};
            mChatTabViewPagerAdapter = new ChatTabViewPagerAdapter(getChildFragmentManager(), tabTitles);
        }
        // Reattached each time because onActivityCreated runs with a freshly inflated pager after
        // view recreation.
        mViewPager.setAdapter(mChatTabViewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // Without an activity, AppTheme cannot be read, so the tabs keep their default look.
        if (getActivity() == null) {
            return;
        }
        // The second color is the white text color with alpha 148 of 255, about 58 percent
        // opacity.
        mTabLayout.setTheme(AppTheme.getInstance(getActivity()).getPrimaryDarkColor(), AppTheme.getInstance(getActivity()).getWhiteTextColor(), ColorUtils.setAlphaComponent(AppTheme.getInstance(getActivity()).getWhiteTextColor(), 148),
                AppTheme.getInstance(getActivity()).getWhiteTextColor());

    }

    /**
     * Function to set the badge count on the chat tab
     *
     * @param messageCount: Count of the message unread
     */
    public void setBadgeCountForChat(@NonNull String messageCount) {
        if (mTabLayout == null) {
            SCLogsManager.getSCLogger().logDebug("Returning because either tab layout is null or first tab is selected");
            return;
        }
        // Assumes the tabs already exist. The badge is fetched or created before the tab check,
        // then removed again when the first tab is selected.
        BadgeDrawable badgeDrawable = mTabLayout.getTabAt(0).getOrCreateBadge();
        if (mSelectedTab == 0) {
            badgeDrawable.setNumber(0);
            mTabLayout.getTabAt(0).removeBadge();
            return;
        }
        int unreadCount = 0;
        // Example: with the groups tab selected, "5" shows a badge of 5 offset by -10dp
        // horizontally and 10dp vertically in the accent color. "abc" fails to parse, is logged,
        // and counts as 0, so the badge is removed.
        try {
            unreadCount = Integer.parseInt(messageCount);
        } catch (NumberFormatException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

        if (unreadCount > 0) {
            badgeDrawable.setNumber(unreadCount);
            badgeDrawable.setHorizontalOffset(DisplayUtils.getInstance().convertDpToPixel(-10f));
            badgeDrawable.setVerticalOffset(DisplayUtils.getInstance().convertDpToPixel(10f));
            badgeDrawable.setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).getAccentColor());
        } else {
            badgeDrawable.setNumber(0);
            mTabLayout.getTabAt(0).removeBadge();
        }
    }


    @Override
    public void setupActionBar() {
        // Any failure while setting the title or wiring the button is logged and swallowed rather
        // than thrown to the lifecycle caller.
        try {
            setTitle(getString(R.string.tab_name_chat));
            super.setupActionBar();
            if (getActivity() instanceof HomeActivity) {
                // The button belongs to the activity, so each call replaces its click listener
                // with this fragment's handler.
                FloatingActionButton floatingActionButton = (getActivity()).findViewById(R.id.fab_create_post);
                floatingActionButton.setOnClickListener(view -> handleFloatingActionButtonClick());
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * A chat-enabled flag of null counts as enabled.
     */
    private void handleFloatingActionButtonClick() {
        Spot spot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();

        // With group creation allowed and chat enabled, a bottom sheet offers the options. With
        // group creation allowed but chat disabled, or the spot or its preferences missing, the
        // group creation screen opens directly. Without group creation, an enabled chat opens the
        // user directory, and otherwise nothing happens.
        if (SpotHomeUtilsMemoryCache.getInstance().isGroupCRUDEnabled() && spot != null && spot.getPreferences() != null
                && (spot.getPreferences().getChatEnabled() == null || spot.getPreferences().getChatEnabled())) {
            ChatOptionsBottomSheet chatOptionsBottomSheet = new ChatOptionsBottomSheet();
            if (getActivity() != null) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                chatOptionsBottomSheet.show(manager, chatOptionsBottomSheet.getTag());
            }
        } else if (SpotHomeUtilsMemoryCache.getInstance().isGroupCRUDEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putInt("groupStyle", 11);
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupCreateFragment.class, bundle, true, false);
        } else if (spot != null && spot.getPreferences() != null) {
            if (spot.getPreferences().getChatEnabled() == null || spot.getPreferences().getChatEnabled()) {
                Bundle bundle = new Bundle();
                bundle.putString("FROM_WHERE", "FROM_CHAT");
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), UserDirectoryFragment.class, bundle, true, false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ignores visibility hints that arrive before the fragment is attached, since loadUI needs
        // the activity and child fragment manager.
        if (isAdded() && isVisibleToUser) {
            loadUI();
        }
    }


    /**
     * Registers the event bus of the child chat fragments
     */
    public void registerEventBus() {
        // Forwards to each child list fragment present; children not yet created are skipped.
        if (getChildFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof ChatListFragment) {
                    ((ChatListFragment) fragment).registerEventBus();
                } else if (fragment instanceof ChatGroupListFragment) {
                    ((ChatGroupListFragment) fragment).registerEventBus();
                }
            }
        }
    }

    /**
     * Set the position of the selected tab
     *
     * @param position: Tab position to be selected
     */
    public void setSelectedTab(int position) {
        // Does nothing before the view exists, so calls made earlier in the lifecycle are dropped.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * Expects the host to be a HomeActivity; it asks that activity not to use the collapsing
     * toolbar, then refreshes the toolbar and the chips in the chat list child.
     */
    private void loadUI() {
        ((HomeActivity) getActivity()).manageCollapsingToolbar(false);
        setupActionBar();

        if (getChildFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof ChatListFragment) {
                    ((ChatListFragment) fragment).loadChatGroupsWithChip();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rewires the title and action button on each resume while visible, since another screen
        // may have taken the shared button's listener.
        if (getUserVisibleHint()) {
            setupActionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Outside embedded mode, hiding is not tracked and the action button stays responsive.
        if (BaseApplication.configDetails.isEmbeddedMode()) {
            isScreenVisible = !hidden;
            if (!hidden) {
                setupActionBar();
            }
        }
    }

    @Override
    public void openGroupCreateFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("groupStyle", 11);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupCreateFragment.class, bundle, true, false);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void bottomNavDoubleTapEvent(BottomNavDoubleClickEvent bottomNavDoubleClickEvent) {
        // Only reacts to the tab type 17. The currently selected pager tab chooses which
        // scroll-to-top event is posted, and other positions post nothing.
        if (bottomNavDoubleClickEvent.getTabType() == 17) {
            switch (mTabLayout.getSelectedTabPosition()) {
                case 0:
                    BusProvider.getInstance().post(new ScrollToTopEvent(27));
                    break;

                case 1:
                    BusProvider.getInstance().post(new ScrollToTopEvent(28));
                    break;
            }
        }
    }

    @Subscribe
    public void floatingActionButtonPressedEventReceived(FloatingActionButtonPressed floatingActionButtonPressed) {
        // Dropped while hidden in embedded mode. Otherwise the shared handler is run on the UI
        // thread so the bottom sheet or fragment transaction starts on the main thread, whatever
        // thread posted the event.
        if (isScreenVisible) {
            runOnUIThread(this::handleFloatingActionButtonClick);
        }
    }

}
