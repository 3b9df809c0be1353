/*
 * Wraps an inflated like_views_ui layout so callers reach its views through typed fields instead
 * of repeated id lookups. Either inflate overload builds the view tree and hands it to bind, which
 * resolves each required child once and throws if one is absent. The resulting object is
 * immutable, and getRoot returns the same RelativeLayout that viewslikescount also holds.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LikeViewsUiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llLikedviewRoot;

  @NonNull
  public final SCTextView viewCount;

  /**
   * Same object as rootView: bind casts the root itself rather than searching for an id, so this
   * view can never be reported missing.
   */
  @NonNull
  public final RelativeLayout viewslikescount;

  private LikeViewsUiBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llLikedviewRoot, @NonNull SCTextView viewCount,
      @NonNull RelativeLayout viewslikescount) {
    this.rootView = rootView;
    this.llLikedviewRoot = llLikedviewRoot;
    this.viewCount = viewCount;
    this.viewslikescount = viewslikescount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeViewsUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikeViewsUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view; the explicit addView below does the attaching, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.like_views_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikeViewsUiBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break out of this block leaves the missing
    // view's id for the error message below.
    missingId: {
      id = R.id.ll_likedview_root;
      LinearLayout llLikedviewRoot = ViewBindings.findChildViewById(rootView, id);
      if (llLikedviewRoot == null) {
        break missingId;
      }

      id = R.id.view_count;
      SCTextView viewCount = ViewBindings.findChildViewById(rootView, id);
      if (viewCount == null) {
        break missingId;
      }

      RelativeLayout viewslikescount = (RelativeLayout) rootView;

      return new LikeViewsUiBinding((RelativeLayout) rootView, llLikedviewRoot, viewCount,
          viewslikescount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
