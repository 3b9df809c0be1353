/*
 * Shows a video message sent by the current user inside a single FrameLayout. The container swaps
 * between an upload-progress child while the item is unsynced and a sent-video child once it is
 * synced. The container tag, set as each child is added, together with the cached reference
 * decides whether the existing child is updated or replaced. Transcode state is only logged here;
 * the child views receive the whole item.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.utils.ObjectHelper;
import com.belvelor.common.R;

public class SelfChatVideoCard extends RelativeLayout {
    boolean isGroupChat;
    boolean isRepeat;
    RelativeLayout mRootLayout;
    private FrameLayout container;
    private SelfAttachmentInProgressView attachmentInProgressView = null;
    private SelfChatVideoSentView chatVideoSentView = null;

    public SelfChatVideoCard(Context context, AttributeSet attrs, boolean isGroupChat, boolean isRepeat) {
        super(context, attrs);
        this.isGroupChat = isGroupChat;
        this.isRepeat = isRepeat;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_base_container, this);
        container = findViewById(R.id.fl_container);
    }

    public void setMerchantCard(final Chats mChat, boolean timeStampVisible, Object payload) {
        Logger.i(mChat.getId() + " : upload percent: " + mChat.getUploadPercent());
        Logger.i("uploading: " + mChat.isUploading() + " : isSynched " + mChat.isSynched());
        Logger.i(" transcode status: " + mChat.getTranscodeStatus());
        Logger.i("is retry transcode: " + mChat.isRetryTranscode());
        // An unsynced item reuses the progress view only when one is cached, the container is
        // non-empty and the tag is inprogress; otherwise the container is cleared and a new
        // progress view is built.
        if (!mChat.isSynched()) {
            if (attachmentInProgressView != null && container.getChildCount() > 0 && container.getTag().equals(R.string.inprogress)) {
                attachmentInProgressView.setUploadStatus(mChat);
            } else {
                container.removeAllViews();
                attachmentInProgressView = new SelfAttachmentInProgressView(getContext(), mChat, isRepeat);
                container.setTag(R.string.inprogress);
                container.addView(attachmentInProgressView);
                attachmentInProgressView.setUploadStatus(mChat);
            }
        } else if (mChat.isSynched()) {
            if (chatVideoSentView != null && container.getChildCount() > 0 && container.getTag().equals(R.string.completed)) {
                // A "DELETE_CHAT" payload on a reused sent view only refreshes its selection
                // state; otherwise the video view is fully rebound with the timestamp flag.
                if (!ObjectHelper.isEmpty(payload) && payload.equals("DELETE_CHAT")) {
                    chatVideoSentView.showSelectedChat(mChat);

                }else {
                    chatVideoSentView.setMerchantCard(mChat, timeStampVisible);
                }
            } else {
                container.removeAllViews();
                chatVideoSentView = new SelfChatVideoSentView(getContext(), isGroupChat, isRepeat);
                container.setTag(R.string.completed);
                container.addView(chatVideoSentView);
                chatVideoSentView.setMerchantCard(mChat, timeStampVisible);
            }
        }
    }
}
