/*
 * Binding for the backup layout that behaves exactly like BackupBindingImpl. The root
 * CoordinatorLayout is the single mapped view, and construction marks the binding dirty and
 * requests a rebind. executeBindings only resets the dirty flag, because no variables or observed
 * fields exist.
 */
package com.drarorex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class BackupBindingNightImpl extends BackupBinding {

  // IncludedLayouts
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  // SparseIntArray
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final CoordinatorLayout mboundView0;

  /**
   * -1 sets all 64 bits, so hasPendingBindings is true from the start; the constructor's
   * invalidateAll then narrows the value to 1.
   */
  private long mDirtyFlags = -1l;

  public BackupBindingNightImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
    // mapBindings fills a one-element array; with both lookup tables null, only the root lands at
    // index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private BackupBindingNightImpl(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    // Removes the tag that mapBindings used to locate the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Done last so that mboundView0 is assigned before a rebind is scheduled.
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
    // Zero local fields were passed to super, so no field change is ever handled here.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The flags drop from 1 to 0 here and no view is touched.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(final int variableId, @Nullable final Object variable) {
    // Every variable id is answered with true and the value is discarded.
    return true;
  }
}
