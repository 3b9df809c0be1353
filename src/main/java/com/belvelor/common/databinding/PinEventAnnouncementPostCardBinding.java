/*
 * Binds the pin event announcement card layout to typed fields for its title, date, location and
 * description texts, expandable description, action buttons, and document and image containers.
 * Both inflate overloads create the view tree and pass its root to bind. bind resolves every
 * required child in a fixed order and either returns a fully populated holder or throws, so a
 * returned binding never has a null field. The root ConstraintLayout is stored both as rootView
 * and as pinStandardFeedPostCard.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class PinEventAnnouncementPostCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionButtonContainer;

  @NonNull
  public final SCTextView eventDate;

  @NonNull
  public final SCTextView eventDescription;

  @NonNull
  public final SCTextView eventLocation;

  @NonNull
  public final SCTextView eventTitle;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final ExpandableTextView expandableEventDesc;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final ConstraintLayout pinStandardFeedPostCard;

  @NonNull
  public final LinearLayout postDocumentContainer;

  @NonNull
  public final RelativeLayout postImageContainer;

  /**
   * Private, so instances come only from bind, after every argument has been checked non-null.
   */
  private PinEventAnnouncementPostCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionButtonContainer, @NonNull SCTextView eventDate,
      @NonNull SCTextView eventDescription, @NonNull SCTextView eventLocation,
      @NonNull SCTextView eventTitle, @NonNull SCTextView expandCollapse,
      @NonNull ExpandableTextView expandableEventDesc, @NonNull NoScrollTextView expandableText,
      @NonNull ConstraintLayout pinStandardFeedPostCard,
      @NonNull LinearLayout postDocumentContainer, @NonNull RelativeLayout postImageContainer) {
    this.rootView = rootView;
    this.actionButtonContainer = actionButtonContainer;
    this.eventDate = eventDate;
    this.eventDescription = eventDescription;
    this.eventLocation = eventLocation;
    this.eventTitle = eventTitle;
    this.expandCollapse = expandCollapse;
    this.expandableEventDesc = expandableEventDesc;
    this.expandableText = expandableText;
    this.pinStandardFeedPostCard = pinStandardFeedPostCard;
    this.postDocumentContainer = postDocumentContainer;
    this.postImageContainer = postImageContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinEventAnnouncementPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinEventAnnouncementPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to inflate as false and applied here instead, so the
    // returned root is the card and not the parent. A true flag with a null parent fails on
    // addView.
    View root = inflater.inflate(R.layout.pin_event_announcement_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinEventAnnouncementPostCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first missing view stops the chain, so only one missing
    // id is reported even when several are absent. For example, if event_date and event_title are
    // both gone, id still holds event_date when the block is left.
    missingId: {
      id = R.id.action_button_container;
      LinearLayout actionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonContainer == null) {
        break missingId;
      }

      id = R.id.event_date;
      SCTextView eventDate = ViewBindings.findChildViewById(rootView, id);
      if (eventDate == null) {
        break missingId;
      }

      id = R.id.event_description;
      SCTextView eventDescription = ViewBindings.findChildViewById(rootView, id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.event_location;
      SCTextView eventLocation = ViewBindings.findChildViewById(rootView, id);
      if (eventLocation == null) {
        break missingId;
      }

      id = R.id.event_title;
      SCTextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.expand_collapse;
      SCTextView expandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.expandable_event_desc;
      ExpandableTextView expandableEventDesc = ViewBindings.findChildViewById(rootView, id);
      if (expandableEventDesc == null) {
        break missingId;
      }

      // expandable_text is searched from the card root like every other id, not from within
      // expandable_event_desc.
      id = R.id.expandable_text;
      NoScrollTextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
        break missingId;
      }

      // The card field needs no lookup because it is the root itself, cast to ConstraintLayout.
      // This step cannot break the block, but it can throw ClassCastException.
      ConstraintLayout pinStandardFeedPostCard = (ConstraintLayout) rootView;

      id = R.id.post_document_container;
      LinearLayout postDocumentContainer = ViewBindings.findChildViewById(rootView, id);
      if (postDocumentContainer == null) {
        break missingId;
      }

      id = R.id.post_image_container;
      RelativeLayout postImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (postImageContainer == null) {
        break missingId;
      }

      return new PinEventAnnouncementPostCardBinding((ConstraintLayout) rootView, actionButtonContainer,
          eventDate, eventDescription, eventLocation, eventTitle, expandCollapse,
          expandableEventDesc, expandableText, pinStandardFeedPostCard, postDocumentContainer,
          postImageContainer);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name,
    // and the failure surfaces as a NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
