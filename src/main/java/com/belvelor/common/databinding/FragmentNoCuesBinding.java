/*
 * Binds the fragment_no_cues layout, whose FrameLayout root holds a RelativeLayout, two SCTextView
 * fields and two LinearLayout fields. inflate creates the view tree detached and hands it to bind,
 * which looks up each of the five required children by id in a fixed order. The first absent one
 * stops the lookup and becomes the error message, so a binding is only built with all five
 * present.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentNoCuesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout noInternetRelativeLayout;

  @NonNull
  public final SCTextView noInternetText;

  @NonNull
  public final SCTextView timerInterval;

  @NonNull
  public final LinearLayout timerIntervalLayout;

  @NonNull
  public final LinearLayout tryAgainLayout;

  private FragmentNoCuesBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout noInternetRelativeLayout, @NonNull SCTextView noInternetText,
      @NonNull SCTextView timerInterval, @NonNull LinearLayout timerIntervalLayout,
      @NonNull LinearLayout tryAgainLayout) {
    this.rootView = rootView;
    this.noInternetRelativeLayout = noInternetRelativeLayout;
    this.noInternetText = noInternetText;
    this.timerInterval = timerInterval;
    this.timerIntervalLayout = timerIntervalLayout;
    this.tryAgainLayout = tryAgainLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoCuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoCuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; bind needs the layout root, and attaching, if asked, happens
    // below.
    View root = inflater.inflate(R.layout.fragment_no_cues, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoCuesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.no_internet_relative_layout;
      // findChildViewById returns null when no view below rootView carries the id; a view with the
      // id but another type fails the implicit cast with ClassCastException instead.
      RelativeLayout noInternetRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetRelativeLayout == null) {
        break missingId;
      }

      id = R.id.no_internet_text;
      SCTextView noInternetText = ViewBindings.findChildViewById(rootView, id);
      if (noInternetText == null) {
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

      // Reached only when all five lookups succeeded; the root must also be a FrameLayout or the
      // cast throws.
      return new FragmentNoCuesBinding((FrameLayout) rootView, noInternetRelativeLayout,
          noInternetText, timerInterval, timerIntervalLayout, tryAgainLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view, e.g. the timer_interval entry if only that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
