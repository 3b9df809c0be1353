/*
 * Binds the discovery code form: a submit LoadingButton, an input field with its input layout, and
 * three text views, all under a ConstraintLayout root. inflate builds the view tree and passes it
 * to bind, which resolves all six ids in declaration order. The first missing id stops the search
 * and is reported by its resource name, so a returned binding has every field set.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LayoutSpotDiscoveryCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final SCTextInputEditText tietDiscoveryCode;

  @NonNull
  public final SCTextInputLayout tilDiscoveryCode;

  @NonNull
  public final SCTextView tvInvitationCodeHint;

  @NonNull
  public final SCTextView tvOr;

  @NonNull
  public final SCTextView tvUploadQrCode;

  private LayoutSpotDiscoveryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnSubmit, @NonNull SCTextInputEditText tietDiscoveryCode,
      @NonNull SCTextInputLayout tilDiscoveryCode, @NonNull SCTextView tvInvitationCodeHint,
      @NonNull SCTextView tvOr, @NonNull SCTextView tvUploadQrCode) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.tietDiscoveryCode = tietDiscoveryCode;
    this.tilDiscoveryCode = tilDiscoveryCode;
    this.tvInvitationCodeHint = tvInvitationCodeHint;
    this.tvOr = tvOr;
    this.tvUploadQrCode = tvUploadQrCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpotDiscoveryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent, so root layout params from the XML are not applied and the
    // caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpotDiscoveryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is only the source of layout params. The view joins parent only through addView
    // below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_spot_discovery_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpotDiscoveryCodeBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id reported in the exception.
    int id;
    missingId: {
      // Order decides the error message: if btn_submit resolves but tiet_discovery_code does not,
      // id holds R.id.tiet_discovery_code and the later ids are never checked.
      id = R.id.btn_submit;
      LoadingButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.tiet_discovery_code;
      SCTextInputEditText tietDiscoveryCode = ViewBindings.findChildViewById(rootView, id);
      if (tietDiscoveryCode == null) {
        break missingId;
      }

      id = R.id.til_discovery_code;
      SCTextInputLayout tilDiscoveryCode = ViewBindings.findChildViewById(rootView, id);
      if (tilDiscoveryCode == null) {
        break missingId;
      }

      id = R.id.tv_invitation_code_hint;
      SCTextView tvInvitationCodeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvInvitationCodeHint == null) {
        break missingId;
      }

      id = R.id.tv_or;
      SCTextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tv_upload_qr_code;
      SCTextView tvUploadQrCode = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadQrCode == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast after all six
      // lookups have succeeded.
      return new LayoutSpotDiscoveryCodeBinding((ConstraintLayout) rootView, btnSubmit,
          tietDiscoveryCode, tilDiscoveryCode, tvInvitationCodeHint, tvOr, tvUploadQrCode);
    }
    // getResourceName turns the numeric id into its full package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
