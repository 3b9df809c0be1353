/*
 * Binds the ms_material_spinner layout: a LinearLayout root holding an arrow image, a hint text, a
 * line image and a Spinner. inflate creates the tree and hands it to bind, which looks up the four
 * children in a fixed order. The binding is built only when all four are found; a missing child
 * ends bind with a NullPointerException naming that child's resource.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class MsMaterialSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView msHint;

  @NonNull
  public final ImageView msLine;

  @NonNull
  public final Spinner msSpinner;

  private MsMaterialSpinnerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull TextView msHint, @NonNull ImageView msLine, @NonNull Spinner msSpinner) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.msHint = msHint;
    this.msLine = msLine;
    this.msSpinner = msSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsMaterialSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsMaterialSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters; attaching, when asked, happens through addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ms_material_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsMaterialSpinnerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order decides the error: if both ms_hint and ms_spinner are missing, only ms_hint is
      // reported, because the block is left at the first failure.
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ms_hint;
      TextView msHint = ViewBindings.findChildViewById(rootView, id);
      if (msHint == null) {
        break missingId;
      }

      id = R.id.ms_line;
      ImageView msLine = ViewBindings.findChildViewById(rootView, id);
      if (msLine == null) {
        break missingId;
      }

      id = R.id.ms_spinner;
      Spinner msSpinner = ViewBindings.findChildViewById(rootView, id);
      if (msSpinner == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a missing child is reported
      // before a wrong root type would raise ClassCastException.
      return new MsMaterialSpinnerBinding((LinearLayout) rootView, ivArrow, msHint, msLine,
          msSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
