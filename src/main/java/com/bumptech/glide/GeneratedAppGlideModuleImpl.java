package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.drasavik.lib_base.utils.imageloader.ImageRequestManager;
import com.drasavik.lib_base.utils.imageloader.VDAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class that Glide's annotation processor writes for an app's AppGlideModule, and that Glide
 * looks up by this name: it hands on VDAppGlideModule and builds every request manager as an
 * ImageRequestManager, the type ImageLoaders.with casts to. Written by hand, because the processor
 * would build its own request classes under other names.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final VDAppGlideModule appGlideModule = new VDAppGlideModule();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return ImageRequestManager::new;
    }
}
