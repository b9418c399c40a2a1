/*
 * Binding for the frag_map_bottom layout with the same members and behavior as
 * FragMapBottomBindingImpl. The root CoordinatorLayout is its one mapped view. Construction clears
 * the root tag, registers the root and calls invalidateAll to request a rebind. executeBindings
 * only clears the dirty flag.
 */
package com.drarorex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragMapBottomBindingNightImpl extends FragMapBottomBinding {

  // IncludedLayouts
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  // SparseIntArray
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final CoordinatorLayout mboundView0;

  /**
   * Begins fully dirty (-1), so hasPendingBindings is true before the first pass.
   */
  private long mDirtyFlags = -1l;

  public FragMapBottomBindingNightImpl(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // Sized for one view: the root lands at index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private FragMapBottomBindingNightImpl(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    // Drops the tag mapBindings used to identify the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs after the root is stored, so the rebind it requests can rely on mboundView0.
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
    // No fields were registered, so this always returns false.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resetting to 0 is the whole rebind, and no view is changed.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(final int variableId, @Nullable final Object variable) {
    // Every id yields true and the value is ignored.
    return true;
  }
}
