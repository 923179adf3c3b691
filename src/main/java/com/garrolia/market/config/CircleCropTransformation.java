/*
 * Glide transformation that crops a bitmap to its centred square and paints it as an anti-aliased
 * circle. transform delegates to the static crop, which is public so it can also be called
 * directly with a BitmapPool. The single INSTANCE is created with the application context when the
 * class loads.
 */
package com.garrolia.market.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.quanevik.appshelf.components.AppContext2;

public class CircleCropTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    /**
     * Built at class load, so AppContext2 must already hold a context.
     */
    public static final CircleCropTransformation INSTANCE = new CircleCropTransformation(AppContext2.getContext());

    private CircleCropTransformation(Context context) {
        super(context);
    }

    public static Bitmap crop(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        Bitmap result;
        // A null source yields null instead of throwing.
        if (source == null) {
            result = null;
        } else {
            // Example: a 300x200 source gives size 200, x = 50, y = 0, so the middle 200x200
            // square is kept.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // Reuses a pooled ARGB_8888 bitmap of the exact size when one is available, otherwise
            // allocates a new one.
            result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            // The radius is half the side, so for size 200 the circle is centred at (100,100) with
            // radius 100 and touches all four edges.
            float r = (float) size / 2.0F;
            canvas.drawCircle(r, r, r, paint);
        }

        return result;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the output side is always the shorter side of the
        // input.
        return crop(pool, toTransform);
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache keys, so it must change whenever the drawn output
        // changes, or stale cached circles will be reused.
        return "CircleBitmapTransfer.com.bumptech.glide.load.resource.bitmap";
    }
}
