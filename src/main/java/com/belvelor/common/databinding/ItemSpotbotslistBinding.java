/*
 * Binds the item_spotbotslist layout, whose root is a CardView, and exposes a ShapeableImageView
 * and two SCTextView children. Callers either inflate the layout, which then calls bind, or bind a
 * view tree they already have. bind fails with a NullPointerException naming the first required
 * child it cannot find.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ItemSpotbotslistBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ShapeableImageView ivBotIcon;

  @NonNull
  public final SCTextView tvBotDesc;

  @NonNull
  public final SCTextView tvBotName;

  private ItemSpotbotslistBinding(@NonNull CardView rootView,
      @NonNull ShapeableImageView ivBotIcon, @NonNull SCTextView tvBotDesc,
      @NonNull SCTextView tvBotName) {
    this.rootView = rootView;
    this.ivBotIcon = ivBotIcon;
    this.tvBotDesc = tvBotDesc;
    this.tvBotName = tvBotName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpotbotslistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpotbotslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_spotbotslist, parent, false);
    // addView runs only after inflation with attach set to false, so parent must be non-null
    // whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpotbotslistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run icon, description, name; if several are absent, the message names the
    // earliest in that order, e.g. tv_bot_desc when both text views are missing.
    missingId: {
      id = R.id.iv_bot_icon;
      // The search covers descendants of rootView but not rootView itself, so the root cannot
      // satisfy one of these ids.
      ShapeableImageView ivBotIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBotIcon == null) {
        break missingId;
      }

      id = R.id.tv_bot_desc;
      SCTextView tvBotDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBotDesc == null) {
        break missingId;
      }

      id = R.id.tv_bot_name;
      SCTextView tvBotName = ViewBindings.findChildViewById(rootView, id);
      if (tvBotName == null) {
        break missingId;
      }

      // A non-CardView root throws ClassCastException here, after all three children were found.
      return new ItemSpotbotslistBinding((CardView) rootView, ivBotIcon, tvBotDesc, tvBotName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
