/*
 * Maps a binding layout to its generated binding class so the data binding runtime can create it.
 * getDataBinder picks the layout group by resource id, then the day or night class by the root
 * view's tag. getLayoutId goes the other way, from a tag to a layout id, and both versions of a
 * layout share one id. Lookups for several views and for variable ids other than _all answer null.
 */
package com.drarorex;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drarorex.databinding.BackupBindingImpl;
import com.drarorex.databinding.BackupBindingNightImpl;
import com.drarorex.databinding.DrinkEatMainContentBindingImpl;
import com.drarorex.databinding.DrinkEatMainContentBindingNightImpl;
import com.drarorex.databinding.FragMapBottomBindingImpl;
import com.drarorex.databinding.FragMapBottomBindingNightImpl;
import com.drarorex.databinding.ItemDetailsToolbarBindingImpl;
import com.drarorex.databinding.ItemDetailsToolbarBindingNightImpl;

/**
 * Finds the binding class of an inflated binding layout. Each such layout tags its root view
 * "layout/<name>_0", or "layout-night/<name>_0" in its night version, which has its own binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Works only on a view inflated from one of the four layouts, whose tag still holds its layout/
   * or layout-night/ name.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    // A root view without a tag cannot be matched to either version, so this fails at once instead
    // of guessing.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    String name = tag.toString();
    if (layoutId == R.layout.backup) {
      if ("layout/backup_0".equals(name)) return new BackupBindingImpl(component, view);
      if ("layout-night/backup_0".equals(name)) return new BackupBindingNightImpl(component, view);
    } else if (layoutId == R.layout.drink_eat_main_content) {
      if ("layout/drink_eat_main_content_0".equals(name)) return new DrinkEatMainContentBindingImpl(component, view);
      if ("layout-night/drink_eat_main_content_0".equals(name)) return new DrinkEatMainContentBindingNightImpl(component, view);
    } else if (layoutId == R.layout.frag_map_bottom) {
      if ("layout/frag_map_bottom_0".equals(name)) return new FragMapBottomBindingImpl(component, view);
      if ("layout-night/frag_map_bottom_0".equals(name)) return new FragMapBottomBindingNightImpl(component, view);
    } else if (layoutId == R.layout.item_details_toolbar) {
      if ("layout/item_details_toolbar_0".equals(name)) return new ItemDetailsToolbarBindingImpl(component, view);
      if ("layout-night/item_details_toolbar_0".equals(name)) return new ItemDetailsToolbarBindingNightImpl(component, view);
    } else {
      // An id outside these four layouts gets null rather than an error.
      return null;
    }
    // Reached when the layout id is known but the tag names neither version, e.g. R.layout.backup
    // with the tag "layout/frag_map_bottom_0".
    throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the app's binding layouts has a <merge> root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, which no layout resource id uses.
    if (tag == null) return 0;
    switch (tag) {
      case "layout/backup_0":
      case "layout-night/backup_0":
        return R.layout.backup;
      case "layout/drink_eat_main_content_0":
      case "layout-night/drink_eat_main_content_0":
        return R.layout.drink_eat_main_content;
      case "layout/frag_map_bottom_0":
      case "layout-night/frag_map_bottom_0":
        return R.layout.frag_map_bottom;
      case "layout/item_details_toolbar_0":
      case "layout-night/item_details_toolbar_0":
        return R.layout.item_details_toolbar;
      default:
        return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The app's bindings declare no variables: BR holds only _all (0).
    return localId == 0 ? "_all" : null;
  }
}
