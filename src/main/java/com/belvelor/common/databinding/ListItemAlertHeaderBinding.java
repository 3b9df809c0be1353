/*
 * Binds list_item_alert_header, a ConstraintLayout holding one required SCTextView. inflate
 * creates the view tree and hands it to bind, which finds tv_alert_header or throws a
 * NullPointerException naming that id.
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

public final class ListItemAlertHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView tvAlertHeader;

  private ListItemAlertHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView tvAlertHeader) {
    this.rootView = rootView;
    this.tvAlertHeader = tvAlertHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAlertHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAlertHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so only the parent's layout params are applied; addView below
    // attaches, requiring a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_alert_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAlertHeaderBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any break here comes from tv_alert_header, and id already holds that
    // value for the message.
    missingId: {
      id = R.id.tv_alert_header;
      SCTextView tvAlertHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertHeader == null) {
        break missingId;
      }

      // The root cast happens after the lookup, so a root that is not a ConstraintLayout fails
      // with ClassCastException, not the missing-view error.
      return new ListItemAlertHeaderBinding((ConstraintLayout) rootView, tvAlertHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
