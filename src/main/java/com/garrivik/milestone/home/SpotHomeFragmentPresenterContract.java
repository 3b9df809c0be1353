package com.garrivik.milestone.home;

import android.content.Context;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.events.LaunchQRCodeScanningEvent;
import com.garrivik.milestone.events.LaunchWebScanningEvent;
import com.garrivik.milestone.models.Tab;

import java.util.List;

/**
 * Contract interface to interact between presenter and fragment
 */
public interface SpotHomeFragmentPresenterContract {

    /**
     * Fragment contract
     */
    interface FragmentView extends BaseView {

        /**
         * This is a raw type, so callers get the presenter without its Data type argument.
         */
        Presenter getPresenter();

        /**
         * Launches QR code scanning fragment
         */
        void launchQrCodeScanningFragment(boolean showGallery);


        /**
         * Launches web scanning fragment
         *
         * @param barcodes Scanned barcodes
         */
        void launchWebScanningFragment(String barcodes);


        /**
         * When this is true, SpotHomeFragment skips sendChannelJoinRequest during view creation.
         */
        boolean isFromSharing();
    }


    /**
     * Data is the type of object that saveCurrentSpot stores. SpotHomeFragment uses Spot.
     */
    interface Presenter<Data> extends BasePresenter {

        /**
         * Gives the presenter's access to the cached spot and home state used for tabs and
         * preferences.
         */
        SpotHomeUtilsMemoryCache getSpotHomeUtils();

        void saveCurrentSpot(Context context, Data object);

        /**
         * Sends channel join request
         */
        void sendChannelJoinRequest();


        /**
         * Gets list of tabs
         */
        List<Tab> getListOfTabs();

        /**
         * Sets up tab order
         */
        List<Tab> setUpTabOrder();

        /**
         * Gets tab type from its index
         *
         * @param index Position of tab
         * @return tab type
         */
        int getTabTypeByIndex(int index);

        /**
         * Get tab index by its type
         *
         * @param tabType Type of tab
         */
        int getTabIndexByType(int tabType);

        /**
         * Launches QR code scan
         */
        void launchQrCodeScan(LaunchQRCodeScanningEvent launchQRCodeScanningEvent);

        /**
         * Launches web scan
         */
        void launchWebScan(LaunchWebScanningEvent launchWebScanningEvent);
    }
}
