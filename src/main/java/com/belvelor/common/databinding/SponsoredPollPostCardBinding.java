/*
 * Holds typed references to the views of the sponsored_poll_post_card layout, so callers can reach
 * them without looking up IDs again. Both inflate overloads build the view tree from that layout
 * and pass its root to bind. bind finds each of the 19 required child views by ID and, only when
 * all are present, passes them with the root to the private constructor. The result never changes
 * after construction: every field is final and set once, and getRoot returns the RelativeLayout at
 * the top of the tree. If the layout lacks any required ID, bind throws instead of returning a
 * partial binding.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class SponsoredPollPostCardBinding implements ViewBinding {
  /**
   * This is the root of the inflated layout, kept private and exposed only through getRoot. bind
   * casts the supplied view to RelativeLayout, so the layout's top element must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field below is non-null on any instance. The constructor is private, and bind
   * calls it only after checking each lookup result against null.
   */
  @NonNull
  public final View appHeaderSeparator;

  @NonNull
  public final SCTextView appName;

  @NonNull
  public final RelativeLayout appNameContainer;

  @NonNull
  public final RelativeLayout appNameLayout;

  @NonNull
  public final SCTextView appPostTime;

  /**
   * Barrier is a ConstraintLayout helper rather than a visible widget, but it is still a required
   * lookup. If its ID is absent, bind fails just as it would for any other field.
   */
  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final MaterialButton btnMoreOptions;

  @NonNull
  public final LoadingButton btnRefresh;

  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final ImageView ivPoll;

  @NonNull
  public final ConstraintLayout layoutPollInfo;

  @NonNull
  public final LinearLayout layoutPollOptions;

  @NonNull
  public final RecyclerView rvPollOptions;

  @NonNull
  public final ExpandableTextView tvPollContent;

  @NonNull
  public final SCTextView tvPollLastDate;

  @NonNull
  public final SCTextView tvPollSubtitle;

  @NonNull
  public final RelativeLayout txtFeedPost;

  /**
   * Only bind calls this constructor, so the argument order must match the order in which bind
   * passes its locals. Several parameters share a type, such as the SCTextView and RelativeLayout
   * ones, so swapping two of them would still compile but would tie a field to the wrong view.
   */
  private SponsoredPollPostCardBinding(@NonNull RelativeLayout rootView,
      @NonNull View appHeaderSeparator, @NonNull SCTextView appName,
      @NonNull RelativeLayout appNameContainer, @NonNull RelativeLayout appNameLayout,
      @NonNull SCTextView appPostTime, @NonNull Barrier bottomBarrier,
      @NonNull MaterialButton btnMoreOptions, @NonNull LoadingButton btnRefresh,
      @NonNull LoadingButton btnSubmit, @NonNull SCTextView expandCollapse,
      @NonNull NoScrollTextView expandableText, @NonNull ImageView ivPoll,
      @NonNull ConstraintLayout layoutPollInfo, @NonNull LinearLayout layoutPollOptions,
      @NonNull RecyclerView rvPollOptions, @NonNull ExpandableTextView tvPollContent,
      @NonNull SCTextView tvPollLastDate, @NonNull SCTextView tvPollSubtitle,
      @NonNull RelativeLayout txtFeedPost) {
    this.rootView = rootView;
    this.appHeaderSeparator = appHeaderSeparator;
    this.appName = appName;
    this.appNameContainer = appNameContainer;
    this.appNameLayout = appNameLayout;
    this.appPostTime = appPostTime;
    this.bottomBarrier = bottomBarrier;
    this.btnMoreOptions = btnMoreOptions;
    this.btnRefresh = btnRefresh;
    this.btnSubmit = btnSubmit;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.ivPoll = ivPoll;
    this.layoutPollInfo = layoutPollInfo;
    this.layoutPollOptions = layoutPollOptions;
    this.rvPollOptions = rvPollOptions;
    this.tvPollContent = tvPollContent;
    this.tvPollLastDate = tvPollLastDate;
    this.tvPollSubtitle = tvPollSubtitle;
    this.txtFeedPost = txtFeedPost;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view bind received, which is the ancestor of every view the fields point
    // to.
    return rootView;
  }

  @NonNull
  public static SponsoredPollPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams until the
    // caller adds the view to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredPollPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build matching LayoutParams. Attachment is
    // always false here and is done explicitly below. When attachToParent is true, parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.sponsored_poll_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment. So if a required view is missing, the root has already been
    // added to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static SponsoredPollPostCardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump past the return to the error path. id is
    // assigned before each lookup, so at the jump it still holds the ID that was not found.
    missingId: {
      id = R.id.app_header_separator;
      View appHeaderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (appHeaderSeparator == null) {
        break missingId;
      }

      // Example: if app_header_separator is found but app_name is not, id equals R.id.app_name
      // when this check breaks out. The message then names app_name, and none of the 17 later
      // lookups run.
      id = R.id.app_name;
      SCTextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.app_name_container;
      RelativeLayout appNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (appNameContainer == null) {
        break missingId;
      }

      id = R.id.app_name_layout;
      RelativeLayout appNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (appNameLayout == null) {
        break missingId;
      }

      id = R.id.app_post_time;
      SCTextView appPostTime = ViewBindings.findChildViewById(rootView, id);
      if (appPostTime == null) {
        break missingId;
      }

      id = R.id.bottom_barrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.btn_more_options;
      MaterialButton btnMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreOptions == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      LoadingButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      LoadingButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.expand_collapse;
      SCTextView expandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      NoScrollTextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.iv_poll;
      ImageView ivPoll = ViewBindings.findChildViewById(rootView, id);
      if (ivPoll == null) {
        break missingId;
      }

      id = R.id.layout_poll_info;
      ConstraintLayout layoutPollInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutPollInfo == null) {
        break missingId;
      }

      id = R.id.layout_poll_options;
      LinearLayout layoutPollOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutPollOptions == null) {
        break missingId;
      }

      id = R.id.rv_poll_options;
      RecyclerView rvPollOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvPollOptions == null) {
        break missingId;
      }

      id = R.id.tv_poll_content;
      ExpandableTextView tvPollContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPollContent == null) {
        break missingId;
      }

      id = R.id.tv_poll_last_date;
      SCTextView tvPollLastDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPollLastDate == null) {
        break missingId;
      }

      id = R.id.tv_poll_subtitle;
      SCTextView tvPollSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPollSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_feed_post;
      RelativeLayout txtFeedPost = ViewBindings.findChildViewById(rootView, id);
      if (txtFeedPost == null) {
        break missingId;
      }

      // Reached only when all 19 lookups returned non-null. The cast throws ClassCastException if
      // rootView is some other view type, a check that happens only after every child was found.
      return new SponsoredPollPostCardBinding((RelativeLayout) rootView, appHeaderSeparator,
          appName, appNameContainer, appNameLayout, appPostTime, bottomBarrier, btnMoreOptions,
          btnRefresh, btnSubmit, expandCollapse, expandableText, ivPoll, layoutPollInfo,
          layoutPollOptions, rvPollOptions, tvPollContent, tvPollLastDate, tvPollSubtitle,
          txtFeedPost);
    }
    // getResourceName turns the int ID into its full package:type/entry name, so the message shows
    // a readable ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind and both inflate overloads never return a binding with absent
    // views, which keeps their @NonNull return promise.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
