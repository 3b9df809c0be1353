/*
 * Binds the group_explore_home_page layout, whose root is a FrameLayout, and exposes seven child
 * views as final fields set once in the private constructor. Either inflate overload builds the
 * tree and passes it to bind, which looks every child up by id in a fixed order and throws on the
 * first one absent, naming it. A returned binding therefore always has all seven fields non-null.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class GroupExploreHomePageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SCTextView allGroupMessage1;

  @NonNull
  public final SCTextView createGroupTxt1;

  @NonNull
  public final RecyclerView exploreListRecyclerView;

  @NonNull
  public final LinearLayout noGroupsLayout1;

  @NonNull
  public final SCTextView nothingToExploreDescription;

  @NonNull
  public final SCTextView nothingToExploreTitle;

  /**
   * Uses the same R.id.pb_group_loader constant as the group bottom sheet layout; the lookup is
   * scoped to this root, so the two do not clash.
   */
  @NonNull
  public final ProgressBar pbGroupLoader;

  private GroupExploreHomePageBinding(@NonNull FrameLayout rootView,
      @NonNull SCTextView allGroupMessage1, @NonNull SCTextView createGroupTxt1,
      @NonNull RecyclerView exploreListRecyclerView, @NonNull LinearLayout noGroupsLayout1,
      @NonNull SCTextView nothingToExploreDescription,
      @NonNull SCTextView nothingToExploreTitle, @NonNull ProgressBar pbGroupLoader) {
    this.rootView = rootView;
    this.allGroupMessage1 = allGroupMessage1;
    this.createGroupTxt1 = createGroupTxt1;
    this.exploreListRecyclerView = exploreListRecyclerView;
    this.noGroupsLayout1 = noGroupsLayout1;
    this.nothingToExploreDescription = nothingToExploreDescription;
    this.nothingToExploreTitle = nothingToExploreTitle;
    this.pbGroupLoader = pbGroupLoader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupExploreHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unresolved, so they are dropped from the
    // returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupExploreHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the inflater returns the layout root; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.group_explore_home_page, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupExploreHomePageBinding bind(@NonNull View rootView) {
    // id tracks the last looked-up view so a missing one can be reported by name.
    int id;
    // Any break leaves this block without reaching the return, so the throw below runs with id
    // naming the missing view.
    missingId: {
      id = R.id.all_group_message1;
      SCTextView allGroupMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (allGroupMessage1 == null) {
        break missingId;
      }

      id = R.id.create_group_txt1;
      SCTextView createGroupTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (createGroupTxt1 == null) {
        break missingId;
      }

      id = R.id.explore_list_recycler_view;
      RecyclerView exploreListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (exploreListRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_groups_layout1;
      LinearLayout noGroupsLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (noGroupsLayout1 == null) {
        break missingId;
      }

      id = R.id.nothing_to_explore_description;
      SCTextView nothingToExploreDescription = ViewBindings.findChildViewById(rootView, id);
      if (nothingToExploreDescription == null) {
        break missingId;
      }

      id = R.id.nothing_to_explore_title;
      SCTextView nothingToExploreTitle = ViewBindings.findChildViewById(rootView, id);
      if (nothingToExploreTitle == null) {
        break missingId;
      }

      id = R.id.pb_group_loader;
      ProgressBar pbGroupLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbGroupLoader == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout, after all seven lookups
      // have passed.
      return new GroupExploreHomePageBinding((FrameLayout) rootView, allGroupMessage1,
          createGroupTxt1, exploreListRecyclerView, noGroupsLayout1, nothingToExploreDescription,
          nothingToExploreTitle, pbGroupLoader);
    }
    // Example: if only pb_group_loader is absent, the first six lookups succeed, id ends as
    // R.id.pb_group_loader, and the message names package:id/pb_group_loader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
