/*
 * A LinearLayout that renders one attachment as a document card with its name, size, type icon, a
 * coloured side stripe and a download button. setData binds a post, an attachment and an optional
 * chat list, and each tap on the card is routed by attachment type and MIME type. Depending on the
 * type, a tap opens a full-screen image gallery fragment, starts the video/audio player activity,
 * or downloads the file and opens it through an ACTION_VIEW intent. In chat context,
 * getAllChatAttachments fills detailChatList in step with the attachments it returns, and the
 * gallery builder pairs images with chats by that shared index. All clicks are ignored while chat
 * selection mode is on.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.HideSpotlightListEvent;
import com.garrivik.milestone.fragments.FullScreenImageFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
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
import java.util.Iterator;
import java.util.List;

/**
 * Handles its own clicks, both for the card body (filePreview) and for the download icon
 * (fileClose).
 */
public class DocumentFeedView extends LinearLayout implements View.OnClickListener {

    /**
     * Overrides View.getRootView to return the inflated card layout rather than the window's root
     * view, and both snackbar helpers build their Snackbar on it.
     */
    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Inflated in init without a parent, so it is not attached to this LinearLayout by this class;
     * every child view below is looked up from it.
     */
    View rootView;
    RelativeLayout filePreview;
    ImageView fileIcon;
    ImageView fileClose;
    SCTextView fileName;
    SCTextView fileSize;
    View viewstripe;
    Attachment attachment;
    Context mContext;
    Post post;
    /**
     * Private copy of the chat list passed to setData, cleared and refilled on each bind so later
     * changes to the caller's list do not affect it.
     */
    List<Chats> chatlist = new ArrayList<>();
    /**
     * Chats chosen by getAllChatAttachments, in the same order as the attachments it returns, so
     * index i here matches index i of that list.
     */
    List<Chats> detailChatList = new ArrayList<>();
    ProgressBar progressBar;
    /**
     * Static, so the manager fetched by the most recent init is shared by every instance.
     */
    private static NotificationManager notificationManager;
    private static final int DOWNLOADING_NOTIFICATION_ID = 123;
    private static final int DOWNLOADED_NOTIFICATION_ID = 456;

