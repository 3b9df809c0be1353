/*
 * Binds the layout_barcode_reader layout: a ConstraintLayout root with eight required descendants.
 * These are two LoadingButtons, a chip group, an inner ConstraintLayout, a text input layout with
 * its edit text, and two text views. inflate builds the tree and calls bind; bind can also wrap a
 * tree the caller built. bind looks up the eight ids one after another and either builds the
 * object with all of them or throws naming the first one absent.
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
import com.garrivik.milestone.views.custom.SCChipGroup;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LayoutBarcodeReaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton addButton;

  @NonNull
  public final SCChipGroup barcodeChipGroup;

  /**
   * Found by id among the root's descendants, so it is a separate view from rootView even though
   * both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout barcodeContainer;

  @NonNull
  public final LoadingButton doneButton;

  /**
   * enterBarcodeEditText and enterBarcodeInputLayout are found independently by id; bind does not
   * check that the edit text sits inside that input layout.
   */
  @NonNull
  public final SCTextInputEditText enterBarcodeEditText;

  @NonNull
  public final SCTextInputLayout enterBarcodeInputLayout;

  @NonNull
  public final SCTextView scannedBarcodeCountText;

  @NonNull
  public final SCTextView scannedBarcodesText;

  private LayoutBarcodeReaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton addButton, @NonNull SCChipGroup barcodeChipGroup,
      @NonNull ConstraintLayout barcodeContainer, @NonNull LoadingButton doneButton,
      @NonNull SCTextInputEditText enterBarcodeEditText,
      @NonNull SCTextInputLayout enterBarcodeInputLayout,
      @NonNull SCTextView scannedBarcodeCountText, @NonNull SCTextView scannedBarcodesText) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.barcodeChipGroup = barcodeChipGroup;
    this.barcodeContainer = barcodeContainer;
    this.doneButton = doneButton;
    this.enterBarcodeEditText = enterBarcodeEditText;
    this.enterBarcodeInputLayout = enterBarcodeInputLayout;
    this.scannedBarcodeCountText = scannedBarcodeCountText;
    this.scannedBarcodesText = scannedBarcodesText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBarcodeReaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from inflation; its layout_ attributes
    // take effect only after a container assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBarcodeReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches on its own. Attaching happens just below, so attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_barcode_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBarcodeReaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of the eight lookups decides which id the error names. For example, if done_button
    // and scanned_barcodes_text are both missing, the fourth lookup breaks first, so the message
    // names done_button and the rest are never searched.
    missingId: {
      id = R.id.add_button;
      // The generic lookup casts to the declared type. A view with this id of another class throws
      // ClassCastException rather than the missing-view error.
      LoadingButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.barcode_chip_group;
      SCChipGroup barcodeChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (barcodeChipGroup == null) {
        break missingId;
      }

      id = R.id.barcode_container;
      // A nested ConstraintLayout with this id must exist below the root; the root itself does not
      // match, because the search skips rootView.
      ConstraintLayout barcodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (barcodeContainer == null) {
        break missingId;
      }

      id = R.id.done_button;
      LoadingButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.enter_barcode_edit_text;
      SCTextInputEditText enterBarcodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (enterBarcodeEditText == null) {
        break missingId;
      }

      id = R.id.enter_barcode_input_layout;
      SCTextInputLayout enterBarcodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (enterBarcodeInputLayout == null) {
        break missingId;
      }

      id = R.id.scanned_barcode_count_text;
      SCTextView scannedBarcodeCountText = ViewBindings.findChildViewById(rootView, id);
      if (scannedBarcodeCountText == null) {
        break missingId;
      }

      id = R.id.scanned_barcodes_text;
      SCTextView scannedBarcodesText = ViewBindings.findChildViewById(rootView, id);
      if (scannedBarcodesText == null) {
        break missingId;
      }

      // Reached only once all eight lookups succeeded. The cast then requires the layout's root to
      // be a ConstraintLayout.
      return new LayoutBarcodeReaderBinding((ConstraintLayout) rootView, addButton,
          barcodeChipGroup, barcodeContainer, doneButton, enterBarcodeEditText,
          enterBarcodeInputLayout, scannedBarcodeCountText, scannedBarcodesText);
    }
    // id still holds the failed lookup's resource id. getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
