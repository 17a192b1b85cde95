package com.drasavik.lib_base.utils.imageloader;

import android.graphics.Bitmap;

import com.drasavik.parser.BaseRequestOptions;
import com.drasavik.parser.DiskCacheStrategy;
import com.drasavik.parser.ImageTransformation;
import com.drasavik.parser.Option;
import com.drasavik.parser.Priority;
import com.drasavik.parser.Theme;
import com.drasavik.parser.Transformation;

/**
 * Options whose setters return ImageRequestOptions so calls can be chained. Each base setter is
 * overridden to call its typed wrapper, and each wrapper calls super. Either entry point therefore
 * runs the base implementation exactly once.
 */
public final class ImageRequestOptions extends BaseRequestOptions implements Cloneable {

    /**
     * Typed wrappers must call super, not the overriding setter, or the pair recurses until
     * StackOverflowError. The casts assume the base returns an instance of this class.
     */
    public final ImageRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (ImageRequestOptions) super.setSizeMultiplier(sizeMultiplier);
    }

    public final ImageRequestOptions skipMemoryCache(boolean skip) {
        return (ImageRequestOptions) super.setSkipMemoryCache(skip);
    }

    public final ImageRequestOptions transform(ImageTransformation transformation) {
        return (ImageRequestOptions) super.setTransform(transformation);
    }

    public final ImageRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestOptions) super.setDiskCacheStrategy(diskCacheStrategy);
    }

    public final ImageRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (ImageRequestOptions) super.setOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    public final ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.setOverride(width, height);
    }

    public final ImageRequestOptions priority(Priority priority) {
        return (ImageRequestOptions) super.setPriority(priority);
    }

    /**
     * Merges another options set into this one. The builder and manager use it to turn a plain
     * BaseRequestOptions into an ImageRequestOptions.
     */
    public final ImageRequestOptions applyOptions(BaseRequestOptions other) {
        return (ImageRequestOptions) super.mergeOptions(other);
    }

    public final ImageRequestOptions copy() {
        return (ImageRequestOptions) super.cloneOptions();
    }

    public final ImageRequestOptions lockOptions() {
        return (ImageRequestOptions) super.useLock();
    }

    public final ImageRequestOptions autoCloneOptions() {
        return (ImageRequestOptions) super.useAutoClone();
    }

    public final ImageRequestOptions centerCropOptions() {
        return (ImageRequestOptions) super.useCenterCrop();
    }

    public final ImageRequestOptions centerInsideOptions() {
        return (ImageRequestOptions) super.useCenterInside();
    }

    public final ImageRequestOptions fitCenterOptions() {
        return (ImageRequestOptions) super.useFitCenter();
    }

    public final ImageRequestOptions circleCropOptions() {
        return (ImageRequestOptions) super.useCircleCrop();
    }

    public final <T> ImageRequestOptions setOption(Option<T> option, T value) {
        return (ImageRequestOptions) super.setOptionValue(option, value);
    }

    public final ImageRequestOptions resourceClass(Class<?> resourceClass) {
        return (ImageRequestOptions) super.setResourceClass(resourceClass);
    }

    public final ImageRequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.setBitmapTransform(transformation);
    }

    public final ImageRequestOptions theme(Theme theme) {
        return (ImageRequestOptions) super.setTheme(theme);
    }

    /**
     * Callers holding a BaseRequestOptions take the same path as the typed methods, and the result
     * is still an ImageRequestOptions.
     */
    @Override
    public BaseRequestOptions setSizeMultiplier(float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    public BaseRequestOptions setOverride(int width, int height) {
        return override(width, height);
    }

    @Override
    public BaseRequestOptions setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * Option is raw here, so the value's type is not checked against the option at compile time.
     */
    @Override
    public BaseRequestOptions setOptionValue(Option option, Object value) {
        return setOption(option, value);
    }

    @Override
    public BaseRequestOptions setBitmapTransform(Transformation transformation) {
        return bitmapTransform(transformation);
    }

    @Override
    public BaseRequestOptions setTheme(Theme theme) {
        return theme(theme);
    }

    @Override
    public BaseRequestOptions mergeOptions(BaseRequestOptions requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    public BaseRequestOptions setSkipMemoryCache(boolean skipMemoryCache) {
        return skipMemoryCache(skipMemoryCache);
    }

    @Override
    public BaseRequestOptions setPriority(Priority priority) {
        return priority(priority);
    }

    @Override
    public BaseRequestOptions setTransform(ImageTransformation transformation) {
        return transform(transformation);
    }

    @Override
    public BaseRequestOptions setResourceClass(Class resourceClass) {
        return resourceClass(resourceClass);
    }

    @Override
    public BaseRequestOptions setOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * copy() reaches the base cloneOptions() and casts the result, so the clone keeps this class.
     */
    @Override
    public BaseRequestOptions cloneOptions() {
        return copy();
    }

    @Override
    public BaseRequestOptions useLock() {
        return lockOptions();
    }

    @Override
    public BaseRequestOptions useAutoClone() {
        return autoCloneOptions();
    }

    @Override
    public BaseRequestOptions useCenterCrop() {
        return centerCropOptions();
    }

    @Override
    public BaseRequestOptions useCenterInside() {
        return centerInsideOptions();
    }

    @Override
    public BaseRequestOptions useFitCenter() {
        return fitCenterOptions();
    }

    @Override
    public BaseRequestOptions useCircleCrop() {
        return circleCropOptions();
    }

    /**
     * This body cannot throw CloneNotSupportedException, because copy() declares no checked
     * exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
