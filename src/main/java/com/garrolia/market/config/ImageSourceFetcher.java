/*
 * Glide fetcher that turns an ImageSource into a PNG stream. loadStream asks PackageHelper for the
 * app or archive icon, draws it into a bitmap and compresses that into an in-memory stream. The
 * last stream is kept in a field so cleanup and cancel can close it. getId returns only the path,
 * so the type does not take part in the cache id.
 */
package com.garrolia.market.config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.util.PackageHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageSourceFetcher implements com.bumptech.glide.load.data.DataFetcher {
    private final ImageSource source;

    private InputStream stream;

    public ImageSourceFetcher(ImageSource source) {
        this.source = source;
    }

    static Bitmap toBitmap(Drawable drawable) {
        // Keeps alpha (ARGB_8888) unless the drawable reports itself opaque, in which case 16-bit
        // RGB_565 is used. A drawable without an intrinsic size reports -1, which makes
        // createBitmap throw out of loadStream.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Without explicit bounds the drawable would paint into its current, possibly empty,
        // rectangle.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    static InputStream toPngStream(Bitmap bitmap, int quality) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value, here 100/25 = 4.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, buffer);
        // The whole image is held in memory; the stream reads from a copy of the buffer.
        InputStream stream = new ByteArrayInputStream(buffer.toByteArray());
        return stream;
    }

    static String getPath(ImageSource imageSource) {
        // Never returns null; a null source or null path maps to an empty id.
        if (imageSource == null) {
            return "";
        }
        return imageSource.path != null ? imageSource.path : "";
    }

    @Override
    public Object loadData(Priority priority) throws Exception {
        return loadStream(priority);

    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
        // Resetting the field lets a later load start fresh; errors while closing are ignored.
        stream = null;
    }

    public InputStream loadStream(Priority priority) throws Exception {
        Drawable drawable = null;
        // Returns null without touching the stream field when there is nothing to look up.
        if (source == null || TextUtils.isEmpty(source.path)) {
            return null;
        }
        // Only TYPE_CLIENT uses the installed-app lookup; any other type value goes to the archive
        // lookup.
        if (source.type == ImageSource.TYPE_CLIENT) {
            drawable = PackageHelper.getAppIcon(AppContext2.getContext(), source.path);
        } else {
            drawable = PackageHelper.getArchiveIcon(AppContext2.getContext(), source.path);
        }
        if (drawable != null) {
            // The stream is kept so cleanup can close it once Glide has read it.
            stream = toPngStream(toBitmap(drawable), 100 / 25);
            return stream;
        } else {
            return null;
        }
    }

    @Override
    public String getId() {
        return getPath(source);
    }

    @Override
    public void cancel() {
        // Unlike cleanup, this closes the stream but leaves the field set.
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }
}
