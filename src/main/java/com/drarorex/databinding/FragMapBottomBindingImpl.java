/*
 * Concrete binding for the frag_map_bottom layout that maps just the root CoordinatorLayout and
 * declares no variables or observed fields. The constructor stores the root, clears its tag,
 * registers it and marks everything dirty through invalidateAll, which requests a rebind. That
 * rebind only zeroes the dirty flag, after which hasPendingBindings reports false.
 */
package com.drarorex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragMapBottomBindingImpl extends FragMapBottomBinding {

  // IncludedLayouts
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  // SparseIntArray
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final CoordinatorLayout mboundView0;

  /**
   * -1 sets every bit, so the binding is pending from the start; the constructor then narrows the
   * value to 1.
   */
  private long mDirtyFlags = -1l;

  public FragMapBottomBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
    // mapBindings returns one slot, and index 0 holds the root because both lookup tables are
    // null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private FragMapBottomBindingImpl(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    // Clears the tag that mapBindings relied on to find this view.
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
    // Zero local fields were handed to super, so no observable change is ever accepted.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // For example, after invalidateAll sets the flags to 1, this resets them to 0 and updates no
      // view.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(final int variableId, @Nullable final Object variable) {
    // Reports success for any id and stores nothing.
    return true;
  }
}
