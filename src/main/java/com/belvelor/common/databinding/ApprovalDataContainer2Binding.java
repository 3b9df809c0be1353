package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * A view binding utility class for the approval data container.
 */
public final class ApprovalDataContainer2Binding implements ViewBinding {
  /**
   * The root view of the binding class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The UI component representing the 1st divider.
   */
  @NonNull
  public final View divider1;

  /**
   * The UI component representing the 2nd divider.
   */
  @NonNull
  public final View divider2;

  /**
   * The UI component representing the 3rd divider.
   */
  @NonNull
  public final View divider3;

  /**
   * The UI component representing the linear layout item.
   */
  @NonNull
  public final LinearLayout linearLayout;

  /**
   * The UI component representing the 1st text key item.
   */
  @NonNull
  public final SCTextView textKey1;

  /**
   * The UI component representing the 2nd text key item.
   */
  @NonNull
  public final SCTextView textKey2;

  /**
   * The UI component representing the 1st text value item.
   */
  @NonNull
  public final SCTextView textValue1;

  /**
   * The UI component representing the 2nd text value item.
   */
  @NonNull
  public final SCTextView textValue2;

  /**
   * The constructor of this class.
   */
  private ApprovalDataContainer2Binding(@NonNull RelativeLayout rootView,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull LinearLayout linearLayout, @NonNull SCTextView textKey1,
      @NonNull SCTextView textKey2, @NonNull SCTextView textValue1,
      @NonNull SCTextView textValue2) {
    // Reached only from bind with all eight views found, so none of these fields is null.
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.linearLayout = linearLayout;
    this.textKey1 = textKey1;
    this.textKey2 = textKey2;
    this.textValue1 = textValue1;
    this.textValue2 = textValue2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout the binding was created from; the dividers and text views are its
    // descendants.
    return rootView;
  }

  /**
   * Inflates an ApprovalDataContainer2Binding instance from a LayoutInflater.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return An ApprovalDataContainer2Binding instance.
   */
  @NonNull
  public static ApprovalDataContainer2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and carries no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an ApprovalDataContainer2Binding instance from a LayoutInflater and a ViewGroup.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent The ViewGroup to attach the view to.
   * @param attachToParent Whether to attach the view to the parent.
   * @return An ApprovalDataContainer2Binding instance.
   */
  @NonNull
  public static ApprovalDataContainer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so that inflate returns the layout root, which
    // bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.approval_data_container_2, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a View to its corresponding ApprovalDataContainer2Binding instance.
   *
   * @param rootView The root View to bind.
   * @return An ApprovalDataContainer2Binding instance.
   * @throws NullPointerException If a required view is missing, a NullPointerException is thrown.
   */
  @NonNull
  public static ApprovalDataContainer2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The eight lookups run in a fixed order, and a break at any of them skips the rest. A layout
    // missing both divider_1 and text_key_2 reports only divider_1.
    missingId: {
      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      // The field name follows this camel-case id, unlike the snake_case ids around it.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.text_key_1;
      SCTextView textKey1 = ViewBindings.findChildViewById(rootView, id);
      if (textKey1 == null) {
        break missingId;
      }

      id = R.id.text_key_2;
      SCTextView textKey2 = ViewBindings.findChildViewById(rootView, id);
      if (textKey2 == null) {
        break missingId;
      }

      id = R.id.text_value_1;
      SCTextView textValue1 = ViewBindings.findChildViewById(rootView, id);
      if (textValue1 == null) {
        break missingId;
      }

      id = R.id.text_value_2;
      SCTextView textValue2 = ViewBindings.findChildViewById(rootView, id);
      if (textValue2 == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException instead of the
      // missing-view error.
      return new ApprovalDataContainer2Binding((RelativeLayout) rootView, divider1, divider2,
          divider3, linearLayout, textKey1, textKey2, textValue1, textValue2);
    }
    // id is always assigned before any break, so it names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
