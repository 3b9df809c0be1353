/*
 * Binds layout_botpostcontent_item, a LinearLayout row with an image, a separator and an
 * SCTextView. inflate creates the tree and passes its root to bind. bind finds the three children
 * by id in a fixed order and builds the binding only when all of them exist; otherwise it throws a
 * NullPointerException naming the first id not found.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LayoutBotpostcontentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBotpostcontentImage;

  /**
   * Typed as a plain View, so callers get only the base View methods, such as visibility, unless
   * they cast.
   */
  @NonNull
  public final View sepratorBotpostcontent;

  @NonNull
  public final SCTextView tvBotpostcontentText;

  private LayoutBotpostcontentItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBotpostcontentImage, @NonNull View sepratorBotpostcontent,
      @NonNull SCTextView tvBotpostcontentText) {
    this.rootView = rootView;
    this.ivBotpostcontentImage = ivBotpostcontentImage;
    this.sepratorBotpostcontent = sepratorBotpostcontent;
    this.tvBotpostcontentText = tvBotpostcontentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBotpostcontentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params but attaches in a separate step, only when
   * attachToParent is true; passing a null parent with true throws at addView.
   */
  @NonNull
  public static LayoutBotpostcontentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_botpostcontent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBotpostcontentItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // A miss breaks to the throw with id left at the failed lookup. If only
    // seprator_botpostcontent is absent, the image is found, id becomes the separator's id, and
    // the text view is never searched.
    missingId: {
      id = R.id.iv_botpostcontent_image;
      ImageView ivBotpostcontentImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBotpostcontentImage == null) {
        break missingId;
      }
      id = R.id.seprator_botpostcontent;
      View sepratorBotpostcontent = ViewBindings.findChildViewById(rootView, id);
      if (sepratorBotpostcontent == null) {
        break missingId;
      }
      id = R.id.tv_botpostcontent_text;
      SCTextView tvBotpostcontentText = ViewBindings.findChildViewById(rootView, id);
      if (tvBotpostcontentText == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a wrong root type shows up as a
      // ClassCastException only when the children exist.
      return new LayoutBotpostcontentItemBinding((LinearLayout) rootView, ivBotpostcontentImage,
          sepratorBotpostcontent, tvBotpostcontentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
