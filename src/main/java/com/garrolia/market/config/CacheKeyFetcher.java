/*
 * Glide fetcher for CacheKey models whose id is the key string; loadData delegates to loadStream,
 * which returns null here, so a fetch yields no data unless loadStream is overridden.
 */
package com.garrolia.market.config;

import com.bumptech.glide.Priority;

import java.io.InputStream;

/**
 * Wraps a CacheKey, which must be non-null because getId() dereferences it.
 */
public class CacheKeyFetcher implements com.bumptech.glide.load.data.DataFetcher {
    private CacheKey key;

    public CacheKeyFetcher(CacheKey key) {
        this.key = key;
    }

    @Override
    public Object loadData(Priority priority) throws Exception {
        return loadStream(priority);

    }

    /**
     * Nothing is opened, so cleanup and cancel have nothing to release.
     */
    @Override
    public void cleanup() {

    }

    public InputStream loadStream(Priority priority) throws Exception {
        return null;
    }

    @Override
    public String getId() {
        return key.getKey();
    }

    @Override
    public void cancel() {

    }
}
