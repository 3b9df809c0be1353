/*
 * Binds the fragment_share_activity layout: a ConstraintLayout root with one required SCTextView
 * child, tvShareActivity. Both inflate methods pass the inflated root to bind, which looks that
 * child up by id. bind throws with the id's resource name if the child is absent, and otherwise
 * casts the root and builds the binding.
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

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentShareActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView tvShareActivity;

  private FragmentShareActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView tvShareActivity) {
    this.rootView = rootView;
    this.tvShareActivity = tvShareActivity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root for bind; with attachToParent true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_share_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then named in the exception.
    int id;
    missingId: {
      id = R.id.tv_share_activity;
      SCTextView tvShareActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvShareActivity == null) {
        break missingId;
      }

      // The cast runs only after the child was found, so a missing tv_share_activity is reported
      // first; a root of another type then throws ClassCastException.
      return new FragmentShareActivityBinding((ConstraintLayout) rootView, tvShareActivity);
    }
    // id holds R.id.tv_share_activity here, the only id looked up, so the message always ends in
    // id/tv_share_activity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
