/*
 * Binds the views of the group-chat search layout to typed final fields: a ConstraintLayout root
 * holding a progress bar, a result list, a no-result text and a shadow view. inflate creates the
 * tree and passes its root to bind. bind looks up each child by id, stops at the first missing one
 * with an exception, and otherwise builds the binding through the private constructor.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentSearchInGroupChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pbLoader;

  @NonNull
  public final RecyclerView rvSearchResult;

  /**
   * The same object as the root; bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout svSearch;

  @NonNull
  public final SCTextView tvNoResult;

  @NonNull
  public final View viewShadowBottom;

  private FragmentSearchInGroupChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar pbLoader, @NonNull RecyclerView rvSearchResult,
      @NonNull ConstraintLayout svSearch, @NonNull SCTextView tvNoResult,
      @NonNull View viewShadowBottom) {
    this.rootView = rootView;
    this.pbLoader = pbLoader;
    this.rvSearchResult = rvSearchResult;
    this.svSearch = svSearch;
    this.tvNoResult = tvNoResult;
    this.viewShadowBottom = viewShadowBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchInGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchInGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params; attaching happens next, and only if attachToParent is
    // true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_search_in_group_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchInGroupChatBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.pb_loader;
      ProgressBar pbLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbLoader == null) {
        break missingId;
      }

      id = R.id.rv_search_result;
      RecyclerView rvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResult == null) {
        break missingId;
      }

      // Not looked up, because findChildViewById searches below the root and would never return
      // the root itself; the cast requires the root to be a ConstraintLayout.
      ConstraintLayout svSearch = (ConstraintLayout) rootView;

      id = R.id.tv_no_result;
      SCTextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      id = R.id.view_shadow_bottom;
      View viewShadowBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowBottom == null) {
        break missingId;
      }

      return new FragmentSearchInGroupChatBinding((ConstraintLayout) rootView, pbLoader,
          rvSearchResult, svSearch, tvNoResult, viewShadowBottom);
    }
    // Reached only through a break. With pb_loader present and rv_search_result missing, id is
    // R.id.rv_search_result, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
