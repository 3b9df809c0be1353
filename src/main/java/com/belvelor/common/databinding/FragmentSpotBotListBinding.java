/*
 * Binds the fragment_spot_bot_list layout: its RelativeLayout root plus three required children,
 * which are a progress card, the RecycleEmptyErrorView list and the no-result text. Inflation
 * always goes through bind. bind fails fast with a NullPointerException that names the first child
 * ID it cannot find.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.RecycleEmptyErrorView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView;
import com.belvelor.common.R;

public final class FragmentSpotBotListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressCardView progressView;

  @NonNull
  public final RecycleEmptyErrorView recyclerviewSpotbotlist;

  @NonNull
  public final SCTextView tvNoResult;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private FragmentSpotBotListBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressCardView progressView,
      @NonNull RecycleEmptyErrorView recyclerviewSpotbotlist, @NonNull SCTextView tvNoResult) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.recyclerviewSpotbotlist = recyclerviewSpotbotlist;
    this.tvNoResult = tvNoResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpotBotListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpotBotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. Attachment is done by hand below, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_spot_bot_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The three lookups run in field order, so if both the list and the text are missing, only
   * recyclerview_spotbotlist is reported.
   */
  @NonNull
  public static FragmentSpotBotListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.progress_view;
      ProgressCardView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.recyclerview_spotbotlist;
      RecycleEmptyErrorView recyclerviewSpotbotlist = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewSpotbotlist == null) {
        break missingId;
      }

      id = R.id.tv_no_result;
      SCTextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; any other root type throws ClassCastException here.
      return new FragmentSpotBotListBinding((RelativeLayout) rootView, progressView,
          recyclerviewSpotbotlist, tvNoResult);
    }
    // Reached only after a break; the message carries the ID's package:id/name form, not the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
