package com.garrivik.milestone.home;

import android.content.Context;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.LaunchQRCodeScanningEvent;
import com.garrivik.milestone.events.LaunchWebScanningEvent;
import com.garrivik.milestone.events.RefreshSpotInfoEvent;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Tab;
import com.garrivik.milestone.models.request.CommentOptionRequest;
import com.garrivik.milestone.models.request.FeedOptionRequest;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.utils.ObjectHelper;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Presenter for SpotHomeFragment
 */
public class SpotHomePresenter extends AbsBasePresenter implements SpotHomeFragmentPresenterContract.Presenter<Spot> {

    /**
     * Instance of SpotHomeFragmentPresenterContract.FragmentView
     */
    SpotHomeFragmentPresenterContract.FragmentView fragmentView;

    /**
     * Rebuilt by getTabConfig whenever the current spot's id differs from the id of the spot it
     * was built for. A rebuilt configuration has no tab list until setUpTabOrder runs again.
     */
    TabConfiguration tabConfigaration;

    /**
     * Instance of SpotService
     */
    ISpotService spotSerive = SpotApiService.getInstance();

    /**
     * Spot home utils for caching spot data so that it can be used in other screens
     */
    SpotHomeUtilsMemoryCache spotHomeUtils;

    /**
     * Current spot opened
     */
    Spot currentSpot;

    /**
     * Registers this presenter on the event bus
     */
    private void initializePresenter() {
        // Registering on the bus is what lets the @Subscribe handlers below receive refresh and
        // scan events.
        registerEventBus();
    }

    /**
     * Attaches SpotHomeFragment to presenter
     *
     * @param view View object
     */


    @Override
    public void attachView(BaseView view) {
        // The view must implement FragmentView, or this cast throws ClassCastException.
        fragmentView = (SpotHomeFragmentPresenterContract.FragmentView) view;
    }

    /**
     * returns whether current view is available or not
     *
     * @return true if not null, else false
     */
    @Override
    public boolean isAttached() {
        // The event handlers check this so that events arriving while no fragment is attached are
        // dropped.
        return fragmentView != null;
    }

    /**
     * Detaches FragmentView from presenter
     */
    @Override
    public void detachView() {
        fragmentView = null;
    }

    /**
     * Returns SpotService implementation
     *
     * @return spot service, created on first use if missing
     */
    public ISpotService getSpotSerive() {
        if (spotSerive == null) {
            spotSerive = SpotApiService.getInstance();
            return spotSerive;
        } else {
            return spotSerive;
        }
    }

    /**
     * Passing null makes getSpotSerive fall back to the SpotApiService singleton on its next call.
     */
    public void setSpotSerive(ISpotService spotSerive) {
        this.spotSerive = spotSerive;
    }

    /**
     * Returns instance of SpotHomeUtilsMemoryCache
     *
     * @return memory cache, fetched on first use if missing
     */
    @Override
    public SpotHomeUtilsMemoryCache getSpotHomeUtils() {
        if (spotHomeUtils == null) {
            spotHomeUtils = SpotHomeUtilsMemoryCache.getInstance();
            return spotHomeUtils;
        } else {
            return spotHomeUtils;
        }
    }


    /**
     * saves the spot info so that it can be used globally
     *
     * @param context
     * @param spotInfo
     */
    @Override
    public void saveCurrentSpot(Context context, Spot spotInfo) {
        this.currentSpot = spotInfo;
        // This runs before the save so the spot is stored in the fresh instance, which
        // getSpotHomeUtils then returns.
        createSpotHomeUtilInstance();
        getSpotHomeUtils().saveCurrentSpotInfo(spotInfo);
    }

    /**
     * returns abstract list of tab
     *
     * @return tab list
     */
    @Override
    public List<Tab> getListOfTabs() {
        // Returns null when there is no current spot. It also returns null when setUpTabOrder has
        // not yet built the list for the current configuration.
        if (getTabConfig() != null) {
            return getTabConfig().getTabOrdering();
        }
        return null;
    }


    /**
     * new implementation of tab order setup
     *
     * @return ordered list of tabs
     */
    @Override
    public List<Tab> setUpTabOrder() {
        // This needs a current spot, because getTabConfig returns null without one. Each call
        // replaces the ordered list that getListOfTabs returns.
        return getTabConfig().dynamicTabSequence();
    }

    /**
     * returns tab index of requested tab type
     *
     * @param tabType type of tab
     * @return index 0,1,2 etc. of requested tab
     */
    @Override
    public int getTabIndexByType(int tabType) {
        // If no tab has the requested type, this returns the tab count, one past the last index.
        return getTabConfig().getTabIndexByType(tabType);
    }

    /**
     * return tab type by item position in view pager
     *
     * @param position index
     * @return tab type of requested item
     */
    @Override
    public int getTabTypeByIndex(int position) {
        // Without a configuration, type 0 is returned, which ViewPagerAdapter maps to an empty
        // Fragment.
        int tabType = 0;
        if (getTabConfig() != null) {
            tabType = getTabConfig().getTabTypeByIndex(position);
        }
        return tabType;
    }


