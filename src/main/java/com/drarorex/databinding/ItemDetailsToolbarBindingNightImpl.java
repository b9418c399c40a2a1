package com.drarorex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drarorex.R;
import com.drarorex.utils.views.SfuiSemiBoldTextView;

/**
 * Binding for the item_details_toolbar layout that matches ItemDetailsToolbarBindingImpl member
 * for member. An id table locates the header text (slot 1) and the back image (slot 2). The root
 * Toolbar takes slot 0, and all three are passed to the ItemDetailsToolbarBinding constructor.
 * Construction then requests a rebind whose only effect is clearing the dirty flag.
 */
public class ItemDetailsToolbarBindingNightImpl extends ItemDetailsToolbarBinding {

  // IncludedLayouts
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  // SparseIntArray
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the array that mapBindings returns.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.text_header, 1);
    // Slot 2 receives the back image, which the constructor casts to ImageView.
    sViewsWithIds.put(R.id.image_back, 2);
  }

  /**
   * -1 marks all bits dirty until invalidateAll sets the value to 1 in the constructor.
   */
  private long mDirtyFlags = -1l;

  public ItemDetailsToolbarBindingNightImpl(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // The array holds three views: the root at 0 and the two views that have ids at 1 and 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemDetailsToolbarBindingNightImpl(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // The casts depend on the slot numbers in sViewsWithIds; swapping the indices would make a
    // cast fail at construction.
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (SfuiSemiBoldTextView) bindings[1]
        , (Toolbar) bindings[0]
        );
    // Clears the tag that mapBindings used on the root, which is the only tagged view here.
    this.toolbarDetails.setTag(null);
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
    // Always false, because no local fields are registered.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resets the flags to 0, after which hasPendingBindings returns false; no view is updated.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(final int variableId, @Nullable final Object variable) {
    // Accepts any id, returns true and keeps nothing.
    return true;
  }
}
