/*
 * Shows one post attachment as a file row with its name, size, type icon and upload progress, and
 * opens the matching viewer when the row is tapped. The Context constructor inflates the row
 * layout into rootView and wires the listeners. setPost and setData then supply the post and the
 * attachment, and setData hands off to setProgressOnPost to pick the retry, progress or finished
 * look. After setData, the preview row stays enabled only in the finished state, so only then does
 * a tap reach onfilePreviewClick, which routes by attachment type and MIME type to a document,
 * PDF, image or player screen. Image taps go through loadFullScreenImageActivity, which packs the
 * tapped view's screen position and the image size for FullScreenImageFragment.
 */
package com.garrivik.milestone.spotbots.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.garrivik.milestone.fragments.DocumentViewerFragment;
import com.garrivik.milestone.fragments.FullScreenImageFragment;
import com.garrivik.milestone.fragments.PDFViewFragment;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views of one attachment row and the attachment last passed to setData;
 * onfilePreviewClick reads that attachment, so setData must run before any tap.
 */
public class AttachmentView extends LinearLayout implements View.OnClickListener {

    RelativeLayout filePreview;
    ImageView fileIcon;
    ImageView fileClose;
    SCTextView fileName;
    SCTextView fileSize;
    ProgressBar progressBar;
    View viewstripe;
    String idToFullView;
    /**
     * The inflated row; init does not add it to this layout, so callers reach it through
     * getRootView, which is overridden to return it.
     */
    View rootView;
    Post post;
    Attachment attachment;
    boolean isViewFromBot;

    @Override
    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public AttachmentView(Context context) {
        super(context);
        init(context);
    }

    public AttachmentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout attributes of the XML root take effect only once
        // a caller attaches rootView to a parent.
        rootView = inflater.inflate(R.layout.document_feed_preview, null);
        filePreview = rootView.findViewById(R.id.file_preview);
        fileIcon = rootView.findViewById(R.id.file_iv);
        fileClose = rootView.findViewById(R.id.close_image);
        fileName = rootView.findViewById(R.id.file_name);
        fileSize = rootView.findViewById(R.id.file_size);
        viewstripe = rootView.findViewById(R.id.file_view);
        progressBar = rootView.findViewById(R.id.progressAttachment);
        progressBar.setVisibility(GONE);
        rootView.findViewById(R.id.close_image_iv).setVisibility(View.GONE);
        setUiThemeColor();
        // fileClose and fileSize share this listener, but onClick acts only on filePreview, so
        // taps on them do nothing here.
        fileClose.setOnClickListener(this);
        fileClose.setVisibility(VISIBLE);
        filePreview.setOnClickListener(this);
        fileSize.setOnClickListener(this);

