/*
 * Binds the views of the search-home layout to typed fields, so a caller can reach each widget
 * without its own lookups. inflate builds the tree from R.layout.fragment_search_home, can add it
 * to a parent, and hands the root to bind. bind finds each required child by id, wraps the
 * no_network child in its own binding, and passes everything to the private constructor. The
 * resulting object holds only final references and no other state, so one instance stays tied to
 * the tree it was bound to. If any required view is missing, bind throws an exception that names
 * that view's id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.SCChipGroup;
import com.garrivik.milestone.views.custom.SCConstraintLayout;
import com.garrivik.milestone.views.custom.SCEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentSearchHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object as svSearch.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnApplyFilter;

  @NonNull
  public final SCChipGroup cgGroup;

  @NonNull
  public final SCChipGroup cgPostedBy;

  @NonNull
  public final SCChipGroup cgSearchFilter;

  @NonNull
  public final SCConstraintLayout clSearch;

  @NonNull
  public final SCEditText etDateEnd;

  @NonNull
  public final SCEditText etDateStart;

  @NonNull
  public final AppCompatAutoCompleteTextView etGroup;

  @NonNull
  public final AppCompatAutoCompleteTextView etPostedBy;

  /**
   * A ConstraintLayout Group: changing its visibility changes the visibility of every view it
   * references, so each of the three groups shows or hides several views with one call.
   */
  @NonNull
  public final Group grpApplyFilter;

  @NonNull
  public final Group grpLoading;

  @NonNull
  public final Group grpNoResult;

  /**
   * An invisible ConstraintLayout positioning aid; it is still bound like any other view and must
   * be present for bind to succeed.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final HorizontalScrollView hsvSearchFilter;

  /**
   * Not a View but a nested binding, built in bind by passing the no_network child to
   * LayoutNoNetworkBinding.bind.
   */
  @NonNull
  public final LayoutNoNetworkBinding noNetwork;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvSearchResult;

  @NonNull
  public final SwitchCompat scDocuments;

  @NonNull
  public final SwitchCompat scImages;

  @NonNull
  public final SwitchCompat scLinks;

  @NonNull
  public final SwitchCompat scVideos;

  /**
   * Refers to the root view itself, not to a child; bind casts rootView rather than searching for
   * it.
   */
  @NonNull
  public final NestedScrollView svSearch;

  @NonNull
  public final SCTextInputLayout tilDateEnd;

  @NonNull
  public final SCTextInputLayout tilDateStart;

  @NonNull
  public final SCTextInputLayout tilGroup;

  @NonNull
  public final SCTextInputLayout tilPostedBy;

  @NonNull
  public final SCTextView tvDocuments;

  @NonNull
  public final SCTextView tvFilterSearch;

  @NonNull
  public final SCTextView tvImages;

  @NonNull
  public final SCTextView tvLinks;

  @NonNull
  public final SCTextView tvLoading;

  @NonNull
  public final SCTextView tvNoResult;

  @NonNull
  public final SCTextView tvNoResultHint;

  @NonNull
  public final SCTextView tvPostContain;

  @NonNull
  public final SCTextView tvVideos;

  @NonNull
  public final View view;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewSeparatorLine;

  /**
   * Only bind calls this, after every lookup returned non-null, so it does no checks of its own.
   * The argument order must match the call at the end of bind. Many arguments share a type, for
   * example nine SCTextView parameters in a row, so a swapped pair would still compile.
   */
  private FragmentSearchHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnApplyFilter, @NonNull SCChipGroup cgGroup,
      @NonNull SCChipGroup cgPostedBy, @NonNull SCChipGroup cgSearchFilter,
      @NonNull SCConstraintLayout clSearch, @NonNull SCEditText etDateEnd,
      @NonNull SCEditText etDateStart, @NonNull AppCompatAutoCompleteTextView etGroup,
      @NonNull AppCompatAutoCompleteTextView etPostedBy, @NonNull Group grpApplyFilter,
      @NonNull Group grpLoading, @NonNull Group grpNoResult, @NonNull Guideline guideline,
      @NonNull HorizontalScrollView hsvSearchFilter, @NonNull LayoutNoNetworkBinding noNetwork,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvSearchResult,
      @NonNull SwitchCompat scDocuments, @NonNull SwitchCompat scImages,
      @NonNull SwitchCompat scLinks, @NonNull SwitchCompat scVideos,
      @NonNull NestedScrollView svSearch, @NonNull SCTextInputLayout tilDateEnd,
      @NonNull SCTextInputLayout tilDateStart, @NonNull SCTextInputLayout tilGroup,
      @NonNull SCTextInputLayout tilPostedBy, @NonNull SCTextView tvDocuments,
      @NonNull SCTextView tvFilterSearch, @NonNull SCTextView tvImages, @NonNull SCTextView tvLinks,
      @NonNull SCTextView tvLoading, @NonNull SCTextView tvNoResult,
      @NonNull SCTextView tvNoResultHint, @NonNull SCTextView tvPostContain,
      @NonNull SCTextView tvVideos, @NonNull View view, @NonNull View viewBg,
      @NonNull View viewSeparatorLine) {
    this.rootView = rootView;
    this.btnApplyFilter = btnApplyFilter;
    this.cgGroup = cgGroup;
    this.cgPostedBy = cgPostedBy;
    this.cgSearchFilter = cgSearchFilter;
    this.clSearch = clSearch;
    this.etDateEnd = etDateEnd;
    this.etDateStart = etDateStart;
    this.etGroup = etGroup;
    this.etPostedBy = etPostedBy;
    this.grpApplyFilter = grpApplyFilter;
    this.grpLoading = grpLoading;
    this.grpNoResult = grpNoResult;
    this.guideline = guideline;
    this.hsvSearchFilter = hsvSearchFilter;
    this.noNetwork = noNetwork;
    this.pbLoading = pbLoading;
    this.rvSearchResult = rvSearchResult;
    this.scDocuments = scDocuments;
    this.scImages = scImages;
    this.scLinks = scLinks;
    this.scVideos = scVideos;
    this.svSearch = svSearch;
    this.tilDateEnd = tilDateEnd;
    this.tilDateStart = tilDateStart;
    this.tilGroup = tilGroup;
    this.tilPostedBy = tilPostedBy;
    this.tvDocuments = tvDocuments;
    this.tvFilterSearch = tvFilterSearch;
    this.tvImages = tvImages;
    this.tvLinks = tvLinks;
    this.tvLoading = tvLoading;
    this.tvNoResult = tvNoResult;
    this.tvNoResultHint = tvNoResultHint;
    this.tvPostContain = tvPostContain;
    this.tvVideos = tvVideos;
    this.view = view;
    this.viewBg = viewBg;
    this.viewSeparatorLine = viewSeparatorLine;
  }

  /**
   * Covariant override: ViewBinding declares getRoot as returning View, and narrowing it here lets
   * callers use NestedScrollView methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentSearchHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because the attach step
   * calls parent.addView directly.
   */
  @NonNull
  public static FragmentSearchHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params suited to it, but always with
    // attachToRoot false, so inflate returns the layout's own root instead of the parent;
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_search_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so when attachToParent is true and a view is missing, the
    // exception is thrown with the root already added to parent.
    return bind(root);
  }

  /**
   * Binds an already inflated tree. Each lookup goes through ViewBindings.findChildViewById, which
   * searches the root's children and their descendants, not the root itself. The root must be a
   * NestedScrollView, or the svSearch cast throws ClassCastException once the earlier lookups have
   * passed.
   */
  @NonNull
  public static FragmentSearchHomeBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in "id".
    int id;
    // The labeled block lets every failed check share one error path: break skips the constructor
    // call and lands at the throw below, with id still holding the last id assigned. Checks run in
    // this fixed order, so only the first missing view is reported. For example, if
    // btn_apply_filter is found and cg_group is not, id equals R.id.cg_group at the break, and the
    // message names cg_group even if later views are missing too.
    missingId: {
      id = R.id.btn_apply_filter;
      MaterialButton btnApplyFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyFilter == null) {
        break missingId;
      }

      id = R.id.cg_group;
      SCChipGroup cgGroup = ViewBindings.findChildViewById(rootView, id);
      if (cgGroup == null) {
        break missingId;
      }

      id = R.id.cg_posted_by;
      SCChipGroup cgPostedBy = ViewBindings.findChildViewById(rootView, id);
      if (cgPostedBy == null) {
        break missingId;
      }

      id = R.id.cg_search_filter;
      SCChipGroup cgSearchFilter = ViewBindings.findChildViewById(rootView, id);
      if (cgSearchFilter == null) {
        break missingId;
      }

      id = R.id.cl_search;
      SCConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.et_date_end;
      SCEditText etDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (etDateEnd == null) {
        break missingId;
      }

      id = R.id.et_date_start;
      SCEditText etDateStart = ViewBindings.findChildViewById(rootView, id);
      if (etDateStart == null) {
        break missingId;
      }

      id = R.id.et_group;
      AppCompatAutoCompleteTextView etGroup = ViewBindings.findChildViewById(rootView, id);
      if (etGroup == null) {
        break missingId;
      }

      id = R.id.et_posted_by;
      AppCompatAutoCompleteTextView etPostedBy = ViewBindings.findChildViewById(rootView, id);
      if (etPostedBy == null) {
        break missingId;
      }

      id = R.id.grp_apply_filter;
      Group grpApplyFilter = ViewBindings.findChildViewById(rootView, id);
      if (grpApplyFilter == null) {
        break missingId;
      }

      id = R.id.grp_loading;
      Group grpLoading = ViewBindings.findChildViewById(rootView, id);
      if (grpLoading == null) {
        break missingId;
      }

      id = R.id.grp_no_result;
      Group grpNoResult = ViewBindings.findChildViewById(rootView, id);
      if (grpNoResult == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.hsv_search_filter;
      HorizontalScrollView hsvSearchFilter = ViewBindings.findChildViewById(rootView, id);
      if (hsvSearchFilter == null) {
        break missingId;
      }

      // Looked up as a plain View, because the matching field holds a binding rather than a
      // widget.
      id = R.id.no_network;
      View noNetwork = ViewBindings.findChildViewById(rootView, id);
      if (noNetwork == null) {
        break missingId;
      }
      // Wraps the found child in LayoutNoNetworkBinding; only the presence of the child itself is
      // checked here.
      LayoutNoNetworkBinding binding_noNetwork = LayoutNoNetworkBinding.bind(noNetwork);

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_search_result;
      RecyclerView rvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResult == null) {
        break missingId;
      }

      id = R.id.sc_documents;
      SwitchCompat scDocuments = ViewBindings.findChildViewById(rootView, id);
      if (scDocuments == null) {
        break missingId;
      }

      id = R.id.sc_images;
      SwitchCompat scImages = ViewBindings.findChildViewById(rootView, id);
      if (scImages == null) {
        break missingId;
      }

      id = R.id.sc_links;
      SwitchCompat scLinks = ViewBindings.findChildViewById(rootView, id);
      if (scLinks == null) {
        break missingId;
      }

      id = R.id.sc_videos;
      SwitchCompat scVideos = ViewBindings.findChildViewById(rootView, id);
      if (scVideos == null) {
        break missingId;
      }

      // Taken from the root rather than looked up: findChildViewById does not match the root, so a
      // search would not find it, and no null check is needed. This cast and the one in the
      // constructor call both require the root to be a NestedScrollView.
      NestedScrollView svSearch = (NestedScrollView) rootView;

      id = R.id.til_date_end;
      SCTextInputLayout tilDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (tilDateEnd == null) {
        break missingId;
      }

      id = R.id.til_date_start;
      SCTextInputLayout tilDateStart = ViewBindings.findChildViewById(rootView, id);
      if (tilDateStart == null) {
        break missingId;
      }

      id = R.id.til_group;
      SCTextInputLayout tilGroup = ViewBindings.findChildViewById(rootView, id);
      if (tilGroup == null) {
        break missingId;
      }

      id = R.id.til_posted_by;
      SCTextInputLayout tilPostedBy = ViewBindings.findChildViewById(rootView, id);
      if (tilPostedBy == null) {
        break missingId;
      }

      id = R.id.tv_documents;
      SCTextView tvDocuments = ViewBindings.findChildViewById(rootView, id);
      if (tvDocuments == null) {
        break missingId;
      }

      id = R.id.tv_filter_search;
      SCTextView tvFilterSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterSearch == null) {
        break missingId;
      }

      id = R.id.tv_images;
      SCTextView tvImages = ViewBindings.findChildViewById(rootView, id);
      if (tvImages == null) {
        break missingId;
      }

      id = R.id.tv_links;
      SCTextView tvLinks = ViewBindings.findChildViewById(rootView, id);
      if (tvLinks == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      SCTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_no_result;
      SCTextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      id = R.id.tv_no_result_hint;
      SCTextView tvNoResultHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResultHint == null) {
        break missingId;
      }

      id = R.id.tv_post_contain;
      SCTextView tvPostContain = ViewBindings.findChildViewById(rootView, id);
      if (tvPostContain == null) {
        break missingId;
      }

      id = R.id.tv_videos;
      SCTextView tvVideos = ViewBindings.findChildViewById(rootView, id);
      if (tvVideos == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_separator_line;
      View viewSeparatorLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparatorLine == null) {
        break missingId;
      }

      // Reached only when no check broke out of the block, so every argument is non-null.
      return new FragmentSearchHomeBinding((NestedScrollView) rootView, btnApplyFilter, cgGroup,
          cgPostedBy, cgSearchFilter, clSearch, etDateEnd, etDateStart, etGroup, etPostedBy,
          grpApplyFilter, grpLoading, grpNoResult, guideline, hsvSearchFilter, binding_noNetwork,
          pbLoading, rvSearchResult, scDocuments, scImages, scLinks, scVideos, svSearch,
          tilDateEnd, tilDateStart, tilGroup, tilPostedBy, tvDocuments, tvFilterSearch, tvImages,
          tvLinks, tvLoading, tvNoResult, tvNoResultHint, tvPostContain, tvVideos, view, viewBg,
          viewSeparatorLine);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry, so
    // the message shows which view in the layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException because the field the view would have filled is declared
    // @NonNull; a mismatched layout fails here rather than later on a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
