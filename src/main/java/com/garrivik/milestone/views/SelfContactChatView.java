/*
 * Shows one outgoing chat message that carries a shared contact card, and lets the user add that
 * contact to the device. The constructor inflates the layout, places the bubble and applies theme
 * colours once. setMerchantCard then fills the view from a Chats item: it takes the contact from
 * the first attachment and asks ChatUtils for the photo part of its vCard, storing both in fields.
 * openContact reads those fields, so setMerchantCard must run before any tap. A tap on the header
 * row or the arrow turns the vCard lines into rows for the system contact insert screen. A reply
 * preview shows the parent message, a task title or the type of the parent's first attachment.
 */
package com.garrivik.milestone.views;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.contact.ContactModel;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.extension.StringExtKt;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.TaskData;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ChatUtils;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.ArrayList;

public class SelfContactChatView extends FrameLayout implements View.OnClickListener {

    /**
     * When true, the bubble gets no top margin and the bordered rounded background; when false, it
     * gets half the base margin on top and the chat_self_norepeat shape.
     */
    boolean isRepeat;
    LinearLayout chatContainer;
    RelativeLayout rootSelfChat;
    SCTextView timeStamp;
    private ShapeableImageView circleImageView;
    private SCTextView userName;
    private SCTextView initialName;
    private ConstraintLayout topLayout;
    private ConstraintLayout clReplyContainer;
    private SCTextView tvReplyToName;
    private SCTextView tvReplyMessage;
    private AppCompatImageView ivMessageType;
    private AppCompatImageView ivMediaType;
    private AppCompatImageView ivPlay;
    public ImageView ivViewArrow;
    RelativeLayout readStatus;
    SCImageView readStatusView;
    /**
     * Screen width minus 16dp on each side, computed in init; setMerchantCard sizes the bubble to
     * two thirds of it.
     */
    int deviceWidth;
    int deviceHeight;


    /**
     * In a group chat the read-status tick is never made visible, even when the chat carries a
     * status.
     */
    boolean isGroupChat;
    boolean wasPostSelected = false;

    /**
     * Contact from the first attachment of the bound chat; it stays null until setMerchantCard
     * runs, and openContact reads it without a null check.
     */
    private ContactModel user;
    /**
     * Photo text from the contact's vCard; the part after its first ':' is Base64 image data,
     * decoded both for the avatar and for the insert intent.
     */
    private String photoString = null;

    /**
     * The flags are stored before init because init reads isRepeat to choose the top margin;
     * passing a null Boolean throws when it is unboxed into the primitive fields.
     */
    public SelfContactChatView(Context context, AttributeSet attrs, Boolean isGroupChat, Boolean isRepeat) {
        super(context, attrs);
        this.isRepeat = isRepeat;
        this.isGroupChat = isGroupChat;
        init();
    }

