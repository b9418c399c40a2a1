/*
 * Concrete binding for the drink_eat_main_content layout whose only mapped view is the root
 * CoordinatorLayout. The constructor collects views through mapBindings, clears the root tag,
 * registers the root and schedules a rebind through invalidateAll. Because the class tracks no
 * variables or fields, executeBindings only resets the dirty flag.
 */
package com.drarorex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DrinkEatMainContentBindingImpl extends DrinkEatMainContentBinding {

  // IncludedLayouts
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  // SparseIntArray
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final CoordinatorLayout mboundView0;

  /**
   * -1 means all bits are dirty; invalidateAll in the constructor replaces it with 1 before any
   * rebind runs.
   */
  private long mDirtyFlags = -1l;

  public DrinkEatMainContentBindingImpl(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // The count 1 sizes the array for the root alone, because there are no includes and no id
    // table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private DrinkEatMainContentBindingImpl(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    // Clears the tag that mapBindings used to find this view.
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
    // No observable fields are registered, since the super constructor was given zero, so every
    // call returns false.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The only work is resetting the flags, which turns hasPendingBindings from true to false.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(final int variableId, @Nullable final Object variable) {
    // Returns true for every variable id without keeping the value.
    return true;
  }
}
