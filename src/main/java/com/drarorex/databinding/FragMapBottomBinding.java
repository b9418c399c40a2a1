/*
 * Abstract binding type for the frag_map_bottom layout, offering static inflate and bind entry
 * points. The shorter overloads fetch DataBindingUtil's default component and delegate to
 * deprecated overloads that accept a component. Those overloads call
 * ViewDataBinding.inflateInternal with R.layout.frag_map_bottom, or bind an existing view under
 * that layout id. No view fields are declared here.
 */
package com.drarorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drarorex.R;

public abstract class FragMapBottomBinding extends ViewDataBinding {
  @NonNull
  public static FragMapBottomBinding inflate(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup root,
      final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragMapBottomBinding inflate(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup root,
      final boolean attachToRoot, @Nullable final Object component) {
    // The root argument supplies layout parameters; the view is added to root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragMapBottomBinding>inflateInternal(inflater, R.layout.frag_map_bottom, root, attachToRoot, component);
  }

  @NonNull
  public static FragMapBottomBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragMapBottomBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final Object component) {
    // A null parent with false leaves the inflated root detached and without parent layout
    // parameters.
    return ViewDataBinding.<FragMapBottomBinding>inflateInternal(inflater, R.layout.frag_map_bottom, null, false, component);
  }

  public static FragMapBottomBinding bind(@NonNull final View view) {
    // Delegates with the default component, which is null unless one was installed through
    // DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragMapBottomBinding bind(@NonNull final View view, @Nullable final Object component) {
    // The cast fails if the view does not produce a FragMapBottomBinding.
    return (FragMapBottomBinding)bind(component, view, R.layout.frag_map_bottom);
  }

  protected FragMapBottomBinding(@Nullable final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
