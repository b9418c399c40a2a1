/*
 * Abstract binding type for the drink_eat_main_content layout, providing static ways to inflate it
 * or to wrap an existing view. The overloads without a component argument pass DataBindingUtil's
 * default component on to their deprecated counterparts. Those counterparts call
 * ViewDataBinding.inflateInternal or bind with R.layout.drink_eat_main_content. The class exposes
 * no view fields, so subclasses hold any views they need.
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

public abstract class DrinkEatMainContentBinding extends ViewDataBinding {
  @NonNull
  public static DrinkEatMainContentBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DrinkEatMainContentBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup root, final boolean attachToRoot, @Nullable final Object component) {
    // When attachToRoot is true, the inflated layout is added to root; when false, root only
    // supplies layout parameters.
    return ViewDataBinding.<DrinkEatMainContentBinding>inflateInternal(inflater, R.layout.drink_eat_main_content, root, attachToRoot, component);
  }

  @NonNull
  public static DrinkEatMainContentBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DrinkEatMainContentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates with no parent, so the returned root view is unattached.
    return ViewDataBinding.<DrinkEatMainContentBinding>inflateInternal(inflater, R.layout.drink_eat_main_content, null, false, component);
  }

  public static DrinkEatMainContentBinding bind(@NonNull final View view) {
    // Uses the default component set through DataBindingUtil, which may be null if none was set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DrinkEatMainContentBinding bind(@NonNull final View view, @Nullable final Object component) {
    // The generic bind result is cast to this type, which fails with ClassCastException if the
    // view belongs to a different binding.
    return (DrinkEatMainContentBinding)bind(component, view, R.layout.drink_eat_main_content);
  }

  protected DrinkEatMainContentBinding(@Nullable final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
