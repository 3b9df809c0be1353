/*
 * Keeps a floating action button clear of a Snackbar inside a CoordinatorLayout. Declaring the
 * Snackbar layout as a dependency makes the parent call back whenever the bar moves or resizes,
 * and the button is then shifted up by the bar's visible height. When the bar is removed the shift
 * is reset to zero.
 */
package com.garrivik.milestone.views.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public final class BottomNavigationFABBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {
    public BottomNavigationFABBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull final CoordinatorLayout parent, @NonNull final FloatingActionButton child,
                                   @NonNull final View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public void onDependentViewRemoved(@NonNull final CoordinatorLayout parent, @NonNull final FloatingActionButton child,
                                       @NonNull final View dependency) {
        // Puts the button back at its laid-out position once the bar is gone.
        child.setTranslationY(0);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull final CoordinatorLayout parent, @NonNull final FloatingActionButton child,
                                          @NonNull final View dependency) {
        return updateButton(child, dependency);
    }

    private boolean updateButton(final View child, final View dependency) {
        boolean updated = false;
        if (dependency instanceof Snackbar.SnackbarLayout) {
            final float previousTranslationY = child.getTranslationY();
            final float translationY = dependency.getHeight();
            // Offset is the bar's own slide minus its height: with a 120px bar fully shown
            // (translation 0) the button moves to -120, and halfway in (translation 60) it sits at
            // -60.
            final float lastTranslationY = dependency.getTranslationY() - translationY;
            child.setTranslationY(lastTranslationY);
            // Returning true only on a real change tells CoordinatorLayout the child's position
            // was altered.
            updated = previousTranslationY != lastTranslationY;
        }
        return updated;
    }
}
