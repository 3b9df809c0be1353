/*
 * Static helpers that recolour views and drawables at runtime, covering text colours, colour
 * filters, background tints, shape fills and strokes, and the hint colours of a text input layout.
 * None of them keeps state. Several cast a background or drawable to a concrete type, and these
 * throw ClassCastException or NullPointerException when it is another type or missing.
 */
package com.garrivik.milestone.utils;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTabLayout;
import com.garrivik.milestone.views.custom.SCTextInputLayout;

public class ColoriseUtil {

    /**
     * Private, so the class is used only through its static methods.
     */
    private ColoriseUtil() {
    }

    public static void coloriseTabLayout(SCTabLayout SCTabLayout, int backgroundColor, int selectedTabIndicatorColor, int tabTextNormalColor, int tabTextSelectedColor) {
        SCTabLayout.setTheme(backgroundColor, selectedTabIndicatorColor, tabTextNormalColor, tabTextSelectedColor);
    }

    /**
     * A null button is skipped.
     */
    public static void coloriseLoadingButton(LoadingButton btn, int color) {
        if (btn != null) {
            btn.setButtonColor(color);
        }
    }

    public static void coloriseBackgroundView(View v, int color) {
        v.setBackgroundColor(color);
    }

    /**
     * Only accepts a GradientDrawable; any other drawable type throws ClassCastException.
     */
    public static void coloriseDrawable(Drawable drawable, int color) {
        ((GradientDrawable) drawable).setColor(color);
    }

    public static void coloriseImageView(ImageView v, int color) {
        // SRC_ATOP paints the colour over the image's opaque pixels and keeps its transparent
        // ones.
        v.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static void coloriseViewDrawable(View v, int color) {
        // Filters the view's existing background drawable in place; a view with no background
        // throws NullPointerException.
        v.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static void coloriseProgressDrawable(ProgressBar pView, int color) {
        // mutate gives this drawable its own state, so the filter does not carry over to other
        // users of the same resource. SRC_IN keeps the shape's alpha and replaces its colour. The
        // tinted indeterminate drawable is then installed as the progress drawable.
        Drawable mDrawable = pView.getIndeterminateDrawable().mutate();
        mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        pView.setProgressDrawable(mDrawable);
    }

    public static void coloriseText(TextView tv, int color) {
        tv.setTextColor(color);
    }

    public static void coloriseLoadingButtonText(LoadingButton lb, int color) {
        lb.setTextColor(color);
    }

    public static void coloriseRBText(RadioButton tv, int color) {
        tv.setTextColor(color);
    }

    public static void coloriseEditText(EditText tv, int color) {
        tv.setTextColor(color);
    }

    public static void coloriseViewBackground(View view, int color) {
        // Tints the background with a ColorStateList that gives the same colour in every state.
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    /**
     * Recolours the first state drawable of the view's selector background.
     */
    public static GradientDrawable coloriseViewSelector(View view, int solidColor, int strokeColor, int strokeWidth) {
        // Requires a StateListDrawable background whose first child is a GradientDrawable,
        // otherwise a cast fails. That child is changed in place and returned to the caller for
        // further edits.
        StateListDrawable stateListDrawable = (StateListDrawable) view.getBackground();
        DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
        Drawable[] children = drawableContainerState.getChildren();
        GradientDrawable gradientDrawableChecked = (GradientDrawable) children[0];
        gradientDrawableChecked.setColor(solidColor);
        gradientDrawableChecked.setStroke(strokeWidth, strokeColor);
        return gradientDrawableChecked;
    }

    public static void coloriseViewSelectorwithRadius(float cornerRadius, View view, int solidColor, int strokeColor, int strokeWidth) {
        GradientDrawable gradientDrawable=ColoriseUtil.coloriseViewSelector(view, solidColor, strokeColor, strokeWidth);
        gradientDrawable.setCornerRadius(cornerRadius);
        ColoriseUtil.coloriseViewSelector(view, solidColor, strokeColor, strokeWidth).setGradientRadius(cornerRadius);
    }

    /**
     * Sets stroke and fill on a GradientDrawable and returns it. A ColorDrawable only gets the
     * solid colour and, like a null or any other drawable, yields null.
     */
    public static GradientDrawable coloriseShapeDrawableWithBg(Drawable drawable, int solidColor, int strokeColor, int strokeWidth) {
        if (drawable instanceof GradientDrawable) {
            GradientDrawable shapeDrawable = (GradientDrawable) drawable;
            shapeDrawable.setStroke(strokeWidth, strokeColor);
            shapeDrawable.setColor(solidColor);
            return shapeDrawable;
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(solidColor);
        }
        return null;
    }

    /**
     * Applies coloriseShapeDrawableWithBg to the view's current background.
     */
    public static GradientDrawable coloriseShapeDrawable(View view, int solidColor, int strokeColor, int strokeWidth) {
        Drawable drawable = view.getBackground();
        return coloriseShapeDrawableWithBg(drawable, solidColor, strokeColor, strokeWidth);
    }

    public static void coloriseShapeDrawablewithRadius(float radius, View view, int solidColor, int strokeColor, int strokeWidth) {
        // The result is null when the background is not a GradientDrawable, and setCornerRadius
        // then throws NullPointerException.
        GradientDrawable gradientDrawable = coloriseShapeDrawable(view, solidColor, strokeColor, strokeWidth);
        gradientDrawable.setCornerRadius(radius);
    }

    public static void setCheckBoxTint(CheckBox checkBox, int color) {
        // Tints the check box's button drawable with one colour for every state.
        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(color));
    }

    public static Drawable getTintedDrawable(Resources resources, int id, int primaryColor) {
        // Loads the drawable without a theme and applies an SRC_ATOP colour filter to it.
        Drawable d = ResourcesCompat.getDrawable(resources, id, null);
        d.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        return d;
    }


    public static void setTextInputLayoutColor(SCTextInputLayout textInputLayout, int color) {
        textInputLayout.setBoxStrokeColor(color);

       // A ColorStateList uses the first state set that matches, so order matters. Pressed or
       // focused gives the theme's primary colour, an otherwise enabled field gives color, and the
       // empty set at the end catches every other case, such as a disabled field.
       final int normalStatesColors[][] = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_enabled},
                new int[]{android.R.attr.state_focused, android.R.attr.state_pressed},
                new int[]{}
        };

        // Each colour pairs with the state set at the same index, so both arrays must keep the
        // same length and order.
        final int normalStateColors[] = new int[]{
                AppTheme.getInstance(textInputLayout.getContext()).getPrimaryColor(),
                AppTheme.getInstance(textInputLayout.getContext()).getPrimaryColor(),
                color,
                AppTheme.getInstance(textInputLayout.getContext()).getPrimaryColor(),
                color
        };

        final ColorStateList myList = new ColorStateList(normalStatesColors, normalStateColors);

        textInputLayout.setHintTextColor(myList);

    }



    /**
     * Scales only the alpha channel and keeps red, green and blue. Example: 0x80FF0000 with ratio
     * 0.5 gives alpha (int)(128 × 0.5) = 64, that is 0x40FF0000. A ratio of 0 makes the colour
     * fully transparent.
     */
    public static int getColorWithAlpha(int color, float ratio) {
        int alpha = (int) (Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }

}
