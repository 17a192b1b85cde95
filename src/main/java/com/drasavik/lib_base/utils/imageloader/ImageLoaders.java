/*
 * Gets Glide's request manager for a context and casts it to ImageRequestManager, throwing
 * ClassCastException if Glide returns another kind.
 */
package com.drasavik.lib_base.utils.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class ImageLoaders {
    public static ImageRequestManager with(Context context) {
        return (ImageRequestManager) Glide.with(context);
    }
}
