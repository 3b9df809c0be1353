/*
 * Binds the detail_image layout and exposes its ViewPager as pager. The root is kept as a plain
 * View, so bind does no cast and accepts a root of any class.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belvelor.common.R;

public final class DetailImageBinding implements ViewBinding {
  /**
   * Plain View, so getRoot offers no methods specific to the layout's root type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager pager;

  private DetailImageBinding(@NonNull View rootView, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that the new root is returned rather than parent.
    View root = inflater.inflate(R.layout.detail_image, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If rootView is not a ViewGroup it has no children, so the pager lookup returns null and the
   * error names pager.
   */
  @NonNull
  public static DetailImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root is passed through as given, with no cast.
      return new DetailImageBinding(rootView, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
