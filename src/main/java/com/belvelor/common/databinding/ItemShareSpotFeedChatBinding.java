/*
 * Binds the item_share_spot_feed_chat layout. It holds typed references to its ConstraintLayout
 * root and three descendants: a ProfileView, a MaterialRadioButton and an SCTextView. Both inflate
 * paths end in bind, which looks up each child in a fixed order and either builds the object or
 * throws on the first id it cannot find.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.garrivik.milestone.views.ProfileView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ItemShareSpotFeedChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProfileView ivSpotLogo;

  @NonNull
  public final MaterialRadioButton rbSelection;

  @NonNull
  public final SCTextView tvTitle;

  private ItemShareSpotFeedChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProfileView ivSpotLogo, @NonNull MaterialRadioButton rbSelection,
      @NonNull SCTextView tvTitle) {
    this.rootView = rootView;
    this.ivSpotLogo = ivSpotLogo;
    this.rbSelection = rbSelection;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareSpotFeedChatBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflater nothing to generate layout params from, so the root's
    // layout_ attributes are not applied until a container assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareSpotFeedChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. Attaching is done below, so a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_share_spot_feed_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareSpotFeedChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ids are checked in the order logo, radio button, title, and the first failure wins. For
    // example, if rb_selection and tv_title are both absent, the break happens while id holds
    // rb_selection, so only rb_selection is named.
    missingId: {
      id = R.id.iv_spot_logo;
      ProfileView ivSpotLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSpotLogo == null) {
        break missingId;
      }

      id = R.id.rb_selection;
      // findChildViewById casts its result to the declared type. A view with this id that is not a
      // MaterialRadioButton throws ClassCastException instead of being reported as missing.
      MaterialRadioButton rbSelection = ViewBindings.findChildViewById(rootView, id);
      if (rbSelection == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SCTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemShareSpotFeedChatBinding((ConstraintLayout) rootView, ivSpotLogo, rbSelection,
          tvTitle);
    }
    // The resource name of the failed id is looked up only on this error path, so a successful
    // bind never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
