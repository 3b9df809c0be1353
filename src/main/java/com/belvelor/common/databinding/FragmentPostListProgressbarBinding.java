/*
 * Binds the fragment_post_list_progressbar layout to typed fields: a ProgressBar and a
 * LinearLayout found by ID, plus the RelativeLayout root. The inflate overloads create the root
 * and pass it to bind. bind throws NullPointerException naming the first ID it cannot find. The
 * root is exposed both by getRoot and as progressRootview.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class FragmentPostListProgressbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Despite the name, this is the LinearLayout with ID progressBar; the actual spinner widget is
   * pbLoading.
   */
  @NonNull
  public final LinearLayout progressBar;

  /**
   * Same object as rootView, because bind fills it from the cast root.
   */
  @NonNull
  public final RelativeLayout progressRootview;

  private FragmentPostListProgressbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbLoading, @NonNull LinearLayout progressBar,
      @NonNull RelativeLayout progressRootview) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.progressBar = progressBar;
    this.progressRootview = progressRootview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostListProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostListProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_post_list_progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostListProgressbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its ID to id first, so a break reports the first absent view; if
    // pbLoading exists but progressBar does not, the message names progressBar.
    missingId: {
      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both lookups
      // have succeeded.
      RelativeLayout progressRootview = (RelativeLayout) rootView;

      return new FragmentPostListProgressbarBinding((RelativeLayout) rootView, pbLoading,
          progressBar, progressRootview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
