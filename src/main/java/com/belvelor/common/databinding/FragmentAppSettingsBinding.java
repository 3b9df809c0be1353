/*
 * Binds the views of the fragment_app_settings layout to typed final fields so callers reach them
 * without doing their own lookups. Callers either inflate the layout, optionally adding it to a
 * parent, or hand an already inflated root to bind. Both paths end in bind, which looks up each
 * required descendant by id in a fixed order and builds the instance only when all are found. The
 * first missing view stops the lookups and raises a NullPointerException that names its id. The
 * root must be a ScrollView, and the same object is exposed both through getRoot and as
 * topViewOverlay.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * Instances come only from bind, because the constructor is private, so every public field has
 * already passed a null check when a caller sees it.
 */
public final class FragmentAppSettingsBinding implements ViewBinding {
  /**
   * Holds the inflated root view that getRoot returns, and it refers to the same object as
   * topViewOverlay.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout clRootLayout;

  /**
   * Each of the eleven divider fields is typed as a plain View, so bind checks only that the id
   * exists and places no subtype requirement on these views.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider10;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider8;

  @NonNull
  public final View divider9;

  @NonNull
  public final View dividerExtra1;

  @NonNull
  public final View dividerExtra3;

  @NonNull
  public final View dividerSignout;

  @NonNull
  public final View dividerWorkspace;

  /**
   * These are ConstraintLayout Group helpers, so changing the visibility of one of them applies to
   * every view it references in the layout.
   */
  @NonNull
  public final Group grpChangeLanguage;

  @NonNull
  public final Group grpWmDev;

  @NonNull
  public final Group grpWorkspace;

  @NonNull
  public final ImageView ivLanguage;

  @NonNull
  public final ImageView ivPrivacyPolicy;

  @NonNull
  public final ImageView ivRateApp;

  @NonNull
  public final ImageView ivTermsOfUse;

  @NonNull
  public final ImageView ivTroubleshoot;

  /**
   * The ConstraintLayout fields are typed, so if the view found for one of these ids is of another
   * type, the assignment in bind throws a ClassCastException rather than returning null.
   */
  @NonNull
  public final ConstraintLayout layoutAppVersion;

  @NonNull
  public final ConstraintLayout layoutLanguage;

  @NonNull
  public final ConstraintLayout layoutPrivacyPolicy;

  @NonNull
  public final ConstraintLayout layoutRateApp;

  @NonNull
  public final ConstraintLayout layoutSignout;

  @NonNull
  public final ConstraintLayout layoutTermsOfUse;

  @NonNull
  public final ConstraintLayout layoutTroubleshoot;

  @NonNull
  public final ConstraintLayout layoutWmDev;

  @NonNull
  public final ConstraintLayout layoutWorkspace;

  /**
   * This is the root ScrollView itself, not a descendant, so writing through it also affects
   * rootView.
   */
  @NonNull
  public final ScrollView topViewOverlay;

  /**
   * The text fields use SCTextView from another package, so the layout must declare that exact
   * class or a subclass for these ids, or bind fails with a ClassCastException.
   */
  @NonNull
  public final SCTextView tvAppVersion;

  @NonNull
  public final SCTextView tvLanguage;

  @NonNull
  public final SCTextView tvPrivacyPolicy;

  @NonNull
  public final SCTextView tvRateApp;

  @NonNull
  public final SCTextView tvSignout;

  @NonNull
  public final SCTextView tvTermsOfUse;

  @NonNull
  public final SCTextView tvTroubleshoot;

  @NonNull
  public final SCTextView tvVersion;

  @NonNull
  public final SCTextView tvWmDev;

  @NonNull
  public final SCTextView workspaceNameHeading;

  @NonNull
  public final SCTextView workspaceNameValue;

