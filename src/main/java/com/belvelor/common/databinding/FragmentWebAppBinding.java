/*
 * Binds the fragment_web_app layout: a RelativeLayout root with ten required children, among them
 * a Cordova SystemWebView, a FrameLayout container, two ProgressBars and the no-internet and timer
 * views. inflate builds the tree and hands its root to bind, the only caller of the private
 * constructor, so every instance has all ten fields non-null. bind checks the children in the
 * fixed order of its body and stops at the first one not found, throwing NullPointerException with
 * that id's resource name. Views after the first missing one are not looked up.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.MovableFloatingActionButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import org.apache.cordova.engine.SystemWebView;

/**
 * A view binding for the fragment_web_app.xml layout file.
 */
public final class FragmentWebAppBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to RelativeLayout; it is returned by getRoot and not otherwise
   * exposed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MovableFloatingActionButton actionButton;

  @NonNull
  public final SystemWebView cordovaWebView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout noInternetRelativeLayout;

  @NonNull
  public final SCTextView noInternetText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar roundProgressBar;

  @NonNull
  public final SCTextView timerInterval;

  @NonNull
  public final LinearLayout timerIntervalLayout;

  @NonNull
  public final LinearLayout tryAgainLayout;

  private FragmentWebAppBinding(@NonNull RelativeLayout rootView,
      @NonNull MovableFloatingActionButton actionButton,
      @NonNull SystemWebView cordovaWebView, @NonNull FrameLayout fragmentContainer,
      @NonNull RelativeLayout noInternetRelativeLayout, @NonNull SCTextView noInternetText,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar roundProgressBar,
      @NonNull SCTextView timerInterval, @NonNull LinearLayout timerIntervalLayout,
      @NonNull LinearLayout tryAgainLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.cordovaWebView = cordovaWebView;
    this.fragmentContainer = fragmentContainer;
    this.noInternetRelativeLayout = noInternetRelativeLayout;
    this.noInternetText = noInternetText;
    this.progressBar = progressBar;
    this.roundProgressBar = roundProgressBar;
    this.timerInterval = timerInterval;
    this.timerIntervalLayout = timerIntervalLayout;
    this.tryAgainLayout = tryAgainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with true it would return parent instead of
    // the layout's root. The flag is applied by the explicit addView below, so bind always
    // receives the RelativeLayout root.
    View root = inflater.inflate(R.layout.fragment_web_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebAppBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.action_button;
      // findChildViewById's result is cast to the declared type, so a view with this id but of
      // another class throws ClassCastException instead of breaking out.
      MovableFloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.cordovaWebView;
      // This lookup comes second, so a layout missing both action_button and cordovaWebView
      // reports only action_button.
      SystemWebView cordovaWebView = ViewBindings.findChildViewById(rootView, id);
      if (cordovaWebView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.round_progress_bar;
      ProgressBar roundProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (roundProgressBar == null) {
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

      // All ten lookups have succeeded. The root cast to RelativeLayout happens only now, so a
      // wrongly typed root is detected only after every child check passes.
      return new FragmentWebAppBinding((RelativeLayout) rootView, actionButton, cordovaWebView,
          fragmentContainer, noInternetRelativeLayout, noInternetText, progressBar, roundProgressBar,
          timerInterval, timerIntervalLayout, tryAgainLayout);
    }
    // getResourceName turns the numeric id into package:type/entry form; for example, a missing
    // try_again_layout yields a message ending in :id/try_again_layout. If the id has no resource
    // entry, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
