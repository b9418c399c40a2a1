/*
 * Binding for the drink_eat_main_content layout that matches DrinkEatMainContentBindingImpl in
 * every member. The root CoordinatorLayout is the single mapped view. Construction maps views,
 * clears the root tag and calls invalidateAll so that a rebind is requested. Each rebind only
 * clears the dirty flag.
 */
package com.drarorex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DrinkEatMainContentBindingNightImpl extends DrinkEatMainContentBinding {

  // IncludedLayouts
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  // SparseIntArray
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final CoordinatorLayout mboundView0;

  /**
   * All bits start set (-1), so the binding counts as pending until executeBindings has run once.
   */
  private long mDirtyFlags = -1l;

  public DrinkEatMainContentBindingNightImpl(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // A single binding slot, so the root is stored at index 0 with no includes and no id mapping.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private DrinkEatMainContentBindingNightImpl(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    // Removes the tag that mapBindings read from this root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Called after the field is set, so a scheduled rebind never sees a missing view.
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
    // Always returns false, because no local fields were registered with super.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The flags drop from 1 to 0 here and nothing is written to views.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(final int variableId, @Nullable final Object variable) {
    // Every id is answered with true and the value is dropped.
    return true;
  }
}
