/*
 * Holds typed references to the views of the fragment_search_post_list layout so callers reach
 * them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate methods or passes an existing root to bind, and both paths end in bind. bind finds all
 * fourteen child views by id, casts the root to FrameLayout and builds a binding whose fields are
 * all final and non-null. Lookup stops at the first missing view and throws, so a partly matching
 * layout never yields a binding.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * Every field is set once in the private constructor, so a binding keeps referring to the views it
 * was built with; each new inflate or bind call gives a new instance.
 */
public final class FragmentSearchPostListBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind casts it to FrameLayout, so a root of another type
   * makes bind throw ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView noInternetImage;

  @NonNull
  public final RelativeLayout noInternetRelativeLayout;

  @NonNull
  public final SCTextView noInternetText;

  @NonNull
  public final SCTextView noResults;

  /**
   * pbLoading comes from R.id.pbLoading and pbLoading1 from R.id.pb_loading, two distinct ids and
   * therefore two distinct widgets.
   */
  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ProgressBar pbLoading1;

  /**
   * Typed as LinearLayout and looked up under R.id.progressBar.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final LinearLayout searchListLoader;

  @NonNull
  public final RecyclerView searchPostList;

  @NonNull
  public final SCTextView searchString;

  @NonNull
  public final SCTextView timerInterval;

  @NonNull
  public final LinearLayout timerIntervalLayout;

  @NonNull
  public final LinearLayout tryAgainLayout;

  @NonNull
  public final SCTextView tvLoading;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentSearchPostListBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView noInternetImage, @NonNull RelativeLayout noInternetRelativeLayout,
      @NonNull SCTextView noInternetText, @NonNull SCTextView noResults, @NonNull ProgressBar pbLoading,
      @NonNull ProgressBar pbLoading1, @NonNull LinearLayout progressBar,
      @NonNull LinearLayout searchListLoader, @NonNull RecyclerView searchPostList,
      @NonNull SCTextView searchString, @NonNull SCTextView timerInterval,
      @NonNull LinearLayout timerIntervalLayout, @NonNull LinearLayout tryAgainLayout,
      @NonNull SCTextView tvLoading) {
    this.rootView = rootView;
    this.noInternetImage = noInternetImage;
    this.noInternetRelativeLayout = noInternetRelativeLayout;
    this.noInternetText = noInternetText;
    this.noResults = noResults;
    this.pbLoading = pbLoading;
    this.pbLoading1 = pbLoading1;
    this.progressBar = progressBar;
    this.searchListLoader = searchListLoader;
    this.searchPostList = searchPostList;
    this.searchString = searchString;
    this.timerInterval = timerInterval;
    this.timerIntervalLayout = timerIntervalLayout;
    this.tryAgainLayout = tryAgainLayout;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the root is neither attached nor given
   * LayoutParams from a parent.
   */
  @NonNull
  public static FragmentSearchPostListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentSearchPostListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams from parent
    // while returning the inflated root itself rather than parent, which is the view bind needs;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_search_post_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order with ViewBindings.findChildViewById, which searches below
   * rootView; if both timer_interval and tv_loading are absent, timer_interval is checked first
   * and is the only one reported.
   */
  @NonNull
  public static FragmentSearchPostListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then named in the exception.
    int id;
    missingId: {
      id = R.id.no_internet_image;
      ImageView noInternetImage = ViewBindings.findChildViewById(rootView, id);
      if (noInternetImage == null) {
        break missingId;
      }

      id = R.id.no_internet_relative_layout;
      RelativeLayout noInternetRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetRelativeLayout == null) {
        break missingId;
      }

      id = R.id.no_internet_text;
      SCTextView noInternetText = ViewBindings.findChildViewById(rootView, id);
      if (noInternetText == null) {
        break missingId;
      }

      id = R.id.noResults;
      SCTextView noResults = ViewBindings.findChildViewById(rootView, id);
      if (noResults == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // pb_loading is a separate id from pbLoading above; its view becomes the pbLoading1 field.
      id = R.id.pb_loading;
      ProgressBar pbLoading1 = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading1 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_list_loader;
      LinearLayout searchListLoader = ViewBindings.findChildViewById(rootView, id);
      if (searchListLoader == null) {
        break missingId;
      }

      id = R.id.search_post_list;
      RecyclerView searchPostList = ViewBindings.findChildViewById(rootView, id);
      if (searchPostList == null) {
        break missingId;
      }

      id = R.id.search_string;
      SCTextView searchString = ViewBindings.findChildViewById(rootView, id);
      if (searchString == null) {
        break missingId;
      }

      id = R.id.timer_interval;
      SCTextView timerInterval = ViewBindings.findChildViewById(rootView, id);
      if (timerInterval == null) {
        break missingId;
      }

      id = R.id.timer_interval_layout;
      LinearLayout timerIntervalLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerIntervalLayout == null) {
        break missingId;
      }

      id = R.id.try_again_layout;
      LinearLayout tryAgainLayout = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainLayout == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      SCTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast comes after them, so a missing
      // view is reported before a wrong root type.
      return new FragmentSearchPostListBinding((FrameLayout) rootView, noInternetImage,
          noInternetRelativeLayout, noInternetText, noResults, pbLoading, pbLoading1, progressBar,
          searchListLoader, searchPostList, searchString, timerInterval, timerIntervalLayout,
          tryAgainLayout, tvLoading);
    }
    // id still holds the id of the failed lookup; getResourceName gives it in package:type/entry
    // form, so a missing list yields a message ending in id/search_post_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
