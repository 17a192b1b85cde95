/*
 * RequestOptions subclass whose setters return ImageRequestOptions, so chains keep this type. Each
 * typed method calls the base method and casts its result. Methods such as copy, lockOptions and
 * centerCropOptions sit beside overrides of clone, lock and centerCrop that call them.
 * sizeMultiplier, transform and similar methods declare the narrower return type on the base names
 * directly. Every forward ends in a super call rather than looping. Code holding a plain
 * RequestOptions still gets this class back, and the casts hold as long as the base returns this
 * object or a clone, since clone keeps the runtime class.
 */
package com.drasavik.lib_base.utils.imageloader;

import android.content.res.Resources.Theme;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    public final ImageRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final ImageRequestOptions skipMemoryCache(boolean skip) {
        return (ImageRequestOptions) super.skipMemoryCache(skip);
    }

    /**
     * Overrides the base transform with the narrower return type; ImageRequestBuilder.transform
     * calls it on options already converted to this class.
     */
    public final ImageRequestOptions transform(Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    public final ImageRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public final ImageRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (ImageRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    public final ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    public final ImageRequestOptions priority(Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    /**
     * Merges another options set into this one. The builder and manager use it to turn a plain
     * RequestOptions into an ImageRequestOptions.
     */
    public final ImageRequestOptions applyOptions(RequestOptions other) {
        return (ImageRequestOptions) super.apply(other);
    }

    public final ImageRequestOptions copy() {
        return (ImageRequestOptions) super.clone();
    }

    /**
     * Glide treats a locked options set as fixed, so later changes fail unless auto-cloning is on,
     * in which case each change works on a copy.
     */
    public final ImageRequestOptions lockOptions() {
        return (ImageRequestOptions) super.lock();
    }

    /**
     * Turns auto-cloning on, so a later change returns a modified copy and leaves this set as it
     * is; callers must then use the returned object.
     */
    public final ImageRequestOptions autoCloneOptions() {
        return (ImageRequestOptions) super.autoClone();
    }

    public final ImageRequestOptions centerCropOptions() {
        return (ImageRequestOptions) super.centerCrop();
    }

    public final ImageRequestOptions centerInsideOptions() {
        return (ImageRequestOptions) super.centerInside();
    }

    public final ImageRequestOptions fitCenterOptions() {
        return (ImageRequestOptions) super.fitCenter();
    }

    public final ImageRequestOptions circleCropOptions() {
        return (ImageRequestOptions) super.circleCrop();
    }

    /**
     * The generic signature ties the value to the option's type; the raw set override below calls
     * this with unchecked arguments.
     */
    public final <T> ImageRequestOptions setOption(Option<T> option, T value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    /**
     * Forwards to the base decode(Class); the decode override below calls this method.
     */
    public final ImageRequestOptions resourceClass(Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    /**
     * Starts from a fresh instance, so apart from defaults the result holds just this
     * transformation.
     */
    public static ImageRequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return new ImageRequestOptions().transform(transformation);
    }

    public final ImageRequestOptions theme(Theme theme) {
        return (ImageRequestOptions) super.theme(theme);
    }

    /**
     * Callers holding a RequestOptions take the same path as the typed methods, and the result
     * is still an ImageRequestOptions.
     */
    @Override
    public RequestOptions set(Option option, Object value) {
        return setOption(option, value);
    }

    @Override
    public RequestOptions apply(RequestOptions requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        return resourceClass(resourceClass);
    }

    /**
     * copy() reaches the base clone() and casts the result, so the clone keeps this class.
     */
    @Override
    public RequestOptions clone() {
        return copy();
    }

    @Override
    public RequestOptions lock() {
        return lockOptions();
    }

    @Override
    public RequestOptions autoClone() {
        return autoCloneOptions();
    }

    @Override
    public RequestOptions centerCrop() {
        return centerCropOptions();
    }

    @Override
    public RequestOptions centerInside() {
        return centerInsideOptions();
    }

    @Override
    public RequestOptions fitCenter() {
        return fitCenterOptions();
    }

    @Override
    public RequestOptions circleCrop() {
        return circleCropOptions();
    }
}