    /**
     * Keeps the context and builds the card through init, which fills every view field used later.
     */
    public DocumentFeedView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    /**
     * Only forwards to the superclass; the card views are inflated and wired by init in the
     * single-argument constructor.
     */
    public DocumentFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.document_feed_preview, null);
        filePreview = rootView.findViewById(R.id.file_preview);
        fileIcon = rootView.findViewById(R.id.file_iv);
        fileClose = rootView.findViewById(R.id.close_image);
        fileName = rootView.findViewById(R.id.file_name);
        fileSize = rootView.findViewById(R.id.file_size);
        viewstripe = rootView.findViewById(R.id.file_view);
        progressBar = rootView.findViewById(R.id.progressAttachment);
        progressBar.setVisibility(GONE);
        // Hides the progress bar and the second close icon so that only the document row and the
        // download icon show.
        rootView.findViewById(R.id.close_image_iv).setVisibility(GONE);
        setUiThemeColor();
        fileClose.setOnClickListener(this);
        fileClose.setVisibility(VISIBLE);
        filePreview.setOnClickListener(this);

        // This overrides the VISIBLE set just above: the download icon stays visible only when
        // downloads are enabled in the cached home settings.
        if (SpotHomeUtilsMemoryCache.getInstance().isDownloadEnabled()) {
            fileClose.setVisibility(VISIBLE);
        } else {
            fileClose.setVisibility(GONE);
        }

        // Card height is 0 before the first layout pass, so the stripe is sized once layout is
        // done; the listener removes itself first so it runs a single time.
        filePreview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                filePreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int yourHeight = filePreview.getHeight();
                viewstripe.getLayoutParams().height = yourHeight;
                viewstripe.requestLayout();
            }
        });

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    private void setUiThemeColor() {
        ColoriseUtil.coloriseViewSelector(filePreview, getResources().getColor(R.color.document_filler), getResources().getColor(R.color.gray), 1);
        ColoriseUtil.coloriseText(fileName, AppTheme.getInstance(getContext()).getGreyTextColor());
        ColoriseUtil.coloriseText(fileSize, AppTheme.getInstance(getContext()).getGreyTextColor());
    }


    /**
     * A null attachment leaves the card unchanged, and any exception while binding is logged as a
     * warning, leaving whatever fields were already set. The position is stored as the card's tag.
     */
    public void setData(Post post, Attachment attachment, int position, List<Chats> chatlist) {
        if (attachment != null) {
            try {
                this.attachment = attachment;
                this.post = post;
                this.chatlist.clear();
                if (ObjectHelper.isNotEmpty(chatlist)) {
                    this.chatlist.addAll(chatlist);
                }

                // The File built from the URL only serves as a fallback: its last path segment for
                // the name and its local length for the size.
                File file = new File(attachment.getAttachmentUrl());
                String fileNm = !ObjectHelper.isEmpty(attachment.getFileName()) ? attachment.getFileName() : file.getName();
                this.fileName.setText(fileNm);

                // The reported size is shown unless it is empty or "0 KB". Otherwise the local
                // length is divided by 1024: 1536 bytes gives 1 and is formatted, while anything
                // under 1024 bytes gives 0 and leaves the previous text in place.
                if (ObjectHelper.isNotEmpty(attachment.getSize()) && !attachment.getSize().equalsIgnoreCase("0 KB")) {
                    this.fileSize.setText(attachment.getSize());
                } else {
                    long size = file.length();
                    size = size / 1024;
                    if (size > 0) {
                        this.fileSize.setText(String.format(fileSize.getContext().getString(R.string.file_size), size));
                    }
                }
                filePreview.setTag(position);
                // The fileClose icon is swapped for a download drawable, which matches its click
                // action in onClick.
                fileClose.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_download, null));
                // The stripe background must be a LayerDrawable whose shape_background layer is a
                // GradientDrawable; any other background throws here and falls into the catch
                // below.
                LayerDrawable layerDrawable = (LayerDrawable) viewstripe.getBackground();
                GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_background);
                gradientDrawable.setColor(getResources().getColor(R.color.colorPrimary));
                FileUtils.getInstance().setDocumentIcon(fileIcon, attachment, gradientDrawable);

            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
    }

    public void setStripe() {
        viewstripe.setVisibility(VISIBLE);
    }

    public void removeStripe() {
        viewstripe.setVisibility(GONE);
    }


    /**
     * Only each chat's first attachment is considered, and chats without attachments are skipped.
     * The attachment is taken when its type is "image", or when its MIME type is an image or its
     * type is "file". detailChatList is rebuilt in the same pass.
     */
    public List<Attachment> getAllChatAttachments() {
        List<Attachment> imageList = new ArrayList<>();
        detailChatList.clear();

        for (Chats chat : chatlist) {
            if (ObjectHelper.isNotEmpty(chat.getAttachments())) {
                if (chat.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("image")) {
                    imageList.add(chat.getAttachments().get(0));
                    detailChatList.add(chat);
                } else if (FileUtils.getInstance().isImage(chat.getAttachments().get(0).getMimeType()) || chat.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("file")) {
                    imageList.add(chat.getAttachments().get(0));
                    detailChatList.add(chat);
                }
            }
        }
        return imageList;

    }

    @Override
    public void onClick(View v) {
        // Selection mode suppresses every click, so taps there select rows instead of opening
        // content.
        if (!PreferenceManager.isChatinselectionMode()) {
            if (v.equals(filePreview)) {
                // File attachments are routed in order. Previewable MIME types download unless
                // they exceed the preview size limit, and PDFs always download. Image paths open
                // the gallery and video files open the player. Audio opens the same player with
                // is_audio, and anything else shows a toast.
                if (attachment.getAttachmentType().equalsIgnoreCase("file")) {
                    if (FileUtils.getInstance().checkForMimeType(attachment.getMimeType())) {

                        if (FileUtils.getInstance().isGreaterThanMaxPreviewSize(attachment.getSize())) {
                            Toast.makeText(getContext(), getContext().getString(R.string.preview_not_available_download), Toast.LENGTH_SHORT).show();
                        } else {
                            // Hides the spotlight list before downloading, the same event the
                            // gallery loader posts.
                            BusProvider.getInstance().post(new HideSpotlightListEvent());
                            downloadFile();
                        }
                    } else if (FileUtils.getInstance().isPdf(attachment.getMimeType())) {
                        BusProvider.getInstance().post(new HideSpotlightListEvent());
                        downloadFile();
                    } else if (FileUtils.getInstance().isImagePath(attachment.getAttachmentUrl())) {
                        if (ObjectHelper.isNotEmpty(post)) {
                            loadFullScreenImageActivity(filePreview, post.getAttachments(), attachment);
                        } else {
                            // getAllChatAttachments runs while the argument is evaluated, so
                            // detailChatList is refreshed before the gallery builder reads it by
                            // index.
                            loadFullScreenImageActivity(filePreview, getAllChatAttachments(), attachment);
                        }
                    } else if (FileUtils.getInstance().isValidVideoFile(attachment.getAttachmentUrl())) {
                        // Sets skipBackgroundCheck on the host activity's own intent before the
                        // player is launched.
                        getActivityContext(getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                        Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                        intent.putExtra("video_url", attachment.getAttachmentUrl());
                        intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                        getContext().startActivity(intent);
                    } else if (FileUtils.getInstance().isAudio(attachment.getMimeType())) {
                        getActivityContext(getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                        Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                        intent.putExtra("video_url", attachment.getAttachmentUrl());
                        intent.putExtra("is_audio", true);
                        intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                        getContext().startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), getContext().getString(R.string.preview_not_available), Toast.LENGTH_SHORT).show();
                    }

                } else if (attachment.getAttachmentType().equalsIgnoreCase("image")) {
                    if (ObjectHelper.isNotEmpty(post)) {
                        loadFullScreenImageActivity(filePreview, post.getAttachments(), attachment);
                    } else {
                        loadFullScreenImageActivity(filePreview, getAllChatAttachments(), attachment);
                    }
                } else if (attachment.getAttachmentType().equalsIgnoreCase("video")) {
                    getActivityContext(getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                    Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                    intent.putExtra("video_url", attachment.getAttachmentUrl());
                    intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                    getContext().startActivity(intent);
                }
            } else if (v.equals(fileClose)) {
                downloadFile();
            }
        }
    }


    /**
     * The download runs only with storage permission and an http or https URL, so a URL without a
     * scheme or with any other scheme does nothing. From API 29 the task reports a content Uri,
     * and below that it reports a full file path. Either result becomes an ACTION_VIEW intent that
     * is started only if some app can handle it, and otherwise a snackbar names the file.
     */
    private void downloadFile() {
        if (PermissionUtils.getInstance().isStoragePermissionGranted(getContext())) {
            Uri uri = Uri.parse(attachment.getAttachmentUrl());

            if (uri.getScheme() != null) {
                if (uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https")) {
                    if (NetworkUtils.getInstance().isNetworkConnected()) {
                        showSnackBar(getContext().getString(R.string.downloading_file_name, FileUtils.getInstance().getFileName(attachment)));
                        if (BuildUtils.getInstance().is29AndAbove()) {
                            new DownloadFileTaskNewAPi(getContext(), attachment.getAttachmentUrl(), FileUtils.getInstance().getFileName(attachment), new DownloadFileTaskNewAPi.ResponseListener() {
                                @Override
                                public void getResponse(Uri uri) {
                                    // The view may have lost its context by the time the async
                                    // task calls back, so nothing is opened then.
                                    if (getContext() != null) {
                                        Intent intent = new Intent();
                                        intent.setAction(android.content.Intent.ACTION_VIEW);
                                        FileUtils.getInstance().openFile(uri, intent);

                                        if (intent.resolveActivity(getContext().getPackageManager()) != null)
                                            getContext().startActivity(intent);
                                        else
                                            showSnackBar(getContext().getString(R.string.application_not_found, attachment.getFileName()));
                                    }
                                }
                            }).execute();
                        } else {
                            new DownloadFileTask(getContext(), attachment.getAttachmentUrl(), FileUtils.getInstance().getFileName(attachment), new DownloadFileTask.ResponseListener() {
                                @Override
                                public void getResponse(String fullPath) {
                                    if (getContext() != null) {
                                        Intent intent = new Intent();
                                        intent.setAction(android.content.Intent.ACTION_VIEW);
                                        FileUtils.getInstance().openFile(new File(fullPath), intent);

                                        if (intent.resolveActivity(getContext().getPackageManager()) != null)
                                            getContext().startActivity(intent);
                                        else
                                            showSnackBar(getContext().getString(R.string.application_not_found, attachment.getFileName()));
                                    }
                                }
                            }).execute();
                        }
                    } else {
                        // This message is a literal rather than a string resource, and the
                        // Snackbar has no anchor, unlike those made by showSnackBar.
                        Snackbar.make(getRootView(), "Please check your internet connection", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    private void showSnackBar(String msg) {

        Snackbar snackbar = Snackbar.make(getRootView(), msg, Snackbar.LENGTH_SHORT);
        // The context must be an ActivityHelper, because the snackbar is anchored above its bottom
        // navigation and the cast throws otherwise.
        snackbar.setAnchorView(((ActivityHelper) getContext()).getBottomNavId());
        snackbar.show();
    }


    /**
     * Builds a one-image gallery from this card's attachment, with the start position supplied by
     * the caller. Width and height come from the attachment's strings through Integer.parseInt,
     * which throws if they are not integers.
     */
    public void loadFullScreenImageActivity(View view, int position) {
        List<String> arrSelectedPhotos = new ArrayList<>();
        arrSelectedPhotos.add(attachment.getImageLoadingUrl());
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        FullScreenImageDetails fullScreenImageDetails = new FullScreenImageDetails();
        fullScreenImageDetails.setImageList(arrSelectedPhotos);
        fullScreenImageDetails.setPosition(position);
        fullScreenImageDetails.setLeft(location[0]);
        fullScreenImageDetails.setTop(location[1]);
        fullScreenImageDetails.setWidth(Integer.parseInt(attachment.getWidth()));
        fullScreenImageDetails.setHeight(Integer.parseInt(attachment.getHeight()));
        if (post != null) {
            fullScreenImageDetails.setPost(post);
        }
        loadFullScreenImageActivity(fullScreenImageDetails);
    }

    /**
     * Filters attachmentList to images by MIME type or path while index counts every entry, so
     * each image is paired with the chat at the same index in detailChatList if one exists. For
     * example, with [doc, A, B] and target B, the filtered list is [A, B], the start position is
     * 1, and the chats taken are detailChatList[1] and [2].
     */
    public void loadFullScreenImageActivity(View view, List<Attachment> attachmentList, Attachment attachment) {
        List<String> arrSelectedPhotos = new ArrayList<>();
        List<Attachment> list = new ArrayList<>();
        List<Chats> imageChatList = new ArrayList<>();
        int index = 0;
        for (Attachment attachment1 : attachmentList) {
            if (FileUtils.getInstance().isImage(attachment1.getMimeType()) || FileUtils.getInstance().isImagePath(attachment1.getAttachmentUrl())) {
                arrSelectedPhotos.add(attachment1.getImageLoadingUrl());
                list.add(attachment1);
                if (index < detailChatList.size()) {
                    imageChatList.add(detailChatList.get(index));
                }
            }
            index++;
        }
        int position = 0;
        for (Attachment attachment1 : list) {
            // Matches by equals, so the result depends on how Attachment defines equality.
            if (attachment1.equals(attachment)) {
                break;
            }
            position++;
        }
        // Not found among the image attachments: start at the first image
        if (position == list.size()) {
            position = 0;
        }


        int location[] = new int[2];
        view.getLocationOnScreen(location);
        FullScreenImageDetails fullScreenImageDetails = new FullScreenImageDetails();
        fullScreenImageDetails.setImageList(arrSelectedPhotos);
        fullScreenImageDetails.setPosition(position);
        fullScreenImageDetails.setLeft(location[0]);
        fullScreenImageDetails.setTop(location[1]);
        // This overload sizes the transition from the tapped view rather than from the
        // attachment's own dimensions.
        fullScreenImageDetails.setWidth(view.getWidth());
        fullScreenImageDetails.setHeight(view.getHeight());
        if (post != null) {
            // Stores the filtered image list on the shared Post object itself, so anything else
            // holding that post sees it as well.
            post.setImageAttachments(list);
            fullScreenImageDetails.setPost(post);
        } else {
            fullScreenImageDetails.setChat(imageChatList);
        }

        loadFullScreenImageActivity(fullScreenImageDetails);
    }


    /**
     * The details are passed both as a parcelable and as a separate position int. If no Activity
     * can be found, nothing is shown and the spotlight event is not posted.
     */
    public void loadFullScreenImageActivity(FullScreenImageDetails fullScreenImageDetails) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails);
        bundle.putInt("position", fullScreenImageDetails.getPosition());
        Activity activity = getActivityContext(getContext());
        if (activity != null) {
            BusProvider.getInstance().post(new HideSpotlightListEvent());
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, FullScreenImageFragment.class, bundle, true, false);
        }
    }

    /**
     * Recurses through android.view.ContextThemeWrapper layers to reach an Activity. Any other
     * kind of context, including other ContextWrapper types, yields null.
     */
    public Activity getActivityContext(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getActivityContext(((ContextThemeWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }
}
