/*
 * Binds the fragment_talk_login layout: a ConstraintLayout root with a MaterialButton, a CardView,
 * two TextViews and an SCImageView. Callers either inflate, which builds the tree and forwards to
 * bind, or call bind on a view they already have. bind resolves the five children by id in a fixed
 * order. The constructor is private, so every instance comes through bind with all five found.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.SCImageView;
import com.belvelor.common.R;

public final class FragmentTalkLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLoginWithDimension;

  @NonNull
  public final CardView cvSignIn;

  @NonNull
  public final TextView tvLoginMsg;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final SCImageView ukgLogo;

  /**
   * All fields are final and set once here. They hold non-null views because bind reaches this
   * constructor only after each lookup succeeded.
   */
  private FragmentTalkLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLoginWithDimension, @NonNull CardView cvSignIn,
      @NonNull TextView tvLoginMsg, @NonNull TextView tvLoginTitle, @NonNull SCImageView ukgLogo) {
    this.rootView = rootView;
    this.btnLoginWithDimension = btnLoginWithDimension;
    this.cvSignIn = cvSignIn;
    this.tvLoginMsg = tvLoginMsg;
    this.tvLoginTitle = tvLoginTitle;
    this.ukgLogo = ukgLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTalkLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTalkLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_talk_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTalkLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was missing. For
    // example, if cv_sign_in is absent but the button was found, id is R.id.cv_sign_in and the
    // message names it.
    missingId: {
      id = R.id.btn_login_with_dimension;
      MaterialButton btnLoginWithDimension = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginWithDimension == null) {
        break missingId;
      }

      id = R.id.cv_sign_in;
      CardView cvSignIn = ViewBindings.findChildViewById(rootView, id);
      if (cvSignIn == null) {
        break missingId;
      }

      id = R.id.tv_login_msg;
      TextView tvLoginMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginMsg == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = R.id.ukgLogo;
      SCImageView ukgLogo = ViewBindings.findChildViewById(rootView, id);
      if (ukgLogo == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root that is not a ConstraintLayout but
      // has every child present throws ClassCastException at this point.
      return new FragmentTalkLoginBinding((ConstraintLayout) rootView, btnLoginWithDimension,
          cvSignIn, tvLoginMsg, tvLoginTitle, ukgLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
