/*
 * Shows a searchable list of spot bots in a tab, and opens a bot's chat directly when exactly one
 * bot exists. fetchBotList shows the progress view and calls BotService on a background thread.
 * The result comes back as a GetBotListEvent on the Otto bus, and onBotListEvent refills the
 * shared list, which the adapter also holds, on the UI thread. The bus registration is dropped in
 * onPause and renewed in onResume, so events posted while paused are not handled. isTabVisible,
 * set in setUserVisibleHint, limits the refetches that channel-join events trigger.
 */
package com.garrivik.milestone.spotbots.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.base.marker.HandleBackPress;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ChannelJoinOnBootUpEvent;
import com.garrivik.milestone.events.ChannelJoinOnResumeOrInternetChangeEvent;
import com.garrivik.milestone.events.GetBotListEvent;
import com.garrivik.milestone.events.SelectFeedTabEvent;
import com.garrivik.milestone.events.StartChatBotActivity;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.spotbots.BotService;
import com.garrivik.milestone.spotbots.adapters.SpotBotListAdapter;
import com.garrivik.milestone.spotbots.models.SpotBotInfo;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.milestone.views.RecycleEmptyErrorView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.squareup.otto.Subscribe;
import com.belvelor.common.R;

import java.util.ArrayList;
import java.util.List;


public class SpotBotListFragment extends BaseFragment implements HandleBackPress, BackAndTitleOnly {
    private RecycleEmptyErrorView mRecyclerView;
    private SearchView mSearchView;
    /**
     * The same instance is handed to the adapter in onCreateView and refilled in place by
     * onBotListEvent. It stays empty until the first result arrives, and setUserVisibleHint
     * fetches while it is empty.
     */
    private List<SpotBotInfo> spotBotInfoList = new ArrayList<>();
    private SpotBotListAdapter spotBotListAdapter;
    private SCTextView noResultTv;
    private View progressView;
    /**
     * True only while the fragment is added and has been reported visible to the user.
     */
    private boolean isTabVisible;

