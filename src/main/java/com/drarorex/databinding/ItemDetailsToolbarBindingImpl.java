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
 * Concrete binding for the item_details_toolbar layout that finds the root Toolbar, the header
 * text and the back image. It uses an id table and fills the view fields of
 * ItemDetailsToolbarBinding. There are no variables or observed fields, so after construction
 * schedules a rebind through invalidateAll, executeBindings only clears the dirty flag.
 */
public class ItemDetailsToolbarBindingImpl extends ItemDetailsToolbarBinding {

  // IncludedLayouts
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  // SparseIntArray
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The id table places views by their android:id into binding slots; slot 0 is left for the
    // root.
    sViewsWithIds = new SparseIntArray();
    // Index 1 is the header text, which the constructor casts to SfuiSemiBoldTextView.
    sViewsWithIds.put(R.id.text_header, 1);
    sViewsWithIds.put(R.id.image_back, 2);
  }

  private long mDirtyFlags = -1l;

  public ItemDetailsToolbarBindingImpl(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // Three slots: 0 for the root Toolbar, and 1 and 2 for the ids in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemDetailsToolbarBindingImpl(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // The argument order must match the slot numbers in sViewsWithIds: slot 2 goes to the image,
    // slot 1 to the header and slot 0 to the toolbar. A mismatch would raise ClassCastException.
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (SfuiSemiBoldTextView) bindings[1]
        , (Toolbar) bindings[0]
        );
    // Only the root Toolbar has its tag cleared, because the other two views are found by id
    // rather than by tag.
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
    // Zero local fields were given to super, so no change is ever handled.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is bound to the three views; for example, the flags go from 1 to 0 and the work
      // ends.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(final int variableId, @Nullable final Object variable) {
    // Returns true for every id and stores nothing.
    return true;
  }
}
