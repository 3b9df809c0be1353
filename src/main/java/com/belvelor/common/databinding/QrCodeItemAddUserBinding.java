/*
 * Wraps the root CardView of the QR code add-user item layout. The layout exposes no child views,
 * so the binding holds only the root.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

public final class QrCodeItemAddUserBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private QrCodeItemAddUserBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeItemAddUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCodeItemAddUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here. Attaching is done by addView below, and
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.qr_code_item_add_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeItemAddUserBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the view to be a CardView; any other type fails with a ClassCastException.
    return new QrCodeItemAddUserBinding((CardView) rootView);
  }
}
