/*
 * Gives typed access to the fragment_language_option layout, whose ScrollView root holds fifteen
 * descendants found by id: four ConstraintLayouts, seven SCTextViews, two ImageViews, a
 * SwitchCompat and a plain View. Callers get an instance through an inflate overload or by calling
 * bind on a view they already hold. The inflate overloads inflate the layout and, if asked, attach
 * the root before delegating to bind. bind walks the ids in a fixed order and either returns the
 * instance or throws naming the first one absent. The root is exposed twice, through getRoot and
 * through topViewOverlay.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentLanguageOptionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout autoTranslate;

  @NonNull
  public final SCTextView autoTranslateText;

  @NonNull
  public final ConstraintLayout clRootLayout;

  /**
   * Typed only as View, so the lookup accepts whatever widget carries the divider_2 id.
   */
  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView ivDisplayLanguage;

  @NonNull
  public final ImageView ivInlineTranslation;

  @NonNull
  public final ConstraintLayout layoutDisplayLanguage;

  @NonNull
  public final ConstraintLayout layoutInlineTranslation;

  /**
   * The type assigned from the lookup must match the widget in the layout, or the assignment
   * throws ClassCastException instead of the missing-id error.
   */
  @NonNull
  public final SwitchCompat switchAutoTranslateChat;

  /**
   * Not a separate child: bind fills it with rootView cast to ScrollView, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final ScrollView topViewOverlay;

  @NonNull
  public final SCTextView tvDisplayLanguage;

  @NonNull
  public final SCTextView tvDisplayLanguageDescription;

  @NonNull
  public final SCTextView tvInlineTranslation;

  @NonNull
  public final SCTextView tvInlineTranslationDescription;

  @NonNull
  public final SCTextView tvSelectedInlineTranslation;

  @NonNull
  public final SCTextView tvSelectedLanguage;

  /**
   * Private, so only bind calls it; it passes the arguments in field order and each final field is
   * set exactly once.
   */
  private FragmentLanguageOptionBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout autoTranslate, @NonNull SCTextView autoTranslateText,
      @NonNull ConstraintLayout clRootLayout, @NonNull View divider2,
      @NonNull ImageView ivDisplayLanguage, @NonNull ImageView ivInlineTranslation,
      @NonNull ConstraintLayout layoutDisplayLanguage,
      @NonNull ConstraintLayout layoutInlineTranslation,
      @NonNull SwitchCompat switchAutoTranslateChat, @NonNull ScrollView topViewOverlay,
      @NonNull SCTextView tvDisplayLanguage, @NonNull SCTextView tvDisplayLanguageDescription,
      @NonNull SCTextView tvInlineTranslation,
      @NonNull SCTextView tvInlineTranslationDescription,
      @NonNull SCTextView tvSelectedInlineTranslation, @NonNull SCTextView tvSelectedLanguage) {
    this.rootView = rootView;
    this.autoTranslate = autoTranslate;
    this.autoTranslateText = autoTranslateText;
    this.clRootLayout = clRootLayout;
    this.divider2 = divider2;
    this.ivDisplayLanguage = ivDisplayLanguage;
    this.ivInlineTranslation = ivInlineTranslation;
    this.layoutDisplayLanguage = layoutDisplayLanguage;
    this.layoutInlineTranslation = layoutInlineTranslation;
    this.switchAutoTranslateChat = switchAutoTranslateChat;
    this.topViewOverlay = topViewOverlay;
    this.tvDisplayLanguage = tvDisplayLanguage;
    this.tvDisplayLanguageDescription = tvDisplayLanguageDescription;
    this.tvInlineTranslation = tvInlineTranslation;
    this.tvInlineTranslationDescription = tvInlineTranslationDescription;
    this.tvSelectedInlineTranslation = tvSelectedInlineTranslation;
    this.tvSelectedLanguage = tvSelectedLanguage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguageOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root carries no layout params from a container until
    // someone adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguageOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and parent only supplies layout params. When attachToParent is
    // true, addView runs after inflation, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_language_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguageOptionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming exactly the view
    // that failed. Example: if iv_inline_translation is absent, the first five lookups succeed and
    // the sixth breaks. The message then reports that id, and views later in the order are never
    // checked.
    missingId: {
      id = R.id.auto_translate;
      ConstraintLayout autoTranslate = ViewBindings.findChildViewById(rootView, id);
      if (autoTranslate == null) {
        break missingId;
      }

      id = R.id.auto_translate_text;
      SCTextView autoTranslateText = ViewBindings.findChildViewById(rootView, id);
      if (autoTranslateText == null) {
        break missingId;
      }

      id = R.id.cl_rootLayout;
      ConstraintLayout clRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (clRootLayout == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.iv_display_language;
      ImageView ivDisplayLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivDisplayLanguage == null) {
        break missingId;
      }

      id = R.id.iv_inline_translation;
      ImageView ivInlineTranslation = ViewBindings.findChildViewById(rootView, id);
      if (ivInlineTranslation == null) {
        break missingId;
      }

      id = R.id.layout_display_language;
      ConstraintLayout layoutDisplayLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutDisplayLanguage == null) {
        break missingId;
      }

      id = R.id.layout_inline_translation;
      ConstraintLayout layoutInlineTranslation = ViewBindings.findChildViewById(rootView, id);
      if (layoutInlineTranslation == null) {
        break missingId;
      }

      id = R.id.switch_auto_translate_chat;
      SwitchCompat switchAutoTranslateChat = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoTranslateChat == null) {
        break missingId;
      }

      // The root is cast between the switch lookup and the text view lookups. A root of another
      // type throws ClassCastException here, so a missing text view further down is not reported.
      ScrollView topViewOverlay = (ScrollView) rootView;

      id = R.id.tv_display_language;
      SCTextView tvDisplayLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayLanguage == null) {
        break missingId;
      }

      id = R.id.tv_display_language_description;
      SCTextView tvDisplayLanguageDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayLanguageDescription == null) {
        break missingId;
      }

      id = R.id.tv_inline_translation;
      SCTextView tvInlineTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvInlineTranslation == null) {
        break missingId;
      }

      id = R.id.tv_inline_translation_description;
      SCTextView tvInlineTranslationDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvInlineTranslationDescription == null) {
        break missingId;
      }

      id = R.id.tv_selected_inline_translation;
      SCTextView tvSelectedInlineTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedInlineTranslation == null) {
        break missingId;
      }

      id = R.id.tv_selected_language;
      SCTextView tvSelectedLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedLanguage == null) {
        break missingId;
      }

      // The same cast fills the private root field, so both references point to one ScrollView.
      return new FragmentLanguageOptionBinding((ScrollView) rootView, autoTranslate,
          autoTranslateText, clRootLayout, divider2, ivDisplayLanguage, ivInlineTranslation,
          layoutDisplayLanguage, layoutInlineTranslation, switchAutoTranslateChat, topViewOverlay,
          tvDisplayLanguage, tvDisplayLanguageDescription, tvInlineTranslation,
          tvInlineTranslationDescription, tvSelectedInlineTranslation, tvSelectedLanguage);
    }
    // This path is reached only through a break, because every successful bind returns above.
    // getResourceName turns the int id into its resource name so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
