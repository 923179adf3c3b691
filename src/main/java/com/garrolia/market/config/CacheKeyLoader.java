/*
 * Connects CacheKey models to CacheKeyFetcher so Glide can resolve them as InputStream requests;
 * the factory is registered in ImageLoadingConfiguration and builds a new stateless loader on each
 * call.
 */
package com.garrolia.market.config;

import android.content.Context;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class CacheKeyLoader implements ModelLoader<CacheKey, InputStream> {

    @Override
    public com.bumptech.glide.load.data.DataFetcher<InputStream> getResourceFetcher(CacheKey model, int width, int height) {
        // Width and height are ignored; every request gets its own fetcher wrapping the model.
        return new CacheKeyFetcher(model);
    }

    public static class CacheKeyLoaderFactory implements ModelLoaderFactory<CacheKey, InputStream> {
        @Override
        public ModelLoader<CacheKey, InputStream> build(Context context, com.bumptech.glide.load.model.GenericLoaderFactory multiFactory) {
            return new CacheKeyLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
