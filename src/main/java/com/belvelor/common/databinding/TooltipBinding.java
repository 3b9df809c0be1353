/*
 * Binds the tooltip layout: a RelativeLayout root containing a close image, a content holder,
 * title and content texts, up and down pointer images and a shadow view. Both inflate overloads
 * funnel into bind, which looks up all seven children by id in a fixed order. The first missing
 * child stops the search and raises a NullPointerException carrying its resource name, so a layout
 * lacking any one of them cannot be bound.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * A view binding class for the tooltip layout file.
 */
public final class TooltipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView toolTipCloseImage;

  @NonNull
  public final RelativeLayout tooltipContentholder;

  @NonNull
  public final SCTextView tooltipContenttv;

  /**
   * Both pointer images are looked up and required, so the layout must contain both the up and the
   * down pointer.
   */
  @NonNull
  public final ImageView tooltipPointerDown;

  @NonNull
  public final ImageView tooltipPointerUp;

  /**
   * Typed as plain View, so a view of any class under tooltip_shadow satisfies bind.
   */
  @NonNull
  public final View tooltipShadow;

  @NonNull
  public final SCTextView tooltipTitletv;

  private TooltipBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView toolTipCloseImage, @NonNull RelativeLayout tooltipContentholder,
      @NonNull SCTextView tooltipContenttv, @NonNull ImageView tooltipPointerDown,
      @NonNull ImageView tooltipPointerUp, @NonNull View tooltipShadow,
      @NonNull SCTextView tooltipTitletv) {
    this.rootView = rootView;
    this.toolTipCloseImage = toolTipCloseImage;
    this.tooltipContentholder = tooltipContentholder;
    this.tooltipContenttv = tooltipContenttv;
    this.tooltipPointerDown = tooltipPointerDown;
    this.tooltipPointerUp = tooltipPointerUp;
    this.tooltipShadow = tooltipShadow;
    this.tooltipTitletv = tooltipTitletv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the explicit addView controls attachment; when attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Each failed lookup breaks to the throw below with id naming it. For example, a layout with
    // every view except tooltip_shadow fails with id set to R.id.tooltip_shadow after five
    // successful lookups.
    missingId: {
      id = R.id.tool_tip_close_image;
      ImageView toolTipCloseImage = ViewBindings.findChildViewById(rootView, id);
      if (toolTipCloseImage == null) {
        break missingId;
      }

      id = R.id.tooltip_contentholder;
      RelativeLayout tooltipContentholder = ViewBindings.findChildViewById(rootView, id);
      if (tooltipContentholder == null) {
        break missingId;
      }

      id = R.id.tooltip_contenttv;
      SCTextView tooltipContenttv = ViewBindings.findChildViewById(rootView, id);
      if (tooltipContenttv == null) {
        break missingId;
      }

      id = R.id.tooltip_pointer_down;
      ImageView tooltipPointerDown = ViewBindings.findChildViewById(rootView, id);
      if (tooltipPointerDown == null) {
        break missingId;
      }

      id = R.id.tooltip_pointer_up;
      ImageView tooltipPointerUp = ViewBindings.findChildViewById(rootView, id);
      if (tooltipPointerUp == null) {
        break missingId;
      }

      id = R.id.tooltip_shadow;
      View tooltipShadow = ViewBindings.findChildViewById(rootView, id);
      if (tooltipShadow == null) {
        break missingId;
      }

      id = R.id.tooltip_titletv;
      SCTextView tooltipTitletv = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTitletv == null) {
        break missingId;
      }

      // All seven children were found; the root is cast to RelativeLayout, which throws
      // ClassCastException for any other root type.
      return new TooltipBinding((RelativeLayout) rootView, toolTipCloseImage, tooltipContentholder,
          tooltipContenttv, tooltipPointerDown, tooltipPointerUp, tooltipShadow, tooltipTitletv);
    }
    // Reached only by break; resolves the int id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
