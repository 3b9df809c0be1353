/*
 * Binds the image picker fragment layout: a FrameLayout root with an empty-state text, a progress
 * wheel and a RecyclerView. inflate builds the layout and passes its root to bind. bind looks up
 * the three children in a fixed order and either returns the binding or throws a
 * NullPointerException naming the first missing id. The fields are final and set once, so they
 * keep pointing at the views found at bind time.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nguyenhoanglam.imagepicker.widget.ProgressWheel;
import com.belvelor.common.R;

public final class ImagepickerFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final RecyclerView recyclerView;

  private ImagepickerFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyText,
      @NonNull ProgressWheel progressWheel, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.progressWheel = progressWheel;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagepickerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagepickerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout root comes back rather than the parent; the parent, if
    // given, still supplies layout params before the optional addView.
    View root = inflater.inflate(R.layout.imagepicker_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagepickerFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run emptyText, progressWheel, recyclerView; a break leaves id at the one that
    // failed. For example, if progressWheel is missing, recyclerView is never searched and the
    // message names progressWheel.
    missingId: {
      id = R.id.emptyText;
      // The result is assigned to a TextView, so a view of an incompatible type under this id
      // throws ClassCastException.
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.progressWheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Only reached when all three views were found; the root must also be a FrameLayout or the
      // cast throws.
      return new ImagepickerFragmentBinding((FrameLayout) rootView, emptyText, progressWheel,
          recyclerView);
    }
    // getResourceName gives the readable name of the failing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
