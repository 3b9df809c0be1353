/*
 * Binds the fragment_third_party_web layout: a RelativeLayout root holding a WebView, a
 * ProgressBar, two LinearLayouts, a nested RelativeLayout and three SCTextViews. inflate builds
 * the tree and passes it to bind, which resolves the eight children by id in a fixed order through
 * one labeled block. Construction is private, so any instance holds all eight views. If any view
 * is absent, bind throws instead, naming the first missing id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentThirdPartyWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout noInternetRelativeLayout;

  @NonNull
  public final SCTextView noInternetText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SCTextView timerInterval;

  @NonNull
  public final LinearLayout timerIntervalLayout;

  @NonNull
  public final LinearLayout tryAgainLayout;

  @NonNull
  public final SCTextView tvTpwaSocketStatus;

  /**
   * Looked up last of the eight, so it is reported as missing only when every earlier view is
   * present.
   */
  @NonNull
  public final WebView webAppContainer;

  private FragmentThirdPartyWebBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout noInternetRelativeLayout, @NonNull SCTextView noInternetText,
      @NonNull ProgressBar progressBar, @NonNull SCTextView timerInterval,
      @NonNull LinearLayout timerIntervalLayout, @NonNull LinearLayout tryAgainLayout,
      @NonNull SCTextView tvTpwaSocketStatus, @NonNull WebView webAppContainer) {
    this.rootView = rootView;
    this.noInternetRelativeLayout = noInternetRelativeLayout;
    this.noInternetText = noInternetText;
    this.progressBar = progressBar;
    this.timerInterval = timerInterval;
    this.timerIntervalLayout = timerIntervalLayout;
    this.tryAgainLayout = tryAgainLayout;
    this.tvTpwaSocketStatus = tvTpwaSocketStatus;
    this.webAppContainer = webAppContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThirdPartyWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_ attributes get no parent to build layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThirdPartyWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. Attaching happens below with
    // addView, which is why a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_third_party_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThirdPartyWebBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, and the block is left with break at the first null. For
    // example, a missing progressBar stops with id == R.id.progressBar, and timerInterval and the
    // rest are never searched.
    missingId: {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.tv_tpwa_socketStatus;
      SCTextView tvTpwaSocketStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTpwaSocketStatus == null) {
        break missingId;
      }

      id = R.id.web_app_container;
      WebView webAppContainer = ViewBindings.findChildViewById(rootView, id);
      if (webAppContainer == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type surfaces as ClassCastException only when
      // every child was found.
      return new FragmentThirdPartyWebBinding((RelativeLayout) rootView, noInternetRelativeLayout,
          noInternetText, progressBar, timerInterval, timerIntervalLayout, tryAgainLayout,
          tvTpwaSocketStatus, webAppContainer);
    }
    // Reached only by break. The NullPointerException carries the resolved resource name rather
    // than the raw int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
