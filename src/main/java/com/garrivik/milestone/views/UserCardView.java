/*
 * Displays one member row, inflated from list_user into this frame: a profile photo or initial,
 * the name, an admin label, an online-status icon, and chat, video and overflow buttons.
 * setViewCard must run first, because it stores the SpotUser and the origin string that
 * isAdminUser, setIvThreeDotVisibility and the click handlers read. setViewCard sets each
 * control's visibility from the user, the current user id and cached home settings. It also starts
 * the photo load, whose Glide callbacks toggle the initial fallback, and ends by applying theme
 * colours. Tapping the photo opens the user's profile, and tapping the chat button opens a
 * ChatFragment for that user.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.extension.StringExtKt;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public class UserCardView extends FrameLayout implements View.OnClickListener {
    private SCTextView userName;
    private SCTextView tvAdminLabel;
    protected ImageView ivChat;
    public ImageView ivThreeDot;
    private ImageView onlineStatus;
    protected ImageView ivVideo;
    /**
     * Origin tag from setViewCard; the value FROM_CHAT hides the chat, video and overflow buttons.
     */
    private String fromWhere;
    private SpotUser user;
    private ShapeableImageView circleImageView;
    private SCTextView initialName;

    ConstraintLayout constraintLayout;
    /**
     * Kept from the constructor and cast to Activity in onClick, so the profile tap needs the card
     * to be built with an Activity context.
     */
    private Context mContext;

    public ImageView getIvThreeDot() {
        return ivThreeDot;
    }

    public UserCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Default size for the card: full parent width, height wrapping the row.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated with this as the parent and attached, so the findViewById calls below search
        // the card itself.
        LayoutInflater.from(context).inflate(R.layout.list_user, this);

        circleImageView = findViewById(R.id.user_photo1);
        circleImageView.setVisibility(View.VISIBLE);

        userName = findViewById(R.id.user_name3);
        initialName = findViewById(R.id.individual_name1);

        tvAdminLabel = findViewById(R.id.tv_admin_label);
        ivChat = findViewById(R.id.iv_chat);
        ivVideo = findViewById(R.id.iv_video);
        ivThreeDot = findViewById(R.id.iv_three_dot);
        onlineStatus = findViewById(R.id.online_status);
        constraintLayout = findViewById(R.id.top_rl);

        ColoriseUtil.coloriseBackgroundView(constraintLayout, ContextCompat.getColor(getContext(), R.color.white));
        // Only the photo gets this class as click listener, and onClick checks for it explicitly.
        circleImageView.setOnClickListener(this);
    }

    /**
     * Reads the user stored by setViewCard, so calling it earlier throws NullPointerException.
     */
    public boolean isAdminUser() {
        return user.isOrgAdmin();
    }

    public void setViewCard(SpotUser user, String fromWhere) {
        this.user = user;
        this.fromWhere = fromWhere;
        userName.setText(user.getName());
        constraintLayout.setContentDescription(constraintLayout.getContext().getString(R.string.selectedUser, this.user.getName()));
        // A non-empty image URL starts an asynchronous load whose callbacks choose between photo
        // and initial. An empty one goes straight to the initial shown over a disc tinted with the
        // secondary colour.
        if (!ObjectHelper.isEmpty(this.user.getProfileImage()))
            loadProfilePic(user,circleImageView, initialName);
        else {
            initialName.setVisibility(VISIBLE);
            String firstLetterOnly = StringExtKt.firstLetterOnly(this.user.getName());
            initialName.setText(firstLetterOnly);
            circleImageView.setVisibility(VISIBLE);
            ColoriseUtil.coloriseText(initialName, AppTheme.getInstance(initialName.getContext()).getPrimaryDarkColor());
            circleImageView.setColorFilter(AppTheme.getInstance(circleImageView.getContext()).getSecondaryColor());
        }

        DisplayUtils.getInstance().addRoundedCorner(circleImageView, R.dimen.dimen_25);

        // The icon needs both web and status values. Web ONLINE gives the desktop icon whatever
        // the status; otherwise status ONLINE gives the mobile icon; any other pair hides it. For
        // web OFFLINE and status ONLINE the mobile icon shows, while an empty web value hides the
        // icon even when status is ONLINE.
        if (!ObjectHelper.isEmpty(user.getWeb()) && !ObjectHelper.isEmpty(user.getStatus())) {
            onlineStatus.setVisibility(VISIBLE);
            if (ObjectHelper.isExactlySame(user.getWeb(), "ONLINE") || (ObjectHelper.isExactlySame(user.getStatus(), "ONLINE") && ObjectHelper.isExactlySame(user.getWeb(), "ONLINE"))) {
                onlineStatus.setImageResource(R.drawable.ic_desktop);
            } else if (ObjectHelper.isExactlySame(user.getStatus(), "ONLINE")) {
                onlineStatus.setImageResource(R.drawable.ic_mobile);
            } else {
                onlineStatus.setVisibility(GONE);
            }
        } else {
            onlineStatus.setVisibility(GONE);
        }
        if (user.isOrgAdmin()) {
            tvAdminLabel.setVisibility(VISIBLE);
        } else {
            tvAdminLabel.setVisibility(GONE);
        }
        // For the signed-in user, the chat and video buttons are hidden and the name gets the
        // localised you suffix in parentheses, overwriting the plain name set above.
        if (ObjectHelper.isExactlySame(user.getId(), UserRepository.getInstance().getCurrentUserId())) {
            ivChat.setVisibility(GONE);
            ivVideo.setVisibility(GONE);
            userName.setText(user.getName() + " (" + getResources().getString(R.string.you) + ")");
        } else {
            // Outside the chat origin, the chat button follows the cached chat-enabled flag; video
            // stays hidden on every path.
            if (ObjectHelper.isNotExactlySame(fromWhere, "FROM_CHAT")) {
                if (SpotHomeUtilsMemoryCache.getInstance().isChatEnabled()) {
                    ivChat.setVisibility(VISIBLE);
                } else {
                    ivChat.setVisibility(GONE);
                }

                ivVideo.setVisibility(GONE);
            } else {
                ivChat.setVisibility(GONE);
                ivVideo.setVisibility(GONE);
            }
        }

        // setOnClickListener replaces the previous listener, so each call binds the buttons to the
        // user passed most recently.
        ivChat.setOnClickListener(view -> {
            openChatProfile(user);
        });
        ivVideo.setOnClickListener(view -> {
            openVideo(user);
        });
        // Theme colours are applied after visibility is settled, so every control gets them
        // whether shown or hidden.
        setUiThemeColor();
    }

    private void openVideo(SpotUser user) {

    }

    /**
     * Reads fromWhere and user from setViewCard, so it must be called afterwards. Checks run in
     * order and the first match wins. Chat origin or the signed-in user hides the button, and a
     * mobile number or email that settings allow to be displayed makes it visible. After those,
     * role-change, block and delete permissions each show it for anyone but the spot owner. With
     * nothing matched it becomes INVISIBLE, which keeps its space in the row, unlike GONE.
     */
    public void setIvThreeDotVisibility(boolean canChangeUserRole, boolean hasBlockPermission, boolean hasDeletePermission) {
        // Owner id comes from the cached current spot info and keeps the permission-based cases
        // from offering the menu on the owner.
        String ownerId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().getOwner();
        if (ObjectHelper.isExactlySame(fromWhere, "FROM_CHAT")) {
            ivThreeDot.setVisibility(GONE);
        } else if (ObjectHelper.isExactlySame(user.getId(), UserRepository.getInstance().getCurrentUserId())) {
            ivThreeDot.setVisibility(GONE);
        } else if (!ObjectHelper.isEmpty(user.getMobileNumber()) && SpotHomeUtilsMemoryCache.getInstance().shouldDisplayMobileNumber()) {
            ivThreeDot.setVisibility(VISIBLE);
        } else if (!ObjectHelper.isEmpty(user.getEmail()) && SpotHomeUtilsMemoryCache.getInstance().shouldDisplayEmail()) {
            ivThreeDot.setVisibility(VISIBLE);
        } else if (canChangeUserRole && !ObjectHelper.isSame(user.getId(), ownerId)) {
            ivThreeDot.setVisibility(VISIBLE);
        } else {
            if (hasBlockPermission && !ObjectHelper.isSame(user.getId(), ownerId))
                ivThreeDot.setVisibility(VISIBLE);
            else {
                if (hasDeletePermission && !ObjectHelper.isSame(user.getId(), ownerId))
                    ivThreeDot.setVisibility(VISIBLE);
                else
                    ivThreeDot.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Packs the user's id, name, image and the user object into the bundle passed to ChatFragment,
     * opening the chat unblocked and marked as reached from the directory. The cast requires the
     * card's context to be an Activity.
     */
    private void openChatProfile(SpotUser user) {
        Bundle bundle = new Bundle();
        bundle.putString("targetUsersId", user.getId());
        bundle.putString("groupName", user.getName());
        bundle.putParcelable("newUserObject", user);
        bundle.putBoolean("isBlocked", false);
        bundle.putBoolean("fromDirectory", true);
        bundle.putString("userProfileImage", user.getProfileImage());
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(((Activity) getContext()), ChatFragment.class, bundle, true, false);
    }

    /**
     * Starts the Glide load and then hides the initial at once. On failure the initial reappears
     * with the capitalised first letter of the name over a tinted disc. On success any tint is
     * cleared, the circle_bg background is placed behind the photo and the initial stays hidden.
     */
    private void loadProfilePic(SpotUser user, ImageView imageView, SCTextView textView) {
        if (user == null)
            return;
        GlideUtils.loadImage(user.getProfileImage(), new GlideListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                textView.setText(String.valueOf(StringExtKt.upperCaseFirstLetter(user.getName()).charAt(0)));
                ColoriseUtil.coloriseText(textView, AppTheme.getInstance(textView.getContext()).getPrimaryDarkColor());
                imageView.setColorFilter(AppTheme.getInstance(imageView.getContext()).getSecondaryColor());
                textView.setVisibility(View.VISIBLE);
                // Returning false leaves Glide's normal failure handling for the target in place
                // after the fallback is shown.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (UserCardView.this.getContext() != null) {
                    imageView.clearColorFilter();

                    imageView.setBackground(ContextCompat.getDrawable(UserCardView.this.getContext(), R.drawable.circle_bg));
                    ColoriseUtil.coloriseShapeDrawable(imageView, AppTheme.getInstance(imageView.getContext()).getLightColor(), AppTheme.getInstance(imageView.getContext()).getPrimaryDarkColor(), 0);
                    textView.setVisibility(View.GONE);
                }
                // The result of GlideListener's own handling is returned unchanged, after the
                // card-specific styling above.
                return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
            }
        }, imageView);
        textView.setVisibility(View.GONE);
    }

    /**
     * Package-private and called at the end of setViewCard; each colour comes from the AppTheme
     * instance for the view's own context.
     */
    void setUiThemeColor() {
        ColoriseUtil.coloriseText(userName, AppTheme.getInstance(userName.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(tvAdminLabel, AppTheme.getInstance(tvAdminLabel.getContext()).getGreyTextColor());
        ColoriseUtil.coloriseImageView(ivChat, AppTheme.getInstance(ivChat.getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView(ivVideo, AppTheme.getInstance(ivVideo.getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView(ivThreeDot, AppTheme.getInstance(ivThreeDot.getContext()).getPrimaryColor());
    }

    @Override
    public void onClick(View v) {
        if (v.equals(circleImageView)) {
            Bundle b = new Bundle();
            b.putParcelable("extra_user_info", user);
            DisplayUtils.getInstance().hideKeyboard(this);
            FragmentUtils.getInstance().loadUserProfile((Activity) mContext, b);
        }

    }
}
