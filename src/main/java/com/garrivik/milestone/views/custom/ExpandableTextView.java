package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.common.R;

/**
 * Vertical container for a text (id expandable_text) and a "show more" toggle (id
 * expand_collapse). A text longer than the collapsed line count is cut there and the toggle shows.
 * With the EXPAND behaviour the toggle opens and closes the text in place; with NAVIGATE and
 * COMMENT_NAVIGATE it leaves the text as it is and only tells the listener, which opens the detail.
 */
public class ExpandableTextView extends LinearLayout {

    public static final int EXPAND = 0;
    public static final int NAVIGATE = 1;
    public static final int COMMENT_NAVIGATE = 2;

    private static final int DEFAULT_MAX_COLLAPSED_LINES = 8;

    /**
     * Called when the toggle is tapped, with the text view and whether the text is now expanded.
     */
    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private TextView mTv;
    private TextView mButton;
    private int mMaxCollapsedLines = DEFAULT_MAX_COLLAPSED_LINES;
    private boolean mCollapsed = true;
    private boolean mRelayout;
    private int mBehavior = EXPAND;
    private boolean mEmailLinkClickable = true;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTv = findViewById(R.id.expandable_text);
        mButton = findViewById(R.id.expand_collapse);
        if (mButton != null) {
            mButton.setOnClickListener(v -> onToggle());
        }
    }

    private void onToggle() {
        if (mBehavior == EXPAND) {
            mCollapsed = !mCollapsed;
            mButton.setText(mCollapsed ? R.string.show_more : R.string.show_less);
            mTv.setMaxLines(mCollapsed ? mMaxCollapsedLines : Integer.MAX_VALUE);
        }
        if (mListener != null) {
            mListener.onExpandStateChanged(mTv, !mCollapsed);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout || getVisibility() == GONE || mTv == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // Measured once with every line to learn whether the toggle is needed.
        if (mButton != null) {
            mButton.setVisibility(GONE);
        }
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTv.getLineCount() <= mMaxCollapsedLines) {
            return;
        }
        if (mCollapsed) {
            mTv.setMaxLines(mMaxCollapsedLines);
        }
        if (mButton != null) {
            mButton.setText(mCollapsed ? R.string.show_more : R.string.show_less);
            mButton.setVisibility(VISIBLE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(CharSequence text) {
        mRelayout = true;
        if (!mEmailLinkClickable && text instanceof Spannable) {
            // Mail links stay as plain text.
            Spannable spannable = (Spannable) text;
            for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
                if (span.getURL() != null && span.getURL().startsWith("mailto:")) {
                    spannable.removeSpan(span);
                }
            }
        }
        mTv.setText(text);
        mTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Null or empty text hides the whole view.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        requestLayout();
    }

    public CharSequence getText() {
        if (mTv == null) {
            return "";
        }
        return mTv.getText();
    }

    public void setMaxCollapsedLines(int maxCollapsedLines) {
        mMaxCollapsedLines = maxCollapsedLines;
        mRelayout = true;
        requestLayout();
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    public int getBehavior() {
        return mBehavior;
    }

    public void setBehavior(int behavior) {
        mBehavior = behavior;
    }

    public void setEmailLinkClickable(boolean emailLinkClickable) {
        mEmailLinkClickable = emailLinkClickable;
    }

    public void setTextColor(int color) {
        mTv.setTextColor(color);
    }

    public void setLinkTextColor(int color) {
        mTv.setLinkTextColor(color);
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        mTv.setEllipsize(where);
    }

    public void setTextForeground(int start, int end, int foregroundColor) {
        setSpan(new ForegroundColorSpan(foregroundColor), start, end);
    }

    public void setTextBackground(int start, int end, int backgroundColor) {
        setSpan(new BackgroundColorSpan(backgroundColor), start, end);
    }

    private void setSpan(Object span, int start, int end) {
        CharSequence text = mTv.getText();
        if (start < 0 || end < start || end > text.length()) {
            return;
        }
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (spannable != text) {
            mTv.setText(spannable);
        }
    }
}
