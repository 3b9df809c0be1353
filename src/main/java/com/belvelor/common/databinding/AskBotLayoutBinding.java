package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * A view binding utility class for the ask bot layout.
 */
public final class AskBotLayoutBinding implements ViewBinding {
  /**
   * The root view of the binding class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The UI component representing the ask bot action item.
   */
  @NonNull
  public final LinearLayout llAskBotAction;

  /**
   * The UI component representing the ask bot item.
   */
  @NonNull
  public final SCTextView tvAskBot;

  /**
   * The constructor of this class.
   */
  private AskBotLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llAskBotAction, @NonNull SCTextView tvAskBot) {
    // Called only by bind, once both lookups have succeeded.
    this.rootView = rootView;
    this.llAskBotAction = llAskBotAction;
    this.tvAskBot = tvAskBot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an AskBotLayoutBinding instance from a LayoutInflater.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return An AskBotLayoutBinding instance.
   */
  @NonNull
  public static AskBotLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an AskBotLayoutBinding instance from a LayoutInflater and a ViewGroup.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent The ViewGroup to attach the view to.
   * @param attachToParent Whether to attach the view to the parent.
   * @return An AskBotLayoutBinding instance.
   */
  @NonNull
  public static AskBotLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout root because attachToRoot is false. Attaching afterwards keeps
    // that root for bind.
    View root = inflater.inflate(R.layout.ask_bot_layout, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a View to its corresponding AskBotLayoutBinding instance.
   *
   * @param rootView The root View to bind.
   * @return An AskBotLayoutBinding instance.
   * @throws NullPointerException If a required view is missing, a NullPointerException is thrown.
   */
  @NonNull
  public static AskBotLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // ll_askBot_action is checked before tv_askBot, so when both are missing the message names
    // ll_askBot_action.
    missingId: {
      id = R.id.ll_askBot_action;
      LinearLayout llAskBotAction = ViewBindings.findChildViewById(rootView, id);
      if (llAskBotAction == null) {
        break missingId;
      }

      id = R.id.tv_askBot;
      SCTextView tvAskBot = ViewBindings.findChildViewById(rootView, id);
      if (tvAskBot == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other view type fails this cast with
      // ClassCastException.
      return new AskBotLayoutBinding((RelativeLayout) rootView, llAskBotAction, tvAskBot);
    }
    // Reported by full resource name so the message says which layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
