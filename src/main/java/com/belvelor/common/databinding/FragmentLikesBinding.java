/*
 * Gives typed access to the fragment_likes layout. It has a RelativeLayout root, five child views
 * each wrapped in its own TabLayoutBinding, a RecyclerView, a LinearLayout, a nested
 * RelativeLayout and an SCTextView. Both inflate overloads end in bind. bind checks every id in a
 * fixed order and builds the nested bindings as it goes. It then either returns an instance or
 * throws naming the first id not found.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentLikesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The five button fields are TabLayoutBinding objects, not views; bind creates each one from the
   * child view found under its id.
   */
  @NonNull
  public final TabLayoutBinding buttonAngry;

  @NonNull
  public final TabLayoutBinding buttonClap;

  @NonNull
  public final TabLayoutBinding buttonHappy;

  @NonNull
  public final TabLayoutBinding buttonLike;

  @NonNull
  public final TabLayoutBinding buttonSad;

  @NonNull
  public final RecyclerView likeViewCount;

  @NonNull
  public final RelativeLayout rlNoLikesYetRoot;

  @NonNull
  public final LinearLayout tabs;

  @NonNull
  public final SCTextView textviewNoLikesYet;

  private FragmentLikesBinding(@NonNull RelativeLayout rootView,
      @NonNull TabLayoutBinding buttonAngry, @NonNull TabLayoutBinding buttonClap,
      @NonNull TabLayoutBinding buttonHappy, @NonNull TabLayoutBinding buttonLike,
      @NonNull TabLayoutBinding buttonSad, @NonNull RecyclerView likeViewCount,
      @NonNull RelativeLayout rlNoLikesYetRoot, @NonNull LinearLayout tabs,
      @NonNull SCTextView textviewNoLikesYet) {
    this.rootView = rootView;
    this.buttonAngry = buttonAngry;
    this.buttonClap = buttonClap;
    this.buttonHappy = buttonHappy;
    this.buttonLike = buttonLike;
    this.buttonSad = buttonSad;
    this.likeViewCount = likeViewCount;
    this.rlNoLikesYetRoot = rlNoLikesYetRoot;
    this.tabs = tabs;
    this.textviewNoLikesYet = textviewNoLikesYet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLikesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params during inflation. Attaching, if asked, happens afterward
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_likes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLikesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run inside this labeled block, so any miss breaks to the shared error path with id
    // still set to the failing id. Example: if button_happy is absent, angry and clap are found
    // and already bound, and the third lookup breaks. The message then names button_happy.
    missingId: {
      id = R.id.button_angry;
      // Found as a plain View because it is handed to TabLayoutBinding.bind next rather than
      // stored directly.
      View buttonAngry = ViewBindings.findChildViewById(rootView, id);
      if (buttonAngry == null) {
        break missingId;
      }
      // If TabLayoutBinding.bind throws, that exception propagates from here unchanged; the
      // missingId path only covers ids searched in this method.
      TabLayoutBinding binding_buttonAngry = TabLayoutBinding.bind(buttonAngry);

      id = R.id.button_clap;
      View buttonClap = ViewBindings.findChildViewById(rootView, id);
      if (buttonClap == null) {
        break missingId;
      }
      TabLayoutBinding binding_buttonClap = TabLayoutBinding.bind(buttonClap);

      id = R.id.button_happy;
      View buttonHappy = ViewBindings.findChildViewById(rootView, id);
      if (buttonHappy == null) {
        break missingId;
      }
      TabLayoutBinding binding_buttonHappy = TabLayoutBinding.bind(buttonHappy);

      id = R.id.button_like;
      View buttonLike = ViewBindings.findChildViewById(rootView, id);
      if (buttonLike == null) {
        break missingId;
      }
      TabLayoutBinding binding_buttonLike = TabLayoutBinding.bind(buttonLike);

      id = R.id.button_sad;
      View buttonSad = ViewBindings.findChildViewById(rootView, id);
      if (buttonSad == null) {
        break missingId;
      }
      TabLayoutBinding binding_buttonSad = TabLayoutBinding.bind(buttonSad);

      id = R.id.likeViewCount;
      RecyclerView likeViewCount = ViewBindings.findChildViewById(rootView, id);
      if (likeViewCount == null) {
        break missingId;
      }

      id = R.id.rl_no_likes_yet_root;
      RelativeLayout rlNoLikesYetRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlNoLikesYetRoot == null) {
        break missingId;
      }

      id = R.id.tabs;
      LinearLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.textview_no_likes_yet;
      SCTextView textviewNoLikesYet = ViewBindings.findChildViewById(rootView, id);
      if (textviewNoLikesYet == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed; a root that is not a
      // RelativeLayout throws ClassCastException at this point.
      return new FragmentLikesBinding((RelativeLayout) rootView, binding_buttonAngry,
          binding_buttonClap, binding_buttonHappy, binding_buttonLike, binding_buttonSad,
          likeViewCount, rlNoLikesYetRoot, tabs, textviewNoLikesYet);
    }
    // Turns the int id into its resource name so the exception text identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
