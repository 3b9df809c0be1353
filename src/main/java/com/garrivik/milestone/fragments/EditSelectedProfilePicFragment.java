/*
 * Shows one image in a crop view, in the crop layout chosen by the preset in the arguments, and
 * hands the cropped image back as a ChoosedEditedProfilePicEvent on the bus. onCreate reads the
 * preset and image URI, onCreateView inflates the rect or oval layout and wires Cancel and Choose,
 * and onViewCreated registers this fragment as the crop view's load and crop listener before
 * starting the asynchronous load. Choose asks the crop view for a cropped image. The result
 * arrives through onCropImageComplete or onActivityResult, both of which lead to handleCropResult.
 * That method keeps the URI or bitmap and, 300 ms later, posts it and calls delayedFragmentClose.
 * Cancel posts an event built with no arguments and closes the same way.
 */
package com.garrivik.milestone.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ChoosedEditedProfilePicEvent;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.cropImage.CropImage;
import com.garrivik.milestone.views.custom.cropImage.CropImageView;
import com.garrivik.milestone.views.custom.cropImage.cropImgAdditional.CropDemoPreset;
import com.garrivik.milestone.views.custom.cropImage.cropImgAdditional.CropImageViewOptions;
import com.belvelor.common.R;

/**
 * Acts as the crop view's load and crop listener and as the click listener for both text buttons,
 * so every callback lands in this one instance.
 */
