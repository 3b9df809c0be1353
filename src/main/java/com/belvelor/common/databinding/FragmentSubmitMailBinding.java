/*
 * Binds the fragment_submit_mail layout, a RelativeLayout root with an EditText, a Button and an
 * SCTextView. inflate creates the views and passes the root to bind. bind resolves the three
 * children in order and builds the binding only when all are found.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentSubmitMailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText email;

  @NonNull
  public final Button submitMail;

  @NonNull
  public final SCTextView textview;

  private FragmentSubmitMailBinding(@NonNull RelativeLayout rootView, @NonNull EditText email,
      @NonNull Button submitMail, @NonNull SCTextView textview) {
    this.rootView = rootView;
    this.email = email;
    this.submitMail = submitMail;
    this.textview = textview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubmitMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubmitMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root manually below means attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_submit_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubmitMailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss, and later views are not checked, so
    // one failure reports only one id. For example, a layout lacking both email and textview names
    // only email.
    missingId: {
      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.submit_mail;
      Button submitMail = ViewBindings.findChildViewById(rootView, id);
      if (submitMail == null) {
        break missingId;
      }

      id = R.id.textview;
      SCTextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      return new FragmentSubmitMailBinding((RelativeLayout) rootView, email, submitMail, textview);
    }
    // id still holds the id that failed, since each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
