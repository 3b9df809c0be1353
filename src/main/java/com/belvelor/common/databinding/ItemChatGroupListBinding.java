/*
 * Holds typed references to the views of the item_chat_group_list layout, whose root is a
 * ConstraintLayout. The inflate overloads build the tree and delegate to bind, which can also be
 * given a root inflated elsewhere. bind finds eight children by ID in a fixed order, reuses the
 * root as parentLayout, and throws a NullPointerException with the resource name of the first ID
 * it cannot find. Every field is final and set once by the private constructor.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ItemChatGroupListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView groupDescription;

  @NonNull
  public final ShapeableImageView groupImage;

  @NonNull
  public final SCTextView groupName;

  /**
   * Typed as a LinearLayout, so callers get container methods here, not Button methods.
   */
  @NonNull
  public final LinearLayout joinBtn;

  @NonNull
  public final ProgressBar joinProgressBar;

  @NonNull
  public final SCTextView joinTxt;

  @NonNull
  public final ImageView lockImg;

  /**
   * The root itself, cast by bind rather than looked up, so it equals getRoot.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final SCTextView statusTxt;

  /**
   * Only bind calls this, once all eight lookups have returned views.
   */
  private ItemChatGroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView groupDescription, @NonNull ShapeableImageView groupImage,
      @NonNull SCTextView groupName, @NonNull LinearLayout joinBtn,
      @NonNull ProgressBar joinProgressBar, @NonNull SCTextView joinTxt,
      @NonNull ImageView lockImg, @NonNull ConstraintLayout parentLayout,
      @NonNull SCTextView statusTxt) {
    this.rootView = rootView;
    this.groupDescription = groupDescription;
    this.groupImage = groupImage;
    this.groupName = groupName;
    this.joinBtn = joinBtn;
    this.joinProgressBar = joinProgressBar;
    this.joinTxt = joinTxt;
    this.lockImg = lockImg;
    this.parentLayout = parentLayout;
    this.statusTxt = statusTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's root comes back, while a non-null parent still
    // supplies layout params; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_chat_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatGroupListBinding bind(@NonNull View rootView) {
    int id;
    // Example: if join_txt is missing, the five earlier lookups succeed, id becomes R.id.join_txt,
    // and the break carries that ID to the error path below.
    missingId: {
      id = R.id.group_description;
      SCTextView groupDescription = ViewBindings.findChildViewById(rootView, id);
      if (groupDescription == null) {
        break missingId;
      }

      id = R.id.group_image;
      ShapeableImageView groupImage = ViewBindings.findChildViewById(rootView, id);
      if (groupImage == null) {
        break missingId;
      }

      id = R.id.group_name;
      SCTextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.join_btn;
      LinearLayout joinBtn = ViewBindings.findChildViewById(rootView, id);
      if (joinBtn == null) {
        break missingId;
      }

      id = R.id.join_progress_bar;
      ProgressBar joinProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (joinProgressBar == null) {
        break missingId;
      }

      id = R.id.join_txt;
      SCTextView joinTxt = ViewBindings.findChildViewById(rootView, id);
      if (joinTxt == null) {
        break missingId;
      }

      id = R.id.lock_img;
      ImageView lockImg = ViewBindings.findChildViewById(rootView, id);
      if (lockImg == null) {
        break missingId;
      }

      // The cast comes after seven lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before status_txt is checked.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.status_txt;
      SCTextView statusTxt = ViewBindings.findChildViewById(rootView, id);
      if (statusTxt == null) {
        break missingId;
      }

      return new ItemChatGroupListBinding((ConstraintLayout) rootView, groupDescription, groupImage,
          groupName, joinBtn, joinProgressBar, joinTxt, lockImg, parentLayout, statusTxt);
    }
    // getResourceName turns the failing ID into package:type/entry form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
