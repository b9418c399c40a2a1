/*
 * Abstract binding type for the backup layout, giving static factories that either inflate
 * R.layout.backup or wrap a view that is already inflated. Each overload without a component
 * argument fills in DataBindingUtil's default component and forwards to a deprecated overload
 * taking it explicitly. That overload calls ViewDataBinding's inflateInternal or bind with the
 * layout id. Concrete subclasses supply the rebinding behavior.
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

public abstract class BackupBinding extends ViewDataBinding {
  @NonNull
  public static BackupBinding inflate(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup root,
      final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BackupBinding inflate(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup root,
      final boolean attachToRoot, @Nullable final Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // returned view to a parent itself.
    return ViewDataBinding.<BackupBinding>inflateInternal(inflater, R.layout.backup, root, attachToRoot, component);
  }

  @NonNull
  public static BackupBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BackupBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final Object component) {
    // A null parent with false means the new view is unattached and gets no parent layout
    // parameters.
    return ViewDataBinding.<BackupBinding>inflateInternal(inflater, R.layout.backup, null, false, component);
  }

  public static BackupBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BackupBinding bind(@NonNull final View view, @Nullable final Object component) {
    // The cast throws ClassCastException if the binding returned for this view is not a
    // BackupBinding.
    return (BackupBinding)bind(component, view, R.layout.backup);
  }

  protected BackupBinding(@Nullable final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
