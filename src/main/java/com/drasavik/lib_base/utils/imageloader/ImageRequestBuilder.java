package com.drasavik.lib_base.utils.imageloader;

import android.content.Context;

import com.drasavik.parser.BaseRequestOptions;
import com.drasavik.parser.ImageLoader;
import com.drasavik.parser.ImageTransformation;
import com.drasavik.parser.RequestBuilder;
import com.drasavik.parser.RequestManager;

/**
 * Builder whose methods return ImageRequestBuilder for chaining. It pairs overrides with super
 * calls like ImageRequestOptions, so typed methods must call super or they recurse.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements
        Cloneable {

    public ImageRequestBuilder<TranscodeType> transform(ImageTransformation transformation) {
        // Plain options are merged into a fresh ImageRequestOptions before the typed call, so
        // settings made earlier are kept.
        if (getRequestOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getRequestOptions()).transform(transformation);
        } else {
            requestOptions = new ImageRequestOptions().applyOptions(requestOptions).transform(transformation);
        }
        return this;
    }

    /**
     * Uses the same conversion as transform when the current options are not yet
     * ImageRequestOptions.
     */
    public ImageRequestBuilder<TranscodeType> autoClone() {
        if (getRequestOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getRequestOptions()).autoCloneOptions();
        } else {
            requestOptions = new ImageRequestOptions().applyOptions(requestOptions).autoCloneOptions();
        }
        return this;
    }

    @Override
    public RequestBuilder applyOptionsBase(BaseRequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public RequestBuilder loadAny(Object model) {
        return load(model);
    }

    @Override
    public RequestBuilder loadText(String text) {
        return load(text);
    }

    @Override
    public RequestBuilder cloneBuilderBase() {
        return cloneBuilder();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneBuilder();
    }

    public ImageRequestBuilder<TranscodeType> applyOptions(BaseRequestOptions requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.applyOptionsBase(requestOptions);
    }

    public ImageRequestBuilder<TranscodeType> load(Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.loadAny(model);
    }

    public ImageRequestBuilder<TranscodeType> load(String string) {
        return (ImageRequestBuilder<TranscodeType>) super.loadText(string);
    }


    public ImageRequestBuilder<TranscodeType> cloneBuilder() {
        return (ImageRequestBuilder<TranscodeType>) super.cloneBuilderBase();
    }

    /**
     * Package-private, so only code in this package, such as ImageRequestManager.requestAs,
     * constructs builders.
     */
    ImageRequestBuilder(ImageLoader imageLoader,
                        RequestManager requestManager,
                        Class<TranscodeType> transcodeClass,
                        Context context) {
        super(imageLoader, requestManager, transcodeClass, context);
    }
}
