/*
 * Binds layout_gdpr, a LinearLayout holding a check box and three text views, to typed fields.
 * inflate builds the tree and delegates to bind, which finds each child by id and fails fast with
 * an exception naming the first id it cannot find. The holder keeps only references and sets no
 * text, links or listeners on the views.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class LayoutGdprBinding implements ViewBinding {
  /**
   * Returned by getRoot(); callers who used the one-argument inflate must add this view to a
   * container themselves.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvTerm;

  private LayoutGdprBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox2,
      @NonNull TextView textView3, @NonNull TextView tvPolicy, @NonNull TextView tvTerm) {
    this.rootView = rootView;
    this.checkBox2 = checkBox2;
    this.textView3 = textView3;
    this.tvPolicy = tvPolicy;
    this.tvTerm = tvTerm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGdprBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGdprBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params, and attaching happens just below. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_gdpr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGdprBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The order of the lookups decides what is reported. With checkBox2 present but textView3 and
    // tvTerm absent, the exception names textView3.
    missingId: {
      id = R.id.checkBox2;
      CheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tvPolicy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tvTerm;
      TextView tvTerm = ViewBindings.findChildViewById(rootView, id);
      if (tvTerm == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root element is not a LinearLayout.
      return new LayoutGdprBinding((LinearLayout) rootView, checkBox2, textView3, tvPolicy, tvTerm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
