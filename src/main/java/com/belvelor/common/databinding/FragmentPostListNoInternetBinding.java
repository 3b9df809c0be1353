/*
 * Binds the fragment_post_list_no_internet layout to typed fields: an image, two SCTextViews and
 * two LinearLayouts under a RelativeLayout root. The inflate overloads create the root and hand it
 * to bind. bind looks up the five children by ID in a fixed order and throws on the first one
 * absent. The root is exposed both through getRoot and as noInternetRelativeLayout.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentPostListNoInternetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView noInternetImage;

  /**
   * Refers to the root view itself, not a separate child, since bind fills it from the cast
   * rootView.
   */
  @NonNull
  public final RelativeLayout noInternetRelativeLayout;

  @NonNull
  public final SCTextView noInternetText;

  @NonNull
  public final SCTextView timerInterval;

  @NonNull
  public final LinearLayout timerIntervalLayout;

  @NonNull
  public final LinearLayout tryAgainLayout;

  private FragmentPostListNoInternetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView noInternetImage, @NonNull RelativeLayout noInternetRelativeLayout,
      @NonNull SCTextView noInternetText, @NonNull SCTextView timerInterval,
      @NonNull LinearLayout timerIntervalLayout, @NonNull LinearLayout tryAgainLayout) {
    this.rootView = rootView;
    this.noInternetImage = noInternetImage;
    this.noInternetRelativeLayout = noInternetRelativeLayout;
    this.noInternetText = noInternetText;
    this.timerInterval = timerInterval;
    this.timerIntervalLayout = timerIntervalLayout;
    this.tryAgainLayout = tryAgainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostListNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostListNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_post_list_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostListNoInternetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID currently being sought, so a break reports exactly that view. For
    // example, if the image and text exist but timer_interval does not, the message names
    // timer_interval and the later two IDs are never searched.
    missingId: {
      id = R.id.no_internet_image;
      ImageView noInternetImage = ViewBindings.findChildViewById(rootView, id);
      if (noInternetImage == null) {
        break missingId;
      }

      // Taken from the root with no lookup, so id is not changed; a root that is not a
      // RelativeLayout throws ClassCastException here, before the text lookups.
      RelativeLayout noInternetRelativeLayout = (RelativeLayout) rootView;

      id = R.id.no_internet_text;
      SCTextView noInternetText = ViewBindings.findChildViewById(rootView, id);
      if (noInternetText == null) {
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

      // Reached only when all five lookups returned non-null views.
      return new FragmentPostListNoInternetBinding((RelativeLayout) rootView, noInternetImage,
          noInternetRelativeLayout, noInternetText, timerInterval, timerIntervalLayout,
          tryAgainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
