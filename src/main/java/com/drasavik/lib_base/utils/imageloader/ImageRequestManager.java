/*
 * Glide request manager whose builders are ImageRequestBuilder and whose default options are
 * ImageRequestOptions. The as, asX and load overrides forward to differently named methods that
 * call the base version and cast, so no override calls itself. The casts depend on the base
 * building its requests through as(), which is overridden here to create an ImageRequestBuilder.
 */
package com.drasavik.lib_base.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageRequestManager extends RequestManager {


    public ImageRequestManager(Glide glide,
                   Lifecycle lifecycle,
                   RequestManagerTreeNode treeNode,
                   Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return requestAs(resourceClass);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(String string) {
        return loadDrawable(string);
    }

    @Override
    public RequestBuilder asBitmap() {
        return requestBitmap();
    }

    @Override
    public RequestBuilder asDrawable() {
        return requestDrawable();
    }

    @Override
    public RequestBuilder asFile() {
        return requestFile();
    }

    public <ResourceType> ImageRequestBuilder<ResourceType> requestAs(
            Class<ResourceType> resourceClass) {
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    public ImageRequestBuilder<Bitmap> requestBitmap() {
        // Throws ClassCastException if the base returns a builder that requestAs did not make.
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    public ImageRequestBuilder<Drawable> requestDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * The cast holds only if the base load(String) builds its request through asDrawable or as,
     * both overridden here.
     */
    public ImageRequestBuilder<Drawable> loadDrawable(String string) {
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    public ImageRequestBuilder<File> requestFile() {
        return (ImageRequestBuilder<File>) super.asFile();
    }

    /**
     * Defaults handed to the base are always ImageRequestOptions. A plain RequestOptions is
     * merged into a new instance first.
     */
    @Override
    protected void setRequestOptions(RequestOptions options) {
        // ImageRequestBuilder.transform and autoClone check for this type and merge anything else
        // into a new ImageRequestOptions, so the same conversion is applied here to the defaults.
        if (options instanceof ImageRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new ImageRequestOptions().applyOptions(options));
        }
    }
}
