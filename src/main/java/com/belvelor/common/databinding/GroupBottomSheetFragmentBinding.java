/*
 * Binds the group_bottom_sheet_fragment layout, whose root is a NestedScrollView, and exposes ten
 * views as final fields. inflate builds the tree and passes it to bind, which resolves each
 * required child by id in declaration order and stops at the first one absent, throwing an
 * exception that names it. nestedScrollview is the root itself, so it and getRoot() return the
 * same object. The private constructor is reached only through bind, so every field is non-null
 * once a binding exists.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class GroupBottomSheetFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText groupSearchBar;

  @NonNull
  public final RecyclerView groupsRecyclerView;

  @NonNull
  public final ImageView ivStartSrch;

  /**
   * Same object as rootView; bind assigns it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final SCTextView noGroupsText;

  @NonNull
  public final ProgressBar pbGroupLoader;

  @NonNull
  public final RelativeLayout searchBarLayout;

  @NonNull
  public final RelativeLayout toEveryoneContainer;

  @NonNull
  public final ImageView toEveryoneImageView;

  @NonNull
  public final SCTextView toEveryoneTextView;

  private GroupBottomSheetFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText groupSearchBar, @NonNull RecyclerView groupsRecyclerView,
      @NonNull ImageView ivStartSrch, @NonNull NestedScrollView nestedScrollview,
      @NonNull SCTextView noGroupsText, @NonNull ProgressBar pbGroupLoader,
      @NonNull RelativeLayout searchBarLayout, @NonNull RelativeLayout toEveryoneContainer,
      @NonNull ImageView toEveryoneImageView, @NonNull SCTextView toEveryoneTextView) {
    this.rootView = rootView;
    this.groupSearchBar = groupSearchBar;
    this.groupsRecyclerView = groupsRecyclerView;
    this.ivStartSrch = ivStartSrch;
    this.nestedScrollview = nestedScrollview;
    this.noGroupsText = noGroupsText;
    this.pbGroupLoader = pbGroupLoader;
    this.searchBarLayout = searchBarLayout;
    this.toEveryoneContainer = toEveryoneContainer;
    this.toEveryoneImageView = toEveryoneImageView;
    this.toEveryoneTextView = toEveryoneTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_ attributes from XML are not applied; use the
    // three-argument overload with a container when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below, so this method returns the inflated root, not
    // the parent.
    View root = inflater.inflate(R.layout.group_bottom_sheet_fragment, parent, false);
    // Calling with attachToParent true and a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupBottomSheetFragmentBinding bind(@NonNull View rootView) {
    // id tracks the last looked-up view so a missing one can be reported by name.
    int id;
    // A break from any null check skips the return and lands on the throw, where id still holds
    // the failing lookup's id.
    missingId: {
      id = R.id.group_search_bar;
      EditText groupSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (groupSearchBar == null) {
        break missingId;
      }

      id = R.id.groups_recycler_view;
      RecyclerView groupsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (groupsRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_start_srch;
      ImageView ivStartSrch = ViewBindings.findChildViewById(rootView, id);
      if (ivStartSrch == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a NestedScrollView, before the remaining
      // lookups run.
      NestedScrollView nestedScrollview = (NestedScrollView) rootView;

      id = R.id.no_groups_text;
      SCTextView noGroupsText = ViewBindings.findChildViewById(rootView, id);
      if (noGroupsText == null) {
        break missingId;
      }

      id = R.id.pb_group_loader;
      ProgressBar pbGroupLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbGroupLoader == null) {
        break missingId;
      }

      id = R.id.search_bar_layout;
      RelativeLayout searchBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchBarLayout == null) {
        break missingId;
      }

      id = R.id.to_everyone_container;
      RelativeLayout toEveryoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (toEveryoneContainer == null) {
        break missingId;
      }

      id = R.id.to_everyone_image_view;
      ImageView toEveryoneImageView = ViewBindings.findChildViewById(rootView, id);
      if (toEveryoneImageView == null) {
        break missingId;
      }

      id = R.id.to_everyone_text_view;
      SCTextView toEveryoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (toEveryoneTextView == null) {
        break missingId;
      }

      // The root is cast a second time here; both casts yield the same reference.
      return new GroupBottomSheetFragmentBinding((NestedScrollView) rootView, groupSearchBar,
          groupsRecyclerView, ivStartSrch, nestedScrollview, noGroupsText, pbGroupLoader,
          searchBarLayout, toEveryoneContainer, toEveryoneImageView, toEveryoneTextView);
    }
    // Example: if groups_recycler_view is absent, group_search_bar is found first, then id becomes
    // R.id.groups_recycler_view, the break fires, and the message names
    // package:id/groups_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
