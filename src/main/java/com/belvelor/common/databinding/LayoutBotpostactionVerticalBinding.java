/*
 * Binds the layout_botpostaction_vertical layout: a LinearLayout root with a required SCTextView
 * and a required separator view. inflate builds the tree and calls bind; bind can also wrap an
 * existing tree. bind looks up the text view first and then the separator, building the object
 * only when both exist.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LayoutBotpostactionVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextView btnCustompostAction;

  /**
   * Declared as a plain View, so bind accepts any view class carrying this id without a cast
   * failure.
   */
  @NonNull
  public final View sepratorBotpostcontent;

  private LayoutBotpostactionVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView btnCustompostAction, @NonNull View sepratorBotpostcontent) {
    this.rootView = rootView;
    this.btnCustompostAction = btnCustompostAction;
    this.sepratorBotpostcontent = sepratorBotpostcontent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBotpostactionVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are not turned into layout params during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBotpostactionVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_botpostaction_vertical, parent, false);
    // addView is the only attach step, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBotpostactionVerticalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If both ids are absent, the message names btn_custompost_action, since that lookup runs
    // first and the block is left at once.
    missingId: {
      id = R.id.btn_custompost_action;
      // This lookup casts to SCTextView. A view of another class with this id throws
      // ClassCastException rather than the missing-view message.
      SCTextView btnCustompostAction = ViewBindings.findChildViewById(rootView, id);
      if (btnCustompostAction == null) {
        break missingId;
      }

      id = R.id.seprator_botpostcontent;
      View sepratorBotpostcontent = ViewBindings.findChildViewById(rootView, id);
      if (sepratorBotpostcontent == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children were
      // found.
      return new LayoutBotpostactionVerticalBinding((LinearLayout) rootView, btnCustompostAction,
          sepratorBotpostcontent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
