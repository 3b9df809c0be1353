/*
 * Declares the abstract data-binding type for view_time_line, a layout with a VideoView, a play
 * icon, a timeline view, a range seek bar, a progress view, time and size labels, and save and
 * cancel buttons. Instances are not built directly. The static inflate and bind methods go through
 * ViewDataBinding and DataBindingUtil, which create the concrete binding for this layout and
 * return it cast to this type. The overloads without a component fill in DataBindingUtil's default
 * component and delegate to the deprecated overloads that take it as an Object.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.base.videotrimmer.view.ProgressBarView;
import com.garrivik.base.videotrimmer.view.RangeSeekBarView;
import com.garrivik.base.videotrimmer.view.TimeLineView;
import com.belvelor.common.R;

public abstract class ViewTimeLineBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btCancel;

  @NonNull
  public final MaterialButton btSave;

  @NonNull
  public final SeekBar handlerTop;

  @NonNull
  public final ImageView iconVideoPlay;

  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final RelativeLayout layoutSurfaceView;

  @NonNull
  public final View lineTop;

  @NonNull
  public final RelativeLayout progress;

  @NonNull
  public final TextView textSize;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTimeSelection;

  @NonNull
  public final RangeSeekBarView timeLineBar;

  @NonNull
  public final TimeLineView timeLineView;

  @NonNull
  public final RelativeLayout timeText;

  @NonNull
  public final ProgressBarView timeVideoView;

  @NonNull
  public final VideoView videoLoader;

  /**
   * _bindingComponent, _root and _localFieldCount go to ViewDataBinding unchanged. Each remaining
   * argument is stored in the matching public field and is not checked for null here.
   */
  protected ViewTimeLineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btCancel, MaterialButton btSave, SeekBar handlerTop, ImageView iconVideoPlay,
      RelativeLayout layout2, RelativeLayout layoutSurfaceView, View lineTop,
      RelativeLayout progress, TextView textSize, TextView textTime, TextView textTimeSelection,
      RangeSeekBarView timeLineBar, TimeLineView timeLineView, RelativeLayout timeText,
      ProgressBarView timeVideoView, VideoView videoLoader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btSave = btSave;
    this.handlerTop = handlerTop;
    this.iconVideoPlay = iconVideoPlay;
    // The parameter layout2 is stored in the field named layout_2, which keeps the underscore
    // form.
    this.layout_2 = layout2;
    this.layoutSurfaceView = layoutSurfaceView;
    this.lineTop = lineTop;
    this.progress = progress;
    this.textSize = textSize;
    this.textTime = textTime;
    this.textTimeSelection = textTimeSelection;
    this.timeLineBar = timeLineBar;
    this.timeLineView = timeLineView;
    this.timeText = timeText;
    this.timeVideoView = timeVideoView;
    this.videoLoader = videoLoader;
  }

  @NonNull
  public static ViewTimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent returns whatever was last set with setDefaultComponent,
    // or null if nothing was set, and that value is passed on as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as a plain Object.
   */
  @Deprecated
  @NonNull
  public static ViewTimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.view_time_line under root with the given attach flag,
    // binds the result with component, and returns it typed as ViewTimeLineBinding.
    return ViewDataBinding.<ViewTimeLineBinding>inflateInternal(inflater, R.layout.view_time_line, root, attachToRoot, component);
  }

  @NonNull
  public static ViewTimeLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as a plain Object.
   */
  @Deprecated
  @NonNull
  public static ViewTimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attaching off, the tree is built standalone, so the caller must add
    // the binding's root to a parent.
    return ViewDataBinding.<ViewTimeLineBinding>inflateInternal(inflater, R.layout.view_time_line, null, false, component);
  }

  public static ViewTimeLineBinding bind(@NonNull View view) {
    // Looks up the default component in the same way as the inflate overloads, then binds an
    // existing view tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as a plain Object.
   */
  @Deprecated
  public static ViewTimeLineBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind binds view against R.layout.view_time_line with the given component,
    // and the result is cast down to this abstract type.
    return (ViewTimeLineBinding)bind(component, view, R.layout.view_time_line);
  }
}
