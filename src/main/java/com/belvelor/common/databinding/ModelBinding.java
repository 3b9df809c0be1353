/*
 * Holds typed references to the CardView root and the two text views of the model layout. Either
 * inflate overload leads to bind, which casts the root and then looks up nameTxt and urlTxt. If
 * either is missing, bind throws a NullPointerException that names the first one absent.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class ModelBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same CardView object as rootView, because bind stores the cast root in both fields.
   */
  @NonNull
  public final CardView mCard;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final TextView urlTxt;

  private ModelBinding(@NonNull CardView rootView, @NonNull CardView mCard,
      @NonNull TextView nameTxt, @NonNull TextView urlTxt) {
    this.rootView = rootView;
    this.mCard = mCard;
    this.nameTxt = nameTxt;
    this.urlTxt = urlTxt;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attach false and adds the view afterwards, so parent cannot be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a CardView fails with
      // ClassCastException even when both text views exist.
      CardView mCard = (CardView) rootView;

      id = R.id.nameTxt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.urlTxt;
      TextView urlTxt = ViewBindings.findChildViewById(rootView, id);
      if (urlTxt == null) {
        break missingId;
      }

      return new ModelBinding((CardView) rootView, mCard, nameTxt, urlTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
