package com.drarorex.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp (and its typed request
 * builders) from it.
 */
@GlideModule
public final class DrarorexGlideModule extends AppGlideModule {

    /** No library declares a Glide module in its manifest, so the manifest scan is skipped. */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