  /**
   * The constructor only stores the references it is given and does no checks of its own; bind
   * guarantees that none of them is null.
   */
  private FragmentAppSettingsBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout clRootLayout, @NonNull View divider1, @NonNull View divider10,
      @NonNull View divider3, @NonNull View divider4, @NonNull View divider6,
      @NonNull View divider8, @NonNull View divider9, @NonNull View dividerExtra1,
      @NonNull View dividerExtra3, @NonNull View dividerSignout, @NonNull View dividerWorkspace,
      @NonNull Group grpChangeLanguage, @NonNull Group grpWmDev, @NonNull Group grpWorkspace,
      @NonNull ImageView ivLanguage, @NonNull ImageView ivPrivacyPolicy,
      @NonNull ImageView ivRateApp, @NonNull ImageView ivTermsOfUse,
      @NonNull ImageView ivTroubleshoot, @NonNull ConstraintLayout layoutAppVersion,
      @NonNull ConstraintLayout layoutLanguage, @NonNull ConstraintLayout layoutPrivacyPolicy,
      @NonNull ConstraintLayout layoutRateApp, @NonNull ConstraintLayout layoutSignout,
      @NonNull ConstraintLayout layoutTermsOfUse, @NonNull ConstraintLayout layoutTroubleshoot,
      @NonNull ConstraintLayout layoutWmDev, @NonNull ConstraintLayout layoutWorkspace,
      @NonNull ScrollView topViewOverlay, @NonNull SCTextView tvAppVersion,
      @NonNull SCTextView tvLanguage, @NonNull SCTextView tvPrivacyPolicy,
      @NonNull SCTextView tvRateApp, @NonNull SCTextView tvSignout,
      @NonNull SCTextView tvTermsOfUse, @NonNull SCTextView tvTroubleshoot,
      @NonNull SCTextView tvVersion, @NonNull SCTextView tvWmDev,
      @NonNull SCTextView workspaceNameHeading, @NonNull SCTextView workspaceNameValue) {
    this.rootView = rootView;
    this.clRootLayout = clRootLayout;
    this.divider1 = divider1;
    this.divider10 = divider10;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider6 = divider6;
    this.divider8 = divider8;
    this.divider9 = divider9;
    this.dividerExtra1 = dividerExtra1;
    this.dividerExtra3 = dividerExtra3;
    this.dividerSignout = dividerSignout;
    this.dividerWorkspace = dividerWorkspace;
    this.grpChangeLanguage = grpChangeLanguage;
    this.grpWmDev = grpWmDev;
    this.grpWorkspace = grpWorkspace;
    this.ivLanguage = ivLanguage;
    this.ivPrivacyPolicy = ivPrivacyPolicy;
    this.ivRateApp = ivRateApp;
    this.ivTermsOfUse = ivTermsOfUse;
    this.ivTroubleshoot = ivTroubleshoot;
    this.layoutAppVersion = layoutAppVersion;
    this.layoutLanguage = layoutLanguage;
    this.layoutPrivacyPolicy = layoutPrivacyPolicy;
    this.layoutRateApp = layoutRateApp;
    this.layoutSignout = layoutSignout;
    this.layoutTermsOfUse = layoutTermsOfUse;
    this.layoutTroubleshoot = layoutTroubleshoot;
    this.layoutWmDev = layoutWmDev;
    this.layoutWorkspace = layoutWorkspace;
    this.topViewOverlay = topViewOverlay;
    this.tvAppVersion = tvAppVersion;
    this.tvLanguage = tvLanguage;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRateApp = tvRateApp;
    this.tvSignout = tvSignout;
    this.tvTermsOfUse = tvTermsOfUse;
    this.tvTroubleshoot = tvTroubleshoot;
    this.tvVersion = tvVersion;
    this.tvWmDev = tvWmDev;
    this.workspaceNameHeading = workspaceNameHeading;
    this.workspaceNameValue = workspaceNameValue;
  }

  /**
   * Returns the root as a ScrollView rather than a plain View, so callers can use scroll methods
   * without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container
   * until someone adds it to one.
   */
  @NonNull
  public static FragmentAppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false. With a non-null parent and true, the
   * root is added to the parent before any binding happens, so a failing bind can leave a partly
   * wired view inside the parent.
   */
  @NonNull
  public static FragmentAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot set to false lets the parent supply the
    // layout params. It also makes inflate return the layout root itself instead of the parent,
    // which bind needs.
    View root = inflater.inflate(R.layout.fragment_app_settings, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated view of this layout, for example one inflated elsewhere, and either
   * returns a fully populated binding or throws. It never returns a binding with null fields.
   */
  @NonNull
  public static FragmentAppSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break leaves this labelled block early and skips the return at its end, so control
    // falls through to the error path below with id still set.
    missingId: {
      // The id is stored before each lookup so that, after a break, it names exactly the view that
      // was not found.
      id = R.id.cl_rootLayout;
      ConstraintLayout clRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (clRootLayout == null) {
        break missingId;
      }

      // For example, if both divider_1 and tv_signout are absent, the lookups stop here and the
      // error reports divider_1, because ids are checked in this order and only the first failure
      // is reported.
      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_10;
      View divider10 = ViewBindings.findChildViewById(rootView, id);
      if (divider10 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider_4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider_6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.divider_8;
      View divider8 = ViewBindings.findChildViewById(rootView, id);
      if (divider8 == null) {
        break missingId;
      }

      id = R.id.divider_9;
      View divider9 = ViewBindings.findChildViewById(rootView, id);
      if (divider9 == null) {
        break missingId;
      }

      id = R.id.divider_extra1;
      View dividerExtra1 = ViewBindings.findChildViewById(rootView, id);
      if (dividerExtra1 == null) {
        break missingId;
      }

      id = R.id.divider_extra3;
      View dividerExtra3 = ViewBindings.findChildViewById(rootView, id);
      if (dividerExtra3 == null) {
        break missingId;
      }

      id = R.id.divider_signout;
      View dividerSignout = ViewBindings.findChildViewById(rootView, id);
      if (dividerSignout == null) {
        break missingId;
      }

      id = R.id.divider_workspace;
      View dividerWorkspace = ViewBindings.findChildViewById(rootView, id);
      if (dividerWorkspace == null) {
        break missingId;
      }

      id = R.id.grp_change_language;
      Group grpChangeLanguage = ViewBindings.findChildViewById(rootView, id);
      if (grpChangeLanguage == null) {
        break missingId;
      }

      id = R.id.grp_wm_dev;
      Group grpWmDev = ViewBindings.findChildViewById(rootView, id);
      if (grpWmDev == null) {
        break missingId;
      }

      id = R.id.grp_workspace;
      Group grpWorkspace = ViewBindings.findChildViewById(rootView, id);
      if (grpWorkspace == null) {
        break missingId;
      }

      id = R.id.iv_language;
      ImageView ivLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguage == null) {
        break missingId;
      }

      id = R.id.iv_privacy_policy;
      ImageView ivPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.iv_rate_app;
      ImageView ivRateApp = ViewBindings.findChildViewById(rootView, id);
      if (ivRateApp == null) {
        break missingId;
      }

      id = R.id.iv_terms_of_use;
      ImageView ivTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (ivTermsOfUse == null) {
        break missingId;
      }

      id = R.id.iv_troubleshoot;
      ImageView ivTroubleshoot = ViewBindings.findChildViewById(rootView, id);
      if (ivTroubleshoot == null) {
        break missingId;
      }

      id = R.id.layout_app_version;
      ConstraintLayout layoutAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppVersion == null) {
        break missingId;
      }

      id = R.id.layout_language;
      ConstraintLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguage == null) {
        break missingId;
      }

      id = R.id.layout_privacy_policy;
      ConstraintLayout layoutPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.layout_rate_app;
      ConstraintLayout layoutRateApp = ViewBindings.findChildViewById(rootView, id);
      if (layoutRateApp == null) {
        break missingId;
      }

      id = R.id.layout_signout;
      ConstraintLayout layoutSignout = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignout == null) {
        break missingId;
      }

      id = R.id.layout_terms_of_use;
      ConstraintLayout layoutTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (layoutTermsOfUse == null) {
        break missingId;
      }

      id = R.id.layout_troubleshoot;
      ConstraintLayout layoutTroubleshoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutTroubleshoot == null) {
        break missingId;
      }

      id = R.id.layout_wm_dev;
      ConstraintLayout layoutWmDev = ViewBindings.findChildViewById(rootView, id);
      if (layoutWmDev == null) {
        break missingId;
      }

      id = R.id.layout_workspace;
      ConstraintLayout layoutWorkspace = ViewBindings.findChildViewById(rootView, id);
      if (layoutWorkspace == null) {
        break missingId;
      }

      // The root is taken by casting rootView rather than by a child lookup. A root that is not a
      // ScrollView throws a ClassCastException here, even when every other view exists.
      ScrollView topViewOverlay = (ScrollView) rootView;

      id = R.id.tv_app_version;
      SCTextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_language;
      SCTextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      SCTextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_rate_app;
      SCTextView tvRateApp = ViewBindings.findChildViewById(rootView, id);
      if (tvRateApp == null) {
        break missingId;
      }

      id = R.id.tv_signout;
      SCTextView tvSignout = ViewBindings.findChildViewById(rootView, id);
      if (tvSignout == null) {
        break missingId;
      }

      id = R.id.tv_terms_of_use;
      SCTextView tvTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsOfUse == null) {
        break missingId;
      }

      id = R.id.tv_troubleshoot;
      SCTextView tvTroubleshoot = ViewBindings.findChildViewById(rootView, id);
      if (tvTroubleshoot == null) {
        break missingId;
      }

      id = R.id.tv_version;
      SCTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_wm_dev;
      SCTextView tvWmDev = ViewBindings.findChildViewById(rootView, id);
      if (tvWmDev == null) {
        break missingId;
      }

      id = R.id.workspace_name_heading;
      SCTextView workspaceNameHeading = ViewBindings.findChildViewById(rootView, id);
      if (workspaceNameHeading == null) {
        break missingId;
      }

      id = R.id.workspace_name_value;
      SCTextView workspaceNameValue = ViewBindings.findChildViewById(rootView, id);
      if (workspaceNameValue == null) {
        break missingId;
      }

      // This is reached only after every lookup has succeeded. The cast repeats the root type
      // requirement already enforced above.
      return new FragmentAppSettingsBinding((ScrollView) rootView, clRootLayout, divider1,
          divider10, divider3, divider4, divider6, divider8, divider9, dividerExtra1,
          dividerExtra3, dividerSignout, dividerWorkspace, grpChangeLanguage, grpWmDev,
          grpWorkspace, ivLanguage, ivPrivacyPolicy, ivRateApp, ivTermsOfUse, ivTroubleshoot,
          layoutAppVersion, layoutLanguage, layoutPrivacyPolicy, layoutRateApp, layoutSignout,
          layoutTermsOfUse, layoutTroubleshoot, layoutWmDev, layoutWorkspace, topViewOverlay,
          tvAppVersion, tvLanguage, tvPrivacyPolicy, tvRateApp, tvSignout, tvTermsOfUse,
          tvTroubleshoot, tvVersion, tvWmDev, workspaceNameHeading, workspaceNameValue);
    }
    // getResourceName turns the numeric id into its package, type and entry form, such as a name
    // ending in id/divider_1, so the message shows which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is raised even though nothing was dereferenced, so callers catching
    // missing views must catch this exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
