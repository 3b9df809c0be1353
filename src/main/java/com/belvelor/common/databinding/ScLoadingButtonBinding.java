/*
 * Declares the data-binding class for the loading button layout, which pairs a MaterialButton with
 * a ProgressBar. Unlike the plain view bindings, it extends ViewDataBinding and is abstract. Every
 * factory passes R.layout.sc_loading_button to ViewDataBinding's inflateInternal or bind and casts
 * the result, so the object produced for that layout must be an ScLoadingButtonBinding. Overloads
 * without a binding component use DataBindingUtil.getDefaultComponent().
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.belvelor.common.R;

public abstract class ScLoadingButtonBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Passes the binding component, the root and the count of observed local fields to
   * ViewDataBinding, then stores the two views.
   */
  protected ScLoadingButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton button, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ScLoadingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take an explicit binding component; the non-deprecated ones delegate
   * to them with the default component.
   */
  @Deprecated
  @NonNull
  public static ScLoadingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ScLoadingButtonBinding)inflateInternal(inflater, R.layout.sc_loading_button, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ScLoadingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScLoadingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the four-argument form with a null root and no attachment, so the root's layout_
    // attributes get no parent to build LayoutParams against.
    return (ScLoadingButtonBinding)inflateInternal(inflater, R.layout.sc_loading_button, null, false, bindingComponent);
  }

  @NonNull
  public static ScLoadingButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScLoadingButtonBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The argument order differs from this method's own: ViewDataBinding.bind takes the component
    // first, then the view, then the layout id.
    return (ScLoadingButtonBinding)bind(bindingComponent, view, R.layout.sc_loading_button);
  }
}
