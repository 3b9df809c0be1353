/*
 * Binds the alerts screen: a ConstraintLayout root with a RecyclerView of alerts, two progress
 * bars, two text views, three buttons (cancel, deselect all, mark as read), a constraint group and
 * a shadow view. bind checks ten child ids in order and reuses the root as clAlert, so all eleven
 * public fields are non-null after success. The first absent id ends the lookup with a
 * NullPointerException naming it.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnDeselectAll;

  @NonNull
  public final MaterialButton btnMarkAsRead;

  /**
   * Same object as rootView and getRoot(), not a separate child.
   */
  @NonNull
  public final ConstraintLayout clAlert;

  /**
   * A ConstraintLayout Group holds no content of its own; its visibility is applied to the views
   * it references.
   */
  @NonNull
  public final Group grpAlertSelection;

  @NonNull
  public final ProgressBar pbAlertLoader;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvAlert;

  @NonNull
  public final SCTextView tvNoAlerts;

  @NonNull
  public final SCTextView tvSelectedCount;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewShadow;

  private FragmentAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnDeselectAll,
      @NonNull MaterialButton btnMarkAsRead, @NonNull ConstraintLayout clAlert,
      @NonNull Group grpAlertSelection, @NonNull ProgressBar pbAlertLoader,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvAlert, @NonNull SCTextView tvNoAlerts,
      @NonNull SCTextView tvSelectedCount, @NonNull View viewShadow) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDeselectAll = btnDeselectAll;
    this.btnMarkAsRead = btnMarkAsRead;
    this.clAlert = clAlert;
    this.grpAlertSelection = grpAlertSelection;
    this.pbAlertLoader = pbAlertLoader;
    this.pbLoading = pbLoading;
    this.rvAlert = rvAlert;
    this.tvNoAlerts = tvNoAlerts;
    this.tvSelectedCount = tvSelectedCount;
    this.viewShadow = viewShadow;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater has no parent layout params to apply, and the returned root
    // is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the view is returned unattached and added below only when
    // attachToParent is true. A null parent in that case makes addView throw.
    View root = inflater.inflate(R.layout.fragment_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, and a break leaves id on the view that was missing. For
      // example, id stays at btn_mark_as_read if the first two buttons exist and the third does
      // not.
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_deselect_all;
      MaterialButton btnDeselectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnDeselectAll == null) {
        break missingId;
      }

      id = R.id.btn_mark_as_read;
      MaterialButton btnMarkAsRead = ViewBindings.findChildViewById(rootView, id);
      if (btnMarkAsRead == null) {
        break missingId;
      }

      // The root is reused as clAlert instead of being searched for. A root that is not a
      // ConstraintLayout throws a ClassCastException here, and the missing-id path is not taken.
      ConstraintLayout clAlert = (ConstraintLayout) rootView;

      id = R.id.grp_alert_selection;
      Group grpAlertSelection = ViewBindings.findChildViewById(rootView, id);
      if (grpAlertSelection == null) {
        break missingId;
      }

      id = R.id.pb_alert_loader;
      ProgressBar pbAlertLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbAlertLoader == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_alert;
      RecyclerView rvAlert = ViewBindings.findChildViewById(rootView, id);
      if (rvAlert == null) {
        break missingId;
      }

      id = R.id.tv_no_alerts;
      SCTextView tvNoAlerts = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAlerts == null) {
        break missingId;
      }

      id = R.id.tv_selected_count;
      SCTextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field, so clAlert and rootView
      // refer to the same view.
      return new FragmentAlertBinding((ConstraintLayout) rootView, btnCancel, btnDeselectAll,
          btnMarkAsRead, clAlert, grpAlertSelection, pbAlertLoader, pbLoading, rvAlert, tvNoAlerts,
          tvSelectedCount, viewShadow);
    }
    // getResourceName yields the package-qualified name of the failing id, which concat appends to
    // the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
