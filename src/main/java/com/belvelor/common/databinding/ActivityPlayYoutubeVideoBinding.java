/*
 * Gives typed access to the single player view in the activity_play_youtube_video layout, whose
 * root must be a RelativeLayout. inflate creates the tree and defers to bind, which throws a
 * NullPointerException naming the player ID if that child is absent.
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

import com.google.android.youtube.player.YouTubePlayerView;
import com.belvelor.common.R;

public final class ActivityPlayYoutubeVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final YouTubePlayerView player;

  private ActivityPlayYoutubeVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull YouTubePlayerView player) {
    this.rootView = rootView;
    this.player = player;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_play_youtube_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayYoutubeVideoBinding bind(@NonNull View rootView) {
    // With only one required child, no labeled block is needed and the missing-ID message is built
    // inline.
    int id = R.id.player;
    YouTubePlayerView player = ViewBindings.findChildViewById(rootView, id);
    if (player == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActivityPlayYoutubeVideoBinding((RelativeLayout) rootView, player);
  }
}
