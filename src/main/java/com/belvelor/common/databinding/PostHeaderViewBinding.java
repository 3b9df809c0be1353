/*
 * Holds typed references to the views of the post_header_view layout, so callers can reach them
 * without their own id lookups. Either inflate overload inflates the layout and hands its root to
 * bind, which finds each required child by id and builds the instance through the private
 * constructor. bind can also be called directly on a root that is already inflated. The root must
 * be a RelativeLayout, and it is exposed both through getRoot and as headerContainer.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class PostHeaderViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView appNameHeader;

  @NonNull
  public final FrameLayout badgeFrameLayout;

  @NonNull
  public final SCTextView feedLocation;

  @NonNull
  public final SCTextView feedName;

  @NonNull
  public final RelativeLayout feedNameContainer;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final ImageView report;

  @NonNull
  public final SCTextView senderName;

  @NonNull
  public final View simpleDotSeperator;

  @NonNull
  public final SCTextView timeDiff;

  @NonNull
  public final ShapeableImageView userProfilePic;

  @NonNull
  public final RelativeLayout wrapperAppname;

  /**
   * Private, so instances come only from bind, which has already null-checked every view it
   * passes.
   */
  private PostHeaderViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView appNameHeader, @NonNull FrameLayout badgeFrameLayout,
      @NonNull SCTextView feedLocation, @NonNull SCTextView feedName,
      @NonNull RelativeLayout feedNameContainer, @NonNull RelativeLayout headerContainer,
      @NonNull ImageView report, @NonNull SCTextView senderName, @NonNull View simpleDotSeperator,
      @NonNull SCTextView timeDiff, @NonNull ShapeableImageView userProfilePic,
      @NonNull RelativeLayout wrapperAppname) {
    this.rootView = rootView;
    this.appNameHeader = appNameHeader;
    this.badgeFrameLayout = badgeFrameLayout;
    this.feedLocation = feedLocation;
    this.feedName = feedName;
    this.feedNameContainer = feedNameContainer;
    this.headerContainer = headerContainer;
    this.report = report;
    this.senderName = senderName;
    this.simpleDotSeperator = simpleDotSeperator;
    this.timeDiff = timeDiff;
    this.userProfilePic = userProfilePic;
    this.wrapperAppname = wrapperAppname;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it, but
    // attachment is left false here and done by addView below, so bind receives the layout's own
    // root rather than the parent. A true attachToParent needs a non-null parent, because addView
    // is called on it directly.
    View root = inflater.inflate(R.layout.post_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostHeaderViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Each lookup stores its id before searching and breaks out of this labelled block on the
    // first null, skipping the return. Lookups run in the order below, so when several views are
    // missing only the first is reported. For example, if feed_location is absent, id is
    // R.id.feed_location when the block exits, and the message ends with that view's resource
    // name.
    missingId: {
      id = R.id.app_name_header;
      SCTextView appNameHeader = ViewBindings.findChildViewById(rootView, id);
      if (appNameHeader == null) {
        break missingId;
      }

      id = R.id.badge_frameLayout;
      FrameLayout badgeFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeFrameLayout == null) {
        break missingId;
      }

      id = R.id.feed_location;
      SCTextView feedLocation = ViewBindings.findChildViewById(rootView, id);
      if (feedLocation == null) {
        break missingId;
      }

      id = R.id.feed_name;
      SCTextView feedName = ViewBindings.findChildViewById(rootView, id);
      if (feedName == null) {
        break missingId;
      }

      id = R.id.feed_name_container;
      RelativeLayout feedNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedNameContainer == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as headerContainer. This cast throws
      // ClassCastException if the root is not a RelativeLayout, before any later missing-view
      // check runs.
      RelativeLayout headerContainer = (RelativeLayout) rootView;

      id = R.id.report;
      ImageView report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.sender_name;
      SCTextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.simple_dot_seperator;
      View simpleDotSeperator = ViewBindings.findChildViewById(rootView, id);
      if (simpleDotSeperator == null) {
        break missingId;
      }

      id = R.id.timeDiff;
      SCTextView timeDiff = ViewBindings.findChildViewById(rootView, id);
      if (timeDiff == null) {
        break missingId;
      }

      id = R.id.user_profile_pic;
      ShapeableImageView userProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (userProfilePic == null) {
        break missingId;
      }

      id = R.id.wrapperAppname;
      RelativeLayout wrapperAppname = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAppname == null) {
        break missingId;
      }

      return new PostHeaderViewBinding((RelativeLayout) rootView, appNameHeader, badgeFrameLayout,
          feedLocation, feedName, feedNameContainer, headerContainer, report, senderName,
          simpleDotSeperator, timeDiff, userProfilePic, wrapperAppname);
    }
    // Reached only through a break, so id is the first id whose lookup returned null, and
    // getResourceName turns it into the package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
