/*
 * Presents a bottom sheet of attachment choices (camera, gallery, video, document, GIFs, contact,
 * location and remove). A tap goes either to a BaseGallery instance or straight to the
 * BottomSheetCustomCallbacks listener. onCreate reads argument flags into fields, onCreateView
 * hides or shows rows from them, and onViewCreated wires click listeners, theme colours, the title
 * and the remove row. Results delivered to this fragment's onActivityResult dismiss the sheet and
 * are forwarded to the listener with BaseGallery's imageFilePath. The GIF, contact, location and
 * remove taps call the listener directly, so setCallback must come before them.
 */
package com.garrivik.milestone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.milestone.base.BaseGallery;
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * Fragment that shows a bottom sheet so a user can pick from different attachment options.
 */

public class BottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Obtained from BaseGallery.getInstance(this) in onCreate and set to null in onDestroy. Its
     * imageFilePath is read when results are forwarded, and cleared by the remove action.
     */
    private BaseGallery mBaseGallery;
    /**
     * Row containers looked up in onCreateView. Each one is a click target that onClick tells
     * apart by view id.
     */
    private LinearLayout camera, gallery, document, video, gifs, contact, location, removeImage;

    // bottom sheet custom listener for activity results
    private BottomSheetCustomCallbacks bottomSheetCustomCallbacks;

    // public static request values
    public static final int REQUEST_GIPHY = 388;
    /**
     * Request codes handed to the listener for GIF and contact taps. The location and remove taps
     * use the literals 405 and 401 instead.
     */
    public static final int REQUEST_CONTACT = 400;
    /**
     * Argument keys read in onCreate. Every boolean defaults to false when its key is absent.
     */
    public static final String INCLUDE_GIFS = "INCLUDE_GIFS";
    public static final String INCLUDE_CONTACT = "INCLUDE_CONTACT";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String FROM_CREATE_SPOT = "from_create_spot";
    public static final String EXTRA_SHOW_REMOVE = "extra_show_remove";
    public static final String EXTRA_SHOW_REMOVE_TITLE = "extra_show_remove_title";
    public static final String ONLY_IMAGES = "only_images";
    public static final String ONLY_IMAGES_DOCUMENTS = "only_images_documents";
    public static final String ONLY_IMAGES_VIDEOS_DOCUMENTS = "only_images_videos_documents";
    public static final String ONLY_GALLERY = "only_gallery";
    public static final String ONLY_DOCUMENTS = "only_documents";
    /**
     * Key for the maximum gallery selection count. The count defaults to 10 when the key is
     * missing or when no arguments bundle exists.
     */
    public static final String IMAGE_LIMIT = "SELECT_IMG_LIMIT";
    /**
     * Filter flags. Several may be true at once; onCreateView applies each true flag's hiding in
     * turn, so the hidden rows are the union of them all.
     */
    private boolean mOnlyImages = false;
    private boolean mOnlyImagesDocuments = false;
    private boolean mOnlyImagesVideosDocuments = false;
    private boolean mOnlyDocuments = false;
    private boolean mOnlyGallery = false;
    private boolean mGifsRequired = false;
    private boolean mContactRequired = false;
    /**
     * Passed to startPhotoGallery as the selection limit. Video picks always use a fixed limit of
     * 1.
     */
    private int mImageLimit = 10;

    /**
     * Stays null when no arguments bundle is supplied. If a bundle exists but lacks EXTRA_TITLE,
     * the title falls back to the attach_media string.
     */
    private String mTitle;
    /**
     * False hides the remove row in onViewCreated; true shows it with showRemoveTitle as its
     * label.
     */
    private boolean showRemove = false;
    private String showRemoveTitle = "";
    /**
     * When true, the gallery and remove icons and the selection highlight use the fixed th_primary
     * colour resource instead of AppTheme colours.
     */
    private boolean fromCreateSpot = false;

    /**
     * Must be called before any GIF, contact, location or remove tap, because those onClick
     * branches invoke the listener directly. onActivityResult checks for a missing listener and
     * only logs in that case.
     */
    public void setCallback(BottomSheetCustomCallbacks bottomSheetCustomCallbacks) {
        this.bottomSheetCustomCallbacks = bottomSheetCustomCallbacks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the arguments are read, so it exists even when no bundle is passed. It is
        // obtained with this fragment as the argument.
        mBaseGallery = BaseGallery.getInstance(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOnlyImages = bundle.getBoolean(ONLY_IMAGES, false);
            mOnlyImagesDocuments = bundle.getBoolean(ONLY_IMAGES_DOCUMENTS, false);
            mOnlyImagesVideosDocuments = bundle.getBoolean(ONLY_IMAGES_VIDEOS_DOCUMENTS, false);
            mOnlyDocuments = bundle.getBoolean(ONLY_DOCUMENTS, false);
            mOnlyGallery = bundle.getBoolean(ONLY_GALLERY, false);
            mGifsRequired = bundle.getBoolean(INCLUDE_GIFS, false);
            mContactRequired = bundle.getBoolean(INCLUDE_CONTACT, false);
            mImageLimit = bundle.getInt(IMAGE_LIMIT, 10);
            // Bundle.getString with a default returns the default only when the key is absent or
            // mapped to null. An empty string passes through unchanged.
            mTitle = bundle.getString(EXTRA_TITLE, getString(R.string.attach_media));
            showRemove = bundle.getBoolean(EXTRA_SHOW_REMOVE, false);
            showRemoveTitle = bundle.getString(EXTRA_SHOW_REMOVE_TITLE, getString(R.string.remove_photo));
            fromCreateSpot = bundle.getBoolean(FROM_CREATE_SPOT, false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);
        camera = (LinearLayout) view.findViewById(R.id.ll_camera);
        video = (LinearLayout) view.findViewById(R.id.ll_video);
        gallery = (LinearLayout) view.findViewById(R.id.ll_gallery);
        document = (LinearLayout) view.findViewById(R.id.ll_document);
        gifs = (LinearLayout) view.findViewById(R.id.ll_gifs);
        contact = (LinearLayout) view.findViewById(R.id.ll_contact);
        location = (LinearLayout) view.findViewById(R.id.ll_location);
        removeImage = (LinearLayout) view.findViewById(R.id.ll_remove_image);
        // Flags are checked one after another, not as exclusive cases. Example: mOnlyImages plus
        // mOnlyGallery hides video, document and location, and then camera too. That leaves
        // gallery plus any optional GIF and contact rows.
        if (mOnlyImages){
            video.setVisibility(View.GONE);
            document.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        }
        if(mOnlyImagesDocuments){
            video.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        }
        if(mOnlyImagesVideosDocuments){
            location.setVisibility(View.GONE);
        }
        if(mOnlyDocuments){
            camera.setVisibility(View.GONE);
            gallery.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        }
        if(mOnlyGallery){
            camera.setVisibility(View.GONE);
            document.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        }
        // GIF and contact rows are only ever made visible here and never hidden. When their flags
        // are false, their visibility comes from the layout.
        if(mGifsRequired){
            gifs.setVisibility(View.VISIBLE);
        }
        if(mContactRequired){
            contact.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUiThemeColor reads getView() directly. It is non-null here because onViewCreated
        // receives the view that onCreateView returned.
        setOnClickListener();
        setUiThemeColor();
        if(getView() != null){
            // if a custom header title is passed then set it to the textview
            if(!ObjectHelper.isEmpty(mTitle)){
                ((SCTextView) getView().findViewById(R.id.attach_media)).setText(mTitle);
            }
            // check if remove option option is to be shown or not
            if(showRemove){
                // The remove row is always set explicitly, overriding the layout default. Its
                // label is replaced with showRemoveTitle.
                removeImage.setVisibility(View.VISIBLE);
                ((SCTextView) getView().findViewById(R.id.tv_remove)).setText(showRemoveTitle);
            }else{
                removeImage.setVisibility(View.GONE);
            }
            // Runs after setUiThemeColor so that these two icons end with th_primary rather than
            // the AppTheme primary colour.
            if(fromCreateSpot) {
                ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.gallery), ContextCompat.getColor(getView().findViewById(R.id.gallery).getContext(), R.color.th_primary));
                ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.remove), ContextCompat.getColor(getView().findViewById(R.id.remove).getContext(), R.color.th_primary));
            }
        }

    }

    /**
     * Attaches this fragment as the single listener for every row.
     */
    private void setOnClickListener() {
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);
        video.setOnClickListener(this);
        document.setOnClickListener(this);
        gifs.setOnClickListener(this);
        removeImage.setOnClickListener(this);
        contact.setOnClickListener(this);
        location.setOnClickListener(this);
    }

    /**
     * Called from onDestroyView to detach this fragment from the row views before they are torn
     * down.
     */
    private void nullOnClickListener() {
        camera.setOnClickListener(null);
        gallery.setOnClickListener(null);
        video.setOnClickListener(null);
        document.setOnClickListener(null);
        gifs.setOnClickListener(null);
        removeImage.setOnClickListener(null);
        contact.setOnClickListener(null);
        location.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        // Each branch first highlights the tapped row through setSelectedColor, then acts. The
        // camera branch passes true to startDualCamera unless mOnlyImages or mOnlyImagesDocuments
        // is set. It then hides the sheet's view instead of dismissing it, so the fragment stays
        // attached.
        if (v.getId() == R.id.ll_camera) {
            setSelectedColor(v, (SCTextView) getView().findViewById(R.id.tv_camera));
            // call the start dual camera function of base gallery
            mBaseGallery.startDualCamera(!(mOnlyImages || mOnlyImagesDocuments));
            getView().setVisibility(View.GONE);
        }else if (v.getId() == R.id.ll_gallery) {
            // The gallery branch passes the configured limit and leaves the sheet shown. The same
            // holds for video and document below.
            setSelectedColor(v, (SCTextView) getView().findViewById(R.id.tv_gallery));
            // call the start photo gallery function od base gallery
           mBaseGallery.startPhotoGallery(mImageLimit);
        }else if (v.getId() == R.id.ll_video) {
            setSelectedColor(v, (SCTextView) getView().findViewById(R.id.tv_video));
            // pass limit to base gallery controller
            mBaseGallery.startVideoGallery(1);
        }else if (v.getId() == R.id.ll_document) {
            setSelectedColor(v, (SCTextView) getView().findViewById(R.id.tv_document));
            // start the document gallery of base gallery
            mBaseGallery.startDocumentGallery();
        }else if(v.getId() == R.id.ll_gifs){
            // GIF and contact taps open nothing here. They report RESULT_OK with null data and a
            // null path to the listener, then dismiss.
            setSelectedColor(v, (SCTextView) getView().findViewById(R.id.tv_gifs));
            // now forward the gif action by calling the handle activity result function
            bottomSheetCustomCallbacks.onActivityResultFromBottomSheet(REQUEST_GIPHY, Activity.RESULT_OK,
                    null, null);
            // dismiss this fragment
            dismiss();
        }else if(v.getId() == R.id.ll_contact){
            setSelectedColor(v, (SCTextView) getView().findViewById(R.id.tv_contact));
            // now forward the contact action by calling the handle activity result function
            bottomSheetCustomCallbacks.onActivityResultFromBottomSheet(REQUEST_CONTACT, Activity.RESULT_OK,
                    null, null);
            // dismiss this fragment
            dismiss();
        }else if(v.getId() == R.id.ll_location){
            // Location uses request code 405 and forwards BaseGallery's current imageFilePath
            // unchanged.
            setSelectedColor(v, (SCTextView) getView().findViewById(R.id.tv_location));
            // now forward the get location action by calling the handle activity result function
            bottomSheetCustomCallbacks.onActivityResultFromBottomSheet(405, Activity.RESULT_OK,
                    null, mBaseGallery.imageFilePath);
            // dismiss this fragment
            dismiss();
        }else if(v.getId() == R.id.ll_remove_image){
            setSelectedColor(v, (SCTextView) getView().findViewById(R.id.tv_remove));
            // forward the remove image event to attached activity by calling the callback listener
            mBaseGallery.imageFilePath = "";
            bottomSheetCustomCallbacks.onActivityResultFromBottomSheet(401, Activity.RESULT_OK,
                    null, mBaseGallery.imageFilePath);
            // dismiss this fragment
            dismiss();
        }
    }

    // set selected color
    private void setSelectedColor(View view, SCTextView textview){
        // Alpha 40 of 255 gives a faint tint. Example: a primary of 0xFF2196F3 becomes 0x282196F3.
        // The createSpot path takes its colours from th_primary; otherwise the tint comes from the
        // theme's light primary and the text from its primary.
        int colorAlphaComp=0;
        if(fromCreateSpot){
             colorAlphaComp = ColorUtils.setAlphaComponent(ContextCompat.getColor(textview.getContext(), R.color.th_primary), 40);
             ColoriseUtil.coloriseText(textview,ContextCompat.getColor(textview.getContext(),R.color.th_primary));
        }else{
           colorAlphaComp = ColorUtils.setAlphaComponent(AppTheme.getInstance(textview.getContext()).getPrimaryLightColor(), 40);
            ColoriseUtil.coloriseText(textview,AppTheme.getInstance(textview.getContext()).getPrimaryColor());
        }
        // The selected-border drawable is set as the background first, then coloriseViewSelector
        // is applied with the same tint for both of its colour arguments and 0 as the third.
        view.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.edit_text_border_selected, null));
        ColoriseUtil.coloriseViewSelector(view,colorAlphaComp,colorAlphaComp,0);

    }

    //fetch the theme primary color and set icon text of it
    private void setUiThemeColor(){
       // Icons get the AppTheme primary colour and labels the dark text colour. Called only from
       // onViewCreated, where getView() is already set.
       ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.camera), AppTheme.getInstance(getView().getContext()).getPrimaryColor());
       ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.location), AppTheme.getInstance(getView().getContext()).getPrimaryColor());
       ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.gallery), AppTheme.getInstance(getView().getContext()).getPrimaryColor());
       ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.video), AppTheme.getInstance(getView().getContext()).getPrimaryColor());
       ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.document), AppTheme.getInstance(getView().getContext()).getPrimaryColor());
       ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.gifs), AppTheme.getInstance(getView().getContext()).getPrimaryColor());
       ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.remove), AppTheme.getInstance(getView().getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.attach_media), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_gallery), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_location), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_camera), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_video), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_document), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_gifs), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_remove), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_contact), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.contact), AppTheme.getInstance(getView().getContext()).getPrimaryColor());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismisses first, then forwards the raw request code, result code, intent and
        // BaseGallery's current imageFilePath. With no listener set, the result is only logged.
        dismiss();
        if (bottomSheetCustomCallbacks != null) {
            Logger.d("BottomSheetCallBak forwarded");
            bottomSheetCustomCallbacks.onActivityResultFromBottomSheet(requestCode, resultCode, data, mBaseGallery.imageFilePath);
        } else {
            Logger.d("BottomSheetCallBak was null");
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before the superclass tears down the view.
        nullOnClickListener();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears BaseGallery's held instance, then drops this fragment's own reference to it.
        BaseGallery.clearInstance();
        mBaseGallery = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration on the bus lasts only while resumed. onResume registers and onPause
        // unregisters, keeping the two calls paired.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }
}
