/*
 * Shows one document attachment of a pinned post as a card with its name, size, type icon, a
 * coloured stripe and an optional download button, and acts on taps. The layout is inflated
 * without a parent, so callers place the view returned by getRootView rather than this
 * LinearLayout itself. setData stores the post and attachment that onClick later reads, so it must
 * run before any tap is handled. A card tap opens a preview, the media player or the full-screen
 * image fragment, depending on the attachment type. Downloads fetch remote files and then hand
 * them to an external viewer.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;
import com.garrivik.milestone.fragments.FullScreenImageFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.permision.utils.PermissionUtils;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.download.DownloadFileTask;
import com.garrivik.milestone.utils.download.DownloadFileTaskNewAPi;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;
import com.evmemex.mobile.common.helper.ActivityHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PinDocumentFeedView extends LinearLayout implements View.OnClickListener {

    /**
     * Attachment shown by this card; stays null until setData gets a non-null one.
     */
    private Attachment attachment;
    private View attachmentStripe;
    private ImageView attachmentImage;
    private SCTextView attachmentName;
    private SCTextView attachmentSize;
    private ImageView downloadImage;
    private ConstraintLayout cardView;
    /**
     * Owning post, used for its attachment list when the full-screen image viewer opens.
     */
    private Post post;
    private View rootView;

    public PinDocumentFeedView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Passing a null parent leaves the inflated tree detached from this LinearLayout;
        // getRootView exposes it to the caller.
        rootView =  LayoutInflater.from(context).inflate(R.layout.pin_post_file_preview, null);
        attachmentStripe = rootView.findViewById(R.id.attachment_type_stripe);
        attachmentImage = rootView.findViewById(R.id.attachment_type_image);
        attachmentName = rootView.findViewById(R.id.attachment_name);
        attachmentSize = rootView.findViewById(R.id.attachment_size);
        downloadImage = rootView.findViewById(R.id.download_image);
        cardView = rootView.findViewById(R.id.pin_post_main_container);
        // The download button shows only when the cached home setting enables downloads, and this
        // is read once at construction.
        downloadImage.setVisibility(SpotHomeUtilsMemoryCache.getInstance().isDownloadEnabled() ? View.VISIBLE : View.GONE);
        setTheme();
        registerListeners();
    }

    private void setTheme() {
        ColoriseUtil.coloriseViewSelector(rootView.findViewById(R.id.pin_post_attachment_container), getResources().getColor(R.color.document_filler), getResources().getColor(R.color.gray), 1);
        ColoriseUtil.coloriseText(attachmentName, AppTheme.getInstance(getContext()).getGreyTextColor());
        ColoriseUtil.coloriseText(attachmentSize, AppTheme.getInstance(getContext()).getGreyTextColor());
    }

    private void registerListeners() {
        // The stripe must match the icon's height, which is known only after layout. The listener
        // removes itself on its first call, so it runs once and later icon height changes are not
        // followed.
        attachmentImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //Adjusts the stripe height as per attachment image height
                attachmentImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams params = attachmentStripe.getLayoutParams();
                params.height = attachmentImage.getHeight();
                attachmentStripe.requestLayout();
            }
        });
        downloadImage.setOnClickListener(this);
        cardView.setOnClickListener(this);
    }

    /**
     * A null attachment makes this a no-op, so the previous post, attachment and texts remain. The
     * index is stored as the icon's tag.
     */
    public void setData(Post post, Attachment attachment, int index) {
        if (attachment != null) {
            this.post = post;
            this.attachment = attachment;
            // Wraps the attachment URL as a File only to derive a fallback name and, for local
            // paths, a byte length.
            File file = new File(attachment.getAttachmentUrl());
            String path = "";
            // Prefers the stored file name; otherwise uses the text after the last slash of the
            // URL, e.g. a/docs/report.pdf gives report.pdf.
            if (!ObjectHelper.isEmpty(attachment.getFileName())) {
                path = attachment.getFileName();
            } else {
                path = file.getName();
            }
            attachmentName.setText(path);
            // The size text is used unless it equals "0 KB" (case ignored). Otherwise the local
            // file length is converted to whole KB by integer division: 1500 bytes gives 1, while
            // anything under 1024 bytes, or a path that is not a local file, gives 0 and leaves
            // the size text unchanged.
            if (!attachment.getSize().equalsIgnoreCase("0 KB")) {
                attachmentSize.setText(attachment.getSize());
            } else {
                long fileSize = file.length() / 1024;
                if(fileSize > 0) {
                    attachmentSize.setText(String.format(attachmentSize.getContext().getString(R.string.file_size), fileSize));
                }
            }
            attachmentImage.setTag(index);
            downloadImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_download, null));
            // Assumes the stripe background is a LayerDrawable with a GradientDrawable layer id
            // shape_background. It is reset to the primary colour before setDocumentIcon receives
            // it along with the icon view.
            GradientDrawable drawable = (GradientDrawable) ((LayerDrawable) attachmentStripe.getBackground()).findDrawableByLayerId(R.id.shape_background);
            drawable.setColor(getResources().getColor(R.color.colorPrimary));
            FileUtils.getInstance().setDocumentIcon(attachmentImage, attachment, drawable);
        }
    }

    /**
     * Overridden to return the inflated card instead of the window root; the Snackbars below are
     * attached to this view.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored entirely while chat selection mode is on.
        if (!PreferenceManager.isChatinselectionMode()) {
            if (v.equals(cardView)) {
                // For "file" attachments the checks run in order, and the first match wins. A MIME
                // type accepted by checkForMimeType is previewed or refused by size and never
                // reaches the PDF, image, video or audio checks.
                if (attachment.getAttachmentType().equalsIgnoreCase("file")) {
                    File file = new File(attachment.getAttachmentUrl());
                    if (FileUtils.getInstance().checkForMimeType(attachment.getMimeType())) {
                        // Files above the preview size limit only get a toast; nothing is
                        // downloaded.
                        if(FileUtils.getInstance().isGreaterThanMaxPreviewSize(attachment.getSize())) {
                            Toast.makeText(getContext(),getContext().getString(R.string.preview_not_available_download),Toast.LENGTH_SHORT).show();
                        } else {
                            downloadFile();
                        }
                    } else if (FileUtils.getInstance().isPdf(attachment.getMimeType())) {
                        downloadFile();
                    } else if (FileUtils.getInstance().isValidImageFile(attachment.getAttachmentUrl())) {
                        // Image files are detected by their URL here, not by MIME type.
                        loadFullScreenImageActivity(cardView, post.getAttachments(), attachment);
                    } else if (FileUtils.getInstance().isValidVideoFile(attachment.getAttachmentUrl())) {
                        ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                        // The line above sets skipBackgroundCheck on the hosting activity's intent
                        // before the player starts, which requires the context to be an Activity.
                        Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                        intent.putExtra("video_url", attachment.getAttachmentUrl());
                        intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                        getContext().startActivity(intent);
                    } else if (FileUtils.getInstance().isAudio(attachment.getMimeType())) {
                        ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                        Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                        intent.putExtra("video_url", attachment.getAttachmentUrl());
                        // Audio reuses the video player, distinguished only by the is_audio extra.
                        intent.putExtra("is_audio", true);
                        intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                        getContext().startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), getContext().getString(R.string.preview_not_available), Toast.LENGTH_SHORT).show();
                    }
                } else if (attachment.getAttachmentType().equalsIgnoreCase("image")) {
                    // Attachments typed "image" or "video" skip the file checks, and any other
                    // type does nothing on tap.
                    loadFullScreenImageActivity(cardView, post.getAttachments(), attachment);
                } else if (attachment.getAttachmentType().equalsIgnoreCase("video")) {
                    ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                    Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                    intent.putExtra("video_url", attachment.getAttachmentUrl());
                    intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                    getContext().startActivity(intent);
                }
            } else if (v.equals(downloadImage)) {
                // The download button downloads directly, with no preview checks.
                downloadFile();
            }
        }
    }

    /**
     * Does nothing unless storage permission is granted and the URL has an http or https scheme,
     * so local files and scheme-less URLs are silently ignored. When offline it only shows a
     * connection message.
     */
    private void downloadFile() {
        if (PermissionUtils.getInstance().isStoragePermissionGranted(getContext())) {
            Uri uri = Uri.parse(attachment.getAttachmentUrl());
            if (uri.getScheme() != null && (uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https"))) {
                if (NetworkUtils.getInstance().isNetworkConnected()) {
                    Snackbar snackbar = Snackbar.make(getRootView(), getContext().getString(R.string.downloading_file_name, FileUtils.getInstance().getFileName(attachment)), Snackbar.LENGTH_SHORT);
                    // Anchored to the bottom navigation so the Snackbar appears above it.
                    snackbar.setAnchorView(R.id.bottom_nav);
                    snackbar.show();
                    // On API 29 and above the newer task reports a Uri. The older task reports a
                    // path that is wrapped in a File, and both paths then build the same
                    // ACTION_VIEW intent.
                    if (BuildUtils.getInstance().is29AndAbove()) {
                        new DownloadFileTaskNewAPi(getContext(), attachment.getAttachmentUrl(), FileUtils.getInstance().getFileName(attachment), fileUri -> {
                            // The callback arrives after the download, so it rechecks the context
                            // before starting an activity.
                            if (getContext() != null) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                FileUtils.getInstance().openFile(fileUri, intent);
                                // Starts the viewer only if some installed app resolves the
                                // intent; otherwise it shows a Snackbar naming the file.
                                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                    getContext().startActivity(intent);
                                } else {
                                    showSnackBar(getContext().getString(R.string.application_not_found, attachment.getFileName()));
                                }
                            }
                        }).execute();
                    } else {
                        new DownloadFileTask(getContext(), attachment.getAttachmentUrl(), FileUtils.getInstance().getFileName(attachment), path -> {
                            if (getContext() != null) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                File file = new File(path);
                                FileUtils.getInstance().openFile(file, intent);
                                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                    getContext().startActivity(intent);
                                } else {
                                    showSnackBar(getContext().getString(R.string.application_not_found, attachment.getFileName()));
                                }
                            }
                        }).execute();
                    }
                }else {
                    Snackbar snackbar = Snackbar.make(getRootView(), "Please check your internet connection", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
        }
    }

    /**
     * Casts the context to ActivityHelper to get the bottom navigation anchor id, so the host
     * activity must implement it.
     */
    private void showSnackBar(String message){
        Snackbar snackbar = Snackbar.make(getRootView(),message, Snackbar.LENGTH_SHORT);
        snackbar.setAnchorView(((ActivityHelper) getContext()).getBottomNavId());
        snackbar.show();
    }

    /**
     * Builds two parallel lists from the post's attachments: image loading URLs and the matching
     * Attachment objects, where an image is recognised by MIME type or by URL path. The start
     * position is the clicked attachment's index in the filtered list. For example, with
     * attachments pdf, imgA, imgB and imgB clicked, the list is imgA, imgB and the position is 1.
     */
    public void loadFullScreenImageActivity(View view, List<Attachment> allAttachments, Attachment clickedAttachment) {
        List<String> images = new ArrayList<>();
        List<Attachment> attachmentList = new ArrayList<>();
        for (Attachment attachment : allAttachments) {
            if (FileUtils.getInstance().isImage(attachment.getMimeType()) || FileUtils.getInstance().isImagePath(attachment.getAttachmentUrl())) {
                images.add(attachment.getImageLoadingUrl());
                attachmentList.add(attachment);
            }
        }
        int startingPosition = 0;
        boolean found = false;
        for (Attachment attachment : attachmentList) {
            // Matching uses Attachment.equals, and the counter grows only for items before the
            // match.
            if (attachment.equals(clickedAttachment)) {
                found = true;
                break;
            }
            startingPosition++;
        }
        // Fall back to the first image when the clicked attachment is not among them
        if (!found) {
            startingPosition = 0;
        }

        int[] screenLocation = new int[2];
        // The clicked view's on-screen position and size are recorded in the details along with
        // the image list.
        view.getLocationOnScreen(screenLocation);

        FullScreenImageDetails fullScreenImageDetails = new FullScreenImageDetails();
        fullScreenImageDetails.setImageList(images);
        fullScreenImageDetails.setPosition(startingPosition);
        fullScreenImageDetails.setLeft(screenLocation[0]);
        fullScreenImageDetails.setTop(screenLocation[1]);
        fullScreenImageDetails.setWidth(view.getWidth());
        fullScreenImageDetails.setHeight(view.getHeight());
        if (post != null) {
            // Replaces the post's image attachments with the filtered list, so the shared Post
            // object is changed.
            post.setImageAttachments(attachmentList);
            fullScreenImageDetails.setPost(post);
        }
        loadFullScreenImageActivity(fullScreenImageDetails);
    }

    public void loadFullScreenImageActivity(FullScreenImageDetails fullScreenImageDetails) {
        // The position is stored both inside the parcelable details and as a separate "position"
        // entry, and the fragment is then added to the hosting Activity.
        Bundle bundle = new Bundle();
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails);
        bundle.putInt("position", fullScreenImageDetails.getPosition());
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(((Activity) getContext()), FullScreenImageFragment.class, bundle, true, false);
    }

}
