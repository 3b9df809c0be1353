/*
 * Binds the inflated home layout to typed fields. inflate inflates R.layout.activity_home,
 * attaches it if asked, then hands the root to bind. bind finds each child by ID and builds the
 * binding through the private constructor. If either child is missing, bind throws a
 * NullPointerException that names the resource, so a binding never holds a null view.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.ProfileView;
import com.google.android.material.navigation.NavigationView;
import com.belvelor.common.R;

/**
 * Typed handles to R.layout.activity_home, the home screen's drawer. drawerLayout and the root are
 * the same view.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navigationFragmentContainer;

  @NonNull
  public final ProfileView pvToolbar;

  private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navigationFragmentContainer, @NonNull ProfileView pvToolbar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.navigationFragmentContainer = navigationFragmentContainer;
    this.pvToolbar = pvToolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any container, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the inflated root rather than
    // the parent; when attaching is asked for, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break out of this labelled block skips to the throw below, with id still holding the ID
    // that was not found.
    missingId: {
      // The drawer is the root view itself.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.navigation_fragment_container;
      // The search covers the views below rootView, so the root itself is never matched here.
      NavigationView navigationFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationFragmentContainer == null) {
        break missingId;
      }

      id = R.id.pv_toolbar;
      ProfileView pvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pvToolbar == null) {
        break missingId;
      }

      // The same root is passed twice, once as the value getRoot returns and once as the
      // drawerLayout field.
      return new ActivityHomeBinding((DrawerLayout) rootView, drawerLayout,
          navigationFragmentContainer, pvToolbar);
    }
    // getResourceName gives the full package:type/entry name, which is more readable in the crash
    // message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
