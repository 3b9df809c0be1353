/*
 * Gives typed access to the nine required child views of the fragment_splash layout, whose root is
 * a ConstraintLayout. The inflate overloads inflate the layout and pass its root to bind. bind
 * looks up each child by ID and stops at the first one it cannot find, throwing a
 * NullPointerException that names it. Otherwise it hands all the views to the private constructor.
 * The references are final, so a binding stays tied to one inflated view tree.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An invisible constraint anchor that other views in the layout can be positioned against; it
   * must still exist for bind to succeed.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RelativeLayout noInternetRelativeLayout;

  @NonNull
  public final SCTextView noInternetText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SCImageView splash;

  @NonNull
  public final SCTextView timerInterval;

  @NonNull
  public final LinearLayout timerIntervalLayout;

  @NonNull
  public final LinearLayout tryAgainLayout;

  @NonNull
  public final SCTextView userInfoText;

  /**
   * Only bind calls this private constructor, and only after every lookup has returned non-null.
   */
  private FragmentSplashBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull RelativeLayout noInternetRelativeLayout, @NonNull SCTextView noInternetText,
      @NonNull ProgressBar progressBar, @NonNull SCImageView splash,
      @NonNull SCTextView timerInterval, @NonNull LinearLayout timerIntervalLayout,
      @NonNull LinearLayout tryAgainLayout, @NonNull SCTextView userInfoText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.noInternetRelativeLayout = noInternetRelativeLayout;
    this.noInternetText = noInternetText;
    this.progressBar = progressBar;
    this.splash = splash;
    this.timerInterval = timerInterval;
    this.timerIntervalLayout = timerIntervalLayout;
    this.tryAgainLayout = tryAgainLayout;
    this.userInfoText = userInfoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but with attachToParent false lets the root take layout params from
    // parent without being added to it. The addView below adds it when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.no_internet_relative_layout;
      RelativeLayout noInternetRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetRelativeLayout == null) {
        break missingId;
      }

      id = R.id.no_internet_text;
      SCTextView noInternetText = ViewBindings.findChildViewById(rootView, id);
      if (noInternetText == null) {
        break missingId;
      }

      // R.id.progressBar keeps the ID's own camelCase spelling, unlike the snake_case IDs around
      // it.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.splash;
      SCImageView splash = ViewBindings.findChildViewById(rootView, id);
      if (splash == null) {
        break missingId;
      }

      id = R.id.timer_interval;
      SCTextView timerInterval = ViewBindings.findChildViewById(rootView, id);
      if (timerInterval == null) {
        break missingId;
      }

      id = R.id.timer_interval_layout;
      LinearLayout timerIntervalLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerIntervalLayout == null) {
        break missingId;
      }

      id = R.id.try_again_layout;
      LinearLayout tryAgainLayout = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainLayout == null) {
        break missingId;
      }

      id = R.id.user_info_text;
      SCTextView userInfoText = ViewBindings.findChildViewById(rootView, id);
      if (userInfoText == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; a root of another type throws ClassCastException
      // even though every child was found.
      return new FragmentSplashBinding((ConstraintLayout) rootView, guideline,
          noInternetRelativeLayout, noInternetText, progressBar, splash, timerInterval,
          timerIntervalLayout, tryAgainLayout, userInfoText);
    }
    // Reached only through a break. getResourceName gives the ID's full package:id/name form, so a
    // missing splash view yields a message ending in id/splash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
