package com.garrolia.market.config;

import android.content.Context;

import com.bumptech.glide.load.c.l;
import com.bumptech.glide.load.c.m;

import java.io.InputStream;

/**
 * Each request gets its own fetcher holding the model exactly as given.
 */
public class CacheKeyLoader implements l<CacheKey, InputStream> {

    @Override
    public com.bumptech.glide.load.a.c<InputStream> a(CacheKey model, int width, int height) {
        return new CacheKeyFetcher(model);
    }

    /**
     * Registered in ImageLoadingConfiguration; every call returns a new loader.
     */
    public static class CacheKeyLoaderFactory implements m<CacheKey, InputStream> {
        @Override
        public l<CacheKey, InputStream> a(Context context, com.bumptech.glide.load.c.c multiFactory) {
            return new CacheKeyLoader();
        }

        @Override
        public void a() {
        }
    }
}
