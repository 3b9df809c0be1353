/*
 * Wraps one TextView, looked up after inflation by the first of four ids present, and forwards
 * text, color, size, typeface, movement method and visibility settings to it. Setting text also
 * rewrites its URL spans into LinkSpan or EmailSpan and makes them clickable, then shows or hides
 * the whole layout by whether the text is empty. The color-span methods change the current text in
 * place, and only when it is a SpannableString.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.span.EmailSpan;
import com.garrivik.milestone.views.span.LinkSpan;
import com.belvelor.common.R;

public class DetailTextView extends LinearLayout {

    private static final String TAG = "DetailTextView";
    protected TextView mTv;
    private boolean mCollapsed;

    public DetailTextView(Context context) {
        this(context, null);
    }

    public DetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Any horizontal request is rejected with an exception, so the layout stays vertical.
     */
    @Override
    public void setOrientation(final int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    protected void onFinishInflate() {
        // mTv is resolved here; methods that use it without a null check need inflation to have
        // finished first.
        findViews();
        super.onFinishInflate();
    }


    public void setText(final CharSequence text) {
        mTv.setText(text);
        /*for url clickable
         **/
        setWebUrlSpans((SpannableString) mTv.getText());
        mTv.setMovementMethod(LinkMovementMethod.getInstance());
        mTv.setFocusable(false);
        // The parent implementation is called, so only this layout's visibility changes while mTv
        // keeps its own. Null or empty text hides the layout.
        super.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTextForeground(final int start, final int end, final int foregroundColor) {
        if (mTv.getText() instanceof SpannableString) {
            SpannableString spannableString = (SpannableString) mTv.getText();
            // Both ends must be non-negative and end no greater than the text length: for 10
            // characters, a range of 2 to 10 is colored and 2 to 11 is ignored.
            if (start > -1 && end > -1 && end <= mTv.getText().length()) {
                spannableString .setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public void setTextBackground(final int start, final int end, final int backgroundColor) {
        if (mTv.getText() instanceof SpannableString) {
            SpannableString spannableString = (SpannableString) mTv.getText();
            if (start > -1 && end > -1 && end <= mTv.getText().length()) {
                spannableString.setSpan(new BackgroundColorSpan(backgroundColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public void setTypeInterface() {
        mTv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

    /**
     * Size is taken in scaled pixels, so 14 gives 14sp and follows the user's font scale setting.
     */
    public void setTextSize(final int sizeSP) {
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSP);

    }

    /**
     * Rewrites URL spans in place on the text already held by mTv, so the new spans appear without
     * setting the text again.
     */
    private void setWebUrlSpans(final SpannableString strBuilder) {
        // LinkSpan is a URLSpan subtype, so spans added on an earlier pass are removed first and
        // the second lookup finds only plain URL spans.
        final URLSpan[] linkSpans = strBuilder.getSpans(0, strBuilder.length(), LinkSpan.class);
        for (final URLSpan span : linkSpans) {
            strBuilder.removeSpan(span);
        }
        URLSpan[] spans = strBuilder.getSpans(0, strBuilder.length(), URLSpan.class);
        for (final URLSpan span : spans) {
            if (span.getURL().contains("://")) {
                // The range is read before removal, because a detached span reports -1 for its
                // start and end.
                final int ss = strBuilder.getSpanStart(span);
                final int se = strBuilder.getSpanEnd(span);
                strBuilder.removeSpan(span);
                strBuilder.setSpan(new LinkSpan(span.getURL()), ss, se, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (!ObjectHelper.isEmpty(span.getURL()) && span.getURL().contains("mailto:")) {
                final int ss = strBuilder.getSpanStart(span);
                final int se = strBuilder.getSpanEnd(span);
                strBuilder.removeSpan(span);
                strBuilder.setSpan(new EmailSpan(span), ss, se, 0);
            }
        }
    }

    /**
     * Before inflation this returns an empty string instead of touching mTv.
     */
    public CharSequence getText() {
        if (mTv == null) {
            return "";
        }
        return mTv.getText();
    }

    /**
     * The ids are tried in a fixed order and the first match wins. Theme colors for the body and
     * the links are applied once the view is found.
     */
    private void findViews() {
        mTv = (TextView) findViewById(R.id.expandable_text);
        if (mTv == null) {
            mTv = (TextView) findViewById(R.id.spon_expandable_text);
        }
        if (mTv == null) {
            mTv = (TextView) findViewById(R.id.detail_expandable_text);
        }
        if (mTv == null) {
            mTv = (TextView) findViewById(R.id.expandable_text_translate);
        }

        ColoriseUtil.coloriseText(mTv, AppTheme.getInstance(getContext()).getGreyTextColor());

        mTv.setLinkTextColor(AppTheme.getInstance(getContext()).getPrimaryColor());
    }

    private static Drawable getDrawable(Context context, int id) {
        return ResourcesCompat.getDrawable(context.getResources(), id, context.getTheme());
    }

    public void setTextColor(final int greyTextColor) {
        ColoriseUtil.coloriseText(mTv, greyTextColor);
    }

    public void setMovementMethod(final MovementMethod instance) {
        mTv.setMovementMethod(instance);
    }

    /**
     * Visibility is mirrored onto mTv once it exists; before inflation only the layout itself
     * changes.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(mTv!=null){
        mTv.setVisibility(visibility);
        }
    }
}
