/*
 * Binds the sticky filter view, a ConstraintLayout root holding two CheckBox children. Both
 * inflate overloads lead to bind, which looks up cardBtn and then listBtn by id and throws a
 * NullPointerException naming the first one missing. The root is reused as filterView.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

/**
 * A view binding class for the sticky_filter_view layout file.
 */
public final class StickyFilterViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cardBtn;

  /**
   * Same object as rootView, assigned from the cast root rather than found by id.
   */
  @NonNull
  public final ConstraintLayout filterView;

  @NonNull
  public final CheckBox listBtn;

  private StickyFilterViewBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cardBtn,
      @NonNull ConstraintLayout filterView, @NonNull CheckBox listBtn) {
    this.rootView = rootView;
    this.cardBtn = cardBtn;
    this.filterView = filterView;
    this.listBtn = listBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickyFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickyFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sticky_filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickyFilterViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // A break from this labeled block skips the return and reaches the throw. id then holds the
    // lookup that failed, such as R.id.listBtn when only cardBtn exists.
    missingId: {
      id = R.id.cardBtn;
      CheckBox cardBtn = ViewBindings.findChildViewById(rootView, id);
      if (cardBtn == null) {
        break missingId;
      }

      // The cast needs no id, so it sits between the lookups without changing id.
      ConstraintLayout filterView = (ConstraintLayout) rootView;

      id = R.id.listBtn;
      CheckBox listBtn = ViewBindings.findChildViewById(rootView, id);
      if (listBtn == null) {
        break missingId;
      }

      return new StickyFilterViewBinding((ConstraintLayout) rootView, cardBtn, filterView, listBtn);
    }
    // Turns the failed int id into its full resource name so the exception points at the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
