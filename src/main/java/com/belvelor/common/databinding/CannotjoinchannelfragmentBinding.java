/*
 * Binds the cannotjoinchannelfragment layout to typed view references. inflate creates the
 * hierarchy, and bind checks that the two required text views exist under a RelativeLayout root
 * before building the binding.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class CannotjoinchannelfragmentBinding implements ViewBinding {
  /**
   * Private root behind getRoot; the trailing underscore keeps it apart from the public rootView
   * field, which holds the same RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SCTextView sorry;

  @NonNull
  public final SCTextView sorryTextView;

  /**
   * The parameter names do not match the field names: rootView fills rootView_ and rootView1 fills
   * the public rootView. bind passes the same object for both.
   */
  private CannotjoinchannelfragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootView1, @NonNull SCTextView sorry,
      @NonNull SCTextView sorryTextView) {
    this.rootView_ = rootView;
    this.rootView = rootView1;
    this.sorry = sorry;
    this.sorryTextView = sorryTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static CannotjoinchannelfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CannotjoinchannelfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cannotjoinchannelfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CannotjoinchannelfragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The public rootView field is the root itself, cast before any lookup. A root that is not a
      // RelativeLayout throws ClassCastException here rather than reporting a missing id.
      RelativeLayout rootView1 = (RelativeLayout) rootView;

      id = R.id.sorry;
      SCTextView sorry = ViewBindings.findChildViewById(rootView, id);
      if (sorry == null) {
        break missingId;
      }

      id = R.id.sorryTextView;
      SCTextView sorryTextView = ViewBindings.findChildViewById(rootView, id);
      if (sorryTextView == null) {
        break missingId;
      }

      return new CannotjoinchannelfragmentBinding((RelativeLayout) rootView, rootView1, sorry,
          sorryTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
