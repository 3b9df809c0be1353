package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belvelor.common.R;

/**
 * A view binding utility class for the approval feed loading button.
 */
public final class ApprovalFeedLoadingButtonBinding implements ViewBinding {
  /**
   * The root view of the binding class.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The UI component representing the approval feed action button item.
   */
  @NonNull
  public final MaterialButton approvalFeedActionButton;

  /**
   * The UI component representing the progress bar.
   */
  @NonNull
  public final ProgressBar pb;

  /**
   * The constructor of this class.
   */
  private ApprovalFeedLoadingButtonBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton approvalFeedActionButton, @NonNull ProgressBar pb) {
    // Only bind constructs this, so both the button and the progress bar are always present.
    this.rootView = rootView;
    this.approvalFeedActionButton = approvalFeedActionButton;
    this.pb = pb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an ApprovalFeedLoadingButtonBinding instance from a LayoutInflater.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return An ApprovalFeedLoadingButtonBinding instance.
   */
  @NonNull
  public static ApprovalFeedLoadingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an ApprovalFeedLoadingButtonBinding instance from a LayoutInflater and a ViewGroup.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent The ViewGroup to attach the view to.
   * @param attachToParent Whether to attach the view to the parent.
   * @return An ApprovalFeedLoadingButtonBinding instance.
   */
  @NonNull
  public static ApprovalFeedLoadingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. The method attaches the root itself, so bind always
    // gets the inflated layout root.
    View root = inflater.inflate(R.layout.approval_feed_loading_button, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a View to its corresponding ApprovalFeedLoadingButtonBinding instance.
   *
   * @param rootView The root View to bind.
   * @return An ApprovalFeedLoadingButtonBinding instance.
   * @throws NullPointerException If a required view is missing, a NullPointerException is thrown.
   */
  @NonNull
  public static ApprovalFeedLoadingButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The button is checked before the progress bar; if both are absent, only
    // approval_feed_action_button is named.
    missingId: {
      id = R.id.approval_feed_action_button;
      MaterialButton approvalFeedActionButton = ViewBindings.findChildViewById(rootView, id);
      if (approvalFeedActionButton == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ApprovalFeedLoadingButtonBinding((FrameLayout) rootView,
          approvalFeedActionButton, pb);
    }
    // Builds the message from the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
