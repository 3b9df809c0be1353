package com.garrivik.milestone.home;

import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Tab;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.ObjectHelper;
import com.belvelor.common.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class for tab configuration:
 * configures the tabs ( i.e Spot page ordering ) depending on Spot configuration
 */
public class TabConfiguration {

    /**
     * Null until dynamicTabSequence runs. Each run replaces it with a new list, so tabs never
     * accumulate across calls.
     */
    List<Tab> mTabList;

    /**
     * The presenter reads this field to detect a spot change and rebuild the configuration.
     */
    protected Spot currentSpot;
    private SpotHomeUtilsMemoryCache spotHomeUtils;


    public TabConfiguration(Spot spot) {
        currentSpot = spot;
    }

    private SpotHomeUtilsMemoryCache getSpotHomeUtils() {
        return spotHomeUtils;
    }

    public void setSpotHomeUtils(SpotHomeUtilsMemoryCache spotHomeUtils) {
        this.spotHomeUtils = spotHomeUtils;
    }

    /**
     * get tab type by adapter position
     *
     * @param position adapter position of current tab
     * @return tab type
     */
    int getTabTypeByIndex(int position) {
        List<Tab> tabOrdering = new ArrayList<>();
        try {
            tabOrdering = getTabOrdering();
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // The position must be within the list built by dynamicTabSequence, or get throws
        // IndexOutOfBoundsException.
        return tabOrdering.get(position).getTabType();
    }

    /**
     * get adapter position by tab type
     *
     * @param tabType type of the tab
     * @return adapter position of the tab, or the tab count if not found
     */
    int getTabIndexByType(int tabType) {
        List<Tab> tabOrdering = new ArrayList<>();
        try {
            tabOrdering = getTabOrdering();
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        Iterator<Tab> iterator = tabOrdering.iterator();
        int i = 0;
        // This counts the tabs before the first match. With types [15, 17, 18], type 17 gives 1
        // and an absent type 21 gives 3, the list size.
        while (iterator.hasNext() && iterator.next().getTabType() != tabType) {
            i++;
        }
        return i;
    }

    /**
     * Get tab ordering
     *
     * @return List of tab types
     */
    public List<Tab> getTabOrdering() {
        return mTabList;
    }

    /**
     * gets the Spot info from memory cache
     *
     * @return Spot info object
     */
    private Spot getCurrentSpot() {
        if (!isCurrentSpotCached()) {
            if (getSpotHomeUtils() != null) {
                currentSpot = getSpotHomeUtils().getCurrentSpotInfo();
            }
        }
        return currentSpot;
    }

    /**
     * returns where spot is current chached or not
     *
     * @return true if not null else return false
     */
    private boolean isCurrentSpotCached() {
        if (currentSpot == null) {
            return false;
        }
        return true;
    }

    /**
     * check for Groups
     *
     * @return true unless groups are disabled for the spot
     */
    private boolean hasGroups() {
        // A missing spot, missing preferences or an unset flag all count as enabled. Only an
        // explicit false disables the feature.
        return getCurrentSpot() == null || getCurrentSpot().getPreferences() == null || getCurrentSpot().getPreferences().getGroupsEnabled() == null || getCurrentSpot().getPreferences().getGroupsEnabled();
    }

    /**
     * check for chat
     *
     * @return true unless chat is disabled for the spot
     */
    private boolean isChatEnabled() {
        return getCurrentSpot() == null || getCurrentSpot().getPreferences() == null || getCurrentSpot().getPreferences().getChatEnabled() == null || getCurrentSpot().getPreferences().getChatEnabled();
    }

    /**
     * check for apps
     *
     * @return true if the spot has apps
     */
    private boolean hasApps() {
        // A null spot means no apps. The app list itself is assumed to be non-null.
        return !(getCurrentSpot() == null || getCurrentSpot().getApps().isEmpty());
    }


    /**
     * @return Sequence for tab display
     */
    public List dynamicTabSequence() {

        boolean hasGroups = hasGroups();
        boolean hasChat = isChatEnabled();
        boolean hasApps = hasApps();
        boolean isActivity = ObjectHelper.isSame(PreferenceManager.getAppearanceType(),
                "ACTIVITY");

        mTabList = new ArrayList<>();

        // Both MICROAPPS modes show exactly one tab and ignore the groups, chat and apps settings.
        if (ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "MICROAPPS") ||
                ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "MICROAPPS_ONLY")) {
            mTabList.add(homeNavigateViewType());
        } else if (isActivity && hasApps) {
            appearanceTypeTabsConfiguration(hasGroups, hasChat);
        } else {
            genericTabConfiguration(hasGroups, hasChat, hasApps);
        }
        return mTabList;
    }

    protected Tab createTabObject(int tabtype, int tabName, int tabDrawabale) {
        Tab tab = new Tab();
        tab.setTabType(tabtype);
        tab.setTabName(tabName);
        tab.setTabDrawabale(tabDrawabale);
        return tab;
    }

    /**
     * Default tab configuration fallback for all cases apart from mcirapps/ activity
     *
     * @param hasGroups whether groups are enabled
     * @param hasChat   whether chat is enabled
     * @param hasApps   whether the spot has apps
     */
    protected void genericTabConfiguration(boolean hasGroups, boolean hasChat, boolean hasApps) {
        // The post list or feed tab is chosen from the memory cache's hasGroups, not from the
        // hasGroups parameter.
        if (!SpotHomeUtilsMemoryCache.getInstance().hasGroups()) {
            mTabList.add(postListViewType());   // Post list view
        } else {
            mTabList.add(feedTabViewType());
        }

        if (hasChat) {
            mTabList.add(ChatViewType());
        }
        if (hasApps) {
            mTabList.add(webAppsViewType());
        }

    }


    private void appearanceTypeTabsConfiguration(boolean hasGroups, boolean hasChat) {
        mTabList.add(webAppsViewType());
        if (!SpotHomeUtilsMemoryCache.getInstance().hasGroups()) {
            mTabList.add(postListViewType());   // Post list view
        } else {
            mTabList.add(feedTabViewType());
        }
        if (hasChat) {
            mTabList.add(ChatViewType());
        }
    }

    /**
     * The tab types 15, 24, 23, 16, 17, 18 and 21 are the keys ViewPagerAdapter.getItem switches
     * on, so a change here must be matched there.
     */
    Tab postListViewType() {
        return createTabObject(15, R.string.tab_name_activity, R.drawable.selector_activity);
    }

    Tab feedTabViewType() {
        return createTabObject(24, R.string.tab_name_feed, R.drawable.selector_activity);
    }

    Tab homeNavigateViewType() {
        return createTabObject(23, R.string.tab_name_apps, R.drawable.selector_apps);
    }

    Tab groupViewType() {
        return createTabObject(16, R.string.tab_name_groups, R.drawable.selector_channel);
    }

    Tab ChatViewType() {
        return createTabObject(17, R.string.tab_name_chat, R.drawable.selector_conversation);
    }

    Tab webAppsViewType() {
        // In ACTIVITY mode, the apps tab uses type 21, which maps to WebAppScrollFragment, with a
        // fixed icon instead of a selector.
        if (ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "ACTIVITY")) {
            return createTabObject(21, R.string.tab_name_apps, R.drawable.ic_apps_unselected);
        }
        return createTabObject(18, R.string.tab_name_apps, R.drawable.selector_apps);
    }
}
