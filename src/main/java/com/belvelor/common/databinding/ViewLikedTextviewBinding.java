/*
 * Gives typed access to the single SCTextView in the view_liked_textview layout, whose root is a
 * RelativeLayout. Both inflate methods end in bind, which finds the text view by ID and then casts
 * the root.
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

public final class ViewLikedTextviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView tvLikedText;

  private ViewLikedTextviewBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView tvLikedText) {
    this.rootView = rootView;
    this.tvLikedText = tvLikedText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLikedTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLikedTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and attaching happens below when requested. A
    // true attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.view_liked_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLikedTextviewBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the only ID the exception can name is tv_liked_text.
    missingId: {
      id = R.id.tv_liked_text;
      SCTextView tvLikedText = ViewBindings.findChildViewById(rootView, id);
      if (tvLikedText == null) {
        break missingId;
      }

      // The cast runs after the lookup, so a missing text view is reported before a wrong root
      // type would be.
      return new ViewLikedTextviewBinding((RelativeLayout) rootView, tvLikedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
