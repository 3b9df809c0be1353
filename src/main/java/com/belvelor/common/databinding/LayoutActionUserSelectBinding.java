/*
 * Binds the layout_action_user_select layout, which is a single TextView. That view is exposed
 * twice: through getRoot and as the public actionText field. bind does no child lookups, so its
 * only failures are a null view or a root that is not a TextView.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

public final class LayoutActionUserSelectBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Always the same object as the root, because bind passes one cast view for both constructor
   * arguments.
   */
  @NonNull
  public final TextView actionText;

  private LayoutActionUserSelectBinding(@NonNull TextView rootView, @NonNull TextView actionText) {
    this.rootView = rootView;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionUserSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionUserSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_action_user_select, parent, false);
    if (attachToParent) {
      // The inflater attaches nothing itself. This addView is the only attach, so a true flag
      // requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionUserSelectBinding bind(@NonNull View rootView) {
    // The null check gives a NullPointerException with the message "rootView" before the cast is
    // tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is both the container and the text view, so no child lookup is needed; a child
    // lookup would skip the root anyway.
    TextView actionText = (TextView) rootView;

    return new LayoutActionUserSelectBinding((TextView) rootView, actionText);
  }
}