public class EditSelectedProfilePicFragment extends BaseFragment implements CropImageView.OnSetImageUriCompleteListener,
        CropImageView.OnCropImageCompleteListener, View.OnClickListener {
    SCTextView cancelTextView, chooseTextView;
    /**
     * imageUri comes from the arguments; croppedImageUri is filled only when the crop result
     * carries a URI.
     */
    Uri croppedImageUri, imageUri;
    /**
     * Holds the crop result only when it came back as a bitmap with no URI.
     */
    Bitmap croppedBitmap;
    /**
     * The crop image view library widget.
     */
    private CropImageView mCropImageView;
    /**
     * The preset that decides which crop layout is shown.
     */
    private CropDemoPreset mDemoPreset;
    /**
     * Set once a crop has been requested, so a second Choose starts no further crop.
     */
    private boolean mCropRequested;

    /**
     * Set the image to show for cropping.
     */
    public void setImageUri(Uri uri) {
        // Loading runs asynchronously; success or failure is reported to onSetImageUriComplete
        // only if the listener was registered first, as onViewCreated does.
        mCropImageView.setImageUriAsync(uri);

    }

    /**
     * Read the current options from the crop view.
     */
    public void updateCurrentCropViewOptions() {
        CropImageViewOptions options = new CropImageViewOptions();
        options.scaleType = mCropImageView.getScaleType();
        options.cropShape = mCropImageView.getCropShape();
        options.guidelines = mCropImageView.getGuidelines();
        options.aspectRatio = mCropImageView.getAspectRatio();
        options.fixAspectRatio = mCropImageView.isFixAspectRatio();
        options.showCropOverlay = mCropImageView.isShowCropOverlay();
        options.showProgressBar = mCropImageView.isShowProgressBar();
        options.autoZoomEnabled = mCropImageView.isAutoZoomEnabled();
        options.maxZoomLevel = mCropImageView.getMaxZoom();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // valueOf needs the exact enum name in DEMO_PRESET. Without arguments mDemoPreset
            // stays null.
            mDemoPreset = CropDemoPreset.valueOf(bundle.getString("DEMO_PRESET"));
            imageUri = bundle.getParcelable("IMAGE_URI");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            // If inflation fails, including an unmatched or null preset, the exception is logged
            // as a warning and view stays null.
            switch (mDemoPreset) {

                case RECT:
                    view = inflater.inflate(R.layout.fragment_main_rect, container, false);
                    setTextViews(view);
                    break;
                case CIRCULAR:

                    view = inflater.inflate(R.layout.fragment_main_oval, container, false);
                    setTextViews(view);

                    break;
                default:
                    throw new IllegalStateException("Unknown preset: " + mDemoPreset);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

        setupActionBar();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupActionBar();
    }

    private void setTextViews(View view) {
        cancelTextView = view.findViewById(R.id.cancel);
        chooseTextView = view.findViewById(R.id.choose);
        ColoriseUtil.coloriseText(cancelTextView, AppTheme.getInstance(cancelTextView.getContext()).
                getWhiteTextColor());
        ColoriseUtil.coloriseText(chooseTextView, AppTheme.getInstance(chooseTextView.getContext()).
                getWhiteTextColor());
        cancelTextView.setOnClickListener(this);
        chooseTextView.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // listen for image load and crop completion
        mCropImageView = view.findViewById(R.id.cropImageView);
        // Listeners are registered before setImageUri runs at the end of this method, so the
        // load-complete callback cannot be missed.
        mCropImageView.setOnSetImageUriCompleteListener(this);
        mCropImageView.setOnCropImageCompleteListener(this);

        updateCurrentCropViewOptions();
        setImageUri(imageUri);
    }

    @Override
    public void onClick(View v) {
        // Compared against the two stored text views; clicks from any other view are ignored.
        if (v.equals(chooseTextView)) {
            onChooseOption();
        } else if (v.equals(cancelTextView)) {
            onCancleOption();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removing both listeners stops the crop view from calling back into a fragment that is no
        // longer attached.
        if (mCropImageView != null) {
            mCropImageView.setOnSetImageUriCompleteListener(null);
            mCropImageView.setOnCropImageCompleteListener(null);
        }
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // Only failures need handling, because on success the crop view already shows the loaded
        // image.
        if (error != null) {
            Logger.e("AIC", "Failed to load image by URI"); Logger.e(error);
            Toast.makeText(getActivity(), String.format(getString(R.string.image_load_failed), error.getMessage()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        handleCropResult(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request code of the crop image activity
        if (requestCode == 203) {
            // CropImage.getActivityResult unpacks the crop result from the returned intent, so it
            // follows the same path as an in-view crop.
            handleCropResult(CropImage.getActivityResult(data));
        }
    }

    /**
     * Keep the crop result and, after a short delay, post it and close the fragment.
     */
    private void handleCropResult(CropImageView.CropResult result) {
        // A URI wins over a bitmap: the bitmap is kept only when the result has no URI.
        if (result.getError() == null) {
            if (result.getUri() != null) {
                croppedImageUri = result.getUri();
            } else {
                croppedBitmap = result.getBitmap();
            }
        } else {
            Logger.e("AIC", "Failed to crop image"); Logger.e(result.getError());
            SCLogsManager.getSCLogger().logError(result.toString());
            Toast.makeText(getActivity(), String.format(getString(R.string.image_crop_failed), result.getError().getMessage()), Toast.LENGTH_LONG).show();
        }
        // The close is scheduled even after an error. In that case only a value kept earlier, if
        // any, gets posted.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (croppedImageUri != null) {
                BusProvider.getInstance().post(new ChoosedEditedProfilePicEvent(croppedImageUri, null));
            } else {
                if (croppedBitmap != null) {
                    BusProvider.getInstance().post(new ChoosedEditedProfilePicEvent(null, croppedBitmap));
                }
            }

            // The handler is new for each call, so this clears only what this handler queued.
            handler.removeCallbacksAndMessages(null);
            delayedFragmentClose();


        }, 300);
    }

    public void onCancleOption() {
        BusProvider.getInstance().post(new ChoosedEditedProfilePicEvent());
        delayedFragmentClose();
    }

    public void onChooseOption() {
        if (mCropRequested) {
            return;
        }
        // The flag is set before the asynchronous crop starts and is never cleared here, so each
        // fragment instance requests at most one crop.
        mCropRequested = true;
        mCropImageView.getCroppedImageAsync();
    }
}
