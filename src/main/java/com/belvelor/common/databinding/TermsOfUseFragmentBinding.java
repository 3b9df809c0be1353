/*
 * Binds the terms of use fragment layout: a LinearLayout root holding a version number text, its
 * RelativeLayout container and a WebView. Both inflate overloads end in bind, which looks up all
 * three by id in order and throws a NullPointerException naming the first one missing.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * A view binding class for the terms_of_use_fragment layout file.
 */
public final class TermsOfUseFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind returns this typed as SCTextView, so the view under version_number must be that class or
   * a subclass or the lookup's cast fails.
   */
  @NonNull
  public final SCTextView versionNumber;

  @NonNull
  public final RelativeLayout versionNumberContainer;

  @NonNull
  public final WebView webView1;

  private TermsOfUseFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView versionNumber, @NonNull RelativeLayout versionNumberContainer,
      @NonNull WebView webView1) {
    this.rootView = rootView;
    this.versionNumber = versionNumber;
    this.versionNumberContainer = versionNumberContainer;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsOfUseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsOfUseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.terms_of_use_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsOfUseFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Any null lookup breaks here to the throw with id left on the failed view. For example, with
    // version_number present and version_number_container absent, the message names
    // version_number_container.
    missingId: {
      id = R.id.version_number;
      SCTextView versionNumber = ViewBindings.findChildViewById(rootView, id);
      if (versionNumber == null) {
        break missingId;
      }

      id = R.id.version_number_container;
      RelativeLayout versionNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (versionNumberContainer == null) {
        break missingId;
      }

      id = R.id.webView1;
      WebView webView1 = ViewBindings.findChildViewById(rootView, id);
      if (webView1 == null) {
        break missingId;
      }

      // All three views were found, so the binding is built around the root cast to LinearLayout,
      // which throws ClassCastException for any other root type.
      return new TermsOfUseFragmentBinding((LinearLayout) rootView, versionNumber,
          versionNumberContainer, webView1);
    }
    // Resolves the failed id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
