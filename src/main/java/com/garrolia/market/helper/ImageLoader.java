/*
 * Starts Glide image loads into views and targets, choosing per call the placeholder, center crop
 * or circle crop. Most methods first read AppSettings.shouldPrompt(). When the flag is true, most
 * of them wrap the path in a CacheKey model and pass it to loadWithPlaceholder or
 * loadCroppedWithPlaceholder. When it is false, they load the raw path string with that method's
 * own options. loadByMode dispatches on an icon mode to loadDefault or to loadModel with an
 * ImageSource. fetchCachedFile is the only method that blocks and returns a result; the others
 * return at once and leave delivery to Glide.
 */
package com.garrolia.market.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.garrolia.market.app.AppSettings;
import com.garrolia.market.config.CacheKey;
import com.garrolia.market.config.CircleCropTransformation;
import com.garrolia.market.config.ImageSource;
import com.garrolia.res.AppResources;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * 加载图片 {@link ImageView}
 */
public class ImageLoader {

    /**
     * 加载图片
     *
     * @param activity 用于加载图片的Activity
     * @param path     图片路径
     * @param preview  预览的ImageView
     */
    public static void loadImage(Activity activity, String path, ImageView preview) {
        // When the flag is set, the path goes through CacheKey with placeholder 0, which names no
        // drawable resource; otherwise the plain string is loaded with no placeholder call at all.
        boolean prompt = AppSettings.getInstance().shouldPrompt();
        if (prompt) {
            loadWithPlaceholder(activity, preview, path, 0);
        } else {
            Glide.with(activity)
                    .load(path)
                    .into(preview);
        }
    }

    /**
     * Wrapping the path in CacheKey makes Glide choose its loader by that model type instead of by
     * plain string, and the placeholder shows until the load finishes.
     */
    public static void loadWithPlaceholder(Activity activity, ImageView preview,
            String path, @DrawableRes int placeholder) {
        Glide.with(activity)
                .load(new CacheKey(path))
                .placeholder(placeholder)
                .into(preview);
    }

    /**
     * Same split as the three-argument overload, but the caller's placeholder is kept on both
     * branches.
     */
    public static void loadImage(Activity activity, String path, ImageView preview, @DrawableRes int placeholder) {
        boolean prompt = AppSettings.getInstance().shouldPrompt();
        if (prompt) {
            loadWithPlaceholder(activity, preview, path, placeholder);
        } else {
            Glide.with(activity)
                    .load(path)
                    .placeholder(placeholder)
                    .into(preview);
        }
    }

    /**
     * Same split for a custom Glide Target instead of an ImageView, so the target decides what
     * happens with the loaded resource.
     */
    public static void loadImageToTarget(Activity activity, String path, Target preview) {
        boolean prompt = AppSettings.getInstance().shouldPrompt();
        if (prompt) {
            Glide.with(activity)
                    .load(new CacheKey(path))
                    .placeholder(0)
                    .into(preview);
        } else {
            Glide.with(activity)
                    .load(path)
                    .into(preview);
        }
    }

