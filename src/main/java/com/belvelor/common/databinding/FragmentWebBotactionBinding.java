/*
 * Binds the fragment_web_botaction layout, a LinearLayout root with one required
 * android.webkit.WebView child exposed as webView1. inflate builds the tree and defers to bind,
 * which looks up that single child and either constructs the binding or throws
 * NullPointerException naming the missing id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

/**
 * A view binding for the fragment_web_botaction.xml layout file.
 */
public final class FragmentWebBotactionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView webView1;

  private FragmentWebBotactionBinding(@NonNull LinearLayout rootView,
      @NonNull WebView webView1) {
    this.rootView = rootView;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBotactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBotactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind receives the LinearLayout root; the optional addView then
    // attaches it.
    View root = inflater.inflate(R.layout.fragment_web_botaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBotactionBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.webView1;
      WebView webView1 = ViewBindings.findChildViewById(rootView, id);
      if (webView1 == null) {
        break missingId;
      }

      // Reached only when webView1 exists; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentWebBotactionBinding((LinearLayout) rootView, webView1);
    }
    // With a single lookup, id here is always R.id.webView1, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
