/*
 * Binds the fragment_user layout: a ConstraintLayout root with thirteen required children. They
 * are SCTextViews, an ImageView, a FloatingActionButton, a LinearLayout, a ScrollView, a
 * ShimmerFrameLayout, a LinkableTextView and an included toolbar. inflate builds the tree and
 * forwards it to bind, which resolves the children in a fixed order inside one labeled block and
 * throws on the first missing one. The toolbar differs from the other fields: its view is found by
 * id and then wrapped in a TopActionBarInUserProfileBinding, so callers reach its contents through
 * that nested binding.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garrivik.milestone.attributedtextview.LinkableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnEditProfile;

  @NonNull
  public final SCTextView individualName1;

  @NonNull
  public final ImageView ivProfileImage;

  @NonNull
  public final LinearLayout llCustomAttributeContainer;

  @NonNull
  public final ScrollView scUserProfile;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  /**
   * Typed as the nested binding, not a View; its root is the view found under
   * R.id.toolbar_profile.
   */
  @NonNull
  public final TopActionBarInUserProfileBinding toolbarProfile;

  @NonNull
  public final LinkableTextView tvEmailAddress;

  @NonNull
  public final SCTextView tvEmailLabel;

  @NonNull
  public final SCTextView tvExternaluid;

  @NonNull
  public final SCTextView tvExternaluidVal;

  @NonNull
  public final SCTextView tvMobile;

  /**
   * Last lookup in bind, so it is reported missing only when all twelve earlier views exist.
   */
  @NonNull
  public final SCTextView tvMobileLabel;

  /**
   * Private, so instances come only from bind, which passes a non-null value for each of the
   * fourteen parameters.
   */
  private FragmentUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnEditProfile, @NonNull SCTextView individualName1,
      @NonNull ImageView ivProfileImage, @NonNull LinearLayout llCustomAttributeContainer,
      @NonNull ScrollView scUserProfile, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull TopActionBarInUserProfileBinding toolbarProfile,
      @NonNull LinkableTextView tvEmailAddress, @NonNull SCTextView tvEmailLabel,
      @NonNull SCTextView tvExternaluid, @NonNull SCTextView tvExternaluidVal,
      @NonNull SCTextView tvMobile, @NonNull SCTextView tvMobileLabel) {
    this.rootView = rootView;
    this.btnEditProfile = btnEditProfile;
    this.individualName1 = individualName1;
    this.ivProfileImage = ivProfileImage;
    this.llCustomAttributeContainer = llCustomAttributeContainer;
    this.scUserProfile = scUserProfile;
    this.shimmerViewContainer = shimmerViewContainer;
    this.toolbarProfile = toolbarProfile;
    this.tvEmailAddress = tvEmailAddress;
    this.tvEmailLabel = tvEmailLabel;
    this.tvExternaluid = tvExternaluid;
    this.tvExternaluidVal = tvExternaluidVal;
    this.tvMobile = tvMobile;
    this.tvMobileLabel = tvMobileLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by inflate, so attachToParent true with a
    // null parent throws there.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, and a null result breaks out with it unchanged, so the error
    // names the first missing view. For example, with iv_profile_image absent the two earlier
    // views are found, id stays R.id.iv_profile_image and nothing after it is searched.
    missingId: {
      id = R.id.btn_edit_profile;
      FloatingActionButton btnEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnEditProfile == null) {
        break missingId;
      }

      id = R.id.individual_name1;
      SCTextView individualName1 = ViewBindings.findChildViewById(rootView, id);
      if (individualName1 == null) {
        break missingId;
      }

      id = R.id.iv_profile_image;
      ImageView ivProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileImage == null) {
        break missingId;
      }

      id = R.id.ll_customAttribute_container;
      LinearLayout llCustomAttributeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCustomAttributeContainer == null) {
        break missingId;
      }

      id = R.id.sc_user_profile;
      ScrollView scUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (scUserProfile == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_profile;
      // Found as a plain View because the included layout is bound by its own binding class rather
      // than used as a widget here.
      View toolbarProfile = ViewBindings.findChildViewById(rootView, id);
      if (toolbarProfile == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found. From here on id is reassigned for the
      // remaining text views, so a later break names one of them.
      TopActionBarInUserProfileBinding binding_toolbarProfile = TopActionBarInUserProfileBinding.bind(toolbarProfile);

      id = R.id.tv_email_address;
      LinkableTextView tvEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailAddress == null) {
        break missingId;
      }

      id = R.id.tv_email_label;
      SCTextView tvEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailLabel == null) {
        break missingId;
      }

      id = R.id.tv_externaluid;
      SCTextView tvExternaluid = ViewBindings.findChildViewById(rootView, id);
      if (tvExternaluid == null) {
        break missingId;
      }

      id = R.id.tv_externaluid_val;
      SCTextView tvExternaluidVal = ViewBindings.findChildViewById(rootView, id);
      if (tvExternaluidVal == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      SCTextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tv_mobile_label;
      SCTextView tvMobileLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileLabel == null) {
        break missingId;
      }

      // The root cast happens after all thirteen lookups succeed, so a wrong root type throws
      // ClassCastException only for an otherwise complete layout.
      return new FragmentUserBinding((ConstraintLayout) rootView, btnEditProfile, individualName1,
          ivProfileImage, llCustomAttributeContainer, scUserProfile, shimmerViewContainer,
          binding_toolbarProfile, tvEmailAddress, tvEmailLabel, tvExternaluid, tvExternaluidVal,
          tvMobile, tvMobileLabel);
    }
    // getResourceName yields the full resource name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