    /**
     * Downloads the source file for imagePath and waits for it; Integer.MIN_VALUE for both sides
     * is Glide's original-size value, so the file is not resized. get() blocks the calling thread
     * until the download ends.
     */
    public static File fetchCachedFile(Context context, String imagePath) {
        File file = null;
        try {
            file = Glide.with(context)
                    .load(imagePath)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (InterruptedException | ExecutionException e) {
            // An interruption or a failed download leaves file null, so callers get null instead
            // of an exception.
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Both branches center-crop and pass placeholder 0, which names no drawable resource.
     */
    public static void loadWithoutPlaceholder(ImageView imageView, String path) {
        boolean prompt = AppSettings.getInstance().shouldPrompt();
        if (prompt) {
            loadCroppedWithPlaceholder(imageView, path, 0);
        } else {
            Glide.with(imageView.getContext())
                    .load(path)
                    .placeholder(0)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * Center-cropped load that shows bg_default_multi while loading, on either branch.
     */
    public static void loadMultiBackground(ImageView imageView, String path) {
        boolean prompt = AppSettings.getInstance().shouldPrompt();
        if (prompt) {
            loadCroppedWithPlaceholder(imageView, path, AppResources.DrawableRes1.bg_default_multi);
        } else {
            Glide.with(imageView.getContext())
                    .load(path)
                    .placeholder(AppResources.DrawableRes1.bg_default_multi)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * Ignores the prompt flag and always loads the raw path with Glide defaults.
     */
    public static void loadPlain(ImageView imageView, String path) {
        Glide.with(imageView.getContext())
                .load(path)
                .into(imageView);
    }

    /**
     * Center-cropped load; only the flagged branch adds placeholder 0, through
     * loadCroppedWithPlaceholder.
     */
    public static void loadCropped(ImageView imageView, String path) {
        boolean prompt = AppSettings.getInstance().shouldPrompt();
        if (prompt) {
            loadCroppedWithPlaceholder(imageView, path, 0);
        } else {
            Glide.with(imageView.getContext())
                    .load(path)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * Applies the shared CircleCropTransformation instance to the decoded bitmap. The context
     * comes from the view; loadRounded is the same except that it takes the context from the
     * activity.
     */
    public static void loadWithTransform(String url, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .transform(new BitmapTransformation[]{CircleCropTransformation.INSTANCE})
                .into(imageView);
    }

    /**
     * 加载圆形图片
     */
    public static void loadRounded(Activity activity, String path, ImageView imageView) {
        Glide.with(activity)
                .load(path)
                .transform(new BitmapTransformation[]{CircleCropTransformation.INSTANCE})
                .into(imageView);
    }

    /**
     * 加载裁剪图片
     */
    public static void loadCroppedWithPlaceholder(ImageView imageView, String path, @DrawableRes int placeholder) {
        // Shared target of the flagged branches: loads the CacheKey model, center-crops it and
        // shows the given placeholder until the result arrives.
        Glide.with(imageView.getContext())
                .load(new CacheKey(path))
                .centerCrop()
                .placeholder(placeholder)
                .into(imageView);
    }

    /**
     * On the flagged branch the placeholder is 0 rather than ic_default; dontAnimate on the other
     * branch swaps the result in without Glide's default crossfade.
     */
    public static void loadDefault(ImageView imageView, String path) {
        boolean prompt = AppSettings.getInstance().shouldPrompt();
        if (prompt) {
            loadCroppedWithPlaceholder(imageView, path, 0);
        } else {
            Glide.with(imageView.getContext())
                    .load(path)
                    .placeholder(AppResources.DrawableRes1.ic_default)
                    .dontAnimate()
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * 加载一个模型（{@link ImageSource}）
     */
    public static void loadModel(Context context, ImageSource imageSource, ImageView target) {
        // from(ImageSource.class) types the request for ImageSource models, so Glide fetches
        // through the loader for that class rather than a string loader; ic_default shows until
        // the result arrives.
        Glide.with(context)
                .from(ImageSource.class)
                .load(imageSource)
                .placeholder(AppResources.DrawableRes1.ic_default)
                .dontAnimate()
                .into(target);
    }

    /**
     * Same as loadModel, with ImageSource.ofPath(path) as the model and the view's own context;
     * the prompt flag is not read.
     */
    public static void loadModelDefault(ImageView imageView, String path) {
        Glide.with(imageView.getContext())
                .from(ImageSource.class)
                .load(ImageSource.ofPath(path))
                .placeholder(AppResources.DrawableRes1.ic_default)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadUri(Activity activity, Uri uri, ImageView target) {
        Glide.with(activity)
                .load(uri)
                .into(target);
    }

    /**
     * 根据图片加载模式加载图标
     */
    public static void loadByMode(ImageView target, String url, int iconMode) {
        // Mode 2 loads the url as a plain path through loadDefault, so within loadByMode only this
        // mode is affected by the prompt flag.
        if (2 == iconMode) {
            loadDefault(target, url);
        } else {
            ImageSource source;
            // Mode 0 uses ofPath and mode 1 uses ofSecondaryPath; both then share the loadModel
            // call at the end.
            if (iconMode == 0) {
                source = ImageSource.ofPath(url);
            } else {
                // 未知模式显示应用图标
                if (1 != iconMode) {
                    target.setImageResource(AppResources.DrawableRes2.ic_launcher);
                    // Returning here skips loadModel, so an unknown mode such as 7 starts no Glide
                    // request.
                    return;
                }
                source = ImageSource.ofSecondaryPath(url);
            }
            loadModel(target.getContext(), source, target);
        }
    }

    public static void loadIcon(ImageView imageView, String path) {
        // While the flag is set, the view only gets ic_default and the path is never loaded.
        boolean prompt = AppSettings.getInstance().shouldPrompt();
        if (prompt) {
            imageView.setImageResource(AppResources.DrawableRes1.ic_default);
        } else {
            Glide.with(imageView.getContext())
                    .load(path)
                    .placeholder(AppResources.DrawableRes1.ic_default)
                    .dontAnimate()
                    .centerCrop()
                    .into(imageView);
        }
    }

    public static void setDrawable(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
