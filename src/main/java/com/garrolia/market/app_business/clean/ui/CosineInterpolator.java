/*
 * Eases along a half cosine scaled by the amplitude, so inputs 0, 0.5 and 1 give -amplitude, 0 and
 * +amplitude.
 */
package com.garrolia.market.app_business.clean.ui;

import android.view.animation.Interpolator;

public class CosineInterpolator implements Interpolator {
    private float amplitude = 1;

    public CosineInterpolator(float amplitude){
        this.amplitude = amplitude;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (-Math.cos(Math.PI * input) * amplitude);
    }
}
