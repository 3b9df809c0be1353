/*
 * Holds the inflated fragment_verification layout, whose root must be a ScrollView and which
 * exposes no child views. inflate creates the view tree and delegates to bind, the only path to
 * the private constructor, so every instance wraps a ScrollView root.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

/**
 * A view binding for the fragment_verification.xml layout file.
 */
public final class FragmentVerificationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentVerificationBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so when attachToParent is false the caller gets a view sized
    // with parent's layout parameters that can still be added elsewhere.
    View root = inflater.inflate(R.layout.fragment_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerificationBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with ClassCastException.
    return new FragmentVerificationBinding((ScrollView) rootView);
  }
}
