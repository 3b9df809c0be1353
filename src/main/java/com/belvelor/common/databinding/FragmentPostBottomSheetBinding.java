/*
 * Binds the fragment_post_bottom_sheet layout, holding its LinearLayout root and one required
 * RecyclerView, contentAppsList. Inflation produces the detached root and bind finds the list by
 * id, building the binding only when it exists.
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

public final class FragmentPostBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contentAppsList;

  private FragmentPostBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView contentAppsList) {
    this.rootView = rootView;
    this.contentAppsList = contentAppsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the LinearLayout root that bind casts, not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_post_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostBottomSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.content_apps_list;
      // Searches beneath rootView; a null result skips the return and falls to the error, while a
      // wrong-typed match throws ClassCastException.
      RecyclerView contentAppsList = ViewBindings.findChildViewById(rootView, id);
      if (contentAppsList == null) {
        break missingId;
      }

      return new FragmentPostBottomSheetBinding((LinearLayout) rootView, contentAppsList);
    }
    // id can only be content_apps_list here, so the message is built from that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
