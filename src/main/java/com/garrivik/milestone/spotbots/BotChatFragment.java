/*
 * Runs a chat with one bot in a single-column RecyclerView fed by the static list mPostList, and
 * tracks file uploads attached to bot posts. onCreateView resets the list, attaches the adapter
 * and requests a bot action; most later work arrives as Otto events. A user action appends an echo
 * row and a TYPING row, then calls BotService. ChatReceiverThread appends fetched posts and drops
 * typing rows on the UI thread. Picked files become UPLOAD entries in the post that opened the
 * bottom sheet and are uploaded under "postId|attachmentId", an id that upload and delete events
 * split to find their row.
 */
package com.garrivik.milestone.spotbots;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.garrivik.base.videotrimmer.utils.RealPathUtil;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks;
import com.garrivik.milestone.core.OfflineRequestRepository;
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent;
import com.garrivik.milestone.events.BotDeleteResponseEvent;
import com.garrivik.milestone.events.BotUploadResponseEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.FetchBotChatEvent;
import com.garrivik.milestone.events.InitUploadEvent;
import com.garrivik.milestone.events.OpenBottomSheetEvent;
import com.garrivik.milestone.events.OpenPdfEvent;
import com.garrivik.milestone.events.SelectFeedTabEvent;
import com.garrivik.milestone.events.StartChatUserFormActivityEvent;
import com.garrivik.milestone.events.UpdateBotList;
import com.garrivik.milestone.events.UpdatePostOnRetry;
import com.garrivik.milestone.fragments.BottomSheetFragment;
import com.garrivik.milestone.fragments.PDFViewFragment;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.GalleryAsset;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.IAttachmentState;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.spotbots.adapters.BotChatAdapter;
import com.garrivik.milestone.spotbots.events.BotPostActionEvent;
import com.garrivik.milestone.spotbots.events.DeleteBotPostAttachment;
import com.garrivik.milestone.spotbots.models.BotPost;
import com.garrivik.milestone.spotbots.models.BotPostActionData;
import com.garrivik.milestone.spotbots.models.BotPostActions;
import com.garrivik.milestone.spotbots.models.BotPostControlData;
import com.garrivik.milestone.spotbots.models.BotPostData;
import com.garrivik.milestone.spotbots.models.BotPostInnerCustomData;
import com.garrivik.milestone.spotbots.models.SpotBotInfo;
import com.garrivik.milestone.spotbots.views.SmoothGridLayoutManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer;
import com.garrivik.milestone.views.custom.SCTextView;
import com.squareup.otto.Subscribe;
import com.belvelor.common.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bson.types.ObjectId;

/**
 * Acts as its own BottomSheetCustomCallbacks, so media picked in the bottom sheet it opens comes
 * back through onActivityResultFromBottomSheet.
 */
