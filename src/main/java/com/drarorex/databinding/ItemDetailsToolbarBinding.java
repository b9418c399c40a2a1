/*
 * Abstract binding type for the item_details_toolbar layout that exposes three views to callers: a
 * back ImageView, a header SfuiSemiBoldTextView and the Toolbar. Static inflate and bind overloads
 * pass DataBindingUtil's default component to deprecated variants that take a component. Those
 * variants call ViewDataBinding.inflateInternal or bind with R.layout.item_details_toolbar.
 * Subclasses locate the three views and pass them into the protected constructor, which stores
 * them in final fields.
 */
package com.drarorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drarorex.R;
import com.drarorex.utils.views.SfuiSemiBoldTextView;

public abstract class ItemDetailsToolbarBinding extends ViewDataBinding {
  @NonNull
  public static ItemDetailsToolbarBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDetailsToolbarBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup root, final boolean attachToRoot, @Nullable final Object component) {
    // If attachToRoot is false, root only supplies layout parameters and the caller must attach
    // the returned view.
    return ViewDataBinding.<ItemDetailsToolbarBinding>inflateInternal(inflater, R.layout.item_details_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDetailsToolbarBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDetailsToolbarBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // The inflated toolbar has no parent, so it must be added to a view hierarchy by the caller.
    return ViewDataBinding.<ItemDetailsToolbarBinding>inflateInternal(inflater, R.layout.item_details_toolbar, null, false, component);
  }

  public static ItemDetailsToolbarBinding bind(@NonNull final View view) {
    // Uses the default component, which stays null unless one was set through DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDetailsToolbarBinding bind(@NonNull final View view, @Nullable final Object component) {
    // The cast fails if the view's binding is not an ItemDetailsToolbarBinding.
    return (ItemDetailsToolbarBinding)bind(component, view, R.layout.item_details_toolbar);
  }

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final SfuiSemiBoldTextView textHeader;

  @NonNull
  public final Toolbar toolbarDetails;

  protected ItemDetailsToolbarBinding(@Nullable final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, @NonNull final ImageView imageBack,
      @NonNull final SfuiSemiBoldTextView textHeader, @NonNull final Toolbar toolbarDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    // All three fields are final, so these assignments are the only way they are set, and they
    // happen right after super.
    this.imageBack = imageBack;
    this.textHeader = textHeader;
    this.toolbarDetails = toolbarDetails;
  }
}
