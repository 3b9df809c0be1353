package com.garrivik.milestone.home;

import com.garrivik.milestone.core.spot.models.Spot;

/**
 * Holds the current spot and tab-bar state so other screens can read them. The tab count is
 * rewritten by ViewPagerAdapter.getCount on every count query, not only when the tabs change.
 */
public interface SpotHomeUtils {
    /**
     * Save current spot info object
     *
     * @param spotInfo Instance of current spot object
     */
    void saveCurrentSpotInfo(Spot spotInfo);

    /**
     * Returns current spot object
     *
     * @return Instance of current spot object
     */
    Spot getCurrentSpotInfo();

    /**
     * Return current spot name
     *
     * @return current spot name
     */
    String getCurrentSpotName();

    /**
     * returns current spot id
     *
     * @return spot id
     */
    String getCurrentSpotId();

    /**
     * @param tabCount number of tabs shown
     */
    void saveTabIconsCount(int tabCount);

    /**
     * @return saved number of tabs
     */
    int getTabIconsCount();

    /**
     * @param hasBotTab whether a bot tab is present
     */
    void setContainsBotTab(boolean hasBotTab);

    /**
     * @return boolean value for bot tab existance
     */
    boolean isContainsBotTab();

    /**
     * @param badgeCount badge count to store
     */
    void setBadgeCount(int badgeCount);

    /**
     * @return stored badge count
     */
    int getBadgeCount();

}
