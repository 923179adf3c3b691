package com.garrolia.market.config;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.garrolia.common.AppResources;

import java.io.InputStream;

public class ImageLoadingConfiguration implements com.bumptech.glide.e.a_2 {
    public ImageLoadingConfiguration() {
    }

    @Override
    public void a(Context context, e_2 glide) {
        // Lets ImageSource and CacheKey models resolve to InputStreams through the loader
        // factories below.
        glide.a(ImageSource.class, InputStream.class, new ImageSourceLoader.ImageSourceLoaderFactory());
        glide.a(CacheKey.class, InputStream.class, new CacheKeyLoader.CacheKeyLoaderFactory());
    }

    @Override
    public void a(Context context, f_2 builder) {
        com.bumptech.glide.g.b.k.a(AppResources.IdRes.tag_image);
        builder.a(com.bumptech.glide.load.a_2.PREFER_ARGB_8888);

        // 5 MB from getMaxCacheSize here. Below: the image directory with its 20 MB limit, cast to
        // int, which it fits.
        builder.a(new com.bumptech.glide.load.b.b.g(StoragePaths.getMaxCacheSize()));
        builder.a(new com.bumptech.glide.load.b.b.d(StoragePaths.getDirPath(StoragePaths.DIR_IMAGE), (int) StoragePaths.getSizeLimit(StoragePaths.DIR_IMAGE)));

    }
}
