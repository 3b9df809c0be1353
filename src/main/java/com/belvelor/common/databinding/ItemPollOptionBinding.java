/*
 * Holds typed references to the views of the item_poll_option layout, so callers can reach the
 * check box, radio button, progress view, barrier and two text views without repeated lookups.
 * Callers either inflate the layout through one of the two inflate methods, both of which end in
 * bind, or pass an already inflated root to bind directly. bind looks up every required child by
 * id and builds the instance only when all of them are found. Otherwise it throws, naming the
 * first missing id. The root must be a ConstraintLayout, because bind casts it.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ItemPollOptionBinding implements ViewBinding {
  /**
   * Same object as rootLayout; kept private and exposed through getRoot to satisfy ViewBinding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ConstraintLayout childConstraintLayout;

  @NonNull
  public final View pollProgressView;

  @NonNull
  public final RadioButton rbSelect;

  /**
   * ConstraintLayout helper, found by id like the other children, so a layout without
   * right_barrier fails in bind.
   */
  @NonNull
  public final Barrier rightBarrier;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SCTextView tvPollCount;

  @NonNull
  public final SCTextView tvPollOption;

  private ItemPollOptionBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull ConstraintLayout childConstraintLayout, @NonNull View pollProgressView,
      @NonNull RadioButton rbSelect, @NonNull Barrier rightBarrier,
      @NonNull ConstraintLayout rootLayout, @NonNull SCTextView tvPollCount,
      @NonNull SCTextView tvPollOption) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.childConstraintLayout = childConstraintLayout;
    this.pollProgressView = pollProgressView;
    this.rbSelect = rbSelect;
    this.rightBarrier = rightBarrier;
    this.rootLayout = rootLayout;
    this.tvPollCount = tvPollCount;
    this.tvPollOption = tvPollOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPollOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so no LayoutParams are generated for the root
    // from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPollOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root and not the
    // parent, while the parent is still passed so the root's layout params are built for it. When
    // attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_poll_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPollOptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before the lookup, so on a null result the break leaves id naming
    // the missing view. Lookups run in field order, so if cb_select and tv_poll_count are both
    // absent, cb_select is the one reported.
    missingId: {
      id = R.id.cb_select;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.child_constraint_layout;
      ConstraintLayout childConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (childConstraintLayout == null) {
        break missingId;
      }

      id = R.id.poll_progress_view;
      View pollProgressView = ViewBindings.findChildViewById(rootView, id);
      if (pollProgressView == null) {
        break missingId;
      }

      id = R.id.rb_select;
      RadioButton rbSelect = ViewBindings.findChildViewById(rootView, id);
      if (rbSelect == null) {
        break missingId;
      }

      id = R.id.right_barrier;
      Barrier rightBarrier = ViewBindings.findChildViewById(rootView, id);
      if (rightBarrier == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because the lookup only looks below rootView. A
      // root that is not a ConstraintLayout fails here with a ClassCastException instead of the
      // missing-view error.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_poll_count;
      SCTextView tvPollCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPollCount == null) {
        break missingId;
      }

      id = R.id.tv_poll_option;
      SCTextView tvPollOption = ViewBindings.findChildViewById(rootView, id);
      if (tvPollOption == null) {
        break missingId;
      }

      return new ItemPollOptionBinding((ConstraintLayout) rootView, cbSelect,
          childConstraintLayout, pollProgressView, rbSelect, rightBarrier, rootLayout, tvPollCount,
          tvPollOption);
    }
    // Reached only by a break. getResourceName turns the int id into its package:id/name form, so
    // the message ends in id/rb_select when rb_select is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
