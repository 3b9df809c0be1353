/*
 * Binds the fragment_share layout, whose ConstraintLayout root holds nine required children: a
 * Barrier, an SCEditText, a ShapeableImageView, an SCTabLayout, a ViewPager2, an SCTextView and
 * three plain Views. The inflate methods create the layout and feed its root to bind. bind finds
 * each child by id in a fixed order and throws, naming the first id not found. Otherwise it casts
 * the root and fills the final fields.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCEditText;
import com.garrivik.milestone.views.custom.SCTabLayout;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A constraint Barrier, looked up like any other child; bind fails if the layout has no
   * barrier_share_content.
   */
  @NonNull
  public final Barrier barrierShareContent;

  @NonNull
  public final SCEditText etSharedText;

  @NonNull
  public final ShapeableImageView ivSharedImage;

  @NonNull
  public final SCTabLayout tabLayout;

  @NonNull
  public final SCTextView tvImageCount;

  /**
   * Plain View under the bare id R.id.view; bind checks only that it exists.
   */
  @NonNull
  public final View view;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * viewSeparatorSpot and viewSeparatorTab are plain Views too, found under view_separator_spot
   * and view_separator_tab.
   */
  @NonNull
  public final View viewSeparatorSpot;

  @NonNull
  public final View viewSeparatorTab;

  /**
   * Private so every instance comes from bind after all nine lookups returned non-null views.
   */
  private FragmentShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierShareContent, @NonNull SCEditText etSharedText,
      @NonNull ShapeableImageView ivSharedImage, @NonNull SCTabLayout tabLayout,
      @NonNull SCTextView tvImageCount, @NonNull View view, @NonNull ViewPager2 viewPager,
      @NonNull View viewSeparatorSpot, @NonNull View viewSeparatorTab) {
    this.rootView = rootView;
    this.barrierShareContent = barrierShareContent;
    this.etSharedText = etSharedText;
    this.ivSharedImage = ivSharedImage;
    this.tabLayout = tabLayout;
    this.tvImageCount = tvImageCount;
    this.view = view;
    this.viewPager = viewPager;
    this.viewSeparatorSpot = viewSeparatorSpot;
    this.viewSeparatorTab = viewSeparatorTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null; inflating with attach false and calling
   * addView afterwards keeps the returned view the layout root.
   */
  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first null, so a layout lacking both tab_layout and view_pager reports
   * only tab_layout, which is searched first.
   */
  @NonNull
  public static FragmentShareBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then named in the exception.
    int id;
    missingId: {
      id = R.id.barrier_share_content;
      Barrier barrierShareContent = ViewBindings.findChildViewById(rootView, id);
      if (barrierShareContent == null) {
        break missingId;
      }

      id = R.id.et_shared_text;
      SCEditText etSharedText = ViewBindings.findChildViewById(rootView, id);
      if (etSharedText == null) {
        break missingId;
      }

      id = R.id.iv_shared_image;
      ShapeableImageView ivSharedImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSharedImage == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SCTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_image_count;
      SCTextView tvImageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCount == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_separator_spot;
      View viewSeparatorSpot = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparatorSpot == null) {
        break missingId;
      }

      id = R.id.view_separator_tab;
      View viewSeparatorTab = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparatorTab == null) {
        break missingId;
      }

      // Reached only when all nine children exist; the root cast comes last, so a
      // ClassCastException from a non-ConstraintLayout root appears only once every child was
      // found.
      return new FragmentShareBinding((ConstraintLayout) rootView, barrierShareContent, etSharedText,
          ivSharedImage, tabLayout, tvImageCount, view, viewPager, viewSeparatorSpot,
          viewSeparatorTab);
    }
    // id holds the failed lookup's id, so a missing view_pager gives a message ending in
    // id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
