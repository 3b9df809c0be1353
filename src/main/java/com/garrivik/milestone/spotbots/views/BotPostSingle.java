/*
 * Renders one bot post as a chat card, either a typing placeholder or a full content card
 * depending on which constructor runs. The full card inflates a layout with a content view,
 * vertical and horizontal custom-data views, and vertical and horizontal action views. A
 * setMerchantCard overload then fills these from a BotPost and one BotPostData entry, showing at
 * most one orientation of each group and hiding the other. Both data overloads call setBotParam
 * first, which picks the bubble background, icon and margins from the bot's name and icon and from
 * the full-form and bot-chat flags. The content width is read once from preferences, or measured
 * after the first layout and stored there, and is passed to the content view on every bind.
 */
package com.garrivik.milestone.spotbots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.NotifyDataChanged;
import com.garrivik.milestone.events.PostClickHandler;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.spotbots.models.BotPost;
import com.garrivik.milestone.spotbots.models.BotPostData;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public class BotPostSingle extends LinearLayout {
    SCTextView mBotNameTextView;
    LinearLayout mRootLayout;
    LinearLayout mMainLayout;
    LinearLayout mRootContentContainer;
    LinearLayout.LayoutParams lpView;
    public ImageView mBotpostIcon;
    public ImageView mSimulator;
    BotPostContentView mBotPostContentView;
    public BotPostCustomDataVerticalView mBotPostCustomVerticalView;
    BotPostActionVerticalView mBotPostActionVerticalView;
    BotPostActionHorizontalView mBotPostActionHorizontalView;
    BotPostCustomDataHorizontalView mBotPostCustomDataHorizontalView;
    /**
     * Content width in pixels passed to the content view; it stays 0 until the stored preference
     * or the first layout measurement sets it, so a bind that runs before the first layout, with
     * nothing stored, passes 0.
     */
    int viewWidth;
    /**
     * Matched case-insensitively against the custom-data and action orientation strings; any other
     * value, including null, matches neither branch.
     */
    final String ORIENTATION_VERTICAL = "VERTICAL";
    final String ORIENTATION_HORIZONTAL = "HORIZONTAL";
    /**
     * Full-form cards always get the plain game card background, leave the icon's visibility to
     * the layout, and have their actions hidden by the Post overloads.
     */
    boolean isFullForm = false;
    /**
     * Bot-chat cards keep the name label as the layout has it and get the tertiary-colored bubble
     * instead of the compact white bubble with fixed margins.
     */
    boolean isParentBotChat = false;

    /**
     * Builds the typing placeholder; the content fields stay null here, so only the no-argument
     * setMerchantCard has views to act on.
     */
    public BotPostSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTyping();
    }


    /**
     * The flags are not used by init; setBotParam and the Post overloads read them during later
     * binding.
     */
    public BotPostSingle(Context context, AttributeSet attrs, boolean isFullform, boolean isParentBotChat) {
        super(context, attrs);
        this.isFullForm = isFullform;
        this.isParentBotChat=isParentBotChat;
        init();
    }

    private void initTyping() {
        //Inflate the view
        mRootLayout = (LinearLayout) LayoutInflater.from(getContext()).
                inflate(R.layout.layout_botpostcard_typing, this);
        mSimulator = mRootLayout.findViewById(R.id.simulator);
        LinearLayout rootContentHolder = mRootLayout.findViewById(R.id.ll_rootcontent_holder);
        rootContentHolder.setBackground(ContextCompat.getDrawable(getContext(),
                R.drawable.chat_others_norepeat));
        // Tints the bubble with the theme's tertiary light color, the same call setBotParam makes
        // for bot-chat cards.
        ColoriseUtil.coloriseShapeDrawable(rootContentHolder,
                AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                1);

    }

    /**
     * initialise layout
     */
    private void init() {
        // A failure while inflating or looking up views is logged, and every field not yet
        // assigned stays null.
        try {
            //Inflate the view
            mRootLayout = (LinearLayout) LayoutInflater.from(getContext()).
                    inflate(R.layout.layout_botpostcard_backup, this);
            mMainLayout = mRootLayout.findViewById(R.id.ll_root_layout);
            mBotPostContentView = mRootLayout.findViewById(R.id.ll_botpost_content);
            mBotPostCustomVerticalView = mRootLayout.findViewById(R.id.ll_botpost_verticalCustomData);
            mBotPostCustomDataHorizontalView = mRootLayout.findViewById(R.id.hs_botpost_horizontalCustomData);
            mBotPostActionVerticalView = mRootLayout.findViewById(R.id.ll_botpost_verticalAction);
            mBotPostActionHorizontalView = mRootLayout.findViewById(R.id.ll_botpost_horizontalAction);
            mBotNameTextView = mRootLayout.findViewById(R.id.tv_botname);
            mRootContentContainer = mRootLayout.findViewById(R.id.ll_rootcontent_holder);
            mBotpostIcon = mRootLayout.findViewById(R.id.iv_botpost_icon);
            // A stored width of 0 or less means no card has been measured yet.
            int savedWidth = PreferenceManager.getViewWidthForCallOutsCard();
            if (savedWidth <= 0) {
                // measure once after layout and cache the width for later cards
                mBotPostContentView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Global layout fires on every layout pass, so the listener
                                // removes itself first so that the width is measured and stored
                                // only once per card.
                                mBotPostContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                viewWidth = mBotPostContentView.getMeasuredWidth();
                                // Storing the width lets later cards skip measuring;
                                // NotifyDataChanged is posted on the bus so subscribers can react
                                // now that the width is known.
                                PreferenceManager.saveViewWidthForCallOutsCard(viewWidth);
                                BusProvider.getInstance().post(new NotifyDataChanged());
                            }
                        });
            } else {
                viewWidth = savedWidth;
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    public void setMerchantCard(BotPost botPostValue, BotPostData botPostDataValue, Post postValue) {
        // A null bot post leaves the card untouched. A null data entry returns after the bot
        // header is set, leaving the content, custom-data and action views as they were.
        if (botPostValue == null) return;
        try {

            //First add bot details icon name etc
            setBotParam(botPostValue);

            if (botPostDataValue == null) return;
            //set content main
            try {
                if (botPostDataValue.getContent() != null) {
                    // When content is null the content view is neither bound nor hidden.
                    mBotPostContentView.bindData(botPostDataValue.getContent(), viewWidth, isFullForm,isParentBotChat);
                }
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logInfo("Botpostcardview", "Exception in content " + e.getMessage());
            }
            //set custom data
            if (botPostDataValue.getCustomData() == null) {
                mBotPostCustomVerticalView.setVisibility(View.GONE);
                mBotPostCustomDataHorizontalView.setVisibility(View.GONE);
            } else {
                try {

                    // An orientation that is neither VERTICAL nor HORIZONTAL binds nothing and
                    // leaves both custom-data views' visibility unchanged; the vertical view gets
                    // no Post from this overload.
                    if (ORIENTATION_VERTICAL.equalsIgnoreCase(botPostDataValue.getCustomData().getOrientation())) {
                        mBotPostCustomVerticalView.bindData(botPostDataValue.getCustomData().getData(), BotPostSingle.this, getContext(), null);
                        mBotPostCustomVerticalView.setVisibility(VISIBLE);
                        mBotPostCustomDataHorizontalView.setVisibility(View.GONE);
                    } else if (ORIENTATION_HORIZONTAL.equalsIgnoreCase(botPostDataValue.getCustomData().getOrientation())) {
                        mBotPostCustomDataHorizontalView.bindData(botPostDataValue.getCustomData().getData());
                        mBotPostCustomDataHorizontalView.setVisibility(VISIBLE);
                        mBotPostCustomVerticalView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError(e);
                    SCLogsManager.getSCLogger().logInfo("Botpostcardview", "Exception in custom data " + e.getMessage());
                }
            }
            //set item actions
            if (botPostDataValue.getActions() != null) {
                try {
                    // Actions follow the same orientation rule; only the vertical view receives
                    // this card and the post, while the horizontal view gets just the action data.
                    if (ORIENTATION_VERTICAL.equalsIgnoreCase(botPostDataValue.getActions().getOrientation())) {
                        mBotPostActionVerticalView.bindData(botPostDataValue.getActions(), BotPostSingle.this, postValue);
                        mBotPostActionVerticalView.setVisibility(VISIBLE);
                        mBotPostActionHorizontalView.setVisibility(View.GONE);
                    } else if (ORIENTATION_HORIZONTAL.equalsIgnoreCase(botPostDataValue.getActions().getOrientation())) {
                        mBotPostActionHorizontalView.bindData(botPostDataValue.getActions());
                        mBotPostActionHorizontalView.setVisibility(VISIBLE);
                        mBotPostActionVerticalView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                    SCLogsManager.getSCLogger().logWarn("Botpostcardview", "Exception in custom action " + e.getMessage());

                }
            } else {
                mBotPostActionVerticalView.setVisibility(View.GONE);
                mBotPostActionHorizontalView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }


    }

    public void setMerchantCard(Post post) {
        // Passes isadapted as false, so the custom-data views keep whatever enabled state they
        // already have.
        setMerchantCard(post, false);
    }

    public void setMerchantCard() {
        // Only the typing placeholder assigns mSimulator, so on a full card this call does
        // nothing.
        if (mSimulator != null) {
            // Loads the bot_typing animation as a GIF decoded in ARGB_8888 and skips both Glide
            // caches, so each call decodes it from the resource again.
            GlideApp.with(getContext())
                    .asGif()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .load(R.drawable.bot_typing)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(mSimulator);
        }
    }

    public void setMerchantCard(Post post, boolean isadapted) {
        try {
            BotPost botPost = post.getGenericFeedData();
            if (botPost == null) return;
            setBotParam(botPost);
            // Only the first data entry is shown. An empty list throws into the outer catch, so
            // the card keeps the header from setBotParam and nothing else changes.
            BotPostData theData = botPost.getData().get(0);
            if (theData == null) return;
            //set content main
            try {
                if (theData.getContent() != null) {
                    mBotPostContentView.bindData(theData.getContent(), viewWidth, isFullForm,isParentBotChat);
                }
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }

            //set custom data
            if (theData.getCustomData() == null) {
                mBotPostCustomVerticalView.setVisibility(View.GONE);
                mBotPostCustomDataHorizontalView.setVisibility(View.GONE);
            } else {
                try {
                    if (ORIENTATION_VERTICAL.equalsIgnoreCase(theData.getCustomData().getOrientation())) {
                        mBotPostCustomVerticalView.bindData(theData.getCustomData().getData(), BotPostSingle.this, getContext(), post);
                        mBotPostCustomVerticalView.setVisibility(VISIBLE);
                        mBotPostCustomDataHorizontalView.setVisibility(View.GONE);
                        // isadapted disables whichever custom-data view was bound; nothing in this
                        // class enables it again.
                        if (isadapted)
                            mBotPostCustomVerticalView.setEnabled(false);
                    } else if (ORIENTATION_HORIZONTAL.equalsIgnoreCase(theData.getCustomData().getOrientation())) {
                        mBotPostCustomDataHorizontalView.bindData(theData.getCustomData().getData());
                        mBotPostCustomDataHorizontalView.setVisibility(VISIBLE);
                        mBotPostCustomVerticalView.setVisibility(View.GONE);
                        if (isadapted)
                            mBotPostCustomDataHorizontalView.setEnabled(false);
                    } else {
                        // Unlike the three-argument overload, an unknown orientation here hides
                        // both custom-data views.
                        mBotPostCustomVerticalView.setVisibility(View.GONE);
                        mBotPostCustomDataHorizontalView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                    SCLogsManager.getSCLogger().logDebug("Botpostcardview", "Exception in custom data " + e.getMessage());
                }
            }
            //set item actions
            if (theData.getActions() != null) {
                // Full-form cards never show actions, even when the data contains them.
                if (isFullForm) {
                    mBotPostActionVerticalView.setVisibility(View.GONE);
                    mBotPostActionHorizontalView.setVisibility(View.GONE);
                } else {
                    try {
                        if (ORIENTATION_VERTICAL.equalsIgnoreCase(theData.getActions().getOrientation())) {
                            mBotPostActionVerticalView.bindData(theData.getActions(), BotPostSingle.this, post);
                            mBotPostActionVerticalView.setVisibility(VISIBLE);
                            mBotPostActionHorizontalView.setVisibility(View.GONE);
                        } else if (ORIENTATION_HORIZONTAL.equalsIgnoreCase(theData.getActions().getOrientation())) {
                            mBotPostActionHorizontalView.bindData(theData.getActions());
                            mBotPostActionHorizontalView.setVisibility(VISIBLE);
                            mBotPostActionVerticalView.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        SCLogsManager.getSCLogger().logWarn(ex);
                        SCLogsManager.getSCLogger().logDebug("Botpostcardview", "Exception in custom action " + ex.getMessage());
                    }
                }
            } else {
                mBotPostActionVerticalView.setVisibility(View.GONE);
                mBotPostActionHorizontalView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);

        }
    }


    public void setClickHandler(final Post post) {
        try {
            // Each call replaces the previous listener; a click posts a PostClickHandler carrying
            // this post on the bus rather than handling it here.
            setOnClickListener(view ->
                    BusProvider.getInstance().post(new PostClickHandler(post)));
        } catch (Exception exp) {
            SCLogsManager.getSCLogger().logWarn(exp);
        }
    }


    /**
     * isTrue records whether the bot has a non-empty name or icon. For example, a bot with an icon
     * but no name hides the label, shows the icon on a compact card and still gets the chat
     * bubble. The name label is only ever set to GONE here, so its visible state comes from the
     * layout.
     */
    private void setBotParam(BotPost botPost) {
        boolean isTrue = false;
        //a bot name counts as something to show; the label stays hidden in compact cards
        if (botPost.getName() != null && !botPost.getName().isEmpty()) {
            isTrue = true;
            if (!isFullForm && !isParentBotChat) {
                mBotNameTextView.setVisibility(GONE);
            }
        } else {
            mBotNameTextView.setVisibility(GONE);
        }

        //set icon if present
        if (botPost.getIcon() != null && !botPost.getIcon().isEmpty()) {
            isTrue = true;
            if (!isFullForm) {
                mBotpostIcon.setVisibility(VISIBLE);
            }

            // The icon is loaded even on full-form cards, where its visibility is left to the
            // layout.
            GlideUtils.loadImage(botPost.getIcon(), mBotpostIcon);
        } else {
            mBotpostIcon.setVisibility(GONE);
        }



        //set UI only we have something to show for this bot

        if (isTrue && !isFullForm) {
            mRootContentContainer.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.chat_others_norepeat));
            if (!isFullForm &&!isParentBotChat) {

                // Compact cards fill the parent with 8dp side margins and 18dp top and bottom
                // margins; start and end are also set so right-to-left layouts get the same 8dp
                // sides.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                layoutParams.setMargins(DisplayUtils.getInstance().convertDpToPixel(8),
                        DisplayUtils.getInstance().convertDpToPixel(18),
                        DisplayUtils.getInstance().convertDpToPixel(8),
                        DisplayUtils.getInstance().convertDpToPixel(18)
                );
                layoutParams.setMarginStart(DisplayUtils.getInstance().convertDpToPixel(8));
                layoutParams.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(8));

                mMainLayout.setLayoutParams(layoutParams);

                // Compact cards are tinted with the theme's white text color, and bot-chat cards
                // with the tertiary light color the typing bubble uses.
                ColoriseUtil.coloriseShapeDrawable(mRootContentContainer,
                        AppTheme.getInstance(getContext()).getWhiteTextColor(),
                        AppTheme.getInstance(getContext()).getWhiteTextColor(),
                        1);
            } else {
                ColoriseUtil.coloriseShapeDrawable(mRootContentContainer,
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        1);
            }

        } else {
            // Reached by every full-form card and by any bot with neither a name nor an icon.
            mRootContentContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.game_card_bg));
        }
    }

    /**
     * Sizes this card as one item in a horizontal row of BotPostData entries, at 90% of the
     * display width; a 1080px display gives 1080 - 108 = 972px. The side spacing depends on the
     * entry's position from indexOf: the first entry gets an 8dp left and start margin, later
     * entries get 5dp, and the last also passes 8dp as its right margin. With one entry, index 0
     * takes the first branch, and an entry not in the list (index -1) changes only the width.
     */
    public void setLayoutParamForHorizontal(BotPost botPost, BotPostData botPostData) {
        int width = DisplayUtils.getInstance().getDisplayWidth();
        // Mutates mMainLayout's existing params, so the top and bottom margins already there carry
        // over.
        lpView = (LinearLayout.LayoutParams) mMainLayout.getLayoutParams();
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts 8dp to pixels by density, truncating; at density 2.625 this gives 21px, and the
        // 5dp margins below give 13px (13.125 truncated).
        int finalPadding = (int) (8 * scale);
        lpView.width = (int) (width - (0.1 * width));
        if (botPost.getData().indexOf(botPostData) == 0) {
            lpView.setMargins(finalPadding, lpView.topMargin, 0, lpView.bottomMargin);
            lpView.setMarginStart(finalPadding);
            lpView.setMarginEnd(lpView.bottomMargin);
        } else if (botPost.getData().indexOf(botPostData) >= 1 &&
                botPost.getData().indexOf(botPostData) < botPost.getData().size() - 1) {
            int padding = (int) (5 * scale);
            lpView.setMargins(padding, lpView.topMargin, 0, lpView.bottomMargin);
            lpView.setMarginStart(padding);
            lpView.setMarginEnd(lpView.bottomMargin);
        } else if (botPost.getData().indexOf(botPostData) == botPost.getData().size() - 1) {
            int padding = (int) (5 * scale);
            lpView.setMargins(padding, lpView.topMargin, finalPadding, lpView.bottomMargin);
            lpView.setMarginStart(padding);
            lpView.setMarginEnd(lpView.bottomMargin);
        }
        mMainLayout.setLayoutParams(lpView);


    }


}
