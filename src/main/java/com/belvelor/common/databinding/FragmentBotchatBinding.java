/*
 * Binds the fragment_botchat layout, a FrameLayout root that must contain a RecyclerView
 * descendant with id rv_botchat. Both inflate overloads end in bind, which either returns the
 * binding with that list set or throws a NullPointerException naming the missing id. A wrong root
 * type fails with a ClassCastException when the binding is built.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class FragmentBotchatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvBotchat;

  private FragmentBotchatBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvBotchat) {
    this.rootView = rootView;
    this.rvBotchat = rvBotchat;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBotchatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBotchatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_botchat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBotchatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There is only one lookup, so a break here always reports rv_botchat. The root cast happens
    // only after that lookup has succeeded.
    missingId: {
      id = R.id.rv_botchat;
      RecyclerView rvBotchat = ViewBindings.findChildViewById(rootView, id);
      if (rvBotchat == null) {
        break missingId;
      }

      return new FragmentBotchatBinding((FrameLayout) rootView, rvBotchat);
    }
    // Reached only on a failed lookup. The id is turned into its resource name, so the message
    // names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
