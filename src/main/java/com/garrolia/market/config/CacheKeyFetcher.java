package com.garrolia.market.config;

import com.bumptech.glide.g_2;

import java.io.InputStream;

/**
 * Wraps a CacheKey, which must be non-null because b() dereferences it.
 */
public class CacheKeyFetcher implements com.bumptech.glide.load.a.c {
    private CacheKey key;

    public CacheKeyFetcher(CacheKey key) {
        this.key = key;
    }

    @Override
    public Object a(g_2 priority) throws Exception {
        return loadStream(priority);

    }

    @Override
    public void a() {

    }

    public InputStream loadStream(g_2 priority) throws Exception {
        return null;
    }

    @Override
    public String b() {
        return key.getKey();
    }

    @Override
    public void c() {

    }
}
