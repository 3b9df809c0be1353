/*
 * Gives typed access to the pin attachment edit layout: both inflate overloads funnel into bind,
 * which looks up the required image container and builds an immutable holder whose root and
 * pinStandardFeedPostCard fields are the same ConstraintLayout.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class PinAttachmentPostEditViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout pinStandardFeedPostCard;

  @NonNull
  public final RelativeLayout postImageContainer;

  private PinAttachmentPostEditViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout pinStandardFeedPostCard,
      @NonNull RelativeLayout postImageContainer) {
    this.rootView = rootView;
    this.pinStandardFeedPostCard = pinStandardFeedPostCard;
    this.postImageContainer = postImageContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinAttachmentPostEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinAttachmentPostEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. Attaching is done by hand
    // below, so bind always receives the inflated root, and attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.pin_attachment_post_edit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinAttachmentPostEditViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view for the error message below.
    missingId: {
      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException before
      // any lookup.
      ConstraintLayout pinStandardFeedPostCard = (ConstraintLayout) rootView;

      id = R.id.post_image_container;
      RelativeLayout postImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (postImageContainer == null) {
        break missingId;
      }

      return new PinAttachmentPostEditViewBinding((ConstraintLayout) rootView, pinStandardFeedPostCard,
          postImageContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
