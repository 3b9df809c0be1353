/*
 * Gives typed access to the fragment_join_requests layout, which has a ConstraintLayout root and
 * seven descendant views. Both inflate overloads end in bind. bind resolves each view in a fixed
 * order and either returns a populated instance or throws naming the first id it could not find.
 * getRoot and parentLayout return the same object.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView;
import com.belvelor.common.R;

public final class FragmentJoinRequestsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout acceptRejectLayout;

  @NonNull
  public final LoadingButton btnActionAccept;

  @NonNull
  public final LoadingButton btnActionReject;

  @NonNull
  public final SCTextView errorText;

  @NonNull
  public final RecyclerView memberList;

  /**
   * Holds the root itself. bind fills it by casting rootView, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final ProgressBar pbPageLoader;

  @NonNull
  public final ProgressCardView progressBar;

  /**
   * Private, so bind is the only way to create an instance; each argument goes into a final field
   * once.
   */
  private FragmentJoinRequestsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout acceptRejectLayout, @NonNull LoadingButton btnActionAccept,
      @NonNull LoadingButton btnActionReject, @NonNull SCTextView errorText,
      @NonNull RecyclerView memberList, @NonNull ConstraintLayout parentLayout,
      @NonNull ProgressBar pbPageLoader, @NonNull ProgressCardView progressBar) {
    this.rootView = rootView;
    this.acceptRejectLayout = acceptRejectLayout;
    this.btnActionAccept = btnActionAccept;
    this.btnActionReject = btnActionReject;
    this.errorText = errorText;
    this.memberList = memberList;
    this.parentLayout = parentLayout;
    this.pbPageLoader = pbPageLoader;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params for the root, and attaching is
    // done afterward by hand. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_join_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinRequestsBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block to the shared error path below, and id
    // still holds the id just tried. Example: if error_text is absent, three lookups succeed, the
    // fourth breaks with id set to R.id.error_text, and the message names that resource.
    missingId: {
      id = R.id.accept_reject_layout;
      LinearLayout acceptRejectLayout = ViewBindings.findChildViewById(rootView, id);
      if (acceptRejectLayout == null) {
        break missingId;
      }

      id = R.id.btn_action_accept;
      LoadingButton btnActionAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnActionAccept == null) {
        break missingId;
      }

      id = R.id.btn_action_reject;
      LoadingButton btnActionReject = ViewBindings.findChildViewById(rootView, id);
      if (btnActionReject == null) {
        break missingId;
      }

      id = R.id.error_text;
      SCTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.member_list;
      RecyclerView memberList = ViewBindings.findChildViewById(rootView, id);
      if (memberList == null) {
        break missingId;
      }

      // This is a cast, not a lookup: a root that is not a ConstraintLayout throws
      // ClassCastException here, before pb_page_loader and progress_bar are checked.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.pb_page_loader;
      ProgressBar pbPageLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbPageLoader == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressCardView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentJoinRequestsBinding((ConstraintLayout) rootView, acceptRejectLayout,
          btnActionAccept, btnActionReject, errorText, memberList, parentLayout, pbPageLoader,
          progressBar);
    }
    // getResourceName turns the numeric id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
