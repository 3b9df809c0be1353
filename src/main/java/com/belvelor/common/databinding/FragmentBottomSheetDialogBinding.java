/*
 * Binds a layout whose root is a LinearLayout to typed references for its child views: nine
 * SCTextViews, eight ImageViews, eight LinearLayouts and one plain View. Callers can inflate the
 * layout resource through either inflate overload, or pass an already inflated root to bind. Both
 * paths end in bind, which looks up every child by ID and only then calls the private constructor.
 * A binding therefore holds all twenty-six views or is never created, and each field is final, so
 * it keeps pointing at the view tree it was built from.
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

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentBottomSheetDialogBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot(), which returns it typed as LinearLayout so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is set once by the constructor from the view that bind found under the
   * root with the matching ID, e.g. attachMedia from R.id.attach_media; bind throws before
   * construction when any lookup fails, so none of them is null in a built binding.
   */
  @NonNull
  public final SCTextView attachMedia;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final ImageView contact;

  /**
   * Typed only as View, so callers get no widget-specific methods on dividerProfile without a
   * cast.
   */
  @NonNull
  public final View dividerProfile;

  @NonNull
  public final ImageView document;

  @NonNull
  public final ImageView gallery;

  @NonNull
  public final ImageView gifs;

  @NonNull
  public final LinearLayout llCamera;

  @NonNull
  public final LinearLayout llContact;

  @NonNull
  public final LinearLayout llDocument;

  @NonNull
  public final LinearLayout llGallery;

  @NonNull
  public final LinearLayout llGifs;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llRemoveImage;

  @NonNull
  public final LinearLayout llVideo;

  @NonNull
  public final ImageView location;

  @NonNull
  public final ImageView remove;

  @NonNull
  public final SCTextView tvCamera;

  @NonNull
  public final SCTextView tvContact;

  @NonNull
  public final SCTextView tvDocument;

  @NonNull
  public final SCTextView tvGallery;

  @NonNull
  public final SCTextView tvGifs;

  @NonNull
  public final SCTextView tvLocation;

  @NonNull
  public final SCTextView tvRemove;

  @NonNull
  public final SCTextView tvVideo;

  @NonNull
  public final ImageView video;

  /**
   * Private so that a binding can only come from bind, which checks each view first; the
   * constructor itself just stores the arguments and checks nothing.
   */
  private FragmentBottomSheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView attachMedia, @NonNull ImageView camera, @NonNull ImageView contact,
      @NonNull View dividerProfile, @NonNull ImageView document, @NonNull ImageView gallery,
      @NonNull ImageView gifs, @NonNull LinearLayout llCamera, @NonNull LinearLayout llContact,
      @NonNull LinearLayout llDocument, @NonNull LinearLayout llGallery,
      @NonNull LinearLayout llGifs, @NonNull LinearLayout llLocation,
      @NonNull LinearLayout llRemoveImage, @NonNull LinearLayout llVideo,
      @NonNull ImageView location, @NonNull ImageView remove, @NonNull SCTextView tvCamera,
      @NonNull SCTextView tvContact, @NonNull SCTextView tvDocument, @NonNull SCTextView tvGallery,
      @NonNull SCTextView tvGifs, @NonNull SCTextView tvLocation, @NonNull SCTextView tvRemove,
      @NonNull SCTextView tvVideo, @NonNull ImageView video) {
    this.rootView = rootView;
    this.attachMedia = attachMedia;
    this.camera = camera;
    this.contact = contact;
    this.dividerProfile = dividerProfile;
    this.document = document;
    this.gallery = gallery;
    this.gifs = gifs;
    this.llCamera = llCamera;
    this.llContact = llContact;
    this.llDocument = llDocument;
    this.llGallery = llGallery;
    this.llGifs = llGifs;
    this.llLocation = llLocation;
    this.llRemoveImage = llRemoveImage;
    this.llVideo = llVideo;
    this.location = location;
    this.remove = remove;
    this.tvCamera = tvCamera;
    this.tvContact = tvContact;
    this.tvDocument = tvDocument;
    this.tvGallery = tvGallery;
    this.tvGifs = tvGifs;
    this.tvLocation = tvLocation;
    this.tvRemove = tvRemove;
    this.tvVideo = tvVideo;
    this.video = video;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false so the inflater can build layout params for the
    // root from the parent while leaving it detached; with attachToRoot true the inflater would
    // return the parent instead of this layout's root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it; the
    // one-argument overload passes false, so it never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with break; because
    // id is reassigned before each search, it always holds the ID of the lookup that just failed.
    missingId: {
      id = R.id.attach_media;
      // findChildViewById searches below the root, not the root itself, and returns null when no
      // view has the ID; the result is assigned to the declared type, so a view of another type
      // under this ID fails with ClassCastException rather than taking the null path.
      SCTextView attachMedia = ViewBindings.findChildViewById(rootView, id);
      if (attachMedia == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several views are missing only the first one in this
      // order is reported.
      id = R.id.camera;
      ImageView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.contact;
      ImageView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.divider_profile;
      View dividerProfile = ViewBindings.findChildViewById(rootView, id);
      if (dividerProfile == null) {
        break missingId;
      }

      id = R.id.document;
      ImageView document = ViewBindings.findChildViewById(rootView, id);
      if (document == null) {
        break missingId;
      }

      id = R.id.gallery;
      ImageView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.gifs;
      ImageView gifs = ViewBindings.findChildViewById(rootView, id);
      if (gifs == null) {
        break missingId;
      }

      id = R.id.ll_camera;
      LinearLayout llCamera = ViewBindings.findChildViewById(rootView, id);
      if (llCamera == null) {
        break missingId;
      }

      id = R.id.ll_contact;
      LinearLayout llContact = ViewBindings.findChildViewById(rootView, id);
      if (llContact == null) {
        break missingId;
      }

      id = R.id.ll_document;
      LinearLayout llDocument = ViewBindings.findChildViewById(rootView, id);
      if (llDocument == null) {
        break missingId;
      }

      id = R.id.ll_gallery;
      LinearLayout llGallery = ViewBindings.findChildViewById(rootView, id);
      if (llGallery == null) {
        break missingId;
      }

      id = R.id.ll_gifs;
      LinearLayout llGifs = ViewBindings.findChildViewById(rootView, id);
      if (llGifs == null) {
        break missingId;
      }

      id = R.id.ll_location;
      LinearLayout llLocation = ViewBindings.findChildViewById(rootView, id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.ll_remove_image;
      LinearLayout llRemoveImage = ViewBindings.findChildViewById(rootView, id);
      if (llRemoveImage == null) {
        break missingId;
      }

      id = R.id.ll_video;
      LinearLayout llVideo = ViewBindings.findChildViewById(rootView, id);
      if (llVideo == null) {
        break missingId;
      }

      id = R.id.location;
      ImageView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      SCTextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      SCTextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_document;
      SCTextView tvDocument = ViewBindings.findChildViewById(rootView, id);
      if (tvDocument == null) {
        break missingId;
      }

      id = R.id.tv_gallery;
      SCTextView tvGallery = ViewBindings.findChildViewById(rootView, id);
      if (tvGallery == null) {
        break missingId;
      }

      id = R.id.tv_gifs;
      SCTextView tvGifs = ViewBindings.findChildViewById(rootView, id);
      if (tvGifs == null) {
        break missingId;
      }

      id = R.id.tv_location;
      SCTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_remove;
      SCTextView tvRemove = ViewBindings.findChildViewById(rootView, id);
      if (tvRemove == null) {
        break missingId;
      }

      id = R.id.tv_video;
      SCTextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.video;
      ImageView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeeded; the cast requires the root passed to
      // bind to be a LinearLayout and throws ClassCastException otherwise.
      return new FragmentBottomSheetDialogBinding((LinearLayout) rootView, attachMedia, camera,
          contact, dividerProfile, document, gallery, gifs, llCamera, llContact, llDocument,
          llGallery, llGifs, llLocation, llRemoveImage, llVideo, location, remove, tvCamera,
          tvContact, tvDocument, tvGallery, tvGifs, tvLocation, tvRemove, tvVideo, video);
    }
    // getResourceName turns the numeric ID into its full name of the form package:id/entry, so a
    // missing camera view gives a message ending in id/camera instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
