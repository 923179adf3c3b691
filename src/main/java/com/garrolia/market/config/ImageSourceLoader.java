package com.garrolia.market.config;

import android.content.Context;

import com.bumptech.glide.load.c.l;
import com.bumptech.glide.load.c.m;

import java.io.InputStream;

/**
 * Fetchers hold per-request stream state, so a new one is made for every model.
 */
public class ImageSourceLoader implements l<ImageSource, InputStream> {

    @Override
    public com.bumptech.glide.load.a.c<InputStream> a(ImageSource model, int width, int height) {
        return new ImageSourceFetcher(model);
    }

    /**
     * Registered in ImageLoadingConfiguration; each call returns a new loader.
     */
    public static class ImageSourceLoaderFactory implements m<ImageSource, InputStream> {

        @Override
        public l<ImageSource, InputStream> a(Context context, com.bumptech.glide.load.c.c multiFactory) {
            return new ImageSourceLoader();
        }

        @Override
        public void a() {
        }
    }
}
