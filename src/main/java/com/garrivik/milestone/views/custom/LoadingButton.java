package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.garrivik.milestone.theme.AppTheme;
import com.google.android.material.button.MaterialButton;
import com.belvelor.common.databinding.LoadingButtonBinding;

/**
 * A button with a progress bar over it. While loading, the button is disabled and blank and the
 * bar shows; stopping restores the text.
 */
public class LoadingButton extends FrameLayout {

    public enum TextSize {
        MEDIUM(14f),
        LARGE(16f);

        final float sp;

        TextSize(float sp) {
            this.sp = sp;
        }
    }

    private final LoadingButtonBinding binding;
    private CharSequence text;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = LoadingButtonBinding.inflate(LayoutInflater.from(context), this, true);
        binding.pb.setVisibility(GONE);
        // The word the layout gives (android:text) is the button's text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        if (a.getText(0) != null) setButtonText(a.getText(0));
        a.recycle();
        // The inner button takes every touch, so its tap clicks this view, reaching a listener set
        // on the LoadingButton itself. setButtonOnClickListener replaces this.
        binding.btn.setOnClickListener(v -> performClick());
    }

    public MaterialButton getButton() {
        return binding.btn;
    }

    public void setButtonText(CharSequence text) {
        this.text = text;
        binding.btn.setText(text);
    }

    public void setButtonOnClickListener(OnClickListener onClickListener) {
        binding.btn.setOnClickListener(onClickListener);
    }

    public void onStartLoading() {
        // The disabled state marks loading in progress, so a second call does not blank the text
        // again.
        if (binding.btn.isEnabled()) {
            text = binding.btn.getText();
            binding.btn.setText("");
            binding.btn.setEnabled(false);
            binding.pb.setVisibility(VISIBLE);
        }
    }

    public void onStopLoading() {
        if (binding.pb.getVisibility() == VISIBLE) {
            binding.btn.setEnabled(true);
            binding.btn.setText(text);
            binding.pb.setVisibility(GONE);
        }
    }

    public void setTheme(boolean isFilled) {
        setTheme(isFilled, TextSize.MEDIUM);
    }

    /**
     * A filled button in the theme's primary colour with white text, or, when not filled, a
     * transparent one outlined and written in the primary colour.
     */
    public void setTheme(boolean isFilled, TextSize textSize) {
        AppTheme theme = AppTheme.getInstance(getContext());
        int primary = theme.getPrimaryColor();
        binding.btn.setBackgroundTintList(ColorStateList.valueOf(isFilled ? primary : Color.TRANSPARENT));
        binding.btn.setStrokeColor(ColorStateList.valueOf(primary));
        binding.btn.setStrokeWidth(isFilled ? 0 : (int) getResources().getDisplayMetrics().density);
        setTextColor(isFilled ? theme.getWhiteTextColor() : primary);
        binding.btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.sp);
    }

    public void setButtonColor(int color) {
        binding.btn.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setTextColor(int color) {
        binding.btn.setTextColor(color);
        binding.pb.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setButtonDrawables(Drawable drawable) {
        binding.btn.setIcon(drawable);
    }

    public void setButtonEnabled(boolean enabled) {
        binding.btn.setEnabled(enabled);
    }

    public void setButtonAlpha(float alpha) {
        binding.btn.setAlpha(alpha);
    }

    public void setTextAllCaps(boolean allCaps) {
        binding.btn.setAllCaps(allCaps);
    }

    public void setGravity(int gravity) {
        binding.btn.setGravity(gravity);
    }

    public void setTypeface(Typeface typeface) {
        binding.btn.setTypeface(typeface);
    }
}
