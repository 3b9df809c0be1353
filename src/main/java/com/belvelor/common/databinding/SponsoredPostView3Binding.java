/*
 * Holds typed references to the views of the sponsored_post_view_3 layout, so callers can reach
 * them without repeated id lookups. The inflate overloads build the view tree from that layout,
 * optionally add it to a parent, and pass the root to bind. bind looks up ten child ids in a fixed
 * order. It either builds the immutable holder or throws, naming the first id it could not find.
 * The root must be a RelativeLayout, because bind casts it and getRoot returns it with that type.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class SponsoredPostView3Binding implements ViewBinding {
  /**
   * This field is private and reached only through getRoot. It is not looked up by id; it is the
   * view that was passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout firstImageContainer;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final ImageView postImage1;

  @NonNull
  public final ImageView postImage2;

  @NonNull
  public final ImageView postImage3;

  @NonNull
  public final RelativeLayout secondaryImageContainer;

  @NonNull
  public final ExpandableTextView selfieContestText;

  @NonNull
  public final SCTextView selfieContestTitle;

  private SponsoredPostView3Binding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout firstImageContainer, @NonNull RelativeLayout imageLayout,
      @NonNull ImageView postImage1, @NonNull ImageView postImage2, @NonNull ImageView postImage3,
      @NonNull RelativeLayout secondaryImageContainer,
      @NonNull ExpandableTextView selfieContestText, @NonNull SCTextView selfieContestTitle) {
    // The constructor is private, so instances come only from bind. bind has already checked every
    // view against null before calling it.
    this.rootView = rootView;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.firstImageContainer = firstImageContainer;
    this.imageLayout = imageLayout;
    this.postImage1 = postImage1;
    this.postImage2 = postImage2;
    this.postImage3 = postImage3;
    this.secondaryImageContainer = secondaryImageContainer;
    this.selfieContestText = selfieContestText;
    this.selfieContestTitle = selfieContestTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsoredPostView3Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params for the layout's
    // root, so the root's layout attributes from the XML are dropped. The caller is left to add
    // the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredPostView3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root, not the
    // parent; the parent only supplies layout params. Attaching is done by addView instead, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sponsored_post_view_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsoredPostView3Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return below and falls through to the throw,
    // with id still holding the lookup that failed.
    missingId: {
      id = R.id.expand_collapse;
      SCTextView expandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      NoScrollTextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.first_image_container;
      RelativeLayout firstImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstImageContainer == null) {
        break missingId;
      }

      id = R.id.image_layout;
      RelativeLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.post_image_1;
      ImageView postImage1 = ViewBindings.findChildViewById(rootView, id);
      if (postImage1 == null) {
        break missingId;
      }

      id = R.id.post_image_2;
      ImageView postImage2 = ViewBindings.findChildViewById(rootView, id);
      if (postImage2 == null) {
        break missingId;
      }

      id = R.id.post_image_3;
      ImageView postImage3 = ViewBindings.findChildViewById(rootView, id);
      if (postImage3 == null) {
        break missingId;
      }

      id = R.id.secondary_image_container;
      RelativeLayout secondaryImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondaryImageContainer == null) {
        break missingId;
      }

      id = R.id.selfie_contest_text;
      ExpandableTextView selfieContestText = ViewBindings.findChildViewById(rootView, id);
      if (selfieContestText == null) {
        break missingId;
      }

      id = R.id.selfie_contest_title;
      SCTextView selfieContestTitle = ViewBindings.findChildViewById(rootView, id);
      if (selfieContestTitle == null) {
        break missingId;
      }

      // Every child has been found by this point. The cast of the root throws ClassCastException
      // if bind was given a view that is not a RelativeLayout.
      return new SponsoredPostView3Binding((RelativeLayout) rootView, expandCollapse, expandableText,
          firstImageContainer, imageLayout, postImage1, postImage2, postImage3,
          secondaryImageContainer, selfieContestText, selfieContestTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, if only
    // post_image_2 is absent, the first six lookups succeed, id is left at R.id.post_image_2, and
    // the message ends with that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