public class BotChatFragment extends BaseFragment implements BottomSheetCustomCallbacks, BackAndTitleOnly {
    RecyclerView chatRecycler;
    SpotBotInfo spotBotInfo;
    /**
     * Rows shown by the adapter. It is static so the static nested ChatReceiverThread can append
     * to it. onCreateView replaces it with a fresh list, and every position lookup and notify call
     * indexes into whichever list it holds at that moment.
     */
    public static List<Post> mPostList;
    /**
     * Read only by showAllChat, which swaps it in as the displayed list.
     */
    public static List<Post> mchatList;
    BotChatAdapter chatAdapter;
    private BottomSheetFragment bottomSheetFragment;
    /**
     * Points back at this fragment once onCreate runs, and is handed to each bottom sheet as its
     * callback.
     */
    private BottomSheetCustomCallbacks bottomSheetCustomCallbacks;
    /**
     * Copied from the latest OpenBottomSheetEvent. deleteUrl is also overwritten by
     * addCustomInnerData and sendDeleteBotPostAttachment. sendToUploader reads whatever values are
     * current when it runs.
     */
    private String uploadUrl, deleteUrl, uploadKey;
    /**
     * Scratch list that onActivityResultFromBottomSheet empties on each result.
     */
    private List<GalleryAsset> imagesList;
    /**
     * Last action this fragment sent to the bot, kept so onSocketConnected can resend it. Each
     * ChatReceiverThread also receives it as a snapshot. Actions sent from onActivityResult do not
     * update it.
     */
    private BotPostActionEvent lastbotPostActionEvent;
    /**
     * Post that opened the current bottom sheet. Picked attachments are added to it, and its id
     * becomes the post half of each uploader id.
     */
    private Post currentPost;
    /**
     * Taken from the "size" argument. When it is 1, leaving the chat also posts
     * SelectFeedTabEvent.
     */
    int listSize;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before any bottom sheet can be opened, because onActionOpenBottomSheet passes
        // this field to the sheet.
        this.bottomSheetCustomCallbacks = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout params are not resolved against
        // a container.
        View view = inflater.inflate(R.layout.fragment_botchat, null, false);
        ColoriseUtil.coloriseBackgroundView(view, AppTheme.getInstance(view.getContext()).getLightColor());
        chatRecycler = (RecyclerView) view.findViewById(R.id.rv_botchat);
        ((SimpleItemAnimator) chatRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        ColoriseUtil.coloriseBackgroundView(chatRecycler, AppTheme.getInstance(chatRecycler.getContext()).getLightColor());
        // Requires a "spotInfo" parcelable argument; the title and every bot request read from it.
        spotBotInfo = getArguments().getParcelable("spotInfo");
        listSize = getArguments().getInt("size");
        // The new list must exist before setupRecyclerView, because the adapter is built with this
        // very instance.
        mPostList = new ArrayList<>();
        setupRecyclerView(chatRecycler);
        // Runs after the adapter is attached, so rows appended by the response handler have
        // somewhere to appear.
        fetchBotChat();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens in onResume and unregistration in onDetach, so events are only
        // handled between those two calls.
        registerEventBus();
        setupActionBar();
        // Assumes spotBotInfo carries a non-null bot; a missing bot throws here.
        setTitle(spotBotInfo.get_bot().getName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unRegisterEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any exception from the bus is logged as a warning rather than thrown. Otto rejects
     * registering the same object twice, which repeated onResume calls can cause.
     */
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    /**
     * Otto rejects unregistering an object it does not hold; that exception is logged, not thrown.
     */
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }


    /**
     * Configures the adapter's entry animation (1000 ms, overshoot tension 0.5) before attaching
     * it to the list.
     */
    private void setAnimationAdapter(final RecyclerView rv, final BotChatAdapter adapter) {
        adapter.setFirstOnly(true);
        adapter.setDuration(1000);
        adapter.setInterpolator(new OvershootInterpolator(.5f));
        rv.setAdapter(adapter);
    }

    private void setupRecyclerView(final RecyclerView recyclerView) {
        // A span count of 1 gives a single column, one chat row per line.
        recyclerView.setLayoutManager(new SmoothGridLayoutManager(recyclerView.getContext(), 1));
        // Lets the pool for view type 6 keep up to 500 scrapped views instead of RecyclerView's
        // default of 5.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(6, 500);
        chatAdapter = new BotChatAdapter(getActivity(), mPostList);
        // Stable ids let RecyclerView keep existing rows matched across notifyDataSetChanged,
        // which ChatReceiverThread calls after every fetch.
        chatAdapter.setHasStableIds(true);
        setAnimationAdapter(recyclerView, chatAdapter);
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it shows a progress dialog on the
     * current fragment and requests the bot's configured action with no input values.
     * ChatReceiverThread.run dismisses that dialog.
     */
    private void fetchBotChat() {
        if (getActivity() == null) {
            return;
        }
        BaseFragment baseFragment = FragmentUtils.getInstance().getCurrentFragment(getActivity());
        if (baseFragment != null)
            baseFragment.showProgressDialog("/bot/action");
        BotService.getInstance().getBotAction(spotBotInfo.get_id(), null, spotBotInfo.get_bot().getActionData());
    }

    @Subscribe
    public void onSocketConnected(final SocketConnectionEvent event) {
        // Resend the last action if the bot was still "typing" when the socket (re)connected
        if (event != null && (event.getAction() == SocketConnectionEvent.ACTION_SOCKET_CONNECTED || event.getAction() == SocketConnectionEvent.ACTION_SOCKET_RECONNECTED)) {
            // A TYPING row at the end means the last request got no answer before the socket
            // dropped. The same values and action data are sent again. No new rows are added, so
            // the existing typing row stays until a reply removes it.
            if (mPostList.size() > 0 && mPostList.get(mPostList.size() - 1).getTemplate().equalsIgnoreCase("TYPING") && lastbotPostActionEvent != null) {
                BotService.getInstance().getBotAction(spotBotInfo.get_id(), lastbotPostActionEvent.getValues(), lastbotPostActionEvent.getActionData().getActionData());
            }
        }
    }


    /**
     * The chat is processed on a new thread so the one-second delay in ChatReceiverThread does not
     * block the bus caller. The thread holds the activity, adapter and list only through weak
     * references.
     */
    @Subscribe
    public void onChatReceived(final FetchBotChatEvent fetchBotChatEvent) {
        SCLogsManager.getSCLogger().logInfo("BotChat", "onChatReceived");
        if (getActivity() != null)
            new ChatReceiverThread(getActivity(), fetchBotChatEvent, lastbotPostActionEvent, chatAdapter, chatRecycler).start();

    }

    /**
     * Pushes a PDFViewFragment titled with the bot name for the event's URL. Failures are logged
     * rather than thrown.
     */
    @Subscribe
    public void onOpenPDF(OpenPdfEvent event) {
        SCLogsManager.getSCLogger().logInfo("BotChat", "onOpenPDF");
        try {
            Bundle bundle = new Bundle();
            bundle.putString("title", spotBotInfo.get_bot().getName());
            bundle.putString("url", event.getUrl());
            FragmentUtils.getInstance()
                    .loadFragmentWithTagForAdd(getActivity(), PDFViewFragment.class, bundle, true, true);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logError(ex);
        }
    }

    /**
     * Opens the user form with request code 1311. That is the code onActivityResult checks to turn
     * a RESULT_OK reply into a bot action.
     */
    @Subscribe
    public void onOpenUserForm(final StartChatUserFormActivityEvent newFormEvent) {
        try {
            final Bundle args = new Bundle();
            args.putParcelable("post", newFormEvent.getPost());
            args.putString("title", newFormEvent.getTitle());
            args.putString("actionLabel", newFormEvent.getActionLabel());
            FragmentUtils.getInstance().loadChatBotUserForm(getActivity(), args, true, this, 1311);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    /**
     * Swaps in the event's copy of a post at that post's position and refreshes only that row.
     */
    @Subscribe
    public void updateBotList(final UpdateBotList updateBotList) {
        if (updateBotList != null) {
            try {
                // An unknown id maps to position -1, so no row is changed.
                int postPost = getPostPositionFromPostList(updateBotList.getPost().getId());
                if (postPost < 0) return;
                mPostList.set(postPost, updateBotList.getPost());
                // The notify call goes through runOnUIThread because adapter notifications must
                // happen on the main thread.
                runOnUIThread(() -> chatAdapter.notifyItemChanged(postPost));

            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
    }


    /**
     * After this call, mPostList and the adapter both use mchatList. No notify call is made here.
     */
    void showAllChat() {
        mPostList = mchatList;
        chatAdapter.setmChatList(mPostList);
    }

    /**
     * The event is stored before sending, so a reconnect while the typing row is still last can
     * resend exactly this action.
     */
    @Subscribe
    public void onActionSendToBot(final BotPostActionEvent event) {
        lastbotPostActionEvent = event;
        sendChatToServer(event);
    }

    /**
     * Shows a sheet limited to images, videos and documents. It then saves the upload and delete
     * URLs, the upload key and the target post. onActivityResultFromBottomSheet reads currentPost
     * when the user's pick returns.
     */
    @Subscribe
    public void onActionOpenBottomSheet(OpenBottomSheetEvent event) {
        bottomSheetFragment = new BottomSheetFragment();
        bottomSheetFragment.setCallback(bottomSheetCustomCallbacks);
        Bundle bundle = new Bundle();
        bundle.putBoolean("only_images_videos_documents", true);
        bottomSheetFragment.setArguments(bundle);
        bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
        uploadUrl = event.getUploadUrl();
        deleteUrl = event.getDeleteUrl();
        uploadKey = event.getUploadKey();
        currentPost = event.getPost();
    }

    /**
     * Appends an UPLOAD entry for a new attachment to the first data block of currentPost, then
     * refreshes and scrolls to that row on the UI thread. The custom data list must not be empty,
     * because the new order is read from its last element.
     */
    private void addCustomInnerData(Attachment attachment) {
        List<BotPostData> botPostDataList = currentPost.getGenericFeedData().getData();
        List<BotPostInnerCustomData> innerCustomData = botPostDataList.get(0).getCustomData().getData();
        // Sorting first makes the last element the one with the highest order under the entries'
        // own compareTo. The new entry then goes after it; for example, orders 1, 2, 5 give the
        // new entry order 6.
        Collections.sort(innerCustomData);
        for (BotPostInnerCustomData data : innerCustomData) {
            // When existing "uploads" entries are present, the delete URL of the last one in
            // sorted order replaces the sheet's URL. That value is used for the new entry and by
            // the sendToUploader call that follows.
            if (data.getKey().equals("uploads")) {
                deleteUrl = data.getControlData().getDeleteUrl();
            }
        }
        BotPostInnerCustomData customData = new BotPostInnerCustomData();
        customData.setType("UPLOAD");
        customData.setKey("uploads");
        BotPostControlData controlData = new BotPostControlData();
        controlData.setDeleteUrl(deleteUrl);
        customData.setControlData(controlData);
        int lastOrder = innerCustomData.get(innerCustomData.size() - 1).getOrder();
        customData.setOrder(lastOrder + 1);
        customData.setAttachment(attachment);
        innerCustomData.add(customData);
        botPostDataList.get(0).getCustomData().setData(innerCustomData);
        currentPost.getGenericFeedData().setData(botPostDataList);
        int postPost = getPostPositionFromPostList(currentPost.getId());
        if (postPost < 0) return;
        mPostList.set(postPost, currentPost);
        runOnUIThread(() -> {
            chatAdapter.notifyItemChanged(postPost);
            chatRecycler.smoothScrollToPosition(postPost);
        });
    }

    /**
     * Puts uploadAttachment into every entry whose attachment id matches it (ignoring case) and
     * refreshes the row. A null attachment or id replaces nothing, but the row is still refreshed.
     * In the progress and retry handlers the attachment passed in is the entry's own object,
     * already updated in place. notifyItemChanged is called directly, so callers must already be
     * on the UI thread.
     */
    private void updateCustomInnerData(Post post, Attachment uploadAttachment) {
        List<BotPostData> botPostDataList = post.getGenericFeedData().getData();
        List<BotPostInnerCustomData> innerCustomData = botPostDataList.get(0).getCustomData().getData();
        for (BotPostInnerCustomData data : innerCustomData) {
            if (data.getAttachment() != null && data.getAttachment().getAttachmentId() != null) {
                if (uploadAttachment != null && uploadAttachment.getAttachmentId() != null && data.getAttachment().getAttachmentId().equalsIgnoreCase(uploadAttachment.getAttachmentId())) {
                    data.setAttachment(uploadAttachment);
                }
            }
        }
        botPostDataList.get(0).getCustomData().setData(innerCustomData);
        post.getGenericFeedData().setData(botPostDataList);
        int postPost = getPostPositionFromPostList(post.getId());
        if (postPost < 0) return;
        mPostList.set(postPost, post);
        chatAdapter.notifyItemChanged(postPost);
    }

    /**
     * Removes every entry whose attachment id equals uniqueId ignoring case; a null uniqueId
     * removes nothing. Removal goes through the iterator so the list is not changed under a
     * running for-each loop.
     */
    private void deleteAttachmentInCustomInnerData(Post post, String uniqueId) {
        List<BotPostData> botPostDataList = post.getGenericFeedData().getData();
        List<BotPostInnerCustomData> innerCustomData = botPostDataList.get(0).getCustomData().getData();
        if (innerCustomData.size() > 0) {
            Iterator<BotPostInnerCustomData> iterator = innerCustomData.iterator();
            while (iterator.hasNext()) {
                BotPostInnerCustomData data = iterator.next();
                if (data.getAttachment() != null && data.getAttachment().getAttachmentId() != null) {
                    if (uniqueId != null && data.getAttachment().getAttachmentId().equalsIgnoreCase(uniqueId)) {
                        iterator.remove();
                    }
                }
            }
        }
        botPostDataList.get(0).getCustomData().setData(innerCustomData);
        post.getGenericFeedData().setData(botPostDataList);
        int postPost = getPostPositionFromPostList(post.getId());
        if (postPost < 0) return;
        mPostList.set(postPost, post);
        chatAdapter.notifyItemChanged(postPost);
    }

    /**
     * Marks a finished upload: stores the server response and sets the attachment to 100 percent
     * and uploaded. Unlike the other lookups, this match is case-sensitive.
     */
    private void updateCustomInnerDataResponse(Post post, String uniqueId, String serverResponse) {
        List<BotPostData> botPostDataList = post.getGenericFeedData().getData();
        List<BotPostInnerCustomData> innerCustomData = botPostDataList.get(0).getCustomData().getData();
        for (BotPostInnerCustomData data : innerCustomData) {
            if (data.getAttachment() != null && data.getAttachment().getAttachmentId() != null) {
                if (uniqueId != null && data.getAttachment().getAttachmentId().equals(uniqueId)) {
                    data.setServerResponseData(serverResponse);
                    data.getAttachment().setUploadPercent(100);
                    data.getAttachment().setUploaded(true);
                }
            }
        }
        botPostDataList.get(0).getCustomData().setData(innerCustomData);
        post.getGenericFeedData().setData(botPostDataList);
        int postPost = getPostPositionFromPostList(post.getId());
        if (postPost < 0) return;
        mPostList.set(postPost, post);
        chatAdapter.notifyItemChanged(postPost);
    }


    /**
     * Only adds a local TYPING placeholder at the end of the list and scrolls to it.
     * ChatReceiverThread removes it, and onSocketConnected checks for it.
     */
    private void sendTypingToServer() {
        Post post = new Post();
        post.setType("NORMAL");
        post.setTemplate("TYPING");
        mPostList.add(post);
        chatAdapter.notifyItemInserted(mPostList.size() - 1);
        ((SmoothGridLayoutManager) chatRecycler.getLayoutManager()).scrollToPositionWithOffset(mPostList.size() - 1, 1);
    }

    private void sendAttachmentToServer() {
        Post post = new Post();
        post.setType("NORMAL");
        post.setTemplate("GENERICTEXT");
        mPostList.add(post);
        chatAdapter.notifyItemInserted(mPostList.size() - 1);
    }

    /**
     * A WEB control opens BotActionWebFragment with the action's set state as its URL and returns,
     * with no echo row and no bot request. Any other control echoes the choice as a GENERICTEXT
     * row whose single data block holds this action, with the normal state as its text. It then
     * adds a typing row and calls the bot.
     */
    private void sendChatToServer(final BotPostActionEvent event) {
        SCLogsManager.getSCLogger().logInfo("BotChat", "onActionSendToBot");
        BotPostActionData actionData = event.getActionData();

        if (actionData.getControlType().equalsIgnoreCase("WEB")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", actionData.getSetState());
            if (getActivity() != null)
                FragmentUtils.getInstance().loadFragment(getActivity(), BotActionWebFragment.class, bundle, true);
            return;
        }
        Post post = new Post();
        post.setType("NORMAL");
        post.setTemplate("GENERICTEXT");
        List<BotPostActionData> actionDataList = new ArrayList<>();
        actionDataList.add(actionData);
        BotPostActions actions = new BotPostActions();
        actions.setData(actionDataList);
        BotPostData botPostData = new BotPostData();
        botPostData.setActions(actions);
        List<BotPostData> postDataList = new ArrayList<>();
        postDataList.add(botPostData);
        BotPost genericPost = new BotPost();
        genericPost.setData(postDataList);
        post.setGenericFeedData(genericPost);
        post.setText(actionData.getNormalState());
        mPostList.add(post);
        chatAdapter.notifyItemInserted(mPostList.size() - 1);
        ((SmoothGridLayoutManager) chatRecycler.getLayoutManager()).scrollToPositionWithOffset(mPostList.size() - 1, 1);
        // Adding the typing row after the echo row leaves TYPING as the last row. That is the
        // state onSocketConnected uses to decide whether to resend.
        sendTypingToServer();
        BotService.getInstance().getBotAction(spotBotInfo.get_id(), event.getValues(), actionData.getActionData());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1311 is the request code onOpenUserForm passes. Only a RESULT_OK reply carries the form
        // input.
        if (requestCode == 1311 && resultCode == Activity.RESULT_OK) {
            try {
                // The form input is read from the "input" map inside the "inputBundle" extra, and
                // the action from the "botPostActionData" extra. A missing bundle or extra throws
                // and is logged as a warning.
                Bundle bundle = data.getBundleExtra("inputBundle");
                HashMap inputValues = (HashMap) bundle.getSerializable("input");
                BotPostActionData actionData = (BotPostActionData) data.getParcelableExtra("botPostActionData");
                BotPostActionEvent event = new BotPostActionEvent(actionData, inputValues);
                sendChatToServer(event);
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }

    }

    @Override
    public void onDestroyView() {
        if (chatRecycler != null) {
            // Detaching the adapter before the view is destroyed lets the RecyclerView release the
            // adapter and its rows.
            chatRecycler.setAdapter(null);
        }
        super.onDestroyView();
    }

    /**
     * Routes a successful pick by request code: 1234 for a recorded video, 201 for a gallery pick,
     * 1176 for a document. Other codes and non-OK results are only logged. Every branch tags its
     * upload with currentPost's id, so a sheet must have been opened first. Exceptions are logged.
     */
    @Override
    public void onActivityResultFromBottomSheet(int requestCode, int resultCode, Intent data, String cameraURL) {
        SCLogsManager.getSCLogger().logInfo("onActivityResult() called with: " + "requestCode = [" + requestCode
                + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        try {
            if (resultCode == Activity.RESULT_OK) {
                // imagesList is created when it is null or empty and cleared every time, so each
                // result starts from an empty list.
                if (imagesList == null || imagesList.isEmpty()) {
                    imagesList = new ArrayList<>();
                }
                imagesList.clear();
                if (requestCode == 1234) {
                    SCLogsManager.getSCLogger().logInfo("REQUEST_VIDEO_CAPTURE");
                    // The recorded video's URI comes from the intent's data string, and a file
                    // path is resolved from it for the upload.
                    Uri recordedVideoUri = Uri.parse(data.getDataString());
                    SCLogsManager.getSCLogger().logInfo("recordedVideoUri: " + recordedVideoUri);
                    String realPathFromURI = RealPathUtil.getRealPathFromUriAPI19(getActivity(), recordedVideoUri);
                    SCLogsManager.getSCLogger().logInfo("real path from uri: " + realPathFromURI);
                    onRequestVideoCode(recordedVideoUri, realPathFromURI, null, currentPost.getId());
                } else if (requestCode == 201) {
                    SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE");
                    onRequestGalleryCode(imagesList, data, currentPost.getId());
                } else if (requestCode == 1176) {
                    SCLogsManager.getSCLogger().logInfo("REQUEST_DOCUMENT_ATTACHMENT");
                    Uri selectedDocumentUri = data.getData();
                    createPostWithDocument(selectedDocumentUri, currentPost.getId());
                } else {
                    SCLogsManager.getSCLogger().logError(" Request code is not of camera/gallery type: " + requestCode);
                }
            } else {
                SCLogsManager.getSCLogger().logError(" Request for system_resource(camera/gallery) failed: " + resultCode);
            }
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logError(ex);
        }

    }

    /**
     * Builds a video attachment from the file path and a thumbnail, then hands it to
     * createPostWithVideo with the target post id.
     */
    public void onRequestVideoCode(Uri videoUri, String attachmentUrl, String assetId, String id) {
        Attachment attachment = new Attachment();
        attachment.setAttachmentType("video");
        attachment.setAttachmentUrl(attachmentUrl);
        attachment.setAssetId(assetId);
        if (BuildUtils.getInstance().is29AndAbove() && assetId != null) {
            // From API 29 on, when there is an asset id, the thumbnail is read through the
            // MediaStore content URI built from it instead of the file path.
            String videoUrl = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetId).toString();
            attachment.setSnapshotUrl(FileUtils.getInstance().getThumbnailForVideo(videoUrl));
        } else
            attachment.setSnapshotUrl(FileUtils.getInstance().getThumbnailForVideo(attachmentUrl));
        SCLogsManager.getSCLogger().logDebug("attachment created");
        createPostWithVideo(attachment, id);
    }

    /**
     * The picker returns its selection in the "ImagePickerAssets" extra. When isVideoAsset reports
     * a video pick, only the first asset is used. Otherwise every asset is scaled and uploaded as
     * its own image entry. For example, three images added to a post whose highest order is 4 get
     * orders 5, 6 and 7.
     */
    public void onRequestGalleryCode(List<GalleryAsset> imagesListSelected, Intent data, String id) {
        ArrayList imagePickerAssets = data.getParcelableArrayListExtra("ImagePickerAssets");
        SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE");
        ArrayList<GalleryAsset> assets = FileUtils.getInstance().getGalleryAssetsFromAssets(imagePickerAssets);
        boolean videoOnly = FileUtils.getInstance().isVideoAsset(imagePickerAssets);

        if (videoOnly) {
            // Only the first selected video is attached
            if (assets.size() > 0) {
                GalleryAsset video = assets.get(0);
                onRequestVideoCode(video.getUri(), video.getUrl(), video.getAssetId(), id);
            }
        } else {
            FileUtils.getInstance().createScaledImages(assets);
            for (int i = 0; i < assets.size(); i++) {
                createPostWithImage(i, assets, id);
            }
        }
    }


    /**
     * Reads only the thumbnail's dimensions, because inJustDecodeBounds fills outWidth and
     * outHeight without loading pixels. The attachment goes into the post before the upload
     * starts, so progress events can already find it by its id.
     */
    public void createPostWithVideo(final Attachment attachment, final String id) {
        final int width;
        final int height;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(attachment.getSnapshotUrl(), options);
        width = options.outWidth;
        height = options.outHeight;
        attachment.setHeight(String.valueOf(height));
        attachment.setWidth(String.valueOf(width));
        attachment.setAttachmentType("video");
        // This sets the id field and the attachment id that sendToUploader puts into the unique
        // id.
        String attachmentObjectId = new ObjectId().toString();
        attachment.setId(attachmentObjectId);
        attachment.setAttachmentId(attachmentObjectId);
        addCustomInnerData(attachment);
        sendToUploader(attachment, height, width, id);
    }

    /**
     * Resolves a file path for the document. A "file" URI uses its own path; otherwise
     * RealPathUtil is tried, then FileUtils. If no path is found, it shows a toast and adds
     * nothing.
     */
    public void createPostWithDocument(Uri selectedDocumentUri, String id) {
        String mimeType;
        Attachment attachment = new Attachment();
        String path = null;
        if ("file".equals(selectedDocumentUri.getScheme())) {
            path = selectedDocumentUri.getPath();
        } else {
            path = RealPathUtil.getRealPathFromUriAPI19(getActivity(), selectedDocumentUri);
        }
        if (null == path) {
            path = FileUtils.getInstance().getFilePathFromURI(selectedDocumentUri);
        }
        if (path == null) {
            Toast.makeText(getActivity(), this.getString(R.string.err_invalid_file_type), Toast.LENGTH_SHORT).show();
            return;
        }
        mimeType = FileUtils.getInstance().getMimeType(selectedDocumentUri);
        attachment.setMimeType(mimeType);
        attachment.setDocumentUri(String.valueOf(selectedDocumentUri));
        attachment.setAttachmentUrl(path);
        attachment.setAttachmentType("file");
        final int width;
        final int height;
        String urlpath = attachment.getAttachmentUrl();

        boolean isValidExtension = false;
        // Dimensions are read only for files with an image or video extension. Any other document
        // is uploaded as 0 by 0, and its attachment carries no height or width.
        if ((urlpath != null && !TextUtils.isEmpty(urlpath)) && (FileUtils.getInstance().isValidImageFile(urlpath) || FileUtils.getInstance().isValidVideoFile(urlpath))) {
            isValidExtension = true;
        }
        if (isValidExtension) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileUtils.getInstance().getImageOptions(options, selectedDocumentUri, urlpath);
            width = options.outWidth;
            height = options.outHeight;
            attachment.setHeight(String.valueOf(height));
            attachment.setWidth(String.valueOf(width));
        } else {
            width = 0;
            height = 0;
        }
        attachment.setAttachmentType("file");

        // Only the attachment id is set here; unlike createPostWithVideo, the plain id field stays
        // unset.
        ObjectId attachmentObjectId = new ObjectId();
        attachment.setAttachmentId(attachmentObjectId.toString());
        addCustomInnerData(attachment);
        sendToUploader(attachment, height, width, id);
    }

    /**
     * Wraps one attachment in a single ImageFilePaths entry using the current upload URL, key and
     * delete URL, then hands it to BotService. For post "p1" and attachment "a9" the unique id is
     * "p1|a9".
     */
    private void sendToUploader(Attachment attachment, int height, int width, String id) {

        List<ImageFilePaths> listUploadImages = new ArrayList<>();

        ImageFilePaths imageFilePaths = new ImageFilePaths();
        imageFilePaths.setUrl(attachment.getAttachmentUrl());
        imageFilePaths.setFileState(IAttachmentState.IS_NOT_HAVING_SIGNED_URL);
        imageFilePaths.setUploadUrl(uploadUrl);
        imageFilePaths.setUploadKey(uploadKey);
        imageFilePaths.setDeleteUrl(deleteUrl);
        imageFilePaths.setUploaded(false);
        imageFilePaths.setHeight(String.valueOf(height));
        imageFilePaths.setWidth(String.valueOf(width));
        imageFilePaths.setAttachment(attachment);
        listUploadImages.add(imageFilePaths);

        // Unique id is "<postId>|<attachmentId>", split again by the upload event handlers
        FileUploaderModel fileUploaderModel = new FileUploaderModel(id + "|" + attachment.getAttachmentId(),
                System.currentTimeMillis(), listUploadImages, 3,
                null, null);
        BotService.getInstance().uploadFile(fileUploaderModel);
        // When the socket is not connected, a paused-retry event is posted for the same unique id.
        // onShowRetryUploadPost handles it by flagging that attachment as paused in its row.
        if (!NetworkUtils.getInstance().isSocketConnected()) {
            SCLogsManager.getSCLogger().logDebug("Bot : Pausing upload | Socket Disconnected");
            BusProvider.getInstance().post(new ShowRetryUploadPost(fileUploaderModel.getUniqueId(), true, null));
        }
    }

    /**
     * Builds an image attachment for the i-th asset and uploads it to post id. Dimensions are read
     * only when the asset has a path; without one the bounds are never decoded.
     */
    public void createPostWithImage(int i, List<GalleryAsset> assets, final String id) {

        Attachment attachment = new Attachment();
        final int width;
        final int height;
        BitmapFactory.Options options;
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Uri uri = assets.get(i).getUri();
        String path = assets.get(i).getUrl();
        if (path != null) {
            FileUtils.getInstance().getImageOptions(options, uri, path);
        }
        width = options.outWidth;
        height = options.outHeight;
        attachment.setHeight(String.valueOf(height));
        attachment.setWidth(String.valueOf(width));
        attachment.setAssetId(assets.get(i).getAssetId());
        attachment.setAttachmentUrl(assets.get(i).getUrl());
        attachment.setAttachmentType("image");
        ObjectId attachmentObjectId = new ObjectId();
        attachment.setAttachmentId(attachmentObjectId.toString());
        addCustomInnerData(attachment);
        sendToUploader(attachment, height, width, id);
    }

    /**
     * Applies a progress update on the UI thread. Events with an error message, zero percent or a
     * finished flag are ignored; completion comes through onResponseReceived instead. For id
     * "p1|a9" at 40 percent, attachment a9 in post p1 is set to 40 and that row refreshes.
     */
    @Subscribe
    public void onUploadProgressToserver(final UploadProgressToServer uploadBotProgressToServer) {

        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {

                if (uploadBotProgressToServer != null) {
                    if (uploadBotProgressToServer.getErrorMessage() != null && !uploadBotProgressToServer.getErrorMessage().isEmpty()) {
                        return;
                    }
                    int percent = uploadBotProgressToServer.getPercent();
                    if (percent > 0 && !uploadBotProgressToServer.isUploadFinished()) {
                        if (uploadBotProgressToServer.getAttachmentId() != null) {
                            String[] ids = uploadBotProgressToServer.getAttachmentId().split("\\|");
                            Post botPost = getPostFromPostList(ids[0]);
                            if (botPost != null) {
                                Attachment attachment = updateAttachmentFromPost(ids[1], botPost, uploadBotProgressToServer.getPercent());
                                updateCustomInnerData(botPost, attachment);
                            }
                        }
                    }
                }
            });
    }

    @Subscribe
    public void onShowRetryUploadPost(final ShowRetryUploadPost showRetryUploadPost) {
        getActivity().runOnUiThread(() -> {
            if (showRetryUploadPost != null) {
                if (!ObjectHelper.isEmpty(showRetryUploadPost.getMsg()))
                    Toast.makeText(getActivity(), showRetryUploadPost.getMsg(), Toast.LENGTH_LONG).show();
                String[] ids = showRetryUploadPost.getAttachmentId().split("\\|");
                Post botPost = getPostFromPostList(ids[0]);
                if (botPost != null) {
                    Attachment attachment = updateAttachmentforRetry(ids[1], botPost, showRetryUploadPost.isUploadPaused());
                    updateCustomInnerData(botPost, attachment);
                }

            }
        });
    }

    @Subscribe
    public void updatePostOnRetry(final UpdatePostOnRetry updatePostOnRetry) {
        getActivity().runOnUiThread(() -> {
            if (updatePostOnRetry != null) {
                Post botPost = updatePostOnRetry.getPost();
                if (botPost != null) {
                    Attachment attachment = updateAttachmentforRetry(updatePostOnRetry.getAttachmentId(), botPost, false);
                    updateCustomInnerData(botPost, attachment);
                }
                BusProvider.getInstance().post(new InitUploadEvent());
            }
        });
    }

    @Subscribe
    public void onResponseReceived(final BotUploadResponseEvent botUploadResponseEvent) {
        runOnUIThread(() -> {
            if (botUploadResponseEvent != null && botUploadResponseEvent.getResponse() != null && botUploadResponseEvent.getAttachmentId() != null) {
                String[] ids = botUploadResponseEvent.getAttachmentId().split("\\|");
                Post botPost = getPostFromPostList(ids[0]);
                if (botPost != null)
                    updateCustomInnerDataResponse(botPost, ids[1], botUploadResponseEvent.getResponse());
            }
        });
    }

    @Subscribe
    public void sendDeleteBotPostAttachment(final DeleteBotPostAttachment deleteBotPostAttachment) {
        Post post = deleteBotPostAttachment.getPost();
        String attachmentId = deleteBotPostAttachment.getAttachmentId();
        deleteUrl = deleteBotPostAttachment.getDeleteUrl();

        List<ImageFilePaths> images = new ArrayList<>();
        ImageFilePaths fp = new ImageFilePaths();
        fp.setDeleteUrl(deleteUrl);
        fp.setDeleted(false);
        fp.setServerResponseData(deleteBotPostAttachment.getServerResponseData());
        images.add(fp);
        FileUploaderModel fileUploaderModel = new FileUploaderModel(post.getId() + "|" + attachmentId,
                System.currentTimeMillis(), images, 4,
                null, null);
        if (post != null && ObjectHelper.isEmpty(deleteBotPostAttachment.getServerResponseData())) {
            runOnUIThread(() -> {
                deleteAttachmentInCustomInnerData(post, deleteBotPostAttachment.getAttachmentId());
            });
            OfflineRequestRepository.getInstance().deleteOfflineRequest(post.getId() + "|" + deleteBotPostAttachment.getAttachmentId());
        } else {
            BotService.getInstance().uploadFile(fileUploaderModel);
        }

    }

    @Subscribe
    public void onDeleteResponseReceived(final BotDeleteResponseEvent botDeleteResponseEvent) {
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                String[] ids = botDeleteResponseEvent.getUniqueId().split("\\|");
                OfflineRequestRepository.getInstance().deleteOfflineRequest(botDeleteResponseEvent.getUniqueId());
                Post botPost = getPostFromPostList(ids[0]);
                if (botPost != null) {
                    deleteAttachmentInCustomInnerData(botPost, ids[1]);
                }
            });
    }

    /**
     * Returns the first post whose id matches ignoring case, or null for an empty list or a null
     * or empty id. getPostPositionFromPostList returns the last match instead.
     */
    private Post getPostFromPostList(String postId) {
        if (mPostList != null && mPostList.size() > 0 && postId != null && !postId.isEmpty()) {
            for (Post post : mPostList) {
                if (post != null && postId.equalsIgnoreCase(post.getId())) {
                    return post;
                }
            }
        }
        return null;
    }

    /**
     * Finds the first custom entry whose attachment id matches ignoring case, sets its upload
     * percent in place and returns that attachment. Returns null when nothing matches.
     */
    private Attachment updateAttachmentFromPost(String attachmentId, Post post, int percent) {

        if (post != null && attachmentId != null) {
            List<BotPostInnerCustomData> innerList = post.getGenericFeedData().getData().get(0).getCustomData().getData();
            for (BotPostInnerCustomData data : innerList) {
                if (data.getAttachment() != null) {
                    if (data.getAttachment().getAttachmentId().equalsIgnoreCase(attachmentId)) {
                        data.getAttachment().setUploadPercent(percent);
                        return data.getAttachment();
                    }
                }

            }
        }
        return null;
    }

    /**
     * Same lookup as updateAttachmentFromPost, but it sets the paused flag instead of the percent.
     */
    private Attachment updateAttachmentforRetry(String attachmentId, Post post, boolean isUploadPause) {
        if (post != null && attachmentId != null) {
            List<BotPostInnerCustomData> innerList = post.getGenericFeedData().getData().get(0).getCustomData().getData();
            for (BotPostInnerCustomData data : innerList) {
                if (data.getAttachment() != null) {
                    if (data.getAttachment().getAttachmentId().equalsIgnoreCase(attachmentId)) {
                        data.getAttachment().setPaused(isUploadPause);
                        return data.getAttachment();
                    }
                }

            }
        }
        return null;
    }

    /**
     * Returns the last matching index. When nothing matches, including an empty list or null id,
     * it returns -1.
     */
    private int getPostPositionFromPostList(String postId) {
        int Curri = -1;
        if (mPostList != null && mPostList.size() > 0 && postId != null && !postId.isEmpty()) {
            for (int i = 0; i < mPostList.size(); i++) {
                if (postId.equalsIgnoreCase(mPostList.get(i).getId())) {
                    Curri = i;
                }
            }
        }
        return Curri;
    }


    /**
     * True only when the last row has feed data, a first data block and a non-empty custom data
     * list. While a TYPING row or an echo row is last, it returns false, since neither carries
     * custom data.
     */
    public boolean isCustomDataPresentInLastPost() {
        boolean isCustomDataPresent = false;
        if (mPostList != null && mPostList.size() > 0) {
            Post post = mPostList.get(mPostList.size() - 1);
            if (!ObjectHelper.isEmpty(post.getGenericFeedData()) && !ObjectHelper.isEmpty(post.getGenericFeedData().getData())
                    && !ObjectHelper.isEmpty(post.getGenericFeedData().getData().get(0))) {
                if (!ObjectHelper.isEmpty(post.getGenericFeedData().getData().get(0).getCustomData())
                        && !ObjectHelper.isEmpty(post.getGenericFeedData().getData().get(0).getCustomData().getData()) &&
                        post.getGenericFeedData().getData().get(0).getCustomData().getData().size() != 0) {
                    isCustomDataPresent = true;
                }
            }
        }
        return isCustomDataPresent;
    }

    /**
     * Looks up the fragment tagged "BotChatFragment", which may be another instance. It asks for
     * confirmation only when that fragment's last post has custom data, and leaves directly
     * otherwise. With no such fragment, nothing happens.
     */
    private void showDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final Fragment fragment = fragmentManager.findFragmentByTag("BotChatFragment");
        if (fragment instanceof BotChatFragment) {
            if (((BotChatFragment) fragment).isCustomDataPresentInLastPost()) {
                onBackPressDialog();
            } else
                onLeavingBotChat();
        }
    }

    public void backKeyPress() {
        showDialog();
    }


    /**
     * The dialog cannot be cancelled, so only its yes and no buttons close it. Button colours are
     * set after show(), because AlertDialog.getButton returns null until the dialog has been
     * shown.
     */
    public void onBackPressDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog, null, false);
        SCTextView bodyView = (SCTextView) view.findViewById(R.id.tv_alert_title);
        SCTextView messageView = (SCTextView) view.findViewById(R.id.tv_alert_message);
        messageView.setVisibility(View.GONE);
        ColoriseUtil.coloriseText(bodyView, AppTheme.getInstance(bodyView.getContext()).getDarkTextColor());
        bodyView.setText(R.string.exit_spot);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(view);
        alertDialogBuilder
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onLeavingBotChat();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false);
        AlertDialog alert11 = alertDialogBuilder.create();
        alert11.show();
        alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(view.getContext()).getPrimaryColor());
        alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(view.getContext()).getGreyTextColor());
    }


    /**
     * The target fragment is told before the back stack is popped inclusively up to the
     * "BotChatFragment" entry. The pop runs immediately, so this fragment is gone when
     * SelectFeedTabEvent is posted.
     */
    public void onLeavingBotChat() {
        deleteAllBotRequest();
        sendResult();
        getActivity().getSupportFragmentManager().popBackStackImmediate("BotChatFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (listSize == 1)
            BusProvider.getInstance().post(new SelectFeedTabEvent());
    }

    /**
     * Reports RESULT_CANCELED with no data to the target fragment, if one was set.
     */
    private void sendResult() {
        if (getTargetFragment() == null) {
            return;
        }
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
    }


    public void deleteAllBotRequest() {
    }


    public void onRequestDocumentCode(List<String> paths, Intent data) {

    }

    /**
     * Weak references let the activity, adapter and list be collected if the screen goes away
     * while the thread sleeps. run returns early when any of them is gone.
     */
    private static class ChatReceiverThread extends Thread {
        WeakReference<Activity> activity;
        WeakReference<BotChatAdapter> chatAdapterWeakReference;
        WeakReference<RecyclerView> chatRecyclerWeakReference;
        FetchBotChatEvent fetchBotChatEvent;
        BotPostActionEvent lastbotPostActionEvent;

        public ChatReceiverThread(Activity activity, FetchBotChatEvent fetchBotChatEvent,
                                  BotPostActionEvent lastbotPostActionEvent,
                                  BotChatAdapter chatAdapter, RecyclerView chatRecycler) {
            this.activity = new WeakReference<>(activity);
            this.fetchBotChatEvent = fetchBotChatEvent;
            this.lastbotPostActionEvent = lastbotPostActionEvent;
            this.chatAdapterWeakReference = new WeakReference<>(chatAdapter);
            this.chatRecyclerWeakReference = new WeakReference<>(chatRecycler);
        }

        @Override
        public void run() {
            Activity activity1 = activity.get();
            BotChatAdapter chatAdapter = chatAdapterWeakReference.get();
            RecyclerView chatRecycler = chatRecyclerWeakReference.get();

            if (activity1 == null || chatAdapter == null || chatRecycler == null) {
                return;
            }
            try {
                // Dismisses the progress dialog that fetchBotChat opened.
                BaseFragment baseFragment = FragmentUtils.getInstance().getCurrentFragment((FragmentActivity) activity1);
                if (baseFragment != null)
                    baseFragment.dismissProgressDialog();
                // The first post decides the branch, so an empty list throws here. That exception
                // is logged, and the typing row stays.
                List<Post> listPost = fetchBotChatEvent.getFeedList();

                // A GENERICFORM reply opens the user form for the first post instead of showing
                // any posts; only the typing rows are removed.
                if (listPost.get(0).getTemplate().equalsIgnoreCase("GENERICFORM")) {
                    BusProvider.getInstance().post(new StartChatUserFormActivityEvent("Create ticket", "Create", null, listPost.get(0)));
                    activity1.runOnUiThread(() -> {
                        removeTypingRows();
                        chatAdapter.notifyDataSetChanged();
                    });
                } else {
                    // The one-second pause keeps the typing row visible before the reply replaces
                    // it. It runs on this worker thread, so the UI does not freeze.
                    Thread.sleep(1000);
                    // Appends to the shared static list on the UI thread, then notifies the UI.
                    activity1.runOnUiThread(() -> {
                        mPostList.addAll(listPost);
                        removeTypingRows();
                        chatAdapter.notifyDataSetChanged();
                        ((SmoothGridLayoutManager) chatRecycler.getLayoutManager()).scrollToPositionWithOffset(mPostList.size() - 1, 1);
                    });
                }
            } catch (Exception ex) {
                SCLogsManager.getSCLogger().logError(ex);

            }
        }

        /**
         * Removes every TYPING row, not just the last one. Both callers run it on the UI thread,
         * because it changes the list the adapter reads.
         */
        private void removeTypingRows() {
            if (mPostList.size() > 0) {
                Iterator<Post> iterator = mPostList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getTemplate().equalsIgnoreCase("TYPING")) {
                        iterator.remove();
                        lastbotPostActionEvent = null;
                    }
                }
            }
        }
    }
}
