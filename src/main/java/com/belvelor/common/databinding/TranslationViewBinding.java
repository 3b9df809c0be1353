/*
 * Binds the translation_view layout, a LinearLayout root holding a translate MaterialButton and a
 * branding ImageView. Both inflate overloads end in bind, which searches for btn_translate and
 * then translate_branding, throwing with the first missing id. Otherwise it returns an instance
 * with both views and the root. translationLayout is the root itself, not a separate child.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belvelor.common.R;

public final class TranslationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnTranslate;

  @NonNull
  public final ImageView translateBranding;

  @NonNull
  public final LinearLayout translationLayout;

  private TranslationViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnTranslate, @NonNull ImageView translateBranding,
      @NonNull LinearLayout translationLayout) {
    this.rootView = rootView;
    this.btnTranslate = btnTranslate;
    this.translateBranding = translateBranding;
    this.translationLayout = translationLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root keeps no container layout params and the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and the addView below attaches; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.translation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslationViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id assignment precedes its lookup, so on a break id names the view that was not found.
    missingId: {
      id = R.id.btn_translate;
      MaterialButton btnTranslate = ViewBindings.findChildViewById(rootView, id);
      if (btnTranslate == null) {
        break missingId;
      }

      id = R.id.translate_branding;
      ImageView translateBranding = ViewBindings.findChildViewById(rootView, id);
      if (translateBranding == null) {
        break missingId;
      }

      // Cast of the root rather than a lookup; a root of another type throws ClassCastException
      // after both lookups have passed.
      LinearLayout translationLayout = (LinearLayout) rootView;

      return new TranslationViewBinding((LinearLayout) rootView, btnTranslate, translateBranding,
          translationLayout);
    }
    // Resolves the int id to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
