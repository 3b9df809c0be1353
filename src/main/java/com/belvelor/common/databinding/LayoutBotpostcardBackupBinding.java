/*
 * Binds the views of the layout_botpostcard_backup layout to typed fields, so callers can reach
 * them without repeating lookups. Both inflate overloads end in bind, which looks up eight child
 * views by id under a LinearLayout root and passes them to the private constructor. If any child
 * is missing, bind throws a NullPointerException and no binding is built. The root is exposed
 * twice, through getRoot() and as llRootLayout, and both refer to the same object. The fields are
 * final and set once, so a binding always refers to the view tree it was built from.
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

import com.garrivik.milestone.spotbots.views.BotPostActionHorizontalView;
import com.garrivik.milestone.spotbots.views.BotPostActionVerticalView;
import com.garrivik.milestone.spotbots.views.BotPostContentView;
import com.garrivik.milestone.spotbots.views.BotPostCustomDataHorizontalView;
import com.garrivik.milestone.spotbots.views.BotPostCustomDataVerticalView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LayoutBotpostcardBackupBinding implements ViewBinding {
  /**
   * Private, so callers reach it through getRoot(), which returns it typed as LinearLayout and
   * needs no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BotPostCustomDataHorizontalView hsBotpostHorizontalCustomData;

  @NonNull
  public final ImageView ivBotpostIcon;

  @NonNull
  public final BotPostContentView llBotpostContent;

  @NonNull
  public final BotPostActionHorizontalView llBotpostHorizontalAction;

  @NonNull
  public final BotPostActionVerticalView llBotpostVerticalAction;

  @NonNull
  public final BotPostCustomDataVerticalView llBotpostVerticalCustomData;

  /**
   * Same object as rootView: bind fills it by casting the root itself, not by looking up a child.
   */
  @NonNull
  public final LinearLayout llRootLayout;

  @NonNull
  public final LinearLayout llRootcontentHolder;

  @NonNull
  public final SCTextView tvBotname;

  private LayoutBotpostcardBackupBinding(@NonNull LinearLayout rootView,
      @NonNull BotPostCustomDataHorizontalView hsBotpostHorizontalCustomData,
      @NonNull ImageView ivBotpostIcon, @NonNull BotPostContentView llBotpostContent,
      @NonNull BotPostActionHorizontalView llBotpostHorizontalAction,
      @NonNull BotPostActionVerticalView llBotpostVerticalAction,
      @NonNull BotPostCustomDataVerticalView llBotpostVerticalCustomData,
      @NonNull LinearLayout llRootLayout, @NonNull LinearLayout llRootcontentHolder,
      @NonNull SCTextView tvBotname) {
    this.rootView = rootView;
    this.hsBotpostHorizontalCustomData = hsBotpostHorizontalCustomData;
    this.ivBotpostIcon = ivBotpostIcon;
    this.llBotpostContent = llBotpostContent;
    this.llBotpostHorizontalAction = llBotpostHorizontalAction;
    this.llBotpostVerticalAction = llBotpostVerticalAction;
    this.llBotpostVerticalCustomData = llBotpostVerticalCustomData;
    this.llRootLayout = llRootLayout;
    this.llRootcontentHolder = llRootcontentHolder;
    this.tvBotname = tvBotname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes from the XML have no container to
   * resolve against; it calls the three-argument overload with null and false.
   */
  @NonNull
  public static LayoutBotpostcardBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attach set to false, so the root gets layout params
   * suited to that parent without being added to it. The add is done here, and only when
   * attachToParent is true. In that case parent must be non-null, or parent.addView throws a
   * NullPointerException.
   */
  @NonNull
  public static LayoutBotpostcardBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_botpostcard_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout; any other type fails with a ClassCastException at the cast
   * inside the block.
   */
  @NonNull
  public static LayoutBotpostcardBackupBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling to the
    // throw with id still set to the id not found. Lookups stop at the first miss: if
    // iv_botpost_icon is absent, the message names it and the later ids are never checked.
    missingId: {
      id = R.id.hs_botpost_horizontalCustomData;
      BotPostCustomDataHorizontalView hsBotpostHorizontalCustomData = ViewBindings.findChildViewById(rootView, id);
      if (hsBotpostHorizontalCustomData == null) {
        break missingId;
      }
      id = R.id.iv_botpost_icon;
      ImageView ivBotpostIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBotpostIcon == null) {
        break missingId;
      }
      id = R.id.ll_botpost_content;
      BotPostContentView llBotpostContent = ViewBindings.findChildViewById(rootView, id);
      if (llBotpostContent == null) {
        break missingId;
      }
      id = R.id.ll_botpost_horizontalAction;
      BotPostActionHorizontalView llBotpostHorizontalAction = ViewBindings.findChildViewById(rootView, id);
      if (llBotpostHorizontalAction == null) {
        break missingId;
      }
      id = R.id.ll_botpost_verticalAction;
      BotPostActionVerticalView llBotpostVerticalAction = ViewBindings.findChildViewById(rootView, id);
      if (llBotpostVerticalAction == null) {
        break missingId;
      }
      id = R.id.ll_botpost_verticalCustomData;
      BotPostCustomDataVerticalView llBotpostVerticalCustomData = ViewBindings.findChildViewById(rootView, id);
      if (llBotpostVerticalCustomData == null) {
        break missingId;
      }
      // Takes the root itself by cast, so id is not reassigned here; this step cannot break out
      // for a missing view.
      LinearLayout llRootLayout = (LinearLayout) rootView;

      id = R.id.ll_rootcontent_holder;
      LinearLayout llRootcontentHolder = ViewBindings.findChildViewById(rootView, id);
      if (llRootcontentHolder == null) {
        break missingId;
      }
      id = R.id.tv_botname;
      SCTextView tvBotname = ViewBindings.findChildViewById(rootView, id);
      if (tvBotname == null) {
        break missingId;
      }

      return new LayoutBotpostcardBackupBinding((LinearLayout) rootView,
          hsBotpostHorizontalCustomData, ivBotpostIcon, llBotpostContent,
          llBotpostHorizontalAction, llBotpostVerticalAction, llBotpostVerticalCustomData,
          llRootLayout, llRootcontentHolder, tvBotname);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows,
    // for example, id/tv_botname rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
