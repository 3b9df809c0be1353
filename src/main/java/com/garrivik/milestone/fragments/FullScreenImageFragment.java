/*
 * Shows a list of images in a full-screen ViewPager, titled as "position out of total", with an
 * optional menu action that downloads the current image into a Pictures subfolder named after the
 * app. onCreateView takes the start page from saved state or the arguments and reads the image
 * list. It then decides from the origin key whether the download menu is visible. Pressing
 * download goes through a permission check to galleryPermissionGranted, which starts a
 * DownloadFileFromURL task. Its callbacks show a Snackbar and, on API 29 and above, request a
 * media scan. The screen may rotate while the view exists; onDestroyView cancels any running
 * download and forces portrait again.
 */
package com.garrivik.milestone.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.garrivik.milestone.adapters.FullScreenImageAdapter;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.permision.PermissionResult;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.download.DownloadCallbacks;
import com.garrivik.milestone.utils.download.DownloadFileFromURL;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.belvelor.common.R;

import java.io.File;
import java.util.List;

public class FullScreenImageFragment extends BaseFragment implements BackAndTitleOnly {

    /**
     * Argument key. Its value is compared, ignoring case, with FROM_FOLDER_APP or FROM_CHAT_APP,
     * and that decides how download visibility is chosen.
     */
    public static final String BUNDLE_FROM_KEY = "BUNDLE_FROM_KEY";
    /**
     * From Chat/Discussion app
     */
    public static final String FROM_CHAT_APP = "FROM_CHAT_APP";
    /**
     * Argument key read only for FROM_FOLDER_APP; true hides the download menu.
     */
    public static final String BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED = "BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED";
    /**
     * From Folder Module
     */
    public static final String FROM_FOLDER_APP = "FROM_FOLDER_APP";
    private final String POSITION = "position";
    private final int PERMISSION_REQUEST_CODE = 1000;
    private final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    protected View view;
    private ViewPager viewPager;
    private FullScreenImageAdapter adapter;
    private DownloadFileFromURL downloader;
    /**
     * Image count, used as the "out of" number in every title.
     */
    private int totalItems = 0;
    private DownloadCallbacks downloadCallbacks;
    /**
     * The last page shown. setupActionBar rebuilds the title from it on each resume.
     */
    private int mPosition = 0;

    private String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label was given as a plain string, so nonLocalizedLabel is
        // used; otherwise the label resource is resolved.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    private static String getDownloadImageFilePath(String downloadUrl, String appname) {
        String result = "";

        // The file name is the text after the last slash. For example, ".../photos/a.jpg" gives
        // "<Pictures>/<app name>/IMG_a.jpg".
        String[] split = downloadUrl.split("/");
        String fileName = split[split.length - 1];
        try {
            File dir = getDownloadDirName(appname);
            if (!dir.exists()) {
                // mkdir creates only the last directory level, so the public Pictures directory
                // itself must already exist.
                dir.mkdir();
            }
            result = dir.getAbsolutePath() + "/IMG_" + fileName;
        } catch (Exception e) {
            // On any failure the result stays the empty string.
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return result;
    }

