/*
 * Holds typed references to the views of the fragment_share_spot_feed_chat layout, so callers can
 * skip findViewById. Both inflate overloads inflate the layout and hand its root to bind. bind
 * looks up each of the ten required child views by ID and passes them, with the root cast to
 * ConstraintLayout, to the private constructor. Every reference is final and set once, so a
 * binding always points at the view tree it was built from. A missing view stops construction with
 * a NullPointerException that names its ID.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.RecycleEmptyErrorView;
import com.garrivik.milestone.views.custom.SCEditText;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentShareSpotFeedChatBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed only through getRoot, which returns it as a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSelect;

  @NonNull
  public final SCEditText etSearch;

  /**
   * A constraint-layout Group: changing its visibility changes the visibility of every view it
   * references in the layout.
   */
  @NonNull
  public final Group grpSearchText;

  @NonNull
  public final Group grpSelectButton;

  @NonNull
  public final AppCompatImageView ivSearchIcon;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecycleEmptyErrorView rvSpotList;

  @NonNull
  public final SCTextView tvMessage;

  @NonNull
  public final View viewSearchSeparator;

  @NonNull
  public final View viewSelectBg;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only views it has
   * already checked for null.
   */
  private FragmentShareSpotFeedChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSelect, @NonNull SCEditText etSearch,
      @NonNull Group grpSearchText, @NonNull Group grpSelectButton,
      @NonNull AppCompatImageView ivSearchIcon, @NonNull ProgressBar pbLoading,
      @NonNull RecycleEmptyErrorView rvSpotList, @NonNull SCTextView tvMessage,
      @NonNull View viewSearchSeparator, @NonNull View viewSelectBg) {
    this.rootView = rootView;
    this.btnSelect = btnSelect;
    this.etSearch = etSearch;
    this.grpSearchText = grpSearchText;
    this.grpSelectButton = grpSelectButton;
    this.ivSearchIcon = ivSearchIcon;
    this.pbLoading = pbLoading;
    this.rvSpotList = rvSpotList;
    this.tvMessage = tvMessage;
    this.viewSearchSeparator = viewSearchSeparator;
    this.viewSelectBg = viewSelectBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareSpotFeedChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root gets layout params from it, but never lets the inflater
   * attach it. Attaching is done by hand below, so with attachToParent true the parent must be
   * non-null.
   */
  @NonNull
  public static FragmentShareSpotFeedChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_share_spot_feed_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each ID among rootView's descendants with ViewBindings.findChildViewById, in the
   * order of the fields. The first null ends the search, so when several views are missing only
   * the first is reported.
   */
  @NonNull
  public static FragmentShareSpotFeedChatBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.btn_select;
      MaterialButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.et_search;
      SCEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.grp_search_text;
      Group grpSearchText = ViewBindings.findChildViewById(rootView, id);
      if (grpSearchText == null) {
        break missingId;
      }

      id = R.id.grp_select_button;
      Group grpSelectButton = ViewBindings.findChildViewById(rootView, id);
      if (grpSelectButton == null) {
        break missingId;
      }

      id = R.id.iv_search_icon;
      AppCompatImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_spot_list;
      RecycleEmptyErrorView rvSpotList = ViewBindings.findChildViewById(rootView, id);
      if (rvSpotList == null) {
        break missingId;
      }

      id = R.id.tv_message;
      SCTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.view_search_separator;
      View viewSearchSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchSeparator == null) {
        break missingId;
      }

      id = R.id.view_select_bg;
      View viewSelectBg = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectBg == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException
      // here, even after every lookup has succeeded.
      return new FragmentShareSpotFeedChatBinding((ConstraintLayout) rootView, btnSelect, etSearch,
          grpSearchText, grpSelectButton, ivSearchIcon, pbLoading, rvSpotList, tvMessage,
          viewSearchSeparator, viewSelectBg);
    }
    // Reached only through a break. getResourceName turns the numeric id into its package:id/name
    // form, so a missing et_search gives a message ending in id/et_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
