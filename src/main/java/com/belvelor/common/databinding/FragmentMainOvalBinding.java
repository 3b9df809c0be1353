/*
 * Gives typed access to the fragment_main_oval layout, a ConstraintLayout root with two SCTextView
 * children and a CropImageView. The inflate overloads delegate to bind. bind resolves cancel,
 * choose and cropImageView in that order and either returns an instance or throws naming the first
 * id not found.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.cropImage.CropImageView;
import com.belvelor.common.R;

public final class FragmentMainOvalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView cancel;

  @NonNull
  public final SCTextView choose;

  @NonNull
  public final CropImageView cropImageView;

  private FragmentMainOvalBinding(@NonNull ConstraintLayout rootView, @NonNull SCTextView cancel,
      @NonNull SCTextView choose, @NonNull CropImageView cropImageView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.choose = choose;
    this.cropImageView = cropImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainOvalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainOvalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and parent is used only for layout params. If attachToParent is
    // true and parent is null, addView fails.
    View root = inflater.inflate(R.layout.fragment_main_oval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainOvalBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out here with id still set. Example: if choose is missing, cancel
    // succeeds, the second lookup breaks and the exception names choose. cropImageView is then
    // never looked up.
    missingId: {
      id = R.id.cancel;
      SCTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.choose;
      SCTextView choose = ViewBindings.findChildViewById(rootView, id);
      if (choose == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      // The root is cast last, so a missing child is reported before a wrong root type could raise
      // ClassCastException.
      return new FragmentMainOvalBinding((ConstraintLayout) rootView, cancel, choose, cropImageView);
    }
    // Only a break reaches this line; it turns the stored id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
