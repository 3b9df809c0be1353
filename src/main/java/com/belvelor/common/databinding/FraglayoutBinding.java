/*
 * Binds the fraglayout resource: a LinearLayout root holding one RecyclerView with id mRecyerID.
 * inflate creates the tree, and bind resolves that single child, throwing a NullPointerException
 * with the resource name if it is absent.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class FraglayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mRecyerID;

  private FraglayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView mRecyerID) {
    this.rootView = rootView;
    this.mRecyerID = mRecyerID;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FraglayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FraglayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params. Attachment happens below on request and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fraglayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FraglayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one required child, id can name nothing but mRecyerID when the error path is
      // reached.
      id = R.id.mRecyerID;
      RecyclerView mRecyerID = ViewBindings.findChildViewById(rootView, id);
      if (mRecyerID == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException.
      return new FraglayoutBinding((LinearLayout) rootView, mRecyerID);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
