/*
 * Binds the layout_botpostaction_horizontal layout: a LinearLayout root holding three required
 * SCTextView children. Callers reach it through inflate, which inflates and then calls bind, or
 * through bind on a tree they hold. bind searches for the three ids in numeric order and throws on
 * the first that is absent.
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

public final class LayoutBotpostactionHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three fields are found by separate ids and are not checked against one another, so each
   * must exist in the layout for bind to succeed.
   */
  @NonNull
  public final SCTextView btnPostHaction1;

  @NonNull
  public final SCTextView btnPostHaction2;

  @NonNull
  public final SCTextView btnPostHaction3;

  private LayoutBotpostactionHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView btnPostHaction1, @NonNull SCTextView btnPostHaction2,
      @NonNull SCTextView btnPostHaction3) {
    this.rootView = rootView;
    this.btnPostHaction1 = btnPostHaction1;
    this.btnPostHaction2 = btnPostHaction2;
    this.btnPostHaction3 = btnPostHaction3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBotpostactionHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are not applied at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBotpostactionHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_botpostaction_horizontal, parent, false);
    // Because the inflater is told not to attach, this is the only attach. A true flag with a null
    // parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBotpostactionHorizontalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run btn_post_haction1, then 2, then 3. If both 2 and 3 are missing, the message
    // names btn_post_haction2, because the block is left at the first failure.
    missingId: {
      id = R.id.btn_post_haction1;
      // A view with this id that is not an SCTextView causes a ClassCastException from the generic
      // lookup, not the missing-view message.
      SCTextView btnPostHaction1 = ViewBindings.findChildViewById(rootView, id);
      if (btnPostHaction1 == null) {
        break missingId;
      }

      id = R.id.btn_post_haction2;
      SCTextView btnPostHaction2 = ViewBindings.findChildViewById(rootView, id);
      if (btnPostHaction2 == null) {
        break missingId;
      }

      id = R.id.btn_post_haction3;
      SCTextView btnPostHaction3 = ViewBindings.findChildViewById(rootView, id);
      if (btnPostHaction3 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; it runs only after all three
      // children were found.
      return new LayoutBotpostactionHorizontalBinding((LinearLayout) rootView, btnPostHaction1,
          btnPostHaction2, btnPostHaction3);
    }
    // This line is reached only through a break, so id always names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