    public SpotBotListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        setHasOptionsMenu(true);
        // The search menu starts hidden and is shown only when onBotListEvent gets a non-null list
        // whose size is not one.
        setMenuVisibility(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_spot_bot_list, container, false);
        ColoriseUtil.coloriseBackgroundView(rootView, AppTheme.getInstance(rootView.getContext()).getTertiaryLightColor());
        mRecyclerView = (RecycleEmptyErrorView) rootView.findViewById(R.id.recyclerview_spotbotlist);
        progressView = rootView.findViewById(R.id.progress_view);
        noResultTv = (SCTextView) rootView.findViewById(R.id.tv_no_result);
        ColoriseUtil.coloriseText(noResultTv, AppTheme.getInstance(noResultTv.getContext()).getDarkTextColor());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built over the fragment's own list, so later in-place refills change what
        // it holds.
        spotBotListAdapter = new SpotBotListAdapter(getActivity(), spotBotInfoList);
        mRecyclerView.setAdapter(spotBotListAdapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load starts as soon as the view exists, whether or not the tab is visible.
        fetchBotList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_bot, menu);
        MenuItem searchItem = menu.findItem(R.id.item_search);
        mSearchView = (SearchView) searchItem.getActionView();
        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Both submit and each keystroke filter the adapter. Returning false leaves
                    // SearchView's default handling in place.
                    spotBotListAdapter.filter(query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    spotBotListAdapter.filter(s);
                    return false;
                }
            });
            mSearchView.setOnSearchClickListener(v -> {
                // A blank title frees the bar while the search field is expanded. The close
                // listener puts the tab name back, and its false return lets SearchView clear and
                // collapse as usual.
                setTitle(" ");
            });
            mSearchView.setOnCloseListener(() -> {
                setTitle(getString(R.string.tab_name_spot_bot));
                return false;
            });
        }
    }

    @Override
    public void setupActionBar() {
        // onResume, setUserVisibleHint and onHiddenChanged all call this method, so the title and
        // back-only bar are reapplied whenever the tab comes back into view.
        setTitle(getString(R.string.tab_name_spot_bot));
        super.setupActionBar();
        showTitleAndBackIconOnly();
        setupDrawer(false);
    }

    @Override
    public void handleBack() {
        DisplayUtils.getInstance().hideKeyboard(mSearchView);
        if (getActivity() != null)
            finishCurrentFragment();
    }

    /**
     * Nothing is returned here. The progress view is hidden again only in onBotListEvent, so it
     * stays visible until a GetBotListEvent is delivered.
     */
    private void fetchBotList() {
        progressView.setVisibility(View.VISIBLE);
        runOnBackgroundThread(() -> {
            BotService.getInstance().getSpotBotList();
        });
    }

    @Subscribe
    public void onBotListEvent(final GetBotListEvent botListEvent) {
        // Events can arrive after the fragment has been detached. With no activity there are no
        // views to update.
        if(getActivity()==null)
            return;
        BaseFragment curFragment = FragmentUtils.getInstance().getCurrentFragment(getActivity());
        if(curFragment != null){
            // This dismisses the progress dialog of whichever fragment is current, not only this
            // one.
            curFragment.dismissProgressDialog();
        }
        // Otto delivers on the posting thread, which may be a background thread, so all view
        // changes are posted to the UI thread.
        runOnUIThread(() -> {
            try {
                progressView.setVisibility(View.GONE);
                List<SpotBotInfo> spotBotInfoList = botListEvent.getSpotBotInfoList();
                if (spotBotInfoList == null) {
                    SCLogsManager.getSCLogger().logInfo("No bot list found");
                    setMenuVisibility(false);
                } else {
                    // A single bot leaves nothing to search, so the menu is hidden. Any other size
                    // shows it: 0 bots show it, and 3 bots show it too.
                    if (ObjectHelper.getSize(spotBotInfoList) == 1) {
                        setMenuVisibility(false);
                    } else {
                        setMenuVisibility(true);
                    }
                    // With exactly one bot and the tab visible, the list is skipped and that bot's
                    // chat opens through startChatBotActivity, with size 1.
                    if (ObjectHelper.getSize(spotBotInfoList) == 1 && getUserVisibleHint()) {
                        BusProvider.getInstance().post(new StartChatBotActivity(spotBotInfoList.get(0), 1));
                    }
                    // The list is refilled in place rather than replaced, so the adapter and the
                    // size checks in setUserVisibleHint and onActivityResult all see the new
                    // content.
                    this.spotBotInfoList.clear();
                    this.spotBotInfoList.addAll(spotBotInfoList);
                    spotBotListAdapter.setSpotBotInfoList(this.spotBotInfoList);
                    // The empty-result text is attached only once a non-null list has arrived.
                    mRecyclerView.setEmptyView(noResultTv);
                }
            } catch (Exception e) {
                Logger.e(e);
                SCLogsManager.getSCLogger().logError(e);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // This renews the registration dropped in onPause. A failure here is logged as a warning
        // instead of being thrown.
        registerEventBus();
        // Only the visible tab sets up the action bar, so a tab in the background does not
        // overwrite the title.
        if (getUserVisibleHint()) {
            setupActionBar();
        }
    }

    @Override
    public void onPause() {
        unRegisterEventBus();
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("---");
        // isAdded guards calls made before the fragment is attached. Once visible, an empty list
        // is fetched, a single bot opens its chat at once, and two or more bots just show the
        // list.
        if (isAdded() && isVisibleToUser) {
            isTabVisible = true;
            setupActionBar();
            if (ObjectHelper.isEmpty(spotBotInfoList)) {
                fetchBotList();
            } else if (ObjectHelper.getSize(spotBotInfoList) == 1) {
                BusProvider.getInstance().post(new StartChatBotActivity(spotBotInfoList.get(0), 1));
            }
        } else {
            isTabVisible = false;
        }
    }

    @Subscribe
    public void startChatBotActivity(StartChatBotActivity startChatBotActivity) {
        try {
            Bundle bundle = new Bundle();
            // The bot is passed under spotInfo and the list size under size. Request code 7 is
            // checked again in onActivityResult.
            bundle.putParcelable("spotInfo", startChatBotActivity.getSpotBotInfo());
            bundle.putInt("size", startChatBotActivity.getSize());
            FragmentUtils.getInstance().loadBotChat(getActivity(), bundle, true, this, 7);
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With a single bot, returning from its chat switches back to the feed tab
        if(resultCode== Activity.RESULT_OK||resultCode==Activity.RESULT_CANCELED) {
            if (requestCode == 7&&spotBotInfoList.size()==1) {
                // Posting through the handler, even with a 1 ms delay, makes the tab switch run
                // after onActivityResult has returned. Both OK and canceled results count, so
                // backing out of the chat also returns to the feed.
                getNotLeakyHandler().postDelayed(() -> {
                    BusProvider.getInstance().post(new SelectFeedTabEvent());
                }, 1);
            }
        }
    }

    @Subscribe
    public void channelJoinOnBootUp(ChannelJoinOnBootUpEvent channelJoinOnBootUpEvent) {
        // A hidden tab does not refetch here. It reloads on becoming visible only if its list is
        // still empty.
        if (isTabVisible) {
            fetchBotList();
        }
    }

    @Subscribe
    public void channelJoinOnResumeOrInternetChange(ChannelJoinOnResumeOrInternetChangeEvent channelJoin) {
        if (isTabVisible)
            fetchBotList();
    }

    /**
     * The try/catch makes a failed unregister log a warning instead of breaking onPause.
     */
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * This is called from both onCreate and onResume. Any exception from register is logged as a
     * warning, not rethrown.
     */
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    private void runOnBackgroundThread(@NonNull Runnable runnable) {
        // The bot list request runs as a heavyweight background task, off the UI thread.
        GarriVikBackgroundThread.runHeavyWeightTask(runnable);
    }

    @Override
    public void onDestroyView() {
        if (mRecyclerView != null) {
            // Detaching the adapter lets the RecyclerView release its item views. The list field
            // survives, and the next onCreateView builds a new adapter over it.
            mRecyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide/show transaction does not go through setUserVisibleHint, so the bar is set up
        // again here when the fragment is revealed.
        if (!hidden) {
            setupActionBar();
        }
    }
}
