/*
 * Binds the fragment_spotlight layout: a ConstraintLayout root holding one required
 * StickyPostsCardView. inflate builds the tree and calls bind. bind looks the card up by id and
 * fails with the id's resource name when it is absent.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.StickyPostsCardView;
import com.belvelor.common.R;

public final class FragmentSpotlightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StickyPostsCardView cvSpotlight;

  private FragmentSpotlightBinding(@NonNull ConstraintLayout rootView,
      @NonNull StickyPostsCardView cvSpotlight) {
    this.rootView = rootView;
    this.cvSpotlight = cvSpotlight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpotlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpotlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_spotlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpotlightBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the single error path below. id holds the
    // last id tried, so the message names the view that was missing.
    missingId: {
      id = R.id.cv_spotlight;
      StickyPostsCardView cvSpotlight = ViewBindings.findChildViewById(rootView, id);
      if (cvSpotlight == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a missing child is reported before a
      // wrong root type would be.
      return new FragmentSpotlightBinding((ConstraintLayout) rootView, cvSpotlight);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
