/*
 * Binds layout_multiple_bot_feed, a LinearLayout containing one RecyclerView, to a typed field.
 * inflate builds the view and delegates to bind. bind finds multiple_bot_feed by id and either
 * returns the holder or throws an exception naming that id. The binding assigns no adapter or
 * layout manager; the caller must set both before any items are laid out.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class LayoutMultipleBotFeedBinding implements ViewBinding {
  /**
   * Returned by getRoot(); the RecyclerView is a descendant of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView multipleBotFeed;

  private LayoutMultipleBotFeedBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView multipleBotFeed) {
    this.rootView = rootView;
    this.multipleBotFeed = multipleBotFeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMultipleBotFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMultipleBotFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The explicit addView handles a true attachToParent and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.layout_multiple_bot_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMultipleBotFeedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Only one lookup exists, so a failure always names multiple_bot_feed.
    missingId: {
      id = R.id.multiple_bot_feed;
      RecyclerView multipleBotFeed = ViewBindings.findChildViewById(rootView, id);
      if (multipleBotFeed == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutMultipleBotFeedBinding((LinearLayout) rootView, multipleBotFeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
