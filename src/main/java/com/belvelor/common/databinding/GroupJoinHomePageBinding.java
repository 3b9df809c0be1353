/*
 * Wraps the group_join_home_page layout so callers reach its text views, progress bar, list, chip
 * and empty-state container as typed fields. inflate builds the tree and passes the root to bind,
 * which looks up eight children by id in a fixed order and constructs the binding only if all are
 * present. If one is absent, bind throws a NullPointerException naming the first missing id in
 * that order. The root is exposed as a ConstraintLayout, and fields are set once and never
 * reassigned.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class GroupJoinHomePageBinding implements ViewBinding {
  /**
   * Same object as the view given to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView allGroupMessage;

  @NonNull
  public final SCTextView allGroupsTxt;

  @NonNull
  public final ProgressBar bottomPbLoading;

  @NonNull
  public final SCTextView createGroupTxt;

  @NonNull
  public final RecyclerView joinListRecylerView;

  @NonNull
  public final Chip joinedGroupChip;

  @NonNull
  public final LinearLayout noGroupsLayout;

  @NonNull
  public final SCTextView orTxt;

  /**
   * Private; bind calls it only after all eight lookups return non-null, so no field is ever null.
   */
  private GroupJoinHomePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView allGroupMessage, @NonNull SCTextView allGroupsTxt,
      @NonNull ProgressBar bottomPbLoading, @NonNull SCTextView createGroupTxt,
      @NonNull RecyclerView joinListRecylerView, @NonNull Chip joinedGroupChip,
      @NonNull LinearLayout noGroupsLayout, @NonNull SCTextView orTxt) {
    this.rootView = rootView;
    this.allGroupMessage = allGroupMessage;
    this.allGroupsTxt = allGroupsTxt;
    this.bottomPbLoading = bottomPbLoading;
    this.createGroupTxt = createGroupTxt;
    this.joinListRecylerView = joinListRecylerView;
    this.joinedGroupChip = joinedGroupChip;
    this.noGroupsLayout = noGroupsLayout;
    this.orTxt = orTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupJoinHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupJoinHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout
    // parameters and attaching is done below.
    View root = inflater.inflate(R.layout.group_join_home_page, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupJoinHomePageBinding bind(@NonNull View rootView) {
    int id;
    // Any break skips the constructor call and jumps to the exception after the block.
    missingId: {
      // id always holds the id just tried, so the error below names the first view missing in this
      // order, such as bottom_pb_loading when both message texts were found.
      id = R.id.all_group_message;
      SCTextView allGroupMessage = ViewBindings.findChildViewById(rootView, id);
      if (allGroupMessage == null) {
        break missingId;
      }

      id = R.id.all_groups_txt;
      SCTextView allGroupsTxt = ViewBindings.findChildViewById(rootView, id);
      if (allGroupsTxt == null) {
        break missingId;
      }

      id = R.id.bottom_pb_loading;
      ProgressBar bottomPbLoading = ViewBindings.findChildViewById(rootView, id);
      if (bottomPbLoading == null) {
        break missingId;
      }

      id = R.id.create_group_txt;
      SCTextView createGroupTxt = ViewBindings.findChildViewById(rootView, id);
      if (createGroupTxt == null) {
        break missingId;
      }

      id = R.id.join_list_recyler_view;
      RecyclerView joinListRecylerView = ViewBindings.findChildViewById(rootView, id);
      if (joinListRecylerView == null) {
        break missingId;
      }

      id = R.id.joined_group_chip;
      Chip joinedGroupChip = ViewBindings.findChildViewById(rootView, id);
      if (joinedGroupChip == null) {
        break missingId;
      }

      id = R.id.no_groups_layout;
      LinearLayout noGroupsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noGroupsLayout == null) {
        break missingId;
      }

      id = R.id.or_txt;
      SCTextView orTxt = ViewBindings.findChildViewById(rootView, id);
      if (orTxt == null) {
        break missingId;
      }

      // Throws a ClassCastException if the view passed to bind is not a ConstraintLayout, even
      // when every child was found.
      return new GroupJoinHomePageBinding((ConstraintLayout) rootView, allGroupMessage, allGroupsTxt,
          bottomPbLoading, createGroupTxt, joinListRecylerView, joinedGroupChip, noGroupsLayout,
          orTxt);
    }
    // Reached only by a break; getResourceName turns the last tried id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
