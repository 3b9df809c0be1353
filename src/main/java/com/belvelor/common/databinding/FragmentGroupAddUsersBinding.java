/*
 * Binds the fragment_group_add_users layout, whose root must be a ConstraintLayout, by finding
 * eleven views below it by id and exposing each as a public final field. Both inflate methods
 * inflate the layout, attach it only on request, and pass the root to bind; bind may also be used
 * on a view inflated elsewhere. Lookups run in a fixed order, and the first id with no view aborts
 * with a NullPointerException naming that id, so a returned binding always has every field filled.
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

public final class FragmentGroupAddUsersBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout addToGroupLayout;

  @NonNull
  public final SCTextView addToGroupTxt;

  @NonNull
  public final MaterialButton btnSend;

  @NonNull
  public final SCTextView errorText;

  @NonNull
  public final View line;

  @NonNull
  public final ProgressCardView loadingBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SCTextView selectedCountText;

  @NonNull
  public final RecyclerView selectedUsersList;

  @NonNull
  public final RelativeLayout userSelectedLayout;

  @NonNull
  public final RecyclerView usersView;

  private FragmentGroupAddUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout addToGroupLayout, @NonNull SCTextView addToGroupTxt,
      @NonNull MaterialButton btnSend, @NonNull SCTextView errorText, @NonNull View line,
      @NonNull ProgressCardView loadingBar, @NonNull ProgressBar progressBar,
      @NonNull SCTextView selectedCountText, @NonNull RecyclerView selectedUsersList,
      @NonNull RelativeLayout userSelectedLayout, @NonNull RecyclerView usersView) {
    this.rootView = rootView;
    this.addToGroupLayout = addToGroupLayout;
    this.addToGroupTxt = addToGroupTxt;
    this.btnSend = btnSend;
    this.errorText = errorText;
    this.line = line;
    this.loadingBar = loadingBar;
    this.progressBar = progressBar;
    this.selectedCountText = selectedCountText;
    this.selectedUsersList = selectedUsersList;
    this.userSelectedLayout = userSelectedLayout;
    this.usersView = usersView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupAddUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not derived from any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupAddUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields params suited to parent while returning the
    // layout's root rather than parent. Attaching is a separate addView, which throws if
    // attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.fragment_group_add_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupAddUsersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.add_to_group_layout;
      // findChildViewById searches beneath rootView, and null breaks out to the error path. A view
      // of a different class throws ClassCastException at this assignment.
      RelativeLayout addToGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (addToGroupLayout == null) {
        break missingId;
      }

      id = R.id.add_to_group_txt;
      SCTextView addToGroupTxt = ViewBindings.findChildViewById(rootView, id);
      if (addToGroupTxt == null) {
        break missingId;
      }

      id = R.id.btn_send;
      MaterialButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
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
      // ProgressCardView and ProgressBar are looked up separately, under loading_bar and
      // progress_bar, and both must be present for bind to succeed.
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

      // Reached only after all eleven lookups succeed. The root cast comes last, so a root that is
      // not a ConstraintLayout throws ClassCastException after the children were found.
      return new FragmentGroupAddUsersBinding((ConstraintLayout) rootView, addToGroupLayout,
          addToGroupTxt, btnSend, errorText, line, loadingBar, progressBar, selectedCountText,
          selectedUsersList, userSelectedLayout, usersView);
    }
    // Only a break reaches this, with id still naming the failed lookup. If btn_send is missing,
    // id is R.id.btn_send and the eight lookups after it are skipped. The message then ends in
    // package:id/btn_send.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