    /**
     * Sends a join request for the current spot on a background thread.
     */
    @Override
    public void sendChannelJoinRequest() {
        runOnBackgroundThread(() -> {
            Spot spot = getSpotHomeUtils().getCurrentSpotInfo();
            // The spot and id are read from the cache when the task runs, not when the request is
            // made.
            String currentSpotId = getSpotHomeUtils().getCurrentSpotId();
            getSpotSerive().joinSpot(currentSpotId);
            if (spot != null && getSpotHomeUtils().getCurrentSpotInfo().getConcrete() != null) {
                if (!getSpotHomeUtils().getCurrentSpotInfo().getConcrete()) {
                }
            }

        });
    }

    /**
     * this will be to get the list of feeds from server
     *
     * @param pageNumber
     */
    public void fetchFeedList(int pageNumber) {
        // Feeds are requested only after saveCurrentSpot has set a spot.
        if (currentSpot != null) {
            FeedRequest spotRequest = new FeedRequest();
            spotRequest.set_id(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
            spotRequest.set_user(UserRepository.getInstance().getCurrentUserId());
            FeedOptionRequest optionRequest = new FeedOptionRequest();
            optionRequest.setPageNumber(pageNumber);
            // Each page holds 20 posts, and each post carries the first page (0) of its comments
            // with one comment.
            optionRequest.setPageSize(20);
            CommentOptionRequest request = new CommentOptionRequest();
            request.setPageSize(1);
            request.setPageNumber(0);
            optionRequest.setCommentsOptions(request);
            spotRequest.setOptions(optionRequest);
            // The channel and the id are both the current spot id.
            spotRequest.set_channel(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
            FeedApiService.getInstance().getFeedList(spotRequest);
        }
    }

    /**
     * Returns the tab configuration, recreating it when the current spot changes.
     *
     * @return TabConfiguration object.
     */
    private TabConfiguration getTabConfig() {
        if (tabConfigaration == null) {
            initializeTabConfiguration();
        } else if (getCurrentSpot() != null && (!tabConfigaration.currentSpot.getId().equalsIgnoreCase(getCurrentSpot().getId()))) {
            initializeTabConfiguration();
        }
        return tabConfigaration;
    }

    /**
     * With no current spot, any previous configuration, or null, is left in place.
     */
    private void initializeTabConfiguration() {
        if (getCurrentSpot() != null) {
            tabConfigaration = new TabConfiguration(getCurrentSpot());
            tabConfigaration.setSpotHomeUtils(getSpotHomeUtils());
        }
    }

    /**
     * Used to get the Spot info
     *
     * @return Spot object
     */
    private Spot getCurrentSpot() {
        if (!isCurrentSpotCached()) {
            // getSpotFromList always returns null, so the current spot stays null until
            // saveCurrentSpot sets it.
            currentSpot = getSpotFromList("");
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
     * initalizes SpotHomeUtilsMemoryCache
     */
    private void createSpotHomeUtilInstance() {
        // This replaces the cached reference, so all later getSpotHomeUtils calls use the new
        // instance.
        spotHomeUtils = SpotHomeUtilsMemoryCache.createInstance();
    }

    @Override
    public void create() {
        // The base setup runs before this presenter registers on the bus.
        super.create();
        initializePresenter();
    }

    /**
     * Executed when a RefreshSpotInfoEvent is posted
     *
     * @param event Instance of RefreshSpotInfoEvent
     */
    @Subscribe
    public void onRefreshSpotInfo(RefreshSpotInfoEvent event) {
        // The sharing check applies only while a view is attached, so a detached presenter still
        // refreshes.
        if (isAttached() && fragmentView.isFromSharing()) {
            Logger.i("Not refreshing the spot on coming from background.");
            return;
        }
        String currentSpotId = getSpotHomeUtils().getCurrentSpotId();
        // A null or empty spot id sends no request.
        if (!ObjectHelper.isEmpty(currentSpotId)) {
            getSpotSerive().getSpotInfoById(currentSpotId);
        }
    }

    @Subscribe
    @Override
    public void launchWebScan(LaunchWebScanningEvent webScanningEvent) {
        // Scan events that arrive while detached are ignored, not queued.
        if (isAttached()) {
            fragmentView.launchWebScanningFragment(webScanningEvent.getScannedBarcodes());
        }
    }

    @Subscribe
    @Override
    public void launchQrCodeScan(LaunchQRCodeScanningEvent qrCodeScanningEvent) {
        if (isAttached()) {
            fragmentView.launchQrCodeScanningFragment(qrCodeScanningEvent.getAllowGallery());
        }
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // Bus failures, such as unregistering an object that is not registered, are logged as
        // warnings instead of being thrown.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void unRegisterEventBus() {
        super.unRegisterEventBus();
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Always returns null.
     *
     * @param spotId
     * @return Spot object
     */
    private Spot getSpotFromList(String spotId) {
        return null;
    }

}
