/*
 * Concrete binding for the backup layout whose only mapped view is the root CoordinatorLayout,
 * with no variables or observed fields. The constructor maps the views, marks the binding dirty
 * and requests a rebind. executeBindings then only clears the dirty flag, so hasPendingBindings
 * turns false after the first pass.
 */
package com.drarorex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class BackupBindingImpl extends BackupBinding {

  // IncludedLayouts
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  // SparseIntArray
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final CoordinatorLayout mboundView0;

  /**
   * Starts with every bit set (-1), so the binding reads as pending until the constructor's
   * invalidateAll narrows it to 1.
   */
  private long mDirtyFlags = -1l;

  public BackupBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
    // One slot is enough: index 0 receives the root, because no included layouts and no id
    // mappings exist.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private BackupBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    // Clears the tag that mapBindings read from the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1l;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    // Always false: the super constructor got zero local fields, so no observable is registered
    // that could report changes.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No view is updated here. Clearing the flags is the only effect; for example, after
      // invalidateAll the value goes from 1 to 0.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(final int variableId, @Nullable final Object variable) {
    // Returns true for every id and stores nothing.
    return true;
  }
}
