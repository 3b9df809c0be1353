/*
 * Binds the inflated fragment_menu layout to typed, final view references, so callers reach each
 * row, icon, switch and label without doing their own lookups. Either inflate overload builds the
 * view tree from the layout resource and hands it to bind. bind casts the root to ScrollView,
 * resolves every child by ID, and only then builds the binding through the private constructor.
 * Because construction happens only after all lookups succeed, no public field of an instance is
 * null. A missing child stops binding at the first failure with a NullPointerException that names
 * that view's resource ID.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * Holds one reference per child view plus the root. References are fixed at construction, so a
 * binding describes exactly the tree it was bound to, and a newly inflated tree needs a new
 * binding.
 */
public final class FragmentMenuBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is the same object as topViewOverlay.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The public view fields are set once from bind's successful lookups, so none is null in a
   * constructed binding. Their declared types must match the view classes in the layout, or the
   * typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clRootLayout;

  @NonNull
  public final ConstraintLayout currentSpot;

  @NonNull
  public final View dividerAppSettings;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerHelp;

  @NonNull
  public final View dividerProfile;

  @NonNull
  public final View dividerSignout;

  @NonNull
  public final ImageView ivAdmin;

  @NonNull
  public final ImageView ivAppScanner;

  @NonNull
  public final ImageView ivAppSetting;

  @NonNull
  public final ImageView ivDebugSocket;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivNotification;

  /**
   * Declared as ShapeableImageView rather than plain ImageView, so the layout element with this ID
   * must be that class or a subclass of it.
   */
  @NonNull
  public final ShapeableImageView ivProfilePic;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final ImageView ivSignout;

  @NonNull
  public final ImageView ivSpotLogo;

  @NonNull
  public final ImageView ivSwitchBundle;

  @NonNull
  public final ImageView ivUserDirectory;

  @NonNull
  public final ConstraintLayout layoutAdminSetting;

  @NonNull
  public final ConstraintLayout layoutAppScanner;

  @NonNull
  public final ConstraintLayout layoutAppSetting;

  @NonNull
  public final ConstraintLayout layoutAppUpdate;

  @NonNull
  public final ConstraintLayout layoutDebugSocket;

  @NonNull
  public final ConstraintLayout layoutHelp;

  @NonNull
  public final ConstraintLayout layoutNotificationSetting;

  @NonNull
  public final ConstraintLayout layoutSignout;

  @NonNull
  public final ConstraintLayout layoutSwitchBundle;

  @NonNull
  public final ConstraintLayout layoutUserDirectory;

  /**
   * The layout element must be a SwitchCompat or a subclass, or the typed assignment in bind
   * fails.
   */
  @NonNull
  public final SwitchCompat switchBundle;

  @NonNull
  public final SwitchCompat switchDebugSocket;

  /**
   * Not found by a child lookup. bind assigns the root itself here, so this field and rootView are
   * the same ScrollView and share its scroll state.
   */
  @NonNull
  public final ScrollView topViewOverlay;

  @NonNull
  public final SCTextView tvAdmin;

  @NonNull
  public final SCTextView tvAppScanner;

  @NonNull
  public final SCTextView tvAppSetting;

  @NonNull
  public final SCTextView tvDebugSocket;

  @NonNull
  public final SCTextView tvHelp;

  @NonNull
  public final SCTextView tvInitialName;

  @NonNull
  public final SCTextView tvNotificationSetting;

  @NonNull
  public final SCTextView tvSignout;

  @NonNull
  public final SCTextView tvSpotName;

  @NonNull
  public final SCTextView tvSwitchBundle;

  @NonNull
  public final SCTextView tvUpdate;

  @NonNull
  public final SCTextView tvUserDesignation;

  @NonNull
  public final SCTextView tvUserDirectory;

  @NonNull
  public final SCTextView tvUserName;

  @NonNull
  public final SCTextView tvViewProfile;

  /**
   * Separate from tvUpdate. It is bound from R.id.update, not R.id.tv_update, so the two fields
   * refer to different views.
   */
  @NonNull
  public final SCTextView update;

  /**
   * Private, so instances come only from bind, which has already found every argument. The
   * parameter order must match the argument list in bind.
   */
  private FragmentMenuBinding(@NonNull ScrollView rootView, @NonNull ConstraintLayout clRoot,
      @NonNull ConstraintLayout clRootLayout, @NonNull ConstraintLayout currentSpot,
      @NonNull View dividerAppSettings, @NonNull View dividerBottom, @NonNull View dividerHelp,
      @NonNull View dividerProfile, @NonNull View dividerSignout, @NonNull ImageView ivAdmin,
      @NonNull ImageView ivAppScanner, @NonNull ImageView ivAppSetting,
      @NonNull ImageView ivDebugSocket, @NonNull ImageView ivHelp,
      @NonNull ImageView ivNotification, @NonNull ShapeableImageView ivProfilePic,
      @NonNull ImageView ivRightArrow, @NonNull ImageView ivSignout, @NonNull ImageView ivSpotLogo,
      @NonNull ImageView ivSwitchBundle, @NonNull ImageView ivUserDirectory,
      @NonNull ConstraintLayout layoutAdminSetting,
      @NonNull ConstraintLayout layoutAppScanner, @NonNull ConstraintLayout layoutAppSetting,
      @NonNull ConstraintLayout layoutAppUpdate, @NonNull ConstraintLayout layoutDebugSocket,
      @NonNull ConstraintLayout layoutHelp, @NonNull ConstraintLayout layoutNotificationSetting,
      @NonNull ConstraintLayout layoutSignout, @NonNull ConstraintLayout layoutSwitchBundle,
      @NonNull ConstraintLayout layoutUserDirectory, @NonNull SwitchCompat switchBundle,
      @NonNull SwitchCompat switchDebugSocket, @NonNull ScrollView topViewOverlay,
      @NonNull SCTextView tvAdmin, @NonNull SCTextView tvAppScanner, @NonNull SCTextView tvAppSetting,
      @NonNull SCTextView tvDebugSocket, @NonNull SCTextView tvHelp,
      @NonNull SCTextView tvInitialName, @NonNull SCTextView tvNotificationSetting,
      @NonNull SCTextView tvSignout, @NonNull SCTextView tvSpotName,
      @NonNull SCTextView tvSwitchBundle, @NonNull SCTextView tvUpdate,
      @NonNull SCTextView tvUserDesignation, @NonNull SCTextView tvUserDirectory,
      @NonNull SCTextView tvUserName, @NonNull SCTextView tvViewProfile,
      @NonNull SCTextView update) {
    // Plain assignments. The fields point at views that belong to the inflated hierarchy and are
    // not altered here.
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.clRootLayout = clRootLayout;
    this.currentSpot = currentSpot;
    this.dividerAppSettings = dividerAppSettings;
    this.dividerBottom = dividerBottom;
    this.dividerHelp = dividerHelp;
    this.dividerProfile = dividerProfile;
    this.dividerSignout = dividerSignout;
    this.ivAdmin = ivAdmin;
    this.ivAppScanner = ivAppScanner;
    this.ivAppSetting = ivAppSetting;
    this.ivDebugSocket = ivDebugSocket;
    this.ivHelp = ivHelp;
    this.ivNotification = ivNotification;
    this.ivProfilePic = ivProfilePic;
    this.ivRightArrow = ivRightArrow;
    this.ivSignout = ivSignout;
    this.ivSpotLogo = ivSpotLogo;
    this.ivSwitchBundle = ivSwitchBundle;
    this.ivUserDirectory = ivUserDirectory;
    this.layoutAdminSetting = layoutAdminSetting;
    this.layoutAppScanner = layoutAppScanner;
    this.layoutAppSetting = layoutAppSetting;
    this.layoutAppUpdate = layoutAppUpdate;
    this.layoutDebugSocket = layoutDebugSocket;
    this.layoutHelp = layoutHelp;
    this.layoutNotificationSetting = layoutNotificationSetting;
    this.layoutSignout = layoutSignout;
    this.layoutSwitchBundle = layoutSwitchBundle;
    this.layoutUserDirectory = layoutUserDirectory;
    this.switchBundle = switchBundle;
    this.switchDebugSocket = switchDebugSocket;
    this.topViewOverlay = topViewOverlay;
    this.tvAdmin = tvAdmin;
    this.tvAppScanner = tvAppScanner;
    this.tvAppSetting = tvAppSetting;
    this.tvDebugSocket = tvDebugSocket;
    this.tvHelp = tvHelp;
    this.tvInitialName = tvInitialName;
    this.tvNotificationSetting = tvNotificationSetting;
    this.tvSignout = tvSignout;
    this.tvSpotName = tvSpotName;
    this.tvSwitchBundle = tvSwitchBundle;
    this.tvUpdate = tvUpdate;
    this.tvUserDesignation = tvUserDesignation;
    this.tvUserDirectory = tvUserDirectory;
    this.tvUserName = tvUserName;
    this.tvViewProfile = tvViewProfile;
    this.update = update;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers can use scroll methods
   * without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from its XML layout_ attributes
   * until something adds it to a container.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because parent is dereferenced to
   * add the root.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning parent, which bind would otherwise take as
    // the ScrollView root. parent is still used to generate the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      // The root is added as parent's last child, keeping the LayoutParams generated during
      // inflation.
      parent.addView(root);
    }
    // A layout that lacks a required child fails here, even after the root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Accepts a view inflated from this layout. If the root is not a ScrollView, the cast before the
   * overlay assignment throws ClassCastException, but only after the earlier lookups have
   * succeeded.
   */
  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding that lookup's resource ID.
    // On success the block returns from inside, so the code after it runs only on failure.
    missingId: {
      // id is set before each lookup so that a break reports the right view. For example, if
      // cl_root and cl_rootLayout exist but current_spot does not, id equals R.id.current_spot
      // when the third check breaks.
      id = R.id.cl_root;
      // Resolves a view beneath rootView by ID. The result is assigned to a typed local, so a view
      // of a different class throws ClassCastException instead of returning null.
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view with this ID exists under the root, and binding stops without
      // checking the remaining IDs.
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.cl_rootLayout;
      ConstraintLayout clRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (clRootLayout == null) {
        break missingId;
      }

      id = R.id.current_spot;
      ConstraintLayout currentSpot = ViewBindings.findChildViewById(rootView, id);
      if (currentSpot == null) {
        break missingId;
      }

      id = R.id.divider_app_settings;
      View dividerAppSettings = ViewBindings.findChildViewById(rootView, id);
      if (dividerAppSettings == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_help;
      View dividerHelp = ViewBindings.findChildViewById(rootView, id);
      if (dividerHelp == null) {
        break missingId;
      }

      id = R.id.divider_profile;
      View dividerProfile = ViewBindings.findChildViewById(rootView, id);
      if (dividerProfile == null) {
        break missingId;
      }

      id = R.id.divider_signout;
      View dividerSignout = ViewBindings.findChildViewById(rootView, id);
      if (dividerSignout == null) {
        break missingId;
      }

      id = R.id.iv_admin;
      ImageView ivAdmin = ViewBindings.findChildViewById(rootView, id);
      if (ivAdmin == null) {
        break missingId;
      }

      id = R.id.iv_app_scanner;
      ImageView ivAppScanner = ViewBindings.findChildViewById(rootView, id);
      if (ivAppScanner == null) {
        break missingId;
      }

      id = R.id.iv_app_setting;
      ImageView ivAppSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivAppSetting == null) {
        break missingId;
      }

      id = R.id.iv_debug_socket;
      ImageView ivDebugSocket = ViewBindings.findChildViewById(rootView, id);
      if (ivDebugSocket == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      ImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.iv_profile_pic;
      ShapeableImageView ivProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePic == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.iv_signout;
      ImageView ivSignout = ViewBindings.findChildViewById(rootView, id);
      if (ivSignout == null) {
        break missingId;
      }

      id = R.id.iv_spot_logo;
      ImageView ivSpotLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSpotLogo == null) {
        break missingId;
      }

      id = R.id.iv_switch_bundle;
      ImageView ivSwitchBundle = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchBundle == null) {
        break missingId;
      }

      id = R.id.iv_user_directory;
      ImageView ivUserDirectory = ViewBindings.findChildViewById(rootView, id);
      if (ivUserDirectory == null) {
        break missingId;
      }

      id = R.id.layout_admin_setting;
      ConstraintLayout layoutAdminSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdminSetting == null) {
        break missingId;
      }

      id = R.id.layout_app_scanner;
      ConstraintLayout layoutAppScanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppScanner == null) {
        break missingId;
      }

      id = R.id.layout_app_setting;
      ConstraintLayout layoutAppSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppSetting == null) {
        break missingId;
      }

      id = R.id.layout_app_update;
      ConstraintLayout layoutAppUpdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppUpdate == null) {
        break missingId;
      }

      id = R.id.layout_debug_socket;
      ConstraintLayout layoutDebugSocket = ViewBindings.findChildViewById(rootView, id);
      if (layoutDebugSocket == null) {
        break missingId;
      }

      id = R.id.layout_help;
      ConstraintLayout layoutHelp = ViewBindings.findChildViewById(rootView, id);
      if (layoutHelp == null) {
        break missingId;
      }

      id = R.id.layout_notification_setting;
      ConstraintLayout layoutNotificationSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotificationSetting == null) {
        break missingId;
      }

      id = R.id.layout_signout;
      ConstraintLayout layoutSignout = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignout == null) {
        break missingId;
      }

      id = R.id.layout_switch_bundle;
      ConstraintLayout layoutSwitchBundle = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchBundle == null) {
        break missingId;
      }

      id = R.id.layout_user_directory;
      ConstraintLayout layoutUserDirectory = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserDirectory == null) {
        break missingId;
      }

      id = R.id.switch_bundle;
      SwitchCompat switchBundle = ViewBindings.findChildViewById(rootView, id);
      if (switchBundle == null) {
        break missingId;
      }

      id = R.id.switch_debug_socket;
      SwitchCompat switchDebugSocket = ViewBindings.findChildViewById(rootView, id);
      if (switchDebugSocket == null) {
        break missingId;
      }

      // The overlay is the root itself, so it is cast instead of looked up and cannot be reported
      // missing. A root that is not a ScrollView throws ClassCastException here, not the
      // missing-view exception.
      ScrollView topViewOverlay = (ScrollView) rootView;

      // Lookups resume after the root cast. The text views must be SCTextView instances for the
      // typed assignments to succeed.
      id = R.id.tv_admin;
      SCTextView tvAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvAdmin == null) {
        break missingId;
      }

      id = R.id.tv_app_scanner;
      SCTextView tvAppScanner = ViewBindings.findChildViewById(rootView, id);
      if (tvAppScanner == null) {
        break missingId;
      }

      id = R.id.tv_app_setting;
      SCTextView tvAppSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvAppSetting == null) {
        break missingId;
      }

      id = R.id.tv_debug_socket;
      SCTextView tvDebugSocket = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugSocket == null) {
        break missingId;
      }

      id = R.id.tv_help;
      SCTextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_initial_name;
      SCTextView tvInitialName = ViewBindings.findChildViewById(rootView, id);
      if (tvInitialName == null) {
        break missingId;
      }

      id = R.id.tv_notification_setting;
      SCTextView tvNotificationSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationSetting == null) {
        break missingId;
      }

      id = R.id.tv_signout;
      SCTextView tvSignout = ViewBindings.findChildViewById(rootView, id);
      if (tvSignout == null) {
        break missingId;
      }

      id = R.id.tv_spot_name;
      SCTextView tvSpotName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpotName == null) {
        break missingId;
      }

      id = R.id.tv_switch_bundle;
      SCTextView tvSwitchBundle = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchBundle == null) {
        break missingId;
      }

      id = R.id.tv_update;
      SCTextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_user_designation;
      SCTextView tvUserDesignation = ViewBindings.findChildViewById(rootView, id);
      if (tvUserDesignation == null) {
        break missingId;
      }

      id = R.id.tv_user_directory;
      SCTextView tvUserDirectory = ViewBindings.findChildViewById(rootView, id);
      if (tvUserDirectory == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      SCTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_view_profile;
      SCTextView tvViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvViewProfile == null) {
        break missingId;
      }

      // Last lookup; getting past it means every required view exists.
      id = R.id.update;
      SCTextView update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      // The root is passed again, cast to ScrollView, so rootView and topViewOverlay end up as the
      // same object. Many parameters share a type, so swapping two arguments would still compile
      // while binding the wrong views.
      return new FragmentMenuBinding((ScrollView) rootView, clRoot, clRootLayout, currentSpot,
          dividerAppSettings, dividerBottom, dividerHelp, dividerProfile, dividerSignout, ivAdmin,
          ivAppScanner, ivAppSetting, ivDebugSocket, ivHelp, ivNotification, ivProfilePic,
          ivRightArrow, ivSignout, ivSpotLogo, ivSwitchBundle, ivUserDirectory, layoutAdminSetting,
          layoutAppScanner, layoutAppSetting, layoutAppUpdate, layoutDebugSocket, layoutHelp,
          layoutNotificationSetting, layoutSignout, layoutSwitchBundle, layoutUserDirectory,
          switchBundle, switchDebugSocket, topViewOverlay, tvAdmin, tvAppScanner, tvAppSetting,
          tvDebugSocket, tvHelp, tvInitialName, tvNotificationSetting, tvSignout, tvSpotName,
          tvSwitchBundle, tvUpdate, tvUserDesignation, tvUserDirectory, tvUserName, tvViewProfile,
          update);
    }
    // Reached only through a break. Converts the numeric ID of the first missing view into its
    // full resource name, in package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as a NullPointerException, so no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
