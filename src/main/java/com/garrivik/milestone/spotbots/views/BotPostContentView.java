/*
 * Renders a bot post's content items as stacked rows, one inflated layout per item. bindData
 * stores the width used for image sizing, sorts the items and clears old rows before addRow builds
 * each one. An attachment becomes either a 16:9 image loaded through GlideUtils or, for a PDF, a
 * tappable text row that posts an OpenPdfEvent. Other types become styled text when they have text
 * content, with extra margin and separator rules for titles. The isFullForm and isParentBotChat
 * flags switch text rows to a tighter layout with the separator hidden.
 */
package com.garrivik.milestone.spotbots.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.OpenPdfEvent;
import com.garrivik.milestone.spotbots.models.BotPostContent;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.Collections;
import java.util.List;

public class BotPostContentView extends LinearLayout {

    /**
     * Width handed to bindData and used to size attachment images. It is 0 until bindData runs, so
     * calling addRow directly before that gives an image of zero size.
     */
    int deviceWidth;

    private final String TYPE_ATTACHMENT="ATTACHMENT";

    private final  String SUB_TYPE_ATTACHMENT_IMAGE="IMG";
    private final  String SUB_TYPE_ATTACHMENT_PDF="PDF";

    private final  String TYPE_TITLE="TITLE";
    private final  String TYPE_TEXT="TEXT";

    private final  String ALIGN_LEFT="LEFT";
    private final  String ALIGN_RIGHT="RIGHT";
    private final  String ALIGN_CENTER="CENTER";

    private final String STOP_ANIMATION="stopAnimation";






    public BotPostContentView(Context context) {
        super(context);
    }

