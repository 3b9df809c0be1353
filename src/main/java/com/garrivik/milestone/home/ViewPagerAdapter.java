/*
 * Builds the home screen's view pager pages from the tab order the presenter holds. getCount reads
 * the presenter's tab list, and getItem asks the presenter for the tab type at each position and
 * turns that type into a new fragment. With no presenter set, the pager has zero pages and getItem
 * returns null.
 */
package com.garrivik.milestone.home;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.fragments.GroupFragment;
import com.garrivik.milestone.fragments.HomeNavigateFragment;
import com.garrivik.milestone.fragments.WebAppScrollFragment;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment;
import com.garrivik.milestone.home.feedslist.ActivityPostListFragment;
import com.garrivik.milestone.home.webapp.fragment.WebappListFragment;
import com.garrivik.milestone.spotbots.fragments.SpotBotListFragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    SpotHomeFragmentPresenterContract.Presenter presenter;

    /**
     * With this constructor the presenter stays null, so getItem yields null and getCount yields
     * zero.
     */
    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ViewPagerAdapter(FragmentManager fm, SpotHomeFragmentPresenterContract.Presenter presenter) {
        super(fm);
        this.presenter = presenter;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        SpotHomeFragmentPresenterContract.Presenter presenter = getPresenter();
        if (presenter != null) {
            int tabType = presenter.getTabTypeByIndex(position);
            // These codes are the tab types TabConfiguration assigns: for example 24 is the feed
            // tab, and 21 is the scrolling web-app tab under the ACTIVITY appearance (18
            // otherwise).
            switch (tabType) {
                case 15:
                    fragment = ActivityPostListFragment.newInstance();
                    break;
                case 24:
                    fragment = new FeedTabFragment();
                    break;
                case 23:
                    fragment = new HomeNavigateFragment();
                    break;
                case 16:
                    fragment = new GroupFragment();
                    break;
                case 17:
                    fragment = new ChatTabFragment();
                    break;
                case 18:
                    fragment = new WebappListFragment();
                    break;
                case 21:
                    fragment = new WebAppScrollFragment();
                    break;
                case 19:
                    fragment = new SpotBotListFragment();
                    break;
                // An unmatched type still gets a blank Fragment, so the pager always has a page to
                // show.
                default:
                    fragment = new Fragment();
                    break;
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        int tabCount = 0;
        if (getPresenter() != null) {
            tabCount = getPresenter().getListOfTabs().size();
            // Each count query also saves the tab count in the memory cache. For example, three
            // tabs store 3 for other screens to read.
            getPresenter().getSpotHomeUtils().saveTabIconsCount(tabCount);
        }
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The pages carry no titles.
        return null;
    }

    /**
     * @return current presenter instance
     */
    private SpotHomeFragmentPresenterContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
