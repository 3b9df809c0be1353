/*
 * Shows an image message sent by the current user inside a single FrameLayout. The container swaps
 * between an upload-progress child and a sent-image child according to the item's synced state.
 * The container tag marks which child is present and decides whether that child is updated in
 * place or replaced. A single "image_preview" attachment is handled first and always gets a
 * freshly built progress view in its preview mode.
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

public class SelfChatImageCard extends RelativeLayout {
    private FrameLayout container;
    private boolean isGroupChat;
    private boolean isRepeat;
    private SelfAttachmentInProgressView attachmentInProgressView = null;
    private SelfChatImageSentView imageSentView = null;

    public SelfChatImageCard(Context context, AttributeSet attrs, boolean isGroupChat, boolean isRepeat) {
        super(context, attrs);
        this.isGroupChat = isGroupChat;
        this.isRepeat = isRepeat;
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_base_container, this);
        container = findViewById(R.id.fl_container);
    }

    public void setMerchantCard(final Chats chat, List<Chats> mChatList, boolean timeStampVisible, Object payload) {
        Logger.i(chat.getId() + " : upload percent: " + chat.getUploadPercent());
        Logger.i("uploading: " + chat.isUploading() + " : isSynched " + chat.isSynched());

        // A lone preview attachment (compared ignoring case) always rebuilds the progress view.
        // Its empty-string tag matches neither state tag, so the next bind of a real state also
        // builds a new child.
        if ((chat.getAttachments().size() == 1) &&
                ((chat.getAttachments()).get(0).getAttachmentType().equalsIgnoreCase("image_preview"))) {
            container.removeAllViews();
            attachmentInProgressView = new SelfAttachmentInProgressView(getContext(), chat, isRepeat);
            container.addView(attachmentInProgressView);
            container.setTag("");
            attachmentInProgressView.setImagePreviewUploadUI();
        } else {
            if (!chat.isSynched()) {
                // A null payload means a full bind, so the cached progress view is dropped and
                // rebuilt. Only partial binds update an existing one in place.
                if (payload == null) {
                    attachmentInProgressView = null;
                }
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
                // Sent images follow the same rule: they are reused only when the tag is
                // completed, and "DELETE_CHAT" refreshes just the selection state.
                if (imageSentView != null && container.getChildCount() > 0 && container.getTag().equals(R.string.completed)) {
                    if (!ObjectHelper.isEmpty(payload) && payload.equals("DELETE_CHAT")) {
                        imageSentView.showSelectedChat(chat);
                    }else {
                        imageSentView.setMerchantCard(chat,mChatList,timeStampVisible);
                    }
                } else {
                    container.removeAllViews();
                    imageSentView = new SelfChatImageSentView(getContext(), isGroupChat, isRepeat);
                    container.setTag(R.string.completed);
                    container.addView(imageSentView);
                    imageSentView.setMerchantCard(chat,mChatList,timeStampVisible);
                }
            }
        }
    }
}
