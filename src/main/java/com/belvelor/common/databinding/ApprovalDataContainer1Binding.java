package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * A view binding utility class for the approval data container.
 */
public final class ApprovalDataContainer1Binding implements ViewBinding {
  /**
   * The root view of the binding class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The UI component representing the expandable text item.
   */
  @NonNull
  public final NoScrollTextView expandableText;

  /**
   * The UI component representing the text key item.
   */
  @NonNull
  public final SCTextView textKey;

  /**
   * The UI component representing the text value item.
   */
  @NonNull
  public final DetailTextView textValue;

  /**
   * The constructor of this class.
   */
  private ApprovalDataContainer1Binding(@NonNull RelativeLayout rootView,
      @NonNull NoScrollTextView expandableText, @NonNull SCTextView textKey,
      @NonNull DetailTextView textValue) {
    // Only bind calls this, after all three lookups have succeeded.
    this.rootView = rootView;
    this.expandableText = expandableText;
    this.textKey = textKey;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an ApprovalDataContainer1Binding instance from a LayoutInflater.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return An ApprovalDataContainer1Binding instance.
   */
  @NonNull
  public static ApprovalDataContainer1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an ApprovalDataContainer1Binding instance from a LayoutInflater and a ViewGroup.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent The ViewGroup to attach the view to.
   * @param attachToParent Whether to attach the view to the parent.
   * @return An ApprovalDataContainer1Binding instance.
   */
  @NonNull
  public static ApprovalDataContainer1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same inflation pattern: the parent supplies layout params, and attaching happens manually so
    // bind receives the layout root.
    View root = inflater.inflate(R.layout.approval_data_container_1, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a View to its corresponding ApprovalDataContainer1Binding instance.
   *
   * @param rootView The root View to bind.
   * @return An ApprovalDataContainer1Binding instance.
   * @throws NullPointerException If a required view is missing, a NullPointerException is thrown.
   */
  @NonNull
  public static ApprovalDataContainer1Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order. The first one that returns null leaves its id in id and jumps to
    // the throw, skipping the rest.
    missingId: {
      id = R.id.expandable_text;
      NoScrollTextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.text_key;
      SCTextView textKey = ViewBindings.findChildViewById(rootView, id);
      if (textKey == null) {
        break missingId;
      }

      id = R.id.text_value;
      DetailTextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      // If the bound view is not a RelativeLayout, this cast throws ClassCastException rather than
      // the NullPointerException below.
      return new ApprovalDataContainer1Binding((RelativeLayout) rootView, expandableText, textKey,
          textValue);
    }
    // This line is only reached through a break, so id is always the id of a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
