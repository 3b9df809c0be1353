/*
 * Shows a header strip of mini web apps taken from the current spot and opens one when it is
 * tapped. The constructor only inflates the layout and finds the list. setMerchantCard builds or
 * hides the list. onItemClick sends a tap to a browser tab, a third-party web fragment, an in-app
 * fragment or an apps tab event, depending on the position and the app's flags.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.webapps.WebAppRepository;
import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.SelectAppTabEvent;
import com.garrivik.milestone.fragments.MicroAppsFragment;
import com.garrivik.milestone.fragments.ThirdPartyWebFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.webapp.adapter.MicroAppsAdapter;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.theme.GenericSpotThemeImpl;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.belvelor.common.R;

import java.util.ArrayList;
import java.util.List;

public class ImageHeaderCardView extends BaseImageHeaderForSpot implements MicroAppsAdapter.OnItemClickListener {
    public RecyclerView microAppsRecyclerView;
    MicroAppsAdapter microAppsAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Kept so that a later setMerchantCard call can remove the decoration it added before adding a
     * new one.
     */
    ImageHeaderCardView.SpacesItemDecoration spacesItemDecoration;

    public ImageHeaderCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.fragment_post_list_image_header, this);
        // The header fills its parent's width and wraps its content height.
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));


        microAppsRecyclerView = findViewById(R.id.microApps);
    }

    /**
     * Can be called again; each call rebuilds the adapter, layout manager and spacing from the
     * current spot.
     */
    public void setMerchantCard() {
        initializeMicroApps();
    }

    private void initializeMicroApps() {
        if (SpotHomeUtilsMemoryCache.getInstance().isFabWebAppBarEnable()) {
            GenericSpotThemeImpl.getInstance(getContext()).headerMicroAppBg(ImageHeaderCardView.this, AppTheme.getInstance(getContext()).getDarkTextColor());

            microAppsRecyclerView.setVisibility(VISIBLE);
            // Starts as an empty list, so a missing spot, or a spot with no apps, gives an empty
            // adapter rather than a null list.
            List<WebAppInfo> cAppList = new ArrayList<>();
            Spot spot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
            if (spot != null) {
                cAppList = spot.getCApps();
                if (cAppList == null) {
                    cAppList = new ArrayList<>();
                }
            }
            Logger.d("init adapter instance");
            microAppsAdapter = new MicroAppsAdapter(getContext(), cAppList, this, AppTheme.getInstance(getContext()), GenericSpotThemeImpl.getInstance(getContext()));
            // Horizontal scrolling is turned off, so the items are not scrolled inside the strip;
            // the spacing below is sized from the item count.
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            if (spacesItemDecoration != null) {
                microAppsRecyclerView.removeItemDecoration(spacesItemDecoration);
            }
            // calculatingSpaceAndCount gets the item count, and only the first element of its
            // result is used, as the margin on each side of an item.
            int count = cAppList.size();
            int[] detail = DisplayUtils.getInstance().calculatingSpaceAndCount(count);
            spacesItemDecoration = new SpacesItemDecoration(detail[0]);
            microAppsRecyclerView.addItemDecoration(spacesItemDecoration);
            microAppsRecyclerView.setLayoutManager(linearLayoutManager);
            Logger.d("setting adapter instance");
            microAppsRecyclerView.setAdapter(microAppsAdapter);
        } else {
            microAppsRecyclerView.setVisibility(GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position, WebAppInfo data) {
        // Positions 0 to 2 open the tapped app; any later position posts SelectAppTabEvent on the
        // bus instead.
        if (position <= 2) {
            // When offline, a tap shows a toast and stops before any URL is built.
            if (!NetworkUtils.getInstance().isNetworkConnected()) {
                Toast.makeText(getContext(), getContext().getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show();
                return;
            }
            String appUrl = WebAppRepository.Companion.getInstance().buildWebAppUrl(getContext(), data);
            // Browser-tab apps are opened through the current fragment with data.getUrl() as
            // given; nothing happens when there is no current fragment.
            if (data.getInAppBrowserTab()) {
                BaseFragment fragment = FragmentUtils.getInstance().getCurrentFragment((FragmentActivity) getContext());
                if (fragment != null) {
                    fragment.loadChromeCustomTabs(data.getUrl());
                }
            } else {
                // Standalone apps open in ThirdPartyWebFragment and the others in
                // MicroAppsFragment; both get the same name, built URL and id keys. The casts need
                // this view's context to be an activity.
                if (data.getStandalone()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("app_name", data.getName());
                    bundle.putString("app_url", appUrl);
                    bundle.putString("app_id", data.get_id());
                    if (null != getContext()) {
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(),
                                ThirdPartyWebFragment.class, bundle, true, true);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("app_id", data.get_id());
                    bundle.putString("app_name", data.getName());
                    bundle.putString("app_url", appUrl);
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), MicroAppsFragment.class, bundle, true, true);
                }
            }
        } else {
            BusProvider.getInstance().post(new SelectAppTabEvent());
        }

    }

    /**
     * Adds the same margin on both sides of every item, so neighbours are two spaces apart and the
     * outer items sit one space from the edges; with space 12, gaps are 24 between items and 12 at
     * each end.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;

        }
    }
}
