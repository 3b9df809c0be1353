/*
 * Shows one attachment as a preview card: an icon, the file name, the size, a coloured stripe and
 * a download button. The card lives in a separately inflated layout that callers fetch with
 * getRootView. setData stores the post and attachment and fills the card. Clicks then read those
 * fields, so setData must run before any click. A click on the card opens a viewer chosen from the
 * attachment type and MIME type. A click on the download button queues an HTTP(S) download with
 * the system DownloadManager.
 */
package com.garrivik.milestone.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;
import com.garrivik.milestone.fragments.DocumentViewerFragment;
import com.garrivik.milestone.fragments.FullScreenImageFragment;
import com.garrivik.milestone.fragments.PDFViewFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.permision.utils.PermissionUtils;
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
 * Gets its content from an inflated layout, not from children added to this LinearLayout. Also
 * listens for clicks on both the card and its download button.
 */
public class DocumentView extends LinearLayout implements View.OnClickListener {
    //Attachment and post data objects
    Attachment attachment;
    Post post;
    //File prview object
    RelativeLayout filePreview;
    /**
     * fileClose is the download button. setData gives it the download icon, and onClick starts a
     * download when it is tapped.
     */
    ImageView fileIcon, fileClose;
    SCTextView fileName, fileSize;
    View viewstripe;
    private DownloadManager downloadManager;
    /**
     * Parsed from the attachment URL on each download click, and overwritten by the next one.
     */
    private Uri Download_Uri;
    private long refid;
    /**
     * Collects the id of every download queued by this view. Tapping twice adds two ids for the
     * same file.
     */
    ArrayList<Long> list = new ArrayList<>();
    /**
     * Root view
     */
    View rootView;

