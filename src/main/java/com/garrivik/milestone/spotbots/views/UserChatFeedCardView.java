/*
 * Shows the user's own reply as a chat bubble. The post text goes into a single text view,
 * optionally styled from the response style of the first action of the first bot data entry. The
 * container then gets the self bubble background tinted with the theme's secondary light color,
 * and the text takes the dark text color.
 */
package com.garrivik.milestone.spotbots.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.spotbots.models.BotPostActionData;
import com.garrivik.milestone.spotbots.models.BotPostData;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public class UserChatFeedCardView extends LinearLayout {
    LinearLayout mRootLayout;
    SCTextView tvResponseTouser;
    RelativeLayout mUserCard;

    public UserChatFeedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        //Inflate the view
        mRootLayout = (LinearLayout) LayoutInflater.from(getContext()).
                inflate(R.layout.layout_usercard, this);
        tvResponseTouser = mRootLayout.findViewById(R.id.tv_usercard_response);
        mUserCard = mRootLayout.findViewById(R.id.user_card);
    }

    /**
     * The text is set before any styling, so it stays even when styling fails. Styling failures are
     * swallowed silently: missing data, empty lists or wrong types. After such a failure the self
     * bubble background and colors are still applied.
     */
    public void setMerchantCard(Post post) {
        try {
            tvResponseTouser.setText(post.getText());
           // Styling applies only when the first action of the first data entry has a non-empty
           // style with a non-empty response; any null or empty list along this chain ends the
           // step.
           if (!ObjectHelper.isEmpty(post.getGenericFeedData().getData().get(0).getActions().getData().get(0).getStyle())
                    && !ObjectHelper.isEmpty(post.getGenericFeedData().getData().get(0).getActions().getData().get(0).getStyle().getResponse())){
                BotPostActionData data= post.getGenericFeedData().getData().get(0).getActions().getData().get(0);
                if( ! ObjectHelper.isEmpty(data.getStyle().getResponse().getSize())) {
                    // A given size goes through setTextSize(float), which reads it as sp; without
                    // one, the bot_custom_data_text dimension is applied in raw pixels because
                    // getDimension already converts it.
                    tvResponseTouser.setTextSize(data.getStyle().getResponse().getSize());
                } else {
                    tvResponseTouser.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bot_custom_data_text));
                }

               if( ! ObjectHelper.isEmpty(data.getStyle().getResponse().getWeight())) {

                   // Weight is matched case-insensitively. BOLD and ITALIC set that style on the
                   // default typeface, replacing any earlier style. UNDERLINE adds the underline
                   // flag to the existing paint flags, and any other value leaves the text
                   // unchanged.
                   if ("BOLD".equalsIgnoreCase(data.getStyle().getResponse().getWeight()))
                       tvResponseTouser.setTypeface(null, Typeface.BOLD);
                   else if ("ITALIC".equalsIgnoreCase(data.getStyle().getResponse().getWeight()))
                       tvResponseTouser.setTypeface(null, Typeface.ITALIC);
                   else if ("UNDERLINE".equalsIgnoreCase(data.getStyle().getResponse().getWeight()))
                       tvResponseTouser.setPaintFlags(tvResponseTouser.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
               }

            }
        } catch (Exception e) {
        }
        try {
            mUserCard.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.chat_self_norepeat));
            // The same secondary light color is passed for both color arguments, and the reply
            // text is then colored with the dark text color.
            ColoriseUtil.coloriseShapeDrawable(mUserCard, AppTheme.getInstance(getContext()).getSecondaryLightColor(), AppTheme.getInstance(getContext()).getSecondaryLightColor(), 1);
            ColoriseUtil.coloriseText(tvResponseTouser, AppTheme.getInstance(getContext()).getDarkTextColor());
        } catch (Exception e) {
        }
    }
}
