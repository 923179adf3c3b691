/*
 * Connects ImageSource models to ImageSourceFetcher so Glide can resolve them as InputStream
 * requests; the factory, registered in ImageLoadingConfiguration, builds a new stateless loader
 * per call and has nothing to tear down.
 */
package com.garrolia.market.config;

import android.content.Context;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class ImageSourceLoader implements ModelLoader<ImageSource, InputStream> {

    @Override
    public com.bumptech.glide.load.data.DataFetcher<InputStream> getResourceFetcher(ImageSource model, int width, int height) {
        return new ImageSourceFetcher(model);
    }

    public static class ImageSourceLoaderFactory implements ModelLoaderFactory<ImageSource, InputStream> {

        @Override
        public ModelLoader<ImageSource, InputStream> build(Context context, com.bumptech.glide.load.model.GenericLoaderFactory multiFactory) {
            return new ImageSourceLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
