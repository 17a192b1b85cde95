/*
 * Wraps Glide's RequestBuilder so chained calls keep the ImageRequestBuilder type, and so its
 * options become ImageRequestOptions before a transform or auto-clone is applied. Each typed
 * method calls the matching base method and casts the result. The apply and clone overrides
 * forward to those typed methods.
 */
package com.drasavik.lib_base.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements
        Cloneable {

    /**
     * Works on the builder's mutable options when they are already ImageRequestOptions; otherwise
     * it first merges the current requestOptions into a new ImageRequestOptions, so the stored
     * options end up as that type either way.
     */
    public ImageRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).transform(transformation);
        } else {
            requestOptions = new ImageRequestOptions().applyOptions(requestOptions).transform(transformation);
        }
        return this;
    }

    /**
     * Uses the same conversion as transform, then switches auto-cloning on.
     */
    public ImageRequestBuilder<TranscodeType> autoClone() {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).autoCloneOptions();
        } else {
            requestOptions = new ImageRequestOptions().applyOptions(requestOptions).autoCloneOptions();
        }
        return this;
    }

    @Override
    public RequestBuilder apply(RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public RequestBuilder clone() {
        return cloneBuilder();
    }

    public ImageRequestBuilder<TranscodeType> applyOptions(RequestOptions requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    public ImageRequestBuilder<TranscodeType> load(Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    public ImageRequestBuilder<TranscodeType> load(String string) {
        return (ImageRequestBuilder<TranscodeType>) super.load(string);
    }


    public ImageRequestBuilder<TranscodeType> cloneBuilder() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Package-private, so builders are made only inside this package, as
     * ImageRequestManager.requestAs does.
     */
    ImageRequestBuilder(Glide glide,
                        RequestManager requestManager,
                        Class<TranscodeType> transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