        // The stripe height can only be copied once filePreview has been measured, so the copy
        // waits for the first global layout pass.
        filePreview.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes the copy run once; later size changes
                        // of filePreview no longer resize the stripe.
                        filePreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        viewstripe.getLayoutParams().height = filePreview.getHeight();
                        viewstripe.requestLayout();

                    }
                });

    }

    /**
     * Paints the preview background with the document filler and stroke colours and greys both
     * labels; setProgressOnPost may recolour them later.
     */
    private void setUiThemeColor() {

        ColoriseUtil.coloriseViewSelector(filePreview, ContextCompat.getColor(getContext(), R.color.document_filler)
                , ContextCompat.getColor(getContext(), R.color.document_stroke), 1);

        ColoriseUtil.coloriseText(fileName, AppTheme.getInstance(getContext()).getGreyTextColor());
        ColoriseUtil.coloriseText(fileSize, AppTheme.getInstance(getContext()).getGreyTextColor());

    }

    public void setPost(Post post) {
        this.post = post;
    }

    public void isViewFromBot(boolean isViewFromBot) {
        this.isViewFromBot = isViewFromBot;
    }

    /**
     * Fills the row from an attachment and keeps it for clicks; a null attachment leaves the row
     * untouched. Any exception, such as a stripe background that is not a LayerDrawable, is logged
     * and stops the fill at that step.
     */
    public void setData(Attachment attachment, int position) {
        if (attachment != null) {
            try {
                this.attachment = attachment;
                // The attachment URL is treated as a file path: the shown name is its last
                // segment, and the local file length is the fallback size.
                final File fileObj = new File(attachment.getAttachmentUrl());
                fileName.setText(fileObj.getName());
                // A server size of "0 KB" counts as missing, so the size is then worked out from
                // the local file.
                if (attachment.getSize() != null && !attachment.getSize().equalsIgnoreCase("0 KB"))
                    fileSize.setText(attachment.getSize());
                else {
                    // Whole kilobytes, rounded down: 1536 bytes gives 1, while 800 bytes, or a
                    // path with no local file (File.length returns 0), gives 0 and leaves the
                    // label with whatever text it had.
                    long length = fileObj.length() / 1024;
                    if (length > 0) {
                        fileSize.setText(String.format(fileSize.getContext().getString(R.string.file_size), length));
                    }
                }
                filePreview.setTag(position);

                fileClose.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.trash_bot, null));
                fileClose.setVisibility(VISIBLE);

                // Shown here, then possibly hidden again by setProgressOnPost, which runs next.
                progressBar.setVisibility(VISIBLE);

                setProgressOnPost(attachment);
                idToFullView = attachment.getAttachmentId();
                // The stripe background must be a LayerDrawable with a shape_background layer;
                // that layer is set to colorPrimary and then passed to setDocumentIcon together
                // with the icon view.
                GradientDrawable background = (GradientDrawable) ((LayerDrawable) viewstripe.getBackground()).findDrawableByLayerId(R.id.shape_background);
                background.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

                FileUtils.getInstance().setDocumentIcon(fileIcon, attachment, background);


            } catch (Exception exp) {
                SCLogsManager.getSCLogger().logWarn(exp);
            }
        }
    }


    /**
     * Maps the upload state to one of four looks, checked in order: paused and not uploaded shows
     * a tap-to-retry label; uploaded at 100 percent or more hides the bar; 2 percent or more shows
     * a determinate bar; anything lower shows an indeterminate bar. Every state except the
     * finished one disables the preview row.
     */
    protected void setProgressOnPost(Attachment attachment) {
        // This branch returns before the name is greyed, so the retry state keeps its own name
        // colour.
        if (attachment.isPaused() && !attachment.isUploaded()) {
            progressBar.setVisibility(GONE);
            fileSize.setVisibility(VISIBLE);
            fileSize.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            ColoriseUtil.coloriseText(fileSize, AppTheme.getInstance(fileSize.getContext()).getPrimaryColor());
            ColoriseUtil.coloriseText(fileName, ContextCompat.getColor(fileName.getContext(), R.color.belt4));
            fileSize.setText(R.string.tap_to_retry);
            filePreview.setEnabled(false);
            return;
        }

        ColoriseUtil.coloriseText(fileName, AppTheme.getInstance(getContext()).getGreyTextColor());

        // Both conditions are needed: a value of 100 on an attachment not yet marked uploaded
        // falls to the next branch and still shows a full bar.
        if (attachment.getUploadPercent() >= 100
                && attachment.isUploaded()) {
            progressBar.setVisibility(GONE);
            fileSize.setVisibility(VISIBLE);
            filePreview.setEnabled(true);

        } else if (attachment.getUploadPercent() >= 90) {

            // Covers 90 and up, so an exact 90 never reaches the 2-to-90 branch below; both draw
            // the same tinted determinate bar. Example: 95 sets progress to 95 and hides the size
            // label.
            progressBar.setIndeterminate(false);
            progressBar.getProgressDrawable()
                    .setColorFilter(AppTheme.getInstance(getContext()).getPrimaryColor(), PorterDuff.Mode.SRC_IN);
            progressBar.setProgress(attachment.getUploadPercent());
            progressBar.setVisibility(VISIBLE);
            fileSize.setVisibility(GONE);
            filePreview.setEnabled(false);
        } else if (attachment.getUploadPercent() >= 2
                && attachment.getUploadPercent() <= 90) {

            progressBar.setIndeterminate(false);
            progressBar.getProgressDrawable()
                    .setColorFilter(AppTheme.getInstance(getContext()).getPrimaryColor(), PorterDuff.Mode.SRC_IN);
            progressBar.setProgress(attachment.getUploadPercent());
            progressBar.setVisibility(VISIBLE);
            fileSize.setVisibility(GONE);
            filePreview.setEnabled(false);
        } else {
            // Below 2 percent, including 0 and negative values, the bar spins instead of showing a
            // fill.
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(AppTheme.getInstance(getContext()).getPrimaryColor(), PorterDuff.Mode.SRC_IN);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(VISIBLE);
            fileSize.setVisibility(GONE);
            filePreview.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(filePreview))
            onfilePreviewClick();

    }

    /**
     * Routes by attachment type, matched without regard to case: "file" is split further by MIME
     * type and URL, "image" opens the full-screen viewer, "video" starts the player, and any other
     * type does nothing. The fragment and activity launches cast the context to Activity, so the
     * view must sit in an activity context.
     */
    public void onfilePreviewClick() {
        if (attachment.getAttachmentType().equalsIgnoreCase("file")) {
            final File fileObj = new File(attachment.getAttachmentUrl());

            // The checks run in order, so an attachment matched by checkForMimeType never reaches
            // the PDF, image, video or audio tests; files over the preview size limit get only a
            // toast.
            if (FileUtils.getInstance().checkForMimeType(attachment.getMimeType())) {
                if (FileUtils.getInstance().isGreaterThanMaxPreviewSize(attachment.getSize())) {
                    Toast.makeText(getContext(), getContext().getString(R.string.preview_not_available_download), Toast.LENGTH_SHORT).show();
                } else {
                    Bundle documentBundle = new Bundle();
                    documentBundle.putString("title", fileObj.getName());
                    documentBundle.putString("url", attachment.getAttachmentUrl());
                    documentBundle.putString("uri", attachment.getDocumentUri());
                    documentBundle.putParcelable("attachment", attachment);
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), DocumentViewerFragment.class, documentBundle, true, true);
                }
            } else if (FileUtils.getInstance().isPdf(attachment.getMimeType())) {
                Bundle pdfBundle = new Bundle();
                pdfBundle.putString("title", fileObj.getName());
                pdfBundle.putString("url", attachment.getAttachmentUrl());
                pdfBundle.putString("uri", attachment.getDocumentUri());
                pdfBundle.putParcelable("attachment", attachment);
                FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), PDFViewFragment.class, pdfBundle, true, true);
            } else if (FileUtils.getInstance().isValidImageFile(attachment.getAttachmentUrl())) {
                loadFullScreenImageActivity(filePreview, 0);
            } else if (FileUtils.getInstance().isValidVideoFile(attachment.getAttachmentUrl())) {
                ((Activity) (getContext())).getIntent().putExtra("skipBackgroundCheck", true);
                // The line above marks the hosting activity's own intent with skipBackgroundCheck,
                // not the player intent; the player gets only the URL and the thumbnail URL.
                Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                intent.putExtra("video_url",
                        attachment.getAttachmentUrl());
                intent.putExtra("video_thumb_url",
                        attachment.getSnapShotLoadingUrl());
                getContext().startActivity(intent);
            } else if (FileUtils.getInstance().isAudio(attachment.getMimeType())) {
                ((Activity) (getContext())).getIntent().putExtra("skipBackgroundCheck", true);
                Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                intent.putExtra("video_url",
                        attachment.getAttachmentUrl());
                // Audio reuses the video player, told apart only by the is_audio extra.
                intent.putExtra("is_audio", true);
                intent.putExtra("video_thumb_url",
                        attachment.getSnapShotLoadingUrl());
                getContext().startActivity(intent);
            } else {
                // Reached when no MIME type or file check matches.
                Toast.makeText(getContext(), getContext().getString(R.string.preview_not_available), Toast.LENGTH_SHORT).show();
            }

        } else if (attachment.getAttachmentType().equalsIgnoreCase("image")) {
            loadFullScreenImageActivity(filePreview, 0);

        } else if (attachment.getAttachmentType().equalsIgnoreCase("video")) {
            ((Activity) (getContext())).getIntent().putExtra("skipBackgroundCheck", true);
            Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
            intent.putExtra("video_url",
                    attachment.getAttachmentUrl());
            intent.putExtra("video_thumb_url",
                    attachment.getSnapShotLoadingUrl());
            getContext().startActivity(intent);

        }

    }


    /**
     * Builds a one-image list, so indexClicked must be 0. Width and height are parsed with
     * Integer.parseInt. A null or non-numeric value is logged, and the size is then left as the
     * details' default.
     */
    public void loadFullScreenImageActivity(View view, int indexClicked) {

        // The image loading URL is shown here, not the attachment URL that the other viewers use.
        List<String> postFiles = new ArrayList<>();
        postFiles.add(attachment.getImageLoadingUrl());

        int[] location = new int[2];
        // Screen coordinates of the tapped view, x then y, become the viewer's left and top.
        view.getLocationOnScreen(location);

        FullScreenImageDetails fullScreenImageDetails = new FullScreenImageDetails();
        fullScreenImageDetails.setImageList(postFiles);
        fullScreenImageDetails.setPosition(indexClicked);
        fullScreenImageDetails.setPost(post);
        //clicked view position on screen
        fullScreenImageDetails.setLeft(location[0]);
        fullScreenImageDetails.setTop(location[1]);
        //image height and width
        try {
            // Width and height share one try, so a bad width also skips the height: width "abc"
            // sets neither, while width "640" with height "abc" sets only the width.
            fullScreenImageDetails.setWidth(Integer.parseInt(attachment.getWidth()));
            fullScreenImageDetails.setHeight(Integer.parseInt(attachment.getHeight()));
        } catch (NumberFormatException exp) {
            SCLogsManager.getSCLogger().logWarn(exp);
        }
        loadFullScreenImageActivity(fullScreenImageDetails);
    }

    /**
     * Opens the full screen image viewer for the clicked image
     */
    public void loadFullScreenImageActivity(FullScreenImageDetails fullScreenImageDetails) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails);
        // The position is also stored as its own entry next to the parcelable.
        bundle.putInt("position", fullScreenImageDetails.getPosition());

        FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), FullScreenImageFragment.class, bundle, true, false);
    }
}