    /**
     * Binds every child view, wires the two click targets and replaces the bubble's layout params;
     * each looked-up id must exist in the inflated layout, since methods are called on the results
     * without null checks.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_contact_self_card, this);
        chatContainer = findViewById(R.id.chat_contact_container);
        timeStamp = findViewById(R.id.tv_timestamp);
        rootSelfChat = findViewById(R.id.root_self_layout);
        circleImageView = findViewById(R.id.contact_photo);
        circleImageView.setVisibility(VISIBLE);
        userName = findViewById(R.id.contact_name);
        initialName = findViewById(R.id.individual_name);
        topLayout = findViewById(R.id.top_rl);
        clReplyContainer = findViewById(R.id.cl_reply_container);
        tvReplyMessage = findViewById(R.id.tv_reply_message);
        tvReplyToName = findViewById(R.id.tv_reply_to_name);
        ivMessageType = findViewById(R.id.iv_msg_type);
        ivMediaType = findViewById(R.id.iv_media);
        ivPlay = findViewById(R.id.iv_video_play);
        readStatus = findViewById(R.id.readStatus);
        readStatusView = findViewById(R.id.readStatusView);
        readStatus.setVisibility(GONE);
        ivViewArrow = findViewById(R.id.iv_arrow);
        userName.setVisibility(VISIBLE);
        ivViewArrow.setOnClickListener(this);
        topLayout.setOnClickListener(this);

        // Fresh RelativeLayout params replace whatever the layout file gave the container, so the
        // margins and rules set below are the complete set.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Base unit of 4dp in pixels, and every margin below is a multiple of it; if it is 8px,
        // the start margin is 160px, the end margin 16px, the bottom margin 8px and the top margin
        // 4px, or 0 for a repeat.
        int margin = DisplayUtils.getInstance().convertDpToPixel(4);

        if (isRepeat) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = margin / 2;
        }
        layoutParams.setMarginStart(20 * margin);
        layoutParams.setMarginEnd(2 * margin);

        layoutParams.bottomMargin = margin;
        // Pushes the bubble to the end edge and places it under the chat_timestamp view.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.chat_timestamp);
        chatContainer.setLayoutParams(layoutParams);

        // Runs only after all views are bound, because setUiThemeColor colours timeStamp, the
        // reply texts, userName and the arrow.
        setUiThemeColor();
        // For a 1080px screen where 16dp is 48px, deviceWidth is 1080 - 96 = 984px.
        deviceWidth = DisplayUtils.getInstance().getDisplayWidth() - (2 * DisplayUtils.getInstance().convertDpToPixel(16));
        deviceHeight = DisplayUtils.getInstance().getDisplayHeight();
    }


    /**
     * Expects the chat to have at least one attachment that holds a contact; both are read without
     * checks.
     */
    public void setMerchantCard(Chats chat, boolean showTimeStamp) {
        user = chat.getAttachments().get(0).getContact();
        // Refreshed on every bind, so openContact and setContactImage read the photo of the
        // contact currently shown.
        photoString = ChatUtils.getInstance().getPhotoFromVcf(user.getVcf());

        // Integer division: a deviceWidth of 984px gives a bubble width of 656px; requestLayout
        // makes the new width take effect.
        int width = (2 * deviceWidth) / 3;

        chatContainer.getLayoutParams().width = width;
        chatContainer.requestLayout();

        // A selected chat tints the whole row with the primary colour at 20% alpha; otherwise the
        // row is reset to white, which clears a tint left from an earlier bind, unless the view
        // itself is in selected state.
        if (chat.isSelected()) {
            rootSelfChat.setBackgroundColor(ColoriseUtil.getColorWithAlpha(AppTheme.getInstance(rootSelfChat.getContext()).getPrimaryColor(), 0.2F));
            wasPostSelected = true;
        } else if (!isSelected()) {
            ColoriseUtil.coloriseBackgroundView(rootSelfChat, ContextCompat.getColor(rootSelfChat.getContext(), R.color.white));
        }

        // The timestamp shows only when the caller asks for it and the chat has a modification
        // time.
        if (showTimeStamp && chat.getModifiedAt() != null) {
            timeStamp.setVisibility(VISIBLE);
            timeStamp.setText(DateTimeUtils.getInstance().getDateTime(chat.getModifiedAt()));
        } else {
            timeStamp.setVisibility(GONE);
        }

        // Both branches paint the fill and the stroke with the secondary light colour; the repeat
        // branch also passes an 8dp corner radius for its bordered drawable.
        if (isRepeat) {
            chatContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_text_border_selected));
            ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8),
                    chatContainer, AppTheme.getInstance(getContext()).getSecondaryLightColor(),
                    AppTheme.getInstance(getContext()).getSecondaryLightColor(), 1);
        } else {
            chatContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.chat_self_norepeat));
            ColoriseUtil.coloriseShapeDrawable(chatContainer, AppTheme.getInstance(getContext()).getSecondaryLightColor(),
                    AppTheme.getInstance(getContext()).getSecondaryLightColor(),
                    1);

        }

        // An empty status hides the tick; in a group chat a non-empty status leaves the tick's
        // visibility as it was.
        if (ObjectHelper.isEmpty(chat.getReadStatus())) {
            readStatus.setVisibility(GONE);
        } else if (ObjectHelper.isNotEmpty(chat.getReadStatus()) && !isGroupChat) {
            readStatus.setVisibility(VISIBLE);
            // Read and sent use the same ic_read icon and differ only in tint: the primary colour
            // for read, light grey for sent.
            if (ObjectHelper.isSame(chat.getReadStatus(), "read")) {
                readStatusView.setImageResource(R.drawable.ic_read);
                ColoriseUtil.coloriseImageView(readStatusView, AppTheme.getInstance(getContext()).getPrimaryColor());
            } else if (ObjectHelper.isSame(chat.getReadStatus(), "sent")) {
                readStatusView.setImageResource(R.drawable.ic_read);
                ColoriseUtil.coloriseImageView(readStatusView, ContextCompat.getColor(getContext(), R.color.light_gray));
            }
        }

        // Called on every bind, so the reply preview is shown, hidden or refilled for the current
        // chat.
        setUpReplyView(chat);

        String name = "";
        // The full name is preferred. Otherwise first and last name are joined with a space, and a
        // missing last name leaves the first name alone.
        if (ObjectHelper.isNotEmpty(user.getName())) {
            name = user.getName();
        } else {
            name = ObjectHelper.isNotEmpty(user.getLastName()) ? (user.getFirstName() + " " + user.getLastName()) : user.getFirstName();
        }
        userName.setText(name);
        // With photo data the avatar shows the decoded image; otherwise the first letter of the
        // displayed name is drawn over an avatar tinted with the secondary colour.
        if (ObjectHelper.isNotEmpty(photoString)) {
            // Removes the tint used by the initial-letter fallback, which an earlier bind may have
            // left on the image.
            circleImageView.clearColorFilter();
            setContactImage(user, circleImageView);
        } else {
            initialName.setVisibility(VISIBLE);
            String initial = StringExtKt.firstLetterOnly(name);
            initialName.setText(initial);
            circleImageView.setVisibility(VISIBLE);
            ColoriseUtil.coloriseText(initialName, AppTheme.getInstance(initialName.getContext()).getPrimaryDarkColor());
            circleImageView.setColorFilter(AppTheme.getInstance(circleImageView.getContext()).getSecondaryColor());
        }
        // Rounds the avatar by the dimen_20 resource on both branches.
        DisplayUtils.getInstance().addRoundedCorner(circleImageView, R.dimen.dimen_20);
    }


    /**
     * Fills the reply preview from chat.getParent() and hides the container when there is no
     * parent. A task title takes precedence over the parent's text and attachments and returns
     * before any attachment icon is set.
     */
    private void setUpReplyView(Chats chat) {
        if (ObjectHelper.isEmpty(chat.getParent())) {
            clReplyContainer.setVisibility(GONE);
        } else {
            clReplyContainer.setVisibility(VISIBLE);
            // A file reply limits the preview to one line; every reply starts from all lines again.
            tvReplyMessage.setMaxLines(Integer.MAX_VALUE);
            if (ObjectHelper.isNotEmpty(chat.getParent().getNewUser())) {
                // A reply to the current user's own message is labelled with txt_you; without a
                // sender the name is blanked, so no name from an earlier bind stays.
                if (ObjectHelper.isSame(chat.getParent().getNewUser().getId(), UserRepository.getInstance().getCurrentUserId())) {
                    tvReplyToName.setText(R.string.txt_you);
                } else {
                    tvReplyToName.setText(chat.getParent().getNewUser().getName());
                }
            } else {
                tvReplyToName.setText("");
            }

            TaskData task = chat.getParent().getTaskData();
            if (task != null) {
                tvReplyMessage.setText(FeedUtils.getInstance().getSpannablePostText(task.getTitle(), false));
                ivMessageType.setVisibility(GONE);
                ivMediaType.setVisibility(GONE);
                ivPlay.setVisibility(GONE);
                return;
            } else {
                // The parent's text goes in first; updateMessageTypeIcon may then replace it with
                // a label or file name for the attachment.
                tvReplyMessage.setText(FeedUtils.getInstance().getSpannablePostText(chat.getParent().getText(), false));
                // Only the first attachment decides the icon; with none, all three icons are
                // hidden.
                if (ObjectHelper.isEmpty(chat.getParent().getAttachments())) {
                    ivMessageType.setVisibility(GONE);
                    ivMediaType.setVisibility(GONE);
                    ivPlay.setVisibility(GONE);
                } else {
                    ivMessageType.setVisibility(VISIBLE);
                    ivMediaType.setVisibility(VISIBLE);
                    updateMessageTypeIcon(chat.getParent().getAttachments().get(0));
                }
            }
        }
    }

    /**
     * Does nothing while PreferenceManager reports chat selection mode. Otherwise it builds an
     * ACTION_INSERT intent for the system contacts screen from the stored vCard, and with an empty
     * vCard no activity is started.
     */
    private void openContact() {
        if (PreferenceManager.isChatinselectionMode()) {
            return;
        }
        String vcf = user.getVcf();
        // Stays null when there is no photo, so PHOTO lines then add no row.
        byte[] data = null;
        if (ObjectHelper.isNotEmpty(photoString)) {
            // Base64 payload follows the first ':' of the photo line
            data = Base64.decode(photoString.substring(photoString.indexOf(":") + 1), Base64.DEFAULT);
        }

        if (ObjectHelper.isNotEmpty(vcf)) {
            // Lines are split on CRLF; a vCard without CRLF gives one element, so the insert
            // screen opens with no fields filled in.
            String[] vcfData = vcf.split("\r\n");
            Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            intent.putExtra("skipBackgroundCheck", false);
            if (vcfData.length > 1) {

                // Map each vCard line onto a data row of the contact insert screen
                ArrayList<ContentValues> contactData = new ArrayList<ContentValues>();

                for (String vcfEntry : vcfData) {
                    // Splits on every ':', so only the text up to the next ':' becomes the value:
                    // 'TEL;CELL:123' gives key 'TEL;CELL' and value '123'. Lines without a ':' are
                    // skipped by the length check.
                    String[] vData = vcfEntry.split(":");
                    if (vData.length >= 2) {
                        String vKey = vData[0];
                        String vValue = vData[1];

                        // Order matters: the TEL;CELL, TEL;WORK and TEL;HOME prefixes are tested
                        // before the catch-all TEL;, which maps to TYPE_OTHER, and the EMAIL
                        // checks follow the same pattern.
                        if (vKey.startsWith("TEL;CELL")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, vValue);
                            contentValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                            contactData.add(contentValues);
                        } else if (vKey.startsWith("TEL;WORK")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, vValue);
                            contentValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                            contactData.add(contentValues);
                        } else if (vKey.startsWith("TEL;HOME")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, vValue);
                            contentValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                            contactData.add(contentValues);
                        } else if (vKey.startsWith("TEL;")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, vValue);
                            contentValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
                            contactData.add(contentValues);
                        } else if (vKey.startsWith("EMAIL;WORK")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            contentValues.put(ContactsContract.CommonDataKinds.Email.DATA, vValue);
                            contentValues.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                            contactData.add(contentValues);
                        } else if (vKey.startsWith("EMAIL;HOME")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            contentValues.put(ContactsContract.CommonDataKinds.Email.DATA, vValue);
                            contentValues.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME);
                            contactData.add(contentValues);
                        } else if (vKey.startsWith("EMAIL;CELL")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            contentValues.put(ContactsContract.CommonDataKinds.Email.DATA, vValue);
                            contentValues.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_MOBILE);
                            contactData.add(contentValues);
                        } else if (vKey.startsWith("EMAIL;")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            contentValues.put(ContactsContract.CommonDataKinds.Email.DATA, vValue);
                            contentValues.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
                            contactData.add(contentValues);
                        } else if (vKey.startsWith("FN")) {
                            intent.putExtra(ContactsContract.Intents.Insert.NAME, vValue);
                        } else if (vKey.startsWith("PHOTO;")) {
                            if (ObjectHelper.isNotEmpty(data) && data.length < 1000000) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put(ContactsContract.CommonDataKinds.Photo.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                                contentValues.put(ContactsContract.CommonDataKinds.Photo.PHOTO, data);
                                contactData.add(contentValues);
                            }
                        }
                    }
                }
                // The rows go in as the Insert.DATA extra, even as an empty list when no line
                // matched.
                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData);
            }
            getContext().startActivity(intent);
        }
    }

    /**
     * Decodes the Base64 part of photoString into a bitmap for the given view and hides the
     * initial. BitmapFactory returns null for bytes it cannot decode, and the view then shows no
     * image. Without photo data it falls back to an initial from the full name or, if that is
     * empty, from the first name.
     */
    private void setContactImage(ContactModel user, ImageView chatPicture) {
        if (user != null) {
            if (ObjectHelper.isNotEmpty(photoString)) {
                byte[] data = Base64.decode(photoString.substring(photoString.indexOf(":") + 1), Base64.DEFAULT);
                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                chatPicture.setImageBitmap(bmp);
                initialName.setVisibility(GONE);
            } else {
                initialName.setVisibility(VISIBLE);
                String initial = ObjectHelper.isNotEmpty(user.getName()) ? StringExtKt.firstLetterOnly(user.getName()) : StringExtKt.firstLetterOnly(user.getFirstName());
                initialName.setText(initial);
                circleImageView.setVisibility(VISIBLE);
                ColoriseUtil.coloriseText(initialName, AppTheme.getInstance(initialName.getContext()).getPrimaryDarkColor());
                circleImageView.setColorFilter(AppTheme.getInstance(circleImageView.getContext()).getSecondaryColor());
            }
        }
    }

    /**
     * Applies colours that do not depend on the bound chat, so it is called only once, from init.
     */
    void setUiThemeColor() {
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        tvReplyToName.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        tvReplyMessage.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        // The casts require bg_chat_reply_root to be a LayerDrawable whose left_side layer is a
        // GradientDrawable. The drawable is not mutated, so the primary colour goes into the state
        // it shares with other drawables loaded from that resource.
        LayerDrawable background = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_chat_reply_root, null);
        GradientDrawable progressDrawable = (GradientDrawable) background.findDrawableByLayerId(R.id.left_side);
        progressDrawable.setColor(AppTheme.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(userName, AppTheme.getInstance(userName.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseImageView(ivViewArrow, AppTheme.getInstance(ivViewArrow.getContext()).getPrimaryColor());
    }

    /**
     * The header row and the arrow both open the contact insert screen; clicks from any other view
     * are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(topLayout) || view.equals(ivViewArrow)) {
            openContact();
        }
    }

    /**
     * Sets the icon, thumbnail and label of the reply preview from one attachment. ivPlay is
     * hidden first, so only a video shows it. An empty or unknown type hides both icons and keeps
     * the parent's text.
     */
    private void updateMessageTypeIcon(Attachment attachment) {
        String attachmentType = attachment.getAttachmentType();
        String mimeType = attachment.getMimeType();
        ivPlay.setVisibility(GONE);
        if (ObjectHelper.isEmpty(attachmentType)) {
            ivMessageType.setVisibility(GONE);
            ivMediaType.setVisibility(GONE);
        } else {
            ivMessageType.setVisibility(VISIBLE);
            ivMediaType.setVisibility(VISIBLE);
            if (ObjectHelper.isSame(attachmentType, "video")) {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video);
                ivPlay.setVisibility(VISIBLE);
                tvReplyMessage.setText(attachment.getFileName());
                // A video uses its snapshot URL as the thumbnail, while both image types load the
                // attachment URL.
                GlideUtils.loadImage(attachment.getSnapshotUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.video);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(attachmentType, "image")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(attachmentType, "image_preview")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(attachmentType, "file")) {
                // A document icon has its tint cleared so the colours from setDocumentIcon show.
                // File and contact replies shrink to one ellipsized line, and setUpReplyView lifts
                // that limit again on the next bind.
                ivMessageType.clearColorFilter();
                FileUtils.getInstance().setDocumentIcon(ivMessageType, mimeType);
                tvReplyMessage.setText(attachment.getFileName());
                tvReplyMessage.setSingleLineAndEllipsize();
                ivMediaType.setVisibility(GONE);
            } else if (ObjectHelper.isSame(attachmentType, "contact")) {
                ivMessageType.setImageResource(R.drawable.icon_contact);
                ivMediaType.setVisibility(GONE);
                tvReplyMessage.setText(attachment.getContact().getName());
                tvReplyMessage.setSingleLineAndEllipsize();
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(attachmentType, "location")) {
                ivMessageType.setImageResource(R.drawable.ic_location);
                ivMediaType.setVisibility(GONE);
                tvReplyMessage.setText(R.string.location);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else {
                ivMessageType.setVisibility(GONE);
                ivMediaType.setVisibility(GONE);
            }
        }
    }
}
