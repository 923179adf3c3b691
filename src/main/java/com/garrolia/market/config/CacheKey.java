/*
 * Glide model identified by a string key; a null or empty key falls back to the object's toString,
 * which is tied to this instance rather than to any text.
 */
package com.garrolia.market.config;

import android.text.TextUtils;

/**
 * file cache key used in com.bumptech.glide.
 */
public class CacheKey {
    private final String key;

    public CacheKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return TextUtils.isEmpty(key) ? this.toString() : key;
    }
}
