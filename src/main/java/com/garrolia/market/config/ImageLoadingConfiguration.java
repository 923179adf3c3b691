/*
 * Glide module that registers the app's two custom models and sets the decode format, view tag and
 * caches. Reading StoragePaths here initializes that class, which creates its directories.
 */
package com.garrolia.market.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.garrolia.res.AppResources;

import java.io.InputStream;

public class ImageLoadingConfiguration implements com.bumptech.glide.module.GlideModule {
    public ImageLoadingConfiguration() {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // ImageSource requests become PNG streams of app or archive icons; CacheKey requests go to
        // CacheKeyLoader.
        glide.register(ImageSource.class, InputStream.class, new ImageSourceLoader.ImageSourceLoaderFactory());
        glide.register(CacheKey.class, InputStream.class, new CacheKeyLoader.CacheKeyLoaderFactory());
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide keeps its request under this resource id tag, leaving the view's plain tag free
        // for other use.
        com.bumptech.glide.request.target.ViewTarget.setTagId(AppResources.IdRes.tag_image);
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);

        builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(StoragePaths.getMaxCacheSize()));
        // A 5 MB memory cache above and a 20 MB disk cache (20,971,520 bytes) in the image
        // directory here.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(StoragePaths.getDirPath(StoragePaths.DIR_IMAGE), (int) StoragePaths.getSizeLimit(StoragePaths.DIR_IMAGE)));

    }
}
