/*
 * Binds the fragment_feed_detail layout, whose root must be a RelativeLayout, by finding eight
 * views below it by id and keeping them in public final fields. Both inflate methods funnel into
 * bind, which can also take a view inflated elsewhere. Lookups run in a fixed order, and the first
 * absent id aborts the bind with a NullPointerException naming that id, so no partly filled
 * binding is returned.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.comments.CreateCommentView;
import com.belvelor.common.R;

public final class FragmentFeedDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CreateCommentView createCommentView;

  @NonNull
  public final ProgressBar feedDetailProgressBar;

  @NonNull
  public final LinearLayout feedDetailProgressBarContainer;

  @NonNull
  public final LinearLayout fetchPostFailureButtonContainer;

  @NonNull
  public final SCTextView fetchPostFailureText;

  @NonNull
  public final MaterialButton fetchPostFailureTryAgain;

  @NonNull
  public final SCTextView progressText;

  @NonNull
  public final RecyclerView rvFeedDetail;

  private FragmentFeedDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull CreateCommentView createCommentView, @NonNull ProgressBar feedDetailProgressBar,
      @NonNull LinearLayout feedDetailProgressBarContainer,
      @NonNull LinearLayout fetchPostFailureButtonContainer,
      @NonNull SCTextView fetchPostFailureText, @NonNull MaterialButton fetchPostFailureTryAgain,
      @NonNull SCTextView progressText, @NonNull RecyclerView rvFeedDetail) {
    this.rootView = rootView;
    this.createCommentView = createCommentView;
    this.feedDetailProgressBar = feedDetailProgressBar;
    this.feedDetailProgressBarContainer = feedDetailProgressBarContainer;
    this.fetchPostFailureButtonContainer = fetchPostFailureButtonContainer;
    this.fetchPostFailureText = fetchPostFailureText;
    this.fetchPostFailureTryAgain = fetchPostFailureTryAgain;
    this.progressText = progressText;
    this.rvFeedDetail = rvFeedDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no parent-derived
   * layout params.
   */
  @NonNull
  public static FragmentFeedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, parent only supplies layout params during inflation, so inflate returns the
    // layout's own root. attachToParent true then adds it with addView, which fails if parent is
    // null.
    View root = inflater.inflate(R.layout.fragment_feed_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.create_comment_view;
      // A null result means no view below rootView has this id, and control jumps straight to the
      // error path. A view of a different class fails the implicit cast with ClassCastException.
      CreateCommentView createCommentView = ViewBindings.findChildViewById(rootView, id);
      if (createCommentView == null) {
        break missingId;
      }

      id = R.id.feed_detail_progress_bar;
      ProgressBar feedDetailProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (feedDetailProgressBar == null) {
        break missingId;
      }

      id = R.id.feed_detail_progress_bar_container;
      LinearLayout feedDetailProgressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedDetailProgressBarContainer == null) {
        break missingId;
      }

      id = R.id.fetch_post_failure_button_container;
      LinearLayout fetchPostFailureButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (fetchPostFailureButtonContainer == null) {
        break missingId;
      }

      id = R.id.fetch_post_failure_text;
      SCTextView fetchPostFailureText = ViewBindings.findChildViewById(rootView, id);
      if (fetchPostFailureText == null) {
        break missingId;
      }

      id = R.id.fetch_post_failure_try_again;
      MaterialButton fetchPostFailureTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (fetchPostFailureTryAgain == null) {
        break missingId;
      }

      id = R.id.progress_text;
      SCTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.rv_feed_detail;
      RecyclerView rvFeedDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvFeedDetail == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The root cast happens last, so a root that
      // is not a RelativeLayout throws ClassCastException even when every child exists.
      return new FragmentFeedDetailBinding((RelativeLayout) rootView, createCommentView,
          feedDetailProgressBar, feedDetailProgressBarContainer, fetchPostFailureButtonContainer,
          fetchPostFailureText, fetchPostFailureTryAgain, progressText, rvFeedDetail);
    }
    // id still holds the lookup that failed. For example, a missing progress_text view leaves id
    // at R.id.progress_text and rv_feed_detail is never searched. The message then ends in that
    // id's full resource name, such as package:id/progress_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
