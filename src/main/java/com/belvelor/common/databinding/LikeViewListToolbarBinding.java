/*
 * Binds a toolbar layout whose root is a Toolbar containing a LinearLayout and two count text
 * views. bind looks up three ids by id, while the toolbar field is the root itself cast to
 * Toolbar, so toolbar and getRoot() are one object. The inflate overloads build the view and
 * always go through bind.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LikeViewListToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final SCTextView likesCount;

  @NonNull
  public final LinearLayout llViewsLikes;

  /**
   * Same instance as rootView, taken by cast and not by id.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SCTextView viewsCount;

  private LikeViewListToolbarBinding(@NonNull Toolbar rootView, @NonNull SCTextView likesCount,
      @NonNull LinearLayout llViewsLikes, @NonNull Toolbar toolbar,
      @NonNull SCTextView viewsCount) {
    this.rootView = rootView;
    this.likesCount = likesCount;
    this.llViewsLikes = llViewsLikes;
    this.toolbar = toolbar;
    this.viewsCount = viewsCount;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeViewListToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikeViewListToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.like_view_list_toolbar, parent, false);
    if (attachToParent) {
      // parent must be non-null here. The view is added only after inflation, so inflate alone
      // never attaches it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikeViewListToolbarBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id reported in the exception.
    int id;
    missingId: {
      id = R.id.likesCount;
      SCTextView likesCount = ViewBindings.findChildViewById(rootView, id);
      if (likesCount == null) {
        break missingId;
      }

      id = R.id.ll_viewsLikes;
      LinearLayout llViewsLikes = ViewBindings.findChildViewById(rootView, id);
      if (llViewsLikes == null) {
        break missingId;
      }

      // The root needs no id check, so id stays R.id.ll_viewsLikes until the viewsCount lookup; a
      // root that is not a Toolbar fails this cast.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.viewsCount;
      SCTextView viewsCount = ViewBindings.findChildViewById(rootView, id);
      if (viewsCount == null) {
        break missingId;
      }

      return new LikeViewListToolbarBinding((Toolbar) rootView, likesCount, llViewsLikes, toolbar,
          viewsCount);
    }
    // Only the likesCount, ll_viewsLikes and viewsCount ids can reach this line, since the toolbar
    // step never breaks out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