    /**
     * Returns the inflated card rather than the platform's top-level view. Because of this, the
     * download Snackbar is anchored to the card.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Replaces the view that getRootView returns, and with it the Snackbar anchor.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public DocumentView(Context context) {
        super(context);
        init(context);
    }

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //Intittalising the views
    @SuppressLint("ServiceCast")
    private void init(Context context) {
        // Inflated with a null parent, so it is not attached to this view here, and the layout
        // root's own layout params are not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.document_feed_preview, null);
        filePreview = rootView.findViewById(R.id.file_preview);
        fileIcon = (ImageView) rootView.findViewById(R.id.file_iv);
        fileClose = (ImageView) rootView.findViewById(R.id.close_image);
        fileName = (SCTextView) rootView.findViewById(R.id.file_name);
        fileSize = (SCTextView) rootView.findViewById(R.id.file_size);
        viewstripe = rootView.findViewById(R.id.file_view);
        // Hides the second close image in the layout, so only the download button can show.
        rootView.findViewById(R.id.close_image_iv).setVisibility(GONE);
        setUiThemeColor();
        fileClose.setOnClickListener(this);
        fileClose.setVisibility(VISIBLE);
        filePreview.setOnClickListener(this);
        // The visibility set just above is overwritten here, so only the download-enabled flag
        // decides whether the button shows.
        if(SpotHomeUtilsMemoryCache.getInstance().isDownloadEnabled()){
            fileClose.setVisibility(VISIBLE);
        }else{
            fileClose.setVisibility(GONE);
        }
        // Sizes the stripe to the card's height once the first layout pass is done. The listener
        // removes itself at once, so later height changes, such as a longer name after setData, do
        // not resize the stripe.
        filePreview.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        filePreview.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        int height = filePreview.getHeight();
                        ViewGroup.LayoutParams layoutParams = viewstripe.getLayoutParams();
                        layoutParams.height = height;
                        viewstripe.requestLayout();
                    }
                });
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private void setUiThemeColor() {
        // Tints the card with the filler and stroke colours, using a stroke width of 1.
        ColoriseUtil.coloriseViewSelector(filePreview, getResources().getColor(R.color.document_filler), getResources().getColor(R.color.document_stroke),1);
        ColoriseUtil.coloriseText(fileName, AppTheme.getInstance(getContext()).getGreyTextColor());
        ColoriseUtil.coloriseText(fileSize, AppTheme.getInstance(getContext()).getGreyTextColor());
    }

    /**
     * Initializing all data
     *
     * @param attachment
     */
    public void setData(Post post, Attachment attachment, int pos) {
        // A null attachment leaves whatever was bound before. Any exception stops the remaining
        // steps and is only logged, which can leave the card half filled.
        if(attachment!=null) {
            try {

                this.attachment = attachment;
                this.post = post;
                // The URL is treated as a file path, so the name is the text after the last slash:
                // "docs/a/report.pdf" gives "report.pdf".
                File file = new File(attachment.getAttachmentUrl());
                fileName.setText(file.getName());

                String size=attachment.getSize();
                // The stored size string is used unless it is "0 KB" in any case. A null size
                // throws here and is caught below.
                if (!attachment.getSize().equalsIgnoreCase("0 KB"))
                    fileSize.setText(attachment.getSize());
                else{
                    // Integer division gives whole kilobytes: 2500 bytes gives 2. A file under
                    // 1024 bytes, or one that is missing locally, gives 0 and leaves the previous
                    // size text on screen.
                    long length = file.length() / 1024;
                    if (length>0){
                        fileSize.setText(String.format(fileSize.getContext().getString(R.string.file_size), length));
                    }
                }
                //POSITION VALUE
                filePreview.setTag(pos);
                // Resets the download icon on every bind, replacing any drawable set earlier
                // through setFileCloseDrawable.
                fileClose.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_download, null));
                // Assumes the stripe background is a LayerDrawable that has a GradientDrawable
                // layer with this id. Otherwise the cast fails and the catch below skips setting
                // the icon.
                LayerDrawable layerDrawable = (LayerDrawable) viewstripe.getBackground();
                GradientDrawable shape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_background);
                shape.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                // Called after the stripe is set to the primary colour, and receives the same
                // shape along with the icon view.
                FileUtils.getInstance().setDocumentIcon(fileIcon, attachment, shape);
            }catch (Exception e){
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
    }

    /**
     * Any drawable set here lasts only until the next setData, which puts the download icon back.
     */
    public void setFileCloseDrawable(Drawable drawable) {
        if (fileClose != null) {
            fileClose.setImageDrawable(drawable);

        }
    }

    //On click listener for preview and close.
    @Override
    public void onClick(View view) {
        //FILE PREVIEW OPEN FOR DIFFERENT TYPE OF FILE
        if (view.equals(filePreview)) {
            // Needs setData first, because a null attachment or type throws here. Branch order
            // matters: a MIME type accepted by checkForMimeType goes to the document viewer even
            // if isPdf would also match it.
            if (attachment.getAttachmentType().equalsIgnoreCase("file")) {
                //getting file
                File mFile = new File(attachment.getAttachmentUrl());
                if (FileUtils.getInstance().checkForMimeType(attachment.getMimeType())) {
                    Bundle args;
                    // An oversized file only shows a toast. It does not fall through to the PDF,
                    // image or media branches.
                    if (FileUtils.getInstance().isGreaterThanMaxPreviewSize(attachment.getSize())) {
                        Toast.makeText(getContext(), getContext().getString(R.string.preview_not_available_download),Toast.LENGTH_SHORT).show();
                    }else {
                        args = new Bundle();
                        args.putString("title", mFile.getName());
                        args.putString("url", attachment.getAttachmentUrl());
                        args.putString("uri", attachment.getDocumentUri());
                        args.putParcelable("attachment", attachment);
                        // Casts the context to Activity, so the view must be created with an
                        // Activity context or this throws ClassCastException.
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(((Activity) getContext()), DocumentViewerFragment.class, args, true,true);
                        }
                    //If file is pdf
                } else if (FileUtils.getInstance().isPdf(attachment.getMimeType())) {
                    Bundle args = new Bundle();
                    args.putString("title", mFile.getName());
                    args.putString("url", attachment.getAttachmentUrl());
                    args.putString("uri", attachment.getDocumentUri());
                    args.putParcelable("attachment", attachment);
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(((Activity) getContext()), PDFViewFragment.class, args, true,true);
                    //If file is image then open full screen image view
                } else if (FileUtils.getInstance().isValidImageFile(attachment.getAttachmentUrl())) {
                    // Uses position 0 and the card's own screen geometry as the starting frame for
                    // the full-screen image.
                    loadFullScreenImageActivity(filePreview,0);
                //If file is Video then open videoplayer
                } else if (FileUtils.getInstance().isValidVideoFile(attachment.getAttachmentUrl())) {
                    ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                    // The skipBackgroundCheck extra was put on the host activity's own intent just
                    // above, so it stays there after the player returns.
                    Intent mIntent = new Intent(getContext(), VideoExoPlayerActivity.class);
                    mIntent.putExtra("video_url", attachment.getAttachmentUrl());
                    mIntent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                    getContext().startActivity(mIntent);
                //If file is Audio then open the player in audio mode
                } else if (FileUtils.getInstance().isAudio(attachment.getMimeType())) {
                    ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                    Intent mIntent = new Intent(getContext(), VideoExoPlayerActivity.class);
                    mIntent.putExtra("video_url", attachment.getAttachmentUrl());
                    // Same player activity as for video, with the extra audio flag added.
                    mIntent.putExtra("is_audio", true);
                    mIntent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                    getContext().startActivity(mIntent);
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.preview_not_available),Toast.LENGTH_SHORT).show();
                }
              //If type is image
            } else if (attachment.getAttachmentType().equalsIgnoreCase("image")) {
                // Attachment types other than file, image and video do nothing when clicked.
                loadFullScreenImageActivity(filePreview,0);
              //If type is video
            } else if (attachment.getAttachmentType().equalsIgnoreCase("video")) {
                ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                // Mirrors the video branch used for file attachments, without checking the MIME
                // type.
                Intent mIntent = new Intent(getContext(), VideoExoPlayerActivity.class);
                mIntent.putExtra("video_url", attachment.getAttachmentUrl());
                mIntent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                getContext().startActivity(mIntent);
            }
        } else if (view.equals(fileClose)) {
            // When close is clicked
            if (PermissionUtils.getInstance().isStoragePermissionGranted(getContext())) {
                // Without storage permission the click is ignored, with no request or message.
                // Local paths and content URIs also fail the scheme check below and are skipped
                // silently.
                Download_Uri = Uri.parse(attachment.getAttachmentUrl());
                if (Download_Uri.getScheme() != null && (Download_Uri.getScheme().equalsIgnoreCase("http")||Download_Uri.getScheme().equalsIgnoreCase("https"))) {
                    Snackbar.make(getRootView(), getContext().getString(R.string.downloading_file_name, FileUtils.getInstance().getFileName(attachment.getAttachmentUrl())), Snackbar.LENGTH_LONG).show();
                    DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                    // Allows Wi-Fi or mobile data but not roaming, and saves the file under the
                    // public Downloads folder using the name taken from the URL.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                            | DownloadManager.Request.NETWORK_MOBILE);
                    request.setTitle(FileUtils.getInstance().getFileName(attachment.getAttachmentUrl()));
                    request.setAllowedOverRoaming(false);
                    request.setVisibleInDownloadsUi(true);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + FileUtils.getInstance().getFileName(attachment.getAttachmentUrl()));
                    // enqueue returns the id of the queued download, which is kept in refid and
                    // list.
                    refid = downloadManager.enqueue(request);
                    list.add(refid);
                }
            }
        }
    }

    /**
     * Opens the full-screen viewer with a single image, starting from the given view's on-screen
     * position. Width and height are parsed from the attachment's strings; a null or
     * non-numeric value falls back to the given view's own size.
     */
    public void loadFullScreenImageActivity(View view ,int position) {
        // The viewer always gets a one-item list holding the image-loading URL, so the position
        // passed in is applied to that single-item list.
        List<String> mImageItems = new ArrayList();
        mImageItems.add(attachment.getImageLoadingUrl());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        FullScreenImageDetails fullScreenImageDetails = new FullScreenImageDetails();
        fullScreenImageDetails.setImageList(mImageItems);
        fullScreenImageDetails.setPosition(position);
        fullScreenImageDetails.setPost(post);
        fullScreenImageDetails.setLeft(location[0]);
        fullScreenImageDetails.setTop(location[1]);
        fullScreenImageDetails.setWidth(parseDimension(attachment.getWidth(), view.getWidth()));
        fullScreenImageDetails.setHeight(parseDimension(attachment.getHeight(), view.getHeight()));
        loadFullScreenImageActivity(fullScreenImageDetails);
    }

    /**
     * Example: "1080" returns 1080. "12.5" or " 1080" with a space returns the fallback.
     */
    private static int parseDimension(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The position is passed both inside the parcelable details and as a separate int. Unlike the
     * document and PDF viewers, this call passes false as its last argument.
     */
    public void loadFullScreenImageActivity(FullScreenImageDetails fullScreenImageDetails) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails);
        bundle.putInt("position",fullScreenImageDetails.getPosition());
        FragmentUtils.getInstance().loadFragmentWithTagForAdd( ((Activity)getContext()), FullScreenImageFragment.class, bundle, true,false);
    }


}