    private static File getDownloadDirName(String appname) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), appname);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The menu is registered but starts hidden; onCreateView decides whether to show it.
        setMenuVisibility(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupActionBar();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        View view = null;
        // Any user rotation is allowed while the viewer is open. onDestroyView restores portrait.
        changeOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        try {
            Bundle arguments = getArguments();
            if (arguments != null) {
                int position;
                // The bundle parameter is the saved state, so a page saved by onSaveInstanceState
                // takes precedence over the starting position in the arguments.
                if (bundle == null) {
                    position = arguments.getInt(POSITION);
                } else {
                    position = bundle.getInt(POSITION);
                }

                String from = arguments.getString(BUNDLE_FROM_KEY, "");
                boolean downloadButtonDisabled = arguments.getBoolean(BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED, false);
                FullScreenImageDetails fullScreenImageDetails = arguments.getParcelable("fullScreenImageDetails");
                List<String> urlResource = fullScreenImageDetails.getImageList();
                totalItems = ObjectHelper.getSize(urlResource);
                // Also stores the position in mPosition before the view exists.
                updateTitle(position);
                view = inflater.inflate(R.layout.detail_image, container, false);
                if (ObjectHelper.isNotEmpty(from)) {
                    if (FROM_FOLDER_APP.equalsIgnoreCase(from)) {
                        setMenuVisibility(!downloadButtonDisabled);
                    } else if (FROM_CHAT_APP.equalsIgnoreCase(from)) {
                        //Check for download enable/disable from product config.
                        setMenuVisibility(SpotHomeUtilsMemoryCache.getInstance().isDownloadEnabled());
                    }
                } else {
                    boolean downloadEnabled = SpotHomeUtilsMemoryCache.getInstance().isDownloadEnabled();
                    boolean hasLocalImage = false;
                    if (downloadEnabled) {
                        // Once one URL is not a network URI, hasLocalImage stays true for the rest
                        // of the loop. If the second of three URLs is local, the menu ends up
                        // hidden.
                        for (String url : urlResource) {
                            // a non-network uri is an image that has not been uploaded yet
                            if (!hasLocalImage) {
                                hasLocalImage = !NetworkUtils.getInstance().isNetworkUri(Uri.parse(url));
                            }
                        }
                    }

                    setMenuVisibility(downloadEnabled && !hasLocalImage);
                }

                viewPager = view.findViewById(R.id.pager);
                adapter = new FullScreenImageAdapter(getActivity(), urlResource, fullScreenImageDetails.getPost(),
                        fullScreenImageDetails.getChat());
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(position);
                // Keeps two pages loaded on each side of the current one.
                viewPager.setOffscreenPageLimit(2);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        updateTitleforPreviewPage(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                });
            }

        } catch (Exception e) {
            Logger.e("exception", e.getMessage());
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the current page lets a rotation, which recreates the view, reopen on the same
        // image.
        if (viewPager != null) {
            outState.putInt(POSITION, viewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_full_screen_image, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the download item is handled here; the superclass result is always returned.
        if (item.getItemId() == R.id.item_download) {
            checkGalleryPermission();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        if (getActivity() != null) {
            setToolbarBgColor(ContextCompat.getColor(getActivity(), R.color.black));
            applyThemeStatusBarColor(ContextCompat.getColor(getActivity(), R.color.black));
        }
        // Rebuilds the title from the last page seen, so a resume keeps the correct "n out of
        // total".
        updateTitle(mPosition);
        setSubtitle("");
    }

    private void updateTitle(int pos) {
        mPosition = pos;
        // The position is zero-based, so page 0 of 5 is shown as 1 out of 5.
        setTitle(getString(R.string.title_preview_out_of, pos + 1, totalItems));
    }

    private void updateTitleforPreviewPage(int pos) {
        mPosition = pos;
        setTitleForPreviewPage(getString(R.string.title_preview_out_of, pos + 1, totalItems));
    }


    public void showMessage(final String message) {
        // The Snackbar is anchored to the fragment's root view, so the view must still exist when
        // the runnable runs.
        runOnUIThread(() -> Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show());
    }

    private void setUpDownLoadCallbacks() {
        // The callbacks are built once and reused for later downloads; onDestroyView drops them.
        if (downloadCallbacks == null) {
            downloadCallbacks = new DownloadCallbacks() {
                @Override
                public void downloadProgress(final int progress) {

                }

                @Override
                public void downloadSuccess(final String successMsg, final String downloadedPath) {
                    // Only on API 29 and above, the media scanner is asked to scan the
                    // downloaded file so saved images show up in the gallery.
                    if (BuildUtils.getInstance().is29AndAbove()) {
                        //Ask the media scanner to pick up the downloaded file.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File savedFile = new File(downloadedPath);
                        mediaScanIntent.setData(FileUtils.getInstance().getFileUri(savedFile, null));
                        // Needs the fragment to still be attached, because getActivity supplies
                        // the broadcast context.
                        getActivity().sendBroadcast(mediaScanIntent);
                    }
                    showMessage(successMsg);
                }

                @Override
                public void downloadFailed(final String errorMsg) {
                    showMessage(errorMsg);
                }
            };
        }
    }

    private void galleryPermissionGranted() {
        showMessage(getActivity().getString(R.string.downloading_images));
        setUpDownLoadCallbacks();
        // Only the image on the page currently shown is downloaded, selected by the pager's
        // current index.
        if (ObjectHelper.isNotEmpty(adapter.getImagePaths())) {
            downLoadImageAndSaveToGallery(adapter.getImagePaths().get(viewPager.getCurrentItem()));
        }

    }

    private void downLoadImageAndSaveToGallery(final String imageUrl) {
        final String FILE_PATH = getDownloadImageFilePath(imageUrl, getApplicationName(getActivity()));
        // The task is kept in a field so onDestroyView can cancel it.
        downloader = new DownloadFileFromURL(imageUrl, FILE_PATH, downloadCallbacks).execute();
    }

    public void runOnBackgroundThread(final Runnable runnable) {
        GarriVikBackgroundThread.runHeavyWeightTask(runnable);
    }

    @Override
    public void onDestroyView() {
        // Teardown order: detach the pager, cancel any running download so its callbacks cannot
        // reach a destroyed view, then restore portrait before the superclass clears the view.
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager.clearOnPageChangeListeners();
        }
        if (downloadCallbacks != null) {
            downloadCallbacks = null;
        }
        if (downloader != null) {
            downloader.cancelTask();
            downloader = null;
        }
        changeOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onDestroyView();
    }


    private void galleryPermissionDenied() {
        showMessage(getString(R.string.gallery_permission_dialog_message));
    }

    private void checkGalleryPermission() {
        String[] perms;

        // On API 33 and above no permission names are passed; below it, WRITE_EXTERNAL_STORAGE is
        // checked.
        if (BuildUtils.getInstance().is33AndAbove()) {
            perms = new String[0];
        } else {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        if (isPermissionsGranted(getContext(), perms)) {
            //Permission granted already
            galleryPermissionGranted();
        } else {
            askCompactPermissions(perms, new PermissionResult() {
                @Override
                public void permissionGranted() {
                    //Permission Granted
                    galleryPermissionGranted();
                }

                @Override
                public void permissionDenied() {
                    galleryPermissionDenied();
                }

                // A permanent denial gets the same message as a single denial.
                @Override
                public void permissionForeverDenied() {
                    galleryPermissionDenied();
                }
            });
        }
    }

    private void showGalleryRequestPermissionRationale() {
        Snackbar.make(view, getString(R.string.gallery_permission_dialog_message), Snackbar.LENGTH_LONG
        ).show();
    }

    private void changeOrientation(int orientation) {
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached, and then no orientation is requested.
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

}
