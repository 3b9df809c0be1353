/*
 * Binds the fragment_post_list_no_feeds layout, a RelativeLayout root holding an ImageView and an
 * SCTextView, to typed fields. The inflate overloads create the root and pass it to bind. bind
 * finds both children by ID and throws NullPointerException naming the first one absent. The
 * private constructor only stores what bind found, so every instance holds non-null views.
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

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentPostListNoFeedsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView noCues;

  @NonNull
  public final SCTextView noCuesRectShape;

  private FragmentPostListNoFeedsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView noCues,
      @NonNull SCTextView noCuesRectShape) {
    this.rootView = rootView;
    this.noCues = noCues;
    this.noCuesRectShape = noCuesRectShape;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostListNoFeedsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostListNoFeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_post_list_no_feeds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostListNoFeedsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so after a break it names the view that was not found, e.g.
    // no_cues_rect_shape when only the image exists; that ID becomes the resource name in the
    // exception message.
    missingId: {
      id = R.id.no_cues;
      ImageView noCues = ViewBindings.findChildViewById(rootView, id);
      if (noCues == null) {
        break missingId;
      }

      id = R.id.no_cues_rect_shape;
      SCTextView noCuesRectShape = ViewBindings.findChildViewById(rootView, id);
      if (noCuesRectShape == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new FragmentPostListNoFeedsBinding((RelativeLayout) rootView, noCues, noCuesRectShape);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
