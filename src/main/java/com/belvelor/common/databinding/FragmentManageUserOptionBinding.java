/*
 * Binds the views of the fragment_manage_user_option layout to typed fields: a barrier, a
 * deselect-all button, two LoadingButtons, a Group, two progress bars, two lists, two SCTextViews
 * and three plain views. Either inflate overload inflates the layout and passes its root to bind,
 * which checks each required child by id in a fixed order. The first missing child stops the
 * checks and raises a NullPointerException naming its resource. Otherwise all fields are filled
 * once and, being final, never change.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentManageUserOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier positions itself from the views it references and is not drawn
   * itself.
   */
  @NonNull
  public final Barrier barrierButton;

  @NonNull
  public final MaterialButton btnDeselectAll;

  @NonNull
  public final LoadingButton btnNegative;

  @NonNull
  public final LoadingButton btnPositive;

  /**
   * Refers to the same ConstraintLayout object as rootView, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout clManageUserOption;

  /**
   * A ConstraintLayout Group; changing its visibility applies to every view it references in the
   * layout.
   */
  @NonNull
  public final Group grpTopViews;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ProgressBar pbPageLoader;

  @NonNull
  public final RecyclerView rvSelectedUsers;

  @NonNull
  public final RecyclerView rvUser;

  @NonNull
  public final SCTextView tvNoUser;

  @NonNull
  public final SCTextView tvSelectedCount;

  /**
   * viewBg, viewLine and viewShadowBottom are typed as plain View, so no subtype is required of
   * them.
   */
  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewShadowBottom;

  private FragmentManageUserOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierButton, @NonNull MaterialButton btnDeselectAll,
      @NonNull LoadingButton btnNegative, @NonNull LoadingButton btnPositive,
      @NonNull ConstraintLayout clManageUserOption, @NonNull Group grpTopViews,
      @NonNull ProgressBar pbLoading, @NonNull ProgressBar pbPageLoader,
      @NonNull RecyclerView rvSelectedUsers, @NonNull RecyclerView rvUser,
      @NonNull SCTextView tvNoUser, @NonNull SCTextView tvSelectedCount, @NonNull View viewBg,
      @NonNull View viewLine, @NonNull View viewShadowBottom) {
    this.rootView = rootView;
    this.barrierButton = barrierButton;
    this.btnDeselectAll = btnDeselectAll;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.clManageUserOption = clManageUserOption;
    this.grpTopViews = grpTopViews;
    this.pbLoading = pbLoading;
    this.pbPageLoader = pbPageLoader;
    this.rvSelectedUsers = rvSelectedUsers;
    this.rvUser = rvUser;
    this.tvNoUser = tvNoUser;
    this.tvSelectedCount = tvSelectedCount;
    this.viewBg = viewBg;
    this.viewLine = viewLine;
    this.viewShadowBottom = viewShadowBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageUserOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout parameters are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageUserOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching; the explicit addView below does it
    // instead, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_manage_user_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageUserOptionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks to the code after this block with id still set, so only the first
    // missing child in this order is reported, even when several are absent.
    missingId: {
      id = R.id.barrier_button;
      Barrier barrierButton = ViewBindings.findChildViewById(rootView, id);
      if (barrierButton == null) {
        break missingId;
      }

      id = R.id.btn_deselect_all;
      MaterialButton btnDeselectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnDeselectAll == null) {
        break missingId;
      }

      id = R.id.btn_negative;
      LoadingButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      LoadingButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      // The root is reused here without a lookup, so this step cannot fail and leaves id
      // unchanged. A root that is not a ConstraintLayout throws ClassCastException here, before
      // the remaining lookups run.
      ConstraintLayout clManageUserOption = (ConstraintLayout) rootView;

      id = R.id.grp_top_views;
      Group grpTopViews = ViewBindings.findChildViewById(rootView, id);
      if (grpTopViews == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.pb_page_loader;
      ProgressBar pbPageLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbPageLoader == null) {
        break missingId;
      }

      id = R.id.rv_selected_users;
      RecyclerView rvSelectedUsers = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedUsers == null) {
        break missingId;
      }

      id = R.id.rv_user;
      RecyclerView rvUser = ViewBindings.findChildViewById(rootView, id);
      if (rvUser == null) {
        break missingId;
      }

      id = R.id.tv_no_user;
      SCTextView tvNoUser = ViewBindings.findChildViewById(rootView, id);
      if (tvNoUser == null) {
        break missingId;
      }

      id = R.id.tv_selected_count;
      SCTextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_shadow_bottom;
      View viewShadowBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowBottom == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and clManageUserOption end
      // up as the same object.
      return new FragmentManageUserOptionBinding((ConstraintLayout) rootView, barrierButton,
          btnDeselectAll, btnNegative, btnPositive, clManageUserOption, grpTopViews, pbLoading,
          pbPageLoader, rvSelectedUsers, rvUser, tvNoUser, tvSelectedCount, viewBg, viewLine,
          viewShadowBottom);
    }
    // getResourceName gives the id in package:type/entry form, so the message names the layout id
    // rather than a raw integer. It throws Resources.NotFoundException if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