    public BotPostContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BotPostContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds one row from a content item and appends it. The two flags affect only text rows;
     * attachment rows are laid out the same way in every mode.
     */
    public void addRow(final BotPostContent botPostContent, boolean isFullForm, boolean isParentBotChat) {
        // Inflated with no parent, so layout parameters on the layout's root are dropped, and the
        // addView call at the end gives the row default LinearLayout parameters.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_botpostcontent_item, null, false);

        if (TYPE_ATTACHMENT.equalsIgnoreCase(botPostContent.getType())) {

            // Any subtype other than PDF, including IMG, is shown as an image.
            if(!botPostContent.getAttachment_type().equalsIgnoreCase(SUB_TYPE_ATTACHMENT_PDF)){
                ImageView iv = layout.findViewById(R.id.iv_botpostcontent_image);

                int width=deviceWidth;
                // The integer division happens before the multiply: a width of 1080 gives 1080/16
                // = 67 and then 603, not 607.
                int height= (width/16) * 9;

                iv.getLayoutParams().height=height;
                // The view is made 5% wider than the requested image: 1080 becomes 1134, while
                // loadImage still receives 1080 by 603.
                iv.getLayoutParams().width= (int) (width*1.05);
                iv.requestLayout();

                iv.setVisibility(VISIBLE);

                GlideUtils.loadImage(botPostContent.getUrl(),width,height,iv);
            }
        // A PDF row reuses the text view as a link. It shows the item's text at 18sp, centred, in
        // fixed resource colours, with a document icon at the start. Its margins and padding are
        // raw pixel values, not dp.
        if(botPostContent.getAttachment_type().equalsIgnoreCase(SUB_TYPE_ATTACHMENT_PDF)){
                SCTextView tv_botpostcontent_text = layout.findViewById(R.id.tv_botpostcontent_text);

                tv_botpostcontent_text.setVisibility(VISIBLE);
                tv_botpostcontent_text.setText(botPostContent.getTextContent());


                tv_botpostcontent_text.setTypeface(null,Typeface.BOLD);
                tv_botpostcontent_text.setTypeface(null,Typeface.ITALIC);

                tv_botpostcontent_text.setTextSize(18);


                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_botpostcontent_text.getLayoutParams();
                params.setMargins(20, 5, 5, 20);
                // The start and end margins take precedence over left and right once layout
                // direction is resolved, so both sides get 20px whatever the direction.
                params.setMarginStart(20);
                params.setMarginEnd(20);


                tv_botpostcontent_text.setLayoutParams(params);

                tv_botpostcontent_text.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.event_attending_button_bg));

                tv_botpostcontent_text.setTextColor(ContextCompat.getColor(getContext(),R.color.sponsored_post_view_button_bg));

                tv_botpostcontent_text.setGravity(Gravity.CENTER);

                if(TYPE_TITLE.equalsIgnoreCase(botPostContent.getType())){
                    View separator = layout.findViewById(R.id.seprator_botpostcontent);
                    separator.setVisibility(VISIBLE);
                    ColoriseUtil.coloriseBackgroundView(separator, AppTheme.getInstance(getContext()).getPrimaryColor());
                }

                tv_botpostcontent_text.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.drawable.document),null,null,null);
                tv_botpostcontent_text.setPaddingRelative(10,0,0,0);
                tv_botpostcontent_text.requestLayout();

                // The tap only posts the item's URL on the shared bus; opening the PDF is left to
                // whoever subscribes to OpenPdfEvent.
                tv_botpostcontent_text.setOnClickListener(view -> BusProvider.getInstance().post(new OpenPdfEvent(botPostContent.getUrl())));

            }

        } else {

            // An item with null or empty text configures no views, but its inflated layout is
            // still added at the end.
            if (botPostContent.getTextContent() != null && !botPostContent.getTextContent().isEmpty()) {

                SCTextView tv_botpostcontent_text = layout.findViewById(R.id.tv_botpostcontent_text);

                tv_botpostcontent_text.setVisibility(VISIBLE);
                tv_botpostcontent_text.setText(botPostContent.getTextContent());

                // The weight inside the style object wins. The item's top-level weight is read
                // only when the style or its weight is empty, and an unknown weight name changes
                // nothing.
                if(!ObjectHelper.isEmpty(botPostContent.getStyle()) && !ObjectHelper.isEmpty(botPostContent.getStyle().getWeight())){
                    if ("BOLD".equalsIgnoreCase(botPostContent.getStyle().getWeight())) {
                        tv_botpostcontent_text.setTypeface(null, Typeface.BOLD);
                    } else if ("ITALIC".equalsIgnoreCase(botPostContent.getStyle().getWeight())) {
                        tv_botpostcontent_text.setTypeface(null, Typeface.ITALIC);
                    } else if ("UNDERLINE".equalsIgnoreCase(botPostContent.getStyle().getWeight())) {
                        tv_botpostcontent_text.setPaintFlags(tv_botpostcontent_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                }else if(!ObjectHelper.isEmpty(botPostContent.getWeight())){
                    if ("BOLD".equalsIgnoreCase(botPostContent.getWeight())) {
                        tv_botpostcontent_text.setTypeface(null, Typeface.BOLD);
                    } else if ("ITALIC".equalsIgnoreCase(botPostContent.getWeight())) {
                        tv_botpostcontent_text.setTypeface(null, Typeface.ITALIC);
                    } else if ("UNDERLINE".equalsIgnoreCase(botPostContent.getWeight())) {
                        tv_botpostcontent_text.setPaintFlags(tv_botpostcontent_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                }

                // Size follows the same precedence, with the style size first, then the item size,
                // then a default of 16sp. For example, a style size of 20 overrides an item size
                // of 14.
                if(!ObjectHelper.isEmpty(botPostContent.getStyle()) && !ObjectHelper.isEmpty(botPostContent.getStyle().getSize())){
                    tv_botpostcontent_text.setTextSize(botPostContent.getStyle().getSize());
                }else if(!ObjectHelper.isEmpty(botPostContent.getSize())){
                    tv_botpostcontent_text.setTextSize(botPostContent.getSize());
                } else {
                    tv_botpostcontent_text.setTextSize(16);
                }
                if(!ObjectHelper.isEmpty(botPostContent.getColor())){
                    // Color.parseColor accepts forms like #RRGGBB or #AARRGGBB and throws
                    // IllegalArgumentException on anything else. Such a colour is ignored and the
                    // text keeps its current colour.
                    try {
                        tv_botpostcontent_text.setTextColor(Color.parseColor(botPostContent.getColor()));
                    } catch (IllegalArgumentException ignored) {
                    }

                }

                // LEFT and RIGHT map to START and END, so they swap under a right-to-left layout.
                // An unmatched value keeps the layout's own gravity.
                if(!ObjectHelper.isEmpty(botPostContent.getText_align())){
                    if(ALIGN_CENTER.equalsIgnoreCase(botPostContent.getText_align())) {
                        tv_botpostcontent_text.setGravity(Gravity.CENTER);
                    }else if(ALIGN_LEFT.equalsIgnoreCase(botPostContent.getText_align())) {
                        tv_botpostcontent_text.setGravity(Gravity.START);
                    }else if(ALIGN_RIGHT.equalsIgnoreCase(botPostContent.getText_align())) {
                        tv_botpostcontent_text.setGravity(Gravity.END);
                    }

                }



                // A title gets fresh MATCH_PARENT parameters with dp margins of 12 at the start
                // and 8 at the top. In full-form or parent-chat mode it also gets 12 at the end,
                // none at the bottom and a hidden separator. Otherwise it gets 16 at the end, 8 at
                // the bottom and a visible separator.
                if(TYPE_TITLE.equalsIgnoreCase(botPostContent.getType())){

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                    View separator = layout.findViewById(R.id.seprator_botpostcontent);

                    ColoriseUtil.coloriseBackgroundView(separator, AppTheme.getInstance(getContext()).getPrimaryColor());

                    if(isFullForm || isParentBotChat){
                        params.setMargins(DisplayUtils.getInstance().convertDpToPixel(12f),
                                DisplayUtils.getInstance().convertDpToPixel(8f),
                                DisplayUtils.getInstance().convertDpToPixel(12f),
                                DisplayUtils.getInstance().convertDpToPixel(0f));
                        params.setMarginStart(DisplayUtils.getInstance().convertDpToPixel(12f));
                        params.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(12f));
                        separator.setVisibility(GONE);
                    }
                    else {
                        separator.setVisibility(VISIBLE);
                        params.setMargins(DisplayUtils.getInstance().convertDpToPixel(12f),
                                DisplayUtils.getInstance().convertDpToPixel(8f),
                                DisplayUtils.getInstance().convertDpToPixel(12f),
                                DisplayUtils.getInstance().convertDpToPixel(8f));
                        params.setMarginStart(DisplayUtils.getInstance().convertDpToPixel(12f));
                        params.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(16f));
                    }
                    tv_botpostcontent_text.setLayoutParams(params);

                    // The primary colour is applied only when the item names no colour, so a
                    // colour that failed to parse above still stops the title from being tinted.
                    if(ObjectHelper.isEmpty(botPostContent.getColor())){
                        ColoriseUtil.coloriseText(tv_botpostcontent_text,
                                AppTheme.getInstance(getContext()).getPrimaryColor());
                    }

                }else{
                    // A non-title text row keeps the text view's parameters from the inflated
                    // layout unless compact mode replaces them with 12dp sides and 8dp top and
                    // bottom.
                    View separator = layout.findViewById(R.id.seprator_botpostcontent);
                    ColoriseUtil.coloriseBackgroundView(separator, AppTheme.getInstance(getContext()).getPrimaryColor());

                    if(isFullForm || isParentBotChat){
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        params.setMargins(DisplayUtils.getInstance().convertDpToPixel(12f),
                                DisplayUtils.getInstance().convertDpToPixel(8f),
                                DisplayUtils.getInstance().convertDpToPixel(12f),
                                DisplayUtils.getInstance().convertDpToPixel(8f));
                        params.setMarginStart(DisplayUtils.getInstance().convertDpToPixel(12f));
                        params.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(12f));
                        tv_botpostcontent_text.setLayoutParams(params);
                        separator.setVisibility(GONE);
                    }
                    else {
                        separator.setVisibility(VISIBLE);
                    }
                }

            }
        }
        // Reached after every branch, so each item adds a row, even one that configured nothing.
        addView(layout);
    }

    /**
     * Sets deviceWidth first because addRow reads it for images. It then sorts the caller's list
     * in place by BotPostContent's natural ordering and replaces any existing rows.
     */
    public void bindData(List<BotPostContent> data, int width,boolean isFullForm,boolean isParentBotChat) {
        deviceWidth = width;
        Collections.sort(data);
        this.removeAllViews();
        for (BotPostContent item : data) {
            addRow(item,isFullForm,isParentBotChat);
        }
    }
}
