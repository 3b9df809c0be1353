/*
 * Gives typed, final references to twenty-two views inside the fragment_group_create layout, so
 * callers read fields instead of repeating ID lookups. Both inflate overloads turn the layout
 * resource into a view tree and hand its root to bind. bind resolves each child by ID and passes
 * them, with the root, to the private constructor. bind either returns a fully populated instance
 * or throws, so every public field is set once and is never null afterwards; getRoot returns the
 * top ConstraintLayout for the caller to place in its hierarchy.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * Constructed only through bind, so an instance always matches one already inflated view tree; it
 * only holds references and does not change the views it points to.
 */
public final class FragmentGroupCreateBinding implements ViewBinding {
  /**
   * Kept private and typed as the concrete ConstraintLayout so getRoot can return it without a
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView accessSelectionList;

  @NonNull
  public final SCTextView accessText;

  @NonNull
  public final CheckBox cbShowGroup;

  @NonNull
  public final SCTextView displayPictureText;

  @NonNull
  public final SCTextInputEditText etGroupDescription;

  @NonNull
  public final SCTextInputEditText etGroupName;

  @NonNull
  public final NestedScrollView groupCreateScrollView;

  @NonNull
  public final SCTextView likeCommentAllowedLayout;

  @NonNull
  public final ConstraintLayout likeView;

  @NonNull
  public final SCTextView postAllowedLayout;

  @NonNull
  public final ConstraintLayout postView;

  @NonNull
  public final CheckBox rbLike;

  @NonNull
  public final CheckBox rbPost;

  @NonNull
  public final SCTextView showGroupEnabledLayout;

  @NonNull
  public final ConstraintLayout showGroupView;

  @NonNull
  public final SCTextView socialSettingsText;

  @NonNull
  public final SCTextInputLayout textInputGroupDescription;

  @NonNull
  public final SCTextInputLayout textInputGroupName;

  @NonNull
  public final ImageView uploadIcon;

  @NonNull
  public final ShapeableImageView uploadImage;

  @NonNull
  public final RelativeLayout uploadImageLayout;

  @NonNull
  public final SCTextView uploadImageText;

  private FragmentGroupCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView accessSelectionList, @NonNull SCTextView accessText,
      @NonNull CheckBox cbShowGroup, @NonNull SCTextView displayPictureText,
      @NonNull SCTextInputEditText etGroupDescription, @NonNull SCTextInputEditText etGroupName,
      @NonNull NestedScrollView groupCreateScrollView,
      @NonNull SCTextView likeCommentAllowedLayout, @NonNull ConstraintLayout likeView,
      @NonNull SCTextView postAllowedLayout, @NonNull ConstraintLayout postView,
      @NonNull CheckBox rbLike, @NonNull CheckBox rbPost,
      @NonNull SCTextView showGroupEnabledLayout, @NonNull ConstraintLayout showGroupView,
      @NonNull SCTextView socialSettingsText,
      @NonNull SCTextInputLayout textInputGroupDescription,
      @NonNull SCTextInputLayout textInputGroupName, @NonNull ImageView uploadIcon,
      @NonNull ShapeableImageView uploadImage, @NonNull RelativeLayout uploadImageLayout,
      @NonNull SCTextView uploadImageText) {
    this.rootView = rootView;
    this.accessSelectionList = accessSelectionList;
    this.accessText = accessText;
    this.cbShowGroup = cbShowGroup;
    this.displayPictureText = displayPictureText;
    this.etGroupDescription = etGroupDescription;
    this.etGroupName = etGroupName;
    this.groupCreateScrollView = groupCreateScrollView;
    this.likeCommentAllowedLayout = likeCommentAllowedLayout;
    this.likeView = likeView;
    this.postAllowedLayout = postAllowedLayout;
    this.postView = postView;
    this.rbLike = rbLike;
    this.rbPost = rbPost;
    this.showGroupEnabledLayout = showGroupEnabledLayout;
    this.showGroupView = showGroupView;
    this.socialSettingsText = socialSettingsText;
    this.textInputGroupDescription = textInputGroupDescription;
    this.textInputGroupName = textInputGroupName;
    this.uploadIcon = uploadIcon;
    this.uploadImage = uploadImage;
    this.uploadImageLayout = uploadImageLayout;
    this.uploadImageText = uploadImageText;
  }

  /**
   * Returns the same object that was passed to bind; no lookup happens here, so repeated calls are
   * cheap and return the identical view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the layout's top element are not resolved against
   * any container, and nothing is attached.
   */
  @NonNull
  public static FragmentGroupCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is called on it; with false, parent may be null.
   */
  @NonNull
  public static FragmentGroupCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching. The parent is used only so the inflater builds layout
    // params of the parent's type for the root, and attachment is done explicitly below so that
    // root, not parent, is what gets bound.
    View root = inflater.inflate(R.layout.fragment_group_create, parent, false);
    if (attachToParent) {
      // addView with no index appends the root as the parent's last child.
      parent.addView(root);
    }
    // If any child view is missing this throws, and by then root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as its top view is a ConstraintLayout and it
   * contains every listed ID; otherwise the final cast or a lookup fails.
   */
  @NonNull
  public static FragmentGroupCreateBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Labelled block: each failed lookup breaks out of it, skipping the constructor call and
    // landing on the exception code below. A full pass returns from inside the block, so the code
    // after it runs only on failure.
    missingId: {
      // id is assigned before each lookup so that, at a break, it still holds the ID that was not
      // found.
      id = R.id.access_selection_list;
      // findChildViewById searches rootView's descendants, not rootView itself, and returns null
      // when no view carries the ID. The result is cast to the variable's type, so a view of
      // another class under this ID fails with ClassCastException.
      RecyclerView accessSelectionList = ViewBindings.findChildViewById(rootView, id);
      if (accessSelectionList == null) {
        break missingId;
      }

      id = R.id.access_text;
      SCTextView accessText = ViewBindings.findChildViewById(rootView, id);
      if (accessText == null) {
        break missingId;
      }

      // Lookups run alphabetically by ID name. With both cb_show_group and upload_icon missing,
      // the exception names cb_show_group, because this step breaks before upload_icon is ever
      // checked.
      id = R.id.cb_show_group;
      CheckBox cbShowGroup = ViewBindings.findChildViewById(rootView, id);
      if (cbShowGroup == null) {
        break missingId;
      }

      id = R.id.display_picture_text;
      SCTextView displayPictureText = ViewBindings.findChildViewById(rootView, id);
      if (displayPictureText == null) {
        break missingId;
      }

      id = R.id.et_group_description;
      SCTextInputEditText etGroupDescription = ViewBindings.findChildViewById(rootView, id);
      if (etGroupDescription == null) {
        break missingId;
      }

      id = R.id.et_group_name;
      SCTextInputEditText etGroupName = ViewBindings.findChildViewById(rootView, id);
      if (etGroupName == null) {
        break missingId;
      }

      id = R.id.group_create_scroll_view;
      NestedScrollView groupCreateScrollView = ViewBindings.findChildViewById(rootView, id);
      if (groupCreateScrollView == null) {
        break missingId;
      }

      id = R.id.like_comment_allowed_layout;
      SCTextView likeCommentAllowedLayout = ViewBindings.findChildViewById(rootView, id);
      if (likeCommentAllowedLayout == null) {
        break missingId;
      }

      id = R.id.like_view;
      ConstraintLayout likeView = ViewBindings.findChildViewById(rootView, id);
      if (likeView == null) {
        break missingId;
      }

      id = R.id.post_allowed_layout;
      SCTextView postAllowedLayout = ViewBindings.findChildViewById(rootView, id);
      if (postAllowedLayout == null) {
        break missingId;
      }

      id = R.id.post_view;
      ConstraintLayout postView = ViewBindings.findChildViewById(rootView, id);
      if (postView == null) {
        break missingId;
      }

      id = R.id.rb_like;
      CheckBox rbLike = ViewBindings.findChildViewById(rootView, id);
      if (rbLike == null) {
        break missingId;
      }

      id = R.id.rb_post;
      CheckBox rbPost = ViewBindings.findChildViewById(rootView, id);
      if (rbPost == null) {
        break missingId;
      }

      id = R.id.show_group_enabled_layout;
      SCTextView showGroupEnabledLayout = ViewBindings.findChildViewById(rootView, id);
      if (showGroupEnabledLayout == null) {
        break missingId;
      }

      id = R.id.show_group_view;
      ConstraintLayout showGroupView = ViewBindings.findChildViewById(rootView, id);
      if (showGroupView == null) {
        break missingId;
      }

      id = R.id.social_settings_text;
      SCTextView socialSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (socialSettingsText == null) {
        break missingId;
      }

      id = R.id.text_input_group_description;
      SCTextInputLayout textInputGroupDescription = ViewBindings.findChildViewById(rootView, id);
      if (textInputGroupDescription == null) {
        break missingId;
      }

      id = R.id.text_input_group_name;
      SCTextInputLayout textInputGroupName = ViewBindings.findChildViewById(rootView, id);
      if (textInputGroupName == null) {
        break missingId;
      }

      id = R.id.upload_icon;
      ImageView uploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadIcon == null) {
        break missingId;
      }

      id = R.id.upload_image;
      ShapeableImageView uploadImage = ViewBindings.findChildViewById(rootView, id);
      if (uploadImage == null) {
        break missingId;
      }

      id = R.id.upload_image_layout;
      RelativeLayout uploadImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadImageLayout == null) {
        break missingId;
      }

      id = R.id.upload_image_text;
      SCTextView uploadImageText = ViewBindings.findChildViewById(rootView, id);
      if (uploadImageText == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned views. The root cast throws
      // ClassCastException if the tree's top view is not a ConstraintLayout, and that check comes
      // only after every lookup.
      return new FragmentGroupCreateBinding((ConstraintLayout) rootView, accessSelectionList,
          accessText, cbShowGroup, displayPictureText, etGroupDescription, etGroupName,
          groupCreateScrollView, likeCommentAllowedLayout, likeView, postAllowedLayout, postView,
          rbLike, rbPost, showGroupEnabledLayout, showGroupView, socialSettingsText,
          textInputGroupDescription, textInputGroupName, uploadIcon, uploadImage, uploadImageLayout,
          uploadImageText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
