/*
 * Wraps the fragment_set_password_hybrid layout, exposing only its ScrollView root through
 * getRoot; inflate creates the layout, optionally adds it to a parent and hands the root to bind.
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

public final class FragmentSetPasswordHybridBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentSetPasswordHybridBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetPasswordHybridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetPasswordHybridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the ScrollView itself; addView attaches
    // it afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_set_password_hybrid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetPasswordHybridBinding bind(@NonNull View rootView) {
    // No child views are looked up, so any ScrollView root binds; a root of another type fails the
    // cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentSetPasswordHybridBinding((ScrollView) rootView);
  }
}
