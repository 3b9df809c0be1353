/*
 * Shows a document message sent by the current user inside a single FrameLayout. The container
 * switches between an upload-progress child and a sent-document child depending on whether the
 * Chats item is synced. The container's tag records which child is present (R.string.inprogress or
 * R.string.completed). That tag, together with the cached child reference, decides whether an
 * existing child is updated in place or the container is cleared and a new child is built.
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

import java.util.List;

public class SelfChatDocumentCard extends RelativeLayout {

    private FrameLayout container;
    private boolean isGroupChat;
    private boolean isRepeat;
    private SelfAttachmentInProgressView attachmentInProgressView = null;
    private SelfChatDocumentSentView documentSentView = null;

    public SelfChatDocumentCard(Context context, AttributeSet attrs, boolean isGroupChat, boolean isRepeat) {
        super(context, attrs);
        this.isGroupChat = isGroupChat;
        this.isRepeat = isRepeat;
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_base_container, this);
        container = findViewById(R.id.fl_container);
    }

    /**
     * payload is the partial-update marker from the caller; only the value "DELETE_CHAT" changes
     * behaviour, and only for synced items.
     */
    public void setMerchantCard(final Chats chat, List<Chats> mChatLists, boolean timeStampVisible, Object payload) {

        Logger.i(chat.getId() + " : upload percent: " + chat.getUploadPercent());
        Logger.i("uploading: " + chat.isUploading() + " : isSynched " + chat.isSynched());

        if (!chat.isSynched()) {
            // Reuse needs all three conditions: a cached child, a non-empty container and a
            // matching tag. Each build sets the tag as it adds its child, so a non-empty container
            // always has a tag here.
            if (attachmentInProgressView != null && container.getChildCount() > 0 && container.getTag().equals(R.string.inprogress)) {
                attachmentInProgressView.setUploadStatus(chat);
            } else {
                container.removeAllViews();
                attachmentInProgressView = new SelfAttachmentInProgressView(getContext(), chat, isRepeat);
                container.setTag(R.string.inprogress);
                container.addView(attachmentInProgressView);
                attachmentInProgressView.setUploadStatus(chat);
            }
        } else if (chat.isSynched()) {
            if (documentSentView != null && container.getChildCount() > 0 && container.getTag().equals(R.string.completed)) {
                // A "DELETE_CHAT" payload only refreshes the selection state of the existing sent
                // view; any other payload or none triggers a full rebind.
                if (!ObjectHelper.isEmpty(payload) && payload.equals("DELETE_CHAT")) {
                    documentSentView.showSelectedChat(chat);
                }else {
                    documentSentView.setMerchantCard(chat,mChatLists,timeStampVisible);
                }
            } else {
                container.removeAllViews();
                documentSentView = new SelfChatDocumentSentView(getContext(), isGroupChat, isRepeat);
                container.setTag(R.string.completed);
                container.addView(documentSentView);
                documentSentView.setMerchantCard(chat,mChatLists,timeStampVisible);
            }
        }
    }
}
