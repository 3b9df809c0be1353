/*
 * Binds the fragment_share_contact layout: a ConstraintLayout root with ten required children.
 * They are a MaterialButton, two SCTextViews, a plain View, a ProgressCardView, a ProgressBar, two
 * RecyclerViews and two RelativeLayouts. Callers inflate the layout or pass an existing root, and
 * bind then finds each child by id in the order shown. It names the first missing id in a
 * NullPointerException, or else builds the binding with every field set.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView;
import com.belvelor.common.R;

public final class FragmentShareContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSendContact;

  @NonNull
  public final SCTextView errorText;

  @NonNull
  public final View line;

  /**
   * loadingBar (ProgressCardView, id loading_bar) and progressBar (ProgressBar, id progress_bar)
   * are separate views, so changing one leaves the other as it was.
   */
  @NonNull
  public final ProgressCardView loadingBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SCTextView selectedCountText;

  /**
   * One of two RecyclerViews: this one comes from selected_users_list, while usersView below comes
   * from users_view.
   */
  @NonNull
  public final RecyclerView selectedUsersList;

  @NonNull
  public final RelativeLayout userSelectedLayout;

  @NonNull
  public final RecyclerView usersView;

  @NonNull
  public final RelativeLayout viewBottom;

  /**
   * Private so instances come only from bind, after all ten lookups returned non-null views.
   */
  private FragmentShareContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSendContact, @NonNull SCTextView errorText, @NonNull View line,
      @NonNull ProgressCardView loadingBar, @NonNull ProgressBar progressBar,
      @NonNull SCTextView selectedCountText, @NonNull RecyclerView selectedUsersList,
      @NonNull RelativeLayout userSelectedLayout, @NonNull RecyclerView usersView,
      @NonNull RelativeLayout viewBottom) {
    this.rootView = rootView;
    this.btnSendContact = btnSendContact;
    this.errorText = errorText;
    this.line = line;
    this.loadingBar = loadingBar;
    this.progressBar = progressBar;
    this.selectedCountText = selectedCountText;
    this.selectedUsersList = selectedUsersList;
    this.userSelectedLayout = userSelectedLayout;
    this.usersView = usersView;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root for bind; with attachToParent true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_share_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below and stop at the first null; if error_text and users_view are
   * both absent, error_text is checked second and is the one reported.
   */
  @NonNull
  public static FragmentShareContactBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then named in the exception.
    int id;
    missingId: {
      id = R.id.btn_send_contact;
      MaterialButton btnSendContact = ViewBindings.findChildViewById(rootView, id);
      if (btnSendContact == null) {
        break missingId;
      }

      id = R.id.error_text;
      SCTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ProgressCardView loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selected_count_text;
      SCTextView selectedCountText = ViewBindings.findChildViewById(rootView, id);
      if (selectedCountText == null) {
        break missingId;
      }

      id = R.id.selected_users_list;
      RecyclerView selectedUsersList = ViewBindings.findChildViewById(rootView, id);
      if (selectedUsersList == null) {
        break missingId;
      }

      id = R.id.user_selected_layout;
      RelativeLayout userSelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (userSelectedLayout == null) {
        break missingId;
      }

      id = R.id.users_view;
      RecyclerView usersView = ViewBindings.findChildViewById(rootView, id);
      if (usersView == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      RelativeLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // Reached only when all ten children exist; the cast runs last, so a root that is not a
      // ConstraintLayout throws ClassCastException only after every child was found.
      return new FragmentShareContactBinding((ConstraintLayout) rootView, btnSendContact, errorText,
          line, loadingBar, progressBar, selectedCountText, selectedUsersList, userSelectedLayout,
          usersView, viewBottom);
    }
    // id holds the failed lookup's id, so a missing btn_send_contact gives a message ending in
    // id/btn_send_contact.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
