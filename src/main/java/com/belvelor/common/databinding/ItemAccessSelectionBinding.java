/*
 * Holds typed references to nine child views of the item_access_selection layout, whose root is a
 * ConstraintLayout. The inflate overloads build the view tree and pass its root to bind, and bind
 * can also be called on a root inflated elsewhere. Lookups run in a fixed order, and the first
 * missing ID aborts with a NullPointerException naming it. Once a binding exists, every field, the
 * root included, is final and non-null.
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

public final class ItemAccessSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView accessDescription;

  @NonNull
  public final SCTextView accessText;

  @NonNull
  public final View bottomBorderLine;

  @NonNull
  public final SCTextView defaultAccessDescription;

  @NonNull
  public final SCTextView defaultAccessText;

  /**
   * Typed as plain View, as is radioBtn below, so callers get only View methods on it unless they
   * cast.
   */
  @NonNull
  public final View defaultCbBtn;

  @NonNull
  public final ConstraintLayout defaultLayout;

  @NonNull
  public final View radioBtn;

  @NonNull
  public final ConstraintLayout selectionLayout;

  /**
   * Private; only bind builds instances, after every lookup has returned a view.
   */
  private ItemAccessSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView accessDescription, @NonNull SCTextView accessText,
      @NonNull View bottomBorderLine, @NonNull SCTextView defaultAccessDescription,
      @NonNull SCTextView defaultAccessText, @NonNull View defaultCbBtn,
      @NonNull ConstraintLayout defaultLayout, @NonNull View radioBtn,
      @NonNull ConstraintLayout selectionLayout) {
    this.rootView = rootView;
    this.accessDescription = accessDescription;
    this.accessText = accessText;
    this.bottomBorderLine = bottomBorderLine;
    this.defaultAccessDescription = defaultAccessDescription;
    this.defaultAccessText = defaultAccessText;
    this.defaultCbBtn = defaultCbBtn;
    this.defaultLayout = defaultLayout;
    this.radioBtn = radioBtn;
    this.selectionLayout = selectionLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccessSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach; the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccessSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own root comes back, while a non-null
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.item_access_selection, parent, false);
    // Passing true together with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccessSelectionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any lookup jump straight to the error path with id set to the child
    // that failed, e.g. a missing default_layout leaves id equal to R.id.default_layout.
    missingId: {
      id = R.id.access_description;
      SCTextView accessDescription = ViewBindings.findChildViewById(rootView, id);
      if (accessDescription == null) {
        break missingId;
      }

      id = R.id.access_text;
      SCTextView accessText = ViewBindings.findChildViewById(rootView, id);
      if (accessText == null) {
        break missingId;
      }

      id = R.id.bottom_border_line;
      View bottomBorderLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorderLine == null) {
        break missingId;
      }

      id = R.id.default_access_description;
      SCTextView defaultAccessDescription = ViewBindings.findChildViewById(rootView, id);
      if (defaultAccessDescription == null) {
        break missingId;
      }

      id = R.id.default_access_text;
      SCTextView defaultAccessText = ViewBindings.findChildViewById(rootView, id);
      if (defaultAccessText == null) {
        break missingId;
      }

      id = R.id.default_cb_btn;
      View defaultCbBtn = ViewBindings.findChildViewById(rootView, id);
      if (defaultCbBtn == null) {
        break missingId;
      }

      id = R.id.default_layout;
      ConstraintLayout defaultLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultLayout == null) {
        break missingId;
      }

      id = R.id.radio_btn;
      View radioBtn = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn == null) {
        break missingId;
      }

      id = R.id.selection_layout;
      ConstraintLayout selectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectionLayout == null) {
        break missingId;
      }

      // The root cast comes only after all nine lookups pass, so a root of the wrong type fails
      // with ClassCastException rather than a missing-view error.
      return new ItemAccessSelectionBinding((ConstraintLayout) rootView, accessDescription,
          accessText, bottomBorderLine, defaultAccessDescription, defaultAccessText, defaultCbBtn,
          defaultLayout, radioBtn, selectionLayout);
    }
    // getResourceName renders the numeric ID as package:type/entry, so the message ends with
    // something like id/selection_layout instead of an opaque number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
