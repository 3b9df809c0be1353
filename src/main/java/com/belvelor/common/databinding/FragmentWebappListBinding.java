/*
 * Wraps the inflated fragment_webapp_list layout and exposes its nine views as final fields, so
 * callers need no findViewById. Either inflate overload builds the view tree and hands it to bind.
 * bind looks each required child up by id in a fixed order and stops at the first one absent,
 * throwing with its resource name. The root must be a RelativeLayout, and rrTopFrame is that same
 * root object rather than a child.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentWebappListBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, which returns this same instance on every call.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout noInternetRelativeLayout;

  @NonNull
  public final SCTextView noInternetText;

  @NonNull
  public final ImageView postImageLoading;

  /**
   * Not looked up by id: bind assigns the root view itself, so this field and getRoot() are one
   * object.
   */
  @NonNull
  public final RelativeLayout rrTopFrame;

  @NonNull
  public final SCTextView timerInterval;

  @NonNull
  public final LinearLayout timerIntervalLayout;

  @NonNull
  public final FrameLayout topFrame;

  @NonNull
  public final LinearLayout tryAgainLayout;

  @NonNull
  public final RecyclerView webAppGridView;

  private FragmentWebappListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout noInternetRelativeLayout, @NonNull SCTextView noInternetText,
      @NonNull ImageView postImageLoading, @NonNull RelativeLayout rrTopFrame,
      @NonNull SCTextView timerInterval, @NonNull LinearLayout timerIntervalLayout,
      @NonNull FrameLayout topFrame, @NonNull LinearLayout tryAgainLayout,
      @NonNull RecyclerView webAppGridView) {
    this.rootView = rootView;
    this.noInternetRelativeLayout = noInternetRelativeLayout;
    this.noInternetText = noInternetText;
    this.postImageLoading = postImageLoading;
    this.rrTopFrame = rrTopFrame;
    this.timerInterval = timerInterval;
    this.timerIntervalLayout = timerIntervalLayout;
    this.topFrame = topFrame;
    this.tryAgainLayout = tryAgainLayout;
    this.webAppGridView = webAppGridView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebappListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout_ attributes
    // against, so those XML attributes of the root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebappListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the returned view the inflated root,
    // which bind needs, instead of the parent that attaching would return.
    View root = inflater.inflate(R.layout.fragment_webapp_list, parent, false);
    // parent is nullable in the signature, but attachToParent true with a null parent fails on
    // addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebappListBinding bind(@NonNull View rootView) {
    // id tracks the last looked-up view so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block past the return, so control reaches the throw
    // below with id still naming the missing view.
    missingId: {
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

      id = R.id.post_image_loading;
      ImageView postImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (postImageLoading == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout; no lookup
      // is needed because it is the root.
      RelativeLayout rrTopFrame = (RelativeLayout) rootView;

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

      id = R.id.top_frame;
      FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
      if (topFrame == null) {
        break missingId;
      }

      id = R.id.try_again_layout;
      LinearLayout tryAgainLayout = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainLayout == null) {
        break missingId;
      }

      id = R.id.web_app_grid_view;
      RecyclerView webAppGridView = ViewBindings.findChildViewById(rootView, id);
      if (webAppGridView == null) {
        break missingId;
      }

      return new FragmentWebappListBinding((RelativeLayout) rootView, noInternetRelativeLayout,
          noInternetText, postImageLoading, rrTopFrame, timerInterval, timerIntervalLayout,
          topFrame, tryAgainLayout, webAppGridView);
    }
    // Example: if no_internet_text exists but post_image_loading does not, id holds
    // R.id.post_image_loading and the message ends with a name of the form
    // package:id/post_image_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
